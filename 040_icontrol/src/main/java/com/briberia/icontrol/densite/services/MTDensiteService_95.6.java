package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MTDensiteService_95 extends MTDensiteCardService2 implements HMP1801_0095Interface,
        MSBRelationInterface, MSBAdapterParent, MTRawDataProducer, RALMClass.RALMClassOwner,
        ThumbnailClass.ThumbnailClassOwner {
 
     // --------------------------------- General ------------------------------------------------

    private byte[][] mAlarmBytes = new byte[5][3];

    private Map mRootNodes = new HashMap(); // IDXs and RootNodes

    private StatusLogAlarm clipState;

    private String clipStateTextAlarm;

    private Map dataToSave = new HashMap();

    private int[][] mGPIConfig = new int[6][2];

    private byte[][] mGPIConfigBytes = new byte[6][];

    private byte[] mInputStatusBytes;

    private List mMediaQueryBytes = null;

    private SDI_MSBAdapter msbAdapter;

    private byte[] mPlayBackBytes;

    private int mPlaybackStatus = -1;

    private boolean prossPostInitInProgress;

    private int mRearType = -1;

    private int mServiceVersion;

    private Object syncWait = new Object();
 
    // ------------------------------------ Playback -------------------------------------------

    private int mIsCued = -1;

    private int mCuedParentID = -1;

    private int mState = 0;

    private int mIsPaused = -1;

    private int mIsPlaying = -1;

    private int mIsStopped = -1;
  
    private int[] grpMute = null;
    
    private int mPlayBackFrame;

    private int mPlayBackPosSec;

    private int mPlayBackPosMin;

    private int mPlayBackPosHour;

    // ------------------------------------- Record --------------------------------------------

    private int mCardMode = -1;
    
    private int mParentID;

    private int mIsRecording = -1;

    private int mIsPostRecording = -1;

    private int MAX_AUDIO_GROUP_NUM = 0;
    
    private NumberFormat m2Digitformat = new DecimalFormat("00");

    private NumberFormat m4Digitformat = new DecimalFormat("0000");

    /**
     * The row is the card mode and the column is the machine command, so machine 0..3 become panel
     * 1..4 and machine 4 becomes panel 0.
     */
    private int[][] GPI_DENSITE_IDX_TO_PANEL_IDX = { // Translate machine index to user index
    { 1, 2, 3, 4, 0 } };

    private void processGPI(int idx, Map exMap) {

        // A GPI with no config bytes yet is skipped.
        if (mGPIConfigBytes[idx] == null)
            return;

        // GPI fields are only published once media query data has arrived.
        if (mMediaQueryBytes != null) {

            if (mGPIConfigBytes[idx].length > 0) {

                byte[] m = mGPIConfigBytes[idx];

                // The command is a signed byte, so values of 0x80 and above are negative and skip
                // the panel translation.
                int cmd = m[2];

                if (mGPIConfig[idx][0] != cmd) {
                    mGPIConfig[idx][0] = cmd;

                    if (cmd >= 0) {

                        if (mCardMode == 0) {
                            exMap.put("gpiCmd-" + idx, new MTParameter(new Integer(
                                    GPI_DENSITE_IDX_TO_PANEL_IDX[mCardMode][cmd]),
                                    1, true, 1));
                        }

                        if (mCardMode == 1) {
                            exMap.put("recGpiCmd-" + idx, new MTParameter(new Integer(
                                    GPI_DENSITE_IDX_TO_PANEL_IDX[mCardMode][cmd]),
                                    1, true, 1));
                        }

                    }
                    updateGPIRootNode(m[0], exMap);
                }

                // Clip ID is big-endian in bytes 3 and 4, so 0x01, 0x2C gives 300. The value 9999
                // selects the default clip instead of a real ID.
                int clipID = ((m[3] & 0xFF) << 8) | (m[4] & 0xFF);

                RootNode clip = null;
                if (clipID != 9999) { // it's a real ID

                    if (mGPIConfig[idx][1] != clipID) {

                        mGPIConfig[idx][1] = clipID;

                        clip = (RootNode) mRootNodes.get(new Integer(clipID));

                    }
                } else { // -------- The default index ---------
                    // The default clip is whichever key the HashMap iterator yields first, not the
                    // lowest ID. On an empty map, next() throws NoSuchElementException.
                    Iterator iter = mRootNodes.keySet().iterator();
                    clip = (RootNode) mRootNodes.get(iter.next());

                    mGPIConfig[idx][1] = clip.mID;

                }

                // null when the clip ID is unchanged

                if (clip != null) {
                    // The label is the 4-digit ID in brackets followed by the name, e.g.
                    // "[0042]Intro".
                    exMap.put("gpiClip-" + idx, new MTParameter("[" + m4Digitformat.format(clip.mID)
                            + "]" + clip.mName, 4, true, 1));
                }

            }

        }

    }

    private boolean processPlayBackBytes(Map exMap) {

        int[] status = null;

        if (mPlayBackBytes != null) {

            // *******************************
            // ******* Playback State ********
            // *******************************

            // --- Cued ---
            int tmp = (mPlayBackBytes[0] & 0x1);
            if (mIsCued != tmp) {
                mIsCued = tmp;
            }

            // --- Playing ---
            tmp = (mPlayBackBytes[0] >> 1) & 0x1;
            if (mIsPlaying != tmp) {
                mIsPlaying = tmp;
            }

            // --- Paused ---
            tmp = (mPlayBackBytes[0] >> 2) & 0x1;
            if (mIsPaused != tmp) {
                mIsPaused = tmp;
            }

            // --- Stopped ---
            tmp = (mPlayBackBytes[0] >> 3) & 0x1;
            if (mIsStopped != tmp) {
                mIsStopped = tmp;
            }

            // With a transport bit also set, the cued clip ID is in bytes 3-4; with only the cue
            // bit set, it is in bytes 1-2.
            if (mIsCued == 1) {
                if (mIsPlaying == 1 || mIsPaused == 1 || mIsStopped == 1) {
                    mCuedParentID = ((mPlayBackBytes[3] & 0xFF) << 8)
                            | (mPlayBackBytes[4] & 0xFF);
                } else {
                    mCuedParentID = ((mPlayBackBytes[1] & 0xFF) << 8)
                            | (mPlayBackBytes[2] & 0xFF);
                }
            }

            mParentID = DensiteByteParser.get2BytesVal(mPlayBackBytes[1], mPlayBackBytes[2]);

            // For version 400 and later, processRecordBytes overwrites this with the 2-byte value
            // from bytes 5-6.
            mState = mPlayBackBytes[5];

            // Precedence is playing, paused, stopped, cued. If no bit is set, the previous status
            // is kept. The record states set later in processRecordBytes override all of these.
            if (mIsPlaying == 1) {
                mPlaybackStatus = 2;
            } else if (mIsPaused == 1) {
                mPlaybackStatus = 3;
            } else if (mIsStopped == 1) {
                mPlaybackStatus = 4;
            } else if (mIsCued == 1) {
                mPlaybackStatus = 1;
            }

            // Record bits, the 2-byte state and the timecode are only parsed from service version
            // 400. That path reads up to byte 16, so the buffer needs at least 17 bytes.
            if (mServiceVersion >= 400) {
                processRecordBytes(exMap);
            }

            // A state byte of 0xFF reads as -1 and is reported as 0.
            if (mState == -1) {
                mState = 0;
            }

            // Element order is fixed: cued, playing, paused, stopped, recording, post-recording,
            // parent ID, cued parent ID, state.
            status = new int[] {

                    mIsCued, mIsPlaying, mIsPaused, mIsStopped, mIsRecording, mIsPostRecording,
                    mParentID, mCuedParentID, mState };

            exMap.put("vCueStatus", ServiceConstants.IntegerParams[mPlaybackStatus]);
            // This must run after the fields above are updated, since it builds its text from
            // them.
            processPlayBackStatus();

             exMap.put("vdcpCmd", new MTParameter(status, 1, true, 1));

            return true;
        }

        return false;

    }

    private void processRecordBytes(Map exMap) {
            int tmp;
        // --- Record ---
        tmp = (mPlayBackBytes[0] >> 6) & 0x1;
        if (mIsRecording != tmp) {
            mIsRecording = tmp;
        }

        // --- Post-record ---
        tmp = (mPlayBackBytes[0] >> 7) & 0x1;
        if (mIsPostRecording != tmp) {
            mIsPostRecording = tmp;
        }
        
        if (mIsRecording == 1) {
            mPlaybackStatus = 5;
        } else if (mIsPostRecording == 1) {
            mPlaybackStatus = 6;
        }
        
        mState = DensiteByteParser.get2BytesVal(mPlayBackBytes[5], mPlayBackBytes[6]);

        byte[] loopNum = new byte[4];
        for (int i = 0; i < 4; i++) {
            loopNum[i] = mPlayBackBytes[i + 9];
        }

        mPlayBackFrame = mPlayBackBytes[13];
        mPlayBackPosSec = mPlayBackBytes[14];
        mPlayBackPosMin = mPlayBackBytes[15];
        mPlayBackPosHour = mPlayBackBytes[16];

        // Any field out of range returns early, so vPlaybackDura keeps its last value. Frames are
        // limited to 0-29.
        if (mPlayBackFrame < 0 || mPlayBackFrame > 29) {
            return;
        }
        if (mPlayBackPosSec < 0 || mPlayBackPosSec > 59) {
            return;
        }
        if (mPlayBackPosMin < 0 || mPlayBackPosMin > 59) {
            return;
        }
        if (mPlayBackPosHour < 0 || mPlayBackPosHour > 23) {
            return;
        }

        // For example, 1 h 2 min 3 s frame 4 gives "01:02:03.04".
        String duration = m2Digitformat.format(mPlayBackPosHour) + ":"
                + m2Digitformat.format(mPlayBackPosMin) + ":"
                + m2Digitformat.format(mPlayBackPosSec) + "."
                + m2Digitformat.format(mPlayBackFrame);

        exMap.put("vPlaybackDura", new MTParameter(duration, 4, true, 2));

    }

    /**
     * The text order differs from the status code: playing, paused, stopped, cued, then recording
     * and post-recording.
     */
    private void processPlayBackStatus() {

        String txt = "Stopped";

        if (mIsPlaying == 1) {
            RootNode clip = findClip(mParentID);
            if (clip != null) {
                txt = "Playing " + clip.mName + " - " + clip.mID;
            } else {
                txt = "Playing but clip ID (" + mParentID + ") was not found. ";
            }

        } else if (mIsPaused == 1) {

            RootNode clip = findClip(mParentID);
            if (clip != null) {
                txt = "Paused " + clip.mName + " - " + clip.mID;
            } else {
                txt = "Paused but clip ID (" + mParentID + ") was not found. ";
            }

        } else if (mIsStopped == 1) {
            txt = "Stopped";

        } else if (mIsCued == 1) {

            RootNode clip = findClip(mCuedParentID);
            if (clip != null) {
                txt = "Cued " + clip.mName + " - " + clip.mID;
            } else {
                txt = "Cued but clip ID (" + mCuedParentID + ") was not found. ";
            }
        }

        else if (mIsRecording == 1) {
            txt = "Recording";

        } else if (mIsPostRecording == 1) {
            txt = "Stopping";

        }

        // The alarm is dispatched only when the text changes, so repeated identical updates send
        // nothing.
        if (clipStateTextAlarm == null || !clipStateTextAlarm.equals(txt)) {
            clipStateTextAlarm = txt;
            dispatchAlarm(clipState, txt);
        }

    }

    private String readIP(byte[] m, int idx) {
        StringBuffer sb = new StringBuffer();
        int x;
        for (int i = 0; i < 3; i++) {
            x = checkRange((m[idx + i] & 0xff), 0, 255);
            sb.append(x);
            sb.append('.');
        }
        x = checkRange((m[idx + 3] & 0xff), 0, 255);
        sb.append(x);
        return sb.toString();
    }

    private String readMAC(byte[] m, int idx) {
        StringBuffer sb = new StringBuffer();
        String x;
        for (int i = 0; i < 5; i++) {
            // Hex digits are not zero-padded: 0x0A gives "a", so 00 1A gives "0:1a".
            x = Integer.toHexString(m[idx + i] & 0xff);
            sb.append(x);
            sb.append(':');
        }
        x = Integer.toHexString(m[idx + 5] & 0xff);
        sb.append(x);
        return sb.toString();
    }

    private void refreshCPU(String type, Object val) {

        byte[] msg = new byte[2];
        // The two header bytes are the high and low bytes of the command ID, 0x1027 = 4135.
        msg[0] = 16;
        msg[1] = 39;
        setCommand(4135, msg, "dCpMsg", false);

    }

    private void refreshInputStatus(Map exMap) {

        if (mRearType == -1) {
            return;
        }

        if (mInputStatusBytes == null) {
            return;
        }

        // --- Refresh the Input Status first ---
        processInputStatus(exMap);

        // --- Then check for a reference mismatch ---
        processRefMismatch(exMap);

        return;

    }

    private void saveData() {
        // Nothing is written until all data is ready, or while post-init runs.
        if (!allDataReady || prossPostInitInProgress) {
            return;
        }

        LatchUtilities.writePresistantData(data.token, dataToSave);
    }

    private void setAudioKey(String type, Object val) {
        setKey("dAudOptionKeys", 0, val);
    }

    private void setFillKeyKey(String type, Object val) {
        setKey("dFillKeyOptionKeys", 1, val);
    }

    private void setRecordKey(String type, Object val) {
        setKey("dRecOptionKeys", 2, val);
    }

    private void set3DKey(String type, Object val) {
        setKey("d3DOptionKeys", 3, val);
    }

    private void setBytes(byte[][] x, String key, int idx) {

        byte[] msg = new byte[15];

        // Header 0x10, 0x08 matches command 0x1008 = 4104. Each of x[0..2] must hold at least 4
        // bytes, copied to offsets 2, 6 and 10.
        msg[0] = 16;
        msg[1] = 8;

        System.arraycopy(x[0], 0, msg, 2, 4);
        System.arraycopy(x[1], 0, msg, 6, 4);
        System.arraycopy(x[2], 0, msg, 10, 4);
        msg[14] = 1;

        setCommand(4104, msg, key, false);

    }

    private void setCue(String type, Object val) {
        byte[] msg = new byte[15];
        msg[0] = SET_PLAYBACK_MODE_BYTE[0];
        msg[1] = SET_PLAYBACK_MODE_BYTE[1];
        System.arraycopy(SET_CUE_STATE, 0, msg, 2,
                SET_CUE_STATE.length);

        // The string is encoded with the default charset and padded with spaces to 8 bytes. More
        // than 8 bytes makes arraycopy throw.
        byte[] clipIDByte = ((String) val).getBytes();

        // 8-byte payload, padded with spaces
        byte[] payload = new byte[8];
        Arrays.fill(payload, (byte) 0x20);
        System.arraycopy(clipIDByte, 0, payload, 0, clipIDByte.length);
        System.arraycopy(payload, 0, msg, 6, 8);
        // The checksum is computed while byte 14 is still 0.
        msg[14] = (byte) getChecksum(msg);
        setCommand(4384, msg, "vdcpCmdCue", false);

    }

    /*
     * Sends the enable state of every audio group, changing only the group named by the key.
     */

    private void setGrpEnable(String key, String type, Object val) {

        boolean v = ((Boolean) val).booleanValue();

        // The group number is the part after "-", so "x-2" gives 2. It must be below
        // MAX_AUDIO_GROUP_NUM.
        int index = Integer.parseInt(key.split("-")[1]); // returns the Group number from the
                                                         // parameter ID

        byte[] msg = new byte[MAX_AUDIO_GROUP_NUM + 2]; // 2 byte header + num of groups

        msg[0] = SET_AUDIO_CONFIG_BYTE[0];
        msg[1] = SET_AUDIO_CONFIG_BYTE[1];

        for (int i = 0; i < MAX_AUDIO_GROUP_NUM; i++) {
            msg[2 + i] = (byte) grpMute[i];
        }

        msg[2 + index] = (byte) (v ? 1 : 0);


        setCommand(4429, msg,
                key, false);

    }

    private void setIPAddress(String type, Object val) {
        byte[][] x = ((byte[][]) val);
        setBytes(x, "dIPAddress", 2);
    }

    private void setKey(String key, int idx, Object val) {
        String v = (String) val;
        // Any other length is silently ignored.
        if (v.length() != 8) {
            return; // 4 bytes - 8 non-case sensitive hex chars
        }

        byte[] msg = new byte[7];
        msg[0] = SET_OPTION_KEY_BYTE[0];
        msg[1] = SET_OPTION_KEY_BYTE[1];
        // Slot index: 0 audio, 1 fill key, 2 record, 3 3D.
        msg[2] = (byte) idx;
        // "A1B2C3D4" becomes 0xA1, 0xB2, 0xC3, 0xD4. Values above 127 keep their low 8 bits in the
        // cast, and non-hex input makes decode throw NumberFormatException.
        for (int i = 0; i < 4; i++) {
            msg[3 + i] = (byte) Integer.decode(
                    "0x" + v.substring(i * 2, i * 2 + 2)).intValue();
        }
        setCommand(264, msg, key, false);

    }

    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        int idx = -1;

        if (alarm.getKey().equals("avRefPres")) {
            idx = 0;
        } else if (alarm.getKey().equals("avRefMis")) {
            idx = 1;
        } else if (alarm.getKey().equals("lowMem")) {
            idx = 3;
        } else if (alarm.getKey().equals("inLoss")) {
            idx = 2;
        } else if (alarm.getKey().equals("outOfMem")) {
            idx = 4;
        }
        byte[] msg = new byte[5];
        msg[0] = SET_ALARM_CONFIG_BYTE[0];
        msg[1] = SET_ALARM_CONFIG_BYTE[1];
        msg[2] = (byte) idx;
        msg[3] = level;
        // The stored third byte is resent so that only the level changes.
        msg[4] = mAlarmBytes[idx][2];
        setCommand(4381, msg, alarm.getKey(), false);
    }

    private void setResetIPConfig(String type, Object val) {

    	byte[] msg = new byte[2];
    	msg[0] = (byte) 0x10;
    	msg[1] = 9;
    	setCommand(0x1009, msg, "dResetIPConfig", false);

    }

    private void setCueAndPlay(String type, Object val) {
        byte[] msg = new byte[15];
        msg[0] = SET_PLAYBACK_MODE_BYTE[0];
        msg[1] = SET_PLAYBACK_MODE_BYTE[1];
        System.arraycopy(SET_CUE_PLAY_STATE, 0, msg, 2,
                SET_CUE_PLAY_STATE.length);

        String payloadStr = (String) val;
        byte[] payloadByte = payloadStr.getBytes();
        byte[] payload = new byte[8];
        Arrays.fill(payload, (byte) 0x20);
        System.arraycopy(payloadByte, 0, payload, 0, payloadByte.length);
        System.arraycopy(payload, 0, msg, 6, 8);

        msg[14] = (byte) getChecksum(msg);
        setCommand(4384, msg, "vdcpCmdCue&Play", false);
    }

    private int setMetaDataVideoRes(Object val, MetaDataLineRangeDef[] range, String keyRes,
            String keyLine, byte[] lineVal) {

        Map param = new HashMap();
        int tmp = ((Integer) val).intValue();

        // For example, min 10 and max 20 give 11 choices.
        int size = range[tmp].mMax - range[tmp].mMin + 1;
        int idx = 0;
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Range";
        chInf.choices = new MTChoice[size];
        for (int i = range[tmp].mMin; i <= range[tmp].mMax; i++) {
            chInf.choices[idx] = new MTChoice(new Integer(i).toString(), null, true);
            idx++;
        }
        param.put(keyLine + "_INFO", new MTParameter(chInf, 22, true, 2));
        // The line is sent as an offset from the range minimum, so line 15 with min 10 gives 5.
        param.put(keyLine, new MTParameter(new Integer((lineVal[tmp] - range[tmp].mMin)),
                1, true, 2));
        param.put(keyRes, new MTParameter(val, 1, true, 2));

        updateUI(param);

        return tmp;

    }

    private void updateUI(Map param) {
        // Entries are written under the table lock, and listeners are notified after the lock is
        // released.
        synchronized (ServiceStateTable) {

            ServiceStateTable.putAll(param);
        }
        notifyProxy();
    }

    private void waitAndSendNo(String key) {
        try {
            synchronized (syncWait) {
                // This waits at most 1 s, or less if notified. On interrupt, the error is logged
                // and the key is not updated.
                syncWait.wait(1000);
            }

            synchronized (ServiceStateTable) {
                if (ServiceStateTable.get(key) != null) {
                    ServiceStateTable.remove(key);
                }
                ServiceStateTable.put(key, getLoad_V(null));
            }

            notifyProxyListeners();
        } catch (InterruptedException ie) {
            log.error("waitAndSendNo - ", ie);
        }
    }

    protected void doExtraInit() {

        msbAdapter.setData(data);
        msbAdapter.initializeParameters("HMP-1801", "HMP-1801", "HMP-1801");
        
        entrys = getEntries();
        LatchUtilities.createDirectoryForCard(data.token);
        // Saved values are merged in before initAlarms and init run.
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            dataToSave.putAll(savedData);
        }

        // --------------- Alarm keys initalisation -------------------------

        initAlarms(getDeviceName());

        init();
    }

    protected String getDeviceName() {
        return "HMP-1801";
    }

}
