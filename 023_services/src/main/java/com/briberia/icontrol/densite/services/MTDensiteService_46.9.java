package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;

public class MTDensiteService_46 extends MTDensiteCardService2 implements DEC1001_0046Interface,
                                                                          LumaChromaProcampListener,
                                                                          GenericControlParameterListener,
                                                                          MSBRelationInterface,
                                                                          Thumbnail_LineGrabber_Param_Listener, 
                                                                          MillisCountTimerClient, 
                                                                          MTRawDataProducer{

    /**
     * Stays -1 until set; only the value 1 enables line grabber handling.
     */
    private int scopeOption_val = -1;
        
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    
    
    private DensiteGPISupportedAlarm logID_NoSignal, logID_DetError, 
                                     logID_RefMismatch, logID_NoRef, 
                                     logID_Test;
    
    
    private StatusLogAlarm csTextAlarm, formatTextAlarm;
    private DensiteGPISupportedAlarm alarmCardSystem;
    
    private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm logID_a1Presence, logID_a2Presence;
    private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];

    
    private byte[] meterBytes;
    
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile; // first waits for acknowledge
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    
    
    private byte[][] alarmBytes = new byte[6][3];
    
    
    /**
     * Returns null for an unknown preset without sending anything. User presets map to index 0 to
     * 4 in the third request byte.
     */
    private MTProfileData getProfileData(MTProfileData param){
        byte[] msg;
        
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
            msg = new byte[] { 0x00, 0x14};
        } else {
            msg = new byte[] { 0x11, 0x35, 0x00};
            if(param.presetID.equals(MTProfileData.USER1_PROFILE)){
                msg[2] = 0x00;
            } else 
            if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
                msg[2] = 0x01;
            } else 
            if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
                msg[2] = 0x02;
            } else 
            if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
                msg[2] = 0x03;
            } else 
            if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
                msg[2] = 0x04;
            } else return null;
        }
        
        waitForProfile = true;
        int counter = 0;
        // A fresh result object is created per request, so stale data from an earlier read is
        // never returned.
        pData = new MTProfileData(param.presetID, null);
        TIMEOUT_ON_RECEIVE = 15000; // this command response time can be quite big
        
        // current profile is read directly from the card
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
            setCommand(0x14, msg, "PROFILE_GET", true);
        } else {
            // other profiles are read using another message
            setCommand(0x1135, msg, "PROFILE_GET", true);
        }
        

        // Extra params are retrieved not by reading them from the card. They are
        // taken from the already existing values within the service.
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
            HashMap extra = new HashMap();

            if(lgth != null)
                extra.put("vThumb_M", lgth.getThumbBytes());                

            if(meterBytes != null)
                extra.put("aMeter_E", meterBytes);

            // The line grabber is only included with scope option 1, matching the check in
            // setLineGrabber_Copy.
            if (scopeOption_val == 1 && lgth != null)
                extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
            
            if(alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);
            
            // set the extra parameters
            pData.parameters = extra;
            
        } 

        // we now wait
        synchronized (waitProfileObject) {
            // Nothing calls notify on this lock, so the loop polls the flag every 500 ms; at most
            // 30 polls bound the wait to 15 s, the same as the raised receive timeout.
            while (waitForProfile && counter++ < 30) {
                try {
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TIMEOUT_ON_RECEIVE = 3000; // reset timeout
        // After a timeout this still returns pData, whose data stays null, so callers must treat
        // null data as a failed read.
        return pData;
    }
    
    /**
     * Replies that arrive when no read is pending are ignored. The data is stored before the flag
     * is cleared so the waiter sees it once the flag is false.
     */
    private boolean _0015(MTDensiteCommand message, HashMap exMap){
        if(!waitForProfile) return false;
        pData.data = message.message;
        synchronized(waitProfileObject){
            waitForProfile = false;
        }
        return false;
    }
    
    /**
     * Drops the first reply byte before storing, so the reply must be at least one byte long.
     */
    private boolean _1136(MTDensiteCommand message, HashMap exMap){
        if(!waitForProfile) return false;
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        pData.data = c;
        synchronized(waitProfileObject){
            waitForProfile = false;
        }
        return false;
    }
    
    private void setProfileData(MTProfileData param) {
        byte[] newData = (byte[]) param.data;
        byte[] msg;

        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            // The current profile is sent with the four-byte header 0x00 0x16 0x00 0x20 followed
            // by the raw profile bytes.
            msg = new byte[newData.length + 4];
            msg[0] = 0x00;
            msg[1] = 0x16;
            msg[2] = 0x00;
            msg[3] = 0x20;
            System.arraycopy(newData, 0, msg, 4, newData.length);
        } else {
            // User profiles use 0x11 0x37 plus the preset index, USER1 to USER5 mapping to 0 to 4.
            msg = new byte[newData.length + 3];
            msg[0] = 0x11;
            msg[1] = 0x37;
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = 0x00;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = 0x01;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = 0x02;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = 0x03;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = 0x04;
            } else {
                // An unknown preset returns before anything is sent and leaves writeProfileFailed
                // unchanged.
                return;
            }
            System.arraycopy(newData, 0, msg, 3, newData.length);
        }

        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;
        
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            setCommand(0x16, msg, "PROFILE_SET", false);
        } else {
            setCommand(0x1137, msg, "PROFILE_SET", false);
        }
            
        int counter = 0;
        synchronized (waitWritingProfileObject) {
            // The wait is ended by ackReception on the first write acknowledge after the command;
            // the same 30 × 500 ms bound applies.
            while (waitForWritingProfile && counter++ < 30) {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
            
            TIMEOUT_ON_RECEIVE = 3000;
           
            // Still set means no acknowledge arrived within about 15 s; this is the only place
            // writeProfileFailed becomes true.
            if (waitForWritingProfile) {
                // the wait has timed out
                writeProfileFailed = true;
            } else {
                // set extra parameters
                if((param.parameters != null) 
                   && (param.presetID.equals(MTProfileData.CURRENT_PROFILE))){
                    setExtraProfileParameters(param.parameters);
                } 
            }
        }
    }
    
    private void setExtraProfileParameters(HashMap params){
        // separate the types of parameters:
        /* - video thumbnail
           - audio meter
           - line grabber
           - alarm group
        */
        
        String k;
        Iterator it = params.keySet().iterator();
        while(it.hasNext()){
            k = (String)it.next();
            
            if(k.equals("vThumb_M")){
                setThumbnail_Copy((byte[]) params.get(k));
                
            } else if(k.equals("aMeter_E")){
                setMeter_Copy((byte[]) params.get(k));                
                
            } else  if(k.equals("vLineGrabberEnable")){
                setLineGrabber_Copy((byte[]) params.get(k));
                
            } else  if(k.equals("dServiceAlarmGroup")){
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }
    
    /**
     * Data must hold at least four bytes, which are sent after the 0x10 0x02 header.
     */
    private void setThumbnail_Copy(byte[] data){
        byte[] msg = new byte[6];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[2] = data[0];
        msg[3] = data[1];
        msg[4] = data[2];
        msg[5] = data[3];

        setCommand(0x1002, msg, "vThumb_M", false);
    }
    
    /**
     * Data must hold at least two bytes, which are sent after the 0x10 0xA2 header.
     */
    private void setMeter_Copy(byte[] data){
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        msg[2] = data[0];
        msg[3] = data[1];
        
        setCommand(0x10A2, msg, "aMeter_E", false);
    }
    
    private void setLineGrabber_Copy(byte[] data){
        // Without scope option 1 nothing is sent, even if the saved profile contains line grabber
        // bytes.
        if(scopeOption_val == 1){
            byte[] msg = new byte[5];
        
            msg[0] = 0x10;
            msg[1] = (byte) 0x06;
            msg[2] = data[0];
            msg[3] = data[1];

            // the top bit of the third byte is always cleared
            msg[4] = (byte) (data[2] & 0x7f);
            
            setCommand(0x1006, msg, "vLineGrabberEnable", false);
            
        }
        
    }
    
    /*
     * Each time a "command write" ack is received, it calls this function
     * The idea is to use this command to check if a write operation 
     * has failed.
     */
    protected void ackReception() {
        // profile write
        synchronized(waitWritingProfileObject){
            // Any write acknowledge clears the flag, so it does not identify which command was
            // acknowledged.
            if(waitForWritingProfile){
                waitForWritingProfile = false;
            }
        }
    }
    
    private static HashMap mapAccessIndxAlarm;
    
    /**
     * These indices must match the case numbers in _111C and the rows of alarmBytes, and the keys
     * must match those given to initAlarms.
     */
    private static void initMapAccessIndxAlarm(){
        mapAccessIndxAlarm.put("avErrorIn", new Integer(0));
        mapAccessIndxAlarm.put("avRefMis", new Integer(1));
        mapAccessIndxAlarm.put("avRefPres", new Integer(2));
        mapAccessIndxAlarm.put("vVideoDetError", new Integer(3));
        mapAccessIndxAlarm.put("vTest", new Integer(4));
        
        mapAccessIndxAlarm.put("dCardSystemStatus", new Integer(5));
    }
    
    /**
     * Handles the alarm configuration reply: the first byte is the alarm index 0..5, and any other
     * index is ignored and returns false.
     */
    private boolean _111C(byte[] m, HashMap exMap){
        if(m[0] < 0 || m[0] > 5) return false;
        
        // The whole reply is kept so setLedLevel can reuse its first three bytes, so a reply must
        // be at least three bytes long.
        alarmBytes[m[0]] = m;
        alarmCommandList.clear();
        
        
        // The second byte is passed through checkRange with bounds 0 and 2 before being applied to
        // the alarm.
        int val = checkRange(m[1], 0, 2);
        
        DensiteGPISupportedAlarm alarm = null;

        switch(m[0]){
            case 0: alarm = logID_NoSignal;
                break;
                
            case 1: alarm = logID_RefMismatch;
                break;
                
            case 2: alarm = logID_NoRef;
                break;
                
            case 3: alarm = logID_DetError;
                break;
                
            case 4: alarm = logID_Test;
                break;
                
            case 5: alarm = alarmCardSystem;
                break;
        }
        
        if(alarm != null)
            checkAlarmConfig(alarm, val, alarmCommandList);
        
        // Alarm commands are added to the outgoing map only once allDataReady is set; before that
        // the config is updated silently.
        if(allDataReady)
            ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
        
        return true;
    }

    private void initAlarms() {
        String device = "DEC-1001";

        logID_NoSignal = ServiceAlarmHandler.createGPIAlarm_Critical("avErrorIn", LEX.GenericLogTitles[0], device,
                                                                     mapAccessAlarms);
        logID_DetError = ServiceAlarmHandler.createGPIAlarm_Critical("vVideoDetError", LEX.GenericTitles[304], device,
                                                                     mapAccessAlarms);
        logID_RefMismatch = ServiceAlarmHandler.createGPIAlarm_Critical("avRefMis", LEX.GenericLogTitles[16], device,
                                                                        mapAccessAlarms);
        logID_NoRef = ServiceAlarmHandler.createGPIAlarm_Critical("avRefPres", LEX.GenericLogTitles[17], device,
                                                                  mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createGPIAlarm_Minor("vTest", LEX.GenericLogTitles[15], device,
                                                              mapAccessAlarms);
        alarmCardSystem = ServiceAlarmHandler.createGPIAlarm_Critical("dCardSystemStatus", LEX.GenericTitles[246],
                                                                      device, mapAccessAlarms);

        csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device,
                                                          mapAccessAlarms);
        formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device,
                                                              mapAccessAlarms);

        logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247],
                                                                                 device, mapAccessAlarms);
        logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248],
                                                                                 device, mapAccessAlarms);

        // AUD_MUTE_MIX_KEYS and LEX.TITLE_CH_MUTE_MIXER must hold at least eight entries.
        for (int i = 0; i < 8; i++) {
            logID_MixerMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS[i],
                                                                                      LEX.TITLE_CH_MUTE_MIXER[i], device, mapAccessAlarms);
        }

        for (int i = 0; i < log_Test.length; i++) {
            log_Test[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_TEST_KEYS[i],
                                                                            "Test On AES " + (i + 1), device, mapAccessAlarms);
        }

        // alarm tree
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

        ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
        ServiceAlarmGroup grpMixer = new ServiceAlarmGroup("GRP_MIX", LEX.GenericAlarmGroupNames[30]);

        alarmGrp.addAlarmGroup(grpCarrier);
        alarmGrp.addAlarmGroup(grpRef);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMixer);
        alarmGrp.addAlarmGroup(grpCS);

        grpCarrier.addLeafAlarm(logID_NoSignal);
        grpCarrier.addLeafAlarm(logID_DetError);
        grpCarrier.addLeafAlarm(formatTextAlarm);

        grpRef.addLeafAlarm(logID_NoRef);
        grpRef.addLeafAlarm(logID_RefMismatch);

        grpTest.addLeafAlarm(logID_Test);

        grpCS.addLeafAlarm(alarmCardSystem);
        grpCS.addLeafAlarm(logID_a1Presence);
        grpCS.addLeafAlarm(logID_a2Presence);
        grpCS.addLeafAlarm(csTextAlarm);

        for (int i = 0; i < 8; i++) {
            grpMixer.addLeafAlarm(logID_MixerMute[i]);
        }

        for (int i = 0; i < 4; i++) {
            grpTest.addLeafAlarm(log_Test[i]);
        }

        // The LED status alarm hangs directly under the root group, and it is registered in
        // mapAccessAlarms by hand.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }

    /**
     * Disabling sends level 0; enabling resends the alarm's configured level converted to the card
     * value.
     */
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        byte level = 0;

        if (enabled) {
            level = MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel());
        }

        setLedLevel(alarm, level);
    }

    /**
     * Rows of alarmBytes and the cases in _111C share this 0..5 indexing, so a key with no entry
     * here sends nothing.
     */
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());

        if (index != null) {
            byte[] msg = new byte[5];
            msg[0] = 0x11;
            msg[1] = 0x1D;

            // the first three bytes are exactly the 
            // same in the packet
            System.arraycopy(alarmBytes[index.intValue()], 0,
                             msg, 2, 3);

            msg[3] = level;
            setCommand(0x111D, msg, alarm.getKey(), false);
        }
    }
}
