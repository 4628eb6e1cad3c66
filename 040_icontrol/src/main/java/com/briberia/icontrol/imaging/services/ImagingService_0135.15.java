package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ImagingService_0135 extends MTGenImagingService_32 implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener {

	private boolean readPresetON;
	private boolean writePresetON;
	private boolean enterPreset;
	private boolean exitPreset;

	protected boolean blockAccess;

	protected String myToken;

	protected static String SET_S = "SET";

	protected static final int[] APROC_WEB = {21};
	protected static final int[] MIX_WEB = {21};
	protected static final int[] minAud = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
	protected static final int[] maxAud = {47, 2000, 47, 2000};
	protected static final int[] lsbAud = {30, 36, 47, 53};
	/**
	 * Field ends follow the ranges: lsb+5 gives a 6-bit field for 0..47, lsb+10 an 11-bit field
	 * for 0..2000 (bits 30..35 and 36..46).
	 */
	protected static final int[] msbAud = {lsbAud[0] + 5, lsbAud[1] + 10, lsbAud[2] + 5, lsbAud[3] + 10};
	protected static final int[][] webAud = {{21}, {21}, {21}, {21}};

	protected int[] lock_val = new int[8];
	protected int[] diff_val = new int[8];
	protected int[] diff_coarse = new int[8];
	protected int[] diff_fine = new int[8];

	protected GenericControlParameterClass parame_inFailDelay;
	protected GenericControlParameterClass param_NR;
	protected GenericControlParameterClass param_Hue;
	protected GenericControlParameterClass param_VTiming_SD;
	protected GenericControlParameterClass param_VTiming_HD;
	protected GenericControlParameterClass param_HTiming_SD;
	protected GenericControlParameterClass param_HTiming_HD;
	protected GenericControlParameterClass param_G_Offset;
	protected GenericControlParameterClass param_DetEnh;
	protected GenericControlParameterClass param_DetEnhV;
	protected GenericControlParameterClass param_DetEnhH;
	protected GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

	protected GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_aLevelParameters_SD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_bLevelParameters_SD = new GenericControlParameterClass[16];

    protected void setAlert(boolean b) {
        // Acts only on a change, so listeners hear once per transition.
        if (blockAccess!=b) {
            blockAccess = b;
			addSST("ALERT",b?ServiceConstants.IntegerParams[1]:ServiceConstants.IntegerParams[0]);
            notifyP_Listeners();
        }
    }

	public void setParameterValue(GenericControlParameterClass source, int val) {
		int idxBit;
		if (source==parame_inFailDelay) {
			doSet("dAutoSwitchDelay", SET_S, 6, 0,15,val,51,54,new int[]{48});
		}
		else if (source == param_Hue) {
			// negative offsets are sent as 9-bit two's complement
			val-=180;
			if(val<0) {
				val = val & 0x01FF;
			}			
			// Example: a value of 100 becomes -80 and is sent as 432.
			doSet("vHue", SET_S, 6, 0,511,val,71,79,new int[]{70});
		}
		else if (source == param_NR) {
			doSet("vNoiseReducer", SET_S, 6, 0,15,val,34,37,new int[]{27});
		}
		else if (source == param_VTiming_SD) {
			// The offset is sent as 4-bit two's complement: 5 becomes -3, sent as 13.
			val-=8;
			if(val<0) {
				val = val & 0x000F;
			}			
			doSet("vVTiming_SD", SET_S, 5, 0,15,val,22,25,new int[]{21});
		}
		else if (source == param_VTiming_HD) {
			val-=8;
			if(val<0) {
				val = val & 0x000F;
			}			
			doSet("vVTiming_HD", SET_S, 4, 0,15,val,22,25,new int[]{21});
		}
		else if (source == param_HTiming_HD) {
			doSet("vHTiming_HD", SET_S, 4, 0,2639,val,26,38,new int[]{21});
		}
		else if (source == param_HTiming_SD) {
			doSet("vHTiming_SD", SET_S, 5, 0,1727,val,26,36,new int[]{21});
		}
		else if (source == param_G_Offset) {
			setCardOffset("vOffsetG",val,56);
		}
		else if (source==param_DetEnh) {
			doSet("vDetailEnhancer", SET_S, 4,0,7,val,52,55,new int[]{50});
		}
		else if (source==param_DetEnhH) {
			doSet("vHDetailEnhancer", SET_S, 5,0,7,val,48,50,new int[]{47});
		}
		else if (source==param_DetEnhV) {
			// Same 4-bit encoding around 7: 3 becomes -4, sent as 12.
			val-=7;
			if(val<0) {
				val = val & 0x000F;
			}			
			doSet("vVDetailEnhancer", SET_S, 5, 0,14,val,52,55,new int[]{47});
		}
		else {
			// idx is only assigned on a match and every matched block returns, so each later
			// search starts from -1.
			int idx = -1;
			for(int i=0;i<param_AP_DelayC.length;i++) {
				if (source == param_AP_DelayC[i]) {
					idx=i;
					break;
				}
			}
			if (idx!=-1) {
				// The 16 audio channels form 8 pairs (idx/2) on pages 8 to 15, so channel 5 is the
				// odd member of pair 2 on page 10.
				int page = (idx/2)+8;
				// With the pair locked, the partner follows at the fixed offset diff_fine[idx/2];
				// only the partner is clamped to 0..47, and val is moved back to keep the offset.
				// Example: even idx, offset 5, val 3 gives partner -2, clamped to 0, so val
				// becomes 5.
				if (isPcmLock(idx%2)) {
					int oIdx=0; int oVal=0;
					if ((idx % 2) == 0) {
						oIdx = idx+1;
						oVal = val - diff_fine[idx/2];
						if (oVal > 47) {
							oVal = 47;
							val = oVal + diff_fine[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_fine[idx/2];
						}
						
						// Locked pairs go out in one write of four fields in lsbAud order: even
						// DelayC, even DelayF, odd DelayC, odd DelayF.
						doSet("AUDIOPROC_KEYDf" + idx, page, SET_S, minAud, maxAud,
								new int[]{val, param_AP_DelayF[idx].getValue(), oVal, param_AP_DelayF[oIdx].getValue()},
								lsbAud, msbAud, webAud);
					}
					else {
						oIdx = idx-1;
						oVal = val + diff_fine[idx/2];
						if (oVal > 47) {
							oVal = 47;
							val = oVal - diff_fine[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_fine[idx/2];
						}
						
						doSet("AUDIOPROC_KEYDf" + idx, page, SET_S, minAud, maxAud,
								new int[]{oVal, param_AP_DelayF[oIdx].getValue(), val, param_AP_DelayF[idx].getValue()},
								lsbAud, msbAud, webAud);
					}
				
				}
				else {
					idxBit = (idx%2==0)?30:47;
					doSet("AUDIOPROC_KEYDf"+ idx, SET_S, page, 0,47,val,idxBit,idxBit+5,APROC_WEB);
				}
				return;
			}
			for(int i=0;i<param_AP_DelayF.length;i++) {
				if (source == param_AP_DelayF[i]) {
					idx=i;
					break;
				}
			}
			if (idx!=-1) {
				int page = (idx/2)+8;
				// Unlike the DelayC branch, this pair also follows when lock_val is set, not only
				// on the PCM lock.
				if (lock_val[idx/2] == 1 || isPcmLock(idx%2)) {
					int oIdx=0; int oVal=0;
					if ((idx % 2) == 0) {
						oIdx = idx+1;
						oVal = val - diff_coarse[idx/2];
						if (oVal > 2000) {
							oVal = 2000;
							val = oVal + diff_coarse[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_coarse[idx/2];
						}
						
						doSet("AUDIOPROC_KEYDc" + idx, page, SET_S, minAud, maxAud,
								new int[]{param_AP_DelayC[idx].getValue(), val, param_AP_DelayC[oIdx].getValue(), oVal},
								lsbAud, msbAud, webAud);
					}
					else {
						oIdx = idx-1;
						oVal = val + diff_coarse[idx/2];
						if (oVal > 2000) {
							oVal = 2000;
							val = oVal - diff_coarse[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_coarse[idx/2];
						}
						
						doSet("AUDIOPROC_KEYDc" + idx, page, SET_S, minAud, maxAud,
								new int[]{param_AP_DelayC[oIdx].getValue(), oVal, param_AP_DelayC[idx].getValue(), val},
								lsbAud, msbAud, webAud);
					}
				
				}	
				else {
					idxBit = (idx%2==0)?36:53;
					doSet("AUDIOPROC_KEYDc"+ idx, SET_S, page, 0,2000,val,idxBit,idxBit+10,APROC_WEB);
				}
				return;
			}

			for(int i=0;i<param_AP_LVL.length;i++) {
				if (source == param_AP_LVL[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
				int page = (idx/2)+8;
				if (lock_val[idx/2] == 1) {
					// locked pair: both levels go out as one 16-bit word, even channel in the low byte
					int oVal = 0;
					if (idx % 2 == 0) {
						oVal = val - diff_val[idx/2];
						if (oVal > 216) {
							oVal = 216;
							val = oVal + diff_val[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_val[idx/2];
						}
						val |= oVal << 8;
					}
					else {
						oVal = val + diff_val[idx/2];
						if (oVal > 216) {
							oVal = 216;
							val = oVal - diff_val[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_val[idx/2];
						}
						val = oVal | (val << 8);
					}
					doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 0xFFFF, val, 64, 79, APROC_WEB);
					
				}
				else {
					// Unlocked, each channel owns one byte of the same 16-bit span: even bits
					// 64..71, odd 72..79.
					idxBit = (idx%2==0)?64:72;
					doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 216, val, idxBit, idxBit + 7, APROC_WEB);
				}
				return;
			}

			for(int i=0;i<mix_aLevelParameters_HD.length;i++) {
				if (source == mix_aLevelParameters_HD[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
                setMixLevel_a_HD(idx,val);				
				return;
			}
			
			for(int i=0;i<mix_bLevelParameters_HD.length;i++) {
				if (source == mix_bLevelParameters_HD[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
                setMixLevel_b_HD(idx,val);
				return;
			}
			
			for(int i=0;i<mix_aLevelParameters_SD.length;i++) {
				if (source == mix_aLevelParameters_SD[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
                setMixLevel_a_SD(idx,val);
				return;
			}
			
			for(int i=0;i<mix_bLevelParameters_SD.length;i++) {
				if (source == mix_bLevelParameters_SD[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
                setMixLevel_b_SD(idx,val);
				return;
			}
			
		}
	}
	
	static HashMap[] params = new HashMap[32];
    protected HashMap parameters = new HashMap();
	protected HashMap virtualParams = new HashMap();
	protected Map hd_arcCommands = new HashMap();
	protected Map procampCommands = new HashMap();
	protected Map procampCommands_audio = new HashMap();
	protected Map mixerCommands_audio = new HashMap();
	protected Map sd_arcCommands = new HashMap();
	protected boolean saveNeeded = false;
	
	public void setParameter(Object key,String type,Object val) {
		if (checkAlarmConfigCommands(key, val)) return;
		if (checkRefConfigCommand(key, val)) return;
		// A "dSaveConfig" with nothing to save is not logged, keeping the periodic save polls out
		// of the debug log.
		if (log.isDebugEnabled() && !(key.equals("dSaveConfig") && !saveNeeded))
			log.debug("setParameter "+myToken+" Parameter: "+key+" Value: "+val);
		
		// While a preset read, write, enter or exit is running, every key except "abortPreset" is
		// dropped; "abortPreset" forces the abort and then falls through to the normal dispatch
		// below.
		if (readPresetON || writePresetON ||enterPreset || exitPreset) {
			if (!key.equals("abortPreset"))
				return;
			forceAbort();
		}
		
		// These three keys bypass blockAccess; everything in the else branch is refused while it
		// is set.
		if (key.equals("dFullptionKeys")) {
			setFull(key,val);
		} else
		if (key.equals("writePreset")) {
			writePreset(val);
		} else
		if (key.equals("readPreset")) {
			readPreset();
		} else {
			if (blockAccess)
				return;
			// Command maps are tried in this order; if an invoked handler throws, the error is
			// logged and the next map is tried. saveNeeded is set before the call, so a failed
			// handler still marks the config dirty.
			Method m;
			Object x = hd_arcCommands.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			} 
			x = sd_arcCommands.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			} 
			x = procampCommands.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			} 
			x = procampCommands_audio.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			} 
			x = mixerCommands_audio.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			}
			if (key.equals("dAudOptionKeys")) {
				setKey(key,val);
				return;
			}
			
			if (key.equals("dDnMixPresets")) {
				setDnMixPresets((Vector)val);
				return;
			}
			if (key.equals("dDnMixPreset")) {
				setDnMixPreset((int[])val);
				saveNeeded = true;
				return;
			}

			synchronized (this) {
				pItem item = null;
				boolean found = false;
				
				if (key instanceof String) {
					// Matched case-insensitively, unlike the keys above; saving happens only when
					// something was set.
					if (((String)key).equalsIgnoreCase("dSaveConfig")) {
						if (saveNeeded)
							autoSave();
						return;
					}
					
					// params is static and shared by every instance; all 32 slots must be filled
					// before this runs. The first table holding the key wins, then virtualParams.
					for(int i=0;i<32;i++) {
						if (params[i].containsKey(key)) {
							item = (pItem)params[i].get(key);
							found = true;
							break;
						}
					}

					if (!found)
						item = (pItem)virtualParams.get(key);

					if (item != null) {
						if (item.setfunc!=null) {
							try {
								Class[] setpars = {Class.forName("java.lang.String"),Class.forName("java.lang.Object"),Class.forName("java.lang.Object")};
								Object[] values = {type,val,item};
								// getMethod finds only public methods, so a setfunc handler must
								// be public and take (String, Object, Object).
								m = this.getClass().getMethod(item.setfunc,setpars);
								if (m!=null) {
									saveNeeded = true;
									m.invoke(this,values);
								}
							} catch (Exception exc) {
								log.error("setParameter "+key,exc);
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the cached value from parameters, not the result of getParam.
	 */
	public Object getParameter(Object key) {
		return parameters.get(key);
	}
	
	/**
	 * Returns null for a non-String key, an unknown key, an item without getfunc, or a failing
	 * getter; the getter must be public and take one Object.
	 */
	protected Object getParam(Object key) {
		pItem item = null;
        boolean found = false;
     	
        if (key instanceof String) {
            for(int i=0;i<32;i++) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
					found = true;
					break;
				}
            }
			
			if (!found)
				if (virtualParams.containsKey(key))
					item = (pItem)virtualParams.get(key);
			
            if (item != null) {
                if (item.getfunc!=null) {
                    try {
                        Class[] getpars = {Class.forName("java.lang.Object")};
                        Object[] values = {item};
                        Method m = this.getClass().getMethod(item.getfunc,getpars);
						if (m!=null)
							return m.invoke(this,values);
                    } catch (Exception exc) {
                        log.error("getParam "+key,exc);
                        return null;
                    }
                }
            } 
 
        }
        return null;
    }
	
	protected void updateMixDependents_HD(int ch) {
		// Mode 0 disables every dependent control, 1 enables source A only, 2 enables both
		// selections with the level sum instead of separate levels, 3 enables separate levels
		// without the sum. The initial -1 matches no case and leaves them unchanged.
		switch(mix_mode_HD[ch]) {
			case 0:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch],false,null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch],false,null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch],false,null);
				break;
			case 1:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch],false,null);
				break;
			case 2:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch],true,null);
				break;
			case 3:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch],false,null);
				break;
		}
	}
	
	private long lastSentMixerTime;
	/**
	 * True when called within 1000 ms of the previous call. The timestamp is updated on every
	 * call, so calls spaced under a second keep returning true.
	 */
	private boolean compMixerSendTime() {
		long time = System.currentTimeMillis();
		boolean ret = false;
		if ((time-lastSentMixerTime) < 1000) {
			ret = true;
		}
		lastSentMixerTime = time;
		return ret;
	}
	
	int[] mix_mode_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mode_HD_S = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	protected static int START_BIT_MIXER_MODE_CH_ODD = 22;
	protected void setMixMode_HD(int idx, String type, int val,int page, int bit) {
		boolean isTooFast = false;
		// Integer.MAX_VALUE from getNewIntVal means nothing is sent; the mode fits the two bits
		// bit..bit+1 as 0..3.
		val = DensiteByteParser.getNewIntVal(type, val, isTooFast?mix_mode_HD_S[idx]:mix_mode_HD[idx], 0, 3);
		if (val == Integer.MAX_VALUE)
			return;
		mix_mode_HD_S[idx] = val;
		doSet("AUDIOMIX_KEYMDHD" + idx, SET_S, page, 0,3,val,bit,bit+1,MIX_WEB);
	}

	public void setMixMode_HD_0(String type, Object val) {
		// Channel 0 mode lives on page 16 at bit 22; val must be an Integer or the cast throws.
		setMixMode_HD(0, type, ((Integer)val).intValue(), 16, START_BIT_MIXER_MODE_CH_ODD);
	}
	
}
