package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_67 extends MTDensiteCardService2 implements
		HCO1821_0066Interface, MTRawDataProducer,
		GenericControlParameterListener, RGBGenericProcampListener,
		MSBRelationInterface, MSBAdapterParent {

	/** Time in ms after a major load during which group masters are recorded directly */
	static int GAP_LOAD_TIME = 3000;

	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;

	/**
	 * Cached audio proc bytes per channel pair, used to build the message
	 */
	private byte[][] audProcBytes = new byte[8][4];
	/**
	 * By default, audio channels are unlocked
	 */
	private int[] lock_val = new int[8];
	/**
	 * Diff between hi/low audio channels levels
	 */
	private int[] diff_val = new int[8];

	/**
	 * One level parameter per audio channel. Channels 2n and 2n+1 share audProcBytes[n].
	 */
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

	/**
	 * Last dynamics message per channel. An entry stays null until that channel has been received.
	 */
	private byte[][] dynaProcBytes = new byte[16][];
	/**
	 * -1 means not yet reported, so the first message from the card always differs and is put into
	 * extras.
	 */
	private int[] dynaProcMode = new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] dynaProcBypass = new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1 };
	private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
	private int[] dynaProcCompAttackTime = new int[] { -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] dynaProcCompRelTime = new int[] { -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
	private int[] dynaProcCompRatio = new int[] { -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
	private int[] dynaProcExpRatio = new int[] { -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
	/**
	 * -1 means the group has no master yet.
	 */
	private int idxMasterGroup1 = -1;
	private int idxMasterGroup2 = -1;
	private long lastMajorLoadTime;

	/**
	 * Callback method to set the overall audio level
	 * 
	 * @param ch
	 *            channel to compute
	 * @param oCh
	 *            the other channel
	 * @param type
	 *            parameter set type
	 * @param val
	 *            target value
	 */
	private void sendLevel(int ch, int oCh, String type, int val) {
		// Any type other than SET goes through checkLockDependent with range 0..216. A result of 0
		// stops here, so nothing is set.
		if (!type.equalsIgnoreCase("SET")) {
			val = checkLockDependent(type, val, 0, param_AP_LVL[ch],
					param_AP_LVL[oCh], 0, 216);
			if (val == 0)
				return;
		}
		param_AP_LVL[ch].setParameterValue(type, val);
	}

	/*******************************************************************
	 * Setters for Generic Control listeners
	 *******************************************************************/
	public void setParameterValue(GenericControlParameterClass source, int val) {
		// Sources are matched by identity. Each branch returns on a hit, so idx stays -1 across
		// the later searches.
		int idx = -1;
		// Audio procs levels
		for (int i = 0; i < param_AP_LVL.length; i++)
			if (param_AP_LVL[i] == source) {
				idx = i;
				break;
			}

		if (idx != -1) {
			setAudioProc_Level(idx, val);
			return;
		}

		// Procamp stuff

		if (hueParameter == source) {
			setHue(val);
			return;
		} else if (gOffsetParameter == source) {
			setOffset(10, val, "vOffsetG");
			return;
		} else if (bOffsetParameter == source) {
			setOffset(11, val, "vOffsetB");
			return;
		} else if (rOffsetParameter == source) {
			setOffset(12, val, "vOffsetR");
			return;
		} else if (gammaCorrParameter == source) {
			setVideoProc(new byte[] { (byte) val }, 13,
					"dGammaCorrection");
			return;
		}

		// Dynamic Proc limiter threshold
		for (int i = 0; i < dynaProcLimiterTh.length; i++) {
			if (dynaProcLimiterTh[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			// The second argument is the byte position read back in _1501: 2 for limiter, 5 for
			// compressor, 7 for expander, 9 for gain. The thresholds are inverted as 20, 60 and 80
			// minus the value.
			setDynaProcChannel(idx, 2, (byte) (20 - val),
					IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
			return;
		}

		// Dynamic Proc compressor threshold
		for (int i = 0; i < dynaProcCompTh.length; i++) {
			if (dynaProcCompTh[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setDynaProcChannel(idx, 5, (byte) (60 - val),
					IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
			return;
		}

		// Dynamic Proc expansor threshold
		for (int i = 0; i < dynaProcExpTh.length; i++) {
			if (dynaProcExpTh[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setDynaProcChannel(idx, 7, (byte) (80 - val),
					IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);
			return;
		}

		// Dynamic Proc gain
		for (int i = 0; i < dynaProcDynaGain.length; i++) {
			if (dynaProcDynaGain[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setDynaProcChannel(idx, 9, (byte) val,
					IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
			return;
		}
	}

	/**
	 * Sets the level of one audio channel. When its pair is locked, the other
	 * channel follows, keeping the level difference, and is clamped to 0..216.
	 * 
	 * @param ch
	 *            audio channel index
	 * @param val
	 *            value to set
	 */
	private void setAudioProc_Level(int ch, int val) {
		// In a locked pair the even channel is byte 0 and the odd channel is byte 2, with diff_val
		// = even - odd.
		if (ch != -1) {
			int pair = ch / 2;
			if (lock_val[pair] == 1) {
				int oVal = 0;
				if (ch % 2 == 0) {
					oVal = val - diff_val[pair];

					if (oVal > 216) {
						oVal = 216;
						val = oVal + diff_val[pair];
					}
					// Example with diff 10: setting the even channel to 5 gives an odd channel of
					// -5. That is raised to 0 and the even channel moves to 10.
					if (oVal < 0) {
						oVal = 0;
						val = oVal + diff_val[pair];
					}
					audProcBytes[pair][0] = (byte) val;
					audProcBytes[pair][2] = (byte) oVal;
				} else {
					oVal = val + diff_val[pair];

					// Example with diff 10: setting the odd channel to 210 would put the even
					// channel at 220. It is clamped to 216, and the odd channel is pulled back to
					// 206.
					if (oVal > 216) {
						oVal = 216;
						val = oVal - diff_val[pair];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal - diff_val[pair];
					}

					audProcBytes[pair][2] = (byte) val;
					audProcBytes[pair][0] = (byte) oVal;
				}
			} else {
				// only 'this' channel set
				if (ch % 2 == 0)
					audProcBytes[pair][0] = (byte) val;
				else
					audProcBytes[pair][2] = (byte) val;
			}
			// Both levels of the pair go out in one command, keyed by the channel that was set.
			sendAudProcCommand(pair, AUDIO_LVL_KEYS[ch]);
		}
	}

	/**
	 * Parses one dynamics message for a single channel. msg[0] is the channel 0..15, and bytes
	 * 1..9 hold its settings. Always returns true, even when the channel is out of range.
	 */
	private boolean _1501(byte[] msg, HashMap extras,
			boolean cardMessage) {
		// An out-of-range channel would index past the 16-entry arrays.
		if (msg[0] < 0 || msg[0] > 0x0f)
			return true;

		// Taken once, before any recursion, so nested calls use the same window test.
		long timeGap = System.currentTimeMillis() - lastMajorLoadTime;
		dynaProcBytes[msg[0]] = msg;
		// The low two bits are the mode: 2 is group 1, 3 is group 2, and 1 is the pair link.
		int val = msg[1] & 0x03;
		boolean modeModified = false;
		if (dynaProcMode[msg[0]] != val) {
			dynaProcMode[msg[0]] = val;
			modeModified = true;
			extras.put(IC_StringKeys.AUD_DYN_PROC_MODE[msg[0]],
					ServiceConstants.IntegerParams[val]);
			// check for master groups
			if (!allDataReady || timeGap < GAP_LOAD_TIME) {
				if (val == 2)
					idxMasterGroup1 = msg[0];
				if (val == 3)
					idxMasterGroup2 = msg[0];
			}
		}
		// bit 7 holds the bypass flag
		val = ((msg[1] & 0x80) == 0) ? 0 : 1;
		if (dynaProcBypass[msg[0]] != val) {
			dynaProcBypass[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_BYPASS[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}

		// The card stores 20 minus the threshold, and setParameterValue writes 20 - val. For
		// example, a threshold of 5 is sent as 15 and read back as 20 - 15 = 5.
		val = dynaProcLimiterTh[msg[0]].getParameterValue(20 - msg[2]);
		if (val != Integer.MAX_VALUE) {
			extras.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		val = msg[3] & 0x03;
		if (dynaProcCompAttackTime[msg[0]] != val) {
			dynaProcCompAttackTime[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		val = msg[4] & 0x03;
		if (dynaProcCompRelTime[msg[0]] != val) {
			dynaProcCompRelTime[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		// Inverse of the 60 - val write. A stored byte of 10 reads as 50.
		val = checkRange(60 - msg[5], 0, 60);
		val = dynaProcCompTh[msg[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			extras.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(msg[6], 0, 8);
		if (dynaProcCompRatio[msg[0]] != val) {
			dynaProcCompRatio[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(80 - msg[7], 0, 80);
		val = dynaProcExpTh[msg[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			extras.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[8], 0, 8);
		if (dynaProcExpRatio[msg[0]] != val) {
			dynaProcExpRatio[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}

		val = dynaProcDynaGain[msg[0]].getParameterValue(msg[9]);
		// The extra val >= 0 check stops a negative value from indexing IntegerParams.
		if (val != Integer.MAX_VALUE && val >= 0)
			extras.put(IC_StringKeys.AUD_DYN_PROC_GAIN[msg[0]],
					ServiceConstants.IntegerParams[val]);

		// Put on every parsed message, whether or not any setting changed.
		extras.put("dAudioLimiterUpdate", ServiceConstants.IntegerParams[1]);

		// avoid looping messages for groups setting/initializing
		if (cardMessage && allDataReady && timeGap > GAP_LOAD_TIME) {
			if (dynaProcMode[msg[0]] == 0) {
				// one of the modes just changed so update its pair
				int otherIndex = (msg[0] % 2 == 0) ? msg[0] + 1 : msg[0] - 1;
				if (dynaProcMode[otherIndex] == 1) {
					// The caller's array is reused for the paired channel, so after this msg[0] no
					// longer names the original channel.
					msg[0] = (byte) otherIndex;
					_1501(msg, extras, false);
				}
				checkForGrpIndex();
			} else if (dynaProcMode[msg[0]] == 1) {
				// one of the modes just changed so update its pair
				int otherIndex = (msg[0] % 2 == 0) ? msg[0] + 1 : msg[0] - 1;
				msg[0] = (byte) otherIndex;
				_1501(msg, extras, false);
				checkForGrpIndex();
			} // group 1 mode
			else if (dynaProcMode[msg[0]] == 2) {
				if (modeModified) {
					// channel is assuming group 1: need to check if LINK was
					// changed
					int otherIndex = (msg[0] % 2 == 0) ? msg[0] + 1 : msg[0] - 1;
					if (dynaProcMode[otherIndex] == 1) {
						// clear the link mode bits of the paired channel
						dynaProcBytes[otherIndex][1] &= 0xfc;
						_1501(dynaProcBytes[otherIndex], extras,
								false);
					}
					if (idxMasterGroup1 == -1) {
						idxMasterGroup1 = msg[0];
					} else {
						// copy the group master settings to this channel
						System.arraycopy(dynaProcBytes[idxMasterGroup1], 1,
								dynaProcBytes[msg[0]], 1, msg.length - 1);
						_1501(dynaProcBytes[msg[0]], extras,
								false);
					}
					// Joining group 1 takes this channel out of mode 3, so the group 2 master is
					// dropped if it was this channel.
					checkForGrp2Index();
				} else {
					// it is not channel that has just changed but card is
					// populating master group - controls need populating
					for (int i = 0; i < 16; i++) {
						if (dynaProcMode[i] == 2) {
							msg[0] = (byte) i;
							_1501(msg, extras, false);
						}
					}
				}
			} // group 2 mode
			else if (dynaProcMode[msg[0]] == 3) {
				if (modeModified) {
					// channel is assuming group 2: need to check if LINK was
					// changed
					int otherIndex = (msg[0] % 2 == 0) ? msg[0] + 1 : msg[0] - 1;
					if (dynaProcMode[otherIndex] == 1) {
						// clear the link mode bits of the paired channel
						dynaProcBytes[otherIndex][1] &= 0xfc;
						_1501(dynaProcBytes[otherIndex], extras,
								false);
					}
					if (idxMasterGroup2 == -1) {
						idxMasterGroup2 = msg[0];
					} else {
						// copy the group master settings to this channel
						System.arraycopy(dynaProcBytes[idxMasterGroup2], 1,
								dynaProcBytes[msg[0]], 1, msg.length - 1);
						_1501(dynaProcBytes[msg[0]], extras,
								false);
					}

					checkForGrp1Index();
				} else {
					// it is not channel that has just changed but card is
					// populating master group - controls need populating
					for (int i = 0; i < 16; i++) {
						if (dynaProcMode[i] == 3) {
							msg[0] = (byte) i;
							_1501(msg, extras, false);
						}
					}
				}
			}
			// If a group has lost its master, the highest-index channel still in that mode takes
			// over.
			if (idxMasterGroup1 == -1)
				for (int i = 0; i < 16; i++)
					if (dynaProcMode[i] == 2)
						idxMasterGroup1 = i;
			if (idxMasterGroup2 == -1)
				for (int i = 0; i < 16; i++)
					if (dynaProcMode[i] == 3)
						idxMasterGroup2 = i;
		}
		return true;
	}

	private void checkForGrpIndex() {
		checkForGrp1Index();
		checkForGrp2Index();
	}

	/**
	 * Keeps idxMasterGroup1 only while that channel is still in mode 2, otherwise resets it to -1.
	 */
	private void checkForGrp1Index() {
		for (int i = 0; i < 16; i++) {
			if (dynaProcMode[i] == 2 && idxMasterGroup1 == i)
				return;
		}
		idxMasterGroup1 = -1;
	}

	private void checkForGrp2Index() {
		for (int i = 0; i < 16; i++) {
			if (dynaProcMode[i] == 3 && idxMasterGroup2 == i)
				return;
		}
		idxMasterGroup2 = -1;
	}

	/**
	 * Opens a GAP_LOAD_TIME window in which group masters are recorded rather than propagated.
	 */
	private void initMajorLoad() {
		lastMajorLoadTime = System.currentTimeMillis();
	}

	public void setDynProcMode_0(String type, Object val) {
		setDynProcMode(0, type, val);
	}

	public void setDynProcMode_1(String type, Object val) {
		setDynProcMode(1, type, val);
	}

	public void setDynProcMode_2(String type, Object val) {
		setDynProcMode(2, type, val);
	}

	public void setDynProcMode_3(String type, Object val) {
		setDynProcMode(3, type, val);
	}

	public void setDynProcMode_4(String type, Object val) {
		setDynProcMode(4, type, val);
	}

	public void setDynProcMode_5(String type, Object val) {
		setDynProcMode(5, type, val);
	}

	public void setDynProcMode_6(String type, Object val) {
		setDynProcMode(6, type, val);
	}

	public void setDynProcMode_7(String type, Object val) {
		setDynProcMode(7, type, val);
	}

	public void setDynProcMode_8(String type, Object val) {
		setDynProcMode(8, type, val);
	}

	public void setDynProcMode_9(String type, Object val) {
		setDynProcMode(9, type, val);
	}

	public void setDynProcMode_10(String type, Object val) {
		setDynProcMode(10, type, val);
	}

	public void setDynProcMode_11(String type, Object val) {
		setDynProcMode(11, type, val);
	}

	public void setDynProcMode_12(String type, Object val) {
		setDynProcMode(12, type, val);
	}

	public void setDynProcMode_13(String type, Object val) {
		setDynProcMode(13, type, val);
	}

	public void setDynProcMode_14(String type, Object val) {
		setDynProcMode(14, type, val);
	}

	public void setDynProcMode_15(String type, Object val) {
		setDynProcMode(15, type, val);
	}

	private void setDynProcMode(int ch, String type, Object val) {
		// Integer.MAX_VALUE is treated as nothing to send.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				dynaProcMode[ch], 0, 3);
		if (v == Integer.MAX_VALUE)
			return;
		// Byte 1 packs bypass in bit 7 and mode in bits 0..1. Bypass 1 with mode 2 gives 0x82.
		setDynaProcChannel(ch, 1, (byte) ((dynaProcBypass[ch] << 7) | v),
				IC_StringKeys.AUD_DYN_PROC_MODE[ch]);
	}

	public void setDynProcBypass_0(String type, Object val) {
		setDynProcBypass(0, type, val);
	}

	public void setDynProcBypass_1(String type, Object val) {
		setDynProcBypass(1, type, val);
	}

	public void setDynProcBypass_2(String type, Object val) {
		setDynProcBypass(2, type, val);
	}

	public void setDynProcBypass_3(String type, Object val) {
		setDynProcBypass(3, type, val);
	}

	public void setDynProcBypass_4(String type, Object val) {
		setDynProcBypass(4, type, val);
	}

	public void setDynProcBypass_5(String type, Object val) {
		setDynProcBypass(5, type, val);
	}

	public void setDynProcBypass_6(String type, Object val) {
		setDynProcBypass(6, type, val);
	}

	public void setDynProcBypass_7(String type, Object val) {
		setDynProcBypass(7, type, val);
	}

	public void setDynProcBypass_8(String type, Object val) {
		setDynProcBypass(8, type, val);
	}

	public void setDynProcBypass_9(String type, Object val) {
		setDynProcBypass(9, type, val);
	}

	public void setDynProcBypass_10(String type, Object val) {
		setDynProcBypass(10, type, val);
	}

	public void setDynProcBypass_11(String type, Object val) {
		setDynProcBypass(11, type, val);
	}

	public void setDynProcBypass_12(String type, Object val) {
		setDynProcBypass(12, type, val);
	}

	public void setDynProcBypass_13(String type, Object val) {
		setDynProcBypass(13, type, val);
	}

	public void setDynProcBypass_14(String type, Object val) {
		setDynProcBypass(14, type, val);
	}

	public void setDynProcBypass_15(String type, Object val) {
		setDynProcBypass(15, type, val);
	}

	private void setDynProcBypass(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				dynaProcBypass[ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		// Same packing as the mode setter, so the cached mode is resent alongside the new bypass
		// bit.
		setDynaProcChannel(ch, 1, (byte) ((v << 7) | dynaProcMode[ch]),
				IC_StringKeys.AUD_DYN_PROC_BYPASS[ch]);
	}

	public void setDynProcLimiterTh_0(String type, Object val) {
		dynaProcLimiterTh[0].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_1(String type, Object val) {
		dynaProcLimiterTh[1].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_2(String type, Object val) {
		dynaProcLimiterTh[2].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_3(String type, Object val) {
		dynaProcLimiterTh[3].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_4(String type, Object val) {
		dynaProcLimiterTh[4].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_5(String type, Object val) {
		dynaProcLimiterTh[5].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_6(String type, Object val) {
		dynaProcLimiterTh[6].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_7(String type, Object val) {
		dynaProcLimiterTh[7].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_8(String type, Object val) {
		dynaProcLimiterTh[8].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_9(String type, Object val) {
		dynaProcLimiterTh[9].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_10(String type, Object val) {
		dynaProcLimiterTh[10].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_11(String type, Object val) {
		dynaProcLimiterTh[11].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_12(String type, Object val) {
		dynaProcLimiterTh[12].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_13(String type, Object val) {
		dynaProcLimiterTh[13].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_14(String type, Object val) {
		dynaProcLimiterTh[14].setParameterValue(type, (Integer) val);
	}

	public void setDynProcLimiterTh_15(String type, Object val) {
		dynaProcLimiterTh[15].setParameterValue(type, (Integer) val);
	}

	public void setDynProcCompAttackTime_0(String type, Object val) {
		setDynProcCompAttackTime(0, type, val);
	}

}
