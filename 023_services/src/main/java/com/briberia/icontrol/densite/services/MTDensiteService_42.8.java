package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MTDensiteService_42 extends MTDensiteCardService2 implements UAP1781_0042Interface,
    GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

    static final int[] MSB_SOURCES;

    /**
     * virtual lock state of the audio proc channels
     */
    private int[] audProc_virtualLocks = { -1, -1, -1, -1, -1, -1, -1, -1 };

    private int abus_status = -1;

    private int refSignal = -1;

    /**
     * selected master reference
     */
    private int masterRefSelected = 2;

    /**
     * reference status derived from the ABUS state<br>
     * -3 uninitialized<br>
     * 0 no reference error<br>
     * 1 reference error<br>
     */
    private int refAbus_val = -3;

    private byte[] meterBytes;

    private AES_Analog_MSBAdapter msbAdapter;

    private int monitorSelectionVal = -1;

    private int[] abusDetect = { -1, -1, -1, -1 };

    private int ghostActive = -1;

    private boolean waitForProfile;

    private Object waitProfileObject = new Object();

    private MTProfileData pData;

    OverallStatusSupportedAlarm alrmRefError;

    OverallStatusSupportedAlarm log_audioCardPresence;

    OverallStatusSupportedAlarm log_videoCardPresence;

    private boolean _1171(MTDensiteCommand message, HashMap exMap) {
        // Bits 0 to 3 of the first byte are the four detection flags. Only flags 2 and 3 publish a
        // parameter and a presence alarm, which is raised (1) when the flag is 0.
        for (int i = 0; i < 4; i++) {
            int b = (message.message[0] & (1 << i)) != 0 ? 1 : 0;
            if (abusDetect[i] != b) {
                abusDetect[i] = b;
                if (i == 2) {
                    exMap.put("vAbusDetOut", ServiceConstants.IntegerParams[b]);
                    dispatchAlarm(log_videoCardPresence, b == 0 ? 1 : 0);
                }
                else if (i == 3) {
                    exMap.put("aAbusDetExternal", ServiceConstants.IntegerParams[b]);
                    dispatchAlarm(log_audioCardPresence, b == 0 ? 1 : 0);
                }
            }
        }

        // Bit 5 (value 32) carries the ghost status.
        int b = (message.message[0] & 32) != 0 ? 1 : 0;
        if (ghostActive != b) {
            ghostActive = b;
            exMap.put("aGhostStatus", ServiceConstants.IntegerParams[ghostActive]);

            // enable the ghost choice of AES SRC A and B according to the ghost status
            for (int i = 0; i < 8; i++) {
                MTParameter param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[i]);
                MTChoiceInfo info = (MTChoiceInfo) param.getValue();
                // Choice 1 of both source selectors of all 8 channels is available only while
                // ghost is active.
                info.choices[1].active = ghostActive == 1;
                exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);

                param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[i]);
                info = (MTChoiceInfo) param.getValue();
                info.choices[1].active = ghostActive == 1;
                exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
            }
        }
        // Detection and ghost bits change how the PCM bytes are mapped, so the stored PCM message
        // is reapplied before the reference and log checks.
        processPcmMessage(exMap);


        checkAbusRef(exMap);
        processNSLog(exMap);
        processOVLog(exMap);
        return true;
    }

    /**
     * processing of the reference alarm from the ABUS state
     */
    private void checkAbusRef(Map map) {
        // Nothing is evaluated until the ABUS state, the detection bits and the reference signal
        // have all been received.
        if (abus_status == -1 || abusDetect[0] == -1 || refSignal == -1) return;
        int tmp = 0;

        if (abus_status == 0 || abus_status == 1) {
            // In ABUS states 0 and 1 the selected reference must equal refSignal minus 2. For
            // example, refSignal 4 matches masterRefSelected 2.
            if ((masterRefSelected != refSignal - 2)) tmp = 1;
        }
        else if (abus_status == 2) {
            if (abusDetect[2] == 0) tmp = 1;
        }
        else if (abusDetect[2] == 0 && abusDetect[3] == 0) tmp = 1;

        // refAbus_val starts at -3, so the first evaluation always dispatches the alarm; later
        // ones dispatch only on change.
        if (refAbus_val != tmp) {
            refAbus_val = tmp;
            dispatchAlarm(alrmRefError, refAbus_val);

            // avRefStatus
            map.put("avRefStatus", ServiceConstants.IntegerParams[refAbus_val]);
        }
    }

    public Object getParameter(Object paramID) {
        if (paramID instanceof MTFirmwareData) {

            MTFirmwareData fdata = (MTFirmwareData) paramID;
            // Firmware queries: 100 answers with the version as 101, and 102 answers 103. 105
            // reports the profile write status: 106 failed, 107 still waiting, 108 done. Other
            // action types fall through to the checks below.
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            }
            else if (fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            }
            else if (fdata.actionType == 105) {
                int x = 105;
                if (writeProfileFailed) {
                    x = 106;
                }
                else {
                    if (waitForWritingProfile) {
                        x = 107;
                    }
                    else {
                        x = 108;
                    }
                }
                return new MTFirmwareData(x);
            }
        }
        else if (paramID instanceof MTProfileData) { return getProfileData((MTProfileData) paramID); }

        if (paramID.equals("dLongID")) return data.token;
        return super.getParameter(paramID);
    }

    private MTProfileData getProfileData(MTProfileData param) {
        // The third byte selects the preset: -1 for the current profile, 1 to 5 for user profiles.
        // Any other preset returns null without sending anything.
        byte[] msg = new byte[] { 0x10, 0x32, 0 };

        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            msg[2] = -1;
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
            return null;

        // The flag and pData are set before the command goes out, so a reply handled by _1033
        // finds them ready.
        waitForProfile = true;
        int counter = 0;

        pData = new MTProfileData(param.presetID, null);
        TIMEOUT_ON_RECEIVE = 15000;
        setCommand(0x1032, msg, "PROFILE_GET", true);
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            // Meter, reference type and alarm group are kept outside the card profile, so they
            // travel in pData.parameters and are restored by setProfileData.
            HashMap extra = new HashMap();
            if (meterBytes != null) {
                extra.put("aMeter_E", meterBytes);
            }
            extra.put("vRefType", new Integer(masterRefSelected));

            if (alarmGrp != null) extra.put("dServiceAlarmGroup", alarmGrp);
            pData.parameters = extra;
        }

        synchronized (waitProfileObject) {
            // Polls at most 30 times 500 ms, about 15 s, matching the raised receive timeout.
            // Nothing notifies this monitor, so a reply is seen at the next wake-up. If none
            // arrives, pData is returned with null data.
            while (waitForProfile && counter++ < 30) {
                try {
                    waitProfileObject.wait(500);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The normal receive timeout is restored whether or not a reply came.
        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }

    private boolean _1033(MTDensiteCommand message, HashMap exMap) {
        // Replies that arrive while no profile read is waiting are dropped. The first byte is
        // stripped and the rest is kept as the profile payload.
        if (!waitForProfile) return false;
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        pData.data = c;

        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }

    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;

    private void setProfileData(MTProfileData param) {
        byte[] newData = (byte[]) (byte[]) param.data;

        byte[] msg = new byte[newData.length + 3];
        msg[0] = 0x10;
        msg[1] = 0x34;

        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            msg[2] = -1;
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
        // Both flags are reset before sending, so a fast acknowledge from ackReception is not
        // overwritten.
        writeProfileFailed = false;
        waitForWritingProfile = true;
        setCommand(0x1034, msg, "PROFILE_SET", false);

        int counter = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && counter++ < 30) {
                try {
                    waitWritingProfileObject.wait(500);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A flag still set after about 15 s means ackReception never ran. getParameter then
            // reports 106 for action 105.
            if (waitForWritingProfile) // no acknowledge received
            writeProfileFailed = true;
        }
        TIMEOUT_ON_RECEIVE = 3000;
        if (!writeProfileFailed) {
            // Below service version 2, writing the current profile is followed by an explicit load
            // command, and any successful write by a 1 s pause.
            if (serviceVersion < 2) {
                if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                    setCommand(0x1030, new byte[] { 0x10, 0x30, -1 }, "PROFILE_CUR_LOAD", false);
                }

                // extra sleep time (1 second).
                synchronized (waitWritingProfileObject) {
                    try {
                        waitWritingProfileObject.wait(1000);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Extra parameters are applied only for the current profile, after another 1 s pause
            // so preceding loads have ended.
            if (param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE)) // current profile
            {
                // restore others parameters (outside the profile).

                // try to be sure that all USER PROFILE loading are ended
                try {
                    Thread.sleep(1000);
                }
                catch (Exception eX) {
                    log.error("setProfileData", eX);
                }

                setExtraProfileParameters(param.parameters);
            }
        }
    }

    private void setExtraProfileParameters(HashMap params) {
        for (Iterator it = params.keySet().iterator(); it.hasNext();) {
            String k = (String) it.next();
            if (k.equals("aMeter_E")) setMeter_Copy((byte[]) (byte[]) params.get(k));
            else if (k.equals("vRefType")) {
                // The reference type is changed under the state table lock; the proxy is notified
                // after the lock is released.
                synchronized (ServiceStateTable) {
                    setRefType(((Integer) params.get(k)).intValue(), ServiceStateTable);
                }
                // prepare notification
                notifyProxy();
            }
            else if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }

    private void setMeter_Copy(byte[] data) {
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = 0x42;

        // Only the low nibble of the first byte is sent; data must hold at least two bytes.
        msg[2] = (byte) (data[0] & 0x0F);
        msg[3] = data[1];
        setCommand(0x1042, msg, "aMeter_E", false);
    }

    protected void ackReception() {
        synchronized (waitWritingProfileObject) {
            // Only clears the flag; the writer sees it at its next 500 ms wake-up.
            if (waitForWritingProfile) {
                waitForWritingProfile = false;
            }
        }
    }

    public void setRelationListener(MSBRelationListener rtl) {
        msbAdapter.setRelationListener(rtl);
    }

    public String getToken() {
        return msbAdapter.getToken();
    }

    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }

    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        return msbAdapter.getMSBRelationCommand(map);
    }

    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        // The cast requires an AES relation command.
        int src = ((MSBRelationCommand_AES) command).getChannelSource();
        // a new monitoring source is sent directly to the card
        if (src != monitorSelectionVal
                && src >= 0
                && src <= 11) {
            src = MSB_SOURCES[src];
            byte[] msg = new byte[] { 0x10, (byte) 0xc2, (byte) src };
            setCommand(4290, msg, "AUD_SEL_MONITORING", false);
            return null;
        }

        return msbAdapter.setMSBRelationCommand(command);
    }

    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    protected boolean writeServiceAttributes(PersistentData state) {
        // The adapter writes its state before the inherited attributes.
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }

    /**
     * PCM status of each channel (2 bits per channel in the PCM message, 4 when forced)
     */
    private int[] pcmValue = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    private byte[] pcmMessage;

    private boolean _1211(MTDensiteCommand message, HashMap exMap) {
        // Only 12-byte PCM messages are accepted. The message is kept so it can be reapplied when
        // the ABUS state or detection bits change.
        if (message.message.length != 12) return false;
        pcmMessage = message.message;
        return processPcmMessage(exMap);
    }

    private boolean forcePcmValue(int idx0, int count, int val) {
        int idxEnd = idx0 + count;
        boolean ret = false;
        for (int i = idx0; i < idxEnd; i++) {
            if (pcmValue[i] != val) {
                ret = true;
                pcmValue[i] = val;
            }
        }
        return ret;
    }

    private boolean checkPcmValue(int idxByte0, int count, int idxPcmArray) {
        int idx = idxPcmArray;
        int idxByteEnd = idxByte0 + count;
        boolean ret = false;
        for (int i = idxByte0; i < idxByteEnd; i++) {
            byte b = pcmMessage[i];
            for (int j = 0; j < 4; j++) {
                // Each byte packs four 2-bit values, lowest bits first. For example, 0x1B yields
                // 3, 2, 1, 0, so count bytes fill count * 4 entries starting at idxPcmArray.
                int val = (b >> (j * 2)) & 0x3;
                if (pcmValue[idx] != val) {
                    pcmValue[idx] = val;
                    ret = true;
                }
                idx++;
            }
        }

        return ret;
    }

    private boolean processPcmMessage(HashMap exMap) {
        if (pcmMessage == null || abus_status == -1 || abusDetect[0] == -1) return false;

        boolean ch = false;
        // The calls are combined with "|" so every range is refreshed even after an earlier one
        // has already reported a change.
        switch (abus_status) {
            case 0:
                // In state 0 only bytes 0 and 1 are read, into entries 8 to 15; all other entries
                // are forced to 4.
                ch = forcePcmValue(0, 8, 4) | ch;
                ch = checkPcmValue(0, 2, 8) | ch;
                ch = forcePcmValue(16, 16, 4) | ch;
                break;
            case 1:
                ch = forcePcmValue(0, 8, 4) | ch;
                ch = checkPcmValue(0, 2, 8) | ch;
                ch = forcePcmValue(16, 8, 4) | ch;
                if (abusDetect[3] == 1) {
                    ch = checkPcmValue(8, 2, 24) | ch;
                }
                else ch = forcePcmValue(24, 8, 4) | ch;
                break;
            case 2:
                ch = checkPcmValue(0, 2, 8) | ch;
                if ((abusDetect[0] == 1) || (abusDetect[2] == 1)) {
                    ch = checkPcmValue(4, 2, 0) | ch;
                    if (ghostActive == 1) ch = checkPcmValue(2, 2, 16) | ch;
                    else ch = forcePcmValue(16, 8, 4) | ch;
                }
                else {
                    ch = forcePcmValue(0, 8, 4) | ch;
                    ch = forcePcmValue(16, 8, 4) | ch;
                }

                if (abusDetect[3] == 1) {
                    ch = checkPcmValue(8, 2, 24) | ch;
                }
                else ch = forcePcmValue(24, 8, 4) | ch;
                break;
            case 3: {
                boolean vPresent = (abusDetect[0] == 1) || (abusDetect[2] == 1);
                boolean a1Present = abusDetect[3] == 1;
                if (vPresent) ch = checkPcmValue(4, 2, 0) | ch;
                else ch = forcePcmValue(0, 8, 4) | ch;

                if (a1Present) {
                    ch = checkPcmValue(8, 2, 8) | ch;
                    if (vPresent && ghostActive == 1) ch = checkPcmValue(10, 2, 16) | ch;
                    else ch = forcePcmValue(16, 8, 4) | ch;
                }
                else {
                    ch = forcePcmValue(8, 8, 4) | ch;
                    ch = forcePcmValue(16, 8, 4) | ch;
                }
                ch = checkPcmValue(0, 2, 24) | ch;
                break;
            }
        }

        // The PCM parameter and the virtual locks are touched only when some entry changed.
        if (ch) {
            exMap.put("aPCMStatus", new MTParameter(pcmValue, 1, true, 1));
            processVirtualLocks(exMap);
        }
        return ch;
    }

    private void processVirtualLocks(HashMap exMap) {
        // States 0 and 1 check the A1 locks, state 2 also the VA1 locks, and every other state the
        // A2 locks.
        if (abus_status == 0 || abus_status == 1) checkA1Locks(exMap);
        else if (abus_status == 2) {
            checkA1Locks(exMap);
            checkVA1Locks(exMap);
        }
        else {
            checkA2Locks(exMap);
        }
    }

    private void checkA1Locks(HashMap exMap) {
        // Entries 12 and 14 drive locks 2 and 3. A lock is 0 only when its entry is 0, which
        // enables the parameters of channel idxLock * 2 (4 and 6).
        int i = 12;
        int idxLock = 2;
        while (i < 16) {
            int v = pcmValue[i] == 0 ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                changeAProcParam(idxLock * 2, audProc_virtualLocks[idxLock] == 0, exMap);
            }
            i += 2;
            idxLock++;
        }
    }

    private void checkVA1Locks(HashMap exMap) {
        // Entries 16, 18, 20 and 22 drive locks 4 to 7, which control channels 8, 10, 12 and 14.
        int i = 16;
        int idxLock = 4;
        while (i < 24) {
            int v = pcmValue[i] == 0 ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                changeAProcParam(idxLock * 2, audProc_virtualLocks[idxLock] == 0, exMap);
            }
            i += 2;
            idxLock++;
        }

    }

    private void checkA2Locks(HashMap exMap) {
        // Entries 28 and 30 drive the same locks 2 and 3 as checkA1Locks.
        int i = 28;
        int idxLock = 2;
        while (i < 32) {
            int v = pcmValue[i] == 0 ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                changeAProcParam(idxLock * 2, audProc_virtualLocks[idxLock] == 0, exMap);
            }
            i += 2;
            idxLock++;
        }
    }

    /**
     * enables or disables the audio proc level, phase and delay parameters of a channel
     */
    private void changeAProcParam(int idxCh, boolean on, HashMap exMap) {
        // Audio Lvl
        changeParam(exMap, AUDIO_LVL_KEYS_I[idxCh], on, null);
        // The odd partner channel is published with the same parameter object as the even channel.
        exMap.put(AUDIO_LVL_KEYS_I[idxCh + 1], parameters.get(AUDIO_LVL_KEYS_I[idxCh]));

        // Audio Phase
        changeParam(exMap, AUDIO_PHASE_KEYS_I[idxCh], on, null);
        exMap.put(AUDIO_PHASE_KEYS_I[idxCh + 1], parameters.get(AUDIO_PHASE_KEYS_I[idxCh]));

        // Delay parameters are read only under the odd index. Missing ones are skipped and
        // unchanged ones are not published.
        MTParameter p = (MTParameter) parameters.get(AUDIO_DLY_C_KEYS_I[idxCh + 1]);
        if (p != null) {
            if (p.isEnabled() != on) {
                p.setEnabled(on);
                exMap.put(AUDIO_DLY_C_KEYS_I[idxCh + 1], p);
            }
        }

        p = (MTParameter) parameters.get(AUDIO_DLY_F_KEYS_I[idxCh + 1]);
        if (p != null) {
            if (p.isEnabled() != on) {
                p.setEnabled(on);
                exMap.put(AUDIO_DLY_F_KEYS_I[idxCh + 1], p);
            }
        }

    }

    protected int serviceVersion = -1;

}
