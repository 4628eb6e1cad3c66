package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_66 
    extends MTDensiteCardService2 
    implements HCO1821_0066Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent{

    /**
     * Indexed by input (0 or 1) and then by idxParam, so idxParam must stay below 27.
     */
    private OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][27];
    private boolean[] globalInputEnabled = {false, false};
    private int alarmMode = -1;
    private int[] crcAlarmStatus = {-1, -1};

    private class BasicProbeAlarm {
        byte idxParam;
        /**
         * The -10 start values match no decoded value, so the first message for each input always
         * publishes every field.
         */
        byte[] enabled = {-10, -10};
        byte[] led = {-10, -10};
        byte[] level = {-10, -10};
        byte[] alarmMsgByte = {0, 0};
        int[] status = {-10, -10};
        int[] hardStatus = {-10, -10};

        BasicProbeAlarm(byte idxParam) {
            this.idxParam = idxParam;
        }

        boolean processAlarmMessage(byte in, byte value, Map params) {
            // The raw byte is kept so the setters can change single bits and leave the rest as
            // last received.
            alarmMsgByte[in] = value;
            boolean ok = false;
            byte tmp = MTDensiteService_66.getLevel(value);
            if (level[in] != tmp) {
                level[in] = tmp;
                params.put(HCO1821_0066Interface.INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_LEVEL[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                ok = true;
            }
            // bit 0 of the alarm byte is the enable flag
            tmp = (byte) ((value & 1) == 0 ? 0 : 1);
            if (enabled[in] != tmp) {
                enabled[in] = tmp;
                params.put(HCO1821_0066Interface.INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_E[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                // Status depends on the enable flag, so it is recomputed whenever that flag
                // changes.
                updateStatus(in, params);
                ok = true;
            }
            tmp = MTDensiteService_66.getLed(value);
            if (led[in] != tmp) {
                led[in] = tmp;
                params.put(HCO1821_0066Interface.INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_LED[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                ok = true;
            }
            return ok;
        }

        boolean processDurationMessage(byte in, byte b1, byte b0, Map params) {
            return false;
        }

        boolean processThresholdMessage(byte in, byte b1, byte b0, Map params) {
            return false;
        }

        int setAlarmLevel(byte in, int nlevel, String type) {
            // Integer.MAX_VALUE is passed straight back so callers can tell that no new byte was
            // built.
            int val = DensiteByteParser.getNewIntVal(type, nlevel, level[in], 0, 2);
            if (val == Integer.MAX_VALUE) {
                return val;
            }
            // level is stored in bits 1 and 2
            int bit1 = val == 1 ? 1 : 0;
            int bit2 = val == 2 ? 1 : 0;
            // The result is a byte widened to int, so a byte with bit 7 set comes back negative.
            byte ret = DensiteByteParser.insertBitInByte(alarmMsgByte[in], bit1, 1);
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
            // LED is stored in bits 4 and 5
            int bit4 = val != 0 && val != 2 ? 1 : 0;
            int bit5 = val > 1 ? 1 : 0;
            byte ret = DensiteByteParser.insertBitInByte(alarmMsgByte[in], bit4, 4);
            ret = DensiteByteParser.insertBitInByte(ret, bit5, 5);
            return ret;
        }

        byte[] setAlarmDuration(byte in, int duration, String type) {
            return null;
        }

        byte[] setAlarmThreshold(byte in, int duration, String type) {
            return null;
        }

        boolean processStatus(byte in, int st, Map params) {
            hardStatus[in] = st;
            return updateStatus(in, params);
        }

        boolean updateStatus(byte in, Map params) {
            int valToSet;
            // in alarm mode 1 the second input follows the enable flag of the first one
            if (alarmMode == 1 && in != 0) {
                if (globalInputEnabled[in]) {
                    if (crcAlarmStatus[in] == 1) {
                        valToSet = -2;
                    } else if (enabled[0] == 0) {
                        valToSet = -1;
                    } else if (hardStatus[1] == 0) {
                        valToSet = 0;
                    } else {
                        valToSet = 1;
                    }
                } else {
                    // When the input is globally off, a disabled alarm still reports -1 and an
                    // enabled one reports -2.
                    valToSet = enabled[0] == 0 ? -1 : -2;
                }
            } else if (globalInputEnabled[in]) {
                if (crcAlarmStatus[in] == 1) {
                    valToSet = -2;
                } else if (enabled[in] == 0) {
                    valToSet = -1;
                } else if (hardStatus[in] == 0) {
                    valToSet = 0;
                } else {
                    valToSet = 1;
                }
            } else {
                valToSet = enabled[in] == 0 ? -1 : -2;
            }
            // The parameter is published and the alarm dispatched only on a change. A null logsID
            // entry skips the dispatch only.
            if (status[in] != valToSet) {
                status[in] = valToSet;
                String oid
                    = HCO1821_0066Interface.INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam];
                params.put(oid, ServiceConstants.IntegerParams[MTDensiteService_66.convertLogToStatus(valToSet)]);
                if (logsID[in][idxParam] != null) {
                    dispatchAlarm(logsID[in][idxParam], valToSet);
                }
                return true;
            }
            return false;
        }
    }
}
