package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import net.jini.lookup.JoinManager;

public class MTDensiteService_66
    extends MTDensiteCardService2
    implements HCO1821_0066Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

    /**
     * Maps group bit i of the enable byte to its bit position on the card: groups 0-3 go to the
     * even bits and groups 4-7 to the odd bits.
     */
    static int[] ALM_BIT_POS_INV = new int[] { 0, 2, 4, 6, 1, 3, 5, 7 };

    private int selectInput = -1;
    private BasicProbeAlarm[] inputAlarms;
    private int[] inStatus = new int[] { -1, -1 };
    private byte[] meterBytes;
    private byte firstMeterByte;

    private byte[] meterStatusUser = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private int meterFreqVal = -1;
    private int[] meterStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] freqMillis = new int[] { -1, -1 };

    private HashMap dataToSave = new HashMap();
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[16];
    private boolean[] tramitterStarted = new boolean[] { false, false, false, false,
                                                         false, false, false, false,
                                                         false, false, false, false,
                                                         false, false, false, false };
    private SDI_MSBAdapter msbAdapter;

    private int alarmMode = -1;

    private byte[] thBytes;
    private int mainEnabled = -1;
    private int thumbnailType = -1;
    private int[] enabledSID = new int[] { -1, -1 };
    private int format = -1;
    private int quality = -1;
    private int rate = -1;
    private int[] enableCH = new int[] { 0, 0, 0, 0 };
    private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[4];
    private double[] aspectRatio = new double[] { 1.0, 1.0 };
    private Object thSync = new Object();
    private int[] thBusyState = new int[] { 1, 1, 1, 1 };
    private boolean waitThumbnailMessage;

    private int[] header_W = new int[] { -1, -1 };

    /**
     * Enables/Disables MeterStream
     * @param idx
     * @param type
     * @param val
     */
    private void setMeterEnable(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                               meterStatusUser[idx], 0, 1);
        // Integer.MAX_VALUE from getNewIntVal is treated as "nothing to apply" here and in every
        // other setter.
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Streams come in pairs (2n, 2n+1) that share one card group, so 16 stream flags map onto
        // 8 group flags.
        int idxGrp = idx / 2;
        if (v == 1) {
            // When the group is already on, only the per-user stream count is limited (4). The
            // card is not contacted, so the new state is persisted at once.
            if (this.meterStatus[idxGrp] == 1) {
                // The group of this stream is already enabled on the card
                int numActv = 0;
                for (int i = 0; i < meterStatusUser.length; i++) {
                    if (meterStatusUser[i] == 1) {
                        numActv++;
                    }
                }
                if (numActv >= 4) {
                    // Maximum number of AudioStream's at once!
                    return;
                }
                this.meterStatusUser[idx] = 1;
                this.startTransmitter(idx);
                notifyProxyAlm(idx);
                saveAlmData();
            } else {
                int numActv = 0;
                for (int i = 0; i < meterStatus.length; i++) {
                    if (meterStatus[i] == 1) {
                        numActv++;
                    }
                }
                // Turning on a new group needs a card message, and the card accepts at most 2
                // groups, which matches the 4-stream limit in almData.
                if (numActv >= 2) {
                    // Maximum number of AudioStream's at once!
                    return;
                }
                this.meterStatusUser[idx] = 1;
                this.startTransmitter(idx);
                notifyProxyAlm(idx);
                this.sendAlmMsg(idxGrp, 1);
            }
        } else {
            // Only if the other has been disabled, we can disable probe's
            int idxO = (idx % 2 == 0) ? idx + 1 : idx - 1;
            // The partner stream still needs the group, so only this stream's transmitter is
            // closed and the card setting is left alone.
            if (this.meterStatusUser[idxO] == 1) {
                // Disabling stream only
                this.meterStatusUser[idx] = 0;
                this.closeTransmitter(idx);
                notifyProxyAlm(idx);
                saveAlmData();
            } else {
                this.meterStatusUser[idx] = 0;
                // Also disabling group
                this.closeTransmitter(idx);
                notifyProxyAlm(idx);
                this.sendAlmMsg(idxGrp, 0);
            }
        }
    }

    /**
     * Sends the meter group enable message to the card
     * @param idx
     * @param val
     */
    private void sendAlmMsg(int idx, int val) {
        byte x = DensiteByteParser.insertBitInByte(this.firstMeterByte, val, idx);
        byte nByte = 0;
        for (int i = 0; i < 8; i++) {
            int value = (x >> i) & 0x01;
            if (value == 1) {
                // Example: group 1 (bit 0x02) becomes 0x04 and group 4 (bit 0x10) becomes 0x02.
                // The compound |= casts back to byte, so bit 7 survives as 0x80.
                nByte |= 0x01 << ALM_BIT_POS_INV[i];
            }
        }
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa2;
        msg[2] = nByte;
        // Byte 2 is the enable mask and byte 3 the frequency. The last known frequency byte is
        // resent so that only the enable mask changes.
        msg[3] = this.meterBytes[1];
        this.setCommand(4258, msg, HCO1821_0066Interface.METER_ENABLED[idx], false);
    }

    private void notifyProxyAlm(int idx) {
        synchronized (ServiceStateTable) {
            ServiceStateTable.put(HCO1821_0066Interface.METER_ENABLED[idx],
                                  ServiceConstants.IntegerParams[this.meterStatusUser[idx]]);
        }
        this.notifyProxy();
    }

    /**
     * sets meter frequency
     * @param type
     * @param val
     */
    private void setMeterFreq(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                               this.meterFreqVal, 0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        v = this.getSetFreq(v);
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa2;
        // Mirrors sendAlmMsg: the last known enable mask is resent in byte 2 and only the
        // frequency byte changes. The 0..2 user value is converted by getSetFreq before sending.
        msg[2] = this.meterBytes[0];
        msg[3] = (byte) v;
        this.setCommand(4258, msg, "aMeter_freq", false);
    }

    /**
     * Splits the received meter data into one packet per active stream and
     * forwards each packet to its started transmitter.
     */
    private void almData(byte[] m) {
        if (!allDataReady || m == null || m.length < 1) {
            return;
        }
        m[0] = translateAlm(m[0]);
        int extra = 4;
        int[] presence = new int[] { -1, -1, -1, -1 };
        int[] freq = new int[4];
        int numberOfActiveStreams = 0;
        for (int i = 0; i < 8; i++) {
            if ((m[0] & (1 << i)) != 0) {
                // Each set bit in the flag byte stands for a group of two streams, and at most 4
                // streams fit. A frame with three or more groups set is dropped, not truncated.
                if (numberOfActiveStreams + 2 > presence.length) {
                    return;
                }
                presence[numberOfActiveStreams] = 2 * i;
                freq[numberOfActiveStreams] = (i < 4) ? freqMillis[0] : freqMillis[1];
                numberOfActiveStreams++;
                presence[numberOfActiveStreams] = 2 * i + 1;
                freq[numberOfActiveStreams] = (i < 4) ? freqMillis[0] : freqMillis[1];
                numberOfActiveStreams++;
            }
        }
        if (numberOfActiveStreams == 0) {
            return;
        }
        // The active streams share 48 data bytes. With 2 streams each gets 24 bytes, so msgLen =
        // 24*2 + 12 + 4 = 64; with 4 streams each gets 12 bytes, so msgLen = 12*2 + 6 + 4 = 34.
        // Both equal 4 header bytes plus 5 bytes for every 2 input bytes.
        int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
        int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
        // The frame always needs 49 bytes: the flag byte plus 48 interleaved data bytes (2
        // streams: 1 + 12*2*2; 4 streams: 1 + 6*2*4). A shorter frame is dropped whole.
        if (m.length < 1 + ((numberOfBytesPerChannel + 1) / 2) * 2 * numberOfActiveStreams) {
            return;
        }
        byte[][] contents = new byte[numberOfActiveStreams][msgLen];
        int byteIdx = 1;
        int msgIdx = extra;
        // Input bytes alternate between streams two at a time. Each pair becomes 5 output bytes:
        // the two values with their top 2 bits masked off, two zero bytes, and one byte holding
        // the first input byte's top 2 bits in bits 3-2 and the second's in bits 1-0.
        for (int i = 0; i < numberOfBytesPerChannel; i += 2) {
            for (int j = 0; j < numberOfActiveStreams; j++) {
                // Remeber to discard the first 2 bits (VALID-FREEZE flags)
                contents[j][msgIdx] = (byte) (m[byteIdx] & 0x3f);
                contents[j][msgIdx + 1] = (byte) (m[byteIdx + 1] & 0x3f);
                // Setting to 0 the peak bytes
                contents[j][msgIdx + 2] = 0;
                contents[j][msgIdx + 3] = 0;
                // Assembling the peak bits
                contents[j][msgIdx + 4] = (byte) (((m[byteIdx] >> 4) & 0x0c)
                    | ((m[byteIdx + 1] >> 6) & 0x03));
                byteIdx += 2;
            }
            msgIdx += 5;
        }
        // Now we need a packet by channel!
        for (int i = 0; i < numberOfActiveStreams; i++) {
            // The first header byte carries 0x80 plus the number of 5-byte groups that follow,
            // e.g. 0x80 | 12 for 2 streams.
            contents[i][0] = (byte) (0x80 | (numberOfBytesPerChannel / 2));
            contents[i][1] = (byte) freq[i];
            contents[i][2] = (byte) 0x98;
            contents[i][3] = 0;
        }
        int idxContents = 0;
        // presence[k] and contents[k] share the index k, so idxContents advances even for skipped
        // slots. Streams with no started transmitter get no data, and unused slots stay -1.
        for (int idx = 0; idx < presence.length; idx++) {
            if (presence[idx] != -1 && this.tramitterStarted[presence[idx]]
                    && contents.length > idxContents) {
                this.meterStream[presence[idx]].updateData(contents[idxContents], 0,
                                                           contents[idxContents].length);
            }
            idxContents++;
        }
    }

    /*****************************COMMON**************************************/
    public JoinManager getJoinManager() {
        return (joinManager);
    }

    public boolean isServiceInitialized() {
        return (this.allDataReady);
    }

    /**
     * Informs the treater about the actual status of the MSB service
     */
    private void processMSBStatus() {
        // Nothing is signalled until both input statuses and the selected input are known.
        if (this.inStatus[0] == -1 || this.inStatus[1] == -1 || this.selectInput == -1) {
            return;
        }
        // A status above 13 on the selected input is reported as true.
        msbAdapter.signalStatusChanged((this.inStatus[this.selectInput] > 13));
    }

    /**
     * Adds the given listener for relation updates.
     * @param rtl The listener to be added.
     */
    public void setRelationListener(MSBRelationListener rtl) {
        this.msbAdapter.setRelationListener(rtl);
    }

    /**
     * Method that will return the token of the MSB card
     * @return token
     */
    public String getToken() {
        return this.msbAdapter.getToken();
    }

    /**
     * Method that will return the relative information of the MSB card
     * @return the relation data
     */
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }

    /**
     * Method that will be fired when the MSB need some information from the SDI, in order to change its config.
     * @param commands (1 or many)
     * @return the relation command
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap commands) {
        return this.msbAdapter.getMSBRelationCommand(commands);
    }

    /**
     * Method that will be fired when the MSB ask for a command but the SDI doesn't have the information
     * @param command MSBRelationCommand
     * @return commands (1 or many)
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        return this.msbAdapter.setMSBRelationCommand(command);
    }

    /**
     * Method that ask for persistance when this method return true
     * @return true/false
     */
    public boolean isPersistanceRequired() {
        return this.msbAdapter.isPersistanceRequired();
    }

    /**
     * Gets the service settings to be saved upon service closure
     * @param state The structure for storing the service attributes
     */
    protected boolean writeServiceAttributes(PersistentData state) {
        msbAdapter.writeServiceAttributes(state);
        // The adapter writes its attributes before the base class writes its own.
        return super.writeServiceAttributes(state);
    }
    /**********************************************************************************/
    // ALARM CONTROL //

    /**
     * Processes the alarm mode message
     * @param m
     * @param exMap
     * @return true if the alarm mode changed
     */
    private boolean _1119(byte[] m, HashMap exMap) {
        int tmp = checkRange(m[0], 0, 1);
        // Only a change is reported. The alarm mode is recorded and published first, then every
        // input alarm and the global input alarms are re-evaluated.
        if (this.alarmMode != tmp) {
            this.alarmMode = tmp;
            exMap.put("dAlarmMode", ServiceConstants.IntegerParams[this.alarmMode]);
            this.processAlarmMode(exMap);
            this.checkInputGlobalAlarms(exMap);
            return (true);
        } else {
            return (false);
        }
    }

    private void processAlarmMode(HashMap exMap) {
        // Every input alarm is refreshed with the same value 1, whatever the mode.
        byte in = 1;
        for (int i = 0; i < this.inputAlarms.length; i++) {
            this.inputAlarms[i].updateStatus(in, exMap);
        }
    }

    private void setAlarmMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                               this.alarmMode, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x1a;
        msg[2] = (byte) v;
        this.setCommand(4378, msg, "dAlarmMode", false);
    }

    /**********************************************************************************/
    // THUMBNAIL //
    private boolean _1001(byte[] cmd, HashMap exMap) {
        this.thBytes = cmd;
        // thBytes keeps a reference to the received array itself. Bit 7 of the rate byte is
        // cleared in place so the stored and compared rate ignores it.
        this.thBytes[3] = (byte) (this.thBytes[3] & 0x7f);
        // Thumbnail messages are processed only in state 101; otherwise false is returned and
        // nothing is stored beyond thBytes.
        if (this.state == 101) {
            synchronized (thSync) {
                this.processThumbnailMessage(exMap);
                // The first reply after activateThumbnail republishes every channel still enabled,
                // because the local enableCH mask was set before the card confirmed.
                if (this.waitThumbnailMessage) {
                    this.waitThumbnailMessage = false;
                    for (int i = 0; i < 4; i++) {
                        if (this.enableCH[i] == 1) {
                            exMap.put(HCO1821_0066Interface.TH_ENABLE[i], ServiceConstants.IntegerParams[1]);
                        }
                    }
                }
            }
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Updates the thumbnail settings from the last received thumbnail message
     * @param exMap
     */
    private void processThumbnailMessage(HashMap exMap) {
        try {
            // Only 5-byte messages are used: bytes 0-3 are main enable, format, quality and rate,
            // and byte 4 is the per-input enable mask. sendThMsg and activateInput rely on this
            // layout.
            if (this.thBytes.length > 5) {
                return;
            }
            if (this.mainEnabled != this.thBytes[0]) {
                this.mainEnabled = this.thBytes[0];
                // A main value other than 0 or 1 (setTh_Enable sends type + 1, so 2) maps to
                // thumbnail type 1.
                int x = ((this.mainEnabled != 0) && (this.mainEnabled != 1)) ? 1 : 0;
                if (this.thumbnailType != x) {
                    this.thumbnailType = x;
                    exMap.put("vThumb_Type", ServiceConstants.IntegerParams[this.thumbnailType]);
                }
            }
            int val = (this.thBytes[4] & 0x01) == 0 ? 0 : 1;
            if (this.enabledSID[0] != val) {
                this.enabledSID[0] = val;
            }
            val = (this.thBytes[4] & 0x02) == 0 ? 0 : 1;
            if (this.enabledSID[1] != val) {
                this.enabledSID[1] = val;
            }
            if (this.format != this.thBytes[1]) {
                // A format change stops all running thumbnails, except on the first message, when
                // format is still -1.
                if (this.format != -1) {
                    this.stopAllThumnbnails();
                }
                this.format = this.thBytes[1];
                exMap.put("vThumb_F", ServiceConstants.IntegerParams[this.format]);
            }
            if (this.quality != this.thBytes[2]) {
                this.quality = this.thBytes[2];
                exMap.put("vThumb_Q", ServiceConstants.IntegerParams[this.quality]);
            }
            if (this.rate != this.thBytes[3]) {
                this.rate = this.thBytes[3];
                exMap.put("vThumb_R", ServiceConstants.IntegerParams[this.rate]);
            }
            for (int i = 0; i < 4; i++) {
                this.processThumbnailChannel(i, false, exMap);
            }
            this.saveThumbnailData();
        } catch (Exception eX) {
            this.log.error("_1001", eX);
        }
    }

    private void stopAllThumnbnails() {
        for (int i = 0; i < 4; i++) {
            try {
                if (this.mediaControls[i] != null) {
                    this.mediaControls[i].setStarted(false);
                }
            } catch (Exception ex) {
                this.log.error("stopAllThumnbnails", ex);
            }
        }
    }

    private void saveThumbnailData() {
        if (!allDataReady) {
            return;
        }
        this.dataToSave.put("vThumb_M", new Integer(this.mainEnabled));
        this.dataToSave.put("vThumb_F", new Integer(this.format));
        this.dataToSave.put("vThumb_Q", new Integer(this.quality));
        this.dataToSave.put("vThumb_R", new Integer(this.rate));
        // Channel i is stored in bit i, e.g. channels 0 and 2 enabled give 5.
        this.dataToSave.put("THUMBNAIL_CH", new Integer(this.enableCH[0] | (this.enableCH[1] << 1)
                | (this.enableCH[2] << 2) | (this.enableCH[3] << 3)));
        this.saveData();
    }

    private void saveAlmData() {
        if (!allDataReady) {
            return;
        }
        this.dataToSave.put("aMeter_E", new Integer(this.meterBytes[0] & 0xff));
        this.dataToSave.put("aMeter_freq", new Integer(this.meterFreqVal));
        int x = 0;
        for (int i = 0; i < 16; i++) {
            // Stream i is stored in bit i of aMeter_AES, e.g. streams 0 and 3 give 9. Nothing is
            // saved before allDataReady.
            x |= this.meterStatusUser[i] << i;
        }
        this.dataToSave.put("aMeter_AES", new Integer(x));
        this.saveData();
    }

    /**
     * Configures Thumbnail's parameters
     * @param thumbEn
     * @param thumb_F
     * @param thumb_Q
     * @param thumb_R
     * @param thumb_Mask
     */
    private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R,
                                   int thumb_Mask) {
        for (int i = 0; i < 4; i++) {
            this.enableCH[i] = ((thumb_Mask & (1 << i)) == 0) ? 0 : 1;
        }
        int b6 = 0;
        if (this.enableCH[0] == 1) {
            b6 = 1;
        }
        if (this.enableCH[1] == 1) {
            b6 |= 1 << 1;
        }
        if (this.enableCH[2] == 1) {
            // Channel 2 follows the selected input and channel 3 the other one, the same mapping
            // as findThSID.
            b6 |= (this.selectInput == 0) ? 1 : 2;
        }
        if (this.enableCH[3] == 1) {
            b6 |= (this.selectInput == 0) ? 2 : 1;
        }
        this.waitThumbnailMessage = true;
        byte[] msg = new byte[7];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[2] = (byte) thumbEn;
        msg[3] = (byte) thumb_F;
        msg[4] = (byte) thumb_Q;
        msg[5] = (byte) thumb_R;
        msg[6] = (byte) b6;
        this.setCommand(4098, msg, "vThumb_M", false);
    }

    /**
     * Requests the JPEG Header of the given input
     */
    private void getJPEGHeader(int sid) {
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x03;
        // The card numbers inputs from 1, so input 0 is sent as 1.
        msg[2] = (byte) (sid + 1);
        this.setCommand(4099, msg, new StringBuffer("GET_HEADER").append(sid).toString(), false);
    }

    /**
     * Sets the main parameters of Thumbnail stream
     * @param type
     * @param val
     */
    private void setTh_Enable(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                               this.thumbnailType, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Type 0 is sent as main value 1 and type 1 as main value 2.
        this.sendThMsg(0, "vThumb_Type", v + 1);
    }

    /**
     * Sets the main parameters of Thumbnail stream
     * @param type
     * @param val
     */
    private void setTh_Format(String type, Object val) {
        if (this.thumbnailType == 1) {
            return;
        }
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.format, 0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.sendThMsg(1, "vThumb_F", v);
    }

    /**
     * Sets the main parameters of Thumbnail stream
     * @param type
     * @param val
     */
    private void setTh_Quality(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.quality,
                                               0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.sendThMsg(2, "vThumb_Q", v);
    }

    /**
     * Sets the main parameters of Thumbnail stream
     * @param type
     * @param val
     */
    private void setTh_Rate(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.rate, 0, 11);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.sendThMsg(3, "vThumb_R", v);
    }

    /**
     * Sends the thumbnail settings message with one parameter changed.
     * @param param 0 for type, 1 for format, 2 for quality, 3 for rate
     * @param key the service property key
     * @param val the new VALUE to set the property for
     */
    private void sendThMsg(int param, String key, int val) {
        byte[] msg = new byte[this.thBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x02;
        System.arraycopy(this.thBytes, 0, msg, 2, this.thBytes.length);
        msg[2 + param] = (byte) val;
        // Main value 2 (thumbnail type 1) forces format byte 1; for the same reason setTh_Format
        // ignores requests while the type is 1.
        if (msg[2] == 2) {
            msg[3] = 1;
        }
        this.setCommand(4098, msg, key, false);
    }

    /**
     * Enables/disables a thumbnail channel.
     * @param ch
     * @param type
     * @param v
     */
    private void setTh_EnableCH(int ch, String type, int v) {
        synchronized (thSync) {
            v = DensiteByteParser.getNewIntVal(type, v, this.enableCH[ch], 0, 1);
            if (v == Integer.MAX_VALUE) {
                return;
            }
            this.enableCH[ch] = v;
            this.processThumbnailChannel(ch, true, null);
        }
        synchronized (ServiceStateTable) {
            ServiceStateTable.put(HCO1821_0066Interface.TH_ENABLE[ch],
                                  ServiceConstants.IntegerParams[v]);
        }
        this.notifyProxy();
    }

    /**
     * Enables/disables thumbnail channel 0.
     * @param type
     * @param val
     */
    private void setTh_EnableCH_0(String type, Object val) {
        this.setTh_EnableCH(0, type, ((Integer) val).intValue());
    }

    /**
     * Enables/disables thumbnail channel 1.
     * @param type
     * @param val
     */
    private void setTh_EnableCH_1(String type, Object val) {
        this.setTh_EnableCH(1, type, ((Integer) val).intValue());
    }

    /**
     * Enables/disables thumbnail channel 2.
     * @param type
     * @param val
     */
    private void setTh_EnableCH_2(String type, Object val) {
        this.setTh_EnableCH(2, type, ((Integer) val).intValue());
    }

    /**
     * Enables/disables thumbnail channel 3.
     * @param type
     * @param val
     */
    private void setTh_EnableCH_3(String type, Object val) {
        this.setTh_EnableCH(3, type, ((Integer) val).intValue());
    }

    /**
     * Applies the state of a thumbnail channel.
     * @param ch
     * @param setCall true when called from a set request
     * @param map
     */
    private void processThumbnailChannel(int ch, boolean setCall, HashMap map) {
        try {
            if (setCall) {
                this.processThumbnailChannel_set(ch);
            } else {
                this.processThumbnailChannel_get(ch, map);
            }
        } catch (Exception ex) {
            this.log.error("processThumbnailChannel", ex);
        }
    }

    /**
     * Applies the state of a thumbnail channel after a set request.
     * @param ch
     */
    private void processThumbnailChannel_set(int ch) throws Exception {
        int in = this.findThSID(ch);
        if (this.enableCH[ch] == 1) {
            // Streaming starts locally only if main enable is exactly 1 and the card already has
            // the input on. Otherwise the input is activated, and the resulting card reply starts
            // the channel through processThumbnailChannel_get.
            if (this.mainEnabled == 1 && this.enabledSID[in] == 1) {
                if (this.mediaControls[ch].setStarted(true)) {
                    this.saveThumbnailData();
                }
            } else {
                this.activateInput(in, false);
            }
        } else {
            if ((ch == 0) || (ch == 1)) {
                // The input stays active while channel 2 or 3 still shows it; only this channel's
                // stream stops.
                if (
                        ((this.enableCH[2] == 1) &&
                         (this.selectInput == in))
                        ||
                        ((this.enableCH[3] == 1) &&
                         (this.selectInput != in))) {
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                } else {
                    this.stopInput(in);
                }
            } else if (ch == 2) {
                // enableCH[selectInput] is the fixed channel (0 or 1) watching the same input as
                // channel 2, so the input is stopped only when that channel is off too.
                if (this.enableCH[this.selectInput] == 0) {
                    this.stopInput(in);
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                } else {
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                }
            } else if (ch == 3) {
                // Same check for channel 3, using the fixed channel of the non-selected input.
                if (this.enableCH[(this.selectInput == 0) ? 1 : 0] == 0) {
                    this.stopInput(in);
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                } else {
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                }
            }
        }
    }

    /**
     * Applies the state of a thumbnail channel after a device update.
     * @param ch
     * @param map
     */
    private void processThumbnailChannel_get(int ch, HashMap map) throws Exception {
        int in = this.findThSID(ch);
        // Channels 0 and 1 are forced off when the card has their input disabled; channels 2 and 3
        // only require main enable.
        if ((this.mainEnabled < 1) ||
            ((this.enabledSID[in] != 1) && (ch != 2) && (ch != 3))) {
            this.enableCH[ch] = 0;
            this.mediaControls[ch].setStarted(false);
            synchronized (ServiceStateTable) {
                ServiceStateTable.put(HCO1821_0066Interface.TH_ENABLE[ch],
                                      ServiceConstants.IntegerParams[0]);
            }
            this.notifyProxy();
            return;
        }
        if (this.enableCH[ch] == 1) {
            // When setStarted(true) reports true, the cached header for that input is cleared and
            // a new JPEG header is requested.
            if (this.mediaControls[ch].setStarted(true)) {
                this.header_W[in] = -1;
                this.getJPEGHeader(in);
            }
        }
    }

    private void processProgramPreviewStream(HashMap exMap) {
        try {
            final int prev = (selectInput == 0) ? 1 : 0;
            // DYNA STATE -> BLACK | LIVE
            if (this.aspectRatio[0] != this.aspectRatio[1]) {
                // Setting thumbnails BLACK
                if (this.enableCH[2] == 1) {
                    // 0 in thBusyState marks a channel as showing black and 1 as live. The ratios
                    // are applied on a pool thread, after which both entries return to 1.
                    this.thBusyState[2] = 0;
                }
                if (this.enableCH[3] == 1) {
                    this.thBusyState[3] = 0;
                }
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("thDynaState", new MTParameter(this.thBusyState, 1, true, 1));
                }
                this.notifyProxy();
                ThreadPool.start(new Runnable() {
                    public void run() {
                        try {
                            mediaControls[2].setAspectRatio(aspectRatio[selectInput]);
                            mediaControls[3].setAspectRatio(aspectRatio[prev]);
                            thBusyState[2] = 1;
                            thBusyState[3] = 1;
                            synchronized (ServiceStateTable) {
                                ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
                            }
                            notifyProxy();
                        } catch (Exception ex) {
                            log.error("processProgramPreviewStream", ex);
                        }
                    }
                }, "processProgramPreviewStream");
            }
            // With both channels 2 and 3 on, both inputs are already in use, so no input is
            // started or stopped.
            if ((this.enableCH[2] == 1) && (this.enableCH[3] == 1)) {
                return;
            }
            if (this.enableCH[2] == 1) {
                // We need to monitor the ProgramPreviewStream
                if (this.enabledSID[this.selectInput] == 0) {
                    this.activateInput(this.selectInput,
                                       this.enableCH[0] == 0 && this.enableCH[1] == 0);
                } else {
                    // The other input is stopped only when neither fixed channel 0 nor 1 is on,
                    // since either of them may still be using it.
                    if (this.enableCH[0] == 0 && this.enableCH[1] == 0) {
                        this.stopInput(prev);
                    }
                }
            } else if (this.enableCH[3] == 1) {
                if (this.enabledSID[prev] == 0) {
                    this.activateInput(prev, this.enableCH[0] == 0 && this.enableCH[1] == 0);
                } else {
                    if (this.enableCH[0] == 0 && this.enableCH[1] == 0) {
                        this.stopInput(this.selectInput);
                    }
                }
            }
        } catch (Exception ex) {
            this.log.error("processProgramPreviewStream", ex);
        }
    }

    /**
     * Returns the input used by the given thumbnail channel
     * @return the input index
     */
    private int findThSID(int ch) {
        // Channels 0 and 1 watch inputs 0 and 1 directly. Channel 2 watches the selected input and
        // channel 3 the other, e.g. selectInput 1 gives ch2 -> 1 and ch3 -> 0.
        if (ch < 2) {
            return (ch);
        } else {
            if (ch == 2) {
                return (this.selectInput);
            } else {
                return ((this.selectInput == 0) ? 1 : 0);
            }
        }
    }

    /**
     * Activates an Input Stream to obtain the first chunk of data
     * @param in
     * @param stopOtherInput
     */
    private void activateInput(int in, boolean stopOtherInput) {
        // Starts from the last received settings so that only the input mask in msg[6] changes.
        // thBytes must already hold a 5-byte thumbnail message.
        byte[] msg = new byte[this.thBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x02;
        // Adding previus values
        System.arraycopy(this.thBytes, 0, msg, 2, this.thBytes.length);
        // Changing the channels association
        msg[6] = DensiteByteParser.insertBitInByte(msg[6], 1, in);
        // Clearing the other input's bit is requested only when no channel still needs that input.
        if (stopOtherInput) {
            msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, (in == 0) ? 1 : 0);
        }
        // A main enable of 0 would leave the newly activated input silent, so it is raised to 1.
        if (msg[2] == 0) {
            msg[2] = 1;
        }
        // Sending command
        this.setCommand(4098, msg, new StringBuffer("activateInput").append(in).toString(), false);
    }

}
