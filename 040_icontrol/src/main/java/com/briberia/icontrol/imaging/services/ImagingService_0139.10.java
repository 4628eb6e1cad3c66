package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

/**
 * Audio mixer controls for 16 channels. Two channels share each byte index: chNum 0 and 1 use
 * 0x10, 2 and 3 use 0x11, up to 14 and 15 at 0x17. Even chNum values take the _ODD start bit and
 * odd chNum values take the _EVEN one.
 */
public class ImagingService_0139 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient {

    private static String SET_S = "SET";

    //------------------------------------------------------------- AUDIO MIXER -----------------------------------------------------------------------
    protected static int START_BIT_MIXER_SRC_B_ODD = 30;
    protected static int START_BIT_MIXER_SRC_B_EVEN = 59;
    protected static int START_BIT_MIXER_CH_A_ODD = 26;
    protected static int START_BIT_MIXER_CH_A_EVEN = 55;
    protected static int START_BIT_MIXER_CH_B_ODD = 47;
    protected static int START_BIT_MIXER_CH_B_EVEN = 61;
    protected static int START_BIT_MIXER_MUTE_CH_ODD = 39;
    protected static int START_BIT_MIXER_MUTE_CH_EVEN = 79;
    private static final int[] MIX_WEB = {21};
    /**
     * Values of 1 or below, including the initial -1, move every mixer byte index up by 0x08.
     */
    private int inFormat_val = -1;
    /**
     * Current value per channel, indexed by chNum 0..15. -1 means no value is known yet, and it is
     * passed to getNewIntVal as the current value.
     */
    int[] mix_aBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_aCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mute_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mixLvl_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Each slot must be populated before the matching setMixLevel setter runs, or the call throws
     * NullPointerException.
     */
    private GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];
    /**
     * Selects which bus values shift a channel selection up by 8 in getChannel. -1 and any
     * unlisted value leave it unshifted.
     */
    protected int srcType = -1;

    /**
     * Each wrapper only fixes chNum, byte index and start bit. The (Integer) cast throws on a
     * non-Integer ob, and unboxing throws on null.
     */
    public void setMixAbusB_HD_2(String str, Object ob) {
        setMixAbusB_HD(2, str, (Integer) ob, 0x11, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_3(String str, Object ob) {
        setMixAbusB_HD(3, str, (Integer) ob, 0x11, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_4(String str, Object ob) {
        setMixAbusB_HD(4, str, (Integer) ob, 0x12, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_5(String str, Object ob) {
        setMixAbusB_HD(5, str, (Integer) ob, 0x12, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_6(String str, Object ob) {
        setMixAbusB_HD(6, str, (Integer) ob, 0x13, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_7(String str, Object ob) {
        setMixAbusB_HD(7, str, (Integer) ob, 0x13, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_8(String str, Object ob) {
        setMixAbusB_HD(8, str, (Integer) ob, 0x14, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_9(String str, Object ob) {
        setMixAbusB_HD(9, str, (Integer) ob, 0x14, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_10(String str, Object ob) {
        setMixAbusB_HD(10, str, (Integer) ob, 0x15, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_11(String str, Object ob) {
        setMixAbusB_HD(11, str, (Integer) ob, 0x15, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_12(String str, Object ob) {
        setMixAbusB_HD(12, str, (Integer) ob, 0x16, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_13(String str, Object ob) {
        setMixAbusB_HD(13, str, (Integer) ob, 0x16, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_14(String str, Object ob) {
        setMixAbusB_HD(14, str, (Integer) ob, 0x17, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_15(String str, Object ob) {
        setMixAbusB_HD(15, str, (Integer) ob, 0x17, START_BIT_MIXER_SRC_B_EVEN);
    }

    protected void setMixChA_HD(int chNum, String str, int densiteIndex, int byteIndex, int startBit) {
        // Example: byte 0x13 is sent as 0x1B while inFormat_val is 1 or less, and as 0x13 above 1.
        byteIndex = (inFormat_val > 1) ? byteIndex : byteIndex + 0x08;
        // The channel choice depends on the bus stored for the same chNum, so the bus must be
        // known for the range and offset to be right.
        int newVal = getChannel(mix_aBus_HD[chNum], mix_aCh_HD[chNum], str, densiteIndex);
        // Integer.MAX_VALUE from getChannel means no new value, so nothing is sent.
        if (newVal == Integer.MAX_VALUE) {
            return;
        }

        // Four-bit field from startBit to startBit + 3, with range 0..15. This matches
        // getChannel's largest result of 7 + 8.
        doSet("AUDIOMIX_KEYCha" + chNum, SET_S, byteIndex, 0, 15, newVal, startBit, startBit + 3, MIX_WEB);
    }

    /**
     * Bus 0 allows channels 0..15 directly. Any other bus, including -1, allows 0..7, and the
     * switch below may move that into 8..15. The Integer.MAX_VALUE marker is returned unchanged so
     * callers can skip the write.
     */
    private int getChannel(int busVal, int chVal, String action, int increment) {
        int newVal = DensiteByteParser.getNewIntVal(action, increment, chVal, 0, (busVal == 0) ? 15 : 7);
        if (newVal == Integer.MAX_VALUE) {
            return newVal;
        }

        // The shift is applied after range checking, so the value sent is 0..7 or 8..15, never
        // above 15. Example: srcType 6, bus 4, channel 3 gives 11.
        switch (srcType) {
            // Source type 6 shifts for both bus 2 and bus 4.
            case 6:
                if (busVal == 2 || busVal == 4) {
                    newVal += 8;
                }
                break;
            // Source types 2 and 4 shift only for bus 2.
            case 2:
            case 4:
                //inc to range
                if (busVal == 2) {
                    newVal += 8;
                }
                break;
            // Source type 5 shifts only for bus 3.
            case 5:
            {
                //inc to range
                if (busVal == 3) {
                    newVal += 8;
                }
                break;
            }
            default:
                break;
        }
        return newVal;
    }

    /**
     * Same byte and start-bit pairing as the other mixer setters. Example: chNum 9 maps to 0x14
     * with START_BIT_MIXER_CH_A_EVEN.
     */
    public void setMixChA_HD_0(String str, Object ob) {
        setMixChA_HD(0, str, (Integer) ob, 0x10, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_1(String str, Object ob) {
        setMixChA_HD(1, str, (Integer) ob, 0x10, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_2(String str, Object ob) {
        setMixChA_HD(2, str, (Integer) ob, 0x11, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_3(String str, Object ob) {
        setMixChA_HD(3, str, (Integer) ob, 0x11, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_4(String str, Object ob) {
        setMixChA_HD(4, str, (Integer) ob, 0x12, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_5(String str, Object ob) {
        setMixChA_HD(5, str, (Integer) ob, 0x12, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_6(String str, Object ob) {
        setMixChA_HD(6, str, (Integer) ob, 0x13, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_7(String str, Object ob) {
        setMixChA_HD(7, str, (Integer) ob, 0x13, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_8(String str, Object ob) {
        setMixChA_HD(8, str, (Integer) ob, 0x14, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_9(String str, Object ob) {
        setMixChA_HD(9, str, (Integer) ob, 0x14, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_10(String str, Object ob) {
        setMixChA_HD(10, str, (Integer) ob, 0x15, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_11(String str, Object ob) {
        setMixChA_HD(11, str, (Integer) ob, 0x15, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_12(String str, Object ob) {
        setMixChA_HD(12, str, (Integer) ob, 0x16, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_13(String str, Object ob) {
        setMixChA_HD(13, str, (Integer) ob, 0x16, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_14(String str, Object ob) {
        setMixChA_HD(14, str, (Integer) ob, 0x17, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_15(String str, Object ob) {
        setMixChA_HD(15, str, (Integer) ob, 0x17, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * Same as setMixChA_HD, but uses the B bus and channel state and the B start bits.
     */
    protected void setMixChB_HD(int chNum, String str, int densiteIndex, int byteIndex, int startBit) {
        byteIndex = (inFormat_val > 1) ? byteIndex : byteIndex + 0x08;
        // Uses the B bus value to choose the range and offset for the B channel.
        int newVal = getChannel(mix_bBus_HD[chNum], mix_bCh_HD[chNum], str, densiteIndex);
        if (newVal == Integer.MAX_VALUE) {
            return;
        }

        // Four-bit field, with the same 0..15 range as the A channel.
        doSet("AUDIOMIX_KEYChb" + chNum, SET_S, byteIndex, 0, 15, newVal, startBit, startBit + 3, MIX_WEB);
    }

    /**
     * Example: chNum 0 maps to byte 0x10 with START_BIT_MIXER_CH_B_ODD.
     */
    public void setMixChB_HD_0(String str, Object ob) {
        setMixChB_HD(0, str, (Integer) ob, 0x10, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_1(String str, Object ob) {
        setMixChB_HD(1, str, (Integer) ob, 0x10, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_2(String str, Object ob) {
        setMixChB_HD(2, str, (Integer) ob, 0x11, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_3(String str, Object ob) {
        setMixChB_HD(3, str, (Integer) ob, 0x11, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_4(String str, Object ob) {
        setMixChB_HD(4, str, (Integer) ob, 0x12, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_5(String str, Object ob) {
        setMixChB_HD(5, str, (Integer) ob, 0x12, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_6(String str, Object ob) {
        setMixChB_HD(6, str, (Integer) ob, 0x13, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_7(String str, Object ob) {
        setMixChB_HD(7, str, (Integer) ob, 0x13, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_8(String str, Object ob) {
        setMixChB_HD(8, str, (Integer) ob, 0x14, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_9(String str, Object ob) {
        setMixChB_HD(9, str, (Integer) ob, 0x14, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_10(String str, Object ob) {
        setMixChB_HD(10, str, (Integer) ob, 0x15, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_11(String str, Object ob) {
        setMixChB_HD(11, str, (Integer) ob, 0x15, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_12(String str, Object ob) {
        setMixChB_HD(12, str, (Integer) ob, 0x16, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_13(String str, Object ob) {
        setMixChB_HD(13, str, (Integer) ob, 0x16, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_14(String str, Object ob) {
        setMixChB_HD(14, str, (Integer) ob, 0x17, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_15(String str, Object ob) {
        setMixChB_HD(15, str, (Integer) ob, 0x17, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * Level changes are handed to the parameter object for that slot. No byte index or format
     * shift is applied here.
     */
    public void setMixLevelA_HD_0(String str, Object ob) {
        mix_aLevelParameters_HD[0].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_1(String str, Object ob) {
        mix_aLevelParameters_HD[1].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_2(String str, Object ob) {
        mix_aLevelParameters_HD[2].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_3(String str, Object ob) {
        mix_aLevelParameters_HD[3].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_4(String str, Object ob) {
        mix_aLevelParameters_HD[4].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_5(String str, Object ob) {
        mix_aLevelParameters_HD[5].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_6(String str, Object ob) {
        mix_aLevelParameters_HD[6].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_7(String str, Object ob) {
        mix_aLevelParameters_HD[7].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_8(String str, Object ob) {
        mix_aLevelParameters_HD[8].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_9(String str, Object ob) {
        mix_aLevelParameters_HD[9].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_10(String str, Object ob) {
        mix_aLevelParameters_HD[10].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_11(String str, Object ob) {
        mix_aLevelParameters_HD[11].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_12(String str, Object ob) {
        mix_aLevelParameters_HD[12].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_13(String str, Object ob) {
        mix_aLevelParameters_HD[13].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_14(String str, Object ob) {
        mix_aLevelParameters_HD[14].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_15(String str, Object ob) {
        mix_aLevelParameters_HD[15].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_16(String str, Object ob) {
        mix_aLevelParameters_HD[16].setParameterValue(str, (Integer) ob);
    }

    /**
     * B levels follow the same rule as the A levels, using mix_bLevelParameters_HD.
     */
    public void setMixLevelB_HD_0(String str, Object ob) {
        mix_bLevelParameters_HD[0].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_1(String str, Object ob) {
        mix_bLevelParameters_HD[1].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_2(String str, Object ob) {
        mix_bLevelParameters_HD[2].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_3(String str, Object ob) {
        mix_bLevelParameters_HD[3].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_4(String str, Object ob) {
        mix_bLevelParameters_HD[4].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_5(String str, Object ob) {
        mix_bLevelParameters_HD[5].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_6(String str, Object ob) {
        mix_bLevelParameters_HD[6].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_7(String str, Object ob) {
        mix_bLevelParameters_HD[7].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_8(String str, Object ob) {
        mix_bLevelParameters_HD[8].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_9(String str, Object ob) {
        mix_bLevelParameters_HD[9].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_10(String str, Object ob) {
        mix_bLevelParameters_HD[10].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_11(String str, Object ob) {
        mix_bLevelParameters_HD[11].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_12(String str, Object ob) {
        mix_bLevelParameters_HD[12].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_13(String str, Object ob) {
        mix_bLevelParameters_HD[13].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_14(String str, Object ob) {
        mix_bLevelParameters_HD[14].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_15(String str, Object ob) {
        mix_bLevelParameters_HD[15].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_16(String str, Object ob) {
        mix_bLevelParameters_HD[16].setParameterValue(str, (Integer) ob);
    }

    /**
     * Single-bit mute using the same byte pairing and format shift as the channel selects.
     */
    protected void setMixMute_HD(int chNum, String str, int densiteIndex, int byteIndex, int startBit) {
        byteIndex = (inFormat_val > 1) ? byteIndex : byteIndex + 0x08;
        // The range is 0..1. The current mute state comes from mix_mute_HD, -1 if unknown.
        int newVal = DensiteByteParser.getNewIntVal(str, densiteIndex, mix_mute_HD[chNum], 0, 1);
        if (newVal == Integer.MAX_VALUE) {
            return;
        }

        // The start and end bit are the same, so only one bit is written.
        doSet("AUDIOMIX_KEYMt" + chNum, SET_S, byteIndex, 0, 1, newVal, startBit, startBit, MIX_WEB);
    }

    /**
     * Example: chNum 5 maps to 0x12 with START_BIT_MIXER_MUTE_CH_EVEN.
     */
    public void setMixMute_HD_0(String str, Object ob) {
        setMixMute_HD(0, str, (Integer) ob, 0x10, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_1(String str, Object ob) {
        setMixMute_HD(1, str, (Integer) ob, 0x10, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_2(String str, Object ob) {
        setMixMute_HD(2, str, (Integer) ob, 0x11, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_3(String str, Object ob) {
        setMixMute_HD(3, str, (Integer) ob, 0x11, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_4(String str, Object ob) {
        setMixMute_HD(4, str, (Integer) ob, 0x12, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_5(String str, Object ob) {
        setMixMute_HD(5, str, (Integer) ob, 0x12, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_6(String str, Object ob) {
        setMixMute_HD(6, str, (Integer) ob, 0x13, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_7(String str, Object ob) {
        setMixMute_HD(7, str, (Integer) ob, 0x13, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_8(String str, Object ob) {
        setMixMute_HD(8, str, (Integer) ob, 0x14, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_9(String str, Object ob) {
        setMixMute_HD(9, str, (Integer) ob, 0x14, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_10(String str, Object ob) {
        setMixMute_HD(10, str, (Integer) ob, 0x15, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_11(String str, Object ob) {
        setMixMute_HD(11, str, (Integer) ob, 0x15, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_12(String str, Object ob) {
        setMixMute_HD(12, str, (Integer) ob, 0x16, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_13(String str, Object ob) {
        setMixMute_HD(13, str, (Integer) ob, 0x16, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_14(String str, Object ob) {
        setMixMute_HD(14, str, (Integer) ob, 0x17, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_15(String str, Object ob) {
        setMixMute_HD(15, str, (Integer) ob, 0x17, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    /**
     * Mix level is chosen as an index 0..2, but a byte code is sent.
     */
    protected void setMixSum_HD(int chNum, String str, int densiteIndex, int byteIndex, int startBit) {
        byteIndex = (inFormat_val > 1) ? byteIndex : byteIndex + 0x08;
        // The stored value in mix_mixLvl_HD is the 0..2 index, not the code sent below.
        int newVal = DensiteByteParser.getNewIntVal(str, densiteIndex, mix_mixLvl_HD[chNum], 0, 2);
        if (newVal == Integer.MAX_VALUE) {
            return;
        }

        // 0 -> 91, 1 -> 97, otherwise 103
        if (newVal == 0) {
            newVal = 91;
        } else if (newVal == 1) {
            newVal = 97;
        } else {
            newVal = 103;
        }


        // Eight-bit field from startBit to startBit + 7. The upper bound 103 is the largest code
        // the mapping produces.
        doSet("AUDIOMIX_KEYS" + chNum, SET_S, byteIndex, 0, 103, newVal, startBit, startBit + 7, MIX_WEB);
    }

}
