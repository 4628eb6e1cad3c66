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

public abstract class ImagingService_XVP extends MTGenImagingService_32 implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener {

	protected static String SET_S = "SET";

	protected static final int APROC_WEB[] = {21};
	protected static final int MIX_WEB[] = {21};
	/**
	 * Four packed delay fields per page: even coarse, even fine, odd coarse, odd fine.
	 */
	protected static final int minAud[] = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
	protected static final int maxAud[] = {47, 2000, 47, 2000};
	protected static final int lsbAud[] = {30, 36, 47, 53};
	/**
	 * Field widths are 6 bits (30..35, 47..52) for values up to 47 and 11 bits (36..46, 53..63)
	 * for values up to 2000.
	 */
	protected static final int msbAud[] = {lsbAud[0] + 5, lsbAud[1] + 10, lsbAud[2] + 5, lsbAud[3] + 10};

	protected static final int webAud[][] = {{21}, {21}, {21}, {21}};

	/**
	 * Start bits of the two mixer mode fields within a page; they are not assigned in this class.
	 */
	protected int START_BIT_MIXER_MODE_CH_ODD;
	protected int START_BIT_MIXER_MODE_CH_EVEN;

	protected HashMap parameters = new HashMap();
	protected HashMap[] params = new HashMap[32];
	protected HashMap virtualParams = new HashMap();
	protected Map hd_arcCommands = new HashMap();
	protected Map procampCommands = new HashMap();
	protected Map procampCommands_audio = new HashMap();
	protected Map mixerCommands_audio = new HashMap();
	protected Map sd_arcCommands = new HashMap();

	protected boolean saveNeeded = false;

	/**
	 * Indexed per channel pair (idx / 2), so only the first 8 entries are reachable from 16
	 * channels.
	 */
	protected int lock_val[] = new int[8];
	protected int diff_val[] = new int[8];
	protected int diff_coarse[] = new int[8];
	protected int diff_fine[] = new int[8];

	protected GenericControlParameterClass parame_inFailDelay;
	protected GenericControlParameterClass param_NR;
	protected GenericControlParameterClass param_Hue;
	protected GenericControlParameterClass param_VTiming_SD;
	protected GenericControlParameterClass param_VTiming_HD;
	protected GenericControlParameterClass param_HTiming_SD;
	protected GenericControlParameterClass param_HTiming_HD;

	protected GenericControlParameterClass param_G_Offset;
	protected GenericControlParameterClass param_B_Offset;
	protected GenericControlParameterClass param_R_Offset;

	protected GenericControlParameterClass param_DetEnh;
	protected GenericControlParameterClass param_DetEnhV;
	protected GenericControlParameterClass param_DetEnhH;

	protected GenericControlParameterClass param_AP_DelayC[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass param_AP_DelayF[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];
	/**
	 * -1 marks a mode not yet known. updateMixDependents_HD has no case for it and leaves the
	 * dependents unchanged.
	 */
	int mix_mode_HD[] = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	protected GenericControlParameterClass mix_aLevelParameters_HD[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass mix_bLevelParameters_HD[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass mix_aLevelParameters_SD[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass mix_bLevelParameters_SD[] = new GenericControlParameterClass[16];

	protected boolean blockAccess;

	protected String myToken;

	public void setLock(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, lock_val[idx],0,1);
		// Integer.MAX_VALUE from the parser means no write. The lock is a single bit at bit..bit.
		if (val == Integer.MAX_VALUE) return;

		doSet("AUDIOPROC_KEY", SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
	}

	@Override
	public void setParameterValue(GenericControlParameterClass source, int val) {
		if (source == parame_inFailDelay) {
			doSet("dAutoSwitchDelay",SET_S, 6, 0, 15, val, 51, 54, new int[]{48});
		}
		else if (source == param_Hue) {
			// negative values are written as a 9-bit two's complement field
			val = val - 180;
			// For example, 170 becomes -10 and is written as 502 (0x1F6); 180 writes 0.
			if (val < 0) val = val & 0x1ff;
			doSet("vHue", SET_S, 6, 0, 511, val, 71, 79, new int[]{70});
		}

		else if (source == param_NR) {
			doSet("vNoiseReducer", SET_S, 6, 0, 15, val, 34, 37, new int[]{27});
		}
		else if (source == param_VTiming_SD) {
			val = val - 8;
			// Offset by 8 into a 4-bit two's complement field, bits 22..25. For example, 5 gives
			// -3, written as 13.
			if (val < 0) val = val & 0xf;
			doSet("vVTiming_SD", SET_S, 5, 0, 15, val, 22, 25, new int[]{21});
		}
		else if (source == param_VTiming_HD) {
			val = val - 8;
			if (val < 0) val = val & 0xf;
			doSet("vVTiming_HD", SET_S, 4, 0, 15, val, 22, 25, new int[]{21});
		}
		else if (source == param_HTiming_HD) {
			doSet("vHTiming_HD", SET_S, 4, 0, 2639, val, 26, 38, new int[]{21});
		}
		else if (source == param_HTiming_SD) {
			doSet("vHTiming_SD", SET_S, 5, 0, 1727, val, 26, 36, new int[]{21});
		}
		else if (source == param_G_Offset) {
			setCardOffset("vOffsetG", val, 56);
		}
		else if (source == param_B_Offset) {
			setCardOffset("vOffsetB", val, 64);
		}
		else if (source == param_R_Offset) {
			setCardOffset("vOffsetR", val, 72);
		}
		else if (source == param_DetEnh) {
			doSet("vDetailEnhancer", SET_S, 4, 0, 7, val, 52, 55, new int[]{50});
		}
		else if (source == param_DetEnhH) {
			doSet("vHDetailEnhancer", SET_S, 5, 0, 7, val, 48, 50, new int[]{47});
		}
		else if (source == param_DetEnhV) {
			val = val - 7;
			// Offset by 7 into a 4-bit two's complement field. For example, 3 gives -4, written as
			// 12; 14 gives 7.
			if (val < 0) val = val & 0xf;
			doSet("vVDetailEnhancer", SET_S, 5, 0, 14, val, 52, 55, new int[]{47});
		}
		else {
			int idx = -1;
			for (int i = 0; i < param_AP_DelayC.length; i++) {
				if (source == param_AP_DelayC[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				// The two channels of a pair share a page: idx 0 and 1 use page 8, idx 15 uses
				// page 15.
				int page = idx / 2 + 8;
				// when locked, both channels of the pair are written together, keeping their difference
				if (isPcmLock(idx % 2)) {
					int oIdx = 0;
					int oVal = 0;
					if (idx % 2 == 0) {
						oIdx = idx + 1;
						// diff_fine holds the even-minus-odd offset of the pair, so the odd
						// channel becomes val - diff. If that leaves 0..47, both values are
						// shifted back by the same amount. For example, diff 5 and val 55 give 50,
						// clamped to 47, so val becomes 52.
						oVal = val - diff_fine[idx / 2];
						if (oVal > 47) {
							oVal = 47;
							val = oVal + diff_fine[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_fine[idx / 2];
						}
						// Values are in field order: even coarse, even fine, odd coarse, odd fine.
						// This matches lsbAud/msbAud, so the partner's current fine value is
						// rewritten unchanged.
						doSet("AUDIOPROC_KEY", page, SET_S, minAud, maxAud, new int[]{val, param_AP_DelayF[idx].getValue(), oVal, param_AP_DelayF[oIdx].getValue()}, lsbAud, msbAud, webAud);
					} else {
						oIdx = idx - 1;
						// Mirror of the even case: the even partner is val + diff_fine, clamped to
						// 0..47, with val adjusted to keep the offset.
						oVal = val + diff_fine[idx / 2];
						if (oVal > 47) {
							oVal = 47;
							val = oVal - diff_fine[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_fine[idx / 2];
						}
						doSet("AUDIOPROC_KEY", page, SET_S, minAud, maxAud, new int[]{oVal, param_AP_DelayF[oIdx].getValue(), val, param_AP_DelayF[idx].getValue()}, lsbAud, msbAud, webAud);
					}
				} else {
					// Unlocked writes touch only this channel's 6-bit field, matching lsbAud[0] or
					// lsbAud[2].
					int idxBit = idx % 2 == 0 ? 30 : 47;
					doSet("AUDIOPROC_KEY", SET_S, page, 0, 47, val, idxBit, idxBit + 5, APROC_WEB);
				}
				return;
			}
			// idx is still -1 here, because a match in any earlier lookup returns.
			for (int i = 0; i < param_AP_DelayF.length; i++) {
				if (source == param_AP_DelayF[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				int page = idx / 2 + 8;
				// The fine delay is written alone only when neither lock_val for the pair nor
				// isPcmLock is set. Otherwise the partner moves with it.
				if (lock_val[idx / 2] != 1 && !isPcmLock(idx % 2)) {
					int idxBit = idx % 2 == 0 ? 36 : 53;
					doSet("AUDIOPROC_KEY", SET_S, page, 0, 2000, val, idxBit, idxBit + 10, APROC_WEB);
				} else {
					int oIdx = 0;
					int oVal = 0;
					if (idx % 2 == 0) {
						oIdx = idx + 1;
						// Same pairing rule as the coarse delay, but with diff_coarse and the
						// 0..2000 range.
						oVal = val - diff_coarse[idx / 2];
						if (oVal > 2000) {
							oVal = 2000;
							val = oVal + diff_coarse[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_coarse[idx / 2];
						}
						doSet("AUDIOPROC_KEY", page, SET_S, minAud, maxAud, new int[]{param_AP_DelayC[idx].getValue(), val, param_AP_DelayC[oIdx].getValue(),oVal}, lsbAud, msbAud, webAud);
					} else {
						oIdx = idx - 1;
						oVal = val + diff_coarse[idx / 2];
						if (oVal > 2000) {
							oVal = 2000;
							val = oVal - diff_coarse[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_coarse[idx / 2];
						}
						doSet("AUDIOPROC_KEY", page, SET_S, minAud, maxAud, new int[]{param_AP_DelayC[oIdx].getValue(), oVal, param_AP_DelayC[idx].getValue(), val}, lsbAud, msbAud, webAud);
					}
				}
				return;
			}
			for (int i = 0; i < param_AP_LVL.length; i++) {
				if (source == param_AP_LVL[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				int page = idx / 2 + 8;
				if (lock_val[idx / 2] == 1) {
					// both levels of the pair are packed into one 16-bit value
					int oVal = 0;
					if (idx % 2 == 0) {
						oVal = val - diff_val[idx / 2];
						if (oVal > 216) {
							oVal = 216;
							val = oVal + diff_val[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_val[idx / 2];
						}
						// Even level in the low byte (bits 64..71), odd in the high byte (72..79).
						// For example, val 100 with diff 10 gives 100 | 90 << 8 = 23140.
						val = val | oVal << 8;
					} else {
						oVal = val + diff_val[idx / 2];
						if (oVal > 216) {
							oVal = 216;
							val = oVal - diff_val[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_val[idx / 2];
						}
						// The even partner (oVal) stays in the low byte, so the byte order matches
						// the even case.
						val = oVal | val << 8;
					}
					doSet("AUDIOPROC_KEY", SET_S, page, 0, 65535, val, 64, 79, APROC_WEB);
				} else {
					// Unlocked levels are 8-bit fields, one byte per channel, limited to 216.
					int idxBit = idx % 2 == 0 ? 64 : 72;
					doSet("AUDIOPROC_KEY", SET_S, page, 0, 216, val, idxBit, idxBit + 7, APROC_WEB);
				}
				return;
			}
			for (int i = 0; i < mix_aLevelParameters_HD.length; i++) {
				if (source == mix_aLevelParameters_HD[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				setMixLevel_a_HD(idx, val);
				return;
			}
			for (int i = 0; i < mix_bLevelParameters_HD.length; i++) {
				if (source == mix_bLevelParameters_HD[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				setMixLevel_b_HD(idx, val);
				return;
			}
			for (int i = 0; i < mix_aLevelParameters_SD.length; i++) {
				if (source == mix_aLevelParameters_SD[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				setMixLevel_a_SD(idx, val);
				return;
			}
			for (int i = 0; i < mix_bLevelParameters_SD.length; i++) {
				if (source == mix_bLevelParameters_SD[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				setMixLevel_b_SD(idx, val);
				return;
			}
		}
	}

	/**
	 * Listeners are notified only when the state actually changes. While set, setParameter drops
	 * everything after the config checks and logging.
	 */
	protected void setAlert(boolean b) {
		if (blockAccess != b) {
			blockAccess = b;
			addSST("ALERT", (blockAccess) ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			notifyP_Listeners();
		}
	}

	/**
	 * Alarm and reference config commands are handled before the blockAccess check, so they still
	 * work while an alert is active.
	 */
	public void setParameter(Object key, String type, Object val) {
		if (checkAlarmConfigCommands(key, val)) {
			return;
		}

		if (checkRefConfigCommand(key, val)) {
			return;
		}

		// dSaveConfig is logged only when a save is pending, to keep periodic save requests out of
		// the log.
		if (log.isDebugEnabled() && (!key.equals("dSaveConfig") || saveNeeded))
			log.debug(new StringBuffer().append("setParameter ").append(myToken).append(" Parameter: ").append(key).append(" Value: ").append(val).toString());
		if (blockAccess) {
			return;
		}

		// command tables map keys to setter methods taking (type, value)
		Object x = hd_arcCommands.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				// saveNeeded is set before invoke, so it stays true even if the call throws. A
				// failed call falls through to the next table.
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		x = sd_arcCommands.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		x = procampCommands.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		x = procampCommands_audio.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		x = mixerCommands_audio.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This key bypasses the command tables and the params lookup.
		if (key.equals("dAudOptionKeys")) {
			setKey(key, val);
			return;
		}

		synchronized (this) {
			pItem item = null;
			boolean found = false;
			if (key instanceof String) {
				// Compared ignoring case here, while the log check above uses exact equals.
				if (((String) key).equalsIgnoreCase("dSaveConfig")) {
					if (saveNeeded)
						autoSave();
					return;
				} else {
					// All 32 maps in params must be non-null before this runs.
					for (int i = 0; i < 32; i++) {
						if (params[i].containsKey(key)) {
							item = (pItem) params[i].get(key);
							found = true;
							break;
						}
					}
					if (!found) {
						item = (pItem) virtualParams.get(key);
					}

					if (item != null && item.setfunc != null) {
						try {
							// getMethod finds only public methods, so setfunc must name a public
							// (String, Object, Object) method of the runtime class.
							Class[] setpars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
							Object[] values = {type, val, item};
							Method m = this.getClass().getMethod(item.setfunc, setpars);
							if (m != null) {
								saveNeeded = true;
								m.invoke(this, values);
							}
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the parameters cache directly, without calling any getfunc.
	 */
	public Object getParameter(Object key) {
		return parameters.get(key);
	}

	protected Object getParam(Object key) {
		pItem item = null;
		boolean found = false;
		if (key instanceof String) {
			for (int i = 0; i < 32; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					found = true;
					break;
				}
			}
			if (!found) {
				if (virtualParams.containsKey(key))
					item = (pItem) virtualParams.get(key);
			}

			if (item != null && item.getfunc != null) {
				try {
					// getfunc must name a public method taking one Object.
					Class[] getpars = {Class.forName("java.lang.Object")};
					Object[] values = {item};
					Method m = this.getClass().getMethod(item.getfunc, getpars);
					if (m != null) {
						Object obj = m.invoke(this, values);
						return (obj);
					} else
						return null;
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			} else
				return null;
		} else
			return null;
		return null;
	}

	/**
	 * Mode 0 disables everything. Mode 1 enables only source A. Mode 2 enables A and B with the
	 * level sum but not the separate levels. Mode 3 enables both levels but not the sum. Any other
	 * value changes nothing.
	 */
	protected void updateMixDependents_HD(int ch) {
		switch (mix_mode_HD[ch]) {
			case 0:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;
			case 1:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;
			case 2:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], true, null);
				break;
			case 3:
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
	 * Two-bit field at bit..bit+1, range 0..3. The parser returning Integer.MAX_VALUE means
	 * nothing is written.
	 */
	protected void setMixMode_HD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mode_HD[idx],0,3);
		if (val == Integer.MAX_VALUE) return;

		doSet("AUDIOMIX_KEY", SET_S, page, 0, 3, val, bit, bit + 1, MIX_WEB);
	}

	public void setMixMode_HD_0(String type, Object val) {
		// Channels share a page in pairs: 0/1 on 16, 2/3 on 17, 4/5 on 18. The odd and even start
		// bits tell them apart.
		setMixMode_HD(0, type, ((Integer) val), 16, START_BIT_MIXER_MODE_CH_ODD);
	}

	public void setMixMode_HD_1(String type, Object val) {
		setMixMode_HD(1, type, ((Integer) val), 16, START_BIT_MIXER_MODE_CH_EVEN);
	}

	public void setMixMode_HD_2(String type, Object val) {
		setMixMode_HD(2, type, ((Integer) val), 17, START_BIT_MIXER_MODE_CH_ODD);
	}

	public void setMixMode_HD_3(String type, Object val) {
		setMixMode_HD(3, type, ((Integer) val), 17, START_BIT_MIXER_MODE_CH_EVEN);
	}

	public void setMixMode_HD_4(String type, Object val) {
		setMixMode_HD(4, type, ((Integer) val), 18, START_BIT_MIXER_MODE_CH_ODD);
	}

	public void setMixMode_HD_5(String type, Object val) {
		setMixMode_HD(5, type, ((Integer) val), 18, START_BIT_MIXER_MODE_CH_EVEN);
	}
}
