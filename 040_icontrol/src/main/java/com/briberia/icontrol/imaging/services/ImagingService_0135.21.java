package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Arrays;

/**
 * Holds the audio mixer, audio alarm and preset transfer state, with HD and SD mixers kept in
 * separate 16-entry arrays.
 */
public  class ImagingService_0135 extends MTGenImagingService_32
implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener {

    protected static String SET_S="SET";
    protected static final int[] MIX_WEB = new int[] { 21 };

    protected static int START_BIT_MIXER_SRC_B_ODD=30;

    /**
     * There is one entry per mixer idx, 16 in all, and -1 means no value yet.
     */
    int[] mix_aBus_HD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aCh_HD = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bBus_HD = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bCh_HD = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_mute_HD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    int[] mix_mixLvl_HD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };


    int[] mix_aBus_HD_S = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aCh_HD_S = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bBus_HD_S = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bCh_HD_S = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_mute_HD_S = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    protected GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    protected GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];

    int[] mix_aBus_SD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aCh_SD = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bBus_SD = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bCh_SD = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_mute_SD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    int[] mix_mixLvl_SD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };


    int[] mix_aBus_SD_S = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aCh_SD_S = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bBus_SD_S = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bCh_SD_S = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_mute_SD_S = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    protected GenericControlParameterClass[] mix_aLevelParameters_SD = new GenericControlParameterClass[16];
    protected GenericControlParameterClass[] mix_bLevelParameters_SD = new GenericControlParameterClass[16];


    protected int cardSystem=-1;

    private static final int PRESET_READ_WEB[];
    private static final int PRESET_WRITE_WEB[];

    private static final int minBlock[];
    private static final int maxBlock[];

    private static final int lsbBlock[];
    private static final int msbBlock[];

    private static final int webBlock[][];

    protected int srcType=-1;
    protected int MaxAbusValue;

    protected int[] audOvld_status = new int[16];

    private int aud_sil=-1;

    private int aud_alrm=-1;


    private boolean readPresetON;

    private boolean writePresetON;

    private int block=0;

    private byte[] presetData=new byte[2048];

    private OverallStatusSupportedAlarm logID_AudioAlarm; 


    protected void setMixAbusB_HD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        // A SET, or cardSystem 1 or lower (including -1 before it is known), takes the value
        // clamped to 0..MaxAbusValue. Other card systems step it with getMixAbus.
        if (type.equals(SET_S) || cardSystem <= 1) {
            val = DensiteByteParser.getNewIntVal(type, val, isTooFast ? mix_bBus_HD_S[idx] : mix_bBus_HD[idx], 0, MaxAbusValue);
        } else {
            val = getMixAbus(type, mix_bBus_HD[idx]);
        }
        // Integer.MAX_VALUE means there is no new value, so nothing is sent and the sent copy is
        // kept.
        if (val == Integer.MAX_VALUE) return;
        // The _S arrays hold the last value sent. When compMixerSendTime() reports a send too
        // soon, they stand in for the other arrays as the previous state.
        mix_bBus_HD_S[idx] = val;

        int[] result = getSrcAndChannel(val, isTooFast ? mix_bCh_HD_S[idx] : mix_bCh_HD[idx]);
        if (result != null) {
            // When the B source starts at bit 30, the whole 21-bit field (mask 2097151) is
            // rewritten: source in bits 0-1, level A in bits 2-8, mute in bit 9, level B in bits
            // 10-16 and channel in bits 17-20. Source 1, level A 10, mute 0, level B 20 and
            // channel 3 give 1 + 40 + 20480 + 393216 = 413737. Both level parameters at idx must
            // be assigned before this runs.
            if (bit == START_BIT_MIXER_SRC_B_ODD) {
                // packs source, level A, mute, level B and channel into one value
                int toSend = result[0];
                toSend|=	mix_aLevelParameters_HD[idx].getValue()<<2 ;
                toSend|=	(isTooFast ? mix_mute_HD_S[idx] : mix_mute_HD[idx]) <<9;
                toSend|=	mix_bLevelParameters_HD[idx].getValue()<<10;
                toSend|=	result[1] << 17;
                doSet("AUDIOMIX_KEYAbbHD" + idx, SET_S, page, 0, 2097151, toSend, bit, bit+20, MIX_WEB);                
            } else {
                // Otherwise only six bits are written, source in bits 0-1 and channel in bits 2-5,
                // so source 2 with channel 5 sends 22.
                doSet("AUDIOMIX_KEYAbbHD" + idx, SET_S, page, 0, 63, result[0] | (result[1] << 2), bit, bit+5, MIX_WEB);
            }
        }

    }

    protected void setMixAbusA_SD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();



        if (type.equals(SET_S) || cardSystem <= 1) {
            val = DensiteByteParser.getNewIntVal(type, val, isTooFast ? mix_aBus_SD_S[idx] : mix_aBus_SD[idx], 0, MaxAbusValue);
        } else {
            val = getMixAbus(type, mix_aBus_SD[idx]);
        }
        if (val == Integer.MAX_VALUE) return;
        mix_aBus_SD_S[idx] = val;

        int[] result = getSrcAndChannel(val, isTooFast ? mix_aCh_SD_S[idx] : mix_aCh_SD[idx]);
        if (result != null) {
            doSet("AUDIOMIX_KEYAbaSD" + idx, SET_S, page, 0, 63, result[0] | (result[1] << 2), bit, bit+5, MIX_WEB);
        }


    }

    protected void setMixAbusB_SD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        if (type.equals(SET_S) || cardSystem <= 1) {
            val = DensiteByteParser.getNewIntVal(type, val, isTooFast ? mix_bBus_SD_S[idx] : mix_bBus_SD[idx], 0, MaxAbusValue);
        } else {
            val = getMixAbus(type, mix_bBus_SD[idx]);
        }
        if (val == Integer.MAX_VALUE) return;
        mix_bBus_SD_S[idx] = val;

        int[] result = getSrcAndChannel(val, isTooFast ? mix_bCh_SD_S[idx] : mix_bCh_SD[idx]);
        if (result != null) {
            if (bit == START_BIT_MIXER_SRC_B_ODD) {
                // packs source, level A, mute, level B and channel into one value
                int toSend = result[0];
                toSend|=	mix_aLevelParameters_SD[idx].getValue()<<2 ;
                toSend|=	(isTooFast ? mix_mute_SD_S[idx] : mix_mute_SD[idx]) <<9;
                toSend|=	mix_bLevelParameters_SD[idx].getValue()<<10;
                toSend|=	result[1] << 17;
                doSet("AUDIOMIX_KEYAbbSD" + idx, SET_S, page, 0, 2097151, toSend, bit, bit+20, MIX_WEB);                
            } else {
                doSet("AUDIOMIX_KEYAbbSD" + idx, SET_S, page, 0, 63, result[0] | (result[1] << 2), bit, bit+5, MIX_WEB);
            }
        }



    }


    protected void setMixLevel_a_HD(int idx, int val) {
        // There are two mixer entries per page, starting at page 16. An even idx uses bits 32..38
        // and an odd idx uses bits 65..71, so idx 5 writes page 18, bits 65..71.
        int page = 16 + (idx / 2);
        int idxBit = idx % 2 == 0 ? 32 : 32 + 33;
        doSet("AUDIOMIX_KEY" + idx, SET_S, page, 0, 103, val, idxBit, idxBit + 6, MIX_WEB);
    }

    protected void setMixLevel_a_SD(int idx, int val) {
        // SD pages start at 24, so idx 0..15 covers pages 24..31.
        int page = 24 + (idx / 2);
        int idxBit = idx % 2 == 0 ? 32 : 32 + 33;
        doSet("AUDIOMIX_KEYlvaSD" + idx, SET_S, page, 0, 103, val, idxBit, idxBit + 6, MIX_WEB);
    }
    
    protected void setMixLevel_b_HD(int idx, int val) {       
        int page = 16 + (idx / 2);
        // Level B starts at bit 40 for an even idx and at bit 72 for an odd idx.
        int idxBit = idx % 2 == 0 ? 40 : 40 + 32;
        doSet("AUDIOMIX_KEYlvbSD" + idx, SET_S, page, 0, 103, val, idxBit, idxBit + 6, MIX_WEB);
    }
   protected void setMixLevel_b_SD(int idx, int val) {       
        int page = 24 + (idx / 2);
        int idxBit = idx % 2 == 0 ? 40 : 40 + 32;
        doSet("AUDIOMIX_KEYlvbSD" + idx, SET_S, page, 0, 103, val, idxBit, idxBit + 6, MIX_WEB);
    }

    protected void setMixChA_HD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        int[] channel = getChannel(
            isTooFast ? mix_aBus_HD_S[idx] : mix_aBus_HD[idx],
                       isTooFast ? mix_aCh_HD_S[idx] : mix_aCh_HD[idx],
                               type, val);
        if (channel[0] == Integer.MAX_VALUE) return;
        // This stores the plain channel selection, not the offset value that is sent.
        mix_aCh_HD_S[idx] = channel[1];
        doSet("AUDIOMIX_KEYchaHD" + idx, SET_S, page, 0, 15, channel[0], bit, bit+3, MIX_WEB);
    }

    protected void setMixChB_HD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        int[] channel = getChannel(
            isTooFast ? mix_bBus_HD_S[idx] : mix_bBus_HD[idx],
                       isTooFast ? mix_bCh_HD_S[idx] : mix_bCh_HD[idx],
                               type, val);
        if (channel[0] == Integer.MAX_VALUE) return;
        mix_bCh_HD_S[idx] = channel[1];
        doSet("AUDIOMIX_KEYchbHD" + idx, SET_S, page, 0, 15, channel[0], bit, bit+3, MIX_WEB);
    }

    protected void setMixChA_SD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        int[] channel = getChannel(
            isTooFast ? mix_aBus_SD_S[idx] : mix_aBus_SD[idx],
                       isTooFast ? mix_aCh_SD_S[idx] : mix_aCh_SD[idx],
                               type, val);
        if (channel[0] == Integer.MAX_VALUE) return;
        mix_aCh_SD_S[idx] = channel[1];
        doSet("AUDIOMIX_KEYchaSD" + idx, SET_S, page, 0, 15, channel[0], bit, bit+3, MIX_WEB);
    }

    protected void setMixChB_SD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        int[] channel = getChannel(
            isTooFast ? mix_bBus_SD_S[idx] : mix_bBus_SD[idx],
                       isTooFast ? mix_bCh_SD_S[idx] : mix_bCh_SD[idx],
                               type, val);
        if (channel[0] == Integer.MAX_VALUE) return;
        mix_bCh_SD_S[idx] = channel[1];
        doSet("AUDIOMIX_KEYchbSD" + idx, SET_S, page, 0, 15, channel[0], bit, bit+3, MIX_WEB);
    }

    /**
     * Returns the channel value to send and the new channel selection.
     */
    private int[] getChannel(int srcVal, int chVal, String type, int val) {
        // The channel range is 0..15 when the source is 0, and 0..7 otherwise.
        int chValRet = DensiteByteParser.getNewIntVal(type, val,
            chVal, 0,srcVal == 0 ? 15 : 7);
        // Both elements carry the no-change marker, so callers only test the first one.
        if (chValRet == Integer.MAX_VALUE)
            return new int[] { chValRet, chValRet };

        // For the source values that srcType pairs with the second group of eight channels, 8 is
        // added to the selection. In other cases the incoming val is returned as the value to
        // send. The second element is always the plain selection.
        switch (srcType) {
            case 0:
            case 1:
            case 3:
                val = chValRet;
                break;
            case 2:
            case 4:
                if (srcVal == 2)
                    val = chValRet + 8;
                break;
            case 5:
                if (srcVal == 3)
                    val = chValRet + 8;
                break;
            case 6:
                if (srcVal == 2 || srcVal == 4)
                    val = chValRet + 8;
                break;
        }
        return new int[] { val, chValRet };
    }




    protected void setMixSum_HD(int idx, String type, int val, int page, int bit) {
        // maps the selection 0..2 to the device level codes
        val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[idx], 0, 2);
        if (val == Integer.MAX_VALUE) return;
        // Selections 0, 1 and 2 are sent as 91, 97 and 103.
        if (val == 0) val = 91;
        else if (val == 1) val = 97;
        else val = 103;

        doSet("AUDIOMIX_KEYmixHD" + idx, SET_S, page, 0, 103, val, bit, bit+7, MIX_WEB);
    }

    protected void setMixSum_SD(int idx, String type, int val, int page, int bit) {
        // maps the selection 0..2 to the device level codes
        val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_SD[idx], 0, 2);
        if (val == Integer.MAX_VALUE) return;
        if (val == 0) val = 91;
        else if (val == 1) val = 97;
        else val = 103;

        doSet("AUDIOMIX_KEYmixSD" + idx, SET_S, page, 0, 103, val, bit, bit+6, MIX_WEB);
    }
    protected void setFull(Object key, Object val) {
        try {
            int tmp = getKeyVal((String) val);
            // The key fills bits 24..55 of page 7, and any int value is accepted.
            doSet(key.toString(), SET_S, 7, Integer.MIN_VALUE, Integer.MAX_VALUE, tmp,
                24, 55, new int[]{20});
        } catch (Exception ex) {
            log.error("setFull", ex);
        }
    }

    /**
     * Parses four hex byte pairs of the string into an int, last pair as lowest byte.
     */
    private int getKeyVal(String v) {
        int tmp = 0;
        for (int i = 0; i < 4; i++) {
            // Pairs are read from the end. With i = 0, characters 6-7 go into the low byte, and
            // with i = 3, characters 0-1 go into the high byte. So "0A0B0C0D" gives 0x0A0B0C0D,
            // and "FF000000" gives a negative int. A string shorter than eight characters or a
            // non-hex pair throws, and the callers catch and log it.
            String k = "0x" + v.substring(6 - i * 2, 6 - (i * 2) + 2);
            int tmpVal = Integer.decode(k).intValue();
            tmp |= tmpVal << i * 8;
        }
        return tmp;
    }

    protected void setKey(Object key, Object val) {
        try {
            int tmp = getKeyVal((String) val);
            // A single call writes the key into bits 24..55 of page 7 and sets bit 73 to 1.
            doSet(key.toString(),
                7, SET_S,
                new int[] { Integer.MIN_VALUE, 0 },
                        new int[] { Integer.MAX_VALUE, 1 },
                                new int[] { tmp, 1 },
                                        new int[] { 24, 73 },
                                                new int[] { 55, 73 },
                                                        new int[][] { { 20 }, { 20 } });
        } catch (Exception ex) {
            log.error("setKey", ex);
        }
    }
    
    protected void checkAudioAlarm() {
        // This reads a single bit at bit 63 of page 6. The alarm state is recomputed only when
        // that bit changes.
        int tmp = DataParser.getValueFromBitStream(pageBuf[6], 63, 1);
        if (aud_sil != tmp) {
            aud_sil = tmp;
            checkAudioAlarmStatus();
        }
    }
    
    private void checkAudioAlarmStatus() {
        // Overload (status 2) on any channel outranks silence. Silence alone gives 1, and neither
        // gives 0.
        int tmp = 0;
        for (int i = 0; i < audOvld_status.length; i++) {
            if (audOvld_status[i] == 2) {
                tmp = 2;
                break;
            }
        }
        if (tmp != 2) {
            if (aud_sil == 1) {
                tmp = 1;
            }
        }
        if (aud_alrm != tmp) {
            addSST("aMonitAlarmEnable", ServiceConstants.IntegerParams[tmp]);
            // An alarm is dispatched only when the state falls back to 0, when it rises from 0 to
            // silence (1), or on the first evaluation. Overload (2) is dispatched as 1. aud_alrm
            // is updated afterwards, so this test compares against the previous state.
            if (((aud_alrm != 0) && (tmp == 0)) || ((aud_alrm == 0) && (tmp == 1)) || (aud_alrm == -1)) {
                dispatchAlarm(logID_AudioAlarm, (tmp == 0) ? 0 : 1);
            }
            aud_alrm = tmp;
        }
    }
    
    
    /************************** Preset *******************************/
    private void writePreset(Object x) {
        if (enterPresetMode()) {
            // The caller's array replaces the buffer. A null array leaves presetData null, and
            // nothing is sent.
            presetData = (byte[]) x;
            if (presetData != null) {
                writePresetON = true;
                block = 0;
                writeBlock();
            }
        } else {
            // If preset mode cannot be entered, an abort flag is published and ServiceStateTable
            // is cleared after notifying.
            addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
            notifyProxyListeners();
            synchronized (ServiceStateTable) {
              ServiceStateTable.clear();
            }
        }
    }

    private void writeBlock() {
        // Block 340 is the last one. Blocks 0..339 each carry six bytes as two three-byte values,
        // 2040 bytes in all. Timer 2 is restarted for 2000 ms after every block.
        if (block == 340) {
            int idx = block * 6;
            int val = block;
            val |= ((presetData[idx] << 8) & 0xFF);
            val |= ((presetData[idx + 1] << 16) & 0xFF);
            doSet(true, "readPreset", SET_S, 1, 0, 0xFFFFFFF, val, 23, 47, PRESET_WRITE_WEB);
        } else {
            doSet(false, "writePreset", 1, SET_S, minBlock, maxBlock,
            new int[] { block, read3Bytes((block*6 )), read3Bytes((block*6) + 3) },
                lsbBlock, msbBlock, webBlock);
        }
        MillisCountTimer.startCount(this, 2, 2000);
    }


    /**
     * Bytes are combined little-endian, and masking stops sign extension. Bytes 0x01, 0x02, 0xFF
     * give 0xFF0201.
     */
    private int read3Bytes(int idx) {
        int v = presetData[idx] & 0xFF;
        v|=(presetData[idx+1] & 0xFF) << 8;
        v|=(presetData[idx+2] & 0xFF) << 16;
        return v;
    }

    private void readPreset() {
        if (enterPresetMode()) {
            readPresetON = true;
            // Each read starts from a new zeroed 2048-byte buffer, so the two bytes past 2046 stay
            // 0.
            presetData = new byte[2048];
            Arrays.fill(presetData, (byte) 0);
            block = 0;
            readBlock();
        } else {
            addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
            notifyProxyListeners();
            synchronized (ServiceStateTable) {
            ServiceStateTable.clear();
            }
        }
    }

    /**
     * The block number is the nine bits from bit 23 of the reply. Only a reply for the current
     * block stores its six bytes from offset 4 at block * 6 and advances. Any other reply makes
     * getCommand(1) be sent again.
     */
    private void readBlock(byte[] data) {
        int nBlock = DataParser.getValueFromBitStream(data, 23, 9);
        if (nBlock == block) {
            int idx = block * 6;
            System.arraycopy(data, 4, presetData, idx, 6);
            if (nBlock == 340) {
                addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                notifyProxyListeners();
                synchronized (ServiceStateTable) {
                    ServiceStateTable.clear();
                }
                readOK();
            } else {
                block++;
                // Progress is published every fifth block and at block 340, and ServiceStateTable
                // is cleared after each notify.
                if ((block % 5) == 0) {
                    addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                    notifyProxyListeners();
                    synchronized (ServiceStateTable) {
                        ServiceStateTable.clear();
                    }
                }
                readBlock();
            }
        } else {
            reqQueue.send(getCommand(1));
        }
    }
    
    private void readBlock() {
      // Bit 22 of page 1 is set before each request. The block number goes in bits 23..31, which
      // hold up to 511.
      DataParser.setValueToBitStream(pageBuf[1], 0, 22, 1);
      doSet(block == 340, "readPreset", SET_S, 1, 0, 340, block, 23, 31, PRESET_READ_WEB);
      MillisCountTimer.startCount(this, 2, 2000);
    }

    private void readOK() {
        readPresetON = false;
        MillisCountTimer.stopCount(this, 2);
        addSST("dataPreset", new MTParameter(presetData, 1, true, 1));
        notifyProxyListeners();
        synchronized (ServiceStateTable) {
            ServiceStateTable.clear();
        }
        exitPresetMode();
    }
    
    private void writeBlock(byte[] data) {
        int nBlock = DataParser.getValueFromBitStream(data, 23, 9);
        if (nBlock == block) {
            if (nBlock == 340) {
                addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                notifyP_Listeners();
                writeOK();
            } else {
                block++;
                if ((block % 5) == 0) {
                    addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                    notifyP_Listeners();
                }
                writeBlock();
            }
        } else {
            reqQueue.send(getCommand(1));
        }
    }
    
    private void writeOK() {
        writePresetON = false;
        MillisCountTimer.stopCount(this, 2);
        // Preset mode is left before getCommand(0) is sent.
        exitPresetMode();
        reqQueue.send(getCommand(0));
    }




}
