/*
 * Tracks a device thumbnail command and drives one ThumbnailMediaControl per source.
 * getThumbnailMessage validates a message with four header bytes (enable, format, quality, rate)
 * followed by one enable bit per source. It publishes changed values into exMap under the keys set
 * by setParameterKeys, then starts or stops each source's control. setThmbnailCommand returns an
 * edited copy of the last accepted message to send one changed value back. Aspect ratios, RTSP
 * keys and frame data are routed by source index. Messages are ignored until setListener has set a
 * listener, and setThmbnailCommand needs an accepted message in cmd.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.HashMap;

/**
 * Multi class MultiThumbnailMessageParam.<br>
 * This class is used to manage multi thumbnails.
 *        
 */

public class MultiThumbnailMessageParam {

    
    /**
     * One parameter key per source, indexed by sid and used for both publishing and command
     * lookup.
     */
    String[] enableSIDKey;
    String[] rtspKeys;
        
    String enableKey, formatKey, qualityKey, rateKey;
    /**
     * -1 means no message has been parsed yet, so the first accepted message publishes every
     * header value.
     */
    int enable = -1, format = -1, quality = -1, rate = -1;
    
    /**
     * Last enable bit seen for each source, 0 or 1, or -1 before the first message.
     */
    int[] sidEnable;
    /**
     * Set by a format change and cleared at the end of processMediaControls; while set,
     * setThumbnailData drops frames.
     */
    boolean stopProcessingData;
    
    /**
     * Last accepted message, held by reference, with the top bit of byte 3 cleared.
     */
    byte[] cmd;
    MultiThumbnailMessageParamListener listener;
    
    int sidCount;
    ThumbnailMediaControl[] mediaControls;
    /**
     * -1 marks a source with no aspect ratio yet; processMediaControls skips such sources.
     */
    double[] aspectRatioValue;
            
    public MultiThumbnailMessageParam(int sidCount) {

        aspectRatioValue = new double[sidCount];
        mediaControls = new ThumbnailMediaControl[sidCount];
        sidEnable  = new int[sidCount];

        for(int i=0; i<sidCount; i++) {
            sidEnable[i] = -1;
            aspectRatioValue[i] = -1;    
            mediaControls[i] = new ThumbnailMediaControl();
        }
        
        this.sidCount = sidCount;
    }

    /**
     * set the given aspect ratio to the given media control.
     * @param sid source identification number
     * @param aspectRatioValue aspect ratio value
     * @throws Exception
     */
    public void setAspectRatio(int sid, double aspectRatioValue) throws Exception {

        // Only a changed value reaches the control, and the control's restart does something only
        // if it is currently started.
        if(this.aspectRatioValue[sid] != aspectRatioValue) {
            this.aspectRatioValue[sid] = aspectRatioValue;
                    
            // Entries are null after close.
            if(mediaControls[sid] !=null) {
                mediaControls[sid].setAspectRatio(aspectRatioValue);
                mediaControls[sid].restart();
            }   
        }        
    }
    
    /**
     * set byte data set in the right source media control.
     * @param sid source identification number
     * @param data
     * @throws Exception
     */
    public void setThumbnailData(int sid, byte[] data) throws Exception {
        // Data is dropped while a format change has set stopProcessingData, until the streams are
        // processed again.
        if(stopProcessingData == false && mediaControls[sid] !=null) {
            mediaControls[sid].setData(data);
        }
    }
    
    public void setParameterKeys(
            String enableKey, String[] enableSIDKey,
            String formatKey, String qualityKey,
            String rateKey)
    {
        this.enableKey = enableKey;
        this.enableSIDKey = enableSIDKey;
        this.formatKey = formatKey;
        this.qualityKey = qualityKey;
        this.rateKey = rateKey;
    }

  
    public void setListener(MultiThumbnailMessageParamListener listener) {
        this.listener = listener;
    }
    
    /**
     * Without a listener, getThumbnailMessage rejects every message. Each control is stopped and
     * its slot set to null, which setAspectRatio, setThumbnailData and processMediaControls check
     * for.
     */
    public void close() {
        listener = null;
        for(int i=0; i<sidCount; i++) {
            if(mediaControls[i]!=null) {
                try {
                    mediaControls[i].setStarted(false);
                } catch(Exception eX) {}
                mediaControls[i] = null;
            }
        }
    }
    
    /**
     * rtspKeys needs at least one entry per media control; entry i goes to source i.
     */
    public void setRtspKeys(String[] rtspKeys) {
        this.rtspKeys = rtspKeys;
        for(int i=0; i<mediaControls.length; i++) {
            mediaControls[i].setRtspKey(rtspKeys[i]);
        }
    }
    
    public byte[] getBytes() {
        return cmd;
    }
    
    /**
     * Returns false, changing nothing, when there is no listener or the message fails validation.
     */
    public boolean getThumbnailMessage(byte[] cmd, HashMap exMap) throws Exception {
        if(listener!=null && isValidThumbnailMessage(cmd)) {
            this.cmd = cmd;
            // Because cmd is stored by reference, the caller's array also has its top bit cleared.
            // Rate is the low 7 bits, so 0x85 gives rate 5.
            this.cmd[3] = (byte)(this.cmd[3] & 0x7F);

            if(enable != cmd[0]) {
                enable = (int)cmd[0];
                exMap.put(enableKey, new MTParameter(new Integer(enable), 1, true, 1));
            }            
            
            // parse the mask bytes
            // deal with more than 8 sources
            byte[] maskBytes = new byte[cmd.length-4];
            // Everything after the header is the source mask, one bit per source.
            System.arraycopy(cmd, 4, maskBytes, 0, maskBytes.length);
            processMaskBytes(maskBytes, exMap);            
                    
            // flags
            if(format != cmd[1]) {
                // A format change after the first message stops every control and blocks data
                // until processMediaControls restarts the enabled ones. On the first message
                // format is still -1, so the value is only recorded.
                if(format!=-1) {
                    stopProcessingData = true;
                    for(int i=0; i<sidCount; i++) {
                        try {
                            this.mediaControls[i].setStarted(false);
                        } catch(Exception eX) {}
                    }
                }
                format = (int)cmd[1];
                // isValidThumbnailMessage has already checked that format, quality and rate are
                // valid indexes into IntegerParams.
                exMap.put(formatKey, ServiceConstants.IntegerParams[format]);
            }

            if(quality != cmd[2]) {
                quality = (int)cmd[2];
                exMap.put(qualityKey, ServiceConstants.IntegerParams[quality]);
            }
            
            if(rate != ((int)cmd[3] & 0x7F)) {
                rate = (int)cmd[3] & 0x7F;
                exMap.put(rateKey, ServiceConstants.IntegerParams[rate]);
            }

            // process media controls
            processMediaControls();

            return true;
        }
        return false;
    }
    
    /**
     * Precondition: val is an Integer and a message has been accepted. Returns null when the value
     * equals the current state or the key is unknown.
     */
    public byte[] setThmbnailCommand(String key, Object val) {
        int v = ((Integer) val).intValue();
        boolean sendIt = false;

        // clone the cmd bytes tab !
        byte[] msg = new byte[cmd.length];
        System.arraycopy(cmd, 0, msg, 0, cmd.length);
        
        if(key.equals(enableKey)) {
            if(enable!=v) {
                // The int value is truncated to a byte.
                msg[0]=(byte)v;
                sendIt=true;
            }
        } else if (key.equals(formatKey)) {
            if(format!=v) {
                msg[1]=(byte)v;
                sendIt=true;
            }
            
        } else if (key.equals(qualityKey)) {
            if(quality!=v) {
                msg[2]=(byte)v;
                sendIt=true;
            }
        } else if (key.equals(rateKey)) {
            if(rate!=v) {
                // The whole byte is replaced by v, so a value with its top bit set would change
                // the bit that getThumbnailMessage masks off.
                msg[3]=(byte)v;
                sendIt=true;
            }
        } else {
            int idxSID = -1; 
            for(int i=0; i<sidCount; i++) {
                if(key.equals(enableSIDKey[i])) {
                    idxSID = i;
                    break;
                }
            }
            if(idxSID!=-1) {
                // A per-source request is always sent, even when the bit already has that value.
                sendIt=true;
                // the mask bytes follow the 4 header bytes
                int idxByteSid = 4 + idxSID / 8;
                // For example, source 10 maps to byte 4 + 10 / 8 = 5, bit 10 % 8 = 2.
                msg[idxByteSid] = DensiteByteParser.insertBitInByte(msg[idxByteSid], v, idxSID % 8);
            }
        }
        
        if(sendIt) {
            return msg;
        }
        return null;
    }
    
    private boolean isValidThumbnailMessage(byte[] cmd) {
        // 4 header bytes followed by one mask bit per source
        if(cmd == null || cmd.length < 4 + (sidCount + 7) / 8) {
            return false;
        }
        // These bytes later index IntegerParams, so each must fall inside it; rate is checked
        // without its top bit. For sidCount 10, the message needs at least 4 + 17 / 8 = 6 bytes.
        int max = ServiceConstants.IntegerParams.length;
        return cmd[1] >= 0 && cmd[1] < max
            && cmd[2] >= 0 && cmd[2] < max
            && (cmd[3] & 0x7F) < max;
    }

    private void processMaskBytes(byte[] m, HashMap exMap) {
        
        // With sidCount 10, mutli8 is 1: byte 0 covers sources 0 to 7, then reste 2 makes byte 1
        // cover sources 8 and 9. With fewer than 8 sources, a single partial byte is read.
        int mutli8 = (sidCount / 8);
        if(mutli8 == 0) {
            processMaskByte(m, 0, 0, sidCount, exMap);
        } else {
            // for the first '8', we take a serie of 8
            for(int i=0; i<mutli8; i++) {
                processMaskByte(m, i, i*8, 8, exMap);
            }
        
            // then the remaining sources
            int reste = (sidCount % 8);
            if(reste>0) {
                processMaskByte(m, mutli8, mutli8*8, reste, exMap);
            }
        }
    }

    /**
     * Bit i of byte idxByte maps to source mn + i, least significant bit first.
     */
    private void processMaskByte(byte[] cmd, int idxByte, int mn, int count, HashMap exMap) {
        
        // process one byte
        int i, idx, val;

        for(idx=mn, i=0; idx < (mn+count); idx++, i++) {
            val = ((cmd[idxByte] & (1<<i)) == 0 ? 0 : 1);
            if(sidEnable[idx] != val) {
                sidEnable[idx] = val;
                exMap.put(enableSIDKey[idx], ServiceConstants.IntegerParams[val]); 
            }
        }
    }
    
    /**
     * loop all the sources
     * for each we have to know wich aspect ration to use also the status from itself and also the global status.
     * @throws Exception
     */
    public void processMediaControls() throws Exception {
        for(int i=0; i<sidCount; i++) {
            if(mediaControls[i]!=null) {
                // A source without an aspect ratio keeps its current state, since its control
                // would not start without one.
                if(aspectRatioValue[i] != -1) {
                     // result true means the control has just been started
                    if(mediaControls[i].setStarted(enable==1 && sidEnable[i] == 1) && listener !=null) {
                        // request the JPEG header for this source
                        listener.getJPEGHeader(i);
                    }
                }
            }
        }
        // Lets setThumbnailData pass frames again after a format change.
        stopProcessingData = false;
    }
    
    /**
     * Called with a source index when that source's control has just been started.
     */
    public interface MultiThumbnailMessageParamListener {
        public void getJPEGHeader(int sid);
    }
}
