package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

public class ImagingService_0135 extends MTGenImagingService_32 implements XVP801i_124Interface, AR_ConverterListener,
	MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener {

	// =========================================================================
	// Constants
	// =========================================================================
	protected static String SET_S = "SET";

	protected static final int[] MIX_WEB = { 21 };

	/**
	 * Stores the Parameters.
	 */
	protected HashMap parameters = new HashMap();

	protected boolean pagesReady = false;

	protected int hdOut_val = -1;
	protected boolean hdOut_Modified = false;

	protected int[] audSil_val = new int[16];
	protected int[] audDet_val = new int[16];

	// =========================================================================
	// Mixer Values
	// =========================================================================
	int[] mix_aBus_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aCh_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	int[] mix_bBus_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aBus_HD_S = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aCh_HD_S = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bBus_HD_S = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	int[] mix_aBus_SD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aCh_SD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bBus_SD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bCh_SD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aBus_SD_S = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aCh_SD_S = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bBus_SD_S = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bCh_SD_S = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	// =========================================================================
	// Mix Abus Values
	// =========================================================================
	protected int cardSystem = -1;
	protected int cardSystemStatus = -1;
	protected int[] abusPres = { -1, -1 };

	// Audio bus selection choices, one set per available source combination
	private static MTChoice[] abusSel_V;
	private static MTChoice[] abusSel_V_A1;
	private static MTChoice[] abusSel_V_A1_E1;
	private static MTChoice[] abusSel_V_A1_A2;
	private static MTChoice[] abusSel_V_A1_E1_A2;
	private static MTChoice[] abusSel_V_A1_A2_E2;
	private static MTChoice[] abusSel_V_A1_E1_A2_E2;

	protected int[] abusEPres = { -1, -1 };
	protected int srcType = -1;
	protected int MaxAbusValue;

	// =========================================================================
	// Extra Proc values
	// =========================================================================
	protected int[] pcm_val = new int[8];
	protected int[] audOvld_val = new int[16];
	protected int[] audOvld_status = new int[16];

	protected int afdMode = -1;

	// Log/Status Alarms
	private OverallStatusSupportedAlarm logID_CardSystem;
	private StatusLogAlarm csTextAlarm;

	private OverallStatusSupportedAlarm logID_AudOverload[] = new OverallStatusSupportedAlarm[16];
	private OverallStatusSupportedAlarm logID_e1Presence;
	private OverallStatusSupportedAlarm logID_e2Presence;

	private void checkSrcChannel_A_SD(int idx, byte[] data, int startSrc, int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);

		int[] result = checkABus(mix_aBus_SD[idx], AUD_ABUS_SEL_SRC_A_KEYS_SD[idx], AUD_CH_SEL_SRC_A_KEYS_I_SD[idx],
				val, chnl);

		// The read value and the _S copy move together, so a later rapid set starts from what the
		// device reported.
		if (mix_aBus_SD[idx] != result[1]) {
			mix_aBus_SD[idx] = result[1];
			mix_aBus_SD_S[idx] = result[1];
		}

		val = result[0];
		// channel
		if (mix_aCh_SD[idx] != val) {
			mix_aCh_SD[idx] = val;
			mix_aCh_SD_S[idx] = val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_SD[idx], ServiceConstants.IntegerParams[val]);
		}
	}

	private void checkSrcChannel_B_SD(int idx, byte[] data, int startSrc, int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);

		int[] result = checkABus(mix_bBus_SD[idx], AUD_ABUS_SEL_SRC_B_KEYS_SD[idx], AUD_CH_SEL_SRC_B_KEYS_I_SD[idx],
				val, chnl);

		if (mix_bBus_SD[idx] != result[1]) {
			mix_bBus_SD[idx] = result[1];
			mix_bBus_SD_S[idx] = result[1];
		}

		val = result[0];
		// channel
		if (mix_bCh_SD[idx] != val) {
			mix_bCh_SD[idx] = val;
			mix_bCh_SD_S[idx] = val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_SD[idx], ServiceConstants.IntegerParams[val]);
		}
	}

	private int computeMixVal(int val) {
		// Every byte other than these two maps to 2.
		if (val == 0x5B) {
			return 0;
		} else if (val == 0x61) {
			return 1;
		} else {
			return 2;
		}
	}

	protected boolean checkCardSystem(boolean forceIt) {

		// Nothing is decoded until the page buffers are filled, so early calls report no change.
		if (!pagesReady) return false;

		// A 2-bit field, so cardSystem is 0..3; 3 falls into the last branch below and also
		// indexes LEX.CS_VALS.
		int val = DataParser.getValueFromBitStream(pageBuf[4], 44, 2);

		// forceIt re-applies the choice lists when only E1/E2 presence changed and the system
		// value did not.
		if (cardSystem == val && !forceIt) return false;

		cardSystem = val;

		checkAOption();

		addSST("dCardSystemConfig", ServiceConstants.IntegerParams[cardSystem]);

		// Dispatch System Text Alarm.
		dispatchAlarm(csTextAlarm, LEX.CS_VALS[cardSystem]);

		MTChoice[] abusSel;
		// V
		if (cardSystem == 0) {
			abusSel = abusSel_V;
			srcType = 0;
			MaxAbusValue = 0;
		}
		// V,A1 or V,A1,E1
		else if (cardSystem == 1) {
			// V,A1
			if (abusPres[0] == 1 && abusEPres[0] == 0) {
				abusSel = abusSel_V_A1;
				srcType = 1;
				MaxAbusValue = 1;
			}
			// V,A1,E1
			else {
				abusSel = abusSel_V_A1_E1;
				srcType = 2;
				MaxAbusValue = 2;
			}
		}
		else {
			if (abusPres[0] == 1) {
				if (abusPres[1] == 1) {
					if (abusEPres[0] == 1) {
						// V,A1,E1,A2,E2
						if (abusEPres[1] == 1) {
							abusSel = abusSel_V_A1_E1_A2_E2;
							srcType = 6;
							MaxAbusValue = 4;
						}
						// V,A1,E1,A2
						else {
							abusSel = abusSel_V_A1_E1_A2;
							srcType = 4;
							MaxAbusValue = 3;
						}
					}
					else {
						// V,A1,A2,E2
						if (abusEPres[1] == 1) {
							abusSel = abusSel_V_A1_A2_E2;
							srcType = 5;
							MaxAbusValue = 3;
						}
						// V,A1,A2
						else {
							abusSel = abusSel_V_A1_A2;
							srcType = 3;
							MaxAbusValue = 2;
						}
					}
				}
				else {
					// V,A1,E1,A2,E2
					if (abusEPres[0] == 1) {
						abusSel = abusSel_V_A1_E1_A2_E2;
						srcType = 6;
						MaxAbusValue = 4;
					}
					// V,A1,A2,E2
					else {
						abusSel = abusSel_V_A1_A2_E2;
						srcType = 5;
						MaxAbusValue = 3;
					}
				}
			}
			// V,A1,E1,A2,E2
			else {
				abusSel = abusSel_V_A1_E1_A2_E2;
				srcType = 6;
				MaxAbusValue = 4;
			}
		}

		MTParameter param;
		MTChoiceInfo chInfo;
		// fill in choices

		for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS_I_HD.length; i++) {
			param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i]);
			chInfo = (MTChoiceInfo) param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);

			// A shorter choice list can leave a stored selection past its end; it is reset to 0
			// and published.
			if (mix_aBus_HD[i] >= chInfo.choices.length) {
				mix_aBus_HD[i] = 0;
				mix_aBus_HD_S[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
			}

			param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i]);
			chInfo = (MTChoiceInfo) param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);

			if (mix_bBus_HD[i] >= chInfo.choices.length) {
				mix_bBus_HD[i] = 0;
				mix_bBus_HD_S[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
			}

			param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i]);
			chInfo = (MTChoiceInfo) param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i], param);

			if (mix_aBus_SD[i] >= chInfo.choices.length) {
				mix_aBus_SD[i] = 0;
				mix_aBus_SD_S[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_SD[i], ServiceConstants.IntegerParams[0]);
			}

			param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i]);
			chInfo = (MTChoiceInfo) param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i], param);

			if (mix_bBus_SD[i] >= chInfo.choices.length) {
				mix_bBus_SD[i] = 0;
				mix_bBus_SD_S[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_SD[i], ServiceConstants.IntegerParams[0]);
			}

		}
		// Re-decodes every routing so stored channels are reinterpreted under the new srcType.
		refreshSrcChannel();

		return true;
	}

	private void refreshSrcChannel() {

		if (pagesReady) {

			// Pages 16..23 carry HD routing and 24..31 SD, two outputs per page: page 17 holds
			// outputs 2 and 3.
			for (int i = 0, page = 16; i < 16; i += 2, page++) {
				// HD
				checkSrcChannel_A_HD(i, pageBuf[page], 24, 26);
				checkSrcChannel_B_HD(i, pageBuf[page], 30, 47);
				checkSrcChannel_A_HD(i + 1, pageBuf[page], 53, 55);
				checkSrcChannel_B_HD(i + 1, pageBuf[page], 59, 61);
			}

			for (int i = 0, page = 24; i < 16; i += 2, page++) {
				// SD
				checkSrcChannel_A_SD(i, pageBuf[page], 24, 26);
				checkSrcChannel_B_SD(i, pageBuf[page], 30, 47);
				checkSrcChannel_A_SD(i + 1, pageBuf[page], 53, 55);
				checkSrcChannel_B_SD(i + 1, pageBuf[page], 59, 61);
			}
		}

	}

	protected void checkCardSystemStatus() {
		// Status is 0 only when the presence bits match the system: 0 needs neither bus, 1 only
		// A1, 2 both. System 3 or unset -1 is always 1.
		int newVal = 0;
		// V
		if (cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0) {
			newVal = 0;
		}
		// V,A1
		else if (cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0) {
			newVal = 0;
		}
		// V,A1,A2
		else if (cardSystem == 2 && abusPres[0] == 1 && abusPres[1] == 1) {
			newVal = 0;
		}
		// ALL others are errors
		else {
			newVal = 1;
		}

		// The alarm fires only on a status change.
		if (cardSystemStatus != newVal) {
			cardSystemStatus = newVal;
			addSST("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);

			// Dispatch Alarm
			dispatchAlarm(logID_CardSystem, cardSystemStatus);
		}
	}

	public Object getGenInt_Abus_E(java.lang.Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// lsb 41 is E1; any other lsb is taken as E2.
			abusEPres[(pi.lsb == 41 ? 0 : 1)] = val;

			ret = ServiceConstants.IntegerParams[val];
			// Presence changes which choice list applies, so the lists are rebuilt even if
			// cardSystem is unchanged.
			checkCardSystem(true);
			if (pi.lsb == 41) {
				// The alarm value is inverted: an absent source (0) dispatches 1.
				dispatchAlarm(logID_e1Presence, (val == 0 ? 1 : 0));
			} else {
				dispatchAlarm(logID_e2Presence, (val == 0 ? 1 : 0));
			}
		} catch (ParameterException ex) {
			log.error("getGenInt_Abus_E", ex);
		}

		return ret;
	}


	public Object getAfdMode(java.lang.Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = ServiceConstants.IntegerParams[val];
			// afdMode must be stored before the dependency and alarm checks read it.
			afdMode = val;

			checkAFDDep();
			checkAFDAlarm();
		} catch (ParameterException ex) {
			log.error("getAfdMode", ex);
		}

		return ret;
	}

	protected void checkAFDDep() {
		// Value is enabled for modes 2 and up, KeepLast only for mode 2.
		changeParam("dAFDValue_INFO", afdMode >= 2, null);
		changeParam("dAFDKeepLast_INFO", afdMode == 2, null);
	}

	// Out
	public Object getOutHD(java.lang.Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			hdOut_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = new MTParameter(new Integer(hdOut_val), 1, true, 2);
			hdOut_Modified = true;

			// Check Alarm.
			updateHDOutAlarm();
		} catch (ParameterException ex) {
			log.error("getOutHD", ex);
		}
		return ret;
	}

	protected void checkExtraProcData(int pageID, byte[] data) {
		// Pages 8..15 map to pairs 0..7; page 11 gives pair 3, channels 6 and 7.
		pageID -= 8;
		int[] idx = { (pageID * 2), (pageID * 2) + 1 };

		int val = DataParser.getValueFromBitStream(data, 23, 1);
		if (pcm_val[pageID] != val) {
			pcm_val[pageID] = val;
			addSST(AUDIO_PCM_KEYS[pageID], ServiceConstants.IntegerParams[val]);
			// A PCM bit of 0 passes active=true for mute, phase and level on both channels.
			processPcm(idx[0], idx[1], (val == 0 ? true : false));
		}

		val = DataParser.getValueFromBitStream(data, 26, 1);
		if (audOvld_val[idx[0]] != val) {
			audOvld_val[idx[0]] = val;
			checkOverload(idx[0]);
		}

		val = DataParser.getValueFromBitStream(data, 29, 1);
		if (audOvld_val[idx[1]] != val) {
			audOvld_val[idx[1]] = val;
			checkOverload(idx[1]);
		}

	}

	private void processPcm(int chL, int chR, boolean active) {
		// Mute values
		changeParam(AUDIO_MUTE_KEYS_I[chL], active, null);
		changeParam(AUDIO_MUTE_KEYS_I[chR], active, null);
		changeParam(AUDIO_PHASE_KEYS_I[chL], active, null);
		changeParam(AUDIO_PHASE_KEYS_I[chR], active, null);
		changeParam(AUDIO_LVL_KEYS_I[chL], active, null);
		changeParam(AUDIO_LVL_KEYS_I[chR], active, null);
	}

	// =========================================================================
	// Val methods
	// =========================================================================
	protected boolean isPcmLock(int idx) {
		return (pcm_val[idx] == 1);
	}

	protected void checkOverload(int ch) {
		int tmp = 0;
		int log = -2;

		// Detected and silent gives 1 (no overload) or 2 (overload); detected but not silent gives
		// 0 with log 0; not detected gives 0 with log -1.
		if (audDet_val[ch] == 1) {
			if (audSil_val[ch] == 1) {

				tmp = (audOvld_val[ch] == 0 ? 1 : 2);
				log = (tmp == 1 ? 0 : 1);
			} else {
				log = 0;
			}
		} else {
			log = -1;
		}

		// The status is published only on change, but the alarm is dispatched on every call.
		if (audOvld_status[ch] != tmp) {
			audOvld_status[ch] = tmp;
			addSST(IC_StringKeys.AUD_OVLD[ch], ServiceConstants.IntegerParams[tmp]);
		}

		dispatchAlarm(logID_AudOverload[ch], log);
	}

	// =========================================================================
	// HD Audio Mix Routing
	// =========================================================================
	private int getMixAbus(String type, int oldVal) {
		// MAX_VALUE is the no-change sentinel tested by the caller.
		int ret = Integer.MAX_VALUE;
		if (abusPres[0] == 1) {
			if (abusPres[1] == 1) {
				if (abusEPres[0] == 1) {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue);
				} else {
					if (abusEPres[1] == 1) {
						// {2} is passed whenever E1 is absent, except when both A1 and A2 are
						// present with no E2.
						ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue, new int[] { 2 });
					}
					else {
						ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue);
					}
				}
			}
			else {
				if (abusEPres[0] == 1) {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue);
				}
				else {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue, new int[] { 2 });
				}
			}
		}
		else {
			ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue, new int[] { 2 });
		}

		return ret;
	}

	private int[] getSrcAndChannel(int srcVal, int chVal) {
		int ch = -1;
		int val = -1;

		// srcType 0 has no case, so ch stays -1 and null is returned.
		switch (srcType) {
			// V,A1
			case 1:
				ch = checkChannel(srcVal, chVal);
				val = srcVal;
				break;
			// V,A1,E1
			case 2:
				ch = checkChannel(srcVal, chVal);
				// E sources are carried as channels 8..15 of the matching A bus. With srcType 6,
				// srcVal 4 and stored channel 11: checkChannel gives 3, val becomes 2, ch becomes
				// 11.
				if (srcVal == 2) {
					val = 1;
					ch += 8;
				} else {
					val = srcVal;
				}
				break;
			// V,A1,A2
			case 3:
				ch = checkChannel(srcVal, chVal);
				val = srcVal;
				break;
			// V,A1,E1,A2
			case 4:
				ch = checkChannel(srcVal, chVal);
				if (srcVal == 2) {
					val = 1;
					ch += 8;
				} else if (srcVal == 3) {
					val = 2;
				} else {
					val = srcVal;
				}
				break;
			// V,A1,A2,E2
			case 5:
				ch = checkChannel(srcVal, chVal);
				if (srcVal == 3) {
					val = 2;
					ch += 8;
				} else {
					val = srcVal;
				}
				break;
			// V,A1,E1,A2,E2
			case 6:
				ch = checkChannel(srcVal, chVal);
				if (srcVal == 2) {
					val = 1;
					ch += 8;
				} else if (srcVal == 3) {
					val = 2;
				} else if (srcVal == 4) {
					val = 2;
					ch += 8;
				} else {
					val = srcVal;
				}
				break;
		}

		if (ch != -1 && val != -1) {
			return new int[] { val, ch };
		}
		return null;
	}

	private int checkChannel(int val, int channel) {
		// if source is not Video
		if (val != 0 && channel > 7) {
			channel -= 8;
		}
		return channel;
	}

	protected void setMixAbusA_HD(int idx, String type, int val, int page, int bit) {
		// When sends come too fast, the last sent (_S) values are the base, since the device may
		// not have reported back yet.
		boolean isTooFast = compMixerSendTime();
		// SET, and systems 0 and 1, use a plain range of 0..MaxAbusValue; other systems go through
		// getMixAbus.
		if (type.equals(SET_S) || cardSystem <= 1) {
			val = DensiteByteParser.getNewIntVal(type, val, (isTooFast ? mix_aBus_HD_S[idx] : mix_aBus_HD[idx]), 0,
				MaxAbusValue);
		} else {
			val = getMixAbus(type, mix_aBus_HD[idx]);
		}

		if (val != Integer.MAX_VALUE) {
			// The shadow is updated even if getSrcAndChannel returns null and nothing is sent.
			mix_aBus_HD_S[idx] = val;
			// get source and channel
			int[] result = getSrcAndChannel(val, (isTooFast ? mix_aCh_HD_S[idx] : mix_aCh_HD[idx]));

			if (result != null) {
				// Shift binds tighter than |, so the 6-bit field is source | channel << 2. Source
				// 2, channel 11 gives 2 | 44 = 0x2E, written to bits bit..bit+5.
				doSet("AUDIOMIX_KEYAbaHD" + idx, SET_S, page, 0, 0x3F, (result[0] | (result[1]) << 2), bit, bit + 5,
					MIX_WEB);
			}
		}

	}

}
