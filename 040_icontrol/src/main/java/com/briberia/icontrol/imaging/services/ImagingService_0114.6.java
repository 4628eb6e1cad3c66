package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;

/**
 * Device service that keeps a local copy of the channel 1/2 input and output levels, so that
 * levels can be moved as a locked pair and echoes of our own writes can be told apart from changes
 * made on the device.
 */
public class ImagingService_0114 extends MTGenImagingService_1 implements UAP712i_0114Interface {
    
    private boolean lockOn12 = false;
    private boolean lockOnOut12 = false;
    
    private boolean mute34 = false;
    
    /**
     * 100000 marks a level never read from the device. The first get adopts the device value. It
     * lies outside 0..216, so it can't match a real level.
     */
    private int slLvl1L = 100000;
    private int slLvl1R = 100000;
    /**
     * Offset left minus right, held while the input pair is locked. It is recaptured whenever the
     * lock is set on.
     */
    private int diff1 = 0;
    /**
     * The Sent flags are true between our own write and the device reporting that same value back.
     * Until then, differing readbacks are treated as stale and ignored.
     */
    private boolean slLvl1L_Sent;
    private boolean slLvl1R_Sent;
    
    private int slLvlOut1R = 100000;
    private int slLvlOut1L = 100000;
    private int diff1O = 0;
    private boolean slLvlOut1L_Sent;
    private boolean slLvlOut1R_Sent;
    
    /**
     * -1 until first assigned. Only the value 1 changes what getEMPH1/getEMPH2 report.
     */
    private int noLockAES1 = -1;
    private int noLockAES2 = -1;
    
    private int emph1_val = -1;
    private int emph2_val = -1;
    
    /**
     * Starts at -1, which no 7-bit field value (0..127) can equal. The first non-bulk read
     * therefore posts all four characters.
     */
    private byte[][] sourceMsg = {{-1, -1, -1, -1},
                                  {-1, -1, -1, -1}};
    
    private byte[][] dstMsg = {{-1, -1, -1, -1},
                               {-1, -1, -1, -1}};
    
    private boolean allDataInProgress;
    
    
    
    /**
     * Channel 1 right input level.
     * range=0:216
     */
    private void setLvlin1r(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        
        int tmp = ((Integer)val).intValue();
        
        // SET stores the value as given. Only inc/dec cap the step at 12 and clamp the result to
        // 0..216.
        if (type.compareTo("SET") == 0) {
            slLvl1R = tmp;
        } else {
            if (tmp > 12){
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl1R -= tmp;
            } else {
                slLvl1R += tmp;
            }
            if (slLvl1R > 216) {
                slLvl1R = 216;
            }
            if (slLvl1R < 0) {
                slLvl1R = 0;
            }
        }
        // While locked, the right side drives the pair, so left follows at the stored offset and
        // both go out in one write.
        if (lockOn12) {
            setInput12(2);
        } else {
            slLvl1R_Sent = true;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1R,
                    pi.lsb, pi.msb, pi.wb);
        }
    }
    
    
    /**
     * Channel Output 1 Left level.
     * range=0:216
     */
    private Object getLvlout1l(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // First read only: take the device value as the starting local level.
            if (slLvlOut1L == 100000) {
                slLvlOut1L = stat;
            }
            // The device now reports what we sent, so later differences are real external changes
            // again.
            if ((slLvlOut1L_Sent) && (slLvlOut1L == stat)) {
                slLvlOut1L_Sent = false;
            }
            // An external change is adopted. While locked, the offset is re-derived so the next
            // paired move keeps the new spacing.
            if ((slLvlOut1L_Sent == false) && (slLvlOut1L != stat)) {
                slLvlOut1L = stat;
                if (lockOnOut12) {
                    diff1O = slLvlOut1L - slLvlOut1R;
                }
            }
            // Both levels are passed on every read, whichever side was read.
            updateRcpAesOVal(0, slLvlOut1L, slLvlOut1R);
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return(ret);
    }
    
    
    /**
     * Channel Output 1 Left level.
     * range=0:216
     */
    private void setLvlout1l(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = ((Integer)val).intValue();
        
        if (type.compareTo("SET") == 0) {
            slLvlOut1L = tmp;
        } else {
            if (tmp > 12){
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvlOut1L -= tmp;
            } else {
                slLvlOut1L += tmp;
            }
            if (slLvlOut1L > 216) {
                slLvlOut1L = 216;
            }
            if (slLvlOut1L < 0) {
                slLvlOut1L = 0;
            }
        }
        // Left is the source here, so setOutput12(1) recomputes right from it.
        if (lockOnOut12) {
            setOutput12(1);
        } else {
            slLvlOut1L_Sent = true;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlOut1L,
                    pi.lsb, pi.msb, pi.wb);
        }
    }
    
    
    /**
     * Channel Output 1 Right level.
     * range=0:216
     */
    private Object getLvlout1r(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (slLvlOut1R == 100000) {
                slLvlOut1R = stat;
            }
            if ((slLvlOut1R_Sent) && (slLvlOut1R == stat)){
                slLvlOut1R_Sent = false;
            }
            if ((slLvlOut1R_Sent == false) && (slLvlOut1R != stat)) {
                slLvlOut1R = stat;
                if (lockOnOut12) {
                    diff1O = slLvlOut1L - slLvlOut1R;
                }
            }
            updateRcpAesOVal(0, slLvlOut1L, slLvlOut1R);
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return(ret);
    }
    
    
    /**
     * Channel Output 1 Right level.
     * range=0:216
     */
    private void setLvlout1r(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        
        int tmp = ((Integer)val).intValue();
        
        if (type.compareTo("SET") == 0) {
            slLvlOut1R = tmp;
        } else {
            if (tmp > 12){
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvlOut1R -= tmp;
            } else {
                slLvlOut1R += tmp;
            }
            if (slLvlOut1R > 216) {
                slLvlOut1R = 216;
            }
            if (slLvlOut1R < 0) {
                slLvlOut1R = 0;
            }
        }
        if (lockOnOut12) {
            setOutput12(2);
        } else {
            slLvlOut1R_Sent = true;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlOut1R,
                    pi.lsb, pi.msb, pi.wb);
        }
    }
    
    
    /**
     * source 1 means left was moved and right follows. Source 2 means the reverse. Any other value
     * just resends the current pair.
     */
    private void setInput12(int source) {
        
        switch (source) {
            case 1:
                /* left */    
                slLvl1R = slLvl1L - diff1;
                // The follower is clamped to 0..216. The offset can shrink at a limit, e.g. L=200,
                // R=180, diff=20, R set to 210 gives L=230, clamped to 216, so diff becomes 6.
                if (slLvl1R > 216) {
                    slLvl1R = 216;
                }
                if (slLvl1R < 0) {
                    slLvl1R = 0;
                }
                break;
            case 2:
                /* right */
                slLvl1L = slLvl1R + diff1;
                if (slLvl1L > 216) {
                    slLvl1L = 216;
                }
                if (slLvl1L < 0) {
                    slLvl1L = 0;
                }
                break;
            default:
                break;
        }
        
        // The offset is recomputed from the clamped values, so a later move away from the limit
        // keeps the reduced spacing.
        diff1 = slLvl1L - slLvl1R;
        
        // Both flags are raised because one write changes both channels.
        slLvl1L_Sent = true;
        slLvl1R_Sent = true;
        
        // Both levels go in one 16-bit word, left in the low byte and right in the high byte. E.g.
        // L=100, R=90 gives 100 + 90*256 = 23140. 216 fits in 8 bits.
        doSet("LEVELS12", "SET", 2, 0, 65535, (slLvl1L | (slLvl1R << 8)),
            48, 63, new int[] {19});
    }
    
    private void setOutput12(int source) {
        
        switch (source) {
            case 1:
                /* left */
                slLvlOut1R = slLvlOut1L - diff1O;
                if (slLvlOut1R > 216) {
                    slLvlOut1R = 216;
                }
                if (slLvlOut1R < 0) {
                    slLvlOut1R = 0;
                }
                break;
            case 2:
                /* right */
                slLvlOut1L = slLvlOut1R + diff1O;
                if (slLvlOut1L > 216) {
                    slLvlOut1L = 216;
                }
                if (slLvlOut1L < 0) {
                    slLvlOut1L = 0;
                }
                break;
            default:
                break;
        }
        
        // The clamped output levels give the new offset, in the same way as setInput12.
        diff1O = slLvlOut1L - slLvlOut1R;
        
        slLvlOut1L_Sent = true;
        slLvlOut1R_Sent = true;
        
        // Same packing as LEVELS12 (left low byte, right high byte), at bits 64..79 in place of
        // 48..63.
        doSet("LEVELS12Out", "SET", 2, 0, 65535, (slLvlOut1L |
            (slLvlOut1R << 8)), 64, 79, new int[] {19});
    }
    
    
    /**
     * Lock Ch. 1 & 2 Out Levels.
     * range=0:1
     * Turns on and off channel group lock for output levels.
     */
    private Object getLockOut12(Object item) {
        Integer tmp;
        if (lockOnOut12 == false) {
          tmp = new Integer(0);
        } else {
          tmp = new Integer(1);
        }
        return(new MTParameter(tmp, 1, true, 2));
    }
    
    
    /**
     * Lock Ch. 1 & 2 Out Levels.
     * range=0:1
     * Turns on and off channel group lock for output levels.
     */
    private void setLockOut12(String type, Object val, Object item) {
        int tmp;
        boolean updateClient = false;
        // SET 1 turns the lock on and SET 0 turns it off. Other SET values change nothing. "inc"
        // turns it on; any other non-SET type turns it off.
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if ((tmp == 1) && (lockOnOut12 == false)) {
                updateClient = true;
            } else if ((tmp == 0) && (lockOnOut12 == true)) {
                updateClient = true;
            }
        } else { /* inc or dec */
            if (type.equalsIgnoreCase("inc")) {
                if (lockOnOut12 == false) {
                    updateClient = true;
                }
           } else {
                if (lockOnOut12 == true) {
                    updateClient = true;
                }
            }
        }
        // Clients are notified only on an actual change, and only with this one key, since the
        // table is cleared first.
        if (updateClient) {
            // We need this below line to reverse the state of the boolean.
            lockOnOut12 = !lockOnOut12;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockOut1", getLockOut12(null));
            notifyProxyListeners();
        }
        
        // Runs even without a change, so a repeated SET 1 re-captures the current offset.
        if (lockOnOut12) {
            diff1O = slLvlOut1L - slLvlOut1R;
        }
    }
    
    
    
    /**
     * Lock Ch. 1 & 2 In Levels.
     * range=0:1
     * Turns on and off channel group lock for input levels.
     */
    private Object getLock12(Object item) {
        Integer tmp;
        if (lockOn12 == false) {
          tmp = new Integer(0);
        } else {
          tmp = new Integer(1);
        }
        return(new MTParameter(tmp, 1, true, 2));
    }
    
    
    /**
     * Lock Ch. 1 & 2 In Levels.
     * range=0:1
     * Turns on and off channel group lock for input levels.
     */
    private void setLock12(String type, Object val, Object item) {
        int tmp;
        boolean updateClient = false;
        // Same rules as setLockOut12, applied to the input lock.
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if ((tmp == 1) && (lockOn12 == false)) {
                updateClient = true;
            } else if ((tmp == 0) && (lockOn12 == true)) {
                updateClient = true;
            }
        } else { /* inc or dec */
            if (type.equalsIgnoreCase("inc")) {
                if (lockOn12 == false) {
                    updateClient = true;
                }
           } else {
                if (lockOn12 == true) {
                    updateClient = true;
                }
            }
        }
        if (updateClient) {
            // We need this below line to reverse the state of the boolean.
            lockOn12 = !lockOn12;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn1", getLock12(null));
            notifyProxyListeners();
        }
        
        // Even without a state change, a repeated SET 1 recaptures the input offset.
        if (lockOn12) {
            diff1 = slLvl1L - slLvl1R;
        }
    }
    
    
    
    
    /**
     * Input 1 & 2 Channel Mixing.
     * range=0:2
     */
    private Object getMix(Object item) {
        return(getVal(item, 0, 2));
    }
    
    
    
    /**
     * Input Channel Status Source.
     * range=0:2
     */
    private Object getChanStatusSource(Object item) {
        return(getVal(item, 0, 2));
    }
    
    
    
    /**
     * Org AES No. 1, four 7-bit characters.
     */
    private Object getOrg1(Object item) {
        pItem pi = (pItem)item;
        
        System.out.println("getOrg1 " + allDataInProgress);
        // During a bulk read, all four characters are refreshed without posting per-character
        // entries. Otherwise only characters that changed are posted.
        if (allDataInProgress == true) {
            // Four contiguous 7-bit fields starting at bit 24: 24, 31, 38, 45.
            sourceMsg[0][0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 24, 7);
            sourceMsg[0][1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 31, 7);
            sourceMsg[0][2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 38, 7);
            sourceMsg[0][3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 45, 7);
        } else {
            for (int i = 0; i < 4; i++) {
                // Same offsets as the bulk branch: 24 + 7*i.
                int lsb = 24 + (i * 7);
                
                byte b = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], lsb, 7);
                System.out.println("i = " + i + " lsb " + lsb);
                if (sourceMsg[0][i] != b) {
                    sourceMsg[0][i] = b;
                    char[] c = {(char)sourceMsg[0][i]};
                    if (i ==0) {
                        ServiceStateTable.put("orgAES1_1",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 1) {
                        ServiceStateTable.put("orgAES1_2",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 2) {
                        ServiceStateTable.put("orgAES1_3",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 3) {
                        ServiceStateTable.put("orgAES1_4",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                }
            }
        }
        // The whole four-character string is returned from the cached bytes in both branches.
        char[] xx = {(char)sourceMsg[0][0], (char)sourceMsg[0][1], 
                    (char)sourceMsg[0][2], (char)sourceMsg[0][3]};
        return(new MTParameter(new String(xx), 4, true, 
                2));
    }
    
    
    
    /**
     * Org AES No. 2, four 7-bit characters.
     */
    private Object getOrg2(Object item) {
        pItem pi = (pItem)item;
        
        // Same bit layout as getOrg1. Only the page from the item differs, and the results go in
        // row 1 with keys orgAES2_n.
        if (allDataInProgress == true) {
            sourceMsg[1][0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 24, 7);
            sourceMsg[1][1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 31, 7);
            sourceMsg[1][2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 38, 7);
            sourceMsg[1][3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 45, 7);
        } else {
            for (int i = 0; i < 4; i++) {
                int lsb = 24 + (i * 7);
                
                byte b = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], lsb, 7);
                
                if (sourceMsg[1][i] != b) {
                    sourceMsg[1][i] = b;
                    char[] c = {(char)sourceMsg[1][i]};
                    if (i == 0) {
                        ServiceStateTable.put("orgAES2_1",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 1) {
                        ServiceStateTable.put("orgAES2_2",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 2) {
                        ServiceStateTable.put("orgAES2_3",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 3) {
                        ServiceStateTable.put("orgAES2_4",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                }
            }
        }
        char[] xx = {(char)sourceMsg[1][0], (char)sourceMsg[1][1], 
                    (char)sourceMsg[1][2], (char)sourceMsg[1][3]};
        return(new MTParameter(new String(xx), 4, true, 
                2));
    }
    
    
    /**
     * Dest AES No. 1, four 7-bit characters.
     */
    private Object getDst1(Object item) {
        pItem pi = (pItem)item;
        
        if (allDataInProgress == true) {
            // Destination fields follow the origin fields directly: 52 = 24 + 4*7, then 59, 66,
            // 73.
            dstMsg[0][0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 52, 7);
            dstMsg[0][1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 59, 7);
            dstMsg[0][2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 66, 7);
            dstMsg[0][3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 73, 7);
        } else {
            for (int i = 0; i < 4; i++) {
    
                int lsb = 52 + (i * 7);
                byte b = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], lsb, 7);
    
                if (dstMsg[0][i] != b) {
                    dstMsg[0][i] = b;
                    char[] c = {(char)dstMsg[0][i]};
                    if (i == 0) {
                        ServiceStateTable.put("destAES1_1",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 1) {
                        ServiceStateTable.put("destAES1_2",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 2) {
                        ServiceStateTable.put("destAES1_3",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 3) {
                        ServiceStateTable.put("destAES1_4",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                }
            }
        }
        char[] c = {(char)dstMsg[0][0], (char)dstMsg[0][1], (char)dstMsg[0][2],
        (char)dstMsg[0][3]};
        return(new MTParameter(new String(c), 4, true, 
                2));
    }
    
    
    /**
     * Dest AES No. 2, four 7-bit characters.
     */
    private Object getDst2(Object item) {
        pItem pi = (pItem)item;
        
        // Same layout as getDst1, stored in row 1 with keys destAES2_n.
        if (allDataInProgress == true) {
            dstMsg[1][0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 52, 7);
            dstMsg[1][1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 59, 7);
            dstMsg[1][2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 66, 7);
            dstMsg[1][3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 73, 7);
        } else {
            for (int i = 0; i < 4; i++) {
                int lsb = 52 + (i * 7);
                
                byte b = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], lsb, 7);
                
                if (dstMsg[1][i] != b) {
                    dstMsg[1][i] = b;
                    char[] c = {(char)dstMsg[1][i]};
                    if (i == 0) {
                        ServiceStateTable.put("destAES2_1",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 1) {
                        ServiceStateTable.put("destAES2_2",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 2) {
                        ServiceStateTable.put("destAES2_3",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 3) {
                        ServiceStateTable.put("destAES2_4",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                }
            }
        }
        char[] c = {(char)dstMsg[1][0], (char)dstMsg[1][1], (char)dstMsg[1][2], 
                   (char)dstMsg[1][3]};
        return(new MTParameter(new String(c), 4, true, 
                2));
    }
    
    
    /**
     * Packs up to four printable ASCII characters (space padded) into 7-bit
     * fields and writes them.
     */
    private void setCharAES(String type, Object val, Object item) {
        
        pItem pi = (pItem)item;
        
        // Only SET writes. inc/dec on a text value does nothing.
        if (type.compareTo("SET") == 0) {
            String s = (String)val;
            // Padding and then cutting to four gives exactly four characters, e.g. "AB" becomes
            // "AB  ".
            s = s + "    ";
            
            if (s.length() > 4) {
                s = s.substring(0, 4);
            }
            char[] conversion = s.toCharArray();
            for (int h = 0; h < s.length(); h++) {
                // Characters below space or above 127 become spaces. 127 itself is kept.
                if (conversion[h] < ' ' || conversion[h] > 127) {
                    conversion[h] = ' ';
                }
            }
            s = new String(conversion);
            int j =s.charAt(0);
            
            // Character i takes bits 7*i..7*i+6. E.g. "AB  " packs as 65 | 66<<7 | 32<<14 | 32<<21
            // = 67641665.
            for (int i = 1; i < 4; i++) {
                int k = s.charAt(i); 
                j = (k << (7 * i)) | j;
            }
            
            doSet(pi.key, type, pi.page, pi.min, pi.max, j, pi.lsb, pi.msb, pi.wb);
        }
    }
    
    
    
    
    private Object getEMPH1(Object item) {
        int ret = -1;
        // When noLockAES1 is 1, 4 is reported in place of the stored value. Before any value is
        // stored, -1 is reported.
        if (noLockAES1 == 1) {
            ret = 4;
        } else {
            ret = emph1_val;
        }
        return(new MTParameter(new Integer(ret), 1, true, 2));
    }
    
    
    private Object getEMPH2(Object item) {
        int ret = -1;
        // When noLockAES2 is 1, 4 is reported in place of emph2_val.
        if (noLockAES2 == 1) {
            ret = 4;
        } else {
            ret = emph2_val;
        }
        return(new MTParameter(new Integer(ret), 1, true, 2));
    }
    
    
    /**
     * Reads the page on every call. Neither the cached sourceMsg field nor the state table is
     * touched, because the local array shadows the field.
     */
    private Object getOrgIN1(Object item) {
        pItem pi = (pItem)item;
        
        byte[] sourceMsg = new byte[4];
        
        sourceMsg[0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 24, 7);
        sourceMsg[1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 31, 7);
        sourceMsg[2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 38, 7);
        sourceMsg[3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 45, 7);
        
        char[] c = {(char)sourceMsg[0], (char)sourceMsg[1], (char)sourceMsg[2], (char)sourceMsg[3]};
        
        return(new MTParameter(new String(c), 4, true, 
                2));
    }
    
    /**
     * Like getOrgIN1, this reads the destination field fresh each time. The local array shadows
     * the dstMsg field.
     */
    private Object getDstIN1(Object item) {
        pItem pi = (pItem)item;
        
        byte[] dstMsg = new byte[4];
        
        dstMsg[0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 52, 7);
        dstMsg[1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 59, 7);
        dstMsg[2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 66, 7);
        dstMsg[3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 73, 7);
        
        char[] c = {(char)dstMsg[0], (char)dstMsg[1], (char)dstMsg[2], (char)dstMsg[3]};
        
        return(new MTParameter(new String(c), 4, true, 
                2));
        
        
    }
    
    
    /**
     * Ch. 3 & 4 Mute.
     * range=0:1
     * Mutes and un-mutes channels 3 and 4.
     */
    private Object getMute34(Object item) {
        MTParameter ret = null;
        Integer tmp;
        if (mute34 == false) {
          tmp = new Integer(0);
        } else {
          tmp = new Integer(1);
        }
        ret = new MTParameter(tmp, 1, true, 2);
        return(ret);
    }
    
    
    /**
     * Ch. 3 & 4 Mute.
     * range=0:1
     * Mutes and un-mutes channels 3 and 4.
     */
    private void setMute34(String type, Object val, Object item) {
        int tmp = 0;
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            // A SET that matches the current state writes nothing.
            if (((tmp == 1) && (mute34 == true)) || ((tmp == 0) && (mute34 == false))) {
                return;
            }
        } else { /* inc or dec */
            if (type.equalsIgnoreCase("inc")) {
                if (mute34 == true) {
                    return;
                }
                tmp = 1;
           } else if (type.equalsIgnoreCase("dec")) {
                if (mute34 == false) {
                    return;
                }
                tmp = 0;
            }
        }
        // Mute writes 3, setting both bits of the 36..37 field. Unmute writes 0.
        doSet("MUTE34", "SET", 5, 0, 3, (tmp == 1) ? 3 : 0, 36, 37, new int[] {19});
    }
}
