package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;

/**
 * Service Control Class
 */
public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface, MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener, MSBRelationInterface, MSBAdapterParent {

    /**
     * translateAlm moves raw bit i to bit ALM_BIT_POS[i]. Bits 0..3 land on 0,2,4,6 and bits 4..7
     * land on 1,3,5,7.
     */
    static int[] ALM_BIT_POS = new int[]{0,4,1,5,2,6,3,7};
    private static final int[] PARAM_IDX = new int[43];
    /**
     * The extra last slot is the "whole table done" flag checked by checkForProbeParametersReady,
     * not a parameter.
     */
    private boolean[] alarmParametersReadyIn1 = new boolean[PARAM_IDX.length+1];
    private boolean[] alarmParametersReadyIn2 = new boolean[PARAM_IDX.length+1];
    /**
     * The first 59 entries are level indexes and the last one is the completion flag.
     */
    private boolean[] alarmLevelsReady = new boolean[60];
    private boolean checkCompleteInProgress;
    private ProbeParametersTimer probeParametersTimer;
    private int[] workingFormat = new int[]{-1,-1};
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    private byte[] meterBytes;
    private byte firstMeterByte;
    private int dynamicAlmEnabled = -1;
    private int meterFreqVal = -1;
    private int[] meterStatus = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
    private byte[] meterStatusUser = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    private int[] freqMillis = new int[]{-1,-1};
    private String[] audioTokens;
    private HashMap dataToSave = new HashMap();
    private boolean prossPostInitInProgress;
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[16];
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[16];
    private boolean[] tramitterStarted = new boolean[]{false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false};
    private byte[] thBytes;
    private int[] enableCH = new int[]{0,0,0,0};
    private boolean waitThumbnailMessage;

    class ProbeParametersTimer implements MillisCountTimerClient {
    	boolean stopped = false;
    	ProbeParametersTimer() {
            MillisCountTimer.register(this,1);
        }
        public void timeout(int idx) {
            checkForProbeParametersReady();
        }
        void startCount() {
            MillisCountTimer.startCount(this,0,1000);
        }
        void stopCount() {
            MillisCountTimer.stopCount(this,0);
        }
        /**
         * Unregisters only once, so repeated calls are harmless.
         */
        void stop() {
        	if (!stopped) {
        		MillisCountTimer.unregister(this);
        		stopped = true;
        	}
        }
    }

    /**
     * Joins two bytes big-endian and sign-extends bit 15, so 0xFF,0xFE gives -2 and 0x01,0x00
     * gives 256.
     */
    private static int getVal(byte msb,byte lsb) {
        int tmp = 0;
        tmp |= ((msb & 0xff)<<8);
        tmp |= (lsb & 0xff);
        if ((tmp & 0x8000) != 0)
            tmp = -((~tmp & 0xffff)+1);
        return tmp;
    }    
    
    /**
     * Reads bits 1..2 and caps the result at 2, so raw 0x06 gives 2.
     */
    private static byte getLevel(byte raw) {
        int en = ((raw>>1)&3);
        if (en > 2) en = 2;
        return (byte)en;
    }
    
    /**
     * Reads bits 4..5, giving 0..3.
     */
    private static byte getLed(byte raw) {
        int en = (byte)((raw>>4)&3);
        return (byte)en;
    }
    
    /**
     * Writes the low 16 bits big-endian. Higher bits are dropped.
     */
    protected byte[] setBytes(int val) {
        byte[] result = new byte[2];
        result[0] = (byte)((val>>8)&0xff);
        result[1] = (byte)(val&0xff);
        return result;
    }
    
    /**
     * Raw values 1..59 map to 0..58 and raw 129..152 map to 59..82; raw 0, 60..128 and anything
     * above 152 all map to 0. For example, raw 130 gives 60.
     */
    private static int getInterval(byte raw) {
        int tmp = raw & 0xff;
        if (tmp >= 129 && tmp <=152)
            tmp= tmp -129+60;
        else if ((tmp>59 && tmp<129)||tmp > 152)
            tmp= 1;
        tmp = tmp -1;
        if (tmp <0) tmp = 0;
        return tmp;
    }
    
    /**
     * Inverse of getInterval for 0..82. Values up to 58 become 1..59, and 59 and above jump into
     * the 129 range, so 60 is sent as 130.
     */
    private static int setInterval(int interval) {
        interval++;
        if (interval>59)
            interval= interval-60+129;
        return interval;
    }

    /**
     * Runs on each one-second timer tick. Each call requests only the first unready entry of the
     * first unfinished table and then returns, so the tables are filled strictly in order: input
     * 1, input 2, then levels. This method never marks individual entries as ready; it only sets
     * the completion flag in each table's last slot once no entry is missing.
     */
    private void checkForProbeParametersReady() {
        if (!alarmParametersReadyIn1[alarmParametersReadyIn1.length-1]) {
            int idxAlarm = -1;
            for (int i=0; i< alarmParametersReadyIn1.length-1; i++) {
                if (!alarmParametersReadyIn1[i]) {
                    idxAlarm = i;
                    break;
                }
            }
            if (idxAlarm != -1) {
                enterGetProcess();
                sendInputMessage(0,idxAlarm);
                return;
            } 
            alarmParametersReadyIn1[alarmParametersReadyIn1.length-1] = true;
        }

        if (!alarmParametersReadyIn2[alarmParametersReadyIn2.length-1]) {
            int idxAlarm = -1;
            for (int i=0; i< alarmParametersReadyIn2.length-1; i++) {
                if (!alarmParametersReadyIn2[i]) {
                    idxAlarm = i;
                    break;
                }
            }
            if (idxAlarm != -1) {
                enterGetProcess();
                // Input 2 is addressed by 64 in the input byte, where input 1 uses 0.
                sendInputMessage(64,idxAlarm);
                return;
            } 
            alarmParametersReadyIn2[alarmParametersReadyIn2.length-1] = true;
        }
        
        if (!alarmLevelsReady[alarmLevelsReady.length-1]) {
            int idxAlarm = -1;
            for (int i=0; i< alarmLevelsReady.length-1; i++) {
                if (!alarmLevelsReady[i]) {
                    idxAlarm = i;
                    break;
                }
            }
            if (idxAlarm != -1) {
                enterGetProcess();
                sendLevelMessage(idxAlarm);
                return;
            } 
            alarmLevelsReady[alarmLevelsReady.length-1] = true;
        }
        
        // When every table is complete, the timer is unregistered and dropped, so a later
        // enterGetProcess builds a new one.
        checkCompleteInProgress = false;
        if (probeParametersTimer != null) {
        	probeParametersTimer.stop();
        	probeParametersTimer = null;
        }
     }

    private void enterGetProcess() {
        checkCompleteInProgress = true;
        if (probeParametersTimer == null)
            probeParametersTimer = new ProbeParametersTimer();
    }

    /**
     * Across these commands, the command code equals the first two message bytes read big-endian,
     * e.g. 19,32 is 4896 = 0x1320.
     */
    private void sendInputMessage(int input,int idxAlarm) {
        byte[] msg = new byte[] {19,32,(byte)input,(byte)PARAM_IDX[idxAlarm]};
        probeParametersTimer.startCount();
        setCommand(4896, msg, "GET_PROBE_PARAM", true);
    }

    private void sendLevelMessage(int idxAlarm) {
        byte[] msg = new byte[] {17,27,(byte)idxAlarm};
        probeParametersTimer.startCount();
        setCommand(0x111b, msg, "GET_PROBE_PARAM", true);
    }

    /**
     * 0 maps to 0, 1 maps to 1, -1 maps to 2, and any other value maps to 3.
     */
    private static int convertLogToStatus(int log) {
        if (log == 0)
            return 0;
        else if (log ==1)
            return 1;
        else if (log ==-1)
            return 2;
        return 3;
    }
    
    /**
     * Firmware actions answer with the next code: 100 returns the version with 101 and 102 returns
     * 103. For 105, the answer is 106 if the write failed, 107 while it is pending and 108 once it
     * is done.
     */
    public Object getParameter(Object paramID) {
        if (paramID instanceof Integer) {
            int x = ((Integer)paramID).intValue();
            if (x == 1000) {
                return new Integer(super.getProgressPercentage());
            } 
        } else if (paramID instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData)paramID;
            if (fdata.actionType == 100) {
            	fdata = new MTFirmwareData(majorVersion,middleVersion,minorVersion,101);
            	return fdata;
            }  else if (fdata.actionType == 102) {
            	fdata = new MTFirmwareData(103);
            	return fdata;
            } else if (fdata.actionType == 105) {
               int x = 105;
               if (writeProfileFailed)
                    x = 106;
               else if (waitForWritingProfile)
                    x = 107;
               else
                    x = 108;
            	return new MTFirmwareData(x);
            }  
        } else if (paramID instanceof MTProfileData) {
        	return getProfileData((MTProfileData)paramID);
        } else if (paramID.equals("dLongID"))
            return data.token;
        return super.getParameter(paramID);
    }

    protected void changeParam(String key,boolean b,String n,HashMap map) {
        MTParameter x = ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
        // The map is left untouched when changeParamInfo returns null.
        if (x !=null)
            map.put(key,x);
        
    }

    /**
     * Unknown preset IDs return null without sending anything. pData must exist before the command
     * is sent, because the reply handlers write into it.
     */
    private MTProfileData getProfileData(MTProfileData param) {
        byte[] msg;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            msg = new byte[] {0,20};
        } else {
            msg = new byte[] {17,53,0};
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = 0;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = 1;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = 2;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = 3;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = 4;
            } else {
                return null;
            }
        }
        waitForProfile = true;
        int counter = 0;
        pData = new MTProfileData(param.presetID,null);
        // The 15 s receive timeout matches the wait loop below, which runs 30 rounds of 500 ms. It
        // is put back to 3000 afterwards.
        TIMEOUT_ON_RECEIVE = 15000;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            setCommand(0x14, msg, "PROFILE_GET", true);
        else
        	setCommand(0x1135, msg, "PROFILE_GET", true);
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (thBytes != null) {
                byte[] x = new byte[thBytes.length+1];
                System.arraycopy(thBytes,0,x,0,thBytes.length);
                // One extra byte follows the thumbnail bytes: bit 0 holds enableCH[0] and bit 1
                // holds enableCH[1]. setThumbnail_Copy reads it back the same way.
                x[thBytes.length] = (byte)((enableCH[0]) |(enableCH[1]<<1));
                extra.put("vThumb_M",x);
            } 
            if (meterBytes != null) {
                extra.put("aMeter_E",meterBytes);
            } 
            extra.put("aMeter_AES",meterStatusUser);
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup",alarmGrp);
            }
            pData.parameters = extra;
        }
        synchronized (waitProfileObject) {
            // The loop re-checks the flag after every wait, so an early wake-up does not end it.
            // On timeout, pData is returned with its data still unset.
            while (waitForProfile && counter++ < 30) {
                try {
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    log.error("getProfileData", e );
                }
            }
        }
        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }


    private boolean _0015(MTDensiteCommand message,HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        pData.data = message.message;
        synchronized (waitProfileObject) {
            waitForProfile= false;
        }
        return false;
    }
    
    private boolean _1136(MTDensiteCommand message,HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        // The first byte of the reply is dropped. The other reply handler keeps the whole message.
        byte[] trimmed = new byte[message.message.length-1];
        System.arraycopy(message.message,1,trimmed,0,message.message.length-1);
        pData.data = trimmed;
        synchronized (waitProfileObject) {
            waitForProfile= false;
        }
        return false;
    }

    

    /**
     * Unknown user presets return before the failure flag or receive timeout is touched.
     */
    private void setProfileData(MTProfileData param) {
        byte[] newData = (byte[])(byte[])param.data;
        byte[] msg;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            msg = new byte[newData.length+4];
            msg[0] = 0;
            msg[1] = 22;
            msg[2] = 0;
            msg[3] = (byte) 0x3E;
            System.arraycopy(newData,0,msg,4,newData.length);
        } else {
            msg = new byte[newData.length+3];
            msg[0] = 17;
            msg[1] = 55;
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = 0;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = 1;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = 2;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = 3;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = 4;
            } else {
                return;
            }
            System.arraycopy(newData,0,msg,3,newData.length);
        }
        TIMEOUT_ON_RECEIVE = 15000;
        // The failure flag is cleared before waiting, so the status reported for action 105
        // reflects only this write.
        writeProfileFailed = false;
        waitForWritingProfile = true;
        initMajorLoad();
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        	setCommand(0x16, msg, "PROFILE_SET", false);
        else
        	setCommand(0x1137, msg, "PROFILE_SET", false);
        int counter = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && counter++ < 30) {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    log.error("setProfileData", e );
                }
            }
            TIMEOUT_ON_RECEIVE = 3000;
            // If no acknowledgement clears the flag within about 15 s, the write is reported as
            // failed. Extra parameters are applied only after an acknowledged write of the current
            // profile.
            if (waitForWritingProfile) {
                writeProfileFailed = true;
            } else {
                if (param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                    setExtraProfileParameters((HashMap)param.parameters);
            }
        }
    }

    private void setExtraProfileParameters(HashMap params) {
        byte[] thumb = (byte[])(byte[])params.get("vThumb_M");
        if (thumb != null)
            setThumbnail_Copy(thumb);
        byte[] meterStatusUserTmp = (byte[])(byte[])params.get("aMeter_AES");
        if (meterStatusUserTmp != null) {
            // Transmitters are started or closed only for entries that differ from the current
            // state. The array must hold at least 16 entries.
            for (int i=0; i< 16; i++) {
                if (meterStatusUserTmp[i] != meterStatusUser[i]) {
                    if (meterStatusUserTmp[i] == 0)
                        closeTransmitter(i);
                    else
                        startTransmitter(i);
                }
            }
            meterStatusUser = meterStatusUserTmp;
        }
        saveAlmData();
        synchronized (ServiceStateTable) {
            for (int i=0; i< 16; i++) {
                ServiceStateTable.put(METER_ENABLED[i],ServiceConstants.IntegerParams[meterStatusUser[i]]);
            }
        }
        notifyProxy();
        thumb = (byte[])(byte[])params.get("aMeter_E");
        if (thumb != null)
            setMeter_Copy(thumb);
        ServiceAlarmGroup alarmGrp = (ServiceAlarmGroup)params.get("dServiceAlarmGroup");
        copyAlarmGroup(alarmGrp, null);
    }
    
    private void setThumbnail_Copy(byte[] data) {
        byte[] msg = new byte[7];
        msg[0] = 16;
        msg[1] = 2;
        // The last byte of data is the enable-bit byte, not payload, so at most 5 payload bytes
        // fit after the 2 header bytes.
        System.arraycopy(data,0,msg,2,data.length-1);
        waitThumbnailMessage = true;
        for (int i=0; i<2; i++)
            enableCH[i] = ((data[data.length-1] &(1<<i)) == 0) ? 0 : 1; 
        setCommand(0x1002, msg, "vThumb_M", false);
        
    }

    private void setMeter_Copy(byte[] data) {
        byte[] msg = new byte[4];
        msg[0] = 16;
        msg[1] = -94;
        msg[2] = data[0];
        msg[3] = data[1];
        setCommand(4258, msg, "aMeter_E", false);
    }

    protected void ackReception() {
        synchronized (waitWritingProfileObject) {
            if (waitForWritingProfile) {
                waitForWritingProfile = false;
            }
        }
    }
    

    /**
     * For example, raw 0x03 sets bits 0 and 4, giving 0x11.
     */
    private byte translateAlm(int raw) {
        byte result = (byte)0;
        for (int i=0; i<8; i++) {
            int bit = ((raw >> i) &1);
            if (bit == 1)
                result = (byte)(result |(1<<ALM_BIT_POS[i]));
        }
        return result;
        
    }

    /**
     * The alarm-group bits of byte 0 are reordered by translateAlm, and each resulting bit is one
     * meter's on/off state.
     */
    private boolean _10A1(byte[] data,HashMap exMap) {
        
        meterBytes = data;
        firstMeterByte = translateAlm(data[0]);
        int val;
        boolean isChanged = false;
        for (int i=0; i<8; i++) {
            val = (((firstMeterByte) &(1<<i)) == 0) ? 0 : 1;
            if (meterStatus[i] != val) {
                meterStatus[i] = val;
                isChanged = true;
            }
        }
        int v = meterBytes[1];
        v = getGetFreq(v);
        if (meterFreqVal != v) {
            meterFreqVal = v;
            isChanged = true;
            exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
        }
        updateRalmTiming();
        v = (((meterBytes[1]) &0x80) == 0) ? 0 : 1;
        if (dynamicAlmEnabled != v) {
            dynamicAlmEnabled = v;
            exMap.put("dDynamicAlmEnabled", ServiceConstants.IntegerParams[dynamicAlmEnabled]);
            isChanged = true;
        }
        // Clearing bit 7 in meterBytes leaves only the rate in the byte that setMeter_Copy later
        // sends back.
        if (dynamicAlmEnabled == 1)
            meterBytes[1] = (byte)(meterBytes[1]&(0x7f));
        if (isChanged) 
            saveAlmData();
        return true;
    }

    
    /**
     * Meter idx drives the transmitter pair 2*idx and 2*idx+1, so meter 7 uses transmitters 14 and
     * 15.
     */
    private void processAlmActivation(int idx,HashMap exMap) {
        if (meterStatus[idx] == 0) {
            sendProxyMessage("ALM_DYNAMIC_STATE",new Object[] {"Closing ALM In progress",Boolean.TRUE},null);
            closeTransmitter(idx*2);
            closeTransmitter(idx*2+1);
            sendProxyMessage("ALM_DYNAMIC_STATE",new Object[] {"Finished",Boolean.FALSE},null);
        } else {
            sendProxyMessage("ALM_DYNAMIC_STATE",new Object[] {"Starting ALM In progress",Boolean.TRUE},null);
            startTransmitter(idx*2);
            startTransmitter(idx*2+1);
            sendProxyMessage("ALM_DYNAMIC_STATE",new Object[] {"Starting ALM In progress",Boolean.FALSE},null);
        }
    }

    /**
     * An empty slot is a no-op. The transmitter is stopped before it is disposed.
     */
    void closeTransmitter(int idx) {
		try {
		    if (transmitter[idx] != null) {
		    	transmitter[idx].stop();
		    	transmitter[idx].dispose();
		    	transmitter[idx] = null;
		        tramitterStarted[idx] = false;
		    }
		} catch (Exception ex) {
			log.error("startTransmuitter",ex);
		}
    }

    void startTransmitter(int idx) {
		try {
			meterStream[idx] = new MTAudioMeterDataStream(this);
			transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx],meterStream[idx]);
			transmitter[idx].init();
			transmitter[idx].start();
			tramitterStarted[idx] = true;
		} catch (Exception ex) {
			log.error("startTransmuitter",ex);
		}

    }

    private void updateRalmTiming() {
        updateRalmTiming(0);
        updateRalmTiming(1);
}
    
    /**
     * Converts the rate byte to milliseconds. 16.67 is about 1000/60, so raw 15 gives 250 ms on a
     * 60 Hz format and 300 ms otherwise.
     */
    private void updateRalmTiming(int input) {
        if (meterBytes != null) {
            if (is60Hz(input)) {	
                freqMillis[input] = (int)(meterBytes[1]*16.67);
            } else {
                freqMillis[input] = (int)(meterBytes[1]*20.0);
            }
        }
    }
    
    /**
     * Format codes 0, 2, 4, 6 and 10 count as 60 Hz. Any other code, including the unset -1, uses
     * the 20 ms period.
     */
    private boolean is60Hz(int input) {
        return (workingFormat[input] == 0 ||
        workingFormat[input] == 2 || 
        workingFormat[input] == 4 ||
        workingFormat[input] == 6 ||
        workingFormat[input] == 10
        );
    }

    /**
     * Nothing is persisted until all data is ready, or while post-init processing runs.
     */
    private void saveData() {
        if (!allDataReady || prossPostInitInProgress) return;
        LatchUtilities.writePresistantData(
        		data.token, dataToSave);
    }
    
    private void activateMeter(int meterEn,int meterFr) {
        // Frequency choices outside 0..2 are ignored, and no command is sent.
        if (meterFr < 0  || meterFr > 2) return;
        meterFr = getSetFreq(meterFr);
        byte[] msg = new byte[4];
        msg[0] = 16;
        msg[1] = -94;
        msg[2] = (byte)meterEn;
        msg[3] = (byte)meterFr;
        setCommand(4258, msg, "aMeter_E", false);
        
    }

    /**
     * Maps the UI choice to the hardware rate: 0 to 20, 1 to 15, 2 to 10.
     */
    private int getSetFreq(int soft) {
        if (soft == 0)
            return 20;
        if (soft == 1)
            return 15;
        return 10;
    }

    /**
     * Inverse by threshold: 10 or less gives 2, 11..15 gives 1, and above 15 gives 0, so raw 12
     * reads back as 1.
     */
    private int getGetFreq(int hard) {
        if (hard <=10)
            return 2;
        if (hard <=15)
            return 1;
        return 0;
    }

    public void addConsumer(MTRawDataConsumer mtrdc) {
    }

    public boolean isConsumer(MTRawDataConsumer mtrdc) {
        return false;
    }

    public void removeConsumer(MTRawDataConsumer mtrdc) {
    }
    
    private void setMeterEnabled_0(String type, Object val) {
        setMeterEnable(0,type,val);
    }


    private void setMeterEnabled_1(String type, Object val) {
        setMeterEnable(1,type,val);
    }

    private void setMeterEnabled_2(String type, Object val) {
     setMeterEnable(2,type,val);
    }

    private void setMeterEnabled_3(String type, Object val) {
        setMeterEnable(3,type,val);
    }
    
    
}
