package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import java.util.HashMap;

public class MTDensiteService_35 extends MTDensiteCardService2
		implements DCP1721_0035Interface, ServiceDataProducerListener, MSBRelationInterface {

	/**
	 * Entries at -1 mean no value has been received yet, so the first real value always counts as
	 * a change.
	 */
	private int[] status = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private int[] modes = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] durations = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] occurencies = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] intervals = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] intervalsSoft = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private byte[] modeByte = new byte[11];

	// default value before any value is received
	private int m = 100000;
	private int[] values = new int[] { m, m, m, m, m, m, m, m, m, m, m, m, m, m, m };

	private int[] aes_val = new int[] { -1, -1, -1, -1, -1, -1 };

	// ch values
	private int[][] chStatVal = { { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }, { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 } };
	/**
	 * Four bytes per AES2 channel; bit 7 of the first byte is the disabled flag.
	 */
	private byte[][] src = { { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
	private byte[][] dest = { { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
	private int[] srcE = { -1, -1 };
	private int[] destE = { -1, -1 };

	private int lockChannelsVal = 0;
	private int[] diffDurations = { -1, -1, -1, -1, -1, -1, -1 };
	private int[] diffOcc = { -1, -1, -1, -1, -1, -1, -1 };
	private int[] diffInterval = { -1, -1, -1, -1, -1, -1, -1 };
	private int diffOvldValue = -1;
	private int diffMxLevelValue = -1;
	private int diffMnLevelValue = -1;
	private int diffSilenceValue = -1;
	private int diffMnDynaValue = -1;
	private int diffSlicingValue = -1;

	/**
	 * Stays null until the first _1001_2 reply arrives, and _1008 waits for it.
	 */
	private long[] latchParams;
	private int aesPres = -1;

	/**
	 * Seeds latchParams once from the first reply; later replies are ignored because latchParams
	 * is no longer null. Each slot holds the current time if its bit is set, else -1. Always
	 * returns false.
	 */
	private boolean _1001_2(final MTDensiteCommand message, final HashMap exMap) {
		if (latchParams == null) {
			latchParams = new long[18];
			final byte[] bytes = message.message;
			int v1 = 0x0;
			int v2 = 0x0;
			int idx = 0;
			int mult = 0x01;

			for (int i = 0; i < 8; i++) {
				if (i == 0) {
					v1 = ((bytes[0] & mult) == 0x0) ? 0x0 : 0x01;
					if (v1 == 1) {
						latchParams[idx] = System.currentTimeMillis();
					} else {
						latchParams[idx] = -1;
					}
					mult = mult << 1;
				} else {

					// Bits 1..7 fill pairs of slots: bytes[1] gives the odd slot and bytes[0] the
					// even one. Example: i = 3 gives idx = 5 from bytes[1] bit 3 and slot 6 from
					// bytes[0] bit 3.
					idx = 1 + (i - 1) * 2;

					v1 = ((bytes[1] & mult) == 0x0) ? 0x0 : 0x01;
					v2 = ((bytes[0] & mult) == 0x0) ? 0x0 : 0x01;

					if (v1 == 1) {
						latchParams[idx] = System.currentTimeMillis();
					} else {
						latchParams[idx] = -1;
					}
					if (v2 == 1) {
						latchParams[idx + 1] = System.currentTimeMillis();
					} else {
						latchParams[idx + 1] = -1;
					}

					mult = mult << 1;
				}
			}

			// Bits 0..2 of bytes[3] fill slots 15..17; bytes[2] is not read here.
			v1 = ((bytes[3] & 0x01) == 0x0) ? 0x0 : 0x01;
			if (v1 == 1) {
				latchParams[15] = System.currentTimeMillis();
			} else {
				latchParams[15] = -1;
			}
			v1 = ((bytes[3] & 0x02) == 0x0) ? 0x0 : 0x01;
			if (v1 == 1) {
				latchParams[16] = System.currentTimeMillis();
			} else {
				latchParams[16] = -1;
			}
			v1 = ((bytes[3] & 0x04) == 0x0) ? 0x0 : 0x01;
			if (v1 == 1) {
				latchParams[17] = System.currentTimeMillis();
			} else {
				latchParams[17] = -1;
			}
		}

		return false;
	}

	/**
	 * Does nothing and returns false until modes, aesPres and latchParams have all been set, so
	 * early status replies are dropped. Unlike _1001_2, bits are read in order: message[0] gives
	 * slots 0..7, message[1] slots 8..15, and bits 0..1 of message[2] slots 16..17.
	 */
	private boolean _1008(final MTDensiteCommand message, final HashMap exMap) {

		if ((modes[0] != -1) && (aesPres != -1) && (latchParams != null)) {

			int v = 0x0;
			int mult = 0x01;
			int paramIndex = 0;
			MTParameter paramStatus;

			for (int i = 0; i < 8; i++) {
				v = ((message.message[0] & mult) == 0x0) ? 0x0 : 0x01;

				// Only changed bits are acted on. Since status starts at -1, the first accepted
				// reply reports every slot.
				if (status[paramIndex] != v) {
					status[paramIndex] = v;

					// Slot 0 is always published. The other slots are published only while aesPres
					// is below 5, but they are still logged and latched.
					if ((paramIndex == 0) || (aesPres < 5)) {
						paramStatus = new MTParameter(new Integer(v), 1, true, 1);
						exMap.put(configParam_ST[paramIndex], paramStatus);
					}

					checkLog(paramIndex);

					// A slot's latch time is set only when its bit changes to 1 and is never
					// cleared here.
					if (v == 1) {
						latchParams[paramIndex] = System.currentTimeMillis();
					}
				}
				mult = mult << 1;
				paramIndex++;
			}

			mult = 0x01;
			for (int i = 0; i < 8; i++) {
				v = ((message.message[1] & mult) == 0x0) ? 0x0 : 0x01;

				if (status[paramIndex] != v) {
					status[paramIndex] = v;

					if (aesPres < 5) {
						paramStatus = new MTParameter(new Integer(v), 1, true, 1);
						exMap.put(configParam_ST[paramIndex], paramStatus);
					}
					checkLog(paramIndex);

					if (v == 1) {
						latchParams[paramIndex] = System.currentTimeMillis();
					}
				}
				mult = mult << 1;
				paramIndex++;
			}

			mult = 0x01;
			for (int i = 0; i < 2; i++) {
				v = ((message.message[2] & mult) == 0x0) ? 0x0 : 0x01;

				if (status[paramIndex] != v) {
					status[paramIndex] = v;

					if (aesPres < 5) {
						paramStatus = new MTParameter(new Integer(v), 1, true, 1);
						exMap.put(configParam_ST[paramIndex], paramStatus);
					}
					checkLog(paramIndex);

					if (v == 1) {
						latchParams[paramIndex] = System.currentTimeMillis();
					}
				}
				mult = mult << 1;
				paramIndex++;
			}

			checkGlobalAlarm(exMap);
			return true;
		} else {
			return false;
		}
	}

	protected void setParam(final Object paramID, final String type, final Object val) {
		String key;
		int[] idx;

		if ((paramID != null) && (paramID instanceof String)) {
			key = (String) paramID;
			idx = findParam(key);
			if (idx != null) {
				switch (idx[1]) {
				case 0: // MODE

					setMode(idx[0], type, val);
					break;

				case 1: // VALEUR

					setVal(idx[0], type, val);
					break;

				case 2: // DURATION

					setDuration(idx[0], type, val);
					break;

				case 3: // OCCURENCIES

					setOccurency(idx[0], type, val);
					break;

				case 4: // INTERVAL

					setInterval(idx[0], type, val);
					break;

				// AES 1 VALEUR

				case 5:
					setCarrier(key, 0, val);
					break;
				case 6:
					setCarrier(key, 1, val);
					break;
				case 7:
					setCarrier(key, 2, val);
					break;
				case 8:
					setCarrier(key, 3, val);
					break;
				case 9:
					setCarrier(key, 4, val);
					break;
				case 10:
					setCarrier(key, 5, val);
					break;

				// AES 2 VALEUR

				case 12:
					// idx[0] is 1-based for the AES2 channel; subtracting 1 gives the ch index 0
					// or 1.
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 13:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 14:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 15:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 16:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 17:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 18:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 19:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 20:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;
				case 21:
					setChanStatus(idx[0] - 1, key, idx[1], val);
					break;

				case 22:
					setChanStatus_ChEn(idx[0] - 1, true, key, val);
					break;
				case 23:
					setChanStatus_ChVal(idx[0] - 1, true, key, val);
					break;
				case 24:
					setChanStatus_ChEn(idx[0] - 1, false, key, val);
					break;
				case 25:
					setChanStatus_ChVal(idx[0] - 1, false, key, val);
					break;

				}
				return;
			} else {
				if (key.startsWith("setLatch")) {
					final int[][] data = ((int[][]) val);
					saveClientConfig(key.substring("setLatch".length()), data);
				} else if (key.equals("aSel")) {
					setMonitorSelection(key, type, val);
				} else if (key.equals("aMeter_E")) {
					setMeterEnabled(key, type, val);
				} else if (key.equals("aMeter_freq")) {
					setMeterFrequency(key, type, val);
				} else if (key.equals("aStream_E")) {
					setStreamEnabled(key, type, val);
				} else if (key.equals("aMeter_mode")) {
					setStreamMode(key, type, val);
				} else if (key.equals("aStream_freq")) {
					setStreamFrequency(key, type, val);
				} else if (key.equals("dLoadFactory")) {
					load(key, 0);
				} else if (key.equals("dload_USER1")) {
					load(key, 1);
				} else if (key.equals("dload_USER2")) {
					load(key, 2);
				} else if (key.equals("dload_USER3")) {
					load(key, 3);
				} else if (key.equals("dload_USER4")) {
					load(key, 4);
				} else if (key.equals("dload_USER5")) {
					load(key, 5);
				} else if (key.equals("dloadStudio")) {
					load(key, 6);
				} else if (key.equals("dloadSat")) {
					load(key, 7);
				} else if (key.equals("dloadBroadcast")) {
					load(key, 8);
				} else if (key.equalsIgnoreCase("dsave_USER")) {
					int v = ((Integer) val).intValue();
					save(key, v);
				} else if (key.equals("aLockChannels")) {
					getLock(type, val);
				} else if (key.equalsIgnoreCase("dTakeStreamCtrl")) {
					setControlSlot(val, type, key);
				} else if (key.endsWith("_RST")) { // resets

					int iidx = -1;

					// The first configParam name that prefixes the key wins, so the array order
					// matters. Keys with no match are ignored.
					for (int i = 0; i < configParam.length; i++) {
						if (key.startsWith(configParam[i])) {
							iidx = i;
							break;
						}
					}

					if (iidx == -1) {
						return;
					}

					resetParameter(key, iidx);
				} else if (key.equals("aResetAll")) {
					resetParameter(key, -1);
				} else if (key.equals("dProfile")) {
					setProfileData((MTProfileData) val);
				}
			}
		}
	}

	/**
	 * Resends the whole AES1 block from cached values with only one of the six carrier bytes
	 * replaced. Values still at -1 go out as 0xFF.
	 */
	private void setCarrier(String key, int idx, Object val) {
		byte[] msg;
		int tmp = ((Integer) val).intValue();

		msg = new byte[13];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x12; // Type_lo
		msg[2] = (byte) 0x10; // AES1 Marker
		msg[3] = modeByte[0];
		msg[4] = (byte) durations[0];
		msg[5] = (byte) occurencies[0];
		msg[6] = (byte) intervals[0];
		msg[7] = (byte) ((idx == 0) ? tmp : aes_val[0]);
		msg[8] = (byte) ((idx == 1) ? tmp : aes_val[1]);
		msg[9] = (byte) ((idx == 2) ? tmp : aes_val[2]);
		msg[10] = (byte) ((idx == 3) ? tmp : aes_val[3]);
		msg[11] = (byte) ((idx == 4) ? tmp : aes_val[4]);
		msg[12] = (byte) ((idx == 5) ? tmp : aes_val[5]);

		setCommand(0x1012, msg, key, false);
	}

	/**
	 * ch is 0 or 1. idxCh = ch + 1 selects that channel's mode-table entries, and idx 12..21
	 * replaces chStatVal slot idx - 12.
	 */
	private void setChanStatus(int ch, String key, int idx, Object val) {
		byte[] msg;
		int tmp = ((Integer) val).intValue();
		int idxCh = ch + 1;

		msg = new byte[25];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x12; // Type_lo
		msg[2] = (byte) ((ch == 0) ? 0x11 : 0x21); // AES2 Marker
		msg[3] = modeByte[1];
		msg[4] = (byte) durations[idxCh];
		msg[5] = (byte) occurencies[idxCh];
		msg[6] = (byte) intervals[idxCh];
		msg[7] = (byte) ((idx == 12) ? tmp : chStatVal[ch][0]);
		msg[8] = (byte) ((idx == 13) ? tmp : chStatVal[ch][1]);
		msg[9] = (byte) ((idx == 14) ? tmp : chStatVal[ch][2]);
		msg[10] = (byte) ((idx == 15) ? tmp : chStatVal[ch][3]);
		msg[11] = (byte) ((idx == 16) ? tmp : chStatVal[ch][4]);
		msg[12] = (byte) ((idx == 17) ? tmp : chStatVal[ch][5]);
		msg[13] = (byte) ((idx == 18) ? tmp : chStatVal[ch][6]);
		msg[14] = (byte) ((idx == 19) ? tmp : chStatVal[ch][7]);
		msg[15] = (byte) ((idx == 20) ? tmp : chStatVal[ch][8]);
		msg[16] = (byte) ((idx == 21) ? tmp : chStatVal[ch][9]);

		msg[17] = src[ch][0];
		msg[18] = src[ch][1];
		msg[19] = src[ch][2];
		msg[20] = src[ch][3];

		msg[21] = dest[ch][0];
		msg[22] = dest[ch][1];
		msg[23] = dest[ch][2];
		msg[24] = dest[ch][3];

		setCommand(0x1012, msg, key, false);
	}

	private void setChanStatus_ChEn(int ch, boolean isSrc, String key, Object val) {
		byte[] msg;
		int tmp = ((Integer) val).intValue();
		int idxCh = ch + 1;

		msg = new byte[25];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x12; // Type_lo
		msg[2] = (byte) ((ch == 0) ? 0x11 : 0x21); // AES2 Marker
		msg[3] = modeByte[1];
		msg[4] = (byte) durations[idxCh];
		msg[5] = (byte) occurencies[idxCh];
		msg[6] = (byte) intervals[idxCh];
		msg[7] = (byte) chStatVal[ch][0];
		msg[8] = (byte) chStatVal[ch][1];
		msg[9] = (byte) chStatVal[ch][2];
		msg[10] = (byte) chStatVal[ch][3];
		msg[11] = (byte) chStatVal[ch][4];
		msg[12] = (byte) chStatVal[ch][5];
		msg[13] = (byte) chStatVal[ch][6];
		msg[14] = (byte) chStatVal[ch][7];
		msg[15] = (byte) chStatVal[ch][8];
		msg[16] = (byte) chStatVal[ch][9];

		if (isSrc) {
			// Bit 7 of the first source or destination byte is a disable flag: tmp 0 sets it, and
			// any other value clears it. The other side is copied unchanged.
			msg[17] = (byte) ((tmp == 0) ? (src[ch][0] | 0x80) : (src[ch][0] & 0x7F));
		} else {
			msg[17] = src[ch][0];
		}

		msg[18] = src[ch][1];
		msg[19] = src[ch][2];
		msg[20] = src[ch][3];

		if (isSrc) {
			msg[21] = dest[ch][0];
		} else {
			msg[21] = (byte) ((tmp == 0) ? (dest[ch][0] | 0x80) : (dest[ch][0] & 0x7F));
		}

		msg[22] = dest[ch][1];
		msg[23] = dest[ch][2];
		msg[24] = dest[ch][3];

		setCommand(0x1012, msg, key, false);
	}

	private void setChanStatus_ChVal(int ch, boolean isSrc, String key, Object val) {
		byte[] msg;

		String conversionStr = (String) val;
		// Pads with four spaces and then cuts to four characters. Example: "AB" is sent as "AB  ".
		conversionStr += "    ";

		if (conversionStr.length() > 4) {
			conversionStr = conversionStr.substring(0, 4);
		}

		char[] conversion = conversionStr.toCharArray();
		for (int i = 0; i < 4; i++) {
			// Characters outside 0x20..0x7F become spaces, so each one fits in 7 bits and leaves
			// bit 7 free for the enable flag.
			if ((conversion[i] < 0x20) || (conversion[i] > 0x7F)) {
				conversion[i] = 0x20;
			}
		}

		conversionStr = new String(conversion);

		byte[] writeByte = new byte[4];
		writeByte[0] = (byte) conversionStr.charAt(0);
		writeByte[1] = (byte) conversionStr.charAt(1);
		writeByte[2] = (byte) conversionStr.charAt(2);
		writeByte[3] = (byte) conversionStr.charAt(3);

		// manage enabled bit
		if (isSrc) {
			// The enable flag comes from the cached srcE or destE: 0 sets bit 7.
			if (srcE[ch] == 0) {
				writeByte[0] |= 0x80;
			} else {
				writeByte[0] &= 0x7F;
			}
		} else {
			if (destE[ch] == 0) {
				writeByte[0] |= 0x80;
			} else {
				writeByte[0] &= 0x7F;
			}
		}

		int idxCh = ch + 1;

		msg = new byte[25];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x12; // Type_lo
		msg[2] = (byte) ((ch == 0) ? 0x11 : 0x21); // AES2 Marker
		msg[3] = modeByte[1];
		msg[4] = (byte) durations[idxCh];
		msg[5] = (byte) occurencies[idxCh];
		msg[6] = (byte) intervals[idxCh];
		msg[7] = (byte) chStatVal[ch][0];
		msg[8] = (byte) chStatVal[ch][1];
		msg[9] = (byte) chStatVal[ch][2];
		msg[10] = (byte) chStatVal[ch][3];
		msg[11] = (byte) chStatVal[ch][4];
		msg[12] = (byte) chStatVal[ch][5];
		msg[13] = (byte) chStatVal[ch][6];
		msg[14] = (byte) chStatVal[ch][7];
		msg[15] = (byte) chStatVal[ch][8];
		msg[16] = (byte) chStatVal[ch][9];

		if (isSrc) {
			msg[17] = writeByte[0];
			msg[18] = writeByte[1];
			msg[19] = writeByte[2];
			msg[20] = writeByte[3];
		} else {
			msg[17] = src[ch][0];
			msg[18] = src[ch][1];
			msg[19] = src[ch][2];
			msg[20] = src[ch][3];
		}

		if (isSrc) {
			msg[21] = dest[ch][0];
			msg[22] = dest[ch][1];
			msg[23] = dest[ch][2];
			msg[24] = dest[ch][3];
		} else {
			msg[21] = writeByte[0];
			msg[22] = writeByte[1];
			msg[23] = writeByte[2];
			msg[24] = writeByte[3];
		}

		setCommand(0x1012, msg, key, false);
	}

	private void setControlSlot( final Object val, final String type, final String key) {

		int v = ((Integer) val).intValue();
		final byte[] msg = new byte[3];
		msg[0] = (byte) 0xff;
		msg[1] = (byte) 0xff;
		msg[2] = (byte) v;

		setCommand(0xFFFF, msg, key, false);

	}

	/**
	 * Builds a reset bitmask. Odd indices 1..13 set bit (idx + 1) / 2 of msg[3], and even indices
	 * 2..14 set it in msg[2]. Example: idx 3 gives msg[3] = 0x04, and idx 14 gives msg[2] = 0x80.
	 * Indices 15..17 map to bits 0..2 of msg[5]. Any other index sends an all-zero mask.
	 */
	private void resetParameter(String key, final int idx) {
		final byte[] msg;
		msg = new byte[6];

		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x02; // Type_lo

		if (idx == -1) { // reset all
			msg[2] = (byte) 0xfe;
			msg[3] = (byte) 0xff;
			msg[4] = (byte) 0x00;
			msg[5] = (byte) 0x07;
		} else {
			if (idx == 0) {
				msg[3] = (byte) 0x01;
			} else if (idx <= 14) {
				if ((idx % 2) == 0) {
					msg[2] = (byte) (0x01 << ((idx + 1) / 2));
				} else {
					msg[3] = (byte) (0x01 << ((idx + 1) / 2));
				}
			} else if (idx == 15) {
				msg[5] = (byte) 0x01;
			} else if (idx == 16) {
				msg[5] = (byte) 0x02;
			} else if (idx == 17) {
				msg[5] = (byte) 0x04;
			}
		}

		setCommand(0x1002, msg, key, false);
	}

	/**
	 * Acts only when the lock state changes. On locking, it records the offsets within each
	 * channel pair (1,2) to (13,14) and within value pairs (0,1) to (10,11), using intervalsSoft
	 * rather than intervals.
	 */
	protected void getLock(final String type, final Object val) {
		int v = ((Integer) val).intValue();
		int xx = 0;
		MTParameter param;

		if (lockChannelsVal != v) {
			lockChannelsVal = v;

			if (lockChannelsVal == 1) {
				for (int i = 0; i < (diffDurations.length); i++) {
					xx = (i * 2) + 1;
					diffDurations[i] = durations[xx + 1] - durations[xx];
					diffOcc[i] = occurencies[xx + 1] - occurencies[xx];
					diffInterval[i] = intervalsSoft[xx + 1] - intervalsSoft[xx];
				}
				diffOvldValue = values[1] - values[0];
				diffMxLevelValue = values[3] - values[2];
				diffMnLevelValue = values[5] - values[4];
				diffSilenceValue = values[7] - values[6];
				diffMnDynaValue = values[9] - values[8];
				diffSlicingValue = values[11] - values[10];
			}

			param = new MTParameter(new Integer(lockChannelsVal), 1, true, 2);

			synchronized (ServiceStateTable) {
				ServiceStateTable.put("aLockChannels", param);
			}
			notifyProxy();
			parameters.put("aLockChannels", param);

			// Within each locked pair whose modes differ, the even member is set to 1 if the odd
			// one is 1; otherwise the odd member is set to 1.
			if (v == 1) {
				Integer value = new Integer(1);
				for (int i = 1; i < 14; i += 2) {
					if (modes[i] != modes[i + 1]) {
						if (modes[i] == 1) {
							setMode(i + 1, "SET", value);
						} else {
							setMode(i, "SET", value);
						}
					}
				}
			}
		}
	}

	private void save(String key, int value) {
		// User slots 0..4 are sent as memory slots 1..5, matching dload_USER1..5. Out-of-range
		// values are dropped silently.
		if ((value < 0) || (value > 4)) {
			return;
		}

		final byte[] msg;
		msg = new byte[3];
		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x31; // Type_lo
		msg[2] = (byte) (value + 1); // Memory slot;
		setCommand(0x1031, msg, key, false);
	}

	private void load(String key, int value) {
		final byte[] msg;
		msg = new byte[3];
		msg[0] = (byte) 0x10; // Type_hi
		msg[1] = (byte) 0x30; // Type_lo
		// The slot is sent as given: 0 is factory, 1..5 are user slots, and 6..8 are the presets.
		msg[2] = (byte) value; // Memory slot;
		setCommand(0x1030, msg, key, false);
	}
}
