package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HLP1801_0114Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_114 extends MTDensiteCardService2 implements HLP1801_0114Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
    
    private HashMap dataToSave = new HashMap();
    
    private byte[] meterBytes;
    private int[] freqMillis = new int[] {-1, -1};
    private int[] inStatus = new int[] {-1, -1};
    private int[] inFormat = new int[] {-1, -1};
    
    /**
     * The -1 values never match a reply, so the first status reports every probe setting.
     */
    private int probe_en[] = new int[] {-1, -1, -1, -1};
    private int probe_val[] = new int[] {-1, -1, -1, -1};
    private int probe_dur[] = new int[] {-1, -1, -1, -1};
    private int probe_reset[] = new int[] {-1, -1, -1, -1};
    
    /**
     * 16 lipsync channels, each 10 bytes holding five 16-bit values.
     */
    byte[][] lipsyncBytesAudio = new byte[16][10];
    int globalLipsyncStatus = -1;
    AudioLipsync[] audioObjects;
    private OverallStatusSupportedAlarm[] logLipsyncStatus = new OverallStatusSupportedAlarm[16];
    /**
     * -10 differs from every value processLipsyncAlarm can store, so the first evaluation always
     * dispatches.
     */
    private int[] logLipsyncStatus_val = new int[] {-10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10};
    private StatusLogAlarm[] logLipsyncDelay = new StatusLogAlarm[16];
    private static final int ALARM_VALS[];
    
    private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[4];
    private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[4];
    private boolean tramitterStarted[] = new boolean[] {false, false, false, false};
    
    private int meterFreqVal = -1;
    /**
     * -1 marks "no reply yet", so the first reply is treated as a transition.
     */
    private int meterStatus[] = new int[] {-1, -1, -1, -1};
    
    private String audioTokens[];
    
    private byte[] lipsyncStatusBytes;
    
    private void setLipsyncZone(String message, int conferenceInput, String id, Object val) {
        // val must hold at least four ints. They fill bytes 3..10 of the frame.
        int tmp[] = (int[])val;
        byte[] zone = new byte[11];
        zone[0] = (byte)0x16;
        zone[1] = (byte)0x12;
        zone[2] = (byte)conferenceInput;
        for (int i = 0; i < 4; i++) {
            splitInto2Bytes(tmp[i], zone, 3+i*2);
        }
        setCommand(5650, zone, message, false);
    }

    private boolean _1221(byte[] aBytes, Map exMap) {
        // Expects 10 bytes: a zero lead byte, a zone selector (0 for zone 1, anything else for
        // zone 2), then four 16-bit values.
        if (aBytes.length == 10 && aBytes[0] == 0x00) {
            int rez[] = new int[] {mergeBytes(aBytes[2], aBytes[3]),
                    mergeBytes(aBytes[4], aBytes[5]),
                    mergeBytes(aBytes[6], aBytes[7]),
                    mergeBytes(aBytes[8], aBytes[9])
            };
            exMap.put(aBytes[1] == 0x00 ? "freezeBlackZone1" : "freezeBlackZone2", new MTParameter(rez, 1, true, 1));
        }
        // Returns true whether or not the frame matched.
        return true;
    }
    
    // Big-endian: b1 is the high byte, b2 the low byte
    private int mergeBytes(byte b1, byte b2) {
        return (((int)b1) & 0xff) << 8 | (((int)b2) & 0xff);
    }

    private static void splitInto2Bytes(int tmp, byte[] message, int i) {
        // Big-endian: the high byte goes to i and the low byte to i+1. For example, 0x0123 gives
        // 0x01, 0x23. Bits above 16 are dropped.
        message[i + 1] = (byte)(tmp & 0xff);
        tmp = tmp >> 8;
        message[i] = (byte)(tmp & 0xff);
    }

    public void setZone1(String key, Object val) {
        setZone("freezeBlackZone1", 0, key, val);
    }

    public void setZone2(String key, Object val) {
        setZone("freezeBlackZone2", 1, key, val);
    }

    private void setZone(String message, int conferenceInput, String id, Object val) {
        // val must hold at least four ints. They fill bytes 4..11 of the frame.
        int tmp[] = (int[])val;
        byte[] zone = new byte[12];
        zone[0] = (byte)0x12;
        zone[1] = (byte)0x22;
        zone[2] = 0;
        zone[3] = (byte)conferenceInput;
        for (int i = 0; i < 4; i++) {
            splitInto2Bytes(tmp[i], zone, 4+i*2);
        }
        setCommand(4642, zone, message, false);
    }

    /**
     * Probe slots: 0 is freeze and 1 is black on input 1; 2 is freeze and 3 is black on input 2.
     * LogOp is 0 for freeze and 1 for black.
     */
    public void setFreezeEn1(String key, Object val) {
        setEnable(0, 0, 0, key, val);
    }

    public void setFreezeEn2(String key, Object val) {
        setEnable(2, 0, 1, key, val);
    }

    public void setBlackEn1(String key, Object val) {
        setEnable(1, 1, 0, key, val);
    }

    public void setBlackEn2(String key, Object val) {
        setEnable(3, 1, 1, key, val);
    }
    
    public void setEnable(int probeNo, int LogOp, int conferenceInput, String key, Object val) {
        int rez = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), probe_en[probeNo], 0, 1);
        // Integer.MAX_VALUE from the parser means nothing is sent.
        if (rez == Integer.MAX_VALUE) return;
        setProbingMsb(PROBE_EN[probeNo], probeNo, conferenceInput, LogOp, rez, 4);
    }

    // Sends the full probe settings, with the byte at 'index' replaced by the new value
    private void setProbingMsb(String message, int probeNo, int conferenceInput, int LogOp, int val, int index) {
        byte[] message0;
        message0 = new byte[8];
        message0[0] = (byte)0x10;
        message0[1] = (byte)0x22;
        message0[2] = (byte)conferenceInput;
        message0[3] = (byte)LogOp;
        message0[4] = (byte)probe_en[probeNo]; 
        message0[5] = (byte)probe_val[probeNo];
        // The device duration is one more than the stored value. _1021 subtracts the 1 and setDur
        // adds it back, so stored 0..89 travels as 1..90.
        message0[6] = (byte)(probe_dur[probeNo]+1);
        message0[7] = (byte)probe_reset[probeNo];
        message0[index] = (byte)val;
        setCommand(4130, message0, message, false);
    }

    public void setFreezeVal1(String key, Object val) {
        setFreezeVal(0, 0, 0, key, val);
    }
    
    public void setFreezeVal2(String key, Object val) {
        setFreezeVal(2, 0, 1, key, val);
    }

    public void setBlackVal1(String key, Object val) {
        setBlackVal(1, 1, 0, key, val);
    }
    
    public void setBlackVal2(String key, Object val) {
        setBlackVal(3, 1, 1, key, val);
    }
    
    public void setFreezeVal(int probeNo, int LogOp, int conferenceInput, String id, Object val) {
        int rez = DensiteByteParser.getNewIntVal(id, ((Integer)val).intValue(), probe_val[probeNo], 0, 2);
        if (rez == Integer.MAX_VALUE) return;
        setProbingMsb(PROBE_VAL[probeNo], probeNo, conferenceInput, LogOp, rez, 5);
    }

    public void setBlackVal(int probeNo, int LogOp, int conferenceInput, String id, Object val) {
        int rez = DensiteByteParser.getNewIntVal(id, ((Integer)val).intValue(), probe_val[probeNo], 0, 14);
        if (rez == Integer.MAX_VALUE) return;
        setProbingMsb(PROBE_VAL[probeNo], probeNo, conferenceInput, LogOp, rez, 5);
    }

    public void setFreezeDur1(String key, Object val) {
        setDur(0, 0, 0, key, val);
    }

    public void setFreezeDur2(String key, Object val) {
        setDur(2, 0, 1, key, val);
    }

    public void setBlackDur1(String key, Object val) {
        setDur(1, 1, 0, key, val);
    }
    
    public void setBlackDur2(String key, Object val) {
        setDur(3, 1, 1, key, val);
    }

    public void setDur(int probeNo, int LogOp, int conferenceInput, String id, Object val) {
        int rez = DensiteByteParser.getNewIntVal(id, ((Integer)val).intValue(), probe_dur[probeNo], 0, 89);
        if (rez == Integer.MAX_VALUE) return;
        setProbingMsb(PROBE_D[probeNo], probeNo, conferenceInput, LogOp, rez+1, 6);
    }
    
    public void setFreezeReset1(String key, Object val) {
        setReset(0, 0, 0, key, val);
    }
    
    public void setFreezeReset2(String key, Object val) {
        setReset(2, 0, 1, key, val);
    }
    
    public void setBlackReset1(String key, Object val) {
        setReset(1, 1, 0, key, val);
    }
    
    public void setBlackReset2(String key, Object val) {
        setReset(3, 1, 1, key, val);
    }

    public void setReset(int probeNo, int LogOp, int conferenceInput, String id, Object val) {
        int rez = DensiteByteParser.getNewIntVal(id, ((Integer)val).intValue(), probe_reset[probeNo], 0, 10);
        if (rez == Integer.MAX_VALUE) return;
        setProbingMsb(PROBE_RESET[probeNo], probeNo, conferenceInput, LogOp, rez, 7);
    }
    
    private boolean _1021(byte[] status, Map exMap) {
        if (status.length == 16) {
            int probeEn, time;
            for (int i = 0; i < 4; i++) {
                // Each probe owns a 4-byte block: enable in bit 0, value, duration+1, reset. This
                // is the same order setProbingMsb sends.
                probeEn = (status[i*4] & 0x01);
                if (probe_en[i] != probeEn) {
                    probe_en[i] = probeEn;
                    exMap.put(PROBE_EN[i], ServiceConstants.IntegerParams[probeEn]);
                    // The probing status is refreshed only once all data has arrived.
                    if (allDataReady) refreshProbingStatus(exMap);
                }
                time = checkRange(status[2 + i*4] - 1, 0, 89);
                if (probe_dur[i] != time) {
                    probe_dur[i] = time;
                    exMap.put(PROBE_D[i], ServiceConstants.IntegerParams[time]);
                }
                time = checkRange(status[3 + i*4], 0, 10);
                if (probe_reset[i] != time) {
                    probe_reset[i] = time;
                    exMap.put(PROBE_RESET[i], ServiceConstants.IntegerParams[time]);
                }
            }
            // freeze probes allow 0..2, black probes 0..14
            time = checkRange(status[1], 0, 2);
            if (probe_val[0] != time) {
                probe_val[0] = time; 
                exMap.put(PROBE_VAL[0], ServiceConstants.IntegerParams[time]);
            }
            time = checkRange(status[5], 0, 14);
            if (probe_val[1] != time) {
                probe_val[1] = time;
                exMap.put(PROBE_VAL[1], ServiceConstants.IntegerParams[time]);
            }
            time = checkRange(status[9], 0, 2);
            if (probe_val[2] != time) {
                probe_val[2] = time;
                exMap.put(PROBE_VAL[2], ServiceConstants.IntegerParams[time]);
            }
            time = checkRange(status[13], 0, 14);
            if (probe_val[3] != time) {
                probe_val[3] = time;
                exMap.put(PROBE_VAL[3], ServiceConstants.IntegerParams[time]);
            }
        }
        return true;
    }
    
    private boolean _10A1(byte[] data, HashMap exMap) {
        meterBytes = data;
        boolean isChanged = false;
        int status;
        for (int i = 0; i < 4; i++) {
            // Bit 7 is the enable bit and the low 7 bits are the zero-based source. Status stores
            // source+1, so 0 means off. This mirrors getMeterByte.
            status = (data[i]&0x80) == 0 ? 0:(data[i] & 0x7f) + 1;
            if (meterStatus[i] != status) {
                // The transmitter is only rebuilt when a meter turns on or off, or on the first
                // reply (-1). A change of source only updates the status.
                if (meterStatus[i] == 0 || status == 0 || meterStatus[i] == -1) {
                    meterStatus[i] = status;
                    processAlmActivation(i);
                } else meterStatus[i] = status;
                exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
                isChanged = true;
            }
        }
        // The reply carries the period, not the index: up to 10 gives 2, up to 15 gives 1,
        // anything larger gives 0. This is the inverse of getSetFreq.
        int v = data[4] & 0x7f;
        if (v <= 10) v = 2; 
        else if (v <= 15) v = 1; 
        else v = 0;
        if (meterFreqVal != v) {
            meterFreqVal = v;
            isChanged = true;
            exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
        }
        updateRalmTiming(0);
        updateRalmTiming(1);
        // meterBytes shares the incoming array, so this also changes data. The timing above must
        // read byte 4 before its top two bits are cleared here.
        meterBytes[4] = (byte)(meterBytes[4] & 0x3f);
        if (isChanged && allDataReady) {
            for (int i = 0; i < 4; i++) 
                dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(meterStatus[i]));
            dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
            saveData();
        }
        return isChanged;
    }
    
    private void processAlmActivation(int tmp) {
        try {
            if (meterStatus[tmp] == 0) {
                if (transmitter[tmp] != null) {
                    transmitter[tmp].stop();
                    transmitter[tmp].dispose();
                    transmitter[tmp] = null;
                    tramitterStarted[tmp] = false;
                }
            }
            else {
                meterStream[tmp] = new MTAudioMeterDataStream(this);
                transmitter[tmp] = MTRtpTransmitter.newInstance(audioTokens[tmp], meterStream[tmp]);
                transmitter[tmp].init();
                transmitter[tmp].start();
                tramitterStarted[tmp] = true;
            }
        } catch(Exception x) {
            x.printStackTrace();
        }
    }
    
    boolean is60HzIn(int input) {
        // Even formats count as 60 Hz. The initial -1 gives -1 % 2 == -1, so an unknown format
        // counts as 50 Hz.
        return inFormat[input] % 2 == 0;
    }
    
    private void updateRalmTiming(int tmp) {
        if (meterBytes != null) {
            // Period in frames times frame length: 10 frames is 166 ms at 60 Hz and 200 ms at 50
            // Hz.
            if (is60HzIn(tmp)) freqMillis[tmp] = (int)(meterBytes[4] * 16.67);
            else freqMillis[tmp] = (int)(meterBytes[4] * 20.0);
        }
    }
    
    public void setMeterE_0(String key, Object val) {
        setMeterEnable(0, key, val);
    }

    public void setMeterE_1(String key, Object val) {
        setMeterEnable(1, key, val);
    }

    public void setMeterE_2(String key, Object val) {
        setMeterEnable(2, key, val);
    }

    public void setMeterE_3(String key, Object val) {
        setMeterEnable(3, key, val);
    }

    private void setMeterEnable(int chan, String key, Object val) {
        int rez = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[chan], 0, 16);
        if (rez == Integer.MAX_VALUE) return;
        byte[] cFrame = new byte[7];
        cFrame[0] = 0x10;
        cFrame[1] = (byte)0xa2;
        // Reuses the last status reply as the frame body. meterBytes must already be set and hold
        // at most 5 bytes to fit the 7-byte frame.
        System.arraycopy(meterBytes, 0, cFrame, 2, meterBytes.length);
        // For example, source 3 is sent as 0x82 and 0 as 0x00.
        cFrame[2+chan] = getMeterByte(rez);
        setCommand(4258, cFrame, key, false);
    }

    private void activateMeter(int en[], int fr) {
        fr = getSetFreq(fr);
        byte[] cFrame = new byte[7];
        cFrame[0] = 0x10;
        cFrame[1] = (byte)0xa2;
        for (int i = 0; i < 4; i++) 
            cFrame[2+i] = getMeterByte(en[i]);
        cFrame[6] = (byte)fr;
        setCommand(4258, cFrame, "aMeter_E", false);
    }
    
    // 0 disables the meter; otherwise the enable bit plus the zero-based source
    private byte getMeterByte(int tmp) {
        if (tmp == 0) return (byte)0x00;
        else return (byte)(0x80 | (tmp - 1));
    }
    
    private void setMeterFreq(String key, Object val) {
        int rez = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), meterFreqVal, 0 , 2);
        if (rez == Integer.MAX_VALUE) return;
        rez = getSetFreq(rez);
        byte[] cFrame = new byte[7];
        cFrame[0] = 0x10;
        cFrame[1] = (byte)0xa2;
        System.arraycopy(meterBytes, 0, cFrame, 2, meterBytes.length);
        cFrame[6] = (byte)rez;
        setCommand(4258, cFrame, "aMeter_freq", false);
    }
    
    private int getSetFreq(int fr) {
        if (fr == 0) return 20;
        else if (fr == 1) return 15;
        else return 10;
    }
    
    public void addConsumer(MTRawDataConsumer consumer) {
    }

    public void removeConsumer(MTRawDataConsumer consumer) {
    }

    public boolean isConsumer(MTRawDataConsumer consumer) {
        return false;
    }
    
    // Splits the interleaved meter samples into one packet per active stream
    private void almData(byte[] data) {
        try {
        int numberOfActiveStreams = 0;
        int extra = 4;
        for (int i = 0; i < 4; i++)
            if (meterStatus[i] != 0) numberOfActiveStreams++;
        
        // The 48 sample bytes are shared among the active meters. For example, 2 active give 24
        // bytes each and msgLen = 48 + 12 + 4 = 64, which is 12 groups of 5 bytes after the 4-byte
        // header. With 3 active: 16 bytes, msgLen 44.
        int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
        int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
        byte[][] contents = new byte[numberOfActiveStreams][msgLen];
        int byteIdx = 0, msgIdx = extra;
               
        for (int i = 0; i < numberOfBytesPerChannel; i+=2) {
            for (int j = 0; j < numberOfActiveStreams; j++) {
                
                // Only the low six bits of each sample byte stay in place. Their top bits are
                // repacked below.
                contents[j][msgIdx] = (byte)(data[byteIdx] & 0x3f);
                contents[j][msgIdx+1] = (byte)(data[byteIdx+1] & 0x3f);
                contents[j][msgIdx+2] = 0x00;
                contents[j][msgIdx+3] = 0x00;
                // Fifth byte of each group gathers the top two bits of both sample bytes: bits 7-6
                // of the first go to bits 3-2 and bits 7-6 of the second go to bits 1-0. The masks
                // cancel sign extension.
                contents[j][msgIdx+4] = (byte)(((data[byteIdx] >> 4) & 0x0c ) | ((data[byteIdx+1] >> 6) & 0x03));
                byteIdx += 2;
            }
            msgIdx += 5;
        }
        
        // packet header
        for (int i = 0; i < numberOfActiveStreams; i++) {
            // High bit set, plus the number of 5-byte groups in the packet.
            contents[i][0] = (byte)(0x80 | (numberOfBytesPerChannel / 2));
            // Every stream gets the timing of input 0.
            contents[i][1] = (byte)freqMillis[0];
            contents[i][2] = (byte)0x98;
            contents[i][3] = (byte)0x00;
        }
        int idxContents = 0;
        // Packets are handed out in meter order, and only to meters with a started transmitter.
        for (int i = 0; i < meterStatus.length; i++) {
            if (meterStatus[i] > 0) {
                if (tramitterStarted[i]) {
                    if (contents.length > idxContents) {
                        meterStream[i].updateData(contents[idxContents], 0, contents[idxContents].length);
                        idxContents++;
                    }
                }
            }
        }
        
        } catch (Exception x) {
            log.error("almData", x);
        }
    }
    
    class AudioLipsync {
            int number, group = -1, enable = -1, chAssign = -1;
            /**
             * MIN_VALUE marks unset. Index 5 is the lock state (0..5) and index 6 is the latched
             * delay.
             */
            int[] audParams = new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 0, Integer.MIN_VALUE};
            int alarmStatus = -10;
            String rateAlarm;
            int counter;
        AudioLipsync(int channel) {
            number = channel;
            counter = 0;
            group = 0;
        }
        
        void processAlarm(Map exMap) {
            String tmpAlarm;
            // A label is only computed while lipsync is globally on and the channel is not
            // disabled. It is only dispatched when it changes.
            if (globalLipsyncStatus == 1 && enable != 0) {
                if (isChannelSilence(number)) tmpAlarm = "Silence";
                else {
                    if (audParams[5] == 3) tmpAlarm = "Unlocked";
                    else tmpAlarm = format_MSec(audParams[0]);
                }
            } else tmpAlarm = "---";
            if (rateAlarm == null || !rateAlarm.equals(tmpAlarm)) {
                rateAlarm = tmpAlarm;
                dispatchAlarm(logLipsyncDelay[number], rateAlarm);
            }
            dispatchAudQuality(number, exMap);
            processLipsyncAlarm();
        }

        boolean processLipsyncMessage(Map exMap) {
            byte[] m = lipsyncBytesAudio[number];
            boolean changed = false;
            
            for (int i = 0; i < 5; i++) {
                int tmp = MTDensiteService_114.getVal(m[i*2], m[i*2+1]);
                if (audParams[i] != tmp) {
                    audParams[i] = tmp;
                    changed = true;
                }
            }
            int tmp;
            // A third value of -1 falls back to the second as the level.
            tmp = audParams[2] == -1 ? audParams[1] : audParams[2];
            
            // At level 40 or more, the current delay is latched into index 6.
            if (tmp >= 40) {
                if (audParams[6] != audParams[0]) {
                        audParams[6] = audParams[0];
                        changed = true;
                }
            }
            // An input status of 6 or more on either input clears the latched delay.
            if (inStatus[0] >= 6 || inStatus[1] >= 6) {
                if (audParams[6] != Integer.MIN_VALUE) {
                    audParams[6] = Integer.MIN_VALUE;
                    changed = true;
                }
            }
            // below 50 the state degrades step by step to 3 (unlocked) on consecutive messages
            if (tmp < 50) {
                counter++;
                if (counter == 1) {
                    if (audParams[5] != 1) {
                        audParams[5] = 1;
                        changed = true;
                    }
                } else if (counter == 2) {
                    if (audParams[5] != 2) {
                        audParams[5] = 2;
                        changed = true;
                    }
                } else if (counter == 3) {
                    if (audParams[5] != 3) {
                        audParams[5] = 3;
                        changed = true;
                    }
                    counter = 3;
                }
            } else {
                // Level above 80 gives state 5, and 50..80 gives state 4. Either way the
                // degradation count restarts.
                if (tmp > 80) {
                    if (audParams[5] != 5) {
                        audParams[5] = 5;
                        changed = true;
                    }
                } else if (audParams[5] != 4) {
                    audParams[5] = 4;
                    changed = true;
                }
                counter = 0;
            }
            
            // Runs before the status is published, so the alarm text already reflects the new lock
            // state.
            processAlarm(exMap);
            if (changed) exMap.put(LIPSYNC_AUD_STATUS[number], new MTParameter(audParams, 1, true, 1));
            if (allDataReady) processLipsyncAlarm(exMap);
            return changed;
        }
                
        void processLipsyncAlarm(Map exMap) {
            if (lipsyncStatusBytes == null) return;
            int tmp = -10;
            // Channels 0..7 are bits of byte 1 and 8..15 are bits of byte 0. For example, channel
            // 9 reads bit 1 of byte 0.
            if (number < 8) tmp = (lipsyncStatusBytes[1] >> number) & 1;
            else tmp = (lipsyncStatusBytes[0] >> (number-8)) & 1;
            // 0 when lipsync is off or the channel is silent, 2 when the bit is set, otherwise 1.
            // This indexes ALARM_VALS.
            if (globalLipsyncStatus == 0 || isChannelSilence(number)) tmp = 0;
            else tmp = tmp == 1 ? 2:1;
            if (alarmStatus != tmp) {
                alarmStatus = tmp;
                exMap.put(LIPSYNC_AUD_ALARM_STATUS[number], ServiceConstants.IntegerParams[tmp]);
                processLipsyncAlarm();
            }
        }

        void processLipsyncAlarm() {
            // -10 means the status bytes have not been evaluated yet.
            if (alarmStatus == -10) return;
            int tmp = -1;
            if (globalLipsyncStatus == 1 && audioObjects[number].enable == 1) {
                // Gives -1 when lipsync is off, the channel is disabled or the channel is
                // unlocked.
                if (audParams[5] != 3) tmp = ALARM_VALS[alarmStatus];
            }
            if (logLipsyncStatus_val[number] != tmp) {
                logLipsyncStatus_val[number] = tmp;
                dispatchAlarm(logLipsyncStatus[number], tmp);
            }
        }
    }
}
