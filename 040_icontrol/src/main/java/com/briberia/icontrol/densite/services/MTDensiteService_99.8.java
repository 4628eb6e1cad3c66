package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MTDensiteService_99 extends MTDensiteCardService2 implements DCO17x1_0099Interface, MTRawDataProducer,
        MSBRelationInterface, MSBAdapterParent {


    /**
     * Set while a profile read is pending; cleared by _1033 or restorePointDone and polled by
     * getProfileData.
     */
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    protected HashMap dataToSave = new HashMap();
    private boolean prossPostInitInProgress;
    protected AES_Analog_MSBAdapter msbAdapter;
    private int monitorSelectionVal = -1;

    /**
     * Requests the given profile from the card and waits for the reply.
     */
    private MTProfileData getProfileData(MTProfileData param) {

        waitForProfile = true;
        pData = new MTProfileData(param.presetID, null);

        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            if (!doGetRestorePoint()) {
                waitForProfile = false;
                TIMEOUT_ON_RECEIVE = 3000;
                return null;
            }

        } else {

            // set the get profile command
            byte[] msg = {0x02 * 8, 0x32, 0};
            // Byte 2 selects the slot: 0 for the current profile and 1-5 for the user presets. Any
            // other preset returns null without sending.
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                msg[2] = 0;
            else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
                msg[2] = 1;
            else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
                msg[2] = 2;
            else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
                msg[2] = 3;
            else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
                msg[2] = 4;
            else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
                msg[2] = 5;
            else {
                waitForProfile = false;
                TIMEOUT_ON_RECEIVE = 3000;
                return null;
            }

            setCommand(4146, msg, "PROFILE_GET", true);

        }
        // The current profile also carries the live meter bytes and alarm group, and the
        // all-profiles request only the alarm group. setExtraProfileParameters skips aMeter_E when
        // these are written back.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (meterBytes != null)
                extra.put("aMeter_E", meterBytes);

            if (alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);

            pData.parameters = extra;
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            HashMap extra = new HashMap();
            if (alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);

            pData.parameters = extra;

        }

        int cc = 0;
        synchronized (waitProfileObject) {
            // The reply handlers here only clear the flag and never notify, so the flag is
            // re-checked at each 500 ms poll. After a timeout pData is returned with data still
            // unset.
            while (waitForProfile && cc++ < 30) {
                try {
                    waitProfileObject.wait(500); // max 15 secs
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }


    private boolean _1033(byte[] msg, HashMap h) {

        if (!waitForProfile)
            return false;

        // The first byte of the reply is dropped; the rest is the profile body.
        byte[] c = new byte[msg.length - 1];
        System.arraycopy(msg, 1, c, 0, msg.length - 1);
        pData.data = c;

        synchronized (waitProfileObject) {
            waitForProfile = false;
        }

        return false;
    }


    protected void restorePointDone(int errCode) {
        TIMEOUT_ON_RECEIVE = 3000;

        // Results are stored only when a request is waiting, so a late restore-point reply does
        // not touch pData.
        if (waitForProfile) {
            pData.restorePointError = errCode;
            pData.data = restorePointList;
        }
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
    }


    private void setProfileData(MTProfileData param) {

        // The receive timeout stays raised for the whole write and is put back to 3000 once the
        // wait ends.
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;

        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {

            if (!doSetRestorePoint((List) param.data)) {
                waitForWritingProfile = false;
            }

        } else {

            byte[] newData = (byte[]) param.data;
            byte[] msg = new byte[newData.length + 3];
            msg[0] = 0x02 * 8;
            msg[1] = 0x34;

            // set the set profile command
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                msg[2] = 0;
            else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
                msg[2] = 1;
            else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
                msg[2] = 2;
            else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
                msg[2] = 3;
            else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
                msg[2] = 4;
            else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
                msg[2] = 5;
            else
                return;

            System.arraycopy(newData, 0, msg, 3, newData.length);

            TIMEOUT_ON_RECEIVE = 15000;
            writeProfileFailed = false;
            waitForWritingProfile = true;
            setCommand(4148, msg, "PROFILE_SET", false);

        }

        int cc = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && cc++ < 30) {
                try {
                    waitWritingProfileObject.wait(500); // max 15 secs
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Still waiting after 30 polls of 500 ms means no ack arrived, and the write counts as
            // failed.
            if (waitForWritingProfile)
                writeProfileFailed = true;
        }

        TIMEOUT_ON_RECEIVE = 3000;

        // After a successful write this waits the full second, as ackReception does not notify.
        // Extra parameters then wait one more second.
        if (!writeProfileFailed) {
            synchronized (waitWritingProfileObject) {
                try {
                    waitWritingProfileObject.wait(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (param.parameters != null && (param.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
                    param.presetID.equals(MTProfileData.ALL_PROFILE))) {
                // wait before applying the extra parameters
                try {
                    Thread.sleep(1000);
                } catch (Exception eX) {
                    log.error("setProfileData", eX);
                }
                setExtraProfileParameters(param.parameters);
            }
        }
    }


    /**
     * During an apology upload an ack only advances the transfer; otherwise it ends the pending
     * profile write.
     */
    protected void ackReception() {
        if (apologyInProgress) {
            apologyAck();
            return;
        }

        synchronized (waitWritingProfileObject) {
            if (waitForWritingProfile)
                waitForWritingProfile = false;
        }

    }

    protected void nackReception() {
        if (apologyInProgress) {
            abortApology(1);
            return;
        }
    }

    private void setExtraProfileParameters(HashMap params) {
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            if (k.equals("aMeter_E")) {
                continue;
            }
            if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }

    protected void processPostInit() {
        super.processPostInit();
        synchronized (ServiceStateTable) {
            processAesStatus2(ServiceStateTable);
        }

        initServiceAlarmHandler(data.token, alarmGrp);
        notifyProxy();

        msbAdapter.initializeParameters_Command(monitorSelectionVal);

        msbAdapter.initAdapter();
        msbAdapter.signalStatusChanged(false);
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            // Set while restoring so saveData does not write back the persisted values being
            // replayed.
            prossPostInitInProgress = true;
            Integer val = (Integer) savedData.get("aMeter_E");
            Integer valAes = (Integer) savedData.get("aMeter_AES");
            if (valAes != null && val != null) {
                // aMeter_AES holds one bit per channel, with bit i enabling channel i. For example
                // 5 (binary 101) enables channels 0 and 2. Frequency and view type are read only
                // when aMeter_E is nonzero.
                if (val != 0) {
                    int aes = valAes.intValue();
                    for (int i = 0; i < 8; i++) {
                        if ((aes >> i & 1) == 1) {
                            meterStatusUser[i] = 1;
                            startTransmitter(i);
                        }
                    }
                    int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
                    int meterType = ((Integer) savedData.get("aMeter_viewType")).intValue();
                    activateMeter(val.intValue(), meterFr, meterType);
                }
            }
        }


        prossPostInitInProgress = false;
        synchronized (ServiceStateTable) {
            // Publishes all 8 channel states, restored or not, once restoring has ended.
            for (int i = 0; i < 8; i++) {
                ServiceStateTable.put(METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatusUser[i]]);
            }
        }
        super.notifyProxy();

    }

    private void activateMeter(int val, int meterFr, int mType) {
        byte[] msg = new byte[5];
        msg[0] = 2 * 8;
        msg[1] = 0x42;
        msg[2] = (byte) val;
        msg[3] = (byte) meterFr;
        msg[4] = (byte) mType;
        setCommand(4162, msg, "aMeter_E", false);

    }


//**************APOLOGY FILE

    boolean apologyInProgress;
    ApologyTimer apTimer;
    int apologyIndex = 0;
    byte[] apologyData;
    int apologyProgressCounter;
    Long apologyStartTime;

    public void set_APOLOGY_FILE_0(String cmd, Object param) {
        set_APOLOGY_FILE(0, cmd, param);
    }

    public void set_APOLOGY_FILE_1(String cmd, Object param) {
        set_APOLOGY_FILE(1, cmd, param);
    }

    private void set_APOLOGY_FILE(int i, String cmd, Object param) {

        // Only one upload runs at a time; a request made while the timer exists is ignored.
        if (apTimer != null)
            return;

        apTimer = new ApologyTimer();

        apologyInProgress = true;

        apologyIndex = 0;
        // param is an array holding the file bytes first and a Long start time second.
        Object[] xx = (Object[]) param;
        apologyData = (byte[]) xx[0];

        apologyStartTime = (Long) xx[1];

        sendStartApology(i);


    }

    class ApologyTimer implements MillisCountTimerClient {
        volatile boolean stopped;
        int counter;

        ApologyTimer() {
            MillisCountTimer.register(this, 1);
        }

        public void timeout(int timerNumber) {
            MTDensiteService_99.this.abortApology(1);
        }

        synchronized void startCount() {
            MillisCountTimer.startCount(this, 0, 5000);
        }

        void cleanUp() {
            MillisCountTimer.unregister(this);
            stopped = true;
        }

    }

    private void abortApology() {
        abortApology(2);
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 0x17;
        msg[2] = 0;
        setCommand(23, msg, "dAPOLOGY_FILE_ABORT", false);
    }

    private void apologyAck() {
        sendNextApologyPacket();
    }

    /**
     * Mode 0 ends a finished upload, and mode 1 a timeout or nack. The proxy gets
     * APOLOGY_MODES[mode] as the progress value.
     */
    private void abortApology(int mode) {
        apologyInProgress = false;
        if (apTimer != null) {
            apTimer.cleanUp();
            apTimer = null;
        }
        apologyStartTime = new Long(0l);

        sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(APOLOGY_MODES[mode]), 1, true, 1));
    }

    private void sendStartApology(int i) {
        sendAplologyProgress();
        apologyProgressCounter = 0;
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 0x17;
        // 0x10 starts file 0 and 0x11 starts file 1. The 5 s timer aborts with mode 1 if no ack
        // arrives.
        msg[2] = (byte) (i == 0 ? 0x10 : 0x11);
        setCommand(23, msg, APOLOGY_FILE[i], false);
        apTimer.startCount();
    }

    private void sendNextApologyPacket() {

        if (apologyIndex + 33 < apologyData.length) {
            byte[] msg = new byte[38];
            msg[0] = 0;
            msg[1] = 0x18;
            // The 24-bit byte offset is sent high byte first; offset 66 gives 0, 0, 66. Each
            // packet carries 33 data bytes.
            msg[2] = (byte) (apologyIndex >> 16);
            msg[3] = (byte) (apologyIndex >> 8);
            msg[4] = (byte) apologyIndex;
            System.arraycopy(apologyData, apologyIndex, msg, 5, 33);
            setCommand(24, msg, APOLOGY_FILE[0], false, 1);
            apologyIndex += 33;
            apTimer.startCount();
            sendAplologyProgress();
        } else {
            byte[] msg = new byte[3];
            msg[0] = 0;
            msg[1] = 0x17;
            msg[2] = 0;
            setCommand(23, msg, APOLOGY_FILE[0], false);
            abortApology(0);
        }
    }

    private void sendAplologyProgress() {
        // Progress is in hundredths of a percent; offset 1650 of 3300 bytes gives 5000. Only every
        // 30th update is forwarded, except when the value reaches 10000.
        int i = (int) (10000.0 * apologyIndex / apologyData.length);
        if (i == 10000)
            sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(i), 1, true, 1));
        else {
            apologyProgressCounter++;
            if (apologyProgressCounter == 30) {
                sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(i), 1, true, 1));
                apologyProgressCounter = 0;
            }
        }
    }

    private void sendProxyMsg(String key, MTParameter p) {
        synchronized (ServiceStateTable) {
            ServiceStateTable.put(key, p);
            notifyProxyListeners();
            // Clearing afterwards drops every other entry the table held, not just this key.
            ServiceStateTable.clear();
        }
    }

    private byte[] meterBytes;
    /**
     * Group enable states from the last card report, -1 until the first one.
     */
    private int[] meterStatus = {-1, -1};
    private int[] meterSelection = {-1, -1};
    /**
     * User enable flags (0 or 1) for the 8 meter channels.
     */
    private byte[] meterStatusUser = {0, 0, 0, 0, 0, 0, 0, 0};
    private int meterFreqVal = -1;
    private int vuType;
    private int freqMillis;

    private boolean _1041(byte[] msg, HashMap h) {

        meterBytes = msg;
        boolean isChanged = false;
        int v;

//************** ALM TYPE
        for (int i = 0; i < 2; i++) {
            // Bits 0 and 1 of meter byte 0 are the enable states of groups 0 and 1.
            int val = (meterBytes[0] & 1 << i) == 0 ? 0 : 1;
            if (meterStatus[i] != val) {
                meterStatus[i] = val;
                isChanged = true;
            }
        }

//************** ALM FREQUENCY
        v = checkRange(meterBytes[1] & 3, 0, 2);
        if (meterFreqVal != v) {
            meterFreqVal = v;
            isChanged = true;
            h.put("aMeter_freq", ServiceConstants.IntegerParams[v]);
            freqMillis = (v == 0 ? 100 : (v == 1 ? 120 : 150));
        }

//*************ALM VU TYPE
        v = meterBytes[1] >> 2 & 1;
        if (vuType != v) {
            vuType = v;
            isChanged = true;
            h.put("aMeter_viewType", ServiceConstants.IntegerParams[v]);
        }

//************** ALM SELECTION
        //***ALLM0 SELECTION
        v = checkRange(meterBytes[2] & 15, 0, 11);
        if (meterSelection[0] != v) {
            meterSelection[0] = v;
            h.put(METER_INPUT_ENABLED[0], ServiceConstants.IntegerParams[v]);
        }

        //***ALLM1 SELECTION
        v = checkRange(meterBytes[2] >> 4 & 15, 0, 11);
        if (meterSelection[1] != v) {
            meterSelection[1] = v;
            h.put(METER_INPUT_ENABLED[1], ServiceConstants.IntegerParams[v]);
        }


        if (isChanged)
            saveAlmData();
        return true;


    }

    private void saveAlmData() {

        if (allDataReady) {

            dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 255));
            dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
            dataToSave.put("aMeter_viewType", new Integer(vuType));
            // Packs the 8 per-channel flags into one int, with channel i at bit i.
            int x = 0;
            for (int i = 0; i < 8; i++)
                x = x | meterStatusUser[i] << i;
            dataToSave.put("aMeter_AES", new Integer(x));
        } else {
            return;
        }

        saveData();
    }

    private void saveData() {
        if (allDataReady && !prossPostInitInProgress)
            LatchUtilities.writePresistantData(data.token, dataToSave);

    }

    public void setMeterInputEnabled_0(String key, Object val) {
        setMeterInputEnabled(0, key, val);
    }

    public void setMeterInputEnabled_1(String key, Object val) {
        setMeterInputEnabled(1, key, val);
    }

    private void setMeterInputEnabled(int i, String key, Object val) {

        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(), meterSelection[i], 0, 11);
        if (v == Integer.MAX_VALUE)
            return;
        if (i == 0) {
            // Keeps the other group's nibble. Setting group 1 to 3 while group 0 is 5 sends 0x35.
            v = v | meterSelection[1] << 4;
        } else
            v = v << 4 | meterSelection[0];
        sendALM(4, v, METER_INPUT_ENABLED[i]);
    }

    public void setMeterEnabled_0(String k, Object v) {
        setMeterEnable(0, k, v);
    }

    public void setMeterEnabled_1(String k, Object v) {
        setMeterEnable(1, k, v);
    }

    public void setMeterEnabled_2(String k, Object v) {
        setMeterEnable(2, k, v);
    }

    public void setMeterEnabled_3(String k, Object v) {
        setMeterEnable(3, k, v);
    }

    public void setMeterEnabled_4(String k, Object v) {
        setMeterEnable(4, k, v);
    }

    public void setMeterEnabled_5(String k, Object v) {
        setMeterEnable(5, k, v);
    }

    public void setMeterEnabled_6(String k, Object v) {
        setMeterEnable(6, k, v);
    }

    public void setMeterEnabled_7(String k, Object v) {
        setMeterEnable(7, k, v);
    }


    private void setMeterEnable(int channelIdx, String key, Object val) {

        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(), meterStatusUser[channelIdx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // Channels 0-3 belong to group 0 and 4-7 to group 1.
        int idx = channelIdx < 4 ? 0 : 1;


        if (v == 1) {
            meterStatusUser[channelIdx] = 1;
            startTransmitter(channelIdx);
            notifyProxyAlm(channelIdx);
            saveAlmData();
            // Enabling a channel turns its group on only if the card reports it off.
            if (meterStatus[idx] == 0)
                sendAlmMsg(idx, 1);
        } else {
            meterStatusUser[channelIdx] = 0;
            // Counted after clearing this channel, so the group goes off only when no other
            // channel in it is still enabled.
            int numberOfActiveInGroup = 0;
            if (idx == 0) {
                for (int i = 0; i < 4; i++) {
                    if (meterStatusUser[i] == 1)
                        numberOfActiveInGroup++;
                }
            } else {
                for (int i = 4; i < 8; i++) {
                    if (meterStatusUser[i] == 1)
                        numberOfActiveInGroup++;
                }
            }
            closeTransmitter(channelIdx);
            notifyProxyAlm(channelIdx);
            saveAlmData();
            if (numberOfActiveInGroup == 0)
                sendAlmMsg(idx, 0);
        }


    }

    private void sendAlmMsg(int idx, int val) {
        byte x = DensiteByteParser.insertBitInByte(meterBytes[0], val, idx);
        sendALM(2, x, METER_ENABLED[idx]);
    }

    /**
     * idx is a position in msg, so 2, 3 and 4 replace meter bytes 0, 1 and 2. meterBytes must
     * already have been received.
     */
    private void sendALM(int idx, int val, String key) {
        byte[] msg = new byte[meterBytes.length + 2];
        msg[0] = 2 * 8;
        msg[1] = 0x42;
        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        msg[idx] = ((byte) val);
        setCommand(4162, msg, key, false);
    }

    private void notifyProxyAlm(int i) {

        synchronized (ServiceStateTable) {
            ServiceStateTable.put(METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatusUser[i]]);
        }
        notifyProxy();

    }


    public void setMeterFreq(String command, Object arg) {
        int v = DensiteByteParser.getNewIntVal(command, ((Integer) arg).intValue(), meterFreqVal, 0, 2);
        if (v == Integer.MAX_VALUE)
            return;
        // Rebuilds byte 1 with the current VU type in bit 2; frequency 2 with type 1 gives 6.
        sendALM(3, v | vuType << 2, "aMeter_freq");

    }


    public void setMeterType(String command, Object arg) {
        int v = DensiteByteParser.getNewIntVal(command, ((Integer) arg).intValue(), vuType, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // Keeps the current frequency in bits 0-1.
        sendALM(3, meterFreqVal | v << 2, "aMeter_viewType");
    }


    private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[8];
    private boolean tramitterStarted[] = {false, false, false, false, false, false, false, false};

    private void almData(byte[] payload) {

        if (!allDataReady)
            return;

        byte[][] contents = null;


        // With both groups off there are no samples to forward.
        if (meterStatus[0] == 0 && meterStatus[1] == 0) {
            return;
        }

        // until the payload holds all samples, nothing is sent
        if (meterStatus[0] == 1 && meterStatus[1] == 1) {
            if (payload.length == 256)
                contents = new byte[8][44];
        } else {
            if (payload.length == 128)
                contents = new byte[4][44];
        }


        if (contents == null)
            return;


        int byteIdx = 0;
        int msgIdx = 4;

        // The payload holds 8 blocks of 4 bytes for each row in turn, so 8 rows use 8*8*4 = 256
        // bytes and 4 rows use 128. Each row is a 4-byte header plus 8 entries of 5 bytes, 44
        // bytes in all.
        for (int i = 0; i < 8; i++) {

            for (int j = 0; j < contents.length; j++) {

                // The first four bytes keep only their low 6 bits, with the middle two swapped.
                // The fifth byte packs the top two bits of payload+2 into bits 2-3 and those of
                // payload+3 into bits 0-1.
                contents[j][msgIdx] = (byte) (payload[byteIdx] & 63);
                contents[j][msgIdx + 1] = (byte) (payload[byteIdx + 2] & 63);
                contents[j][msgIdx + 2] = (byte) (payload[byteIdx + 1] & 63);
                contents[j][msgIdx + 3] = (byte) (payload[byteIdx + 3] & 63);
                contents[j][msgIdx + 4] = (byte) ((payload[byteIdx + 2] >> 4 & 12) | (payload[byteIdx + 3] >> 6 & 3));
                byteIdx += 4;
            }
            msgIdx += 5;

        }

        // Every row gets the same fixed header bytes; only byte 1 varies, carrying the refresh
        // period from the frequency setting.
        for (int i = 0; i < contents.length; i++) {
            contents[i][0] = -120;
            contents[i][1] = (byte) freqMillis;
            contents[i][2] = -104;
            contents[i][3] = 0;
        }

        // With one group on, the 4 rows go to channels 0-3 if group 0 is on, otherwise to channels
        // 4-7. Channels whose transmitter is not started are skipped.
        if (contents.length == 4) {
            if (meterStatus[0] == 1) {
                for (int i = 0; i < 4; i++) {
                    if (tramitterStarted[i]) {
                        meterStream[i].updateData(contents[i], 0, contents[i].length);
                    }
                }
            } else if (meterStatus[1] == 1) {
                for (int i = 0; i < 4; i++) {
                    if (tramitterStarted[4 + i]) {
                        meterStream[4 + i].updateData(contents[i], 0, contents[i].length);
                    }
                }
            }
        } else {
            for (int i = 0; i < 8; i++) {
                if (tramitterStarted[i]) {
                    meterStream[i].updateData(contents[i], 0, contents[i].length);
                }
            }
        }

    }


}
