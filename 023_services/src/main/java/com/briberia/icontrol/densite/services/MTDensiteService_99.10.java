package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Arrays;
import java.util.Map;

public class MTDensiteService_99 extends MTDensiteCardService2
	implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {
	
	//logId pour les input
	private OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][72];
	private int alarmMode = -1;
	
	private AESProbeAlarm aesAlarms;
	
	private int[] mode = {-1, -1};
	
	class BasicProbeAlarm {
		int chCount;
		int startParamIndex;
		byte[][] enabled;
		byte[][] led;
		byte[][] level;
		byte[][] duration;
		int[][] status;
		int[][] hardStatus;
		byte[][] dataBytes;
		
		int minDuration = 1;
		
		BasicProbeAlarm(int numberOfChannels, int startParamIndex) {
			this.startParamIndex = startParamIndex; 
			this.chCount = numberOfChannels;
			this.enabled = new byte[2][chCount];
			this.duration = new byte[2][chCount];
			this.led = new byte[2][chCount];
			this.level = new byte[2][chCount];
			this.hardStatus = new int[2][chCount];
			this.status = new int[2][chCount];
			
			// Every cache starts at -10, a value no decoded field or computed status can take, so
			// the first decode or refresh always differs and publishes every parameter.
			for (int i = 0; i < 2; i++) {
				Arrays.fill(enabled[i], (byte)-10);
				Arrays.fill(duration[i], (byte)-10);
				Arrays.fill(led[i], (byte)-10);
				Arrays.fill(level[i], (byte)-10);
				Arrays.fill(hardStatus[i], -10);
				Arrays.fill(status[i], -10);
			}
		}
		
		protected void refresh(Map exMap) { 
		}
		
		// decode les octets 2 (enable, level, led) et 3 (duree) d'une alarme
		protected void processCommonParameters(int in, int idx, int idxParam, byte[] data, Map exMap) {
			byte tmp;
			
			tmp = (byte)(data[2] & 0x1);
			if (enabled[in][idx] != tmp) {
				enabled[in][idx] = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_E[idxParam], ServiceConstants.IntegerParams[tmp]);
				refreshStatus(in, idx, exMap);
			}
			tmp = (byte)((data[2] >> 1) & 0x3); 
			// les valeurs 1 et 2 sont inversees entre la carte et le parametre
			if (tmp == 1) {
				tmp = 2;
			} else if (tmp == 2) {
				tmp = 1;
			}
			if (level[in][idx] != tmp) {
				level[in][idx] = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_LEVEL[idxParam], ServiceConstants.IntegerParams[tmp]);
			}
			tmp = (byte)((data[2] >> 3) & 0x3);
			if (led[in][idx] != tmp) {
				led[in][idx] = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_LED[idxParam], ServiceConstants.IntegerParams[tmp]);
			}
			// The card duration is clamped to minDuration..90 and shifted so the parameter starts
			// at 0: with minDuration 1, a raw 5 gives parameter 4.
			tmp = (byte)(MTDensiteCardService2.checkRange(data[3], minDuration, 90) - minDuration);
			if (duration[in][idx] != tmp) {
				duration[in][idx] = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_D[idxParam], ServiceConstants.IntegerParams[duration[in][idx]]);
			}
		}

		protected void setParameter(int in, int[] idxParam, String source, String name, int eVal) {
		}
		
		/**
		 * idxParam[1] selects the field: 0 enable, 1 level, 2 LED, 3 duration. Returns true only
		 * when a message was sent; Integer.MAX_VALUE from getNewIntVal means nothing is applied.
		 */
		protected boolean setCommonParameter(int in, int chSoft, int idxDataByte, int[] idxParam, String source, String name, int eVal) {
			byte m[] = dataBytes[idxDataByte];
			if (idxParam[1] == 0) {
				int tmp = DensiteByteParser.getNewIntVal(name, eVal, enabled[in][chSoft], 0, 1);
				if (tmp != Integer.MAX_VALUE) {
					byte mode = DensiteByteParser.insertBitInByte(m[2], tmp, 0);
					setAlarmMsg(m, mode, 4, source);
					return true;
				}
			} else if (idxParam[1] == 1) {
				int tmp = DensiteByteParser.getNewIntVal(name, eVal, level[in][chSoft], 0, 2);
				if (tmp != Integer.MAX_VALUE) {
					// les valeurs 1 et 2 sont inversees entre le parametre et la carte
					if (tmp == 1) {
						tmp = 2;
					} else if (tmp == 2) {
						tmp = 1;
					}
					// After the swap, card value 1 sets only bit 1, value 2 sets only bit 2, and 0
					// clears both.
					boolean tmpMinor = tmp == 1;
					boolean tmpMajor = tmp == 2;
					byte mode = DensiteByteParser.insertBitInByte(m[2], tmpMinor?1:0, 1);
					mode = DensiteByteParser.insertBitInByte(mode, tmpMajor?1:0, 2);
					setAlarmMsg(m, mode, 4, source);
					return true;
				}
			} else if (idxParam[1] == 2) {
				int tmp = DensiteByteParser.getNewIntVal(name, eVal, led[in][chSoft], 0, 3);
				if (tmp != Integer.MAX_VALUE) {
					// LED parameter 1 sets the bit 3 flag, 2 sets the bit 4 flag, and 3 sets both.
					boolean tmpFlash = (tmp == 1 || tmp == 3);
					boolean tmpFixed = (tmp >= 2);
					byte mode = DensiteByteParser.insertBitInByte(m[2], tmpFlash?1:0, 3);
					mode = DensiteByteParser.insertBitInByte(mode, tmpFixed?1:0, 4);
					setAlarmMsg(m, mode, 4, source);
					return true;
				}
			} else if (idxParam[1] == 3) {
				int tmp = DensiteByteParser.getNewIntVal(name, eVal, duration[in][chSoft], 0, 90 - minDuration);
				if (tmp != Integer.MAX_VALUE) {
					// The reverse shift restores the card value: parameter 4 is sent as 5.
					setAlarmMsg(m, tmp + minDuration, 5, source);
					return true;
				}
			}
			return false;
		}
		
		/**
		 * forceIt re-runs refreshStatus for every channel even when the hardware bit has not
		 * changed.
		 */
		protected void checkStatus(byte[] m, int startByte, Map exMap, boolean forceIt) {
			if (chCount == 4) {
				// un seul octet: bits 0-3 pour l'entree 0, bits 4-7 pour l'entree 1
				byte b = m[startByte];
				int tmp;
				for (int i = 0; i < 4; i++) {
					tmp = (b >> i) & 0x1;
					if (forceIt || hardStatus[0][i] != tmp) {
						hardStatus[0][i] = tmp;
						refreshStatus(0, i, exMap);
					}
				}
				for (int i = 0, j = 4; i < 4; i++, j++) {
					tmp = (b >> j) & 0x1;
					if (forceIt || hardStatus[1][i] != tmp) {
						hardStatus[1][i] = tmp;
						refreshStatus(1, i, exMap);
					}
				}
			} else if (chCount == 8) { // un octet par entree
				byte b = m[startByte];
				int tmp;
				for (int i = 0; i < 8; i++) {
					tmp = (b >> i) & 0x1;
					if (forceIt || hardStatus[0][i] != tmp) {
						hardStatus[0][i] = tmp;
						refreshStatus(0, i, exMap);
					}
				}
				b = m[startByte + 1];
				for (int i = 0; i < 8; i++) {
					tmp = (b >> i) & 0x1;
					if (forceIt || hardStatus[1][i] != tmp) {
						hardStatus[1][i] = tmp;
						refreshStatus(1, i, exMap);
					}
				}
			}
		}
		
		/**
		 * With 8 channels, each AES maps to channels 2*aes and 2*aes+1. An error on either wins,
		 * then OK on either, else -1.
		 */
		int getError(int in, int aesIndex) {
			if (chCount == 4) {
				return status[in][aesIndex];
			} else {
				int[] chIndex = {aesIndex * 2, aesIndex * 2 + 1};
				if (status[in][chIndex[0]] == 1 || status[in][chIndex[1]] == 1) {
					return 1;
				} else if (status[in][chIndex[0]] == 0 || status[in][chIndex[1]] == 0) {
					return 0;
				} else {
					return -1;
				}
			}
		}
		
		/**
		 * Keeps, per level slot, the highest status seen: level 1 fills l[0], level 2 fills l[1],
		 * and level 0 adds nothing.
		 */
		void processErrorLevel(int in, int aesIndex, int[][] levelVals) {
			int[] l = levelVals[in];
			if (chCount == 4) {
				if (level[in][aesIndex] != 0) {
					int idxL = level[in][aesIndex] - 1;
					if (l[idxL] < status[in][aesIndex]) {
						l[idxL] = status[in][aesIndex];
					}
				}
			} else {
				int[] chIndex = {aesIndex * 2, aesIndex * 2 + 1};
				if (level[in][chIndex[0]] != 0) {
					int idxL = level[in][chIndex[0]] - 1;
					if (l[idxL] < status[in][chIndex[0]]) {
						l[idxL] = status[in][chIndex[0]];
					}
				}
				if (level[in][chIndex[1]] != 0) {
					int idxL = level[in][chIndex[1]] - 1;
					if (l[idxL] < status[in][chIndex[1]]) {
						l[idxL] = status[in][chIndex[1]];
					}
				}
			}
		}
		
		protected boolean isAesValid(int in, int aes) {
			return aesAlarms.status[in][aes] == 0;
		}
		
		/**
		 * Status codes: -2 AES input invalid, -1 alarm disabled, 0 OK, 1 in error. Only a change
		 * is dispatched and published.
		 */
		protected void refreshStatus(int in, int idx, Map exMap) {
			int st;
			if (alarmMode == 0 || in == 0) {
				// chaque entree utilise sa propre configuration
				if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
					if (enabled[in][idx] == 0) {
						st = -1;
					} else if (hardStatus[in][idx] == 0) {
						st = 0;
					} else {
						st = 1;
					}
				} else {
					st = -2;
				}
			} else {
				// The hardware bit always comes from the channel's own input; only the enable flag
				// is borrowed. With alarmMode 1 it comes from input 0, otherwise from input 1.
				if (alarmMode == 1) {
					// l'entree 1 suit la configuration de l'entree 0
					if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
						if (enabled[0][idx] == 0) {
							st = -1;
						} else if (hardStatus[in][idx] == 0) {
							st = 0;
						} else {
							st = 1;
						}
					} else {
						st = -2;
					}
				} else {
					if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
						if (enabled[1][idx] == 0) {
							st = -1;
						} else if (hardStatus[in][idx] == 0) {
							st = 0;
						} else {
							st = 1;
						}
					} else {
						st = -2;
					}
				}
			}
			if (status[in][idx] != st) {
				status[in][idx] = st;
				// startParamIndex offsets this probe's channels into the shared status parameters
				// and logsID columns, which hold at most 72 entries.
				int idxParamStatus = startParamIndex + idx;
				dispatchAlarm(logsID[in][idxParamStatus], st);
				exMap.put(INPUT_PREFIX[in] + PARAMS_ST[idxParamStatus], ServiceConstants.IntegerParams[convertLogToStatus(st)]);
			}
		}
	}
	
	/**
	 * Counts ten one-second ticks, publishing vTakeCounter on each, and performs the take on the
	 * tenth.
	 */
	class TakeTimer implements MillisCountTimerClient {
		volatile boolean stopped;
		int counter;
		
		TakeTimer() {
			MillisCountTimer.register(this, 1);
		}
		
		/**
		 * stopped is checked first so a tick arriving after stopCount or stop does nothing.
		 */
		public void timeout(int index) {
			if (stopped) {
				return;
			}
			counter++;
			if (counter == 10) {
				synchronized (ServiceStateTable) {
					normalTake(ServiceStateTable);
				}
				notifyProxy();
				stopCount();
			} else {
				// notification de decompte
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("vTakeCounter", ServiceConstants.IntegerParams[counter]);
				}
				notifyProxy();
				// Each count is one-shot, so the timer is re-armed after every tick that is not
				// the last.
				MillisCountTimer.startCount(this, 0, 1000);  // 1 second
			}
		}
		
		synchronized void startCount() {
			// counter is reset on every start, so a restarted take always waits the full ten
			// seconds.
			counter = 0;
			stopped = false;
			MillisCountTimer.startCount(this, 0, 1000);  // 1 second
		}
		
		synchronized void stopCount() {
			if (stopped) {
				return;
			}
			stopped = true;
			MillisCountTimer.stopCount(this, 0);
		}
		
		void stop() {
			MillisCountTimer.unregister(this);
			stopped = true;
		}
	}

}
