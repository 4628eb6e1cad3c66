package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Drives one card's audio processors (16 channels), 8 mixers, dynamics, up-mix, duplicator, fade
 * and delays. Each change is turned into a command byte message sent through setCommand.
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface,GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer
{
	// No Signal Audio Alarm Delay parameters
	private GenericControlParameterClass[] nsDelayParam;


	// AUDIO PROCESSORS
	// ----------------
	private byte audProcBytes[][] = new byte[16][7 + 2];

	private GenericControlParameterClass audLevelsParameters[] = new GenericControlParameterClass[16];

	private GenericControlParameterClass audFixedDelayCoarseParameters[] = new GenericControlParameterClass[16];

	private GenericControlParameterClass audFixedDelayFineParameters[] = new GenericControlParameterClass[16];

	private void sendAudProcCommand(int ch, String key) {
		// 3 header bytes plus 8 data bytes, giving 11 in all. The data is bytes 1 to 8 of the
		// channel's 9-byte row, and byte 0 is never sent.
		byte msg[] = new byte[3 + (7 + 1)];

		// to
		msg[0] = 17;

		// destination address
		msg[1] = 53;

		// channel sel
		msg[2] = (byte)ch;

		// data
		for (int i = 0; i < 8; i++)
			msg[3+i] = audProcBytes[ch][1 + i];

		setCommand(4405, msg, key, false);
	} // end of sendAudProcCommand()


	/**
	 * Writes the low 24 bits big-endian into b[0..2]. For example, 0x012345 becomes 0x01, 0x23,
	 * 0x45. Higher bits are dropped, and b needs at least 3 bytes.
	 */
	private void setBytes(int val, byte[] b) {
		b[0] = (byte)(val >> 16);
		b[1] = (byte)(val >> 8);
		b[2] = (byte)(val);

	} // end of setBytes()

	/*
	 * Bytes of each mixer in audMixBytes:
	 *   1 is Mixer Mode
	 *   2 is Src-A Abus / Channel Select
	 *   3 is Src-A Level
	 *   4 is Src-B Abus / Channel Select
	 *   5 is Src-B Level
	 *   6 is Level Sum (only when a mixer holds 7 bytes)
	 */


	private byte audMixBytes[][];

	private GenericControlParameterClass mix_aLevelParameters[] = new GenericControlParameterClass[8];
	private GenericControlParameterClass mix_bLevelParameters[] = new GenericControlParameterClass[8];

	private void sendAudMixCommand(int ch, String key) {
		// The layout is chosen from the length of row 0 only, so every row is assumed to have that
		// same length. A 6-byte row sends data bytes 1 to 5, with no Level Sum. A longer row also
		// sends byte 6. audMixBytes must be allocated before any mixer call.
		if (audMixBytes[0].length == 6) {
			byte msg[] = new byte[3 + 5];

			// to
			msg[0] = 17;

			// destination address
			msg[1] = 66;

			// channel sel
			msg[2] = (byte)ch;

			// data
			for (int i = 0; i <5; i++)
				msg[3+i] = audMixBytes[ch][1 + i];

			setCommand(4418, msg, key, false);

		} else
		{
			byte msg[] = new byte[3 + 6];

			// to
			msg[0] = 17;

			// destination address
			msg[1] = 66;

			// channel sel
			msg[2] = (byte)ch;

			// data
			for (int i = 0; i <6; i++)
				msg[3+i] = audMixBytes[ch][1 + i];

			setCommand(4418, msg, key, false);
		}
	} // end of sendAudMixCommand()


	// AUDIO MIXERS
	private int mix_mode[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	/**
	 * -1 is the starting value for each of the 8 mixers in every mixer cache.
	 */
	private int mix_aBus[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_aCh[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_bBus[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_bCh[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_mute[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_mixLvl[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	/**
	 * Starts at -1, so convertMixABus takes its "2 or less" branches until this changes.
	 */
	private int abus_status = -1;

	/////////////////////////////////////////////////
	// Audio Mixer UDA Commands
	/////////////////////////////////////////////////

	// --------
	// Mixer 1
	// --------

	// Audio Mode
	public void setMixMode_0(String aKey, Object aVal) {
		// aVal must be an Integer. Any other type throws ClassCastException, and null throws
		// NullPointerException on unboxing.
		setMixMode(0, aKey, (int)((Integer)(aVal)));
	}

	// --------
	// Mixer 2
	// --------

	// Audio Mode
	public void setMixMode_1(String aKey, Object aVal) {
		setMixMode(1, aKey, (int)((Integer)(aVal)));
	}

	// --------
	// Mixer 3
	// --------

	// Audio Mode
	public void setMixMode_2(String aKey, Object aVal) {
		setMixMode(2, aKey, (int)((Integer)(aVal)));
	}
	// --------
	// Mixer 4
	// --------

	// Audio Mode
	public void setMixMode_3(String aKey, Object aVal) {
		setMixMode(3, aKey, (int)((Integer)(aVal)));
	}

	// --------
	// Mixer 5
	// --------

	// Audio Mode
	public void setMixMode_4(String aKey, Object aVal) {
		setMixMode(4, aKey, (int)((Integer)(aVal)));
	}

	// --------
	// Mixer 6
	// --------

	// Audio Mode
	public void setMixMode_5(String aKey, Object aVal) {
		setMixMode(5, aKey, (int)((Integer)(aVal)));
	}


	// --------
	// Mixer 7
	// --------

	// Audio Mode
	public void setMixMode_6(String aKey, Object aVal) {
		setMixMode(6, aKey, (int)((Integer)(aVal)));
	}

	// --------
	// Mixer 8
	// --------

	// Audio Mode
	public void setMixMode_7(String aKey, Object aVal) {
		setMixMode(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixMode(int ch, String aKey, int aVal) {
		// Integer.MAX_VALUE from getNewIntVal means nothing is written or sent. Modes range from 0
		// to 4.
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_mode[ch], 0, 4);

		if (newVal==Integer.MAX_VALUE)
			return;

		audMixBytes[ch][1] = (byte)newVal;
		sendAudMixCommand(ch, AUD_OP_MODE_KEYS[ch]);
	}

	// DestSel Src-A ABus
	public void setMixAbusA_0(String aKey, Object aVal) {
		setMixAbusA(0, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_1(String aKey, Object aVal) {
		setMixAbusA(1, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_2(String aKey, Object aVal) {
		setMixAbusA(2, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_3(String aKey, Object aVal) {
		setMixAbusA(3, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_4(String aKey, Object aVal) {
		setMixAbusA(4, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_5(String aKey, Object aVal) {
		setMixAbusA(5, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_6(String aKey, Object aVal) {
		setMixAbusA(6, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_7(String aKey, Object aVal) {
		setMixAbusA(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixAbusA(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_aBus[ch], 0, 2);

		if (newVal==Integer.MAX_VALUE)
			return;

		// The new bus is combined with the cached channel mix_aCh[ch], so the byte always carries
		// both selections together.
		audMixBytes[ch][2] = (byte)convertMixABus(newVal, mix_aCh[ch]);
		sendAudMixCommand(ch, AUD_ABUS_SEL_SRC_A_KEYS[ch]);
	}

	// DestSel Src-A Channel
	public void setMixChA_0(String aKey, Object aVal) {
		setMixChA(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_1(String aKey, Object aVal) {
		setMixChA(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_2(String aKey, Object aVal) {
		setMixChA(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_3(String aKey, Object aVal) {
		setMixChA(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_4(String aKey, Object aVal) {
		setMixChA(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_5(String aKey, Object aVal) {
		setMixChA(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_6(String aKey, Object aVal) {
		setMixChA(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_7(String aKey, Object aVal) {
		setMixChA(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixChA(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_aCh[ch], 0, 16);

		if (newVal==Integer.MAX_VALUE)
			return;

		// The new channel is combined with the cached bus mix_aBus[ch]. A channel change therefore
		// re-encodes byte 2 using the current bus and abus_status.
		audMixBytes[ch][2] = (byte)convertMixABus(mix_aBus[ch], newVal);
		sendAudMixCommand(ch, AUD_CH_SEL_SRC_A_KEYS[ch]);
	}

	// Source A Level
	public void setMixLevelA_0(String aKey, Object aVal) {
		// This does not write to the card directly. setParameterValue recognizes this parameter
		// object by identity and sends byte 3.
		mix_aLevelParameters[0].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_1(String aKey, Object aVal) {
		mix_aLevelParameters[1].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_2(String aKey, Object aVal) {
		mix_aLevelParameters[2].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_3(String aKey, Object aVal) {
		mix_aLevelParameters[3].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_4(String aKey, Object aVal) {
		mix_aLevelParameters[4].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_5(String aKey, Object aVal) {
		mix_aLevelParameters[5].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_6(String aKey, Object aVal) {
		mix_aLevelParameters[6].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_7(String aKey, Object aVal) {
		mix_aLevelParameters[7].setParameterValue(aKey, (int)((Integer)(aVal)));
	}


	// Combines the bus selection and the channel into the source select byte,
	// depending on the abus status.
	private int convertMixABus(int bVal, int cVal) {
		if (bVal == 0) {
			return (0x10 | cVal);
		} else if (bVal == 1) {
			if (abus_status <= 2) {
				return cVal;
			} else {
				return (0x20 | cVal);
			}
		} else {
			if (abus_status <= 2) {
				return (0x20 | cVal);
			} else {
				return cVal;
			}
		}
	}


	// DestSel Src-B ABus
	public void setMixAbusB_0(String aKey, Object aVal) {
		setMixAbusB(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_1(String aKey, Object aVal) {
		setMixAbusB(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_2(String aKey, Object aVal) {
		setMixAbusB(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_3(String aKey, Object aVal) {
		setMixAbusB(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_4(String aKey, Object aVal) {
		setMixAbusB(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_5(String aKey, Object aVal) {
		setMixAbusB(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_6(String aKey, Object aVal) {
		setMixAbusB(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_7(String aKey, Object aVal) {
		setMixAbusB(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixAbusB(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_bBus[ch], 0, 2);

		if (newVal==Integer.MAX_VALUE)
			return;

		// This is the same encoding as Src-A, using the Src-B caches and byte 4.
		audMixBytes[ch][4] = (byte)convertMixABus(newVal, mix_bCh[ch]);
		sendAudMixCommand(ch, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
	}

	// DestSel Src-B Channel
	public void setMixChB_0(String aKey, Object aVal) {
		setMixChB(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_1(String aKey, Object aVal) {
		setMixChB(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_2(String aKey, Object aVal) {
		setMixChB(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_3(String aKey, Object aVal) {
		setMixChB(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_4(String aKey, Object aVal) {
		setMixChB(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_5(String aKey, Object aVal) {
		setMixChB(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_6(String aKey, Object aVal) {
		setMixChB(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_7(String aKey, Object aVal) {
		setMixChB(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixChB(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_bCh[ch], 0, 16);

		if (newVal==Integer.MAX_VALUE)
			return;

		audMixBytes[ch][4] = (byte)convertMixABus(mix_bBus[ch], newVal);
		sendAudMixCommand(ch, AUD_CH_SEL_SRC_B_KEYS[ch]);
	}

	// Source B Level
	public void setMixLevelB_0(String aKey, Object aVal) {
		// setParameterValue recognizes this parameter object by identity and sends byte 5.
		mix_bLevelParameters[0].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_1(String aKey, Object aVal) {
		mix_bLevelParameters[1].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_2(String aKey, Object aVal) {
		mix_bLevelParameters[2].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_3(String aKey, Object aVal) {
		mix_bLevelParameters[3].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_4(String aKey, Object aVal) {
		mix_bLevelParameters[4].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_5(String aKey, Object aVal) {
		mix_bLevelParameters[5].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_6(String aKey, Object aVal) {
		mix_bLevelParameters[6].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_7(String aKey, Object aVal) {
		mix_bLevelParameters[7].setParameterValue(aKey, (int)((Integer)(aVal)));
	}

	// Level Sum
	public void setMixSum_0(String aKey, Object aVal) {
		setMixSum(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_1(String aKey, Object aVal) {
		setMixSum(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_2(String aKey, Object aVal) {
		setMixSum(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_3(String aKey, Object aVal) {
		setMixSum(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_4(String aKey, Object aVal) {
		setMixSum(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_5(String aKey, Object aVal) {
		setMixSum(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_6(String aKey, Object aVal) {
		setMixSum(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_7(String aKey, Object aVal) {
		setMixSum(7, aKey, (int)((Integer)(aVal)));
	}
	/**
	 * Level Sum Command.
	 *
	 * @param ch	mixer number
	 * @param aKey	value type
	 * @param aVal	level sum selection
	 */
	void setMixSum(int ch, String aKey, int aVal) {
		// The allowed range is 0 to 2. Integer.MAX_VALUE from getNewIntVal means nothing is
		// written or sent. Note that the null check on audMixBytes comes after this.
		int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_mixLvl[ch], 0, 2);

		if (newVal==Integer.MAX_VALUE)
			return;

		if (audMixBytes==null) {
			return;
		}

		// Levels Code - Level A and B
		if (audMixBytes[0].length == 6) {
			/**
			 * 0 - Level A 0, Level B 0
			 * 1 - Level A 6, Level B 6
			 * 2 - Level A 12, Level B 12
			 */
			switch(newVal) {
			// The 6-byte layout has no Level Sum byte. The selection is instead written as the
			// same level code into both Src-A and Src-B level bytes: 0 gives 180, 1 gives 186, and
			// anything else gives 192. These codes step by 6, matching levels 0, 6 and 12. This
			// overwrites any level set earlier through mix_aLevelParameters or
			// mix_bLevelParameters.
			case 0: newVal = 180; break;
			case 1: newVal = 186; break;
			default: newVal = 192; break;
			}
			audMixBytes[ch][3] = (byte)(newVal);
			audMixBytes[ch][5] = (byte)(newVal);
		} else  {
			/**
			 * 0 - Level A 0, Level B 0
			 * 1 - Level A 6, Level B 6
			 * 2 - Level A 12, Level B 12
			 */
			audMixBytes[ch][6] = (byte)(newVal);
		}

		sendAudMixCommand(ch, AUD_LEVEL_SUM_KEYS[ch]);
	}

	// Channel/Mix Mute
	public void setMixMute_0(String aKey, Object aVal) {
		setMixMute(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_1(String aKey, Object aVal) {
		setMixMute(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_2(String aKey, Object aVal) {
		setMixMute(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_3(String aKey, Object aVal) {
		setMixMute(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_4(String aKey, Object aVal) {
		setMixMute(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_5(String aKey, Object aVal) {
		setMixMute(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_6(String aKey, Object aVal) {
		setMixMute(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_7(String aKey, Object aVal) {
		setMixMute(7, aKey, (int)((Integer)(aVal)));
	}

	private void setMixMute(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_mute[ch], 0, 1);

		if (newVal==Integer.MAX_VALUE)
			return;

		byte msg[] = new byte[3];

		// to
		msg[0] = 17;

		// destination address
		msg[1] = 72;

		// data: one mute bit per mixer
		final int[] mutes = {-1, -1, -1, -1 ,-1, -1 ,-1, -1};
		mutes[ch] = newVal;
		msg[2] = DensiteByteParser.fillByte(mutes, mix_mute);

		// The status key is per mixer, but the message carries the mute bits of all eight mixers.
		setCommand(4424, msg, AUD_MUTE_MIX_KEYS[ch], false);

	} 	// end setMixMute()

	// AUDIO DYNAMIC PROCESSING
	// ------------------------

	private GenericControlParameterClass dynaProcLimiterTh[] = new GenericControlParameterClass[16];

	private GenericControlParameterClass dynaProcCompTh[] = new GenericControlParameterClass[16];

	private GenericControlParameterClass dynaProcExpTh[] = new GenericControlParameterClass[16];

	private GenericControlParameterClass dynaProcDynaGain[] = new GenericControlParameterClass[16];

	// UP-MIX
	// ------

	private GenericControlParameterClass upMix_Effect;
	private GenericControlParameterClass upMix_LRLevel;
	private GenericControlParameterClass upMix_CLevel;
	private GenericControlParameterClass upMix_SurrLevel;
	private GenericControlParameterClass upMix_LFELevel;
	private GenericControlParameterClass upMix_SurrDelay;

	private GenericControlParameterClass upMix_LRWidth;

	//--------------------------------------------------------------------------------
	// Duplicator

	private GenericControlParameterClass dupC_Width;
	private GenericControlParameterClass dupSurrDepth;
	private GenericControlParameterClass dupC_LFELevel;

	//--------------------------------------------------------------------------------
	// Output Fade

	private GenericControlParameterClass outFade_attenuation;

	//--------------------------------------------------------------------------------
	// DELAY Processor

	private GenericControlParameterClass mdConfig_DelayMsecParameter;
	private GenericControlParameterClass mdConfig_DelaySampleParameter;

	/**
	 * Each source is matched by identity (==), and the first match wins. Every matching branch
	 * returns, so index stays -1 from one lookup loop to the next. Removing any of those returns
	 * would let a later loop act on a stale index.
	 */
	public void setParameterValue(GenericControlParameterClass source, int value)
	{
		int index = -1;

		// This loop runs first for every callback, so nsDelayParam must already be filled in
		// before any parameter reports a change, even one unrelated to the alarm delay.
		for (int i=0; i<nsDelayParam.length; i++) {
			if (nsDelayParam[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {		// No Signal Audio Alarm Delay

			byte[] msg = new byte[4];

			msg[0] = 0;
			// 0x8D is 141, the same number as the command code passed to setCommand below.
			msg[1] = (byte)0x8D;
			msg[2] = (byte)index;
			// the value on the wire is the actual value + 1
			msg[3] = (byte)(value + 1);

			setCommand(141, msg, AUD_NO_SIGNAL_ALARM_DELAYS[index], false);
			return;
		}

		// Derive the index of the source parameter.
		for (int i=0; i<audLevelsParameters.length; i++) {
			if (audLevelsParameters[i]==source) {
				index = i;
				break;
			}
		}

		// If index is valid, the input is an Audio Process Level Command
		// Send command to Card
		if (index!=-1) {
			// Byte 1 of the row is the first byte sendAudProcCommand copies, so the level lands at
			// msg[3].
			audProcBytes[index][1] = (byte)value;

			sendAudProcCommand(index, AUDIO_LVL_KEYS[index]);
			return;
		}

		if (source == upMix_Effect) {
			setUpMixCommand(2, (byte)value, "aUpMixEffect");
			return;
		}
		if (source == upMix_LRLevel) {
			setUpMixCommand(3, (byte)value, "aUpMixLRLevel");
			return;
		}
		if (source == upMix_CLevel) {
			setUpMixCommand(4, (byte)value, "aUpMixCenterLevel");
			return;
		}
		if (source == upMix_LFELevel) {
			setUpMixCommand(5, (byte)value, "aUpMixLFELevel");
			return;
		}
		if (source == upMix_SurrLevel) {
			setUpMixCommand(6, (byte)value, "aUpMixSurrLevel");
			return;
		}
		if (source == upMix_SurrDelay) {
			setUpMixCommand(7, (byte)value, "aUpMixSurrDelay");
			return;
		}
		if (source == upMix_LRWidth) {
			setUpMixCommand(10, (byte)value, "aUpMixLRWidth");
			return;
		}

		//	DELAY Fixed Fine/Coarse

		for (int i=0; i<audFixedDelayCoarseParameters.length; i++) {
			if (audFixedDelayCoarseParameters[i]==source) {
				index = i;
				break;
			}
		}
		// A coarse change is sent together with the current fine value. The fine parameter at the
		// same index must therefore exist, or this throws.
		if (index!=-1) {
			setProcDelay(index,
				value,
				(audFixedDelayFineParameters[index]).getValue()
						);
			return;
		}

		for (int i=0; i<audFixedDelayFineParameters.length; i++) {
			if (audFixedDelayFineParameters[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// A fine change is sent together with the current coarse value at the same index.
			setProcDelay(index,
				(audFixedDelayCoarseParameters[index]).getValue(),
				value
						);
			return;
		}

		for (int i=0; i<mix_aLevelParameters.length; i++) {
			if (mix_aLevelParameters[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {		// MIX A Level
			// Byte 3 is the Src-A Level in the mixer layout.
			audMixBytes[index][3] = (byte)value;

			sendAudMixCommand(index, AUD_LVL_SRC_A_KEYS[index]);
			return;
		}

		for (int i=0; i<mix_bLevelParameters.length; i++) {
			if (mix_bLevelParameters[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {		// MIX B Level
			// Byte 5 is the Src-B Level in the mixer layout.
			audMixBytes[index][5] = (byte)value;

			sendAudMixCommand(index, AUD_LVL_SRC_B_KEYS[index]);
			return;
		}

		for (int i=0; i<dynaProcLimiterTh.length; i++) {
			if (dynaProcLimiterTh[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// Limiter thresholds are sent as 20 minus the value. For example, 5 becomes 15. A
			// value above 20 goes negative and wraps in the byte cast: 25 becomes -5, sent as
			// 0xFB.
			setDynaProcChannel(index,
				2,
				(byte)(20 - value),
				IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[index]
				);
			return;
		}

		for (int i=0; i<dynaProcCompTh.length; i++) {
			if (dynaProcCompTh[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// Compressor thresholds are sent as 60 minus the value. For example, 12 becomes 48.
			setDynaProcChannel(index,
				5,
				(byte)(60 - value),
				IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[index]
						);
			return;
		}

		for (int i=0; i<dynaProcExpTh.length; i++) {
			if (dynaProcExpTh[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// Expander thresholds are sent as 80 minus the value. For example, 30 becomes 50.
			setDynaProcChannel(index,
				7,
				(byte)(80 - value),
				IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[index]
						);
			return;
		}

		for (int i=0; i<dynaProcDynaGain.length; i++) {
			if (dynaProcDynaGain[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// Dynamic gain is sent unchanged, apart from the byte cast.
			setDynaProcChannel(index,
				9,
				(byte)value,
				IC_StringKeys.AUD_DYN_PROC_GAIN[index]
						);
			return;
		}

		// Duplicator parameters
		if (source == dupC_Width) {
			setDupMessage(3, value, "dDUP_C_Width");
			return;
		}
		if (source == dupSurrDepth) {
			setDupMessage(4, value, "dDUPSurrDepth");
			return;
		}
		if (source == dupC_LFELevel) {
			setDupMessage(5, value, "dDUPLFELevel");
			return;
		}

		// Menu Delay/Program Delay
		if (source == mdConfig_DelayMsecParameter) {
			// The msec and sample parts always travel together. Whichever one changed is paired
			// with the other parameter's current value.
			setMDDelay(
				value,
				(mdConfig_DelaySampleParameter).getValue()
						);
			return;
		}
		if (source == mdConfig_DelaySampleParameter) {
			setMDDelay(
				mdConfig_DelayMsecParameter.getValue(),
				value
						);
			return;
		}

		// Output Fade
		if (source == outFade_attenuation) {
			// Attenuation is sent as 96 minus the value. For example, 10 becomes 86. This is the
			// last branch, so a source that matches nothing is ignored without any command.
			setOutFade(8, 96 - value, "aOutFadeAttenuation");
		}
	} // end setParameterValue(GenericControlParameterClass source, int value)
} // end of class MTDensiteService_80
