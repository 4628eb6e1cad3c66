package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

    private int[] audProc_virtualLocks = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] mix_mode = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] mix_aBus = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] mix_aCh = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int abus_status = -1;
    private int refSignal = -1;
    private int masterRefSelected = -1;
    private int refAbus_val = -3;
    private byte[] meterBytes;
    private int[] abusDetect = {-1, -1, -1, -1}; //V in, A in, V out, A out

    protected boolean[] validChannels = {false, false, false, false, false, false, false, false};
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    protected int serviceVersion = -1;
    private int[] pcmValue = new int[72];
    private int[] pcmValueOut = new int[8];
    private byte[] pcmMessage; //20 bytes
    protected DensiteGPISupportedAlarm alrmRefError;
    protected OverallStatusSupportedAlarm log_audioCardPresence;
    protected OverallStatusSupportedAlarm log_videoCardPresence;

    private int refSlot10 = -1;
    private int refSlot20 = -1;
    private int refAES = -1;
    private int urs10Status = -1;
    private int urs20Status = -1;
    private int abusInFrameRate = -1;
    private int abusOutFrameRate = -1;

    /**
     * Handles the card status message: bus detection, reference presence,
     * URS status and frame rates.
     */
    private boolean _1171(MTDensiteCommand message, HashMap exMap) {
        // Every field starts at -1, so the first message reports every value. After that, only
        // changes are put into exMap. Bits 0..3 of byte 0 are the four bus detections, and bits 4,
        // 5 and 7 are the reference presences.
        int b;
        for (int i = 0; i < 4; i++) {
            b = ((message.message[0] & (1 << i)) == 0) ? 0 : 1;
            if (abusDetect[i] != b) {
                abusDetect[i] = b;
                if (i == 2) {
                    exMap.put("vAbusDetOut", ServiceConstants.IntegerParams[b]);
                    // A card presence alarm is raised (1) when the bus is not detected and cleared
                    // (0) when it is.
                    dispatchAlarm(log_videoCardPresence, (b == 0) ? 1 : 0);
                } else if (i == 3) {
                    exMap.put("aAbusDetExternal", ServiceConstants.IntegerParams[b]);
                    dispatchAlarm(log_audioCardPresence, (b == 0) ? 1 : 0);
                }
            }
        }

        b = ((message.message[0] & 0x10) == 0) ? 0 : 1;
        if (refSlot10 != b) {
            refSlot10 = b;
            exMap.put("vUrsRefPresSlot10", ServiceConstants.IntegerParams[b]);
        }

        b = ((message.message[0] & 0x20) == 0) ? 0 : 1;
        if (refSlot20 != b) {
            refSlot20 = b;
            exMap.put("vUrsRefPresSlot20", ServiceConstants.IntegerParams[b]);
        }

        b = ((message.message[0] & 0x80) == 0) ? 0 : 1;
        if (refAES != b) {
            refAES = b;
            exMap.put("dAES1RefPresence", ServiceConstants.IntegerParams[b]);
        }

        b = getUrsStatusVal(message.message[1]);
        if (urs10Status != b) {
            urs10Status = b;
            exMap.put(URS_REF_TYPES[0], ServiceConstants.IntegerParams[b]);
        }

        b = getUrsStatusVal(message.message[2]);
        if (urs20Status != b) {
            urs20Status = b;
            exMap.put(URS_REF_TYPES[1], ServiceConstants.IntegerParams[b]);
        }

        // abusDetect must be updated above before this point: the frame rates read it, and
        // processPcmMessage will not run while abusDetect[0] is still -1. Bits 0..2 of byte 3 give
        // the input rate and bits 4..6 give the output rate. A value of 8 means no bus is present.
        b = getAbusInRateVal(message.message[3] & 7, abusDetect[0] == 1);
        if (abusInFrameRate != b) {
            abusInFrameRate = b;
            exMap.put(ABUS_FRAME_RATE[0], ServiceConstants.IntegerParams[b]);
        }

        b = getAbusInRateVal((message.message[3] >> 4) & 7, (abusDetect[2] == 1) || (abusDetect[3] == 1));
        if (abusOutFrameRate != b) {
            abusOutFrameRate = b;
            exMap.put(ABUS_FRAME_RATE[1], ServiceConstants.IntegerParams[b]);
        }

        processPcmMessage(exMap);
        processNSLog(exMap);
        processOVLog(exMap);
        processInputStatus(exMap);
        processCardSystemALarms();
        checkFrameRate(exMap);
        return true;

    }

    /**
     * Bit 7 clear gives 0. Otherwise the low nibble maps as follows: 15 gives 9, 1..7 give 2..8,
     * and 0 or 8..14 give 1. For example, 0x83 gives 4. The result indexes
     * ServiceConstants.IntegerParams, so it must stay within 0..9.
     */
    private int getUrsStatusVal(int v) {
        if ((v & 0x80) == 0) {
            return 0;
        } else {
            v = v & 0xF;
        }

        if (v == 15) {
            return 9;
        } else if (v == 0) {
            return 1;
        } else if (v <= 7) {
            return v + 1;
        }
        return 1;
    }

    /**
     * If the abus is detected, returns the selected frame rate;
     * otherwise returns 8 as out of range.
     */
    private int getAbusInRateVal(int v, boolean pres) {
        if (!pres) {
            return 8;
        }
        return v;
    }

    private void checkAbusRef(Map exMap) {
        // Nothing is evaluated until all three inputs have been received. refAbus_val starts at
        // -3, so the first evaluation always dispatches.
        if ((abus_status == -1) || (refSignal == -1) || (masterRefSelected == -1)) {
            return;
        }
        int tmp;
        if ((abus_status == 0) || (abus_status == 1)) {
            // With bus status 0 or 1, the reference is good when the selected master matches the
            // signal for 2..5, or when master 0 is selected and the signal is anything but 5. A
            // mismatch gives 2, while the other statuses give 1.
            if (((masterRefSelected == 5) && (refSignal == 5)) || ((masterRefSelected == 4) && (refSignal == 4)) || ((masterRefSelected == 3) && (refSignal == 3))
                    || ((masterRefSelected == 2) && (refSignal == 2)) || ((masterRefSelected == 0) && (refSignal != 5))) {
                tmp = 0;
            } else {
                tmp = 2;
            }
        } else if (abus_status == 2) {
            if (refSignal == 0) {
                tmp = 0;
            } else {
                tmp = 1;
            }
        } else {
            if ((refSignal == 0) || (refSignal == 1)) {
                tmp = 0;
            } else {
                tmp = 1;
            }
        }
        if (refAbus_val != tmp) {
            refAbus_val = tmp;
            // Any non-zero status raises the reference alarm at level 3.
            dispatchAlarm(alrmRefError, (refAbus_val == 0) ? 0 : 3);
            exMap.put("avRefStatus", ServiceConstants.IntegerParams[refAbus_val]);
        }
    }

    public Object getParameter(Object paramID) {
        // paramID must not be null, because the final branch calls equals on it.
        if (paramID instanceof Integer) {
            int x = ((Integer) paramID).intValue();
            if (x == 1000) {
                return new Integer(super.getProgressPercentage());
            }
        } else if (paramID instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData) paramID;
            // Action 100 answers 101 with the firmware version, and action 102 answers 103.
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if (fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if (fdata.actionType == 105) {
                int x = 105;
                if (writeProfileFailed) {
                    x = 106;
                } else {
                    if (waitForWritingProfile) {
                        x = 107;
                    } else {
                        x = 108;
                    }
                }
                return new MTFirmwareData(x);
            }
        } else if (paramID instanceof MTProfileData) {
            return getProfileData((MTProfileData) paramID);
        } else if (paramID.equals("dLongID")) {
            return data.token;
        }

        return super.getParameter(paramID);
    }

    /**
     *
     * @param param the profile to read
     */
    private MTProfileData getProfileData(MTProfileData param) {
        // TIMEOUT_ON_RECEIVE is raised to 15000 for the transfer and set back to 3000 on every
        // exit path.
        pData = new MTProfileData(param.presetID, null);
        TIMEOUT_ON_RECEIVE = 15000;
        waitForProfile = true;
        int id = param.presetID;
        // From service version 300, ids 1000..1010 use the 0x12E0 command. Id 1000 sends 0xfe, and
        // 1001..1010 send 0..9. All other ids must be one of the named profiles, and any other id
        // returns null.
        if ((serviceVersion < 300) || (id < 1000) || (id > 1010)) {
            if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
                if (!doGetRestorePoint()) {
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return null;
                }
            } else {
                byte[] msg = {(byte) 0x10, (byte) 0x32, (byte) 0x00};
                if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                    msg[2] = (byte) 0x00;
                } else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                    msg[2] = (byte) 0x01;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                    msg[2] = (byte) 0x02;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                    msg[2] = (byte) 0x03;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                    msg[2] = (byte) 0x04;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                    msg[2] = (byte) 0x05;
                } else {
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return null;
                }
                setCommand(0x1032, msg, "PROFILE_GET", true);
            }
        } else {
            byte[] msg = {(byte) 0x12, (byte) 0xe0, (byte) 0x00};
            msg[2] = (id == 1000) ? (byte) 0xfe : (byte) (id - 1001);
            setCommand(0x12E0, msg, "PROFILE_GET", true);
        }
        // For the current profile, meter bytes and the alarm group travel with the profile so that
        // setProfileData can reapply them.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (meterBytes != null) {
                extra.put("aMeter_E", meterBytes);
            }
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }
            pData.parameters = extra;
        }

        //Wait for the profile to be read from Card
        int counter = 0;
        // The answer handlers clear waitForProfile without notify, so this loop polls every 500 ms
        // for at most 30 rounds. On timeout, pData is still returned, but without answer data.
        synchronized (waitProfileObject) {
            while (waitForProfile && (counter++ < 30)) {
                try {
                    //30 x 500ms = 15 s
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }

    /**
     * Handles the profile get answer
     *
     * @param message
     * @return always false
     */
    private boolean _1033(MTDensiteCommand message, HashMap exMap) {
        // Answers that arrive when no read is pending are ignored. The first byte is dropped and
        // the rest becomes the profile data.
        if (!waitForProfile) {
            return false;
        }
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        pData.data = c;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }

    /**
     * Handles the profile get answer
     *
     * @param message
     * @return always false
     */
    private boolean _12E1(MTDensiteCommand message, HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        pData.data = c;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }

    protected void restorePointDone(int completed) {
        TIMEOUT_ON_RECEIVE = 3000;
        // The result is stored only if a read is still waiting. The flag is cleared either way.
        if (waitForProfile) {
            pData.restorePointError = completed;
            pData.data = restorePointList;
        }
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
    }

    /**
     * write a profile to the card 
     *
     * @param param
     */
    private void setProfileData(MTProfileData param) {
        TIMEOUT_ON_RECEIVE = 15000;
        byte[] msg;
        // While this method blocks, getParameter with action type 105 reports progress from these
        // two flags: 106 means failed, 107 means still writing, and 108 means done.
        writeProfileFailed = false;
        waitForWritingProfile = true;
        int id = param.presetID;
        if ((serviceVersion < 300) || (id < 1000) || (id > 1010)) {
            if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
                // If the restore point cannot be started, the flag is cleared so that the wait
                // below ends at once.
                if (!doSetRestorePoint((List) param.data)) {
                    waitForWritingProfile = false;
                }
            } else {

                byte[] newData = (byte[]) param.data;

                // The payload is the profile data prefixed by the 3-byte command header.
                msg = new byte[newData.length + 3];
                msg[0] = (byte) 0x10;
                msg[1] = (byte) 0x34;

                if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                    msg[2] = (byte) 0;
                } else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                    msg[2] = (byte) 1;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                    msg[2] = (byte) 2;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                    msg[2] = (byte) 3;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                    msg[2] = (byte) 4;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                    msg[2] = (byte) 5;
                } else {
                    waitForWritingProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return;
                }

                System.arraycopy(newData, 0, msg, 3, newData.length);
                TIMEOUT_ON_RECEIVE = 15000;
                writeProfileFailed = false;
                waitForWritingProfile = true;
                initMajorLoad();
                setCommand(0x1034, msg, "PROFILE_SET", false);
            }
        } else {
            byte[] newData = (byte[]) param.data;
            msg = new byte[newData.length + 3];
            msg[0] = (byte) 0x12;
            msg[1] = (byte) 0xe2;
            msg[2] = (id == 1000) ? (byte) 0xfe : (byte) (id - 1001);
            System.arraycopy(newData, 0, msg, 3, newData.length);
            TIMEOUT_ON_RECEIVE = 15000;
            writeProfileFailed = false;
            waitForWritingProfile = true;
            initMajorLoad();
            setCommand(0x12E2, msg, "PROFILE_SET", false);
        }

        //Wait for the profile to be written to Card
        int counter = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && (counter++ < 30)) {
                try {
                    //30 x 500ms = 15 s
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // No ackReception within 30 x 500 ms marks the write as failed.
            if (waitForWritingProfile) {
                writeProfileFailed = true;
            }
        }

        TIMEOUT_ON_RECEIVE = 3000;

        //write the extra parameters
        if (!writeProfileFailed) {
            synchronized (waitWritingProfileObject) {
                try {
                    waitWritingProfileObject.wait(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((param.parameters != null) && (param.presetID.equals(MTProfileData.CURRENT_PROFILE))) {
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
     * based on the parameters on the map sets the required values
     *
     * @param params
     */
    private void setExtraProfileParameters(HashMap params) {
        // Only the keys aMeter_E and dServiceAlarmGroup are acted on. Other keys are ignored.
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            if (k.equals("aMeter_E")) {
                setMeter_Copy((byte[]) params.get(k));
            } else if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }

    /**
     * sets the copy setting in the meter
     *
     * @param data the data for the parameters
     */
    private void setMeter_Copy(byte[] data) {
        byte[] msg = new byte[data.length + 2];
        msg[0] = (byte) 0x10;
        msg[1] = (byte) 0x42;

        System.arraycopy(data, 0, msg, 2, data.length);

        setCommand(0x1042, msg, "aMeter_E", false);
    }

    /**
     * a reception ACK for a profile
     */
    protected void ackReception() {
        synchronized (waitWritingProfileObject) {
            // Clears the write flag that setProfileData polls on. It has no effect when no write
            // is pending.
            if (waitForWritingProfile) {
                waitForWritingProfile = false;
            }
        }
    }

    private boolean _1211(MTDensiteCommand message, HashMap exMap) {
        if (message.message.length != 20) {
            return false;
        }
        pcmMessage = message.message;
        return processPcmMessage(exMap);

    }

    private boolean forcePcmValue(int idx0, int count, int val) {
        // Writes val into count entries from idx0 and reports whether any entry changed. The value
        // 4 used by callers lies outside the 0..3 range a 2-bit field can hold, so it marks
        // entries that no message byte describes.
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

    /**
     * Reads the message bytes backwards from idxByte0; each byte holds four
     * 2-bit channel values.
     */
    private boolean checkPcmValue(int idxByte0, int count, int idxPcmArray) {
        // Walks backwards from byte idxByte0 over count bytes. Each byte fills four consecutive
        // pcmValue entries, lowest bit pair first, so it fills count*4 entries in all. For
        // example, (11, 4, 40) reads bytes 11, 10, 9 and 8 into pcmValue[40..55]. Each value is
        // 0..3, and the return is true if any entry changed.
        int idx = idxPcmArray;
        int idxByteEnd = idxByte0 - count;

        boolean ret = false;
        for (int i = idxByte0; i > idxByteEnd; i--) {
            byte b = pcmMessage[i];
            for (int j = 0; j < 4; j++) {
                int val = (b >> (j * 2)) & 3;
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
        // Highest byte read is 19, which _1211 guarantees by accepting only 20-byte messages.
        // Until the bus status and the first detection bits are known, nothing is decoded.
        if ((pcmMessage == null) || (abus_status == -1) || (abusDetect[0] == -1)) {
            return false;
        }

        boolean ch = false;
        switch (abus_status) {
            // Layout of pcmValue (72 entries): 0..7 from bytes 3..2, then four 16-entry blocks at
            // 8, 24, 40 and 56. Each bus status decides which blocks come from the message and
            // which are forced to 4.
            case 0:
                ch = checkPcmValue(3, 2, 0) || ch;
                ch = forcePcmValue(8, 16, 4) || ch;
                ch = forcePcmValue(24, 16, 4) || ch;
                ch = checkPcmValue(11, 4, 40) || ch;
                ch = forcePcmValue(56, 16, 4) || ch;
                break;
            case 1:
                ch = checkPcmValue(3, 2, 0) || ch;
                ch = forcePcmValue(8, 16, 4) || ch;
                ch = forcePcmValue(24, 16, 4) || ch;
                ch = checkPcmValue(7, 4, 40) || ch;
                //external in
                if (abusDetect[3] == 1) {
                    ch = checkPcmValue(19, 4, 56) || ch;
                } else {
                    ch = forcePcmValue(56, 16, 4) || ch;
                }

                break;
            case 2:
                ch = checkPcmValue(3, 2, 0) || ch;

                ch = checkPcmValue(11, 4, 40) || ch;

                if ((abusDetect[0] == 1) || (abusDetect[2] == 1)) {
                    ch = checkPcmValue(15, 4, 24) || ch;
                    ch = checkPcmValue(7, 4, 8) || ch;
                } else {
                    ch = forcePcmValue(24, 16, 4) || ch;
                    ch = forcePcmValue(8, 16, 4) || ch;
                }
                //external in
                if (abusDetect[3] == 1) {
                    ch = checkPcmValue(19, 4, 56) || ch;
                } else {
                    ch = forcePcmValue(56, 16, 4) || ch;
                }
                break;
            case 3: {
                boolean vPresent = (abusDetect[0] == 1) || (abusDetect[2] == 1);
                boolean a1Present = abusDetect[3] == 1;
                ch = checkPcmValue(3, 2, 0) || ch;
                // Unlike the other statuses, bytes 11..8 land in block 56 and the external bytes
                // 19..16 land in block 40.
                ch = checkPcmValue(11, 4, 56) || ch;
                if (vPresent) {
                    ch = checkPcmValue(15, 4, 24) || ch;
                    ch = checkPcmValue(7, 4, 8) || ch;
                } else {
                    ch = forcePcmValue(24, 16, 4) || ch;
                    ch = forcePcmValue(8, 16, 4) || ch;
                }
                //external
                if (a1Present) {
                    ch = checkPcmValue(19, 4, 40) || ch;
                } else {
                    ch = forcePcmValue(40, 16, 4) || ch;
                }

                break;
            }
            default:
                break;
        }

        if (ch) {
            // Out types, virtual locks and alarms are recomputed only when some input entry
            // changed.
            exMap.put("aPCMStatus", new MTParameter(pcmValue, 1, true, 1));
            processVirtualLocks(exMap);
            updateOutAudType(exMap);
            for (int i = 0; i < 4; i++) {
                processPcmStatusAlarms(i);
            }
        }

        return ch;
    }

    private void updateOutAudType(Map exMap) {
        boolean changed = false;
        int chVal;
        // Each changed output channel also updates its mix dependents, but the list is published
        // only once after the loop.
        for (int ch = 0; ch < 8; ch++) {
            chVal = getPcmOutForCh(ch);
            if (pcmValueOut[ch] != chVal) {
                pcmValueOut[ch] = chVal;
                changed = true;
                updateMixDependents(ch, exMap);
            }
        }
        if (changed) {
            exMap.put("aPCMStatusOut", new MTParameter(pcmValueOut, 1, true, 1));
        }
    }

    private void updateOutAudType(int ch, Map exMap) {
        int chVal = getPcmOutForCh(ch);
        if (pcmValueOut[ch] != chVal) {
            pcmValueOut[ch] = chVal;
            updateMixDependents(ch, exMap);
            exMap.put("aPCMStatusOut", new MTParameter(pcmValueOut, 1, true, 1));
        }
    }

    private int getPcmOutForCh(int ch) {
        //none
        int ret = PCM_VALUES[4];
        // Output channels in mix mode 0 report PCM_VALUES[4]. Otherwise the value is copied from
        // an input entry: the base is 24 for bus 0, 40 for bus 1 and 56 for any other bus value,
        // plus mix_aCh. For example, bus 1, channel 3 gives pcmValue[43]. mix_aCh must stay within
        // 0..15 to remain inside the chosen block.
        if (mix_mode[ch] != 0) {
            int chIdx;

            if (mix_aBus[ch] == 0) {
                chIdx = 24;
            } else if (mix_aBus[ch] == 1) {
                chIdx = 40;
            } else {
                chIdx = 56;
            }
            chIdx = chIdx + mix_aCh[ch];

            ret = pcmValue[chIdx];
        }
        return ret;
    }

    private void processVirtualLocks(HashMap exMap) {

        if (serviceVersion < 310) {
            processVirtualLocks_v300(exMap);
        } else {
            processVirtualLocks_v310(exMap);
        }


    }

    private void processVirtualLocks_v300(HashMap exMap) {
        int idxLock = 0, v;
        for (int i = 0; i < 16; i = i + 2) {
            // Input entries are read two at a time (0, 2, ..., 14), one lock per pair. A value of
            // 0 or 4 clears the lock. Lock n drives the controls of channels 2n and 2n+1.
            v = ((pcmValue[i] == 0) || (pcmValue[i] == 4)) ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                // Before 310, a locked pair has its controls disabled.
                changeAProcParam(idxLock * 2, audProc_virtualLocks[idxLock] == 0, exMap);
            }
            idxLock++;
        }
    }

    private void processVirtualLocks_v310(HashMap exMap) {
        int idxLock = 0, v;
        for (int i = 0; i < 16; i = i + 2) {
            v = ((pcmValue[i] == 0) || (pcmValue[i] == 4)) ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                // From 310 on, the lock state does not disable anything, and only validChannels
                // decides.
                boolean enable = true;
                changeAProcParam(idxLock * 2, enable, exMap);
            }

            idxLock++;
        }
    }

    private void changeAProcParam(int idxCh, boolean enable, HashMap exMap) {
        // idxCh is always even, so idxCh / 2 is the lock index. For example, idxCh 6 uses
        // validChannels[3] and keys 6 and 7.
        boolean inEnable = (true & validChannels[idxCh / 2]) & enable;

        changeParam(exMap, AUDIO_LVL_KEYS_I[idxCh + 0], inEnable, null);
        changeParam(exMap, AUDIO_LVL_KEYS_I[idxCh + 1], inEnable, null);
        changeParam(exMap, AUDIO_PHASE_KEYS_I[idxCh + 0], inEnable, null);
        changeParam(exMap, AUDIO_PHASE_KEYS_I[idxCh + 1], inEnable, null);
        changeParam(exMap, AUDIO_DLY_C_KEYS_I[idxCh + 1], inEnable, null);
        changeParam(exMap, AUDIO_DLY_F_KEYS_I[idxCh + 1], inEnable, null);

    }
}
