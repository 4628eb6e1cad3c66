package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

// Handlers that apply incoming device messages to the parameter map: timing, reference,
// thumbnail and line grabber data, audio routing and test state, and the related status updates.
public class MTDensiteService_46
	extends MTDensiteCardService2
	implements 
		DEC1001_0046Interface,
		LumaChromaProcampListener, 
		GenericControlParameterListener,
		MSBRelationInterface, 
		Thumbnail_LineGrabber_Param_Listener,
		MillisCountTimerClient,
		MTRawDataProducer {

	
	private int refInUse = -1;
	/**
	 * Starts at -2 so the limit checks take the external-reference branch until a real value
	 * arrives; -1 selects the URS branch.
	 */
	private int extRef = -2;
	private int ursRef_presence = -1;

	private int inputFormat = -1;
	private int inFormat_hard = -2;

	private boolean in525;

	private int test_val = -1;
	private byte[] timingBytes = new byte[5];
	private int frameDelay_val = -1;
	private int refOrigin_val = -1;
	private int ursFormat_val = -1;
	private int freezeMode_val = -1;
	private int[] grp_embed = {-1, -1};
	private int[] audTest = {-1, -1, -1, -1};
	private int outFormat = -1;


	private int opMode = -1;

	private GenericControlParameterClass hTimingParameter;
	private GenericControlParameterClass vTimingParameter;

	private int fsOption_val = -1;
	private int msbStatus = -1;

	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);

	int[] mix_mode = {-1, -1, -1, -1, -1, -1, -1, -1};

	private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
	private int globalTest;
	
	private int srcSelType = 2;
	private int vtiming = -1;
	private int serviceVersion = -1;
	private int minDelayMin = -1;
	/**
	 * Starts at 0, so vVTiming is published without offset until updateVTimingI has run.
	 */
	private int minDelayVTiming = 0;

	private HashMap dataToSave = new HashMap();

	/**
	 * Needs at least five message bytes; each field is only published when it converts to a value
	 * other than Integer.MAX_VALUE.
	 */
	private boolean _1119(MTDensiteCommand message, HashMap pvector) {
		// timingBytes[0] = framedelay, [1-2] = vtiming, [3-4] = htiming
		int tmp = 0;
		timingBytes[0] = message.message[0];
		timingBytes[1] = message.message[1];
		timingBytes[2] = message.message[2];
		timingBytes[3] = message.message[3];
		timingBytes[4] = message.message[4];

		boolean update_h = false, update_v = false;

		if (frameDelay_val != (int) timingBytes[0]) {
			// Only a change into or out of zero frame delay affects the minimum-delay choice, so
			// only that flags both H and V limit refreshes.
			if (((frameDelay_val == 0) && (timingBytes[0] != 0)) || ((frameDelay_val != 0) && (timingBytes[0] == 0))) {
				update_h = true;
				update_v = true;
			}
			frameDelay_val = (int) timingBytes[0];
			// Stored and published values are capped at 2. The zero test above runs on the raw
			// byte.
			if (frameDelay_val > 2) { // frame delay is limited to 2
				frameDelay_val = 2;
			}
			pvector.put("vFrameDelayTiming", new MTParameter(new Integer(frameDelay_val), 1, true, 1));
		}

		// The thresholds here match the minimum-delay choice in updateHTimingI: 1 for formats 13
		// and 17, 2 for all others. Crossing one changes the H limits, so an H refresh is flagged.
		// A first value (vtiming still -1) always flags one.
		tmp = getVTiming();
		if (tmp != Integer.MAX_VALUE) {
			if ((inputFormat == 13 || inputFormat == 17)) {
				if ((vtiming == 1) && (tmp != 1)) {
					update_h = true;
				} else if ((vtiming != 1) && (tmp == 1)) {
					update_h = true;
				} else if (vtiming == -1) {
					update_h = true;
				}
			} else {
				if ((vtiming == 2) && (tmp != 2)) {
					update_h = true;
				} else if ((vtiming != 2) && (tmp == 2)) {
					update_h = true;
				} else if (vtiming == -1) { // first run
					update_h = true;
				}
			}
			vtiming = tmp;
			// The published value is offset by minDelayVTiming, which only updateVTimingI sets.
			pvector.put("vVTiming", new MTParameter(new Integer(tmp - minDelayVTiming), 1, true, 1));
		}

		tmp = getHTiming();
		if (tmp != Integer.MAX_VALUE) {
			pvector.put("vHTiming", new MTParameter(new Integer(tmp), 1, true, 1));
		}

		if ((serviceVersion >= 2) && update_v) {
			updateVTimingI(pvector);
		}

		if (update_h && (refInUse > 3)) {
			updateHTimingI(pvector);
		}

		return true;
	}

	private int getHTiming() {
		// The stored device value is shifted down by the current minimum before conversion. Any
		// change to minDelayMin must therefore be followed by re-publishing vHTiming.
		return hTimingParameter.getParameterValue(this.getVal(timingBytes[3], timingBytes[4]) - minDelayMin);
	}

	private void updateHTimingI(HashMap pvector) {

		// Do nothing until both fsOption_val and msbStatus have been received; both start at -1.
		if (fsOption_val == -1 || msbStatus == -1) {
			return;
		}

		MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
		MTSliderInfo info = (MTSliderInfo) param.getValue();

		boolean sendIt = false;
		boolean flag = false;

		if (serviceVersion >= 2) {

			// The flag is true only when minimum delay can apply. For origin 0, that needs extRef
			// -1, ursRef_presence 0 and inFormat_hard not 12. Any other origin needs an origin of
			// 3 or more.
			if (refOrigin_val == 0) {
				//using extern
				if (extRef != -1) {
					flag = false;
				} else {
					//using URS
					if (ursRef_presence != 0) {
						flag = false;
					} else {
						//check internal ref template
						if (inFormat_hard != 12) {
							flag = true;
						} else {
							flag = false;
						}
					}
				}
			} else {
				//verify RefOrigin
				flag = (refOrigin_val >= 3);
			}
		}

		// fsOption 0 always forces minimum delay and disables all three timing controls.
		if (fsOption_val == 0) {
			sendIt = processMinimumDelay(info);
			setTimingEnabled(false, pvector);
		} else {
			if (serviceVersion >= 2) {
				if (!flag) {
					sendIt = processFullDelay(info);
					setTimingEnabled(true, pvector);

				} else {

					// Before any V timing has arrived, the limits and enable state are left as
					// they are.
					if (vtiming != -1) {
						if ((inputFormat == 13 || inputFormat == 17)) {
							if (vtiming <= 1 && frameDelay_val == 0) {
								sendIt = processMinimumDelay(info);
							} else {
								sendIt = processFullDelay(info);
							}
						} else {
							if (vtiming <= 2 && frameDelay_val == 0) {
								sendIt = processMinimumDelay(info);
							} else {
								sendIt = processFullDelay(info);
							}
						}
						setTimingEnabled(true, pvector);
					}
				}

			} else {
				if (refInUse <= 3) {
					sendIt = processFullDelay(info);
					setTimingEnabled(true, pvector);
				} else if (vtiming != -1) {
					if ((inputFormat == 13 || inputFormat == 17)) {
						if (vtiming <= 1 && frameDelay_val == 0) {
							sendIt = processMinimumDelay(info);
						} else {
							sendIt = processFullDelay(info);
						}
					} else {
						if (vtiming <= 2 && frameDelay_val == 0) {
							sendIt = processMinimumDelay(info);
						} else {
							sendIt = processFullDelay(info);
						}
					}
					setTimingEnabled(true, pvector);
				}
			}

		}

		int max = (in525) ? 1715 : 1727;
		int paramMax = (in525) ? 1715 : 1727;
		// Resend the limits when the max differs or the min moved. vHTiming is then re-read
		// because getHTiming depends on the new minDelayMin.
		if ((hTimingParameter.getMax() != paramMax) || sendIt) {
			hTimingParameter.setMax(paramMax);
			// The slider range is in units of 27 counts, e.g. 1727 / 27 is about 63.96.
			info.max = max / (double) 27;
			pvector.put("vHTiming_INFO", param);
			int tmp = getHTiming();
			if (tmp != Integer.MAX_VALUE) {
				pvector.put("vHTiming", new MTParameter(new Integer(tmp), 1, true, 1));
			}
		}

	}

	/**
	 * Returns true only when the minimum actually changes, which tells the caller to resend the
	 * slider info. Format 13 gives 1308 / 27, about 48.44; the default gives 1242 / 27 = 46.
	 */
	private boolean processMinimumDelay(MTSliderInfo info) {
		int min;

		if ((inputFormat == 13 || inputFormat == 17)) {
			min = 1308;
		} else if (inputFormat == 15) {
			min = 1293;
		} else {
			// 522 + 10 * 72 = 1242
			min = 522 + 10 * 72;
		}

		if (minDelayMin != min) {
			minDelayMin = min;
			info.min = min / (double) 27;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Full delay always drops the minimum to 0. It returns true only if it was not 0 already.
	 */
	private boolean processFullDelay(MTSliderInfo info) {
		if (minDelayMin != 0) {
			minDelayMin = 0;
			info.min = 0;
			return true;
		} else {
			return false;
		}
	}

	private void setTimingEnabled(boolean b, HashMap pvector) {
		changeParamInfo(pvector, "vHTiming_INFO", b, null);
		changeParamInfo(pvector, "vFrameDelayTiming_INFO", b, null);
		changeParamInfo(pvector, "vVTiming_INFO", b, null);

	}

	private int getVTiming() {
		return vTimingParameter.getParameterValue(this.getVal(timingBytes[1], timingBytes[2]));
	}

	private void updateVTimingI(HashMap pvector) {


		MTParameter param = (MTParameter) parameters.get("vVTiming_INFO");
		MTSliderInfo info = (MTSliderInfo) param.getValue();

		int max = (in525) ? 0x20c : 0x270;
		boolean flag = false;

		// Below version 2 only the max is set; the min and minDelayVTiming keep their current
		// values.
		if (serviceVersion < 2) {

			vTimingParameter.setMax(max);
			info.max = max;
			pvector.put("vVTiming_INFO", param);
			return;
		}

		if (serviceVersion >= 2) {

			int min = 0;

			if (refOrigin_val == 0) {
				//using extern
				if (extRef != -1) {
					flag = false;
				} else {
					//using URS
					if (ursRef_presence != 0) {
						flag = false;
					} else {
						//check internal ref template
						if (inFormat_hard != 12) {
							flag = true;
						} else {
							flag = false;
						}
					}
				}
			} else {
				//verify RefOrigin
				flag = (refOrigin_val >= 3);
			}

			if (flag) {

				if ((frameDelay_val == 0)) {

					// The minimum V timing uses the same split as the H thresholds: 1 for 0x0D and
					// 0x11, 2 for 0x0E, 0x0F, 0x10 and 0x12, and 0 otherwise.
					switch (inputFormat) {
						case 0x0E:
						case 0x0F:
						case 0x10:
						case 0x12: {
							min = 2;
							break;
						}
						case 0x0D:
						case 0x11: {
							min = 1;
							break;
						}
						default: {
							min = 0;
							break;
						}
					}

				}
			}


			minDelayVTiming = min;
			int tmp = getVal(timingBytes[1], timingBytes[2]);
			tmp -= minDelayVTiming;
			if (tmp != Integer.MAX_VALUE) {
				pvector.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
			}
			// The nominal value follows the minimum so the slider default stays inside the range.
			if (info.max != max || info.min != min) {
				vTimingParameter.setMin(min);
				vTimingParameter.setMax(max);
				info.min = min;
				info.max = max;
				info.nominal = min;
				pvector.put("vVTiming_INFO", param);
			}
		}

	}

	private boolean _1125(MTDensiteCommand message, HashMap pvector) {
		int tmp = (int) message.message[0];
		if (tmp != refOrigin_val) {
			refOrigin_val = tmp;
			pvector.put("avRefOrigin", new MTParameter(new Integer(refOrigin_val), 1, true, 1));


			// V limits are updated first, then the reference format, then the H limits. The H
			// limits are only updated from version 2 on.
			updateVTimingI(pvector);
			checkRefFormatChanges(false, pvector);
			if (serviceVersion >= 2) {
				updateHTimingI(pvector);
			}

		}

		return true;
	}

	private boolean _1128(MTDensiteCommand message, HashMap pvector) {
		ursFormat_val = (int) message.message[0];
		pvector.put("dUrsType", new MTParameter(new Integer(ursFormat_val), 1, true, 1));
		checkRefFormatChanges(false, pvector);
		return true;
	}

	private boolean _1122(MTDensiteCommand message, HashMap pvector) {
		freezeMode_val = (int) message.message[0];
		pvector.put("vFrzType", new MTParameter(new Integer(freezeMode_val), 1, true, 1));
		return true;
	}

	private boolean _1001(MTDensiteCommand message, HashMap pvector) {
		boolean isChanged = lgth.getThumbnailMessage(message, pvector);
		if (isChanged) {
			saveThumbnailData();
		}
		return isChanged;
	}

	private void saveThumbnailData() {
		// Saved only once all data is ready. The bytes are sign-extended into Integers.
		if (this.allDataReady) {
			byte[] thumbVals = lgth.getThumbBytes();
			dataToSave.put("vThumb_M", new Integer(thumbVals[0]));
			dataToSave.put("vThumb_F", new Integer(thumbVals[1]));
			dataToSave.put("vThumb_Q", new Integer(thumbVals[2]));
			dataToSave.put("vThumb_R", new Integer(thumbVals[3]));
			this.saveData();
		}
	}





	private boolean _1005(MTDensiteCommand message, HashMap pvector) {
		boolean isChanged = lgth.getLineGrabberMessage(message, pvector);
		if (isChanged) {
			saveLineGrabberData();
		}
		return isChanged;
	}

	private void saveLineGrabberData() {
		if (this.allDataReady) {
			byte[] grabberVals = lgth.getLineGrabberBytes();
			dataToSave.put("lgb0", new Integer(grabberVals[0]));
			dataToSave.put("lgb1", new Integer(grabberVals[1]));
			dataToSave.put("lgb2", new Integer(grabberVals[2]));
			this.saveData();
		}
	}

	private boolean _1144(MTDensiteCommand message, HashMap pvector) {
		// Values above 4 are published as 0.
		int tmp = (message.message[0] > 4) ? 0 : (int) (message.message[0]);
		if (grp_embed[0] != tmp) {
			grp_embed[0] = tmp;
			pvector.put("aGrpToMux1", new MTParameter(new Integer(grp_embed[0]), 1, true, 1));
		}
		tmp = (message.message[1] > 4) ? 0 : (int) (message.message[1]);
		if (grp_embed[1] != tmp) {
			grp_embed[1] = tmp;
			pvector.put("aGrpToMux2", new MTParameter(new Integer(grp_embed[1]), 1, true, 1));
		}
		return true;
	}

	private boolean _114D(MTDensiteCommand message, HashMap pvector) {
		for (int i = 0; i < 4; i++) {
			if (audTest[i] != (int) (message.message[i])) {
				audTest[i] = (int) (message.message[i]);
				pvector.put(AUDIO_TEST_KEYS[i], new MTParameter(new Integer(audTest[i]), 1, true, 1));
				// Each changed channel raises its own alarm; the overall status is recomputed on
				// every message.
				this.dispatchAlarm(log_Test[i], audTest[i]);
			}
		}
		this.processTest(pvector);
		return true;
	}

	private void processTest(HashMap pvector) {
		// Wait until both the video test state and the audio test states are known.
		if (test_val == -1 || audTest[0] == -1)
			return;

		boolean audio = (audTest[0] == 1 || audTest[1] == 1 || audTest[2] == 1 || audTest[3] == 1);
		int tmp;

		// Two-bit status: 2 for test_val 1, plus 1 if any audio test channel is 1, giving 0 to 3.
		// It is used as an index into ServiceConstants.IntegerParams.
		if (test_val == 1) {
			tmp = (audio) ? 3 : 2;
		} else {
			tmp = (audio) ? 1 : 0;
		}

		if (this.globalTest != tmp) {
			this.globalTest = tmp;
			pvector.put("avTestStatus", ServiceConstants.IntegerParams[this.globalTest]);
		}

	}

	private boolean _1161(MTDensiteCommand message, HashMap pvector) {
		if (outFormat != (int) message.message[0]) {
			outFormat = (int) message.message[0];
			pvector.put("vFormatEncoderForced", new MTParameter(new Integer(outFormat), 1, true, 1));
		} else {
			// Returning false reports that nothing changed.
			return false;
		}
		return true;
	}

	private boolean _1164(MTDensiteCommand message, HashMap pvector) {
		if (opMode != (int) (message.message[0])) {
			opMode = (int) (message.message[0]);
			pvector.put("vSourceType", new MTParameter(new Integer(opMode), 1, true, 1));


			MTParameter param = (MTParameter) parameters.get("vFrzType_INFO");
			MTChoiceInfo info = (MTChoiceInfo) param.getValue();

			// Freeze choices 1 and 2 are offered only when fsOption_val is 1 and the source type
			// is not 2.
			info.choices[1].active = (fsOption_val == 1 && opMode != 2);
			info.choices[2].active = (fsOption_val == 1 && opMode != 2);


			pvector.put("vFrzType_INFO", param);

		} else {
			return false;
		}
		return true;
	}

	private void updateMixDependents(int ch, HashMap pvector) {

		// Mode 0 disables everything. Mode 1 enables source A with its level. Mode 2 enables A and
		// B with the summed level. Mode 3 enables A and B with separate levels. Bus selectors also
		// need srcSelType above 0. Any other value, including the initial -1, changes nothing.
		switch (mix_mode[ch]) {

			case 0: {
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_MUTE_MIX_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				break;
			}
			case 1: {
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				break;
			}
			case 2: {
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LEVEL_SUM_KEYS_I[ch], true, null);
				break;
			}
			case 3: {
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LVL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				break;
			}
		}

	}

}
