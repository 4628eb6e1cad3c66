package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Arrays;
import java.util.Map;

public class MTDensiteService_99 extends MTDensiteCardService2 implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {
    /**
     * Starts at -1, which every branch below treats like any non-zero mode: the input 0 message
     * then drives both inputs.
     */
    private int alarmMode = -1;

    /**
     * One entry per AES link, input 0 links first and input 1 links at offset 4. Only the value 1
     * counts as enabled, so the initial -1 reads as disabled.
     */
    private int[] aesEnabled = { -1, -1, -1, -1, -1, -1, -1, -1 };

    class OverloadProbeAlarm extends ThresholdDurationProbeAlarm {
        OverloadProbeAlarm() {
            super(8, 12);
            minDuration = 0;
        }

        void checkStatus(byte[] m, Map exMap) {
            checkStatus(m, 3, exMap, true);
        }

        protected byte getSoftThreshold(byte hard) {
            // The card stores a hard value and the soft threshold is its complement, clamped to
            // 0..12. For example, hard 9 gives soft 3, and hard 14 gives soft 0.
            return (byte) MTDensiteCardService2.checkRange(12 - hard, 0, 12);
        }

        protected int getHardThreshold(String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 12);
            // Integer.MAX_VALUE means no new value and is passed through without inverting.
            // Otherwise soft 3 gives hard 9.
            if (tmp != Integer.MAX_VALUE)
                tmp = 12 - tmp;
            return tmp;
        }
    }

    class ThresholdDurationProbeAlarm extends BasicProbeAlarm {
        byte[][] treshold;

        ThresholdDurationProbeAlarm(int numberOfChannels, int startParamIndex) {
            super(numberOfChannels, startParamIndex);
            treshold = new byte[2][numberOfChannels];

            for (int i = 0; i < 2; i++) {
                // -10 is never a real threshold, so the first message for each channel always
                // publishes.
                Arrays.fill(treshold[i], (byte) -10);
            }

        }

        void processMessage(byte[] m, Map map) {
            dataBytes[m[1]] = m; // the data message are recorded according to the alarm mode
            // Entries at chCount and above belong to input 1. With chCount 8, m[1] = 10 gives
            // input 1, channel 2. The message is stored before the split so refresh can replay it.
            int in = m[1] >= chCount ? 1 : 0;
            int idx = m[1] >= chCount ? m[1] - chCount : m[1];
            processTresholdDurationMsg(in, idx, map, false);
        }

        void processTresholdDurationMsg(int in, int idx, Map map, boolean forceIt) {

            // Mode 0 keeps a separate message per input at idx + in * chCount. In any other mode
            // only input 0's message is used and it is published for both inputs. An input 1
            // message in that mode is stored but publishes nothing.
            if (alarmMode == 0) {
                int idxBytes = idx + in * chCount;
                byte[] m = dataBytes[idxBytes];
                processTresholdDurationMsg(in, idx, m, forceIt, map);
            } else if (in == 0) {
                byte[] m = dataBytes[idx];
                processTresholdDurationMsg(0, idx, m, forceIt, map);
                processTresholdDurationMsg(1, idx, m, forceIt, map);
            }
        }

        void processTresholdDurationMsg(int in, int idx, byte[] data, boolean forceIt, Map map) {
            byte tmp = getSoftThreshold(data[4]);
            // The threshold is published only when it changes, even when forceIt is set.
            if (treshold[in][idx] != tmp) {
                treshold[in][idx] = tmp;
                // tmp indexes IntegerParams, so getSoftThreshold must never return a negative
                // value.
                map.put(INPUT_PREFIX[in] + PARAMS_V[startParamIndex + idx], ServiceConstants.IntegerParams[tmp]);
            }
            processCommonParameters(in, idx, startParamIndex + idx, data, map);
            if (forceIt)
                refreshStatus(in, idx, map);
        }

        protected void refresh(Map map) {
            if (dataBytes != null) {
                if (chCount == 8) {
                    // Replays every stored message, 2 inputs times chCount. Every dataBytes slot
                    // must already hold a message, or reading [1] throws.
                    for (int i = 0; i < 16; i++) {
                        int in = dataBytes[i][1] > 7 ? 1 : 0;
                        int idx = dataBytes[i][1] > 7 ? dataBytes[i][1] - 8 : dataBytes[i][1];
                        processTresholdDurationMsg(in, idx, map, true);
                    }
                } else {
                    for (int i = 0; i < 8; i++) {
                        int in = dataBytes[i][1] > 3 ? 1 : 0;
                        int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];
                        processTresholdDurationMsg(in, idx, map, true);
                    }
                }
            }
        }

        protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
        	int chSoft = idxParam[0] -startParamIndex;
        	int idxDataByte = idxParam[0] -startParamIndex;
            // Input 1 messages follow the input 0 messages in dataBytes.
            if (in == 1) idxDataByte += chCount;
            if (idxParam[1] == 4) {
            	byte[] m = dataBytes[idxDataByte];
                // The stored soft threshold is the current value that getHardThreshold works from.
                int tmp = getHardThreshold(type, val, treshold[in][chSoft]);
                if (tmp != Integer.MAX_VALUE) {
                    // The converted hard value goes through setAlarmMsg with 6. Integer.MAX_VALUE
                    // means nothing is sent.
                    setAlarmMsg(m, tmp, 6, key);
                }
            } else {
                setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
            }
        }

        protected byte getSoftThreshold(byte hard) {
            return 0;
        }

        protected int getHardThreshold(String type, int soft, int currentValue) {
            return Integer.MAX_VALUE;
        }

    }

    class DataTypeProbeAlarm extends BasicProbeAlarm {
        int[][] pcm;

        int[][] dolbyE;

        int[][] dolbyD;

        int[][] nonPcm;

        DataTypeProbeAlarm() {

            super(8, 4);
            pcm = new int[2][chCount];
            dolbyE = new int[2][chCount];
            dolbyD = new int[2][chCount];
            nonPcm = new int[2][chCount];

            for (int i = 0; i < 2; i++) {
                Arrays.fill(pcm[i], -10);
                Arrays.fill(dolbyE[i], -10);
                Arrays.fill(dolbyD[i], -10);
                Arrays.fill(nonPcm[i], -10);
            }

        }

        void processMessage(byte[] m, Map map) {
            dataBytes[m[1]] = m; // the data message are recorded according to the alarm mode
            int in = m[1] > chCount - 1 ? 1 : 0;
            int idx = m[1] > chCount - 1 ? m[1] - chCount : m[1];
            processDataType(in, idx, map, false);
        }

        void processDataType(int in, int idx, Map map, boolean forceIt) {
            if (alarmMode == 0) {
                int idxBytes = idx + in * chCount;
                byte[] m = dataBytes[idxBytes];
                processDataType(in, idx, m, forceIt, map);
            } else if (in == 0) {
                byte[] m = dataBytes[idx];
                processDataType(0, idx, m, forceIt, map);
                processDataType(1, idx, m, forceIt, map);
            }
        }

        void processDataType(int in, int idx, byte[] data, boolean forceIt, Map map) {
            // Bit 0 is PCM, bit 1 non-PCM, bit 2 Dolby E and bit 3 Dolby D.
            int tmp = data[4] & 1;
            // Unlike the threshold, forceIt republishes each flag even when it is unchanged.
            if (pcm[in][idx] != tmp || forceIt) {
                pcm[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + DATA_TYPE_PCM[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 2) & 1;
            if (dolbyE[in][idx] != tmp || forceIt) {
                dolbyE[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + DATA_TYPE_DE[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 3) & 1;
            if (dolbyD[in][idx] != tmp || forceIt) {
                dolbyD[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + DATA_TYPE_DD[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 1) & 1;
            if (nonPcm[in][idx] != tmp || forceIt) {
                nonPcm[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + DATA_TYPE_NPCM[idx], ServiceConstants.IntegerParams[tmp]);
            }

            processCommonParameters(in, idx, 4 + idx, data, map);
            if (forceIt)
                refreshStatus(in, idx, map);
        }

        protected void refresh(Map map) {
            if (dataBytes != null) {
                for (int i = 0; i < 16; i++) {
                    int in = dataBytes[i][1] > chCount - 1 ? 1 : 0;
                    int idx = dataBytes[i][1] > chCount - 1 ? dataBytes[i][1] - chCount : dataBytes[i][1];
                    processDataType(in, idx, map, true);
                }
            }
        }

        protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
        	int chSoft = idxParam[0] - 4;
        	int idxDataByte = idxParam[0] - 4;
            // The offsets 4 and 8 are the startParamIndex and chCount given to super(8, 4). They
            // must change together.
            if (in == 1) idxDataByte += 8;
            // Selectors 5 to 8 each rewrite one bit of byte 4 and leave the other bits as they
            // are. Values above 8 change nothing.
            if (idxParam[1] >= 5) {
            	byte[] m = dataBytes[idxDataByte];
            	if (idxParam[1] == 5) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, pcm[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        // Selector 5 maps to bit 0 and selector 8 maps to bit 1, matching the bit
                        // order read in processDataType.
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 0);
                        setAlarmMsg(m, config, 6, key);
                    }
            	} else if (idxParam[1] == 6) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, dolbyE[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 2);
                        setAlarmMsg(m, config, 6, key);
                    }            	
            	} else if (idxParam[1] == 7) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, dolbyD[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 3);
                        setAlarmMsg(m, config, 6, key);
                    }
            	} else if (idxParam[1] == 8) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, nonPcm[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 1);
                        setAlarmMsg(m, config, 6, key);
                    }
            	}
            } else {
                setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
            }
        }

        void checkStatus(byte[] m, Map exMap) {
            checkStatus(m, 1, exMap, true);
        }
    }

    class AESProbeAlarm extends BasicProbeAlarm {
        int[][] noLock;

        int[][] parity;

        int[][] crcc;

        int[][] validity;

        int[][] not48;

        AESProbeAlarm() {
            super(4, 0);

            noLock = new int[2][chCount];
            parity = new int[2][chCount];
            crcc = new int[2][chCount];
            validity = new int[2][chCount];
            not48 = new int[2][chCount];

            for (int i = 0; i < 2; i++) {
                Arrays.fill(noLock[i], -10);
                Arrays.fill(parity[i], -10);
                Arrays.fill(crcc[i], -10);
                Arrays.fill(validity[i], -10);
                Arrays.fill(not48[i], -10);
            }

        }

        void processMessage(byte[] m, Map map) {
            dataBytes[m[1]] = m; // the data message are recorded according to the alarm mode
            int in = m[1] > 3 ? 1 : 0;
            int idx = m[1] > 3 ? m[1] - 4 : m[1];
            processAES(in, idx, map, false);
        }

        void processAES(int in, int idx, Map map, boolean forceIt) {
            // Same per-input or shared layout as the other probes, but with a fixed stride of 4
            // channels per input.
            if (MTDensiteService_99.this.alarmMode == 0) {
                int idxBytes = idx + in * 4;
                byte[] m = dataBytes[idxBytes];
                processAES(in, idx, m, forceIt, map);
            } else if (in == 0) {
                byte[] m = dataBytes[idx];
                processAES(0, idx, m, forceIt, map);
                processAES(1, idx, m, forceIt, map);
            }
        }

        void processAES(int in, int idx, byte[] data, boolean forceIt, Map map) {
            // Bits 0 to 4 are no lock, parity, CRCC, validity and not 48, in that order.
            // setParameter selectors 5 to 9 map to the same bits.
            int tmp = data[4] & 1;
            if (noLock[in][idx] != tmp || forceIt) {
                noLock[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_NO_LOCK[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 1) & 1;
            if (parity[in][idx] != tmp || forceIt) {
                parity[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_PARITY[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 2) & 1;
            if (crcc[in][idx] != tmp || forceIt) {
                crcc[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_CRCC[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 3) & 1;
            if (validity[in][idx] != tmp || forceIt) {
                validity[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_VALIDITY[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 4) & 1;
            if (not48[in][idx] != tmp || forceIt) {
                not48[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_NOT_48[idx], ServiceConstants.IntegerParams[tmp]);
            }
            processCommonParameters(in, idx, 0 + idx, data, map);
            if (forceIt)
                refreshStatus(in, idx, map);
        }

        protected void refresh(Map map) {
            // All 8 slots must be filled once dataBytes exists, since each one is dereferenced.
            if (dataBytes == null) return;

            for (int i = 0; i < 8; i++) {
                int in = dataBytes[i][1] > 3 ? 1 : 0;
                int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];
                processAES(in, idx, map, true);
            }
        }

        protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
        	int chSoft = idxParam[0];
        	int idxDataByte = idxParam[0];
            // Input 1 AES messages sit 4 slots after input 0.
            if (in == 1) idxDataByte += 4;
            if (idxParam[1] >= 5) {
            	byte[] m = dataBytes[idxDataByte];
            	if (idxParam[1] == 5) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, noLock[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 0);
                        setAlarmMsg(m, config, 6, key);
                    }
            	} else if (idxParam[1] == 6) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, parity[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 1);
                        setAlarmMsg(m, config, 6, key);
                    }            	
            	} else if (idxParam[1] == 7) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, crcc[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 2);
                        setAlarmMsg(m, config, 6, key);
                    }
            	} else if (idxParam[1] == 8) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, validity[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 3);
                        setAlarmMsg(m, config, 6, key);
                    }
            	} else if (idxParam[1] == 9) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, not48[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 4);
                        setAlarmMsg(m, config, 6, key);
                    }
            	}
            } else {
                setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
            }
        }

        private void checkStatus(byte[] m, Map exMap) {
            checkStatus(m, 0, exMap, false);
        }

        protected boolean isAesValid(int in, int aes) {
        	// Converts to the flat aesEnabled index, for example input 1, AES 2 gives index 6.
        	if (in == 1)	aes += 4;
    		return MTDensiteService_99.this.aesEnabled[aes] == 1;
        }
    }    
}
