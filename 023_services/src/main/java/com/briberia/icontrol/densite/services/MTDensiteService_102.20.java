package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Mixer settings for 40 audio channels, grouped in 20 channel pairs. Each setter checks a new
 * value against the cached one, packs it into the pair's 14-byte block and sends that block.
 * Within a pair, even-channel offsets 0, 1, 2, 3, 4, 5 match odd-channel offsets 7, 8, 9, 10, 11,
 * 12: flags, A bus, A channel, sum level, B bus, B channel. Offsets 6 and 13 are not written by
 * these setters.
 */
public class MTDensiteService_102 extends MTDensiteCardService2
    implements XVP1801_0073Interface, MSBRelationInterface,
               RGBGenericProcampListener, MTRawDataProducer,
               MSBAdapterParent, GenericControlParameterListener,
               AR_ConverterListener, MillisCountTimerClient {

    /**
     * Upper bound passed to getNewIntVal for both A and B bus selections, so one limit covers both
     * buses.
     */
    private int maxAbusValue;

    /**
     * Cached per-channel values, indexed by channel 0..39. All entries start at -1. The setters
     * read them as the current value for getNewIntVal, and some also read them to fill
     * neighbouring bytes of a block.
     */
    int mix_mode_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_aBus_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_aCh_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_bBus_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_bCh_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_mute_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_mixLvl_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    /**
     * One swap value per channel pair, indexed 0..19. It is packed into bit 4 of the even
     * channel's flag byte only.
     */
    int mix_Swap[] = new int[]{-1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1};

    // One 14-byte mixer block per channel pair: bytes 0..6 for the even channel, 7..13 for the odd one.
    private byte audMixer_Bytes[][] = new byte[20][14];

    /**
     * Rebuilds the flag byte of channel idx: bit 3 is mute (0 or 1), the low bits are the cached
     * mode, and bit 4 is the pair's swap on the even channel only. Example: idx 5, val 1, mode 2
     * gives pair 2, offset 7, byte (1 << 3) | 2 = 10.
     */
    private void setMixMute(int idx, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val, mix_mute_HD[idx], 0, 1);
        // Integer.MAX_VALUE is the no-change result of getNewIntVal. Returning here leaves the
        // block untouched and sends nothing.
        if (val == Integer.MAX_VALUE)
            return;

        int channelPair = idx / 2;

        // Even channels own offset 0 and odd channels offset 7, so each pair keeps one flag byte
        // per channel.
        int idxByte = idx % 2 == 0 ? 0 : 7;

        // Swap applies to the whole pair, so it is folded in only when the even channel's byte is
        // rebuilt.
        if (idxByte == 0)
            audMixer_Bytes[channelPair][idxByte] = (byte)((mix_Swap[idx / 2] << 4) | (val << 3) | mix_mode_HD[idx]);
        else
            audMixer_Bytes[channelPair][idxByte] = (byte)((val << 3) | mix_mode_HD[idx]);
        // The whole pair block is sent, so the other channel's bytes go out again with their last
        // stored contents.
        sendAudMixerCommand(channelPair, AUD_MUTE_MIX_KEYS[channelPair]);
    }

    /**
     * One public setter per channel. Each casts val to Integer, so a non-Integer value throws
     * ClassCastException and a null throws NullPointerException on unboxing.
     */
    public void setMixSum_0(String type, Object val) { setMixSum(0, type, (Integer)val); }
    public void setMixSum_1(String type, Object val) { setMixSum(1, type, (Integer)val); }
    public void setMixSum_2(String type, Object val) { setMixSum(2, type, (Integer)val); }
    public void setMixSum_3(String type, Object val) { setMixSum(3, type, (Integer)val); }
    public void setMixSum_4(String type, Object val) { setMixSum(4, type, (Integer)val); }
    public void setMixSum_5(String type, Object val) { setMixSum(5, type, (Integer)val); }
    public void setMixSum_6(String type, Object val) { setMixSum(6, type, (Integer)val); }
    public void setMixSum_7(String type, Object val) { setMixSum(7, type, (Integer)val); }
    public void setMixSum_8(String type, Object val) { setMixSum(8, type, (Integer)val); }
    public void setMixSum_9(String type, Object val) { setMixSum(9, type, (Integer)val); }
    public void setMixSum_10(String type, Object val) { setMixSum(10, type, (Integer)val); }
    public void setMixSum_11(String type, Object val) { setMixSum(11, type, (Integer)val); }
    public void setMixSum_12(String type, Object val) { setMixSum(12, type, (Integer)val); }
    public void setMixSum_13(String type, Object val) { setMixSum(13, type, (Integer)val); }
    public void setMixSum_14(String type, Object val) { setMixSum(14, type, (Integer)val); }
    public void setMixSum_15(String type, Object val) { setMixSum(15, type, (Integer)val); }
    public void setMixSum_16(String type, Object val) { setMixSum(16, type, (Integer)val); }
    public void setMixSum_17(String type, Object val) { setMixSum(17, type, (Integer)val); }
    public void setMixSum_18(String type, Object val) { setMixSum(18, type, (Integer)val); }
    public void setMixSum_19(String type, Object val) { setMixSum(19, type, (Integer)val); }
    public void setMixSum_20(String type, Object val) { setMixSum(20, type, (Integer)val); }
    public void setMixSum_21(String type, Object val) { setMixSum(21, type, (Integer)val); }
    public void setMixSum_22(String type, Object val) { setMixSum(22, type, (Integer)val); }
    public void setMixSum_23(String type, Object val) { setMixSum(23, type, (Integer)val); }
    public void setMixSum_24(String type, Object val) { setMixSum(24, type, (Integer)val); }
    public void setMixSum_25(String type, Object val) { setMixSum(25, type, (Integer)val); }
    public void setMixSum_26(String type, Object val) { setMixSum(26, type, (Integer)val); }
    public void setMixSum_27(String type, Object val) { setMixSum(27, type, (Integer)val); }
    public void setMixSum_28(String type, Object val) { setMixSum(28, type, (Integer)val); }
    public void setMixSum_29(String type, Object val) { setMixSum(29, type, (Integer)val); }
    public void setMixSum_30(String type, Object val) { setMixSum(30, type, (Integer)val); }
    public void setMixSum_31(String type, Object val) { setMixSum(31, type, (Integer)val); }
    public void setMixSum_32(String type, Object val) { setMixSum(32, type, (Integer)val); }
    public void setMixSum_33(String type, Object val) { setMixSum(33, type, (Integer)val); }
    public void setMixSum_34(String type, Object val) { setMixSum(34, type, (Integer)val); }
    public void setMixSum_35(String type, Object val) { setMixSum(35, type, (Integer)val); }
    public void setMixSum_36(String type, Object val) { setMixSum(36, type, (Integer)val); }
    public void setMixSum_37(String type, Object val) { setMixSum(37, type, (Integer)val); }
    public void setMixSum_38(String type, Object val) { setMixSum(38, type, (Integer)val); }
    public void setMixSum_39(String type, Object val) { setMixSum(39, type, (Integer)val); }

    /**
     * Maps a sum level of 0..2 to a fixed byte code and stores it at offset 3 or 10. Example: ch
     * 7, val 1 gives pair 3, offset 10, code 186, which is stored as the signed byte -70.
     */
    private void setMixSum(int ch, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[ch], 0, 2);
        if (val == Integer.MAX_VALUE)
            return;

        // Only 0, 1 or 2 reach this point after the range check, so every value other than 0 and 1
        // means 2.
        if (val == 0)
            val = 180;
        else
        if (val == 1)
            val = 186;
        else
            val = 192;

        int channelPair = ch / 2;
        if (ch % 2 == 0)
            audMixer_Bytes[channelPair][3] = (byte)val;
        else
            audMixer_Bytes[channelPair][10] = (byte)val;

        // This key table is indexed by channel, not by pair.
        sendAudMixerCommand(channelPair, AUD_LEVEL_SUM_KEYS[ch]);
    }

    /**
     * One public setter per channel for the A bus; val must be an Integer.
     */
    public void setMixAbusA_0(String type, Object val) { setMixAbusA(0, type, val); }
    public void setMixAbusA_1(String type, Object val) { setMixAbusA(1, type, val); }
    public void setMixAbusA_2(String type, Object val) { setMixAbusA(2, type, val); }
    public void setMixAbusA_3(String type, Object val) { setMixAbusA(3, type, val); }
    public void setMixAbusA_4(String type, Object val) { setMixAbusA(4, type, val); }
    public void setMixAbusA_5(String type, Object val) { setMixAbusA(5, type, val); }
    public void setMixAbusA_6(String type, Object val) { setMixAbusA(6, type, val); }
    public void setMixAbusA_7(String type, Object val) { setMixAbusA(7, type, val); }
    public void setMixAbusA_8(String type, Object val) { setMixAbusA(8, type, val); }
    public void setMixAbusA_9(String type, Object val) { setMixAbusA(9, type, val); }
    public void setMixAbusA_10(String type, Object val) { setMixAbusA(10, type, val); }
    public void setMixAbusA_11(String type, Object val) { setMixAbusA(11, type, val); }
    public void setMixAbusA_12(String type, Object val) { setMixAbusA(12, type, val); }
    public void setMixAbusA_13(String type, Object val) { setMixAbusA(13, type, val); }
    public void setMixAbusA_14(String type, Object val) { setMixAbusA(14, type, val); }
    public void setMixAbusA_15(String type, Object val) { setMixAbusA(15, type, val); }
    public void setMixAbusA_16(String type, Object val) { setMixAbusA(16, type, val); }
    public void setMixAbusA_17(String type, Object val) { setMixAbusA(17, type, val); }
    public void setMixAbusA_18(String type, Object val) { setMixAbusA(18, type, val); }
    public void setMixAbusA_19(String type, Object val) { setMixAbusA(19, type, val); }
    public void setMixAbusA_20(String type, Object val) { setMixAbusA(20, type, val); }
    public void setMixAbusA_21(String type, Object val) { setMixAbusA(21, type, val); }
    public void setMixAbusA_22(String type, Object val) { setMixAbusA(22, type, val); }
    public void setMixAbusA_23(String type, Object val) { setMixAbusA(23, type, val); }
    public void setMixAbusA_24(String type, Object val) { setMixAbusA(24, type, val); }
    public void setMixAbusA_25(String type, Object val) { setMixAbusA(25, type, val); }
    public void setMixAbusA_26(String type, Object val) { setMixAbusA(26, type, val); }
    public void setMixAbusA_27(String type, Object val) { setMixAbusA(27, type, val); }
    public void setMixAbusA_28(String type, Object val) { setMixAbusA(28, type, val); }
    public void setMixAbusA_29(String type, Object val) { setMixAbusA(29, type, val); }
    public void setMixAbusA_30(String type, Object val) { setMixAbusA(30, type, val); }
    public void setMixAbusA_31(String type, Object val) { setMixAbusA(31, type, val); }
    public void setMixAbusA_32(String type, Object val) { setMixAbusA(32, type, val); }
    public void setMixAbusA_33(String type, Object val) { setMixAbusA(33, type, val); }
    public void setMixAbusA_34(String type, Object val) { setMixAbusA(34, type, val); }
    public void setMixAbusA_35(String type, Object val) { setMixAbusA(35, type, val); }
    public void setMixAbusA_36(String type, Object val) { setMixAbusA(36, type, val); }
    public void setMixAbusA_37(String type, Object val) { setMixAbusA(37, type, val); }
    public void setMixAbusA_38(String type, Object val) { setMixAbusA(38, type, val); }
    public void setMixAbusA_39(String type, Object val) { setMixAbusA(39, type, val); }

    /**
     * Stores the A bus at offset 1 or 8, then copies the cached A channel into the next byte so
     * bus and channel always go out together. Example: ch 4 gives pair 2, offsets 1 and 2.
     */
    private void setMixAbusA(int ch, String type, Object v) {
        int val = (Integer)v;
        // The accepted range is 0..maxAbusValue, so changing that field changes which bus numbers
        // are accepted.
        val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[ch], 0, maxAbusValue);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int channelPair = ch / 2;
        int idxByte = ch % 2 == 0 ? 1 : 8;
        audMixer_Bytes[channelPair][idxByte] = (byte)val;
        // The channel byte is refilled from the cache rather than the block, so it follows
        // mix_aCh_HD even if the block held something else.
        audMixer_Bytes[channelPair][idxByte + 1] = (byte)mix_aCh_HD[ch];

        sendAudMixerCommand(channelPair, AUD_ABUS_SEL_SRC_A_KEYS[channelPair]);
    }

    /**
     * One public setter per channel for the B bus; val must be an Integer.
     */
    public void setMixAbusB_0(String type, Object val) { setMixAbusB(0, type, val); }
    public void setMixAbusB_1(String type, Object val) { setMixAbusB(1, type, val); }
    public void setMixAbusB_2(String type, Object val) { setMixAbusB(2, type, val); }
    public void setMixAbusB_3(String type, Object val) { setMixAbusB(3, type, val); }
    public void setMixAbusB_4(String type, Object val) { setMixAbusB(4, type, val); }
    public void setMixAbusB_5(String type, Object val) { setMixAbusB(5, type, val); }
    public void setMixAbusB_6(String type, Object val) { setMixAbusB(6, type, val); }
    public void setMixAbusB_7(String type, Object val) { setMixAbusB(7, type, val); }
    public void setMixAbusB_8(String type, Object val) { setMixAbusB(8, type, val); }
    public void setMixAbusB_9(String type, Object val) { setMixAbusB(9, type, val); }
    public void setMixAbusB_10(String type, Object val) { setMixAbusB(10, type, val); }
    public void setMixAbusB_11(String type, Object val) { setMixAbusB(11, type, val); }
    public void setMixAbusB_12(String type, Object val) { setMixAbusB(12, type, val); }
    public void setMixAbusB_13(String type, Object val) { setMixAbusB(13, type, val); }
    public void setMixAbusB_14(String type, Object val) { setMixAbusB(14, type, val); }
    public void setMixAbusB_15(String type, Object val) { setMixAbusB(15, type, val); }
    public void setMixAbusB_16(String type, Object val) { setMixAbusB(16, type, val); }
    public void setMixAbusB_17(String type, Object val) { setMixAbusB(17, type, val); }
    public void setMixAbusB_18(String type, Object val) { setMixAbusB(18, type, val); }
    public void setMixAbusB_19(String type, Object val) { setMixAbusB(19, type, val); }
    public void setMixAbusB_20(String type, Object val) { setMixAbusB(20, type, val); }
    public void setMixAbusB_21(String type, Object val) { setMixAbusB(21, type, val); }
    public void setMixAbusB_22(String type, Object val) { setMixAbusB(22, type, val); }
    public void setMixAbusB_23(String type, Object val) { setMixAbusB(23, type, val); }
    public void setMixAbusB_24(String type, Object val) { setMixAbusB(24, type, val); }
    public void setMixAbusB_25(String type, Object val) { setMixAbusB(25, type, val); }
    public void setMixAbusB_26(String type, Object val) { setMixAbusB(26, type, val); }
    public void setMixAbusB_27(String type, Object val) { setMixAbusB(27, type, val); }
    public void setMixAbusB_28(String type, Object val) { setMixAbusB(28, type, val); }
    public void setMixAbusB_29(String type, Object val) { setMixAbusB(29, type, val); }
    public void setMixAbusB_30(String type, Object val) { setMixAbusB(30, type, val); }
    public void setMixAbusB_31(String type, Object val) { setMixAbusB(31, type, val); }
    public void setMixAbusB_32(String type, Object val) { setMixAbusB(32, type, val); }
    public void setMixAbusB_33(String type, Object val) { setMixAbusB(33, type, val); }
    public void setMixAbusB_34(String type, Object val) { setMixAbusB(34, type, val); }
    public void setMixAbusB_35(String type, Object val) { setMixAbusB(35, type, val); }
    public void setMixAbusB_36(String type, Object val) { setMixAbusB(36, type, val); }
    public void setMixAbusB_37(String type, Object val) { setMixAbusB(37, type, val); }
    public void setMixAbusB_38(String type, Object val) { setMixAbusB(38, type, val); }
    public void setMixAbusB_39(String type, Object val) { setMixAbusB(39, type, val); }

    /**
     * Same layout as the A bus, shifted by three: bus at offset 4 or 11, cached B channel in the
     * next byte. Example: ch 9 gives pair 4, offsets 11 and 12.
     */
    private void setMixAbusB(int ch, String type, Object v) {
        int val = (Integer)v;
        val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[ch], 0, maxAbusValue);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int channelPair = ch / 2;
        int idxByte = ch % 2 == 0 ? 4 : 11;
        audMixer_Bytes[channelPair][idxByte] = (byte)val;
        audMixer_Bytes[channelPair][idxByte + 1] = (byte)mix_bCh_HD[ch];

        // This key table is indexed by channel.
        sendAudMixerCommand(channelPair, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
    }

    /**
     * One public setter per channel for the A channel selection; val must be an Integer.
     */
    public void setMixChA_0(String type, Object val) { setMixChA(0, type, val); }
    public void setMixChA_1(String type, Object val) { setMixChA(1, type, val); }
    public void setMixChA_2(String type, Object val) { setMixChA(2, type, val); }
    public void setMixChA_3(String type, Object val) { setMixChA(3, type, val); }
    public void setMixChA_4(String type, Object val) { setMixChA(4, type, val); }
    public void setMixChA_5(String type, Object val) { setMixChA(5, type, val); }
    public void setMixChA_6(String type, Object val) { setMixChA(6, type, val); }
    public void setMixChA_7(String type, Object val) { setMixChA(7, type, val); }
    public void setMixChA_8(String type, Object val) { setMixChA(8, type, val); }
    public void setMixChA_9(String type, Object val) { setMixChA(9, type, val); }
    public void setMixChA_10(String type, Object val) { setMixChA(10, type, val); }
    public void setMixChA_11(String type, Object val) { setMixChA(11, type, val); }
    public void setMixChA_12(String type, Object val) { setMixChA(12, type, val); }
    public void setMixChA_13(String type, Object val) { setMixChA(13, type, val); }
    public void setMixChA_14(String type, Object val) { setMixChA(14, type, val); }
    public void setMixChA_15(String type, Object val) { setMixChA(15, type, val); }
    public void setMixChA_16(String type, Object val) { setMixChA(16, type, val); }
    public void setMixChA_17(String type, Object val) { setMixChA(17, type, val); }
    public void setMixChA_18(String type, Object val) { setMixChA(18, type, val); }
    public void setMixChA_19(String type, Object val) { setMixChA(19, type, val); }
    public void setMixChA_20(String type, Object val) { setMixChA(20, type, val); }
    public void setMixChA_21(String type, Object val) { setMixChA(21, type, val); }
    public void setMixChA_22(String type, Object val) { setMixChA(22, type, val); }
    public void setMixChA_23(String type, Object val) { setMixChA(23, type, val); }
    public void setMixChA_24(String type, Object val) { setMixChA(24, type, val); }
    public void setMixChA_25(String type, Object val) { setMixChA(25, type, val); }
    public void setMixChA_26(String type, Object val) { setMixChA(26, type, val); }
    public void setMixChA_27(String type, Object val) { setMixChA(27, type, val); }
    public void setMixChA_28(String type, Object val) { setMixChA(28, type, val); }
    public void setMixChA_29(String type, Object val) { setMixChA(29, type, val); }
    public void setMixChA_30(String type, Object val) { setMixChA(30, type, val); }
    public void setMixChA_31(String type, Object val) { setMixChA(31, type, val); }
    public void setMixChA_32(String type, Object val) { setMixChA(32, type, val); }
    public void setMixChA_33(String type, Object val) { setMixChA(33, type, val); }
    public void setMixChA_34(String type, Object val) { setMixChA(34, type, val); }
    public void setMixChA_35(String type, Object val) { setMixChA(35, type, val); }
    public void setMixChA_36(String type, Object val) { setMixChA(36, type, val); }
    public void setMixChA_37(String type, Object val) { setMixChA(37, type, val); }
    public void setMixChA_38(String type, Object val) { setMixChA(38, type, val); }
    public void setMixChA_39(String type, Object val) { setMixChA(39, type, val); }
    public void setMixChA_40(String type, Object val) { setMixChA(40, type, val); }

    /**
     * Stores an A channel number in the range 0..15 at offset 2 or 9, the byte that setMixAbusA
     * fills from the cache. The bus byte before it is left as it is.
     */
    private void setMixChA(int ch, String type, Object v) {
        int val = (Integer)v;
        val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[ch], 0, 15);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int channelPair = ch / 2;
        int idxByte = ch % 2 == 0 ? 2 : 9;
        audMixer_Bytes[channelPair][idxByte] = (byte)val;

        // This key table is indexed by channel, while the block sent is the pair's block.
        sendAudMixerCommand(channelPair, AUD_CH_SEL_SRC_A_KEYS[ch]);
    }

    public void setMixChB_0(String type, Object val) { setMixChB(0, type, val); }
}
