package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ImagingService_0139 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient {

	/**
	 * Static, so these tables are shared by every instance.
	 */
	static HashMap params[] = new HashMap[8];
	private HashMap parameters = new HashMap<>();
	
	/**
	 * -1 marks a line with no value received yet, so the first decoded value always differs and is
	 * published.
	 */
	int mix_mode_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						 -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_aBus_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						 -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_aCh_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1, -1, -1, -1, -1, -1, -1};
	int mix_bBus_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						 -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_bCh_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
					    -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_mute_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						 -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_mixLvl_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						   -1, -1, -1, -1, -1, -1, -1, -1};
	private GenericControlParameterClass mix_aLevelParameters_HD[]  = new GenericControlParameterClass[16]; //Channel A level
	private GenericControlParameterClass mix_bLevelParameters_HD[]  = new GenericControlParameterClass[16]; //Channel B level
	
	protected int srcType = -1;
	
	private OverallStatusSupportedAlarm logID_AudMix_HD_Mute[] = new OverallStatusSupportedAlarm[16];
	//------------------------------------------------------------------------------------------------

	private Object getParam(Object key) {
		// Tables are searched in order and the first match wins. The getter is found by name on
		// the runtime class, takes one Object and receives the pItem. Any failure prints the trace
		// and returns null, as do non-String keys.
		pItem item = null;
		int i;
		boolean found = false;
		
		if (key instanceof String) {
			for( i = 0; i < 32; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem)params[i].get(key);
					found = true;
					break;
				}
			}
			if (item != null && item.getfunc != null) {
				try {
					Class[] getpars = { Class.forName("java.lang.Object")}; //$NON-NLS-1$
					Object[] values = {item};
					Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
					if (m == null)
						return null;
					return (Object) m.invoke(this, values);
				} catch (Exception exc) {
						exc.printStackTrace();
					return null;
				}
			} else
				return null;
		} else 
			return null;

	}	
	


	/**
	 * @param ch line that was changed, 0 to 15
	 */
	private void updateMixDependents_HD(int ch) {
		// Values outside 0 to 3, including the initial -1, match no case and leave the enable
		// states untouched.
		switch(mix_mode_HD[ch]){
			case 0 : // mix.off
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], false, null);				
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;

			case 1 : // mix.a
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);				
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;
			case 2 : // mix.a+b
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);				
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], true, null);
				break;
			case 3 : // mix a.b.a+b
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], true, null);				
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;
		}
	}

	/**
	 * Swaps the channel choices in place, video list for bus 0 and audio list otherwise, then
	 * republishes. The key must already be in parameters or the cast dereference fails.
	 */
	private void updateChannelsA_HD(int ch) {
		MTParameter param = null;

		if (mix_aBus_HD[ch] == 0) {
			param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)((MTParameter)param).getValue();
			chInfo.choices = channelSel_V;
		} else {
			param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)((MTParameter)param).getValue();
			chInfo.choices = channelSel_A;
		}
		addSST(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], param);
			
	}
	
	/**
	 * nVal 0 to 15 is bus 0 with the same channel, 16 to 23 is bus 1 minus 16, 24 and above is bus
	 * 2 minus 24; 20 gives bus 1, channel 4.
	 */
	private int checkABus_A_HD(int ch, int nVal) {

		int abusVal;
		int retVal;

		if (nVal <= 15) {
			abusVal = 0; // video
			retVal = nVal;
		} else if (nVal <= 23) {
			abusVal = 1; // audio a
			retVal = nVal - 16;
		} else {
			abusVal = 2; // audio b
			retVal = nVal - 24;
		} 

		if (mix_aBus_HD[ch] != abusVal) {
			if ((mix_aBus_HD[ch] == -1) || 
					((mix_aBus_HD[ch] == 0 && abusVal != 0) ||
					 (mix_aBus_HD[ch] != 0 && abusVal == 0))) {			
					
					// The bus is stored before updateChannelsA_HD, which reads mix_aBus_HD to pick
					// the list.
					mix_aBus_HD[ch] = abusVal;
					addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch],ServiceConstants.IntegerParams[abusVal]);

					updateChannelsA_HD(ch);
			} else {
					mix_aBus_HD[ch] = abusVal;
					addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
			}
			
		}

		return retVal;
	}

	private void updateChannelsB_HD(int ch) {
		MTParameter param = null;

		if (mix_bBus_HD[ch] == 0) {
			param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)((MTParameter)param).getValue();
			chInfo.choices = channelSel_V;
		} else {
			param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)((MTParameter)param).getValue();
			chInfo.choices = channelSel_A;
		}
		addSST(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], param);
			
	}
	private int checkABus_B_HD(int ch, int nVal) {
		int abusVal;
		int retVal;

		if (nVal <= 15) {
			abusVal = 0; // video
			retVal = nVal;
		} else if (nVal <= 23) {
			abusVal = 1; // audio a
			retVal = nVal - 16;
		} else {
			abusVal = 2; // audio b
			retVal = nVal - 24;
		}
	
		if (mix_bBus_HD[ch] != abusVal) {
			if ((mix_bBus_HD[ch] == -1)|| 
					((mix_bBus_HD[ch] == 0 && abusVal != 0) ||
					 (mix_bBus_HD[ch] != 0 && abusVal == 0))) {
				
				mix_bBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
					
					updateChannelsB_HD(ch);
			
			}  else { 

					mix_bBus_HD[ch] = abusVal;
					addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
			}
			
		} 
		

		return retVal;
	}



	
	/**
	 * Each data block carries two mixer lines, offset*2 and offset*2+1, so offset 3 updates lines
	 * 6 and 7. With 16-entry arrays, offset must be 0 to 7.
	 */
	protected void checkMixer_HD(int offset, byte[] data) {

		int[] idx = {offset * 2, offset * 2 + 1};
		int val = DataParser.getValueFromBitStream(data, 39, 1);
	
		if (mix_mute_HD[idx[0]] != val) {
			mix_mute_HD[idx[0]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[0]], val);
		}

	
		val = DataParser.getValueFromBitStream(data, 79, 1);
		
		if (mix_mute_HD[idx[1]] != val) {
			mix_mute_HD[idx[1]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[1]], val);
		}


		// The mode is stored before updateMixDependents_HD runs because that method reads
		// mix_mode_HD for the line.
		val = DataParser.getValueFromBitStream(data, 22, 2);
		
		if (mix_mode_HD[idx[0]] != val) {
			mix_mode_HD[idx[0]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_HD(idx[0]);
		}		


		val = DataParser.getValueFromBitStream(data, 51, 2);
		
		if (mix_mode_HD[idx[1]] != val) {
			mix_mode_HD[idx[1]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_HD(idx[1]);
		}		
			
		checkSrcChannel_A_HD(idx[0], data, 24, 26);
		checkSrcChannel_B_HD(idx[0], data, 30, 47);
		checkSrcChannel_A_HD(idx[1], data, 53, 55);
		checkSrcChannel_B_HD(idx[1], data, 59, 61);

		//chnlA level
		val = DataParser.getValueFromBitStream(data, 32, 7);
		// Integer.MAX_VALUE from getParameterValue means no usable level, and nothing is
		// published. Other levels are republished on every call, not only on change.
		val = mix_aLevelParameters_HD[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_HD[idx[0]],  new MTParameter(new Integer(val), 1, true, 1));
			// Only the A level feeds the summed level, which is published only when its 0, 1 or 2
			// result changes.
			val = computeMixVal(val);
			if (mix_mixLvl_HD[idx[0]] != val) {
				mix_mixLvl_HD[idx[0]] = val;
				addSST(AUD_LEVEL_SUM_KEYS_HD[idx[0]], new MTParameter(new Integer(mix_mixLvl_HD[idx[0]]), 1, true, 1));
			}
		}
		
		//chnlB level
		val = DataParser.getValueFromBitStream(data, 40, 7);
		val = mix_bLevelParameters_HD[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_HD[idx[0]],  new MTParameter(new Integer(val), 1, true, 1));
		}

		//chnlA level
		val = DataParser.getValueFromBitStream(data, 65, 7);
		val = mix_aLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_HD[idx[1]],  new MTParameter(new Integer(val), 1, true, 1));
			val = computeMixVal(val);
			if (mix_mixLvl_HD[idx[1]] != val) {
				mix_mixLvl_HD[idx[1]] = val;
				addSST(AUD_LEVEL_SUM_KEYS_HD[idx[1]], new MTParameter(new Integer(mix_mixLvl_HD[idx[1]]), 1, true, 1));
			}
		}
		
		//chnlB level
		val = DataParser.getValueFromBitStream(data, 72, 7);
		val = mix_bLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_HD[idx[1]],  new MTParameter(new Integer(val), 1, true, 1));
		}

	}

	private void checkSrcChannel_A_HD(int idx, byte[] data, int startSrc, int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
		int[] result = checkABus(mix_aBus_HD[idx], AUD_ABUS_SEL_SRC_A_KEYS_HD[idx], AUD_CH_SEL_SRC_A_KEYS_I_HD[idx], val, chnl);
		
		mix_aBus_HD[idx] = result[1];
		val = result[0];
		
		if (mix_aCh_HD[idx] != val) {
			mix_aCh_HD[idx] = val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx], ServiceConstants.IntegerParams[val]);
		}
	}
	
	private void checkSrcChannel_B_HD( int idx, byte[] data, int startSrc, int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
		int[] result = checkABus(mix_bBus_HD[idx], AUD_ABUS_SEL_SRC_B_KEYS_HD[idx], AUD_CH_SEL_SRC_B_KEYS_I_HD[idx], val, chnl);
		
		mix_bBus_HD[idx] = result[1];
		val = result[0];
		
		if (mix_bCh_HD[idx] != val) {
			mix_bCh_HD[idx] = val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx], ServiceConstants.IntegerParams[val]);
		}
	}
	/*
	 * return array: 
	 * 		idx 0: channel value
	 * 		idx 1:	newBus value
	 */
	private int[] checkABus(int initialVal, String key, String key_INFO, int src, int chnl) {

		int abusVal;
		int retVal;
		int cType = srcType;

		// Maps the 2-bit source field and the 4-bit channel field to a bus and a channel on it.
		// Source 0 is video with the channel as is; source 1 gives bus 1 for channels 0 to 7, else
		// bus 2 with 8 subtracted (10 gives bus 2, channel 2). Source 2 or 3 gives bus 3 or 4 the
		// same way.
		if (src == 0) {
			abusVal = 0; // video
			retVal = chnl;
		} else if (src == 1){
			if (chnl <= 7) {
				abusVal = 1; // audio a
				retVal = chnl;
			} else {
				abusVal = 2; // audio adv
				retVal = chnl - 8;
			}
				
		} else {
			if (chnl <= 7) {
				abusVal = 3; // audio adv
				retVal = chnl;
			} else {
				abusVal = 4; // audio b
				retVal = chnl - 8;
			}
			// For srcType 3 or 5 the bus from source 2 or 3 drops by one, so source 2, channel 3
			// reports bus 2 instead of 3.
			if(cType == 3){
				abusVal--;
			} else if(cType == 5){
				abusVal--;
			}
			
		}
		if (initialVal != abusVal) {
			// The choice list is rebuilt only when crossing between video (0) and any audio bus,
			// or from the unset -1 state. A move between two audio buses only republishes the bus
			// key.
			if ((initialVal == 0 && abusVal != 0) || (initialVal != 0 && abusVal == 0) || initialVal == -1) {				
					MTParameter param = null;
					if (abusVal == 0) {
						param = (MTParameter) parameters.get(key_INFO);
						MTChoiceInfo chInfo = (MTChoiceInfo)((MTParameter)param).getValue();
						chInfo.choices = channelSel_V;
					} else {
						param = (MTParameter) parameters.get(key_INFO);
						MTChoiceInfo chInfo = (MTChoiceInfo)((MTParameter)param).getValue();
						chInfo.choices = channelSel_A;
					}
					addSST(key_INFO, param);
						
			}
			addSST(key, ServiceConstants.IntegerParams[abusVal]);
			
		}
		// Returns {channel, bus}; callers must store result[1] or the next comparison uses a stale
		// bus.
		return new int[]{retVal, abusVal};
	}
	
	/**
	 * Only the exact raw values 0x5B and 0x61 map to 0 and 1; every other level maps to 2.
	 */
	private int computeMixVal(int val) {
		if (val == 0x5B) {
			return 0;
		} else if (val == 0x61) {
			return 1;
		} else {
			return 2;
		}
	}
}
