package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

/**
 * Imaging service for the XVP series.
 */
public abstract class ImagingService_XVP extends MTGenImagingService_32 implements XVP801i_124Interface,
        AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener {

    /**
     * Command string passed to doSet by setMixMute_HD. Every mute write sends it unchanged.
     */
    protected static String SET_S = "SET";
    /**
     * Single-entry array passed as the last doSet argument for every mute write.
     */
    protected static final int[] MIX_WEB = { 21 };

    /**
     * Java gives these start-bit fields 0 until something assigns them, and each setter reads the
     * field at call time. If a setter runs before assignment, the write goes to bit 0 of the page.
     * Each ODD/EVEN pair splits one page between two channels: the even channel index uses the ODD
     * field and the odd index uses the EVEN field.
     */
    protected int START_BIT_MIXER_MODE_CH_ODD;
    protected int START_BIT_MIXER_MODE_CH_EVEN;

    protected int START_BIT_MIXER_SRC_A_ODD;
    protected int START_BIT_MIXER_SRC_A_EVEN;
    protected int START_BIT_MIXER_SRC_B_ODD;
    protected int START_BIT_MIXER_SRC_B_EVEN;

    protected int START_BIT_MIXER_CH_A_ODD;
    protected int START_BIT_MIXER_CH_A_EVEN;
    protected int START_BIT_MIXER_CH_B_ODD;
    protected int START_BIT_MIXER_CH_B_EVEN;

    protected int START_BIT_MIXER_MUTE_CH_ODD;
    protected int START_BIT_MIXER_MUTE_CH_EVEN;

    /* HD mixer */

    /**
     * Commodity array of internal states for HD mixer mute.
     */
    int[] mix_mute_HD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    /**
     * Level setters index these arrays directly by their number suffix. Slots are null until
     * something assigns them, and calling a level setter on a null slot throws
     * NullPointerException.
     */
    protected GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    protected GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_6(String id, Object value) {
        // value must be an Integer. Null throws NullPointerException and any other type throws
        // ClassCastException, both before anything is sent. Mode setters exist for channels 6 to
        // 15 only. The page is 16 + channel / 2 with integer division, so channel 6 gives 16 + 3 =
        // 19.
        setMixMode_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_7(String id, Object value) {
        // Channel 7 shares page 19 with channel 6 and differs only by using the EVEN start bit.
        setMixMode_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_8(String id, Object value) {
        setMixMode_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_9(String id, Object value) {
        setMixMode_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_10(String id, Object value) {
        setMixMode_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_11(String id, Object value) {
        setMixMode_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_12(String id, Object value) {
        setMixMode_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_13(String id, Object value) {
        setMixMode_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_14(String id, Object value) {
        setMixMode_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_15(String id, Object value) {
        // Last mode channel: 16 + 15 / 2 = 16 + 7 = 23, which is the highest page any setter here
        // writes.
        setMixMode_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_0(String id, Object value) {
        // Same page rule as the mode setters, starting at channel 0: channels 0 and 1 share page
        // 16, and channels 14 and 15 share page 23.
        setMixAbusA_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_1(String id, Object value) {
        setMixAbusA_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_2(String id, Object value) {
        setMixAbusA_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_3(String id, Object value) {
        setMixAbusA_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_4(String id, Object value) {
        setMixAbusA_HD(4, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_5(String id, Object value) {
        setMixAbusA_HD(5, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_6(String id, Object value) {
        setMixAbusA_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_7(String id, Object value) {
        setMixAbusA_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_8(String id, Object value) {
        setMixAbusA_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_9(String id, Object value) {
        setMixAbusA_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_10(String id, Object value) {
        setMixAbusA_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_11(String id, Object value) {
        setMixAbusA_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_12(String id, Object value) {
        setMixAbusA_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_13(String id, Object value) {
        setMixAbusA_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_14(String id, Object value) {
        setMixAbusA_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_15(String id, Object value) {
        setMixAbusA_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_0(String id, Object value) {
        // B-bus sources use the same pages as the A-bus sources for the same channel; only the
        // SRC_B start-bit fields differ. A and B writes for one channel therefore touch the same
        // page at different bits.
        setMixAbusB_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_1(String id, Object value) {
        setMixAbusB_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_2(String id, Object value) {
        setMixAbusB_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_3(String id, Object value) {
        setMixAbusB_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_4(String id, Object value) {
        setMixAbusB_HD(4, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_5(String id, Object value) {
        setMixAbusB_HD(5, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_6(String id, Object value) {
        setMixAbusB_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_7(String id, Object value) {
        setMixAbusB_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_8(String id, Object value) {
        setMixAbusB_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_9(String id, Object value) {
        setMixAbusB_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_10(String id, Object value) {
        setMixAbusB_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_11(String id, Object value) {
        setMixAbusB_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_12(String id, Object value) {
        setMixAbusB_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_13(String id, Object value) {
        setMixAbusB_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_14(String id, Object value) {
        setMixAbusB_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_15(String id, Object value) {
        setMixAbusB_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_0(String id, Object value) {
        // Channel selection for the A side follows the same page rule, 16 + channel / 2, with the
        // CH_A start-bit fields.
        setMixChA_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_1(String id, Object value) {
        setMixChA_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_2(String id, Object value) {
        setMixChA_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_3(String id, Object value) {
        setMixChA_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_4(String id, Object value) {
        setMixChA_HD(4, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_5(String id, Object value) {
        setMixChA_HD(5, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_6(String id, Object value) {
        setMixChA_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_7(String id, Object value) {
        setMixChA_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_8(String id, Object value) {
        setMixChA_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_9(String id, Object value) {
        setMixChA_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_10(String id, Object value) {
        setMixChA_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_11(String id, Object value) {
        setMixChA_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_12(String id, Object value) {
        setMixChA_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_13(String id, Object value) {
        setMixChA_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_14(String id, Object value) {
        setMixChA_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_15(String id, Object value) {
        setMixChA_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_0(String id, Object value) {
        // Channel selection for the B side uses the same pages as the A side, with the CH_B
        // start-bit fields.
        setMixChB_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_1(String id, Object value) {
        setMixChB_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_2(String id, Object value) {
        setMixChB_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_3(String id, Object value) {
        setMixChB_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_4(String id, Object value) {
        setMixChB_HD(4, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_5(String id, Object value) {
        setMixChB_HD(5, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_6(String id, Object value) {
        setMixChB_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_7(String id, Object value) {
        setMixChB_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_8(String id, Object value) {
        setMixChB_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_9(String id, Object value) {
        setMixChB_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_10(String id, Object value) {
        setMixChB_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_11(String id, Object value) {
        setMixChB_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_12(String id, Object value) {
        setMixChB_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_13(String id, Object value) {
        setMixChB_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_14(String id, Object value) {
        setMixChB_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_15(String id, Object value) {
        setMixChB_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_0(String id, Object value) {
        // The level is forwarded as a raw int, with the element ID, to the slot's
        // setParameterValue. No page, start bit or 0 to 1 range is applied here, unlike the mode,
        // source and mute setters.
        mix_aLevelParameters_HD[0].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_1(String id, Object value) {
        mix_aLevelParameters_HD[1].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_2(String id, Object value) {
        mix_aLevelParameters_HD[2].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_3(String id, Object value) {
        mix_aLevelParameters_HD[3].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_4(String id, Object value) {
        mix_aLevelParameters_HD[4].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_5(String id, Object value) {
        mix_aLevelParameters_HD[5].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_6(String id, Object value) {
        mix_aLevelParameters_HD[6].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_7(String id, Object value) {
        mix_aLevelParameters_HD[7].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_8(String id, Object value) {
        mix_aLevelParameters_HD[8].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_9(String id, Object value) {
        mix_aLevelParameters_HD[9].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_10(String id, Object value) {
        mix_aLevelParameters_HD[10].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_11(String id, Object value) {
        mix_aLevelParameters_HD[11].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_12(String id, Object value) {
        mix_aLevelParameters_HD[12].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_13(String id, Object value) {
        mix_aLevelParameters_HD[13].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_14(String id, Object value) {
        mix_aLevelParameters_HD[14].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_15(String id, Object value) {
        mix_aLevelParameters_HD[15].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_16(String id, Object value) {
        mix_aLevelParameters_HD[16].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_0(String id, Object value) {
        // B-side levels follow the same rule as the A side, but they go to
        // mix_bLevelParameters_HD, so A and B levels for one channel are held by separate
        // parameter objects.
        mix_bLevelParameters_HD[0].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_1(String id, Object value) {
        mix_bLevelParameters_HD[1].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_2(String id, Object value) {
        mix_bLevelParameters_HD[2].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_3(String id, Object value) {
        mix_bLevelParameters_HD[3].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_4(String id, Object value) {
        mix_bLevelParameters_HD[4].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_5(String id, Object value) {
        mix_bLevelParameters_HD[5].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_6(String id, Object value) {
        mix_bLevelParameters_HD[6].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_7(String id, Object value) {
        mix_bLevelParameters_HD[7].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_8(String id, Object value) {
        mix_bLevelParameters_HD[8].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_9(String id, Object value) {
        mix_bLevelParameters_HD[9].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_10(String id, Object value) {
        mix_bLevelParameters_HD[10].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_11(String id, Object value) {
        mix_bLevelParameters_HD[11].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_12(String id, Object value) {
        mix_bLevelParameters_HD[12].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_13(String id, Object value) {
        mix_bLevelParameters_HD[13].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_14(String id, Object value) {
        mix_bLevelParameters_HD[14].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_15(String id, Object value) {
        mix_bLevelParameters_HD[15].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_16(String id, Object value) {
        mix_bLevelParameters_HD[16].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * Sets the mute for the corresponding mixer channel. HD.
     * 
     * @param channel The channel.
     * @param element The ID of the sent element.
     * @param value The value of the sent element.
     * @param page The page where the start bit is.
     * @param start_bit The bit to be altered.
     */
    protected void setMixMute_HD(int channel, String element, int value, int page, int start_bit) {

        // getNewIntVal gets the element ID, the incoming value, this channel's stored state from
        // mix_mute_HD and the allowed range 0 to 1. Every slot of mix_mute_HD starts at -1, so the
        // first call for a channel passes -1 as the stored state. The channel must be 0 to 15, or
        // the array read throws ArrayIndexOutOfBoundsException before anything is sent.
        value = DensiteByteParser.getNewIntVal(element, value, mix_mute_HD[channel], 0, 1);

        // Integer.MAX_VALUE is the value getNewIntVal returns when there is nothing to write;
        // returning here means doSet is never called for this request.
        if (value == Integer.MAX_VALUE)
            return;

        // Start and end bit are both start_bit, so the write covers a single bit, which matches
        // the 0 to 1 range checked above. The page picks the register and start_bit the position
        // inside it, so two channels that share a page differ only in start_bit.
        doSet("AUDIOMIX_KEY", SET_S, page, 0, 1, value, start_bit, start_bit, MIX_WEB);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMute_HD_0(String id, Object value) {
        // Mute setters exist for channels 0 to 3 only, on pages 16 and 17. The channel index also
        // selects the mix_mute_HD slot that setMixMute_HD reads as the stored state.
        setMixMute_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_MUTE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMute_HD_1(String id, Object value) {
        // Channel 1 shares page 16 with channel 0 and uses the EVEN mute start bit.
        setMixMute_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMute_HD_2(String id, Object value) {
        // Channels 2 and 3 move to page 17, which is 16 + 2 / 2.
        setMixMute_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_MUTE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMute_HD_3(String id, Object value) {
        setMixMute_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_MUTE_CH_EVEN);
    }

}
