package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Arrays;
import java.util.Map;

public class MTDensiteService_90 extends MTDensiteCardService2 implements
        IRD3801_0089Interface, GenericControlParameterListener,
        MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent,
        IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {
    
    /**
     * Holds the latest status bytes from the card. It is empty until the first read, and the
     * parsers index fixed offsets in it.
     */
    private byte[] allBytes = new byte[0];
    private int cardModel = -1;
    
    private int mDVB_S2_S_DTV_LNB_TONE = -1; // 0..1
    private int mDVB_S2_S_DTV_PILOT = -1; // 0..1
    private int mDVB_S2_S_DTV_SPCT_INV = -1; // 0..2
    private int mTUNER_DVBS2_USER_PRESETS = 0;
    
    private long lastLoadTime;
    
    private int mCA_MOD_SERVICE_SEL_METHOD; // 0-1

    private int mDVBCI_CAM_CLOCK = -1; //0-5
    
    private int mIGMP_ACCESS_MODE  = -1;
    private int mIGMP_ACCESS_LIST_LEN = -1;
    /**
     * 59 entries of 4 bytes each. It stays null until the status data is long enough to hold the
     * list.
     */
    private byte[][] mIGMP_ACCESS_LIST; // 59 * 4 bytes
    private int mAUD1_DEC_OP = -1;
    
    /////////////////////// Probing class //////////////////////
    private boolean basebandProbingSupported;
    /**
     * Used only when basebandProbingSupported is true.
     */
    private VideoAudioProbingClass basebandProbingClass;
    private byte[] probingBytes;
  //////////////////////////////////////////////////////
    
    private int mSERVICE_SELECT_MODE = -1; // 0-1
    private int mINPUT_SELECT_MASTER = -1; // 0-2
    private int mINPUT_SELECT_BACKUP = -1; // 0-2

    /**
     * -1 marks a value not yet read from the card.
     */
    private int[] mTR290Timeouts = {-1, -1, -1, -1, -1}; // 0..65535
    
    private int mSWITCH_MODE_AUTO = -1; // 0-1
    private int[] mSwitchCondition = {-1, -1, -1, -1, -1}; // 0-1
    private byte mSwitchConditionByte;
        
    /**
     * getNewIntVal returns Integer.MAX_VALUE when there is nothing to send. The timeout goes out
     * little-endian to the TR290_TIMEOUT entry for idx.
     */
    private void set_TR290Timeout(int idx, int idxParam, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), mTR290Timeouts[idx], 0, 65535);
        // values below 1 are not sent to the card
        if (v == Integer.MAX_VALUE || v < 1)
            return;
        byte[] b = getBytesLittleEndian(v);
        setBytes(b, TR290_TIMEOUT[idx], idxParam);
    }
    
    /**
     * Timeout indexes 2, 3 and 4 map to parameters 165, 166 and 167.
     */
    private void set_TR290Timeout_2(final String type, final Object val) {
        set_TR290Timeout(2, 165, type, val);
    }
    
    private void set_TR290Timeout_3(final String type, final Object val) {
        set_TR290Timeout(3, 166, type, val);
    }
    
    private void set_TR290Timeout_4(final String type, final Object val) {
        set_TR290Timeout(4, 167, type, val);
    }
    
    
    /**
     * Bit i of byte 1493 is switch condition i, for bits 0-4. Only conditions whose bit changed
     * are put in exMap.
     */
    private void parse_I_SWITCH_CONDITION(Map exMap) {
        mSwitchConditionByte = allBytes[1493];
        for(int i = 0; i < 5; i++) {
            int tmp = (mSwitchConditionByte >> i) & 0x01;
            if(mSwitchCondition[i] != tmp) {
                mSwitchCondition[i] = tmp;
                exMap.put(SWITCH_CONDITION[i],
                        ServiceConstants.IntegerParams[tmp]);
            }
        }
    }
    
    private void set_SWITCH_CONDITION(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mSwitchCondition[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        
        // The other four bits come from the byte last read at offset 1493, so the whole byte
        // written to parameter 169 keeps the card's settings for the conditions not being changed.
        // A set before the first parse starts from a zero byte.
        v = DensiteByteParser.insertBitInByte(mSwitchConditionByte, v, idx);
        setOneParameterByteVal(SWITCH_CONDITION[idx], 169, v);
    }
    
    private void set_SWITCH_CONDITION_0(final String type, final Object val) {
        set_SWITCH_CONDITION(0, type, val);
    }
    
    private void set_SWITCH_CONDITION_1(final String type, final Object val) {
        set_SWITCH_CONDITION(1, type, val);
    }
    
    private void set_SWITCH_CONDITION_2(final String type, final Object val) {
        set_SWITCH_CONDITION(2, type, val);
    }
    
    private void set_SWITCH_CONDITION_3(final String type, final Object val) {
        set_SWITCH_CONDITION(3, type, val);
    }
    
    private void set_SWITCH_CONDITION_4(final String type, final Object val) {
        set_SWITCH_CONDITION(4, type, val);
    }
    
    /**
     * Only bit 0 of byte 1492 is used.
     */
    private void parse_I_SWITCH_MODE_AUTO(Map exMap) {
        int val = allBytes[1492] & 0x01;
        if(mSWITCH_MODE_AUTO != val) {
            mSWITCH_MODE_AUTO = val;
            exMap.put("vSwitchMode",
                    ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void set_I_SWITCH_MODE_AUTO(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(),
                mSWITCH_MODE_AUTO, 1, "vSwitchMode", 168);
    }
    
    private void parse_I_INPUT_SELECT_BACKUP(Map exMap) {
        int val = checkSelectedInput(allBytes[1471]);
        if(mINPUT_SELECT_BACKUP != val) {
            mINPUT_SELECT_BACKUP = val;
            exMap.put("dInputSelectBackup", ServiceConstants.IntegerParams[val]);
        }
    }
    
      private void set_I_INPUT_SELECT_BACKUP(String type, Object val) {
          int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                  mINPUT_SELECT_BACKUP, 0, 2);
          if (v == Integer.MAX_VALUE)
              return;
          // The 0..2 index from the user is turned back into the card's input code before sending.
          v = checkSelectedInput_Hard(v);
          setOneParameterByteVal("dInputSelectBackup", 162, v);
      }

    
    private void parse_I_INPUT_SELECT_MASTER(Map exMap) {
        int val = checkSelectedInput(allBytes[1470]);
        if(mINPUT_SELECT_MASTER != val) {
            mINPUT_SELECT_MASTER = val;
            exMap.put("dInputSelectMaster",
                    ServiceConstants.IntegerParams[val]);
        }
    }
    
    /**
     * type and val are ignored. The command code 0x1140 is also sent as its two payload bytes.
     */
    private void set_TAKE_MASTER(final String type, final Object val) {
         setCommand(0x1140, new byte[]{0x11, 0x40}, 
                 "dTakeMaster", false);
    }
  
    private void set_I_INPUT_SELECT_MASTER(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mINPUT_SELECT_MASTER, 0, 2);
        if (v == Integer.MAX_VALUE)
            return;
        v = checkSelectedInput_Hard(v);
        setOneParameterByteVal("dInputSelectMaster", 161, v);
    }
    
    // Maps the card's input code to the 0-2 index shown to the user.
    private int checkSelectedInput(int v) {
        // Model 0 uses codes 1, 4 and 3 for indexes 0, 1 and 2. Other models use 1, 2 and 3. An
        // unknown code shows as index 0. cardModel starts at -1, so the second table applies until
        // it is set.
        if(cardModel == 0) {
            if(v == 0x01)
                return 0;
            if(v == 0x03)
                return 2;
            if(v == 0x04)
                return 1;
            return 0;
        } 
        if(v == 0x01)
            return 0;
        if(v == 0x02)
            return 1;
        if(v == 0x03)
            return 2;
        return 0;
    }
    
    // Maps a 0-2 input index back to the card's input code.
    private int checkSelectedInput_Hard(int v) {
        // Inverse of checkSelectedInput, and both tables must stay in step. For model 0, index 1
        // is sent as code 4 and index 2 as code 3. Any other index falls back to code 1.
        if(cardModel == 0) {
            if(v == 0)
                return 1;
            if(v == 2)
                return 3;
            if(v == 1)
                return 4;
            return 1;
        } 
        if(v == 0)
            return 1;
        if(v == 1)
            return 2;
        if(v == 2)
            return 3;
        return 1;
    }
    
    
    private void parse_I_SERVICE_SELECT_MODE(Map exMap) {
        int val = allBytes[1469] & 0x01;
        if(mSERVICE_SELECT_MODE != val) {
            mSERVICE_SELECT_MODE = val;
            exMap.put("dServiceSelectMode",
                    ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void set_I_SERVICE_SELECT_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(),
                mSERVICE_SELECT_MODE, 1, "dServiceSelectMode", 160);
    }
    
    private void parse_I_BASEBAND_PROBING_PARAM(Map exMap) {
        probingBytes = new byte[528];
        // Copies the 528 probing bytes from offset 542 on every parse, even when probing is not
        // supported.
        System.arraycopy(allBytes, 542, probingBytes, 0, 528);
        
        if (basebandProbingSupported)
            basebandProbingClass.setProbingBytes(probingBytes, exMap, allDataReady);
        
    }
    
    private void parse_I_BASEBAND_PROBING_ZONE(Map exMap) {
    }
    
    private void parse_I_DIALNORM_REPLACE(Map exMap) {
        int caListDialnorm[] = new int[24];
        int caListDialnormValue[] = new int[24];
        int caListDialnormReplace[] = new int[24];
        Arrays.fill(caListDialnorm, -1);
        Arrays.fill(caListDialnormValue, -1);
        Arrays.fill(caListDialnormReplace, -1);
        // 24 entries of 4 bytes from offset 1470 end at 1566, so shorter data leaves every entry
        // at -1.
        if (allBytes.length > 1566) {
            int idx = 1470;
            for (int i = 0; i < 24; i++) {
                int id = getLittleEndian(allBytes[idx] & 0xff,
                        allBytes[idx + 1] & 0xff) & 0xffff;
                caListDialnorm[i] = id;
                idx += 2;
                // An id of 0xffff ends the list. That entry keeps 0xffff, and the entries after it
                // stay -1.
                if ((id & 0xffff) == 0xffff)
                    break;
                // The low five bits hold the value plus one. For example 0x05 gives 4, and 0 is
                // clamped to 0. set_I_DIALNORM_REPLACE adds the one back.
                int x = (allBytes[idx] & 0x1f) - 1;
                caListDialnormValue[i] = (x < 0) ? 0 : x;
                caListDialnormReplace[i] = allBytes[idx + 1] & 0x01;
                idx += 2;
            }
        }

        exMap.put("aDialnormReplace", new MTParameter(
                new Object[] { caListDialnorm, caListDialnormValue,
                        caListDialnormReplace }, 1, true,
                1));
    }
    
    private void set_I_DIALNORM_REPLACE(String type, Object val) {
        Object[] xx = (Object[]) val;
        int caListDialnorm[] = (int[]) xx[0];
        int caListDialnormValue[] = (int[]) xx[1];
        int caListDialnormReplace[] = (int[]) xx[2];
        
        // 4 header bytes plus 24 entries of 4 bytes gives 100. The 0xff fill makes unused and -1
        // entries read back as the 0xffff end marker.
        byte[] msg = new byte[100];
        Arrays.fill(msg, (byte) 0xff);
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = (byte) 0xa0;
        int j = 4;
        for (int i = 0; i < caListDialnorm.length; i++) {
            if (caListDialnorm[i] != -1) {
                byte[] b = getBytesLittleEndian(caListDialnorm[i]);
                msg[j] = b[0];
                msg[j+1] = b[1];
                msg[j+2] = (byte) (caListDialnormValue[i]+1);
                msg[j+3] = (byte) (caListDialnormReplace[i]);
            }
            // Advances even for a skipped entry, so entry i always sits at byte 4 + 4*i.
            j += 4;
        }

        this.setCommand(0x1012, msg, "aDialnormReplace", false);
    }
    
    private void parse_I_AUD1_DEC_OP(Map exMap) {
        int val = allBytes[1468] & 0x01;
        if(mAUD1_DEC_OP != val) {
            mAUD1_DEC_OP = val;
            exMap.put("aDecOp1", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void set_AUD1_DEC_OP(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(),
                mAUD1_DEC_OP, 1, "aDecOp1", 155);
    }
    
    /**
     * type and val are ignored. The command code 0xf009 is also sent as its two payload bytes.
     */
    private void set_CARD_RESET(String type, Object val) {
        setCommand(0xf009, new byte[]{(byte) 0xf0, 0x09}, "dCardReset", false);
    }
    
    
    private void parse_I_BISS_SESSION_WORD(Map exMap) {}
    
    private void parse_I_IGMP_ACCESS_LIST_LEN(Map exMap) {
        int tmp = allBytes[1210];
        tmp = checkRange(tmp, 0, 59);
        if (mIGMP_ACCESS_LIST_LEN != tmp) {
            mIGMP_ACCESS_LIST_LEN = tmp;
        }
            
        // Published on every parse, unlike the single-value parameters, because the list and its
        // length go out together.
        exMap.put("dIGMPAccessList", new MTParameter(
                new Object[] {mIGMP_ACCESS_LIST, new Integer(mIGMP_ACCESS_LIST_LEN)},
                1, true, 1));
    }
    
    private void parse_I_IGMP_ACCESS_LIST(Map exMap) {
        // 59 entries of 4 bytes from offset 1211 end at 1447. With shorter data the previous list
        // is kept, which is null before the first full read.
        if (allBytes.length > 1447) {
            mIGMP_ACCESS_LIST = new byte[59][4];
            int idx = 1211;
            
            for (int i = 0; i < 59; i++) {
                System.arraycopy(allBytes, idx, mIGMP_ACCESS_LIST[i], 0, 4);
                idx += 4;
            }
        }
        
        // Fills in the length only when the length parser has not run yet, so the published pair
        // has a usable count.
        if (mIGMP_ACCESS_LIST_LEN == -1)
            mIGMP_ACCESS_LIST_LEN = checkRange(allBytes[1210], 0, 59);
            
        exMap.put("dIGMPAccessList", new MTParameter(
                new Object[] {mIGMP_ACCESS_LIST, new Integer(mIGMP_ACCESS_LIST_LEN)},
                1, true, 1));
    }
    
    private void set_IGMP_ACCESS_LIST(String type, Object val) {
        byte[][] list = (byte[][])val;
        
        // 4 header bytes plus 59 addresses of 4 bytes gives 240, so the list may hold at most 59
        // entries. Unused slots stay zero.
        byte[] msg = new byte[240];
        Arrays.fill(msg, (byte)0x00);
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = (byte) 0x99;
        
        for (int i = 0; i < list.length; i++) {
            System.arraycopy(list[i], 0, msg, 4 + i*4, 4);
        }
        
        this.setCommand(0x1012, msg, "dIGMPAccessList", false);
        // The length is sent as its own parameter after the list, and parsing clamps it to 0..59.
        mIGMP_ACCESS_LIST_LEN = list.length;
        setOneParameterByteVal("dIGMPAccessListLength", 152, list.length);
    }
    
    
    
    private void set_IGMP_ACCESS_LIST_LEN(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mIGMP_ACCESS_LIST_LEN, 0, 59);
        if (v == Integer.MAX_VALUE)
            return;
        mIGMP_ACCESS_LIST_LEN = v;
        setOneParameterByteVal("dIGMPAccessListLength", 152, v);
    }
       
    
    private void parse_I_IGMP_ACCESS_MODE(Map exMap) {
        int tmp = allBytes[1467];
        // Card code 3 shows as 0. Any other code shows as 1. The setter writes 3 or 4 back.
        tmp = tmp == 3 ? 0 : 1;
        if(mIGMP_ACCESS_MODE != tmp) {
            mIGMP_ACCESS_MODE = tmp;
            exMap.put("dIGMPAccessListMode", ServiceConstants.IntegerParams[tmp]);
        }
        
    }
    
    private void set_IGMP_ACCESS_MODE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mIGMP_ACCESS_MODE, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dIGMPAccessListMode", 154, v == 0 ? 3 : 4);
    }
    
    
    private void set_DVBCI_CAM_CLOCK(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mDVBCI_CAM_CLOCK, 0, 5);
        if (v == Integer.MAX_VALUE)
            return;
        
        // Parameter 0x29 takes a 4-byte value. Only the low byte carries the 0..5 clock setting.
        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = (byte) 0x29;
        msg[4] = (byte) v;
        msg[5] = 0;
        msg[6] = 0;
        msg[7] = 0;
        
        this.setCommand(0x1012, msg, "dDVBCICamClock", false);
    }

    
    private void parse_DVBCI_CAM_CLOCK(Map exMap) {
        int tmp = allBytes[0xd4];
        tmp = checkRange(tmp, 0, 5);
        if(mDVBCI_CAM_CLOCK != tmp) {
            mDVBCI_CAM_CLOCK = tmp;
            exMap.put("dDVBCICamClock", ServiceConstants.IntegerParams[tmp]);
        }
    }
    
    
    private void set_I_CA_MOD_SERVICE_SEL_METHOD(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mCA_MOD_SERVICE_SEL_METHOD, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dDvciSelMethod", 145, v);        
    }
    
    private void parse_I_CA_MOD_SERVICE_SEL_METHOD(Map exMap) {
        int tmp = checkRange(allBytes[0x21c], 0, 1);
        if(mCA_MOD_SERVICE_SEL_METHOD != tmp) {
            mCA_MOD_SERVICE_SEL_METHOD = tmp;
            exMap.put("dDvciSelMethod", ServiceConstants.IntegerParams[tmp]);
        }
    }
    
    private void parse_I_CA_DECRIPTION_LIST(Map exMap) {
        int caList[] = new int[24];
        Arrays.fill(caList, -1);
        // 24 ids of 2 bytes from 0x1ec (492) end at 540.
        if (allBytes.length > 540) {
            int idx = 0x1ec;
            for (int i = 0; i < 24; i++) {
                int id = getLittleEndian(allBytes[idx] & 0xff,
                        allBytes[idx + 1] & 0xff) & 0xffff;
                caList[i] = id;
                idx += 2;
                if ((id & 0xffff) == 0xffff)
                    break;
            }
        }

        exMap.put("dCA_DECRIPTION_LIST", new MTParameter(caList,
                1, true, 1));
    }
    
    private void set_I_CA_DECRIPTION_LIST(String type, Object val) {
        int[] vals = (int[]) val;
        // 4 header bytes plus 24 ids of 2 bytes gives 52. Gaps and -1 entries stay 0xffff.
        byte[] msg = new byte[52];
        Arrays.fill(msg, (byte) 0xff);
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = (byte) 0x90;
        int j = 4;
        for (int i = 0; i < vals.length; i++) {
            if (vals[i] != -1) {
                byte[] b = getBytesLittleEndian(vals[i]);
                msg[j] = b[0];
                msg[j+1] = b[1];
            }
            j += 2;
        }

        this.setCommand(0x1012, msg, "dCA_DECRIPTION_LIST", false);
    }

    
    private void saveTunerDVBS2Config(String type, Object val) {
        int v = ((Integer) val).intValue();
        // val only gates the call to 0 or 1. The preset sent comes from mTUNER_DVBS2_USER_PRESETS.
        if (v < 0 || v > 1)
            return;
        
        long t = System.currentTimeMillis();
        // Shares lastLoadTime with loadTunerDVBS2Config, so a save or load within one second of
        // the last one is dropped.
        if (t - lastLoadTime < 1000L)
            return;
        lastLoadTime = t;
    
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x81;
        msg[2] = (byte) mTUNER_DVBS2_USER_PRESETS;
        
        setCommand(0x1181, msg, "dTunerDVBS2Presets", false);

        // Asks for the stored user names again after the save.
        setCommand(0x1182, new byte[] { (byte) 0x11, (byte) 0x82 },
                "GET_USER_NAMES", true);
    }

    
    private void loadTunerDVBS2Config(String type, Object val) {
        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1)
            return;
        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000L)
            return;
        lastLoadTime = t;

        byte[] msg = new byte[3];
        msg[0] = 0x11;
        // -0x80 is the byte 0x80, the low half of command 0x1180.
        msg[1] = -0x80;
        msg[2] = (byte) mTUNER_DVBS2_USER_PRESETS;

        setCommand(0x1180, msg, "dTunerDVBS2Presets", false);
    }
    
    /**
     * Only records the chosen preset (0..4) and publishes it. Nothing goes to the card until a
     * save or load.
     */
    private void seTunetDVBS2Preset(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mTUNER_DVBS2_USER_PRESETS, 0, 4);
        if (v == Integer.MAX_VALUE)
            return;
        mTUNER_DVBS2_USER_PRESETS = v;
        // ServiceStateTable is shared, so it is updated under its own lock before the proxy is
        // told.
        synchronized (this.ServiceStateTable) {
            this.ServiceStateTable.put("dTunerDVBS2Presets",
                    ServiceConstants.IntegerParams[mTUNER_DVBS2_USER_PRESETS]);
        }
        notifyProxy();
    }

    
    private void set_I_DVB_S2_S_DTV_CURR_CH_NAME(String type, Object val) {
        byte b[] = val.toString().getBytes();
        // An empty name is not sent.
        if (b == null || b.length <= 0)
            return;
        byte nb[] = new byte[16];
        Arrays.fill(nb, (byte)0x20);
        // Longer names are cut at 16 bytes, which can split a multi-byte character. Shorter ones
        // are padded with the spaces from the fill.
        System.arraycopy(b, 0, nb, 0, b.length > 16 ? 16 : b.length);
        setNBytes(nb, "dDVB_S2_S_DTV_CURR_CH_NAME", 143);
    }
    
    private void setNBytes(byte[] x, String key, int param) {
        byte[] msg = new byte[4 + x.length];
        msg[0] = 0x10;
        msg[1] = 0x12;
        // The parameter number goes big-endian after the 0x10 0x12 header. For example, 143
        // becomes 0x00 0x8f. The hand-built messages in this class use the same layout.
        msg[2] = (byte)((param >> 8) & 0xff);
        msg[3] = (byte)(param & 0xff);
        System.arraycopy(x, 0, msg, 4, x.length);
        
        setCommand(0x1012, msg, key, false);
    }
    
    private void parse_I_DVB_S2_S_DTV_CURR_CH_NAME(Map exMap) {
        byte b[] = new byte[16];
        int nameBegin = 0x1db; 
        // The name sits at 0x1db (475) for 16 bytes, so at least 491 bytes are needed. Otherwise
        // "N/A" is shown.
        if(allBytes.length >= nameBegin + 16) {
            System.arraycopy(allBytes, nameBegin, b, 0, 16);
            // Padding spaces are kept in the shown string.
            exMap.put("dDVB_S2_S_DTV_CURR_CH_NAME", new MTParameter(new String(b), 1, true, 1));
        } else
            exMap.put("dDVB_S2_S_DTV_CURR_CH_NAME", new MTParameter("N/A", 1, true, 1));
    }
    
    private void set_I_DVB_S2_S_DTV_SPCT_INV(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mDVB_S2_S_DTV_SPCT_INV, 0, 2);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dDVB_S2_S_DTV_SPCT_INV", 142, v);
    }
    
    
    private void parse_I_DVB_S2_S_DTV_SPCT_INV(Map exMap) {
        int tmp = checkRange(allBytes[0x1da], 0, 2);
        if(mDVB_S2_S_DTV_SPCT_INV != tmp) {
            mDVB_S2_S_DTV_SPCT_INV = tmp;
            exMap.put("dDVB_S2_S_DTV_SPCT_INV", ServiceConstants.IntegerParams[tmp]);
        }
    }
    
    private void set_I_DVB_S2_S_DTV_PILOT(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mDVB_S2_S_DTV_PILOT, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dDVB_S2_S_DTV_PILOT", 141, v);
    }
    
    
    private void parse_I_DVB_S2_S_DTV_PILOT(Map exMap) {
        int tmp = allBytes[0x1d9] & 0x01;
        if(mDVB_S2_S_DTV_PILOT != tmp) {
            mDVB_S2_S_DTV_PILOT = tmp;
            exMap.put("dDVB_S2_S_DTV_PILOT", ServiceConstants.IntegerParams[tmp]);
        }
    }
    
    private void set_I_DVB_S2_S_DTV_LNB_TONE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mDVB_S2_S_DTV_LNB_TONE, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dDVB_S2_S_DTV_LNB_TONE", 140, v);
    }
    

  }
