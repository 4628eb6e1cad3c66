package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_67 extends MTDensiteCardService2 implements
		HCO1821_0066Interface, MTRawDataProducer,
		GenericControlParameterListener, RGBGenericProcampListener, MSBRelationInterface, MSBAdapterParent {
	private int serviceVersion = -1;

	private int csEnabled = -1;

	private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm(
			(byte) 4);

	/**
	 * The array type is ThresholdDurationProbeAlarm[], so storing any other BasicProbeAlarm
	 * subtype throws ArrayStoreException.
	 */
	private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[16];

	private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm(
			(byte) 27, true);

	private int opMode = -1;

	private int singleInputMode = -1;

	/**
	 * Both inputs start disabled, so BasicProbeAlarm reports -1 or -2 until these are set.
	 */
	private boolean[] globalInputEnabled = {false, false};

	private int alarmMode = -1;

	private int[] crcAlarmStatus = {-1, -1};

	/**
	 * Uses counter 0 of the one it registers; each timeout calls checkForProbeParametersReady.
	 */
	class ProbeParametersTimer implements MillisCountTimerClient {
		boolean stopped = false;

		ProbeParametersTimer() {
			MillisCountTimer.register(this, 1);
		}

		public void timeout(int idx) {
			checkForProbeParametersReady();
		}

		void startCount() {
			MillisCountTimer.startCount(this, 0, 1000);
		}

		void stopCount() {
			MillisCountTimer.stopCount(this, 0);
		}

		/**
		 * Safe to call twice; only the first call unregisters.
		 */
		void stop() {
			if (!stopped) {
				MillisCountTimer.unregister(this);
				stopped = true;
			}
		}
	}

	private OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][27];

	private OverallStatusSupportedAlarm[] logsID2 = new OverallStatusSupportedAlarm[6];

	/**
	 * Ignores alarm messages and never changes status, so it never reports a change.
	 */
	class NoMoreUsedProbeAlarm extends GlobalProbeAlarm {
		NoMoreUsedProbeAlarm(byte idxParam) {
			super(idxParam);
		}

		boolean processAlarmMessage(byte in, byte value, Map map) {
			return false;
		}

		boolean processStatus(byte in, int st, Map map) {
			return updateStatus(in, map);
		}

		boolean updateStatus(byte in, Map map) {
			return false;
		}
	}

	class GlobalProbeAlarm extends BasicProbeAlarm {
		boolean disableInASIMode = false;

		GlobalProbeAlarm(byte idxParam) {
			super(idxParam);
		}

		GlobalProbeAlarm(byte idxParam, boolean disableInASIMode) {
			super(idxParam);

			this.disableInASIMode = disableInASIMode;
		}

		boolean processAlarmMessage(byte in, byte value, Map map) {
			// A global alarm keeps one state in slot 0 whatever the input, and its map keys carry
			// no INPUT_PREFIX.
			alarmMsgByte[0] = value;

			boolean ret = false;

			byte tmp = getLevel(value);

			if (level[0] != tmp) {
				level[0] = tmp;

				map.put(HCO1821_0066Interface.PARAMS_LEVEL[idxParam],
						ServiceConstants.IntegerParams[tmp]);

				ret = true;
			}

			tmp = (byte) (((value & (byte) 0x01) == 0) ? 0 : 1);

			if (enabled[0] != tmp) {
				enabled[0] = tmp;

				map.put(HCO1821_0066Interface.PARAMS_E[idxParam],
						ServiceConstants.IntegerParams[tmp]);

				updateStatus((byte) 0, map);

				ret = true;
			}

			tmp = getLed(value);

			if (led[0] != tmp) {
				led[0] = tmp;

				map.put(HCO1821_0066Interface.PARAMS_LED[idxParam],
						ServiceConstants.IntegerParams[tmp]);

				ret = true;
			}

			return ret;
		}

		boolean processStatus(byte in, int st, Map map) {
			hardStatus[0] = st;

			return updateStatus(in, map);
		}

		boolean updateStatus(byte in, Map map) {
			int val;

			// With disableInASIMode and opMode 1 the status is -2 unless the alarm is disabled,
			// whatever the hardware reports.
			if (disableInASIMode && opMode == 1) {
				val = enabled[0] == 0 ? -1
						: -2;
			} else if (enabled[0] == 0) {
				val = -1;
			} else if (hardStatus[0] == 0) {
				val = 0;
			} else {
				val = 1;
			}

			if (status[0] != val) {
				status[0] = val;

				map.put(HCO1821_0066Interface.PARAMS_ST[idxParam],
						ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				dispatchAlarm(logsID2[idxParam - 27], val);

				return true;
			}

			return false;
		}
	}

	class CardFanProbeAlarm extends BasicProbeAlarm {
		CardFanProbeAlarm(byte idxParam) {
			super(idxParam);
		}

		boolean updateStatus(byte in, Map map) {
			int val;

			if (hardStatus[in] == 0) {
				val = 0;
			} else {
				val = 1;
			}

			if (status[in] != val) {
				status[in] = val;

				map.put(HCO1821_0066Interface.PARAMS_ST[idxParam],
						ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				dispatchAlarm(logsID2[idxParam - 27], val);

				return true;
			}

			return false;
		}
	}

	class CarrierDetectProbeAlarm extends DurationProbeAlarm {
		CarrierDetectProbeAlarm(byte idxParam) {
			super(idxParam, true);
		}

		boolean updateStatus(byte in, Map map) {
			int val;

			// serviceVersion starts at -1, so the pre-200 rules apply until the version is known.
			if (serviceVersion < 200) {
				if (hardStatus[in] == 0) {
					val = 0;
				} else {
					val = 1;
				}
			} else {
				if (singleInputMode == 1 && in == 1) {
					val = -2;
				} else if (hardStatus[in] == 0) {
					val = 0;
				} else {
					val = 1;
				}
			}

			if (status[in] != val) {
				status[in] = val;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				return true;
			}

			return false;
		}
	}

	class ThresholdDurationProbeAlarm extends DurationProbeAlarm {
		/**
		 * Starting at Integer.MAX_VALUE makes the first in-range message differ, so it is always
		 * published.
		 */
		int[] threshold = { Integer.MAX_VALUE, Integer.MAX_VALUE };

		int[] minMax;

		int grpDep = -1;

		ThresholdDurationProbeAlarm(byte idxParam, int[] minMax) {
			super(idxParam);

			this.minMax = minMax;
		}

		ThresholdDurationProbeAlarm(byte idxParam, int[] minMax, int grpDep) {
			this(idxParam, minMax);

			this.grpDep = grpDep;
		}

		boolean processThresholdMessage(byte in, byte b1, byte b0, Map map) {
			int tmp = getVal(b1, b0);

			if (tmp >= minMax[0] && tmp <= minMax[1]) {
				if (idxParam == 6) {
					// sent in steps of 0x11, with 0x01 standing for 0
					tmp = tmp == 0x01 ? 0x00 : (tmp / 0x11);

					if (threshold[in] != tmp) {
						threshold[in] = tmp;

						map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_V[idxParam], ServiceConstants.IntegerParams[tmp]);

						return true;
					}
				} else if (idxParam == 5) {
					// The card sends this threshold in tenths, e.g. 0x64 (100) becomes 10;
					// setAlarmThreshold multiplies by 0x0A again.
					tmp /= 0x0A;

					if (threshold[in] != tmp) {
						threshold[in] = tmp;

						map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_V[idxParam], ServiceConstants.IntegerParams[tmp]);

						return true;
					}
				} else {
					if (threshold[in] != tmp) {
						threshold[in] = tmp;

						// threshold keeps the raw card value, but the published value is offset
						// from minMax[0], e.g. raw 5 with minimum 3 publishes 2.
						map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_V[idxParam], ServiceConstants.IntegerParams[tmp - minMax[0]]);

						return true;
					}
				}
			}

			return false;
		}

		byte[] setAlarmThreshold(byte in, int thresh, String type) {
			int val;

			if (idxParam == 6) {
				val = DensiteByteParser.getNewIntVal(type, thresh, threshold[in], 0, 15);

				// A null return means there is nothing to send to the card.
				if (val == Integer.MAX_VALUE) {
					return null;
				}

				// Inverse of the received encoding: 0 goes out as 0x01, any other value as 0x11
				// times it, e.g. 3 becomes 0x33.
				return setBytes(val == 0 ? 0x01 : (0x11 * val));
			}

			if (idxParam == 5) {
				val = DensiteByteParser.getNewIntVal(type, thresh, threshold[in], 0, (minMax[1] - minMax[0]));

				if (val == Integer.MAX_VALUE) {
					return null;
				}

				return setBytes(0x0A * val);
			}

			val = DensiteByteParser.getNewIntVal(type, thresh, threshold[in], 0, (minMax[1] - minMax[0]));

			if (val == Integer.MAX_VALUE) {
				return null;
			}

			return setBytes(val + minMax[0]);
		}

		boolean updateStatus(byte in, Map map) {
			return super.updateStatus(in, map);
		}
	}

	class DurationProbeAlarm extends BasicProbeAlarm {
		int[] duration = { -1, -1 };

		boolean _0Based = false;

		int aesDep = -1;

		DurationProbeAlarm(byte idxParam) {
			super(idxParam);
		}

		DurationProbeAlarm(byte idxParam, boolean _0Based) {
			super(idxParam);

			this._0Based = _0Based;
		}

		DurationProbeAlarm(byte idxParam, boolean _0Based, int aesDep) {
			this(idxParam, _0Based);

			this.aesDep = aesDep;
		}

		boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
			int tmp = getVal(b1, b0);

			// Here the card counts 1..90 and the published value counts 0..89, e.g. 1 becomes 0.
			// Values outside 1..90 pass through unshifted.
			if (_0Based == false) {
				if (tmp >= 1 && tmp <= 90) {
					tmp--;
				}
			} else {
				if (tmp < 0 || tmp > 90) {
					return false;
				}
			}

			if (duration[in] != tmp) {
				duration[in] = tmp;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_D[idxParam], ServiceConstants.IntegerParams[tmp]);

				return true;
			}

			return false;
		}

		byte[] setAlarmDuration(byte in, int d, String type) {
			int val;

			if (_0Based == true) {
				val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0, 90);
			} else {
				val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0, 89);
			}

			if (val == Integer.MAX_VALUE) {
				return null;
			}

			// Undoes the shift in processDurationMessage, so published 0 goes out as 1.
			return setBytes(_0Based == true ? val : (val + 1));
		}

		boolean updateStatus(byte in, Map map) {
			boolean x = super.updateStatus(in, map);

			if (aesDep != -1) {
				// aesDep picks a block of 4 alarmSilence entries, e.g. aesDep 2 covers 8..11; with
				// 16 entries aesDep is 0..3. Entries still at -10 are skipped. The call sits left
				// of | so every entry is updated.
				for (int i = 0; i < 4; i++) {
					int idx = (aesDep * 0x04) + i;

					if (alarmSilence[idx].status[in] == -10) {
						continue;
					}

					x = alarmSilence[idx].updateStatus(in, map) | x;
				}
			}

			return x;
		}
	}

	class TimingAlarm extends BasicProbeAlarm {
		boolean softDisabled = false;

		TimingAlarm(byte idxParam) {
			super(idxParam);
		}

		boolean updateStatus(byte in, Map map) {
			// No decision is made until both the reference mismatch status and this alarm's level
			// have arrived; -10 is their initial value.
			if (alarmRefMismatch.status[in] == -10 ||
					level[in] == -10) {
				return false;
			}

			boolean in1Dis = isTimingDisabled(0);

			boolean in2Dis = isTimingDisabled(1);

			if (alarmRefMismatch.status[in] == 1 ||
					alarmRefPresence.status[0] == 1 ||
					(in1Dis && in2Dis) ||
					(in1Dis && in == 0) ||
					(in2Dis && in == 1) ||
					csEnabled == 0) {
				if (status[in] != -2) {
					status[in] = -2;

					map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(-2)]);

					dispatchAlarm(logsID[in][idxParam], -2);

					return true;
				} else {
					return false;
				}
			} else {
				return super.updateStatus(in, map);
			}
		}
	}

	class VideoCRCAlarm extends BasicProbeAlarm {
		int[] duration = { -1, -1 };

		VideoCRCAlarm(byte idxParam) {
			super(idxParam);
		}

		boolean updateStatus(byte in, Map map) {
			int val = status[in];

			// With opMode 1 only the hardware status counts; enable flags and single-input mode
			// are ignored.
			if (opMode == 1) {
				if (hardStatus[in] == 0) {
					val = 0;
				} else {
					val = 1;
				}
			} else {
				if (serviceVersion >= 200 && singleInputMode == 1 && in == 1) {
					val = -2;
				} else if (alarmMode == 1 && in != 0) {
					if (enabled[0] == 0) {
						val = -1;
					} else if (hardStatus[1] == 0 && !globalInputEnabled[in]) {
						val = -2;
					} else if (hardStatus[1] == 0) {
						val = 0;
					} else {
						val = 1;
					}
				} else {
					if (enabled[in] == 0) {
						val = -1;
					} else if (hardStatus[in] == 0 && !globalInputEnabled[in]) {
						val = -2;
					} else if (hardStatus[in] == 0) {
						val = 0;
					} else {
						val = 1;
					}
				}
			}

			if (status[in] != val) {
				status[in] = val;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				dispatchAlarm(logsID[in][idxParam], val);

				// Runs after the dispatch, so the other alarms see the new CRC status.
				enableCRCAlarmDependence(in, val);

				return true;
			}

			return false;
		}

		boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
			int tmp = getVal(b1, b0);

			// This duration is taken unshifted in 0..68; values outside that range are dropped.
			if (tmp >= 0 && tmp <= 68) {
				if (duration[in] != tmp) {
					duration[in] = tmp;

					map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_D[idxParam], ServiceConstants.IntegerParams[tmp]);

					return true;
				}
			}

			return false;
		}

		byte[] setAlarmDuration(byte in, int d, String type) {
			int val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0, 68);

			if (val == Integer.MAX_VALUE) {
				return null;
			}

			return setBytes(val);
		}
	}

	private class BasicProbeAlarm {
		byte idxParam;

		byte[] enabled = {-10, -10};

		byte[] led = {-10, -10};

		byte[] level = {-10, -10};

		byte[] alarmMsgByte = {0x00, 0x00};

		int[] status = {-10, -10};

		int[] hardStatus = {-10, -10};

		BasicProbeAlarm(byte idxParam) {
			this.idxParam = idxParam;
		}

		boolean processAlarmMessage(byte in, byte value, Map map) {
			alarmMsgByte[in] = value;

			boolean ret = false;

			byte tmp = getLevel(value);

			if (level[in] != tmp) {
				level[in] = tmp;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_LEVEL[idxParam], ServiceConstants.IntegerParams[tmp]);

				ret = true;
			}

			// Bit 0 of the alarm byte is the enable flag.
			tmp = (byte) (((value & (byte) 0x01) == 0) ? 0 : 1);

			if (enabled[in] != tmp) {
				enabled[in] = tmp;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_E[idxParam], ServiceConstants.IntegerParams[tmp]);

				// Status depends on enabled, so it is recomputed as soon as the flag changes.
				updateStatus(in, map);

				ret = true;
			}

			tmp = getLed(value);

			if (led[in] != tmp) {
				led[in] = tmp;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_LED[idxParam], ServiceConstants.IntegerParams[tmp]);

				ret = true;
			}

			return ret;
		}

		boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
			return false;
		}

		boolean processThresholdMessage(byte in, byte b1, byte b0, Map map) {
			return false;
		}

		int setAlarmLevel(byte in, int nlevel, String type) {
			int val = DensiteByteParser.getNewIntVal(type, nlevel, level[in], 0, 2);

			// Integer.MAX_VALUE from getNewIntVal means no usable value; it is returned as is, so
			// callers must test for it before using the result as a byte.
			if (val == Integer.MAX_VALUE) {
				return val;
			}

			// The level (0..2) lives in bits 1 and 2: 0 clears both, 1 sets bit 1, 2 sets bit 2.
			// Other bits come from the last received alarm byte.
			int bit1 = val == 1 ? 1 : 0;

			int bit2 = val == 2 ? 1 : 0;

			byte ret = DensiteByteParser.insertBitInByte(alarmMsgByte[in],
					bit1, 1);

			ret = DensiteByteParser.insertBitInByte(ret, bit2, 2);

			return ret;
		}

		int setAlarmEnabled(byte in, int en, String type) {
			int val = DensiteByteParser.getNewIntVal(type, en, enabled[in], 0, 1);

			if (val == Integer.MAX_VALUE) {
				return val;
			}

			return DensiteByteParser.insertBitInByte(alarmMsgByte[in], val, 0);
		}

		int setAlarmLED(byte in, int val, String type) {
			val = DensiteByteParser.getNewIntVal(type, val, led[in], 0, 3);

			if (val == Integer.MAX_VALUE) {
				return val;
			}

			// The LED (0..3) lives in bits 4 and 5: 0 clears both, 1 sets bit 4, 2 sets bit 5, 3
			// sets both.
			int bit4 = val == 0 || val == 2 ? 0 : 1;

			int bit5 = val > 1 ? 1 : 0;

			byte ret = DensiteByteParser.insertBitInByte(alarmMsgByte[in],
					bit4, 4);

			ret = DensiteByteParser.insertBitInByte(ret, bit5, 5);

			return ret;
		}

		byte[] setAlarmDuration(byte in, int duration, String type) {
			return null;
		}

		byte[] setAlarmThreshold(byte in, int duration, String type) {
			return null;
		}

		boolean processStatus(byte in, int st, Map map) {
			hardStatus[in] = st;

			return updateStatus(in, map);
		}

		boolean updateStatus(byte in, Map map) {
			int val;

			// With alarmMode 1, input 1 follows input 0's enable flag but its own hardware status
			// in hardStatus[1].
			if (alarmMode == 1 && in != 0) {
				if (globalInputEnabled[in]) {
					// While crcAlarmStatus for this input is 1, the status is held at -2.
					if (crcAlarmStatus[in] == 1) {
						val = -2;
					} else if (enabled[0] == 0) {
						val = -1;
					} else if (hardStatus[1] == 0) {
						val = 0;
					} else {
						val = 1;
					}
				} else {
					val = enabled[0] == 0 ? -1
							: -2;
				}
			} else {
				if (globalInputEnabled[in]) {
					if (crcAlarmStatus[in] == 1) {
						val = -2;
					} else if (enabled[in] == 0) {
						val = -1;
					} else if (hardStatus[in] == 0) {
						val = 0;
					} else {
						val = 1;
					}
				} else {
					val = enabled[in] == 0 ? -1
							: -2;
				}
			}

			if (status[in] != val) {
				status[in] = val;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				// Not every logsID slot is filled, so only filled ones are dispatched.
				if (logsID[in][idxParam] != null) {
					dispatchAlarm(logsID[in][idxParam], val);
				}

				return true;
			}

			return false;
		}
	}
}
