package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Turns setter calls into byte commands for setCommand. It keeps per-channel processing and mixer
 * records locally, so each command can carry the full record.
 */
public class MTDensiteService_42 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

    /**
     * Every cached state starts at -1, which is outside each range given to getNewIntVal below
     * (0..1, 0..3, 0..8, 0..24).
     */
    private int[] tone_val = new int[]{-1, -1, -1, -1};
    private int zero_dbfs_val = -1;
    private int zero_dbfs_out_val = -1;
    private int trackingDelay = -1;

    /**
     * One 9-byte record per audio channel. Mute sits at byte 2, phase at byte 3 and lock at byte
     * 8. Only bytes 1 to 8 are sent.
     */
    private byte[][] audProcBytes = new byte[16][9];
    private GenericControlParameterClass audFixedDelayFineParameters[] = new GenericControlParameterClass[16];

    /**
     * One entry per audio channel, matching the 16 rows of audProcBytes. Locks cover 8 channel
     * pairs and swaps cover 4.
     */
    private int audProc_mutes[] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int audProc_inverts[] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int audProc_locks[] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
    private int audProc_swaps[] = new int[]{-1, -1, -1, -1};

    /**
     * One row per mix channel, not created in this class. Byte 1 holds the mode, byte 2 the source
     * A selection and byte 4 the source B selection. The row length decides the message format in
     * sendAudMixCommand.
     */
    private byte audMixBytes[][];

    private GenericControlParameterClass mix_aLevelParameters[] = new GenericControlParameterClass[8];
    private GenericControlParameterClass mix_bLevelParameters[] = new GenericControlParameterClass[8];
    
    private int mix_mode[] = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1};
    private int mix_aBus[] = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1};
    private int mix_aCh[] = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1};
    private int mix_bBus[] = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1};
    private int mix_bCh[] = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * Above 2, this changes the bus encoding in convertMixABus.
     */
    private int abus_status = -1;
    
    /**
     * At 0, bus 1 is blocked as a mix source.
     */
    private int ghostActive = -1;

    /**
     * Each fine delay setter n forwards to element n of audFixedDelayFineParameters. A val that is
     * not an Integer throws ClassCastException, and a null val throws NullPointerException; the
     * same cast is used by every public setter here.
     */
    public void setDelay_F_0(final String type, final Object val) {
        audFixedDelayFineParameters[0].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_1(final String type, final Object val) {
        audFixedDelayFineParameters[1].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_2(final String type, final Object val) {
        audFixedDelayFineParameters[2].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_3(final String type, final Object val) {
        audFixedDelayFineParameters[3].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_4(final String type, final Object val) {
        audFixedDelayFineParameters[4].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_5(final String type, final Object val) {
        audFixedDelayFineParameters[5].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_6(final String type, final Object val) {
        audFixedDelayFineParameters[6].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_7(final String type, final Object val) {
        audFixedDelayFineParameters[7].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_8(final String type, final Object val) {
        audFixedDelayFineParameters[8].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_9(final String type, final Object val) {
        audFixedDelayFineParameters[9].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_10(final String type, final Object val) {
        audFixedDelayFineParameters[10].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_11(final String type, final Object val) {
        audFixedDelayFineParameters[11].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_12(final String type, final Object val) {
        audFixedDelayFineParameters[12].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_13(final String type, final Object val) {
        audFixedDelayFineParameters[13].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_14(final String type, final Object val) {
        audFixedDelayFineParameters[14].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_15(final String type, final Object val) {
        audFixedDelayFineParameters[15].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setDelay_F_16(final String type, final Object val) {
        audFixedDelayFineParameters[16].setParameterValue(type, ((Integer)val).intValue());
    }

    /**
     * Lock setters take a channel pair index from 0 to 7; setLock maps it to its record row.
     */
    public void setLock_0(final String type, final Object val) {
        setLock(0, type, val);
    }

    public void setLock_1(final String type, final Object val) {
        setLock(1, type, val);
    }

    public void setLock_2(final String type, final Object val) {
        setLock(2, type, val);
    }

    public void setLock_3(final String type, final Object val) {
        setLock(3, type, val);
    }

    public void setLock_4(final String type, final Object val) {
        setLock(4, type, val);
    }

    public void setLock_5(final String type, final Object val) {
        setLock(5, type, val);
    }

    public void setLock_6(final String type, final Object val) {
        setLock(6, type, val);
    }

    public void setLock_7(final String type, final Object val) {
        setLock(7, type, val);
    }

    /**
     * Swap setters take a pair index from 0 to 3 into audProc_swaps and AUDIO_SWAP_KEYS.
     */
    public void setSwap_0(final String type, final Object val) {
        setSwap(0, type, val);
    }

    public void setSwap_1(final String type, final Object val) {
        setSwap(1, type, val);
    }

    public void setSwap_2(final String type, final Object val) {
        setSwap(2, type, val);
    }

    public void setSwap_3(final String type, final Object val) {
        setSwap(3, type, val);
    }

    private void setSwap(final int pair, final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audProc_swaps[pair], 0, 1);
        // When getNewIntVal returns Integer.MAX_VALUE, no message is built or sent and the cached
        // bytes stay unchanged. Every setter below follows the same rule.
        if (v == Integer.MAX_VALUE) return;

        final byte[] msg = new byte[3];
        msg[0] = (byte) 0x11;
        msg[1] = (byte) 0x38;
        // Only this pair's slot carries the new value. The other three stay -1 and are passed,
        // with audProc_swaps, to fillByte to form the one shared byte.
        int[] bits = new int[] {-1, -1, -1, -1};
        bits[pair] = v;
        msg[2] = DensiteByteParser.fillByte(bits, audProc_swaps);

        setCommand(0x1138, msg, AUDIO_SWAP_KEYS[pair], false);
    }

    private void setLock(final int ch, final String type, final Object val) {
        // Locks are per channel pair, so lock n writes to row 2n. For example, lock 3 uses row 6,
        // and the message carries 6 as its channel.
        final int idxCh = ch * 2;
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audProc_locks[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        audProcBytes[idxCh][8] = (byte)v;
        sendAudProcCommand(idxCh, AUDIO_LOCK_KEYS[ch]);
    }

    private void setTest(final int output, final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tone_val[output], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        final byte[] msg = new byte[5];
        // Bytes 0 and 1 carry the command code high byte first, as in every message here. Bytes 2
        // and 3 are sent as zero.
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xB4;
        msg[2] = (byte) 0x00;
        msg[3] = (byte) 0x00;
        // As in setSwap, only this output's slot carries the new value, and the shared byte is
        // formed from it with tone_val.
        int[] bits = new int[] {-1, -1, -1, -1};
        bits[output] = v;
        msg[4] = DensiteByteParser.fillByte(bits, tone_val);

        setCommand(0xB4, msg, AUD_TESTS[output], false);
    }
    
    /**
     * Mute and phase each change one byte of the record, but the whole record is resent.
     */
    private void setMute(final int ch, final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audProc_mutes[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        audProcBytes[ch][2] = (byte)v;
        sendAudProcCommand(ch, AUDIO_MUTE_KEYS[ch]);
    }

    private void setPhase(final int ch, final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audProc_inverts[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        audProcBytes[ch][3] = (byte)v;
        sendAudProcCommand(ch, AUDIO_PHASE_KEYS[ch]);
    }

    public void setZeroDBFS(final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), zero_dbfs_val, 0, 24);
        if (v == Integer.MAX_VALUE) return;
        
        final byte[] msg = new byte[4];
        msg[0] =(byte)0x00;
        msg[1] =(byte)0xB7;
        msg[2] =(byte)v;
        // Input and output scaling share command 0xB7, so the current output value is resent with
        // every input change.
        msg[3] =(byte)zero_dbfs_out_val;

        setCommand(0xB7, msg, "a0dBFSScaling", false);
    }
    
    public void setZeroDBFSOut(final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), zero_dbfs_out_val, 0, 24);
        if (v == Integer.MAX_VALUE) return;
        
        final byte[] msg = new byte[4];
        msg[0] =(byte)0x00;
        msg[1] =(byte)0xB7;
        // The current input value is resent with every output change, for the same shared command.
        msg[2] =(byte)zero_dbfs_val;
        msg[3] =(byte)v;

        setCommand(0xB7, msg, "a0dBFSScaling", false);
    }

    public void setTrackingDelay(final String type, final Object val) {
        final int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), trackingDelay, 0, 1);
        if (v == Integer.MAX_VALUE) return;

        final byte[] msg = new byte[4];
        msg[0] = (byte)0x11;
        msg[1] = (byte)0x12;
        // The mapping is inverted: 0 sends 0xFF in both bytes and 1 sends 0x00.
        msg[2] = (byte)((v == 0)?0xFF:0x00);
        msg[3] = (byte)((v == 0)?0xFF:0x00);

        setCommand(0x1112, msg, "aTrackDelayAES1", false);
    }
    
    private void sendAudProcCommand(final int ch, final String key) {
        final byte[] msg = new byte[11];
        msg[0] = (byte) 0x11;
        msg[1] = (byte) 0x35;
        // After the two command bytes come the channel index and then the channel's 8 stored
        // bytes.
        msg[2] = (byte)ch;
        for (int i=0; i<8; i++) {
            msg[3+i] = audProcBytes[ch][1+i];
        }
        setCommand(0x1135, msg, key, false);
    }
    
    /**
     * Splits a 16-bit value high byte first. For example, 0x1142 gives 0x11 then 0x42, the same
     * order the command codes take in each message.
     */
    private void setBytes(final int val, final byte[] b) {
        b[0] = (byte)((val >> 8) & 0xFF);
        b[1] = (byte)(val & 0xFF);
    }

    private void sendAudMixCommand(final int ch, final String key) {
        // The row length, taken from row 0 for every channel, picks the format. A length of 6
        // sends 5 data bytes in an 8-byte message. Any other length sends 6 data bytes in a 9-byte
        // message, so each row then needs at least 7 entries. Byte 0 of a row is never sent.
        if (audMixBytes[0].length == 6) {
            // short mix record: 5 data bytes
            final byte[] msg = new byte[8];
            
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x42;
            msg[2] = (byte)ch;
            for (int i=0; i<5; i++) {
                msg[3+i] = audMixBytes[ch][1+i];
            }
            setCommand(0x1142, msg, key, false);

        } else {
            // long mix record: 6 data bytes
            
            final byte[] msg = new byte[9];
            
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x42;
            msg[2] = (byte)ch;
            for (int i=0; i<6; i++) {
                msg[3+i] = audMixBytes[ch][1+i];
            }
            setCommand(0x1142, msg, key, false);
            
        }
    }

    /**
     * Mix setters take a mix channel from 0 to 7, matching the 8 entries of each mix_ array.
     */
    public void setMixMode_0(final String type, final Object val) {
        setMixMode(0, type, ((Integer)val).intValue());
    }

    public void setMixMode_1(final String type, final Object val) {
        setMixMode(1, type, ((Integer)val).intValue());
    }

    public void setMixMode_2(final String type, final Object val) {
        setMixMode(2, type, ((Integer)val).intValue());
    }

    public void setMixMode_3(final String type, final Object val) {
        setMixMode(3, type, ((Integer)val).intValue());
    }

    public void setMixMode_4(final String type, final Object val) {
        setMixMode(4, type, ((Integer)val).intValue());
    }

    public void setMixMode_5(final String type, final Object val) {
        setMixMode(5, type, ((Integer)val).intValue());
    }

    public void setMixMode_6(final String type, final Object val) {
        setMixMode(6, type, ((Integer)val).intValue());
    }

    public void setMixMode_7(final String type, final Object val) {
        setMixMode(7, type, ((Integer)val).intValue());
    }

    private void setMixMode(final int ch, final String type, final int val) {
        // set mix mode (0..3)
        final int v = DensiteByteParser.getNewIntVal(type, val, mix_mode[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        audMixBytes[ch][1] = (byte)v;
        sendAudMixCommand(ch, AUD_OP_MODE_KEYS[ch]);
    }

    public void setMixAbusA_0(final String type, final Object val) {
        setMixAbusA(0, type, ((Integer)val).intValue());
    }

    public void setMixAbusA_1(final String type, final Object val) {
        setMixAbusA(1, type, ((Integer)val).intValue());
    }

    public void setMixAbusA_2(final String type, final Object val) {
        setMixAbusA(2, type, ((Integer)val).intValue());
    }

    public void setMixAbusA_3(final String type, final Object val) {
        setMixAbusA(3, type, ((Integer)val).intValue());
    }

    public void setMixAbusA_4(final String type, final Object val) {
        setMixAbusA(4, type, ((Integer)val).intValue());
    }

    public void setMixAbusA_5(final String type, final Object val) {
        setMixAbusA(5, type, ((Integer)val).intValue());
    }

    public void setMixAbusA_6(final String type, final Object val) {
        setMixAbusA(6, type, ((Integer)val).intValue());
    }

    public void setMixAbusA_7(final String type, final Object val) {
        setMixAbusA(7, type, ((Integer)val).intValue());
    }

    private void setMixAbusA(final int ch, final String type, final int val) {
        // Select the bus of source A; bus 1 is skipped while ghostActive is 0
        int v = DensiteByteParser.getNewIntVal(type, val, mix_aBus[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        // While ghostActive is 0, bus 1 cannot be chosen. A SET to 1 is dropped, INC steps over it
        // to 2, and any other type lands on 0.
        if (v == 1 && ghostActive == 0) {
            if (type.equals("SET")) return;
            else v = (type.equalsIgnoreCase("INC")) ? 2:0;
        }
        // The record byte packs bus and channel together, so the current A channel is needed to
        // rebuild it. Only the record byte changes here; mix_aBus keeps its value.
        v = convertMixABus(v, mix_aCh[ch]);
        
        audMixBytes[ch][2] = (byte)v;
        sendAudMixCommand(ch, AUD_ABUS_SEL_SRC_A_KEYS[ch]);
    }

    public void setMixChA_0(final String type, final Object val) {
        setMixChA(0, type, ((Integer)val).intValue());
    }

    public void setMixChA_1(final String type, final Object val) {
        setMixChA(1, type, ((Integer)val).intValue());
    }

    public void setMixChA_2(final String type, final Object val) {
        setMixChA(2, type, ((Integer)val).intValue());
    }

    public void setMixChA_3(final String type, final Object val) {
        setMixChA(3, type, ((Integer)val).intValue());
    }

    public void setMixChA_4(final String type, final Object val) {
        setMixChA(4, type, ((Integer)val).intValue());
    }

    public void setMixChA_5(final String type, final Object val) {
        setMixChA(5, type, ((Integer)val).intValue());
    }

    public void setMixChA_6(final String type, final Object val) {
        setMixChA(6, type, ((Integer)val).intValue());
    }

    public void setMixChA_7(final String type, final Object val) {
        setMixChA(7, type, ((Integer)val).intValue());
    }

    private void setMixChA(final int ch, final String type, final int val) {
        // Select the channel of source A
        final int v = DensiteByteParser.getNewIntVal(type, val, mix_aCh[ch], 0, 8);
        if (v == Integer.MAX_VALUE) return;
        
        // A channel change rebuilds the same packed byte from the current A bus, so bus and
        // channel always go out together.
        audMixBytes[ch][2] = (byte)convertMixABus(mix_aBus[ch], v);
        sendAudMixCommand(ch, AUD_CH_SEL_SRC_A_KEYS[ch]);
    }

    /**
     * Level changes go through the parameter object, not through sendAudMixCommand.
     */
    public void setMixLevelA_0(final String type, final Object val) {
        mix_aLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelA_1(final String type, final Object val) {
        mix_aLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelA_2(final String type, final Object val) {
        mix_aLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelA_3(final String type, final Object val) {
        mix_aLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelA_4(final String type, final Object val) {
        mix_aLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelA_5(final String type, final Object val) {
        mix_aLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelA_6(final String type, final Object val) {
        mix_aLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelA_7(final String type, final Object val) {
        mix_aLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());
    }
    
    // Encodes the bus selection and channel into the mixer source byte
    private int convertMixABus(int v, final int ch) {
        // Bus 0 sets bit 0x10 over the channel. For example, channel 3 gives 0x13.
        if (v == 0) {
            return 0x10 | ch;
        } else if (v == 1) {
            if (abus_status <= 2) {
                return ch + 8;
            }
            return 0x20 | (ch + 8);
        } else {
            if (abus_status <= 2) {
                if (v == 2) {
                    return ch;
                }
                return 0x20 | ch;
            } else {
                if (v == 3) {
                    return ch;
                }
                return 0x20 | ch;
            }
        }
    }

    public void setMixAbusB_0(final String type, final Object val) {
        setMixAbusB(0, type, ((Integer)val).intValue());
    }

    public void setMixAbusB_1(final String type, final Object val) {
        setMixAbusB(1, type, ((Integer)val).intValue());
    }

    public void setMixAbusB_2(final String type, final Object val) {
        setMixAbusB(2, type, ((Integer)val).intValue());
    }

    public void setMixAbusB_3(final String type, final Object val) {
        setMixAbusB(3, type, ((Integer)val).intValue());
    }

    public void setMixAbusB_4(final String type, final Object val) {
        setMixAbusB(4, type, ((Integer)val).intValue());
    }

    public void setMixAbusB_5(final String type, final Object val) {
        setMixAbusB(5, type, ((Integer)val).intValue());
    }

    public void setMixAbusB_6(final String type, final Object val) {
        setMixAbusB(6, type, ((Integer)val).intValue());
    }

    public void setMixAbusB_7(final String type, final Object val) {
        setMixAbusB(7, type, ((Integer)val).intValue());
    }

    private void setMixAbusB(final int ch, final String type, final int val) {
        // Select the bus of source B; bus 1 is skipped while ghostActive is 0
        int v = DensiteByteParser.getNewIntVal(type, val, mix_bBus[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        // Same bus 1 rule as source A.
        if (v == 1 && ghostActive == 0) {
            if (type.equals("SET")) return;
            else v = (type.equalsIgnoreCase("INC")) ? 2:0;
        }
        // Source B uses the same encoding with the B channel, and it goes to byte 4 of the record.
        v = convertMixABus(v, mix_bCh[ch]);
        audMixBytes[ch][4] = (byte)v;
        sendAudMixCommand(ch, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
    }

    public void setMixChB_0(final String type, final Object val) {
        setMixChB(0, type, ((Integer)val).intValue());
    }

    public void setMixChB_1(final String type, final Object val) {
        setMixChB(1, type, ((Integer)val).intValue());
    }

    public void setMixChB_2(final String type, final Object val) {
        setMixChB(2, type, ((Integer)val).intValue());
    }

    public void setMixChB_3(final String type, final Object val) {
        setMixChB(3, type, ((Integer)val).intValue());
    }

    public void setMixChB_4(final String type, final Object val) {
        setMixChB(4, type, ((Integer)val).intValue());
    }

    public void setMixChB_5(final String type, final Object val) {
        setMixChB(5, type, ((Integer)val).intValue());
    }

    public void setMixChB_6(final String type, final Object val) {
        setMixChB(6, type, ((Integer)val).intValue());
    }

    public void setMixChB_7(final String type, final Object val) {
        setMixChB(7, type, ((Integer)val).intValue());
    }

    private void setMixChB(final int ch, final String type, final int val) {
        // Select the channel of source B
        final int v = DensiteByteParser.getNewIntVal(type, val, mix_bCh[ch], 0, 8);
        if (v == Integer.MAX_VALUE) return;
        
        // As for source A, the packed byte is rebuilt from the current B bus.
        audMixBytes[ch][4] = (byte)convertMixABus(mix_bBus[ch], v);
        sendAudMixCommand(ch, AUD_CH_SEL_SRC_B_KEYS[ch]);
    }

    public void setMixLevelB_0(final String type, final Object val) {
        mix_bLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelB_1(final String type, final Object val) {
        mix_bLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelB_2(final String type, final Object val) {
        mix_bLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelB_3(final String type, final Object val) {
        mix_bLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelB_4(final String type, final Object val) {
        mix_bLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelB_5(final String type, final Object val) {
        mix_bLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelB_6(final String type, final Object val) {
        mix_bLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixLevelB_7(final String type, final Object val) {
        mix_bLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());
    }

    public void setMixSum_0(final String type, final Object val) {
        setMixSum(0, type, ((Integer)val).intValue());
    }

}
