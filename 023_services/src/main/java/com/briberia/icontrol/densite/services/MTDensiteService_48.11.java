package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This card service answers firmware and profile queries through blocking round trips to the card,
 * and it builds the service's alarm tree.
 */
public class MTDensiteService_48
        extends MTDensiteCardService2
        implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer {

    public Object getParameter(Object paramID) {
        if (paramID instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData) paramID;
            // Firmware queries are answered locally by action type. Action 100 gets the version
            // triple with type 101, action 102 gets 103, and action 105 gets the state of the last
            // profile write.
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if (fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if (fdata.actionType == 105) {
                // This starting value is always overwritten. The reply is 106 after a timed-out
                // write, 107 while a write is still waiting, and 108 otherwise.
                int x = 105;
                if (writeProfileFailed)
                    x = 106;
                else if (waitForWritingProfile)
                    x = 107;
                else
                    x = 108;
                return new MTFirmwareData(x);
            }
            return super.getParameter(paramID);
        } else if (paramID instanceof MTProfileData)
            return getProfileData((MTProfileData) paramID);
        else if (paramID.equals("dLongID")) {
            return data.token;
        } else
            return super.getParameter(paramID);
    }

    private MTProfileData pData;

    private MTProfileData getProfileData(MTProfileData param) {
        byte[] msg;
        // The current profile uses a 2-byte request. The user profiles use a 3-byte request whose
        // last byte is the slot, 0 to 4 for USER1 to USER5.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            msg = new byte[]{(byte) 0, (byte) 20};
        } else {
            msg = new byte[]{17, 53, 0};
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = (byte) 0;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = (byte) 1;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = (byte) 2;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = (byte) 3;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = (byte) 4;
            } else
                return null;
        }
        // The flag must be set before the command is sent, or an early reply would be dropped by
        // _0015 or _1136.
        waitForProfile = true;
        int counter = 0;
        // A fresh pData is made for each request, and the reply handlers write into whichever
        // object is current.
        pData = new MTProfileData(param.presetID, null);

        TIMEOUT_ON_RECEIVE = 15000;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            setCommand(20, msg, "PROFILE_GET", true);
        } else           {
            setCommand(4405, msg, "PROFILE_GET", true);
        }


        // Only the current profile carries the thumbnail, meter, line grabber and alarm group
        // settings, so a later write can replay them.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (lgth != null) {
                extra.put("vThumb_M", lgth.getThumbBytes());
            }
            if (meterBytes != null) {
                extra.put("aMeter_E", meterBytes);
            }
            if ((scopeOption_val == 1) && (lgth != null)) {
                extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
            }
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }
            pData.parameters = extra;
        }

        synchronized (waitProfileObject) {
            // The reply handlers clear the flag without calling notify, so this loop sees the
            // reply only at its next 500 ms wake-up. At most 30 waits of 500 ms each make up the
            // 15 s limit. An interrupt is printed and the loop goes on.
            while (waitForProfile && (counter++ < 30)) {
                try {
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }

    private Object waitProfileObject = new Object();
    private boolean waitForProfile;

    // reply to the current profile request: the whole message is the profile
    private boolean _0015(MTDensiteCommand message, HashMap exMap) {
        // A reply that arrives when no request is waiting is ignored. Both branches return false.
        if (!waitForProfile)
            return false;
        pData.data = message.message;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }

    // reply to a user profile request: the first byte is skipped
    private boolean _1136(MTDensiteCommand message, HashMap exMap) {
        if (!waitForProfile)
            return false;
        // The reply must hold at least one byte. An empty message makes the array size negative
        // and throws. Example: a 5-byte reply gives 4 bytes of profile data.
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
        byte[] newData = (byte[]) param.data;
        byte[] msg;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            msg = new byte[newData.length + 4];
            msg[0] = (byte) 0;
            msg[1] = (byte) 22;
            msg[2] = (byte) 0;
            // The fourth header byte depends on the service version, so version 200 and later get
            // a different value. The profile bytes start at offset 4.
            msg[3] = (byte) ((serviceVersion >= 200) ? 38 : 33);
            System.arraycopy(newData, 0, msg, 4, newData.length);
        } else {
            msg = new byte[newData.length + 3];
            msg[0] = (byte) 17;
            msg[1] = (byte) 55;
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = (byte) 0;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = (byte) 1;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = (byte) 2;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = (byte) 3;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = (byte) 4;
            } else
                return;
            System.arraycopy(newData, 0, msg, 3, newData.length);

        }
        TIMEOUT_ON_RECEIVE = 15000;
        // Both flags are reset before sending, so ackReception can clear the wait flag for this
        // write and no earlier failure lingers.
        writeProfileFailed = false;
        waitForWritingProfile = true;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            setCommand(22, msg, "PROFILE_SET", false);
        } else {
            setCommand(4407, msg, "PROFILE_SET", false);
        }


        int counter = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && (counter++ < 30)) {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TIMEOUT_ON_RECEIVE = 3000;
            // The write counts as failed only when no acknowledgement arrived within the 30 waits.
            // getParameter reports this as 106 for action 105.
            if (waitForWritingProfile)
                writeProfileFailed = true;
            else {
                // Extra parameters are replayed only after a confirmed write, and only for the
                // current profile. User profile slots never carry them.
                if ((param.parameters != null) && (param.presetID.equals(MTProfileData.CURRENT_PROFILE)))
                    setExtraProfileParameters(param.parameters);
            }
        }
    }

    private void setExtraProfileParameters(HashMap params) {
        // The keys match those stored by getProfileData. Unknown keys are skipped, and the
        // commands go out in HashMap iteration order, not in a fixed order.
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            if (k.equals("vThumb_M")) {
                setThumbnail_Copy((byte[]) params.get(k));
            } else if (k.equals("aMeter_E")) {
                setMeter_Copy((byte[]) params.get(k));
            } else if (k.equals("vLineGrabberEnable")) {
                setLineGrabber_Copy((byte[]) params.get(k));
            } else if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }


    private void setThumbnail_Copy(byte[] data) {
        byte[] msg = new byte[6];
        msg[0] = 0x10;
        msg[1] = 0x02;
        // The data must hold at least 4 bytes. The command id 0x1002 repeats the first two message
        // bytes.
        msg[2] = data[0];
        msg[3] = data[1];
        msg[4] = data[2];
        msg[5] = data[3];
        setCommand(0x1002, msg, "vThumb_M", false);
    }

    private void setMeter_Copy(byte[] data) {
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte) 0xA2;
        // The data must hold at least 2 bytes.
        msg[2] = data[0];
        msg[3] = data[1];
        setCommand(0x10A2, msg, "aMeter_E", false);
    }

    private void setLineGrabber_Copy(byte[] data) {
        // The line grabber is sent only when scopeOption_val is 1, the same condition under which
        // getProfileData stores it.
        if (scopeOption_val == 1) {
            byte[] msg = new byte[5];
            msg[0] = 0x10;
            msg[1] = 0x06;
            msg[2] = data[0];
            msg[3] = data[1];
            // The data must hold at least 3 bytes. The top bit of the third byte is cleared.
            // Example: 0xC5 is sent as 0x45.
            msg[4] = (byte) (data[2] & 0x7F);
            setCommand(0x1006, msg, "vLineGrabberEnable", false);
        }
    }

    protected void ackReception() {
        // This takes the same lock the writer waits on. It only clears the flag and does not
        // notify, so the writer notices at its next 500 ms wake-up.
        synchronized (waitWritingProfileObject) {
            if (waitForWritingProfile) {
                waitForWritingProfile = false;
            }
        }
    }


    protected void initAlarms(String device) {
        logID_NoSignal = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
        logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericLogTitles[16], device, mapAccessAlarms);
        logID_NoRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefPres", LEX.GenericLogTitles[17], device, mapAccessAlarms);
        logID_NoAudGrp1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_NoAudGrp2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_NoAudGrp3 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_NoAudGrp4 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15], device, mapAccessAlarms);
        logID_Deembed1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aGrpToDeMux1", "Demuxed CH 1-4 Group Presence", device, mapAccessAlarms);
        logID_Deembed2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aGrpToDeMux2", "Demuxed CH 5-8 Group Presence", device, mapAccessAlarms);
        logID_OverloadGlobal = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aAudioOverload", "Any Proc. Overload", device, mapAccessAlarms);
        for (int i = 0; i < logID_Ch.length; i++) {
            logID_Ch[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_CH_STATUS[i], LEX.TITLE_CH_SILENCE[i], device, mapAccessAlarms);
            logID_ChOV[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(OVRLOAD_PROC[i], LEX.TITLE_CH_OVERLOAD[i], device, mapAccessAlarms);
        }
        logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", LEX.GenericTitles[246], device, mapAccessAlarms);
        csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device, mapAccessAlarms);
        formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device, mapAccessAlarms);
        logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247], device, mapAccessAlarms);
        logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248], device, mapAccessAlarms);
        for (int i = 0; i < log_Test.length; i++) {
            log_Test[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_TEST_KEYS[i], "Test On AES " + (i + 1), device, mapAccessAlarms);
        }
        for (int i = 0; i < ch_procMute.length; i++) {
            ch_procMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i], LEX.TITLE_CH_PROC_MUTE[i], device, mapAccessAlarms);
        }
        for (int i = 0; i < 8; i++) {
            logID_MixerMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS[i], LEX.TITLE_CH_MUTE_MIXER[i], device, mapAccessAlarms);
        }

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        alarmGrp.addAlarmGroup(grpCarrier);
        grpCarrier.addLeafAlarm(logID_NoSignal);
        grpCarrier.addLeafAlarm(formatTextAlarm);
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        alarmGrp.addAlarmGroup(grpRef);
        grpRef.addLeafAlarm(logID_NoRef);
        grpRef.addLeafAlarm(logID_RefMismatch);
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        alarmGrp.addAlarmGroup(grpTest);
        grpTest.addLeafAlarm(logID_Test);
        // Only the four AES test alarms in log_Test go under GRP_TEST.
        for (int i = 0; i < 4; i++) {
            grpTest.addLeafAlarm(log_Test[i]);
        }
        ServiceAlarmGroup grpProc = new ServiceAlarmGroup("GRP_PROC", LEX.GenericAlarmGroupNames[28]);
        alarmGrp.addAlarmGroup(grpProc);
        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        ServiceAlarmGroup grpInST = new ServiceAlarmGroup("GRP_IN_ST", "CH. Silence");
        ServiceAlarmGroup grpProcMute = new ServiceAlarmGroup("GRP_PROC_MUTE", "Proc. Mute");
        ServiceAlarmGroup grpOvproc = new ServiceAlarmGroup("GRP_OV_PROC", LEX.GenericAlarmGroupNames[16]);
        grpProc.addAlarmGroup(grpAudioProcGrpPres);
        grpProc.addAlarmGroup(grpInST);
        grpProc.addAlarmGroup(grpProcMute);
        grpProc.addAlarmGroup(grpOvproc);
        grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp1);
        grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp2);
        grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp3);
        grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp4);
        grpAudioProcGrpPres.addLeafAlarm(logID_Deembed1);
        grpAudioProcGrpPres.addLeafAlarm(logID_Deembed2);
        for (int i = 0; i < logID_Ch.length; i++) {
            grpInST.addLeafAlarm(logID_Ch[i]);
        }
        grpOvproc.addLeafAlarm(logID_OverloadGlobal);
        for (int i = 0; i < logID_ChOV.length; i++) {
            grpOvproc.addLeafAlarm(logID_ChOV[i]);
        }
        for (int i = 0; i < ch_procMute.length; i++) {
            grpProcMute.addLeafAlarm(ch_procMute[i]);
        }

        ServiceAlarmGroup grpMixer = new ServiceAlarmGroup("GRP_MIX", LEX.GenericAlarmGroupNames[30]);
        alarmGrp.addAlarmGroup(grpMixer);
        for (int i = 0; i < 8; i++) {
            grpMixer.addLeafAlarm(logID_MixerMute[i]);
        }
        ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
        alarmGrp.addAlarmGroup(grpCS);
        grpCS.addLeafAlarm(logID_CardSystem);
        grpCS.addLeafAlarm(logID_a1Presence);
        grpCS.addLeafAlarm(logID_a2Presence);
        grpCS.addLeafAlarm(csTextAlarm);
        // The LED alarm is made without the map, so it is added to mapAccessAlarms by hand below.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        // The same group object is also copied into profile extras under this key.
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    protected int serviceVersion;

    /**
     * This is deliberately empty, so channel selections are not checked for this card.
     */
    protected void checkChannelSelections(int valIs, String chInfoKey, HashMap exMap) {

    }

    protected int checkChannelVal(int abusVal, int hardVal) {
        // Values above 7 fall back to 0, which keeps results within the mixer's 0 to 7 range.
        // Negative values pass through unchanged, and abusVal is ignored.
        return hardVal > 7 ? 0 : hardVal;

    }

    protected int getMaxChannelMixer(int abusVal) {
        return 7;
    }

    protected OverallStatusSupportedAlarm logID_NoSignal, logID_RefMismatch, logID_NoRef, logID_NoAudGrp1, logID_NoAudGrp2, logID_NoAudGrp3, logID_NoAudGrp4, logID_Test, logID_CardSystem, logID_OverloadGlobal;
    protected StatusLogAlarm csTextAlarm, formatTextAlarm;
    protected OverallStatusSupportedAlarm[] logID_Ch = new OverallStatusSupportedAlarm[8]
            , logID_ChOV = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4]; // test on aes
    private OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[8]; // mute on channel
    private OverallStatusSupportedAlarm logID_a1Presence, logID_a2Presence;
    private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8]; // audio mixer mute
    protected OverallStatusSupportedAlarm logID_Deembed1, logID_Deembed2;

    private byte[] meterBytes;


    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    /**
     * This starts at -1, so the line grabber is left out of profiles and copies until the value
     * becomes 1.
     */
    private int scopeOption_val = -1;


}
