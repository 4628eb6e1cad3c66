package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Class for controling Densite AUD Service
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener,
                                     MSBRelationInterface, MSBAdapterParent, MTRawDataProducer{
    private GenericControlParameterClass[] nsDelayParam;
    /**
     * Cached 0/1 tracking delay state, starting at -1.
     */
    private int trackingDelay = -1;

    /**
     * storage bytes of AUD PROC settings to use in 'sendAudProcCommand' method.*/
    private byte[][] audProcBytes = new byte[16][9];

    /**
     * Cached value per channel, all starting at -1. It is passed to the parser next to each new
     * value.
     */
    private int[] nsdThreshold_val = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[16];

    private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[16];

    /**
     * One entry per channel pair (8 pairs), not per channel.
     */
    private int[] tone_val = {-1, -1, -1, -1, -1, -1, -1, -1};

    private int zero_dbfs_val = -1;

    private int zero_dbfs_out_val = -1;

    private int[] audProc_mutes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    private int[] audProc_inverts = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,-1};

    /**
     * Indexed by pair 0..7, like tone_val.
     */
    private int[] audProc_locks = {-1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Indexed by swap pair 0..3.
     */
    private int[] audProc_swaps = {-1, -1, -1, -1};

    private int abus_configPanel = -1;

    /**
     * Below 300, setAbus limits the output to 0..5 and skips the remap. The start value -1 falls
     * into that branch.
     */
    protected int serviceVersion = -1;

    /**
     * Audio bus input selection, used in abus out setter.
     */
    private int abusInSel = -1;

    /**
     * Sends option key optionKey as a 7-byte frame under command 264. val must be a String, and
     * any length other than 8 sends nothing.
     */
    private void setOptionKey(int optionKey, Object val, String cardName, String methodName){
        // the key is given as 8 hex digits
        String valStr = (String)val;

        // Eight characters give four byte-sized hex pairs. Shorter or longer input is ignored
        // without any error.
        if(valStr.length() == 8){
            byte[] data = new byte[7];

            // Bytes 0 and 1 (1, 8) repeat command 264 = 0x0108 as high and low byte. The key index
            // follows, then four key bytes.
            data[0] = (byte)1;
            data[1] = (byte)8;
            data[2] = (byte)optionKey;

            for(byte i = 0; i < 4; i++){
                // Each pair of characters becomes one byte. "0A1B2C3D" gives 0x0A, 0x1B, 0x2C,
                // 0x3D. A pair like "FF" decodes to 255 and the cast stores it as (byte)-1, which
                // has the same bit pattern. A non-hex pair throws NumberFormatException.
                data[3+i] = (byte)Integer.decode("0x" + valStr.substring(i*2, i*2+2)).intValue();
            }
            setCommand(264, data, methodName, false);
        }
    }

    private void cancelKey(int optionKey, Object val, String cardName, String methodName){
        // Same 7-byte layout and command as setOptionKey, but the four key bytes are all zero.
        byte[] data = new byte[7];

        data[0] = (byte)1;
        data[1] = (byte)8;
        data[2] = (byte)optionKey;

        for(byte i = 0; i < 4; i++){
            data[3+i] = (byte)0;
        }
        setCommand(264, data, methodName, false);
    }

    public void setNSD_Threshold_0(String cardName, Object val){
        setNSD_Threshold(0, cardName, val);
    }

    public void setNSD_Threshold_1(String cardName, Object val){
        setNSD_Threshold(1, cardName, val);
    }

    public void setNSD_Threshold_2(String cardName, Object val){
        setNSD_Threshold(2, cardName, val);
    }

    public void setNSD_Threshold_3(String cardName, Object val){
        setNSD_Threshold(3, cardName, val);
    }

    public void setNSD_Threshold_4(String cardName, Object val){
        setNSD_Threshold(4, cardName, val);
    }

    public void setNSD_Threshold_5(String cardName, Object val){
        setNSD_Threshold(5, cardName, val);
    }

    public void setNSD_Threshold_6(String cardName, Object val){
        setNSD_Threshold(6, cardName, val);
    }

    public void setNSD_Threshold_7(String cardName, Object val){
        setNSD_Threshold(7, cardName, val);
    }

    public void setNSD_Threshold_8(String cardName, Object val){
        setNSD_Threshold(8, cardName, val);
    }

    public void setNSD_Threshold_9(String cardName, Object val){
        setNSD_Threshold(9, cardName, val);
    }

    public void setNSD_Threshold_10(String cardName, Object val){
        setNSD_Threshold(10, cardName, val);
    }

    public void setNSD_Threshold_11(String cardName, Object val){
        setNSD_Threshold(11, cardName, val);
    }

    public void setNSD_Threshold_12(String cardName, Object val){
        setNSD_Threshold(12, cardName, val);
    }

    public void setNSD_Threshold_13(String cardName, Object val){
        setNSD_Threshold(13, cardName, val);
    }

    public void setNSD_Threshold_14(String cardName, Object val){
        setNSD_Threshold(14, cardName, val);
    }

    public void setNSD_Threshold_15(String cardName, Object val){
        setNSD_Threshold(15, cardName, val);
    }

    /**
     * Method for setting NSD threshold value.
     * @param ch The channel idx.
     * @param val The threshold.
     */
    public void setNSD_Threshold(int ch, String cardName, Object val){
        // ch must be 0..15. It indexes both nsdThreshold_val and AUD_NO_SIGNAL_THRESHOLDS, so any
        // other value throws ArrayIndexOutOfBoundsException. The accepted range here is 0..4. val
        // must be an Integer.
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    nsdThreshold_val[ch], 0, 4);

        // Integer.MAX_VALUE from the parser means no command is sent. Every setter in this class
        // follows this rule.
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        byte[] data = new byte[4];

        // Bytes 0 and 1 (0x00, 0x8A as -118) repeat command 138 = 0x008A. The channel and the new
        // threshold follow.
        data[0] = (byte)0;
        data[1] = (byte)-118;
        data[2] = (byte)ch;
        data[3] = (byte)newVal;

        setCommand(138, data,
                   AUD_NO_SIGNAL_THRESHOLDS[ch], false);
    }

    public void setAbus(String cardName, Object val){
        // The allowed range depends on the service version: 0..5 below 300, and 0..6 from 300 on.
        int intVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    abus_configPanel, 0, serviceVersion < 300 ? 5 : 6);
        if(intVal == Integer.MAX_VALUE){
            return;
        }//Remap values 4, 5 and 6 to the hardware values

        else if(serviceVersion >= 300){
            // From version 300 the UI order differs from the hardware codes: 4 is sent as 6, 5 as
            // 4, and 6 as 5. Values 0..3 pass through unchanged. Below 300 no remapping happens.
            switch(intVal){
                case 4:
                    intVal = 6;
                    break;
                case 5:
                    intVal = 4;
                    break;
                case 6:
                    intVal = 5;
                    break;
            }
        }

        byte[] data = new byte[3];

        // Bytes 0 and 1 (0x11, 0x67) repeat command 4455 = 0x1167.
        data[0] = 0x11;

        data[1] = 0x67;

        // Packs the input selection above the low 3 bits and the output choice into them. The
        // largest output code, 6, fits in 3 bits. Example: abusInSel 2 with intVal 5 gives (2 <<
        // 3) | 5 = 21 = 0x15.
        data[2] = (byte)((abusInSel << 3) | intVal);

        setCommand(4455, data, "aBusOUTCfg", false);
    }

    public void setNSD_Delay_0(String cardName, Object val){
        // val must be an Integer. The delay, level and fine/coarse setters hand the value to a
        // per-channel parameter object instead of building a command here.
        nsDelayParam[0].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_1(String cardName, Object val){
        nsDelayParam[1].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_2(String cardName, Object val){
        nsDelayParam[2].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_3(String cardName, Object val){
        nsDelayParam[3].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_4(String cardName, Object val){
        nsDelayParam[4].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_5(String cardName, Object val){
        nsDelayParam[5].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_6(String cardName, Object val){
        nsDelayParam[6].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_7(String cardName, Object val){
        nsDelayParam[7].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_8(String cardName, Object val){
        nsDelayParam[8].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_9(String cardName, Object val){
        nsDelayParam[9].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_10(String cardName, Object val){
        nsDelayParam[10].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_11(String cardName, Object val){
        nsDelayParam[11].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_12(String cardName, Object val){
        nsDelayParam[12].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_13(String cardName, Object val){
        nsDelayParam[13].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_14(String cardName, Object val){
        nsDelayParam[14].setParameterValue(cardName, (Integer)val);
    }

    public void setNSD_Delay_15(String cardName, Object val){
        nsDelayParam[15].setParameterValue(cardName, (Integer)val);
    }

    public void setTest_0(String cardName, Object val){
        setTest(0, cardName, val);
    }

    public void setTest_1(String cardName, Object val){
        setTest(1, cardName, val);
    }

    public void setTest_2(String cardName, Object val){
        setTest(2, cardName, val);
    }

    public void setTest_3(String cardName, Object val){
        setTest(3, cardName, val);
    }

    public void setTest_4(String cardName, Object val){
        setTest(4, cardName, val);
    }

    public void setTest_5(String cardName, Object val){
        setTest(5, cardName, val);
    }

    public void setTest_6(String cardName, Object val){
        setTest(6, cardName, val);
    }

    public void setTest_7(String cardName, Object val){
        setTest(7, cardName, val);
    }

    public void setLevel_0(String cardName, Object val){
        audLevelsParameters[0].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_1(String cardName, Object val){
        audLevelsParameters[1].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_2(String cardName, Object val){
        audLevelsParameters[2].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_3(String cardName, Object val){
        audLevelsParameters[3].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_4(String cardName, Object val){
        audLevelsParameters[4].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_5(String cardName, Object val){
        audLevelsParameters[5].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_6(String cardName, Object val){
        audLevelsParameters[6].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_7(String cardName, Object val){
        audLevelsParameters[7].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_8(String cardName, Object val){
        audLevelsParameters[8].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_9(String cardName, Object val){
        audLevelsParameters[9].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_10(String cardName, Object val){
        audLevelsParameters[10].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_11(String cardName, Object val){
        audLevelsParameters[11].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_12(String cardName, Object val){
        audLevelsParameters[12].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_13(String cardName, Object val){
        audLevelsParameters[13].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_14(String cardName, Object val){
        audLevelsParameters[14].setParameterValue(cardName, (Integer)val);
    }

    public void setLevel_15(String cardName, Object val){
        audLevelsParameters[15].setParameterValue(cardName, (Integer)val);
    }

    public void setMute_0(String cardName, Object val){
        setMute(0, cardName, val);
    }

    public void setMute_1(String cardName, Object val){
        setMute(1, cardName, val);
    }

    public void setMute_2(String cardName, Object val){
        setMute(2, cardName, val);
    }

    public void setMute_3(String cardName, Object val){
        setMute(3, cardName, val);
    }

    public void setMute_4(String cardName, Object val){
        setMute(4, cardName, val);
    }

    public void setMute_5(String cardName, Object val){
        setMute(5, cardName, val);
    }

    public void setMute_6(String cardName, Object val){
        setMute(6, cardName, val);
    }

    public void setMute_7(String cardName, Object val){
        setMute(7, cardName, val);
    }

    public void setMute_8(String cardName, Object val){
        setMute(8, cardName, val);
    }

    public void setMute_9(String cardName, Object val){
        setMute(9, cardName, val);
    }

    public void setMute_10(String cardName, Object val){
        setMute(10, cardName, val);
    }

    public void setMute_11(String cardName, Object val){
        setMute(11, cardName, val);
    }

    public void setMute_12(String cardName, Object val){
        setMute(12, cardName, val);
    }

    public void setMute_13(String cardName, Object val){
        setMute(13, cardName, val);
    }

    public void setMute_14(String cardName, Object val){
        setMute(14, cardName, val);
    }

    public void setMute_15(String cardName, Object val){
        setMute(15, cardName, val);
    }

    public void setPhase_0(String cardName, Object val){
        setPhase(0, cardName, val);
    }

    public void setPhase_1(String cardName, Object val){
        setPhase(1, cardName, val);
    }

    public void setPhase_2(String cardName, Object val){
        setPhase(2, cardName, val);
    }

    public void setPhase_3(String cardName, Object val){
        setPhase(3, cardName, val);
    }

    public void setPhase_4(String cardName, Object val){
        setPhase(4, cardName, val);
    }

    public void setPhase_5(String cardName, Object val){
        setPhase(5, cardName, val);
    }

    public void setPhase_6(String cardName, Object val){
        setPhase(6, cardName, val);
    }

    public void setPhase_7(String cardName, Object val){
        setPhase(7, cardName, val);
    }

    public void setPhase_8(String cardName, Object val){
        setPhase(8, cardName, val);
    }

    public void setPhase_9(String cardName, Object val){
        setPhase(9, cardName, val);
    }

    public void setPhase_10(String cardName, Object val){
        setPhase(10, cardName, val);
    }

    public void setPhase_11(String cardName, Object val){
        setPhase(11, cardName, val);
    }

    public void setPhase_12(String cardName, Object val){
        setPhase(12, cardName, val);
    }

    public void setPhase_13(String cardName, Object val){
        setPhase(13, cardName, val);
    }

    public void setPhase_14(String cardName, Object val){
        setPhase(14, cardName, val);
    }

    public void setPhase_15(String cardName, Object val){
        setPhase(15, cardName, val);
    }

    public void setDelay_C_0(String cardName, Object val){
        audFixedDelayCoarseParameters[0].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_1(String cardName, Object val){
        audFixedDelayCoarseParameters[1].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_2(String cardName, Object val){
        audFixedDelayCoarseParameters[2].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_3(String cardName, Object val){
        audFixedDelayCoarseParameters[3].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_4(String cardName, Object val){
        audFixedDelayCoarseParameters[4].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_5(String cardName, Object val){
        audFixedDelayCoarseParameters[5].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_6(String cardName, Object val){
        audFixedDelayCoarseParameters[6].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_7(String cardName, Object val){
        audFixedDelayCoarseParameters[7].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_8(String cardName, Object val){
        audFixedDelayCoarseParameters[8].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_9(String cardName, Object val){
        audFixedDelayCoarseParameters[9].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_10(String cardName, Object val){
        audFixedDelayCoarseParameters[10].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_11(String cardName, Object val){
        audFixedDelayCoarseParameters[11].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_12(String cardName, Object val){
        audFixedDelayCoarseParameters[12].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_13(String cardName, Object val){
        audFixedDelayCoarseParameters[13].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_14(String cardName, Object val){
        audFixedDelayCoarseParameters[14].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_C_15(String cardName, Object val){
        audFixedDelayCoarseParameters[15].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_0(String cardName, Object val){
        audFixedDelayFineParameters[0].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_1(String cardName, Object val){
        audFixedDelayFineParameters[1].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_2(String cardName, Object val){
        audFixedDelayFineParameters[2].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_3(String cardName, Object val){
        audFixedDelayFineParameters[3].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_4(String cardName, Object val){
        audFixedDelayFineParameters[4].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_5(String cardName, Object val){
        audFixedDelayFineParameters[5].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_6(String cardName, Object val){
        audFixedDelayFineParameters[6].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_7(String cardName, Object val){
        audFixedDelayFineParameters[7].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_8(String cardName, Object val){
        audFixedDelayFineParameters[8].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_9(String cardName, Object val){
        audFixedDelayFineParameters[9].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_10(String cardName, Object val){
        audFixedDelayFineParameters[10].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_11(String cardName, Object val){
        audFixedDelayFineParameters[11].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_12(String cardName, Object val){
        audFixedDelayFineParameters[12].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_13(String cardName, Object val){
        audFixedDelayFineParameters[13].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_14(String cardName, Object val){
        audFixedDelayFineParameters[14].setParameterValue(cardName, (Integer)val);
    }

    public void setDelay_F_15(String cardName, Object val){
        audFixedDelayFineParameters[15].setParameterValue(cardName, (Integer)val);
    }

    public void setLock_0(String cardName, Object val){
        setLock(0, cardName, val);
    }

    public void setLock_1(String cardName, Object val){
        setLock(1, cardName, val);
    }

    public void setLock_2(String cardName, Object val){
        setLock(2, cardName, val);
    }

    public void setLock_3(String cardName, Object val){
        setLock(3, cardName, val);
    }

    public void setLock_4(String cardName, Object val){
        setLock(4, cardName, val);
    }

    public void setLock_5(String cardName, Object val){
        setLock(5, cardName, val);
    }

    public void setLock_6(String cardName, Object val){
        setLock(6, cardName, val);
    }

    public void setLock_7(String cardName, Object val){
        setLock(7, cardName, val);
    }

    public void setSwap_0(String cardName, Object val){
        setSwap(0, cardName, val);
    }

    public void setSwap_1(String cardName, Object val){
        setSwap(1, cardName, val);
    }

    public void setSwap_2(String cardName, Object val){
        setSwap(2, cardName, val);
    }

    public void setSwap_3(String cardName, Object val){
        setSwap(3, cardName, val);
    }

    /**
     * @param idx pair index 0,1,2 or 3.
     * @param val Object
     */
    private void setSwap(int idx, String cardName, Object val){
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    audProc_swaps[idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        byte[] data = new byte[3];

        // Bytes 0 and 1 (0x11, 0x38) repeat command 4408 = 0x1138.
        data[0] = 0x11;

        data[1] = 0x38;

        int[] out_swaps = {-1,-1,-1,-1};

        // -1 marks the pairs this call does not change. Only the entry at idx carries the new
        // value into fillByte, together with audProc_swaps.
        out_swaps[idx] = newVal;

        data[2] = DensiteByteParser.fillByte(out_swaps, audProc_swaps);

        setCommand(4408, data, AUDIO_SWAP_KEYS[idx], false);
    }

    /**
     * @param key_idx 0,1,2,3,4,5,6 or 7.
     * @param val Object
     */
    private void setLock(int key_idx, String cardName, Object val){
        // Lock is set per pair and stored in the pair's first channel row. key_idx 3 writes row 6.
        int idx = key_idx * 2;

        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    audProc_locks[key_idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        // This must be written before sendAudProcCommand. That method gets only the row index, so
        // the new byte has to be in audProcBytes already.
        audProcBytes[idx][8] = (byte)newVal;

        sendAudProcCommand(idx, AUDIO_LOCK_KEYS[key_idx]);
    }

    /**
     * Method for set tone on/off value.
     * @param key_idx channel pair index 0 to 7.
     * @param val Object
     */
    private void setTest(int key_idx, String cardName, Object val){
        // Alias of the tone_val field, not a copy.
        int[] tones = tone_val;

        // Tone is per pair, like lock. key_idx 5 uses row 10, byte 7.
        int idx = key_idx * 2;

        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    tones[key_idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        // Store first, then send; sendAudProcCommand builds from the row.
        audProcBytes[idx][7] = (byte)newVal;

        sendAudProcCommand(idx, AUD_TESTS_8[key_idx]);
    }

    /**
     * @param key_idx channel index 0 to 15.
     * @param val Object
     */
    private void setMute(int key_idx, String cardName, Object val){
        // Mute is per channel, so the row is the channel index itself, 0..15.
        int idx = key_idx;
        int[] mutes = audProc_mutes;

        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    mutes[key_idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        // Byte 2 of the channel row. It must be stored before sendAudProcCommand reads the row.
        audProcBytes[idx][2] = (byte)newVal;

        sendAudProcCommand(idx, AUDIO_MUTE_KEYS[key_idx]);
    }

    /**
     * @param key_idx channel index 0 to 15.
     * @param val Object
     */
    private void setPhase(int key_idx, String cardName, Object val){
        // Phase is per channel: row equals channel, 0..15.
        int idx = key_idx;
        int[] phases = audProc_inverts;

        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    phases[key_idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        // Byte 3 of the channel row, stored before the send.
        audProcBytes[idx][3] = (byte)newVal;

        sendAudProcCommand(idx, AUDIO_PHASE_KEYS[key_idx]);
    }

    /**
     * Input and output scaling share command 183. Each setter sends its new value together with
     * the other's cached value, so both bytes are always present.
     */
    public void setZeroDBFS(String cardName, Object zero_dbfs_val){
        // The parameter shadows the field here: zero_dbfs_val is the new value and
        // this.zero_dbfs_val is the cached one. Allowed range is 0..24.
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)zero_dbfs_val).intValue(), this.zero_dbfs_val,
                                                    0, 24);

        if(newVal == Integer.MAX_VALUE){
            return;
        }
        byte[] data = new byte[4];

        // Bytes 0 and 1 (0x00, 0xB7 as -73) repeat command 183 = 0x00B7.
        data[0] = 0;
        data[1] = -73;
        data[2] = (byte)newVal;
        // This is the field, not a parameter. Renaming this method's parameter to
        // zero_dbfs_out_val would silently send the new input value here.
        data[3] = (byte)zero_dbfs_out_val;

        setCommand(183, data, "a0dBFSScaling", false);
    }

    /**
     * Mirror of setZeroDBFS. The new value goes into byte 3, and byte 2 keeps the cached input
     * scaling.
     */
    public void setZeroDBFSOut(String cardName, Object zero_dbfs_out_val){
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)zero_dbfs_out_val).intValue(), this.zero_dbfs_out_val,
                                                    0, 24);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        byte[] data = new byte[4];

        data[0] = 0;
        data[1] = -73;
        // This is the field, because the parameter here is zero_dbfs_out_val. Renaming the
        // parameter to zero_dbfs_val would change what is sent.
        data[2] = (byte)zero_dbfs_val;
        data[3] = (byte)newVal;

        setCommand(183, data, "a0dBFSScaling", false);
    }
    
	/**
	 * Range 0..1. Both data bytes carry the same state.
	 */
	public void setTrackingDelay(String cardName, Object val){
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    trackingDelay, 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        byte[] data = new byte[4];

        // Bytes 0 and 1 (0x11, 0x12) repeat command 0x1112.
        data[0] = (byte)0x11;
        data[1] = (byte)0x12;
        // The encoding is inverted: 0 is sent as 0xFF and 1 is sent as 0x00, in both bytes.
        data[2] = (byte)(newVal ==0?0xFF:0);
        data[3] = (byte)(newVal ==0?0xFF:0);

        setCommand(0x1112, data, "aTrackDelayAES1", false);
	}

}
