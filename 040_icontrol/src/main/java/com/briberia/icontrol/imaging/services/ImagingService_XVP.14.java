package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

/**
 * Per-channel mixer setters for the SD and HD audio mix: mute, sum level, mode,
 * and source/channel selection, plus the helper that refreshes dependent keys
 * when the mix mode changes.
 */
public abstract class ImagingService_XVP extends MTGenImagingService_32 implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener {

    /**
     * Passed unchanged as the last argument of the doSet call in setMixMode_SD. Editing this array
     * changes every SD mix mode write at once.
     */
    protected static final int[] MIX_WEB = new int[]{21};

	/**
	 * Not final, so reassigning it anywhere changes the command string used by every setMixMode_SD
	 * write.
	 */
	protected static String SET_S = "SET";

    /**
     * These start bits are not assigned in this class, so they are 0 until set elsewhere. Each
     * pair splits one page between two channels. The even channel index uses the _ODD field and
     * the following odd index uses the _EVEN field, so channel 0 maps to ODD and channel 1 to
     * EVEN.
     */
    protected int START_BIT_MIXER_MODE_CH_ODD, START_BIT_MIXER_MODE_CH_EVEN;
    protected int  START_BIT_MIXER_SRC_A_ODD, START_BIT_MIXER_SRC_A_EVEN;
    protected int   START_BIT_MIXER_SRC_B_ODD, START_BIT_MIXER_SRC_B_EVEN;
    protected int  START_BIT_MIXER_CH_A_ODD, START_BIT_MIXER_CH_A_EVEN;
    protected int   START_BIT_MIXER_MUTE_CH_ODD, START_BIT_MIXER_MUTE_CH_EVEN;
    protected int   START_BIT_MIXER_SUM_LVL_ODD, START_BIT_MIXER_SUM_LVL_EVEN;


    /**
     * One slot per SD channel, 0 to 15. A channel index outside that range throws
     * ArrayIndexOutOfBoundsException in the methods below. The initial -1 is outside the 0..3 mode
     * range, so updateMixDependents_SD changes no key for a channel still at -1.
     */
    int[] mix_mode_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	/**
	 * HD mute page = 16 + ch / 2. Channels 4 and 5 both write page 18 and differ only by start
	 * bit, and channel 15 lands on page 23. Every wrapper in this class casts val to Integer
	 * first. A null val throws NullPointerException and a non-Integer throws ClassCastException
	 * before anything is written.
	 */
	public void setMixMute_HD_4(final String type, final Object val) {
		setMixMute_HD(4, type, ((Integer) val).intValue(), 18, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_5(final String type, final Object val) {
		setMixMute_HD(5, type, ((Integer) val).intValue(), 18, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_6(final String type, final Object val) {
		setMixMute_HD(6, type, ((Integer) val).intValue(), 19, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_7(final String type, final Object val) {
		setMixMute_HD(7, type, ((Integer) val).intValue(), 19, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_8(final String type, final Object val) {
		setMixMute_HD(8, type, ((Integer) val).intValue(), 20, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_9(final String type, final Object val) {
		setMixMute_HD(9, type, ((Integer) val).intValue(), 20, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_10(final String type, final Object val) {
		setMixMute_HD(10, type, ((Integer) val).intValue(), 21, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_11(final String type, final Object val) {
		setMixMute_HD(11, type, ((Integer) val).intValue(), 21, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_12(final String type, final Object val) {
		setMixMute_HD(12, type, ((Integer) val).intValue(), 22, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_13(final String type, final Object val) {
		setMixMute_HD(13, type, ((Integer) val).intValue(), 22, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_14(final String type, final Object val) {
		setMixMute_HD(14, type, ((Integer) val).intValue(), 23, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_15(final String type, final Object val) {
		setMixMute_HD(15, type, ((Integer) val).intValue(), 23, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	/**
	 * HD sum level uses the same layout as mute, page = 16 + ch / 2. For example, channel 0 goes
	 * to page 16 with the ODD start bit, and channel 13 goes to page 22 with the EVEN start bit.
	 */
	public void setMixSum_HD_0(final String type, final Object val) {
		setMixSum_HD(0, type, ((Integer) val).intValue(), 16, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_1(final String type, final Object val) {
		setMixSum_HD(1, type, ((Integer) val).intValue(), 16, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_2(final String type, final Object val) {
		setMixSum_HD(2, type, ((Integer) val).intValue(), 17, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_3(final String type, final Object val) {
		setMixSum_HD(3, type, ((Integer) val).intValue(), 17, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_4(final String type, final Object val) {
		setMixSum_HD(4, type, ((Integer) val).intValue(), 18, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_5(final String type, final Object val) {
		setMixSum_HD(5, type, ((Integer) val).intValue(), 18, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_6(final String type, final Object val) {
		setMixSum_HD(6, type, ((Integer) val).intValue(), 19, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_7(final String type, final Object val) {
		setMixSum_HD(7, type, ((Integer) val).intValue(), 19, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_8(final String type, final Object val) {
		setMixSum_HD(8, type, ((Integer) val).intValue(), 20, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_9(final String type, final Object val) {
		setMixSum_HD(9, type, ((Integer) val).intValue(), 20, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_10(final String type, final Object val) {
		setMixSum_HD(10, type, ((Integer) val).intValue(), 21, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_11(final String type, final Object val) {
		setMixSum_HD(11, type, ((Integer) val).intValue(), 21, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_12(final String type, final Object val) {
		setMixSum_HD(12, type, ((Integer) val).intValue(), 22, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_13(final String type, final Object val) {
		setMixSum_HD(13, type, ((Integer) val).intValue(), 22, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_14(final String type, final Object val) {
		setMixSum_HD(14, type, ((Integer) val).intValue(), 23, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_15(final String type, final Object val) {
		setMixSum_HD(15, type, ((Integer) val).intValue(), 23, START_BIT_MIXER_SUM_LVL_EVEN);
	}

    /**
     * Refreshes the eight keys tied to one SD channel's mix mode. It reads the cached mode in
     * mix_mode_SD rather than taking a value, so that entry must already hold the new mode when
     * this runs. Each case passes every key explicitly, so the result never depends on the
     * previous mode. A mode outside 0..3, including the initial -1, matches no case and leaves all
     * keys unchanged.
     */
    protected void updateMixDependents_SD(final int ch) {
        switch (mix_mode_SD[ch]) {
            // Mode 0 passes false for all eight keys.
            case 0: {
                changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], false, null);
                changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], false, null);
                changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
                break;
            }
            // Mode 1 passes true only for the source A bus, channel and level and the mix mute.
            // Every source B key and the sum level get false.
            case 1: {
                changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
                break;
            }
            // Mode 2 passes true for both sources' bus and channel, the mute and the sum level.
            // The two per-source levels get false, which is the reverse of mode 3 for the level
            // keys.
            case 2: {
                changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], true, null);
                break;
            }
            // Mode 3 passes true for everything except the sum level.
            case 3: {
                changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
                break;
            }
        }
    }

    /**
     * Writes one SD channel's mix mode as a two-bit field (bit to bit + 1), which is why the
     * accepted range is 0 to 3. Callers pass pg as 24 + ch / 2.
     */
    protected void setMixMode_SD(final int ch, final String type, int val, final int pg, final int bit) {
        // The cached mix_mode_SD[ch] is passed as the current value with bounds 0 and 3, so the
        // result depends on that entry, which starts at -1.
        val = DensiteByteParser.getNewIntVal(type, val, mix_mode_SD[ch], 0, 3);
        // This method treats Integer.MAX_VALUE from getNewIntVal as "do not write" and returns
        // without calling doSet.
        if (val == Integer.MAX_VALUE) return;
        // The 0..3 range here must stay in step with the bounds given to getNewIntVal above and
        // with the two-bit width.
        doSet("AUDIOMIX_KEY", SET_S, pg, 0, 3, val, bit, bit+1, MIX_WEB);
    }

    /**
     * SD mode page = 24 + ch / 2. Channels 0 and 1 share page 24 and channel 15 uses page 31. Even
     * channels take the ODD start bit.
     */
    public void setMixMode_SD_0(final String type, final Object val) {
        setMixMode_SD(0, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_1(final String type, final Object val) {
        setMixMode_SD(1, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_2(final String type, final Object val) {
        setMixMode_SD(2, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_3(final String type, final Object val) {
        setMixMode_SD(3, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_4(final String type, final Object val) {
        setMixMode_SD(4, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_5(final String type, final Object val) {
        setMixMode_SD(5, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_6(final String type, final Object val) {
        setMixMode_SD(6, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_7(final String type, final Object val) {
        setMixMode_SD(7, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_8(final String type, final Object val) {
        setMixMode_SD(8, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_9(final String type, final Object val) {
        setMixMode_SD(9, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_10(final String type, final Object val) {
        setMixMode_SD(10, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_11(final String type, final Object val) {
        setMixMode_SD(11, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_12(final String type, final Object val) {
        setMixMode_SD(12, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_13(final String type, final Object val) {
        setMixMode_SD(13, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_14(final String type, final Object val) {
        setMixMode_SD(14, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_15(final String type, final Object val) {
        setMixMode_SD(15, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * Source A bus uses the same SD page rule as mode. For example, channel 9 goes to page 28 with
     * the EVEN start bit. Mode, source and channel A fields for a channel share one page and
     * differ only by start bit.
     */
    public void setMixAbusA_SD_0(final String type, final Object val) {
        setMixAbusA_SD(0, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_1(final String type, final Object val) {
        setMixAbusA_SD(1, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_2(final String type, final Object val) {
        setMixAbusA_SD(2, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_3(final String type, final Object val) {
        setMixAbusA_SD(3, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_4(final String type, final Object val) {
        setMixAbusA_SD(4, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_5(final String type, final Object val) {
        setMixAbusA_SD(5, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_6(final String type, final Object val) {
        setMixAbusA_SD(6, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_7(final String type, final Object val) {
        setMixAbusA_SD(7, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_8(final String type, final Object val) {
        setMixAbusA_SD(8, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_9(final String type, final Object val) {
        setMixAbusA_SD(9, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_10(final String type, final Object val) {
        setMixAbusA_SD(10, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_11(final String type, final Object val) {
        setMixAbusA_SD(11, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_12(final String type, final Object val) {
        setMixAbusA_SD(12, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_13(final String type, final Object val) {
        setMixAbusA_SD(13, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_14(final String type, final Object val) {
        setMixAbusA_SD(14, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_15(final String type, final Object val) {
        setMixAbusA_SD(15, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * Source B bus follows the same rule. For example, channel 2 goes to page 25 with the ODD
     * start bit.
     */
    public void setMixAbusB_SD_0(final String type, final Object val) {
        setMixAbusB_SD(0, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_1(final String type, final Object val) {
        setMixAbusB_SD(1, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_2(final String type, final Object val) {
        setMixAbusB_SD(2, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_3(final String type, final Object val) {
        setMixAbusB_SD(3, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_4(final String type, final Object val) {
        setMixAbusB_SD(4, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_5(final String type, final Object val) {
        setMixAbusB_SD(5, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_6(final String type, final Object val) {
        setMixAbusB_SD(6, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_7(final String type, final Object val) {
        setMixAbusB_SD(7, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_8(final String type, final Object val) {
        setMixAbusB_SD(8, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_9(final String type, final Object val) {
        setMixAbusB_SD(9, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_10(final String type, final Object val) {
        setMixAbusB_SD(10, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_11(final String type, final Object val) {
        setMixAbusB_SD(11, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_12(final String type, final Object val) {
        setMixAbusB_SD(12, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_13(final String type, final Object val) {
        setMixAbusB_SD(13, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_14(final String type, final Object val) {
        setMixAbusB_SD(14, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_15(final String type, final Object val) {
        setMixAbusB_SD(15, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * Channel A selection follows the same rule. For example, channel 12 goes to page 30 with the
     * ODD start bit.
     */
    public void setMixChA_SD_0(final String type, final Object val) {
        setMixChA_SD(0, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_1(final String type, final Object val) {
        setMixChA_SD(1, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_2(final String type, final Object val) {
        setMixChA_SD(2, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_3(final String type, final Object val) {
        setMixChA_SD(3, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_4(final String type, final Object val) {
        setMixChA_SD(4, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_5(final String type, final Object val) {
        setMixChA_SD(5, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_6(final String type, final Object val) {
        setMixChA_SD(6, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_7(final String type, final Object val) {
        setMixChA_SD(7, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_8(final String type, final Object val) {
        setMixChA_SD(8, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_9(final String type, final Object val) {
        setMixChA_SD(9, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_10(final String type, final Object val) {
        setMixChA_SD(10, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_11(final String type, final Object val) {
        setMixChA_SD(11, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_12(final String type, final Object val) {
        setMixChA_SD(12, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_CH_A_ODD);
    }
}
