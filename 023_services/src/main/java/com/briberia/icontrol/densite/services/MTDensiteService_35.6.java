package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;

/**
 * Card service whose setters each rebuild a whole channel record from the cached fields below and
 * change one field only. Any other cached field that is stale is sent back unchanged along with
 * it.
 */
public class MTDensiteService_35 extends MTDensiteCardService2 implements DCP1721_0035Interface, ServiceDataProducerListener,MSBRelationInterface {

    /**
     * Record parameter for each idx 0..17. Its low nibble equals the mode-byte index ix the
     * setters compute, so idx 3 and 4 (ix 2) give 0x12 and 0x22. The high nibble is 2 for the even
     * idx of a pair.
     */
    private static int[] densiteCommandParam = { 0x10, 0x11, 0x21, 0x12, 0x22, 0x13, 0x23, 0x14, 0x24, 0x15,0x25, 0x16, 0x26, 0x17, 0x27, 0x18, 0x19, 0x1A };
    
    /**
     * Per-idx caches for the 18 records. An entry still at -1 goes out as byte 0xFF.
     */
    private int[] durations = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] occurencies = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] intervals = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Indexed by ix 0..10. ix 0 is idx 0, ix 1..7 are shared by the idx pairs (1,2)..(13,14), and
     * ix 8..10 are idx 15..17. Within a pair, bit 0 belongs to the odd idx and bit 1 to the even
     * one.
     */
    private byte[] modeByte = new byte[11];
    /**
     * One entry per idx 3..17, read as values[idx - 3].
     */
    private int[] values = { m, m, m, m, m, m, m, m, m, m, m, m, m, m, m };
    /**
     * Tail of the 13-byte idx 0 record.
     */
    private int[] aes_val = { -1, -1, -1, -1, -1, -1 };
    /**
     * Tails of the 25-byte records, row idx - 1 for idx 1 and 2.
     */
    private int[][] chStatVal = { { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }, { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 } };
    private byte[][] src = { { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
    private byte[][] dest = { { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
    /**
     * When 1, the interval, duration and occurrence setters also write the partner channel of the
     * pair.
     */
    private int lockChannelsVal = 0;
    // differences kept between the two channels of a locked pair
    private int[] diffDurations = { -1, -1, -1, -1, -1, -1, -1 };
    private int[] diffOcc = { -1, -1, -1, -1, -1, -1, -1 };
    private int[] diffInterval = { -1, -1, -1, -1, -1, -1, -1 };
    
    /**
     * Sets one mode bit. Only 0 and 1 are accepted; anything else returns without sending. action
     * is not read here.
     */
    private void setMode(int idx, String action, Object value) {
        //transform object to the right int
        int val = ((Integer) value).intValue();
        // value must be an Integer, or the cast throws.
        if (val != 0 && val != 1)
            return;
        byte[] data;
        int currentMix=-1;
        // For a paired idx the partner's bit is kept. For example, idx 3 with val 0 sends
        // modeByte[2] & 2, which clears bit 0 and any bits above bit 1. For idx 0 and 15..17, val
        // goes out as the plain 0 or 1.
        if (idx>=1 && idx<=14) {
             currentMix = (idx + 1) / 2;
             if ( idx % 2 == 1 ) {
                 if ( val == 0 )
                 {
                     val = modeByte[currentMix]&2;
                 }
                 else
                 {
                     val = modeByte[currentMix]|1;
                 }
             }
             else
             {
                 if ( val == 0 )
                 {
                     val = modeByte[currentMix]&1;
                 }
                 else
                 {
                     val = modeByte[currentMix]|2;
                 }
             }
         } 
        // Record layout: bytes 0-1 header, 2 parameter, 3 mode, 4 duration, 5 occurrence, 6
        // interval, then a tail. The tail is one values byte for idx 3..17 (8 bytes in all), six
        // aes_val bytes for idx 0 (13), or ten chStatVal, four src and four dest bytes for idx 1
        // and 2 (25).
        if ( idx >= 3 ) {
        	data = new byte[8];
        	data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)val;
            data[4] = (byte)durations[idx];
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)values[idx - 3];
        }
        else
        if ( idx == 0 ) {
        	data = new byte[13];
        	data[0] = 0x10;
            data[1] = 0x12;
            data[2] = 0x10;
            data[3] = (byte)(val == 0 ? 0 : 1);
            data[4] = (byte)durations[0];
            data[5] = (byte)occurencies[0];
            data[6] = (byte)intervals[0];
            data[7] = (byte)aes_val[0];
            data[8] = (byte)aes_val[1];
            data[9] = (byte)aes_val[2];
            data[10] = (byte)aes_val[3];
            data[11] = (byte)aes_val[4];
            data[12] = (byte)aes_val[5];
        }
        else {
            int chIdx = idx-1;
            data = new byte[25];
        	data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)val;
            data[4] = (byte)durations[idx];
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)chStatVal[chIdx][0];
            data[8] = (byte)chStatVal[chIdx][1];
            data[9] = (byte)chStatVal[chIdx][2];
            data[10] = (byte)chStatVal[chIdx][3];
            data[11] = (byte)chStatVal[chIdx][4];
            data[12] = (byte)chStatVal[chIdx][5];
            data[13] = (byte)chStatVal[chIdx][6];
            data[14] = (byte)chStatVal[chIdx][7];
            data[15] = (byte)chStatVal[chIdx][8];
            data[16] = (byte)chStatVal[chIdx][9];
            data[17] = src[chIdx][0];
            data[18] = src[chIdx][1];
            data[19] = src[chIdx][2];
            data[20] = src[chIdx][3];
            data[21] = dest[chIdx][0];
            data[22] = dest[chIdx][1];
            data[23] = dest[chIdx][2];
            data[24] = dest[chIdx][3];
            
        }
        
        // The reply event is the idx's config name plus "_E". The interval, duration and
        // occurrence setters use "_I", "_D" and "_O".
        String eventToReturn = configParam[idx] + "_E";
        // 4114 is 0x1012, the same value as the two header bytes.
        setCommand(4114, data, eventToReturn, false);
    }//end setMode()
    
    /**
     * Sets the interval of idx and, when locked, of its partner.
     */
    private void setInterval(int idx, String action, Object value) {
        //transform object to the right int
        int val = ((Integer) value).intValue();
        // SET accepts 0..82. Other actions skip the check but are still encoded below. A null
        // action throws.
        if (action.equalsIgnoreCase("SET") && (val < 0 || val > 82))
            return;
        
        int idxOther = -1;
        int valOther = 0;
        
        // With the lock on, the partner gets this value plus the stored difference, clamped to
        // 0..82. The difference is then recomputed, so a clamp narrows it: with difference 10,
        // setting the odd channel to 80 gives the partner 90, clamped to 82, and the difference
        // becomes 2.
        if (idx>=1 && idx<=14 && lockChannelsVal==1) {
            // Pair number: idx 1,2 give 0 and idx 13,14 give 6.
            int idxTmp = (idx-1)>>1;
            
            if ( idx % 2 == 1 ) {
                idxOther = idx+1;
                valOther = diffInterval[idxTmp]+val;
                if ( valOther < 0 )
                    valOther = 0;
                else
                if ( valOther > 82 )
                    valOther = 82;
                
                diffInterval[idxTmp] = valOther - val;
            }
            else {
                idxOther = idx-1;
                valOther = val-diffInterval[idxTmp];
                if ( valOther < 0 )
                    valOther = 0;
                else
                if ( valOther > 82 )
                    valOther = 82;
                
                diffInterval[idxTmp] = val-valOther;
            }
            // The partner is encoded like val below, after clamping in user units.
            valOther++;
            if ( valOther > 59 )
                valOther+=69;
        }
        
        byte[] data;
        // ix selects the mode byte. Both channels of a pair share one, so the partner record
        // reuses it.
        int ix=-1;
        if ( idx == 0 )
            ix=0;
        else
        if ( idx>=1 && idx<=14 )
            ix=(idx+1)>>1;
        else
            ix=7+(idx-14);
        
        // Interval encoding is n+1 up to n = 58 and n+70 from 59 on. So 0 gives 1, 58 gives 59, 59
        // gives 129 and 82 gives 152; codes 60..128 are never produced.
        val++;
        if ( val > 59 )
            val+=69;
        
        // Same record layout as in setMode, with the interval placed in byte 6.
        if ( idx >= 3) {
            data = new byte [8];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)modeByte[ix];
            data[4] = (byte)durations[idx];
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)val;
            data[7] = (byte)values[idx - 3];
        }
        else
        if ( idx == 0 ) {
            data = new byte [13];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = 0x10;
            data[3] = (byte)modeByte[ix];
            data[4] = (byte)durations[0];
            data[5] = (byte)occurencies[0];
            data[6] = (byte)val;
            data[7] = (byte)aes_val[0];
            data[8] = (byte)aes_val[1];
            data[9] = (byte)aes_val[2];
            data[10] = (byte)aes_val[3];
            data[11] = (byte)aes_val[4];
            data[12] = (byte)aes_val[5];
        }
        else {
            int chIdx = idx-1;
            data = new byte[25];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)modeByte[ix];
            data[4] = (byte)durations[idx];
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)val;
            data[7] = (byte)chStatVal[chIdx][0];
            data[8] = (byte)chStatVal[chIdx][1];
            data[9] = (byte)chStatVal[chIdx][2];
            data[10] = (byte)chStatVal[chIdx][3];
            data[11] = (byte)chStatVal[chIdx][4];
            data[12] = (byte)chStatVal[chIdx][5];
            data[13] = (byte)chStatVal[chIdx][6];
            data[14] = (byte)chStatVal[chIdx][7];
            data[15] = (byte)chStatVal[chIdx][8];
            data[16] = (byte)chStatVal[chIdx][9];
            data[17] = src[chIdx][0];
            data[18] = src[chIdx][1];
            data[19] = src[chIdx][2];
            data[20] = src[chIdx][3];
            data[21] = dest[chIdx][0];
            data[22] = dest[chIdx][1];
            data[23] = dest[chIdx][2];
            data[24] = dest[chIdx][3];
        }
        
        String eventToReturn = configParam[idx] + "_I";
        setCommand(4114, data, eventToReturn, false);
        // The partner record goes out second, under its own event name. The partner of idx 1 or 2
        // takes the 25-byte form, and the partner of idx 3..14 takes the 8-byte form.
        if ( idxOther != -1 ) {
           if ( idx >= 3) {
                data = new byte [8];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = (byte)modeByte[ix];
                data[4] = (byte)durations[idxOther];
                data[5] = (byte)occurencies[idxOther];
                data[6] = (byte)valOther;
                data[7] = (byte)values[idxOther - 3];
            }
            else {
                int chIdx = idxOther-1;
                data = new byte[25];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = (byte)modeByte[ix];
                data[4] = (byte)durations[idxOther];
                data[5] = (byte)occurencies[idxOther];
                data[6] = (byte)valOther;
                data[7] = (byte)chStatVal[chIdx][0];
                data[8] = (byte)chStatVal[chIdx][1];
                data[9] = (byte)chStatVal[chIdx][2];
                data[10] = (byte)chStatVal[chIdx][3];
                data[11] = (byte)chStatVal[chIdx][4];
                data[12] = (byte)chStatVal[chIdx][5];
                data[13] = (byte)chStatVal[chIdx][6];
                data[14] = (byte)chStatVal[chIdx][7];
                data[15] = (byte)chStatVal[chIdx][8];
                data[16] = (byte)chStatVal[chIdx][9];
                data[17] = src[chIdx][0];
                data[18] = src[chIdx][1];
                data[19] = src[chIdx][2];
                data[20] = src[chIdx][3];
                data[21] = dest[chIdx][0];
                data[22] = dest[chIdx][1];
                data[23] = dest[chIdx][2];
                data[24] = dest[chIdx][3];
            }
            eventToReturn = configParam[idxOther] + "_I";
            setCommand(4114, data, eventToReturn, false);
        }
    }//end setInterval()
    
    /**
     * Sets the duration of idx and, when locked, of its partner.
     */
    private void setDuration(int idx, String action, Object value) {
        //transform object to the right int
        int val = ((Integer) value).intValue();
        // SET accepts 0..89 and sends 1..90. Any other action sends the value as given, unchecked.
        if (action.equalsIgnoreCase("SET")) {
            if (val < 0 || val > 89)
                return;
            val++;
        }
        
        int idxOther = -1;
        int valOther = 0;
        // Locking works as for the interval, but the difference is kept in sent units and the
        // partner is clamped to 1..90.
        if (idx>=1 && idx<=14 && lockChannelsVal==1) {
            int idxTmp = (idx-1)>>1;
            
            if ( idx % 2 == 1 ) {
                idxOther = idx+1;
                valOther = diffDurations[idxTmp]+val;
                if ( valOther < 1 )
                    valOther = 1;
                else
                if ( valOther > 90 )
                    valOther = 90;
                
                diffDurations[idxTmp] = valOther - val;
            }
            else {
                idxOther = idx-1;
                valOther = val-diffDurations[idxTmp];
                if ( valOther < 1 )
                    valOther = 1;
                else
                if ( valOther > 90 )
                    valOther = 90;
                
                diffDurations[idxTmp] = val-valOther;
            }
        }
        
        byte[] data;
        int ix=-1;
        if ( idx == 0 )
            ix=0;
        else
        if ( idx>=1 && idx<=14 )
            ix=(idx+1)>>1;
        else
            ix=7+(idx-14);
        
        if ( idx >= 3) {
            data = new byte [8];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)modeByte[ix];
            // The duration is placed in byte 4; every other field comes from the caches.
            data[4] = (byte)val;
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)values[idx - 3];
        }
        else
        if ( idx == 0 ) {
            data = new byte [13];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = 0x10;
            data[3] = (byte)modeByte[ix];
            data[4] = (byte)val;
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)aes_val[0];
            data[8] = (byte)aes_val[1];
            data[9] = (byte)aes_val[2];
            data[10] = (byte)aes_val[3];
            data[11] = (byte)aes_val[4];
            data[12] = (byte)aes_val[5];
        }
        else {
            int chIdx = idx-1;
            data = new byte[25];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)modeByte[ix];
            data[4] = (byte)val;
            data[5] = (byte)occurencies[idx];
            data[6] = (byte)intervals[idx];
            data[7] = (byte)chStatVal[chIdx][0];
            data[8] = (byte)chStatVal[chIdx][1];
            data[9] = (byte)chStatVal[chIdx][2];
            data[10] = (byte)chStatVal[chIdx][3];
            data[11] = (byte)chStatVal[chIdx][4];
            data[12] = (byte)chStatVal[chIdx][5];
            data[13] = (byte)chStatVal[chIdx][6];
            data[14] = (byte)chStatVal[chIdx][7];
            data[15] = (byte)chStatVal[chIdx][8];
            data[16] = (byte)chStatVal[chIdx][9];
            data[17] = src[chIdx][0];
            data[18] = src[chIdx][1];
            data[19] = src[chIdx][2];
            data[20] = src[chIdx][3];
            data[21] = dest[chIdx][0];
            data[22] = dest[chIdx][1];
            data[23] = dest[chIdx][2];
            data[24] = dest[chIdx][3];
        }
        
        String eventToReturn = configParam[idx] + "_D";
        setCommand(4114, data, eventToReturn, false);
        if ( idxOther != -1 ) {
            if ( idx >= 3) {
                data = new byte [8];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = (byte)modeByte[ix];
                data[4] = (byte)valOther;
                data[5] = (byte)occurencies[idxOther];
                data[6] = (byte)intervals[idxOther];
                data[7] = (byte)values[idxOther - 3];
            }
            else {
                int chIdx = idxOther-1;
                data = new byte[25];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = (byte)modeByte[ix];
                data[4] = (byte)valOther;
                data[5] = (byte)occurencies[idxOther];
                data[6] = (byte)intervals[idxOther];
                data[7] = (byte)chStatVal[chIdx][0];
                data[8] = (byte)chStatVal[chIdx][1];
                data[9] = (byte)chStatVal[chIdx][2];
                data[10] = (byte)chStatVal[chIdx][3];
                data[11] = (byte)chStatVal[chIdx][4];
                data[12] = (byte)chStatVal[chIdx][5];
                data[13] = (byte)chStatVal[chIdx][6];
                data[14] = (byte)chStatVal[chIdx][7];
                data[15] = (byte)chStatVal[chIdx][8];
                data[16] = (byte)chStatVal[chIdx][9];
                data[17] = src[chIdx][0];
                data[18] = src[chIdx][1];
                data[19] = src[chIdx][2];
                data[20] = src[chIdx][3];
                data[21] = dest[chIdx][0];
                data[22] = dest[chIdx][1];
                data[23] = dest[chIdx][2];
                data[24] = dest[chIdx][3];
            }
            eventToReturn = configParam[idxOther] + "_D";
            setCommand(4114, data, eventToReturn, false);
        }
    }//end setDuration()

    /**
     * Sets the occurrence count of idx and, when locked, of its partner.
     */
    private void setOccurency(int idx, String action, Object value) {
        //transform object to the right int
        int val = ((Integer) value).intValue();
        // SET accepts 0..15 and sends 1..16. Any other action sends the value as given, unchecked.
        if (action.equalsIgnoreCase("SET")) {
            if (val < 0 || val > 15)
                return;
            val++;
        }
        
        int idxOther = -1;
        int valOther = 0;
        // Locking works as for the duration, with the partner clamped to 1..16.
        if (idx>=1 && idx<=14 && lockChannelsVal==1) {
            int idxTmp = (idx-1)>>1;
            
            if ( idx % 2 == 1 ) {
                idxOther = idx+1;
                valOther = diffOcc[idxTmp]+val;
                if ( valOther < 1 )
                    valOther = 1;
                else
                if ( valOther > 16 )
                    valOther = 16;
                
                diffOcc[idxTmp] = valOther - val;
            }
            else {
                idxOther = idx-1;
                valOther = val-diffOcc[idxTmp];
                if ( valOther < 1 )
                    valOther = 1;
                else
                if ( valOther > 16 )
                    valOther = 16;
                
                diffOcc[idxTmp] = val-valOther;
            }
        }
        
        byte[] data;
        int ix=-1;
        if ( idx == 0 )
            ix=0;
        else
        if ( idx>=1 && idx<=14 )
            ix=(idx+1)>>1;
        else
            ix=7+(idx-14);
        
        if ( idx >= 3) {
            data = new byte [8];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)modeByte[ix];
            data[4] = (byte)durations[idx];
            // The occurrence count is placed in byte 5; every other field comes from the caches.
            data[5] = (byte)val;
            data[6] = (byte)intervals[idx];
            data[7] = (byte)values[idx - 3];
        }
        else
        if ( idx == 0 ) {
            data = new byte [13];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = 0x10;
            data[3] = (byte)modeByte[ix];
            data[4] = (byte)durations[idx];
            data[5] = (byte)val;
            data[6] = (byte)intervals[idx];
            data[7] = (byte)aes_val[0];
            data[8] = (byte)aes_val[1];
            data[9] = (byte)aes_val[2];
            data[10] = (byte)aes_val[3];
            data[11] = (byte)aes_val[4];
            data[12] = (byte)aes_val[5];
        }
        else {
            int chIdx = idx-1;
            data = new byte[25];
            data[0] = 0x10;
            data[1] = 0x12;
            data[2] = (byte)densiteCommandParam[idx];
            data[3] = (byte)modeByte[ix];
            data[4] = (byte)durations[idx];
            data[5] = (byte)val;
            data[6] = (byte)intervals[idx];
            data[7] = (byte)chStatVal[chIdx][0];
            data[8] = (byte)chStatVal[chIdx][1];
            data[9] = (byte)chStatVal[chIdx][2];
            data[10] = (byte)chStatVal[chIdx][3];
            data[11] = (byte)chStatVal[chIdx][4];
            data[12] = (byte)chStatVal[chIdx][5];
            data[13] = (byte)chStatVal[chIdx][6];
            data[14] = (byte)chStatVal[chIdx][7];
            data[15] = (byte)chStatVal[chIdx][8];
            data[16] = (byte)chStatVal[chIdx][9];
            data[17] = src[chIdx][0];
            data[18] = src[chIdx][1];
            data[19] = src[chIdx][2];
            data[20] = src[chIdx][3];
            data[21] = dest[chIdx][0];
            data[22] = dest[chIdx][1];
            data[23] = dest[chIdx][2];
            data[24] = dest[chIdx][3];
        }
        
        String eventToReturn = configParam[idx] + "_O";
        setCommand(4114, data, eventToReturn, false);
        if ( idxOther != -1 ) {
            if ( idx >= 3) {
                data = new byte [8];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = (byte)modeByte[ix];
                data[4] = (byte)durations[idxOther];
                data[5] = (byte)valOther;
                data[6] = (byte)intervals[idxOther];
                data[7] = (byte)values[idxOther - 3];
            }
            else {
                int chIdx = idxOther-1;
                data = new byte[25];
                data[0] = 0x10;
                data[1] = 0x12;
                data[2] = (byte)densiteCommandParam[idxOther];
                data[3] = (byte)modeByte[ix];
                data[4] = (byte)durations[idxOther];
                data[5] = (byte)valOther;
                data[6] = (byte)intervals[idxOther];
                data[7] = (byte)chStatVal[chIdx][0];
                data[8] = (byte)chStatVal[chIdx][1];
                data[9] = (byte)chStatVal[chIdx][2];
                data[10] = (byte)chStatVal[chIdx][3];
                data[11] = (byte)chStatVal[chIdx][4];
                data[12] = (byte)chStatVal[chIdx][5];
                data[13] = (byte)chStatVal[chIdx][6];
                data[14] = (byte)chStatVal[chIdx][7];
                data[15] = (byte)chStatVal[chIdx][8];
                data[16] = (byte)chStatVal[chIdx][9];
                data[17] = src[chIdx][0];
                data[18] = src[chIdx][1];
                data[19] = src[chIdx][2];
                data[20] = src[chIdx][3];
                data[21] = dest[chIdx][0];
                data[22] = dest[chIdx][1];
                data[23] = dest[chIdx][2];
                data[24] = dest[chIdx][3];
            }
            eventToReturn = configParam[idxOther] + "_O";
            setCommand(4114, data, eventToReturn, false);
        }
    }//end setOccurency()

}
