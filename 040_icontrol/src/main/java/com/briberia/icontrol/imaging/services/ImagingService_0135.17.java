package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

/**
 * Imaging service audio mixer handlers: mute and sum level settings for the HD mixers,
 * mode, source and channel settings for the SD mixers, plus the logic that refreshes
 * dependent controls when an SD mixer mode changes.
 */
public class ImagingService_0135 extends MTGenImagingService_32 implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener
{
	
	/**
	 * Target handed to doSet for SD mode writes.
	 */
	protected static java.lang.String SET_S = "SET";
	/**
	 * Passed unchanged as the last argument of every mode write in setMixMode_SD.
	 */
	protected static final int[] MIX_WEB = {21};
	/**
	 * Each page holds two mixers. The _ODD start bits serve the even-numbered channel of a pair
	 * and the _EVEN start bits serve the odd-numbered one. Channel n therefore sits on page base +
	 * n/2, with the start bit chosen by n % 2.
	 */
	protected static int START_BIT_MIXER_MODE_CH_ODD = 22;
	protected static int START_BIT_MIXER_MODE_CH_EVEN = 51;
	protected static int START_BIT_MIXER_SRC_A_ODD = 24;
	protected static int START_BIT_MIXER_SRC_A_EVEN = 53;
	protected static int START_BIT_MIXER_SRC_B_ODD = 30;
	protected static int START_BIT_MIXER_SRC_B_EVEN = 59;
	protected static int START_BIT_MIXER_CH_A_ODD = 26;
	protected static int START_BIT_MIXER_CH_A_EVEN = 55;
	protected static int START_BIT_MIXER_MUTE_CH_ODD = 39;
	protected static int START_BIT_MIXER_MUTE_CH_EVEN = 79;
	protected static int START_BIT_MIXER_SUM_LVL_ODD = 32;
	protected static int START_BIT_MIXER_SUM_LVL_EVEN = 65;

	/**
	 * Last known SD mixer mode per channel, indexed 0..15. An entry of -1 means no mode has been
	 * recorded yet, and updateMixDependents_SD then changes nothing for that channel.
	 */
	int[] mix_mode_SD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_mode_SD_S = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
	// ------------------------------------------------
	// ------------------- MIXERS HD
	// ------------------------------------------------
	public void setMixMute_HD_1  (String type, java.lang.Object cx) { setMixMute_HD (1 , type, ((Integer)cx).intValue(),16 , START_BIT_MIXER_MUTE_CH_EVEN); }
	/**
	 * The mute of channel n is on page 16 + n/2. Even n uses the _ODD start bit and odd n the
	 * _EVEN one, so channel 2 is page 17 at bit 39 and channel 3 is page 17 at bit 79. cx must be
	 * a non-null Integer, or the cast or unboxing throws.
	 */
	public void setMixMute_HD_2  (String type, java.lang.Object cx) { setMixMute_HD (2 , type, ((Integer)cx).intValue(),17 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_3  (String type, java.lang.Object cx) { setMixMute_HD (3 , type, ((Integer)cx).intValue(),17 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_4  (String type, java.lang.Object cx) { setMixMute_HD (4 , type, ((Integer)cx).intValue(),18 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_5  (String type, java.lang.Object cx) { setMixMute_HD (5 , type, ((Integer)cx).intValue(),18 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_6  (String type, java.lang.Object cx) { setMixMute_HD (6 , type, ((Integer)cx).intValue(),19 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_7  (String type, java.lang.Object cx) { setMixMute_HD (7 , type, ((Integer)cx).intValue(),19 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_8  (String type, java.lang.Object cx) { setMixMute_HD (8 , type, ((Integer)cx).intValue(),20 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_9  (String type, java.lang.Object cx) { setMixMute_HD (9 , type, ((Integer)cx).intValue(),20 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_10 (String type, java.lang.Object cx) { setMixMute_HD (10, type, ((Integer)cx).intValue(),21 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_11 (String type, java.lang.Object cx) { setMixMute_HD (11, type, ((Integer)cx).intValue(),21 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_12 (String type, java.lang.Object cx) { setMixMute_HD (12, type, ((Integer)cx).intValue(),22 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_13 (String type, java.lang.Object cx) { setMixMute_HD (13, type, ((Integer)cx).intValue(),22 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_14 (String type, java.lang.Object cx) { setMixMute_HD (14, type, ((Integer)cx).intValue(),23 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_15 (String type, java.lang.Object cx) { setMixMute_HD (15, type, ((Integer)cx).intValue(),23 , START_BIT_MIXER_MUTE_CH_EVEN); }
	
	/**
	 * Sum levels follow the same pairing as the mutes: channels 0 and 1 share page 16, up to
	 * channels 14 and 15 on page 23.
	 */
	public void setMixSum_HD_0  (String type, java.lang.Object cx) { setMixSum_HD (0 , type, ((Integer)cx).intValue(),16 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_1  (String type, java.lang.Object cx) { setMixSum_HD (1 , type, ((Integer)cx).intValue(),16 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_2  (String type, java.lang.Object cx) { setMixSum_HD (2 , type, ((Integer)cx).intValue(),17 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_3  (String type, java.lang.Object cx) { setMixSum_HD (3 , type, ((Integer)cx).intValue(),17 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_4  (String type, java.lang.Object cx) { setMixSum_HD (4 , type, ((Integer)cx).intValue(),18 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_5  (String type, java.lang.Object cx) { setMixSum_HD (5 , type, ((Integer)cx).intValue(),18 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_6  (String type, java.lang.Object cx) { setMixSum_HD (6 , type, ((Integer)cx).intValue(),19 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_7  (String type, java.lang.Object cx) { setMixSum_HD (7 , type, ((Integer)cx).intValue(),19 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_8  (String type, java.lang.Object cx) { setMixSum_HD (8 , type, ((Integer)cx).intValue(),20 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_9  (String type, java.lang.Object cx) { setMixSum_HD (9 , type, ((Integer)cx).intValue(),20 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_10 (String type, java.lang.Object cx) { setMixSum_HD (10, type, ((Integer)cx).intValue(),21 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_11 (String type, java.lang.Object cx) { setMixSum_HD (11, type, ((Integer)cx).intValue(),21 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_12 (String type, java.lang.Object cx) { setMixSum_HD (12, type, ((Integer)cx).intValue(),22 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_13 (String type, java.lang.Object cx) { setMixSum_HD (13, type, ((Integer)cx).intValue(),22 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_14 (String type, java.lang.Object cx) { setMixSum_HD (14, type, ((Integer)cx).intValue(),23 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_15 (String type, java.lang.Object cx) { setMixSum_HD (15, type, ((Integer)cx).intValue(),23 , START_BIT_MIXER_SUM_LVL_EVEN); }
	
	// Enables or disables the SD mixer controls of a channel according to its current mode
	protected void updateMixDependents_SD(int ch)
	{
		// Any value outside 0..3, including the initial -1, matches no case and leaves every
		// control as it was. ch must be 0..15, since mix_mode_SD and every key array are indexed
		// with it directly.
		switch (mix_mode_SD[ch])
		{
			// Mode 0 disables every control of the mixer.
			case 0:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], false, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
				break; 
			// Mode 1 uses source A only. Its bus, channel and level stay enabled along with mute,
			// while all of source B and the sum level are disabled.
			case 1:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
				break; 

			// Mode 2 enables bus and channel selection for both sources, plus mute and the sum
			// level, but disables the separate A and B levels.
			case 2:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], true, null);
				break; 

			// Mode 3 enables both sources with their own levels and mute. The sum level is the
			// only control left disabled.
			case 3:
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


	

	// ------------------------------------------------
	// ------------------- MIXERS SD
	// ------------------------------------------------
	protected void setMixMode_SD (int _channel, String type, int val, int page, int position) {
		
		boolean isTooFast = false;
		// The stored mode of this channel is passed along with the bounds 0 and 3, which match the
		// four modes handled in updateMixDependents_SD.
		val = DensiteByteParser.getNewIntVal(type, val, isTooFast ? mix_mode_SD_S[_channel] : mix_mode_SD[_channel], 0, 3);
  
		// Integer.MAX_VALUE from the parser means there is no value to write, and returning here
		// keeps it out of doSet.
		if (val == Integer.MAX_VALUE)
			return;
		
		String target = SET_S;

		// The mode takes the two bits position and position+1, which is enough for the range 0..3.
		// For channel 3 the key is "AUDIOMIX_KEYMDSD3", written on page 25 at bits 51 and 52.
		doSet("AUDIOMIX_KEYMDSD" + _channel, target, page, 0, 3, (int)val, position, position+1, MIX_WEB);
	}	
	
	/**
	 * SD modes use pages 24 to 31 with the same pairing. Channel 9 lands on page 28 at
	 * START_BIT_MIXER_MODE_CH_EVEN, bits 51 and 52.
	 */
	public void setMixMode_SD_0  (String type, java.lang.Object cx) { setMixMode_SD (0 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_1  (String type, java.lang.Object cx) { setMixMode_SD (1 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_2  (String type, java.lang.Object cx) { setMixMode_SD (2 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_3  (String type, java.lang.Object cx) { setMixMode_SD (3 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_4  (String type, java.lang.Object cx) { setMixMode_SD (4 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_5  (String type, java.lang.Object cx) { setMixMode_SD (5 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_6  (String type, java.lang.Object cx) { setMixMode_SD (6 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_7  (String type, java.lang.Object cx) { setMixMode_SD (7 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_8  (String type, java.lang.Object cx) { setMixMode_SD (8 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_9  (String type, java.lang.Object cx) { setMixMode_SD (9 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_10 (String type, java.lang.Object cx) { setMixMode_SD (10, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_11 (String type, java.lang.Object cx) { setMixMode_SD (11, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_12 (String type, java.lang.Object cx) { setMixMode_SD (12, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_13 (String type, java.lang.Object cx) { setMixMode_SD (13, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_14 (String type, java.lang.Object cx) { setMixMode_SD (14, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_15 (String type, java.lang.Object cx) { setMixMode_SD (15, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_MODE_CH_EVEN); }
	
	// -----------------------------------------------

	public void setMixAbusA_SD_0  (String type, java.lang.Object cx) { setMixAbusA_SD (0 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_SRC_A_ODD); }
	/**
	 * Source A bus selections share pages 24 to 31 with the modes, each at its own start bit.
	 * Channel 1 is page 24 from bit 53.
	 */
	public void setMixAbusA_SD_1  (String type, java.lang.Object cx) { setMixAbusA_SD (1 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_2  (String type, java.lang.Object cx) { setMixAbusA_SD (2 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_3  (String type, java.lang.Object cx) { setMixAbusA_SD (3 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_4  (String type, java.lang.Object cx) { setMixAbusA_SD (4 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_5  (String type, java.lang.Object cx) { setMixAbusA_SD (5 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_6  (String type, java.lang.Object cx) { setMixAbusA_SD (6 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_7  (String type, java.lang.Object cx) { setMixAbusA_SD (7 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_8  (String type, java.lang.Object cx) { setMixAbusA_SD (8 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_9  (String type, java.lang.Object cx) { setMixAbusA_SD (9 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_10 (String type, java.lang.Object cx) { setMixAbusA_SD (10, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_11 (String type, java.lang.Object cx) { setMixAbusA_SD (11, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_12 (String type, java.lang.Object cx) { setMixAbusA_SD (12, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_13 (String type, java.lang.Object cx) { setMixAbusA_SD (13, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_14 (String type, java.lang.Object cx) { setMixAbusA_SD (14, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_15 (String type, java.lang.Object cx) { setMixAbusA_SD (15, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_SRC_A_EVEN); }
	// -----------------------------------------------
	
	public void setMixAbusB_SD_0  (String type, java.lang.Object cx) { setMixAbusB_SD (0 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_SRC_B_ODD); }
	/**
	 * Source B bus selections follow the same page pairing. Channel 1 is page 24 from bit 59.
	 */
	public void setMixAbusB_SD_1  (String type, java.lang.Object cx) { setMixAbusB_SD (1 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_2  (String type, java.lang.Object cx) { setMixAbusB_SD (2 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_3  (String type, java.lang.Object cx) { setMixAbusB_SD (3 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_4  (String type, java.lang.Object cx) { setMixAbusB_SD (4 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_5  (String type, java.lang.Object cx) { setMixAbusB_SD (5 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_6  (String type, java.lang.Object cx) { setMixAbusB_SD (6 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_7  (String type, java.lang.Object cx) { setMixAbusB_SD (7 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_8  (String type, java.lang.Object cx) { setMixAbusB_SD (8 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_9  (String type, java.lang.Object cx) { setMixAbusB_SD (9 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_10 (String type, java.lang.Object cx) { setMixAbusB_SD (10, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_11 (String type, java.lang.Object cx) { setMixAbusB_SD (11, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_12 (String type, java.lang.Object cx) { setMixAbusB_SD (12, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_13 (String type, java.lang.Object cx) { setMixAbusB_SD (13, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_14 (String type, java.lang.Object cx) { setMixAbusB_SD (14, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_15 (String type, java.lang.Object cx) { setMixAbusB_SD (15, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_SRC_B_EVEN); }
	
	
	// -----------------------------------------------
	
	public void setMixChA_SD_0  (String type, java.lang.Object cx) { setMixChA_SD (0 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_CH_A_ODD); }
	/**
	 * Source A channel selections use the same pairing. Channel 1 is page 24 from bit 55.
	 */
	public void setMixChA_SD_1  (String type, java.lang.Object cx) { setMixChA_SD (1 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_2  (String type, java.lang.Object cx) { setMixChA_SD (2 , type, ((Integer)cx).intValue(),25 ,START_BIT_MIXER_CH_A_ODD); }
	public void setMixChA_SD_3  (String type, java.lang.Object cx) { setMixChA_SD (3 , type, ((Integer)cx).intValue(),25 ,START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_4  (String type, java.lang.Object cx) { setMixChA_SD (4 , type, ((Integer)cx).intValue(),26 ,START_BIT_MIXER_CH_A_ODD); }
	public void setMixChA_SD_5  (String type, java.lang.Object cx) { setMixChA_SD (5 , type, ((Integer)cx).intValue(),26 ,START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_6  (String type, java.lang.Object cx) { setMixChA_SD (6 , type, ((Integer)cx).intValue(),27 ,START_BIT_MIXER_CH_A_ODD); }
	public void setMixChA_SD_7  (String type, java.lang.Object cx) { setMixChA_SD (7 , type, ((Integer)cx).intValue(),27 ,START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_8  (String type, java.lang.Object cx) { setMixChA_SD (8 , type, ((Integer)cx).intValue(),28 ,START_BIT_MIXER_CH_A_ODD); }
	public void setMixChA_SD_9  (String type, java.lang.Object cx) { setMixChA_SD (9 , type, ((Integer)cx).intValue(),28 ,START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_10 (String type, java.lang.Object cx) { setMixChA_SD (10, type, ((Integer)cx).intValue(),29 ,START_BIT_MIXER_CH_A_ODD); }

}
