package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Card service that keeps a 14-byte state buffer for each of 20 audio mixer pairs (two channels
 * per pair, 40 channels). Whenever a channel's source, level or swap setting changes, it resends
 * that pair's whole buffer.
 */
public class MTDensiteService_102
    extends MTDensiteCardService2
    implements
        XVP1801_0073Interface,
        MSBRelationInterface,
        RGBGenericProcampListener,
        MTRawDataProducer,
        MSBAdapterParent,
        GenericControlParameterListener,
        AR_ConverterListener,
        MillisCountTimerClient {


    /**
     * Starts at -1, which matches no branch of getMixerSrcHardValue, so the source is 0 and the
     * channel is unchanged.
     */
    private int srcType = -1;

    /**
     * One entry per channel (0..39), passed to getNewIntVal as the reference value when a source B
     * channel is changed.
     */
    int[] mix_bCh_HD = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1};

    /**
     * One entry per pair (0..19), passed to getNewIntVal by setMixSwap.
     */
    int[] mix_Swap = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1};

    // Bytes transmis sur le mixer
    // 20 Pairs
    private byte[][] audMixer_Bytes = new byte[20][14];

    /**
     * Indexed by channel 0..39, as is the B array below. Each slot must hold an object before its
     * setMixLevelA_/setMixLevelB_ setter runs, because the setter calls it directly.
     */
    protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[40];
    protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[40];

    public void setMixChB_1(String type, Object val) { setMixChB(1,  type, val); }

    public void setMixChB_2(String type, Object val) { setMixChB(2,  type, val); }

    public void setMixChB_3(String type, Object val) { setMixChB(3,  type, val); }

    public void setMixChB_4(String type, Object val) { setMixChB(4,  type, val); }

    public void setMixChB_5(String type, Object val) { setMixChB(5,  type, val); }

    public void setMixChB_6(String type, Object val) { setMixChB(6,  type, val); }

    public void setMixChB_7(String type, Object val) { setMixChB(7,  type, val); }

    public void setMixChB_8(String type, Object val) { setMixChB(8,  type, val); }

    public void setMixChB_9(String type, Object val) { setMixChB(9,  type, val); }

    public void setMixChB_10(String type, Object val) { setMixChB(10,  type, val); }

    public void setMixChB_11(String type, Object val) { setMixChB(11,  type, val); }

    public void setMixChB_12(String type, Object val) { setMixChB(12,  type, val); }

    public void setMixChB_13(String type, Object val) { setMixChB(13,  type, val); }

    public void setMixChB_14(String type, Object val) { setMixChB(14,  type, val); }

    public void setMixChB_15(String type, Object val) { setMixChB(15,  type, val); }

    public void setMixChB_16(String type, Object val) { setMixChB(16,  type, val); }

    public void setMixChB_17(String type, Object val) { setMixChB(17,  type, val); }

    public void setMixChB_18(String type, Object val) { setMixChB(18,  type, val); }

    public void setMixChB_19(String type, Object val) { setMixChB(19,  type, val); }

    public void setMixChB_20(String type, Object val) { setMixChB(20,  type, val); }

    public void setMixChB_21(String type, Object val) { setMixChB(21,  type, val); }

    public void setMixChB_22(String type, Object val) { setMixChB(22,  type, val); }

    public void setMixChB_23(String type, Object val) { setMixChB(23,  type, val); }

    public void setMixChB_24(String type, Object val) { setMixChB(24,  type, val); }

    public void setMixChB_25(String type, Object val) { setMixChB(25,  type, val); }

    public void setMixChB_26(String type, Object val) { setMixChB(26,  type, val); }

    public void setMixChB_27(String type, Object val) { setMixChB(27,  type, val); }

    public void setMixChB_28(String type, Object val) { setMixChB(28,  type, val); }

    public void setMixChB_29(String type, Object val) { setMixChB(29,  type, val); }

    public void setMixChB_30(String type, Object val) { setMixChB(30,  type, val); }

    public void setMixChB_31(String type, Object val) { setMixChB(31,  type, val); }

    public void setMixChB_32(String type, Object val) { setMixChB(32,  type, val); }

    public void setMixChB_33(String type, Object val) { setMixChB(33,  type, val); }

    public void setMixChB_34(String type, Object val) { setMixChB(34,  type, val); }

    public void setMixChB_35(String type, Object val) { setMixChB(35,  type, val); }

    public void setMixChB_36(String type, Object val) { setMixChB(36,  type, val); }

    public void setMixChB_37(String type, Object val) { setMixChB(37,  type, val); }

    public void setMixChB_38(String type, Object val) { setMixChB(38,  type, val); }

    public void setMixChB_39(String type, Object val) { setMixChB(39,  type, val); }

    /**
     * Sets the source B channel for channel ch. Public setters exist only for 1..39, so channel 0
     * is never set through this path. v must be a non-null Integer, or the cast throws.
     */
    private void setMixChB(int ch, String type, Object v){
        int val = ((Integer)v).intValue();

        // The bounds 0 and 15 are passed to getNewIntVal along with the stored entry for this
        // channel.
        val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_HD[ch], 0, 15);
        // Integer.MAX_VALUE means no change: the buffer is left as is and no command is sent.
        if (val == Integer.MAX_VALUE) return;

        // Example: channel 7 maps to pair 3 as the odd channel (byte 12), and channel 8 maps to
        // pair 4 as the even channel (byte 5).
        int pair = ch / 2;
        // Each pair's 14 bytes hold the even channel's fields at 3, 5 and 6 and the odd channel's
        // at 10, 12 and 13, an offset of 7. Bit 4 of byte 0 is the pair's swap flag.
        int idxByte = (ch % 2 == 0) ? 5 : 12;

        // Only the low 8 bits of val are stored.
        audMixer_Bytes[pair][idxByte] = (byte)val;
        // The key is looked up by channel, while the command is sent for the whole pair.
        sendAudMixerCommand(pair, AUD_CH_SEL_SRC_B_KEYS[ch]);
    }

    /**
     * Convertit la source et le canal du mixer en valeurs hard
     * (source, canal) suivant le srcType courant.
     */
    private byte[] getMixerSrcHardValue(int src, int ch) {
        // Worked values: srcType 2, src 1, ch 10 gives {1, 2}; srcType 2, src 2, ch 3 gives {1,
        // 11}; srcType 6, src 4, ch 5 gives {2, 13}. Any srcType outside 1..6 gives {0, ch}.
        int retSrc = 0;
        int retCH = ch;
        // Gestion différente suivant les Types

        if (srcType == 1) {
            // Any non-zero source, negatives included, maps to 1, and the channel passes through
            // unchanged.
            retSrc = (src == 0) ? 0 : 1;
        } else if (srcType == 2) {
            // Source 1 uses the low channel half, so 8..15 fold down to 0..7. Source 2 uses the
            // high half, so 0..7 lift up to 8..15.
            retSrc = (src == 0) ? 0 : 1;
            if ((src == 1) && (ch > 7))
                retCH = ch - 8;
            if ((src == 2) && (ch < 8))
                retCH = ch + 8;
        }
        else if (srcType == 3) {
            // The source goes through checkRange with bounds 0 and 2. The channel folds only above
            // 8, so channel 8 is sent as 8.
            retSrc = checkRange(src, 0, 2);
            if ((src != 0) && (ch > 8))
                retCH = ch - 8;

        } else if (srcType == 4) {
            // Sources 1 and 2 become 1, sources 3 and above become 2, and anything else stays 0.
            if ((src == 1) || (src == 2))
                retSrc = 1;
            else if (src > 2)
                retSrc = 2;

            // Odd sources fold channels 8..15 down by 8. Source 2 lifts 0..7 up by 8. Other
            // sources keep the channel.
            if (((src == 1) || (src == 3)) && (ch > 7))
                retCH = ch - 8;
            if ((src == 2) && (ch < 8))
                retCH = ch + 8;
        } else if (srcType == 5) {
            // Sources above 1 become 2 and all others stay 0. Sources 1 and 2 fold channels 8..15
            // down, and source 3 lifts 0..7 up.
            if (src > 1)
                retSrc = 2;
            if (((src == 1) || (src == 2)) && (ch > 7))
                retCH = ch - 8;
            if ((src == 3) && (ch < 8))
                retCH = ch + 8;
        } else if (srcType == 6) {
            // Sources 1 and 2 become 1 and sources above 2 become 2. Odd sources 1 and 3 fold
            // channels down by 8, and even sources 2 and 4 lift them up by 8.
            if (src > 2)
                retSrc = 2;
            else if (src > 0)
                retSrc = 1;
            if (((src == 1) || (src == 3)) && (ch > 7))
                retCH = ch - 8;
            if (((src == 2) || (src == 4)) && (ch < 8))
                retCH = ch + 8;
        }
        
        // Both values are narrowed to a byte and returned in a new array as {source, channel}.
        byte[] bytes = new byte[]{(byte)retSrc, (byte)retCH};

        return bytes ;
    }



    /* AUDIO MIXER LEVEL A (0 to 39)*/

    public void setMixLevelA_0(String type, Object val) { mix_aLevelParameters[ 0].setParameterValue(type, ((Integer)val).intValue()); }

    /**
     * Each of these setters hands the value to the level A parameter at the same channel index.
     * val must be a non-null Integer.
     */
    public void setMixLevelA_1(String type, Object val) { mix_aLevelParameters[ 1].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_2(String type, Object val) { mix_aLevelParameters[ 2].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_3(String type, Object val) { mix_aLevelParameters[ 3].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_4(String type, Object val) { mix_aLevelParameters[ 4].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_5(String type, Object val) { mix_aLevelParameters[ 5].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_6(String type, Object val) { mix_aLevelParameters[ 6].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_7(String type, Object val) { mix_aLevelParameters[ 7].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_8(String type, Object val) { mix_aLevelParameters[ 8].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_9(String type, Object val) { mix_aLevelParameters[ 9].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_10(String type, Object val) { mix_aLevelParameters[ 10].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_11(String type, Object val) { mix_aLevelParameters[ 11].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_12(String type, Object val) { mix_aLevelParameters[ 12].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_13(String type, Object val) { mix_aLevelParameters[ 13].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_14(String type, Object val) { mix_aLevelParameters[ 14].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_15(String type, Object val) { mix_aLevelParameters[ 15].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_16(String type, Object val) { mix_aLevelParameters[ 16].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_17(String type, Object val) { mix_aLevelParameters[ 17].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_18(String type, Object val) { mix_aLevelParameters[ 18].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_19(String type, Object val) { mix_aLevelParameters[ 19].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_20(String type, Object val) { mix_aLevelParameters[ 20].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_21(String type, Object val) { mix_aLevelParameters[ 21].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_22(String type, Object val) { mix_aLevelParameters[ 22].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_23(String type, Object val) { mix_aLevelParameters[ 23].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_24(String type, Object val) { mix_aLevelParameters[ 24].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_25(String type, Object val) { mix_aLevelParameters[ 25].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_26(String type, Object val) { mix_aLevelParameters[ 26].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_27(String type, Object val) { mix_aLevelParameters[ 27].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_28(String type, Object val) { mix_aLevelParameters[ 28].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_29(String type, Object val) { mix_aLevelParameters[ 29].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_30(String type, Object val) { mix_aLevelParameters[ 30].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_31(String type, Object val) { mix_aLevelParameters[ 31].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_32(String type, Object val) { mix_aLevelParameters[ 32].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_33(String type, Object val) { mix_aLevelParameters[ 33].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_34(String type, Object val) { mix_aLevelParameters[ 34].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_35(String type, Object val) { mix_aLevelParameters[ 35].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_36(String type, Object val) { mix_aLevelParameters[ 36].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_37(String type, Object val) { mix_aLevelParameters[ 37].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_38(String type, Object val) { mix_aLevelParameters[ 38].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelA_39(String type, Object val) { mix_aLevelParameters[ 39].setParameterValue(type, ((Integer)val).intValue()); }

    /**
     * Stores a level A value for channel ch (0..39) at byte 3 (even channel) or byte 10 (odd
     * channel) of pair ch/2. Only the low 8 bits are kept; for example, 200 is stored as the byte
     * 0xC8.
     */
    private void setAudioMixerLevelA(int ch, int val){
        int pair = ch / 2;

        // Sauvegarde de la valeur dans le buffer
        if(ch % 2 == 0)
            audMixer_Bytes[pair][3] = (byte)val;
        else
            audMixer_Bytes[pair][10] = (byte)val;

        // The key is looked up by channel, as in setMixChB.
        sendAudMixerCommand(pair, AUD_LVL_SRC_A_KEYS[ch]);
    }



    /* AUDIO MIXER LEVEL B (0 to 39)*/

    public void setMixLevelB_0(String type, Object val) { mix_bLevelParameters[ 0].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_1(String type, Object val) { mix_bLevelParameters[ 1].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_2(String type, Object val) { mix_bLevelParameters[ 2].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_3(String type, Object val) { mix_bLevelParameters[ 3].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_4(String type, Object val) { mix_bLevelParameters[ 4].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_5(String type, Object val) { mix_bLevelParameters[ 5].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_6(String type, Object val) { mix_bLevelParameters[ 6].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_7(String type, Object val) { mix_bLevelParameters[ 7].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_8(String type, Object val) { mix_bLevelParameters[ 8].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_9(String type, Object val) { mix_bLevelParameters[ 9].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_10(String type, Object val) { mix_bLevelParameters[ 10].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_11(String type, Object val) { mix_bLevelParameters[ 11].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_12(String type, Object val) { mix_bLevelParameters[ 12].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_13(String type, Object val) { mix_bLevelParameters[ 13].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_14(String type, Object val) { mix_bLevelParameters[ 14].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_15(String type, Object val) { mix_bLevelParameters[ 15].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_16(String type, Object val) { mix_bLevelParameters[ 16].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_17(String type, Object val) { mix_bLevelParameters[ 17].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_18(String type, Object val) { mix_bLevelParameters[ 18].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_19(String type, Object val) { mix_bLevelParameters[ 19].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_20(String type, Object val) { mix_bLevelParameters[ 20].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_21(String type, Object val) { mix_bLevelParameters[ 21].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_22(String type, Object val) { mix_bLevelParameters[ 22].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_23(String type, Object val) { mix_bLevelParameters[ 23].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_24(String type, Object val) { mix_bLevelParameters[ 24].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_25(String type, Object val) { mix_bLevelParameters[ 25].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_26(String type, Object val) { mix_bLevelParameters[ 26].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_27(String type, Object val) { mix_bLevelParameters[ 27].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_28(String type, Object val) { mix_bLevelParameters[ 28].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_29(String type, Object val) { mix_bLevelParameters[ 29].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_30(String type, Object val) { mix_bLevelParameters[ 30].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_31(String type, Object val) { mix_bLevelParameters[ 31].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_32(String type, Object val) { mix_bLevelParameters[ 32].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_33(String type, Object val) { mix_bLevelParameters[ 33].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_34(String type, Object val) { mix_bLevelParameters[ 34].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_35(String type, Object val) { mix_bLevelParameters[ 35].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_36(String type, Object val) { mix_bLevelParameters[ 36].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_37(String type, Object val) { mix_bLevelParameters[ 37].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_38(String type, Object val) { mix_bLevelParameters[ 38].setParameterValue(type, ((Integer)val).intValue()); }

    public void setMixLevelB_39(String type, Object val) { mix_bLevelParameters[ 39].setParameterValue(type, ((Integer)val).intValue()); }

    /**
     * Same layout as level A, but using bytes 6 and 13 of the pair.
     */
    private void setAudioMixerLevelB(int ch, int val) {
        int pair = ch / 2;

        //Sauvegarde de la valeur dans le buffer
        if (ch % 2 == 0) {
            audMixer_Bytes[pair][6] = (byte) val;
        } else {
            audMixer_Bytes[pair][13] = (byte) val;
        }

        sendAudMixerCommand(pair, AUD_LVL_SRC_B_KEYS[ch]);
    }



    /* AUDIO MIXER SWAP (0 to 19)*/

    public void setMixSwap_0(String type, Object val) { setMixSwap(0, type, ((Integer)val).intValue()); }

    /**
     * Unlike the channel setters, these are numbered by pair (0..19).
     */
    public void setMixSwap_1(String type, Object val) { setMixSwap(1, type, ((Integer)val).intValue()); }

    public void setMixSwap_2(String type, Object val) { setMixSwap(2, type, ((Integer)val).intValue()); }

    public void setMixSwap_3(String type, Object val) { setMixSwap(3, type, ((Integer)val).intValue()); }

    public void setMixSwap_4(String type, Object val) { setMixSwap(4, type, ((Integer)val).intValue()); }

    public void setMixSwap_5(String type, Object val) { setMixSwap(5, type, ((Integer)val).intValue()); }

    public void setMixSwap_6(String type, Object val) { setMixSwap(6, type, ((Integer)val).intValue()); }

    public void setMixSwap_7(String type, Object val) { setMixSwap(7, type, ((Integer)val).intValue()); }

    public void setMixSwap_8(String type, Object val) { setMixSwap(8, type, ((Integer)val).intValue()); }

    public void setMixSwap_9(String type, Object val) { setMixSwap(9, type, ((Integer)val).intValue()); }

    public void setMixSwap_10(String type, Object val) { setMixSwap(10, type, ((Integer)val).intValue()); }

    public void setMixSwap_11(String type, Object val) { setMixSwap(11, type, ((Integer)val).intValue()); }

    public void setMixSwap_12(String type, Object val) { setMixSwap(12, type, ((Integer)val).intValue()); }

    public void setMixSwap_13(String type, Object val) { setMixSwap(13, type, ((Integer)val).intValue()); }

    public void setMixSwap_14(String type, Object val) { setMixSwap(14, type, ((Integer)val).intValue()); }

    public void setMixSwap_15(String type, Object val) { setMixSwap(15, type, ((Integer)val).intValue()); }

    public void setMixSwap_16(String type, Object val) { setMixSwap(16, type, ((Integer)val).intValue()); }

    public void setMixSwap_17(String type, Object val) { setMixSwap(17, type, ((Integer)val).intValue()); }

    public void setMixSwap_18(String type, Object val) { setMixSwap(18, type, ((Integer)val).intValue()); }

    public void setMixSwap_19(String type, Object val) { setMixSwap(19, type, ((Integer)val).intValue()); }

    /**
     * idx is the pair itself, not a channel, so it indexes both mix_Swap and the buffer directly.
     * Bounds 0 and 1 are passed because the swap setting is a single bit.
     */
    private void setMixSwap(int idx, String type, int val) {
        // Integer.MAX_VALUE from getNewIntVal means nothing is stored or sent.
        val = DensiteByteParser.getNewIntVal(type, val, mix_Swap[idx], 0, 1);
        if (val == Integer.MAX_VALUE)
            return;

        // Sauvegarde de la valeur dans le buffer
        audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);

        // The swap key is indexed by pair, not by channel.
        sendAudMixerCommand(idx, IC_StringKeys.MIXER_SWAP_KEYS[idx]);
    }


    /**
     * Builds and sends the full state of one pair. All 14 buffered bytes go out on every call, so
     * any setter also resends the other channel of the pair and the swap bit with their last
     * stored values, which are zero until set. pair must lie in 0..19, or the buffer lookup
     * throws.
     */
    private void sendAudMixerCommand(int pair, String key) {

        byte[] msg;

        // Pairs 8 to 11 use a 17-byte frame with header byte 0x8D and command 4237. Every other
        // pair uses an 18-byte frame with 0x8A and command 4234.
        if (pair >= 8 && pair <= 11) {
            // 3 header bytes followed by 14 state bytes, with no trailing bank byte.
            msg = new byte[17];
            msg[0] = (byte) 0x10;
            msg[1] = (byte) 0x8D;

            // index sur la puce (8-11 -> 0-3).
            msg[2] = (byte) (pair - 8);

        } else {
            // 3 header bytes, the 14 state bytes at 3..16, then the bank byte at 17, which the
            // copy loop below never touches. Example: pair 14 gives chip index 2 and bank 1.
            msg = new byte[18];
            msg[0] = (byte) 0x10;
            msg[1] = (byte) 0x8A;

            //index sur la puce (0-7 -> 0-7, 12-19 -> 0-7)
            msg[2] = (byte) (pair < 8 ? pair : (pair - 12));

            //0 pour les paires 0-7, 1 pour les paires 12-19
            msg[17] = (byte) (pair < 8 ? 0 : 1);

        }

        // Right & Left Destinations
        for (int i = 0; i < 14; i++)
            msg[3 + i] = audMixer_Bytes[pair][i];

        // The command number is chosen by the same pair test as the frame above, so the two
        // branches must be changed together.
        if (pair >= 8 && pair <= 11)
            setCommand(4237, msg, key, false);
        else
            setCommand(4234, msg, key, false);
    }


}
