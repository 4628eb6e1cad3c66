package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

// Audio mixer handling: reading mixer state from the data stream and sending mixer settings.
public class ImagingService_0125 extends MTGenImagingService_32
    implements FRS801i_125Interface, 
    GenericControlParameterListener, RGBGenericProcampListener  {

  private static String SET_S = "SET";	
	private static final int[] MIX_WEB = {21};
  
  /**
   * Every state array starts at -1, a value the bit fields never produce, so the first parsed
   * frame publishes every key. The index is the mixer number 0-15, two per page.
   */
  int[] mix_mode_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
  
  int[] mix_aBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
    
  int[] mix_aCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
    
  int[] mix_bBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
    
  int[] mix_bCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
    
  int[] mix_mute_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
    
  int[] mix_mixLvl_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
    
  /**
   * checkMixer_HD dereferences these without a null check, so each entry must be set before the
   * first frame is parsed.
   */
  private GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
  private GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];
  
  private OverallStatusSupportedAlarm logID_AudMix_HD_Mute[] = new OverallStatusSupportedAlarm[16];
	
  /**
   * Splits the 5-bit B source field into a bus and a channel within that bus: 0-15 is bus 0, 16-23
   * is bus 1, and 24 and up is bus 2. For example, 19 gives bus 1, channel 3, and 27 gives bus 2,
   * channel 3. It publishes the bus when it changes and returns the channel.
   */
  private int checkABus_B_HD(int ch, int nVal) {
		int abusVal;
		int retVal;
		if (nVal <= 15) {
			abusVal = 0;
			retVal = nVal;
		} else if (nVal <= 23) {
			abusVal = 1;
			retVal = nVal - 16;
		} else {
			abusVal = 2;
			retVal = nVal - 24;		
		}
		
		// A change between bus 0 and another bus, or the first value after -1, refreshes the B
		// channel choices. Bus 0 takes channels 0-15 and the other buses take 0-7, the ranges
		// setMixChA_HD uses. A move between buses 1 and 2 keeps the 0-7 range, so only the bus key
		// is published.
		if (mix_bBus_HD[ch] != abusVal) {
			if (mix_bBus_HD[ch] == -1 || ((mix_bBus_HD[ch] == 0) && (abusVal != 0)) || ((mix_bBus_HD[ch] != 0) && (abusVal == 0))) {
				mix_bBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[mix_bBus_HD[ch]]);
				
				updateChannelsB_HD(ch);
			} else {
				mix_bBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[mix_bBus_HD[ch]]);
			}
		}
		return retVal;
	}
  
  /**
   * Per-page layout: mute bits at 22 and 23, then two 2-bit modes at 24 and 26. The 5-bit sources
   * A and B sit at 28 and 33 for the first mixer and at 38 and 43 for the second. The 8-bit levels
   * A0, B0, A1 and B1 follow at 48, 56, 64 and 72. Only changed values are published, except
   * levels, which are published whenever they yield a value.
   */
  private void checkMixer_HD(int pageID, byte[] data) {
		// Pages 16 to 23 each carry two mixers, so page 19 gives offset 3 and mixers 6 and 7. The
		// setters below use the same page and index pairing.
		int offset = pageID - 16;
		int[] idx = {offset * 2, offset * 2 + 1};
		int val = DataParser.getValueFromBitStream(data, 22, 1);
		
		if (mix_mute_HD[idx[0]] != val) {
			mix_mute_HD[idx[0]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[mix_mute_HD[idx[0]]]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[0]], mix_mute_HD[idx[0]]);
		}
		
		val = DataParser.getValueFromBitStream(data, 23, 1);
		if (mix_mute_HD[idx[1]] != val) {
			mix_mute_HD[idx[1]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[mix_mute_HD[idx[1]]]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[1]], mix_mute_HD[idx[1]]);
		}
		
		val = DataParser.getValueFromBitStream(data, 24, 2);
		if (mix_mode_HD[idx[0]] != val) {
			mix_mode_HD[idx[0]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[mix_mode_HD[idx[0]]]);
			updateMixDependents_HD(idx[0]);
		}
		
		val = DataParser.getValueFromBitStream(data, 26, 2);
		if (mix_mode_HD[idx[1]] != val) {
			mix_mode_HD[idx[1]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[mix_mode_HD[idx[1]]]); 						
			updateMixDependents_HD(idx[1]);
		}
		
		val = DataParser.getValueFromBitStream(data, 28, 5);	// 28 - 32
		// The raw field must be split into bus and channel before the compare, because the stored
		// channel is relative to its bus.
		val = checkABus_A_HD(idx[0], val);
		
		if (mix_aCh_HD[idx[0]] != val) {
			mix_aCh_HD[idx[0]] = val;		
			addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[mix_aCh_HD[idx[0]]]);
		}
		
		val = DataParser.getValueFromBitStream(data, 33, 5);	// 33 - 37
		val = checkABus_B_HD(idx[0], val);
		
		if (mix_bCh_HD[idx[0]] != val) {
			mix_bCh_HD[idx[0]] = val;		
			addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[mix_bCh_HD[idx[0]]]);
		}
    
		val = DataParser.getValueFromBitStream(data, 38, 5);	// 38 -42
		val = checkABus_A_HD(idx[1], val);
		
		if (mix_aCh_HD[idx[1]] != val) {
			mix_aCh_HD[idx[1]] = val;		
			addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[mix_aCh_HD[idx[1]]]);
		}
		
		val = DataParser.getValueFromBitStream(data, 43, 5);	// 43 - 47
		val = checkABus_B_HD(idx[1], val);
		
		if (mix_bCh_HD[idx[1]] != val) {
			mix_bCh_HD[idx[1]] = val;		
			addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[mix_bCh_HD[idx[1]]]);
		}
    
		
		val = DataParser.getValueFromBitStream(data, 48, 8);
		val = mix_aLevelParameters_HD[idx[0]].getParameterValue(val);
		// Integer.MAX_VALUE from getParameterValue means no usable value, so neither the level nor
		// the summary is touched.
		if (val != Integer.MAX_VALUE) {
      addSST(AUD_LVL_SRC_A_KEYS_HD[idx[0]], new MTParameter(new Integer(val),1,true,1));
			// The summary key is derived from source A only: 180 maps to 0, 186 maps to 1, and any
			// other level maps to 2.
			if (val == 180) 
				val = 0;
			else if (val == 186) 
				val = 1;
			else 
				val = 2;
			
			if (mix_mixLvl_HD[idx[0]] != val) {
				mix_mixLvl_HD[idx[0]] = val;	
        addSST(AUD_LEVEL_SUM_KEYS_HD[idx[0]], new MTParameter(new Integer(mix_mixLvl_HD[idx[0]]),1,true,1));
			}
		}
		
		// B levels are published but do not feed the summary key.
		val = DataParser.getValueFromBitStream(data, 56, 8);
		val = mix_bLevelParameters_HD[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
      addSST(AUD_LVL_SRC_B_KEYS_HD[idx[0]], new MTParameter(new Integer(val),1,true,1));
		}
		
		
		val = DataParser.getValueFromBitStream(data, 64, 8);	
		val = mix_aLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
      addSST(AUD_LVL_SRC_A_KEYS_HD[idx[1]], new MTParameter(new Integer(val),1,true,1));
			if (val == 180) 
				val = 0;
			else if (val == 186) 
				val = 1;
			else 
				val = 2;
			
			if (mix_mixLvl_HD[idx[1]] != val) {
				mix_mixLvl_HD[idx[1]] = val;		
        addSST(AUD_LEVEL_SUM_KEYS_HD[idx[1]], new MTParameter(new Integer(mix_mixLvl_HD[idx[1]]),1,true,1));
			}
		}
		
		
		
		val = DataParser.getValueFromBitStream(data, 72, 8);	
		val = mix_bLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
      addSST(AUD_LVL_SRC_B_KEYS_HD[idx[1]], new MTParameter(new Integer(val),1,true,1));
		}
		
	}
	
	/**
	 * Writes a 2-bit mode (0-3) to bits bit and bit+1 of the given page.
	 */
	private void setMixMode_HD(int idx, String type, int val, int page, int bit) {	
		val = DensiteByteParser.getNewIntVal(type, val, mix_mode_HD[idx], 0, 3);
		
		// A result of Integer.MAX_VALUE means nothing is sent.
		if (val == Integer.MAX_VALUE)
			return;
		
    doSet("AUDIOMIX_KEY", SET_S, page, 0, 3, val, bit, bit + 1, MIX_WEB);
	}
	
	/**
	 * Even mixers use mode bits 24-25 and odd mixers use 26-27, on page 16 plus half the mixer
	 * index, matching checkMixer_HD.
	 */
	private void setMixMode_HD_0(String type, Object val) {
		setMixMode_HD(0, type, ((Integer) val).intValue(), 16, 24);
	}
	
	private void setMixMode_HD_1(String type, Object val) {
		setMixMode_HD(1, type, ((Integer) val).intValue(), 16, 26);
	}
	
	private void setMixMode_HD_2(String type, Object val) {
		setMixMode_HD(2, type, ((Integer) val).intValue(), 17, 24);
	}
	
	private void setMixMode_HD_3(String type, Object val) {
		setMixMode_HD(3, type, ((Integer) val).intValue(), 17, 26);
	}
	
	private void setMixMode_HD_4(String type, Object val) {
		setMixMode_HD(4, type, ((Integer) val).intValue(), 18, 24);
	}
	
	private void setMixMode_HD_5(String type, Object val) {
		setMixMode_HD(5, type, ((Integer) val).intValue(), 18, 26);
	}
	
	private void setMixMode_HD_6(String type, Object val) {
		setMixMode_HD(6, type, ((Integer) val).intValue(), 19, 24);
	}
	
	private void setMixMode_HD_7(String type, Object val) {
		setMixMode_HD(7, type, ((Integer) val).intValue(), 19, 26);
	}
	
	private void setMixMode_HD_8(String type, Object val) {
		setMixMode_HD(8, type, ((Integer) val).intValue(), 20, 24);
	}
	
	private void setMixMode_HD_9(String type, Object val) {
		setMixMode_HD(9, type, ((Integer) val).intValue(), 20, 26);
	}
	
	private void setMixMode_HD_10(String type, Object val) {
		setMixMode_HD(10, type, ((Integer) val).intValue(), 21, 24);
	}
	
	private void setMixMode_HD_11(String type, Object val) {
		setMixMode_HD(11, type, ((Integer) val).intValue(), 21, 26);
	}
	
	private void setMixMode_HD_12(String type, Object val) {
		setMixMode_HD(12, type, ((Integer) val).intValue(), 22, 24);
	}
	
	private void setMixMode_HD_13(String type, Object val) {
		setMixMode_HD(13, type, ((Integer) val).intValue(), 22, 26);
	}
	
	private void setMixMode_HD_14(String type, Object val) {
		setMixMode_HD(14, type, ((Integer) val).intValue(), 23, 24);
	}
	
	private void setMixMode_HD_15(String type, Object val) {
		setMixMode_HD(15, type, ((Integer) val).intValue(), 23, 26);
	}
	
	
	
	
	private void setMixAbusA_HD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[idx], 0, 2);
		
		if (val == Integer.MAX_VALUE)
			return;
		
		// Choosing a bus writes that bus's first channel into the 5-bit source field: bus 1 gives
		// 16, bus 2 gives 24 and bus 0 gives 0. The channel within the bus therefore resets to 0.
		if (val == 1) 
			val = 16;
		else if (val == 2) 
			val = 24;	
		else
			val = 0;		
		
    doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val, bit, bit + 4, MIX_WEB);	
	}
  
  /**
   * Source A sits at bits 28-32 for even mixers and 38-42 for odd ones, on page 16 plus half the
   * mixer index.
   */
  private void setMixAbusA_HD_0(String type, Object val) {
		setMixAbusA_HD(0, type, ((Integer) val).intValue(), 16, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_1(String type, Object val) {
		setMixAbusA_HD(1, type, ((Integer) val).intValue(), 16, 38);
	}

  private void setMixAbusA_HD_2(String type, Object val) {
		setMixAbusA_HD(2, type, ((Integer) val).intValue(), 17, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_3(String type, Object val) {
		setMixAbusA_HD(3, type, ((Integer) val).intValue(), 17, 38);
	}
    
  private void setMixAbusA_HD_4(String type, Object val) {
		setMixAbusA_HD(4, type, ((Integer) val).intValue(), 18, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_5(String type, Object val) {
		setMixAbusA_HD(5, type, ((Integer) val).intValue(), 18, 38);
	}
  
  private void setMixAbusA_HD_6(String type, Object val) {
		setMixAbusA_HD(6, type, ((Integer) val).intValue(), 19, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_7(String type, Object val) {
		setMixAbusA_HD(7, type, ((Integer) val).intValue(), 19, 38);
	}
  
  private void setMixAbusA_HD_8(String type, Object val) {
		setMixAbusA_HD(8, type, ((Integer) val).intValue(), 20, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_9(String type, Object val) {
		setMixAbusA_HD(9, type, ((Integer) val).intValue(), 20, 38);
	}
  
  private void setMixAbusA_HD_10(String type, Object val) {
		setMixAbusA_HD(10, type, ((Integer) val).intValue(), 21, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_11(String type, Object val) {
		setMixAbusA_HD(11, type, ((Integer) val).intValue(), 21, 38);
	}
  
  private void setMixAbusA_HD_12(String type, Object val) {
		setMixAbusA_HD(12, type, ((Integer) val).intValue(), 22, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_13(String type, Object val) {
		setMixAbusA_HD(13, type, ((Integer) val).intValue(), 22, 38);
	}
  
  private void setMixAbusA_HD_14(String type, Object val) {
		setMixAbusA_HD(14, type, ((Integer) val).intValue(), 23, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_15(String type, Object val) {
		setMixAbusA_HD(15, type, ((Integer) val).intValue(), 23, 38);
	}
	
	/**
	 * Uses the same bus-to-raw mapping as setMixAbusA_HD, applied to the B source field.
	 */
	private void setMixAbusB_HD(int idx, String type, int val, int page, int bit) {	
		val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[idx], 0, 2);
		if (val == Integer.MAX_VALUE)
			return;
		
		if (val == 1) 
			val = 16;
		else if (val == 2) 
			val = 24;
		else
			val = 0;
		
    doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val, bit, bit + 4, MIX_WEB);
	}
  
  /**
   * Source B sits at bits 33-37 for even mixers and 43-47 for odd ones.
   */
  private void setMixAbusB_HD_0(String type, Object val) {
		setMixAbusB_HD(0, type, ((Integer) val).intValue(), 16, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_1(String type, Object val) {
		setMixAbusB_HD(1, type, ((Integer) val).intValue(), 16, 43);
	}

  private void setMixAbusB_HD_2(String type, Object val) {
		setMixAbusB_HD(2, type, ((Integer) val).intValue(), 17, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_3(String type, Object val) {
		setMixAbusB_HD(3, type, ((Integer) val).intValue(), 17, 43);
	}
    
  private void setMixAbusB_HD_4(String type, Object val) {
		setMixAbusB_HD(4, type, ((Integer) val).intValue(), 18, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_5(String type, Object val) {
		setMixAbusB_HD(5, type, ((Integer) val).intValue(), 18, 43);
	}
  
  private void setMixAbusB_HD_6(String type, Object val) {
		setMixAbusB_HD(6, type, ((Integer) val).intValue(), 19, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_7(String type, Object val) {
		setMixAbusB_HD(7, type, ((Integer) val).intValue(), 19, 43);
	}
  
  private void setMixAbusB_HD_8(String type, Object val) {
		setMixAbusB_HD(8, type, ((Integer) val).intValue(), 20, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_9(String type, Object val) {
		setMixAbusB_HD(9, type, ((Integer) val).intValue(), 20, 43);
	}
  
  private void setMixAbusB_HD_10(String type, Object val) {
		setMixAbusB_HD(10, type, ((Integer) val).intValue(), 21, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_11(String type, Object val) {
		setMixAbusB_HD(11, type, ((Integer) val).intValue(), 21, 43);
	}
  
  private void setMixAbusB_HD_12(String type, Object val) {
		setMixAbusB_HD(12, type, ((Integer) val).intValue(), 22, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_13(String type, Object val) {
		setMixAbusB_HD(13, type, ((Integer) val).intValue(), 22, 43);
	}
  
  private void setMixAbusB_HD_14(String type, Object val) {
		setMixAbusB_HD(14, type, ((Integer) val).intValue(), 23, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_15(String type, Object val) {
		setMixAbusB_HD(15, type, ((Integer) val).intValue(), 23, 43);
	}
	
	private void setMixChA_HD(int idx, String type, int val, int page, int bit) {
		// Bus 0 has 16 channels and buses 1 and 2 have 8, matching the ranges checkABus_B_HD
		// decodes.
		if (mix_aBus_HD[idx] == 0)
			val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[idx], 0, 15);
		else
			val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[idx], 0, 7);
		
		if (val == Integer.MAX_VALUE)
			return;
		
		int add = 0;
		// The channel is relative to its bus, so the bus offset is added back; bus 2, channel 5
		// writes 29. This is the inverse of the split done while parsing.
		if (mix_aBus_HD[idx] == 1) add = 16;
		else if (mix_aBus_HD[idx] == 2) add = 24;
		
    doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val + add, bit, bit + 4, MIX_WEB); 	
	}
  
  /**
   * These share the source A bit positions with setMixAbusA_HD, so a bus choice and a channel
   * choice write the same 5-bit field.
   */
  private void setMixChA_HD_0(String type, Object val) {
		setMixChA_HD(0, type, ((Integer) val).intValue(), 16, 28);
	}
	
	private void setMixChA_HD_1(String type, Object val) {
		setMixChA_HD(1, type, ((Integer) val).intValue(), 16, 38);
	}

  private void setMixChA_HD_2(String type, Object val) {
		setMixChA_HD(2, type, ((Integer) val).intValue(), 17, 28);
	}
	
	private void setMixChA_HD_3(String type, Object val) {
		setMixChA_HD(3, type, ((Integer) val).intValue(), 17, 38);
	}
    
  private void setMixChA_HD_4(String type, Object val) {
		setMixChA_HD(4, type, ((Integer) val).intValue(), 18, 28);
	}
	
	private void setMixChA_HD_5(String type, Object val) {
		setMixChA_HD(5, type, ((Integer) val).intValue(), 18, 38);
	}
  
  private void setMixChA_HD_6(String type, Object val) {
		setMixChA_HD(6, type, ((Integer) val).intValue(), 19, 28);
	}
	
	private void setMixChA_HD_7(String type, Object val) {
		setMixChA_HD(7, type, ((Integer) val).intValue(), 19, 38);
	}
  
  private void setMixChA_HD_8(String type, Object val) {
		setMixChA_HD(8, type, ((Integer) val).intValue(), 20, 28);
	}
	
	private void setMixChA_HD_9(String type, Object val) {
		setMixChA_HD(9, type, ((Integer) val).intValue(), 20, 38);
	}
  
  private void setMixChA_HD_10(String type, Object val) {
		setMixChA_HD(10, type, ((Integer) val).intValue(), 21, 28);
	}
	
	private void setMixChA_HD_11(String type, Object val) {
		setMixChA_HD(11, type, ((Integer) val).intValue(), 21, 38);
	}
  
  private void setMixChA_HD_12(String type, Object val) {
		setMixChA_HD(12, type, ((Integer) val).intValue(), 22, 28);
	}
	
	private void setMixChA_HD_13(String type, Object val) {
		setMixChA_HD(13, type, ((Integer) val).intValue(), 22, 38);
	}
  
  private void setMixChA_HD_14(String type, Object val) {
		setMixChA_HD(14, type, ((Integer) val).intValue(), 23, 28);
	}
	
	private void setMixChA_HD_15(String type, Object val) {
		setMixChA_HD(15, type, ((Integer) val).intValue(), 23, 38);
	}

	
}
