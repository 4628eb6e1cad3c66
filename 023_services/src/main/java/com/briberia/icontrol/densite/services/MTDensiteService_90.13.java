package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The per-alarm arrays are indexed 0-16 in the same order as ALARMS_EN, ALARMS_ST, ALARMS_COUNT
 * and ALARMS_PID.
 */
public class MTDensiteService_90 extends MTDensiteCardService2
    implements IRD3801_0089Interface,
               GenericControlParameterListener,
               RGBGenericProcampListener,
               MillisCountTimerClient,
               MSBRelationInterface,
               MSBAdapterParent
{

    private OverallStatusSupportedAlarm[] logID_TR101290Error;

    private int optPROB = -1;
    private byte[] allBytes = new byte[0];
    private byte[] trAlarmBytes = new byte[4];
    /**
     * -1 matches neither 0 nor 1, so the first mask parse publishes every enable flag. There are
     * 17 alarms, and all per-alarm arrays share this length.
     */
    private int[] trAlarmEn =
        {
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int tsInput_status = -1;
    private byte[][] tr290Bytes;
    private volatile boolean parseTR290Called;
    private RateData unreferencedRateData;
    private RateData totalRateData;
    private int currScanedChannel = -1;
    private int scanStatus = -1;
    /**
     * -2 matches no computed status (-1, 0 or 1), so the first evaluation of each alarm always
     * publishes.
     */
    private int[] tr_status =
        {
        -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2};
    private int[] tr_status_count =
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private long[] tr_status_time =
        {
        -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L,
            -1L, -1L, -1L};
    private int[] tr_statusPID =
        {
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    private void parseTR_Error_PID(int idx, Map exMap)
    {
        if (parseTR290Called == false)
        {
            return;
        }

        // -10 means no new status or PID, so nothing is published.
        int val = -10;
        int pid = -10;
        if (trAlarmEn[idx] == 0)
        {
            val = -1; // ALARM not enabled
        }
        else
        {
            // Bytes 2-5 of the record are a little-endian error count. For example, 05 00 00 00 is
            // 5. A record that is missing or too short gives -1, which is treated as an alarm.
            int v = getTR290Bytes_4(idx);

            if (tr_status_count[idx] != v)
            {
                tr_status_count[idx] = v;
                exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v), 1, true, 1));
                val = (v == 0 ? 0 : 1);

                if (val == 1) // If status set to alarm we need to load the PID
                {
                    byte[] b = tr290Bytes[idx];
                    if (b.length >= 8)
                    {
                        // Bytes 6-7 are the little-endian PID. For example, 0x11, 0x01 gives
                        // 0x0111 = 273.
                        pid = ((b[6] & 0xFF) | ((b[7] & 0xFF) << 8));
                    }
                }
            }
            else if (tr_status[idx] != 0) // Count unchanged: back to OK
            {
                val =  0; // OK
            }
        }

        if (val != -10 && tr_status[idx] != val)
        {
            tr_status[idx] = val;

            if (optPROB == 1)
            {
                dispatchAlarm(logID_TR101290Error[idx], val);
            }

            // val is -1, 0 or 1, so the table index is 1 to 3. The initial -2 in tr_status is
            // never published.
            exMap.put(ALARMS_ST[idx], ServiceConstants.IntegerParams[val + 2]);

        }

        if (pid != -10 && tr_statusPID[idx] != pid)
        {
            tr_statusPID[idx] = pid;
            exMap.put(ALARMS_PID[idx], new MTParameter(new Integer(pid), 1, true, 1));
        }

        if (val == 1)
        {
            startTimer(idx, exMap);
        }
    }

    private int getTR290Bytes_4(int idx)
    {
        if (tr290Bytes[idx] != null && tr290Bytes[idx].length >= 6)
        {
            byte[] b = tr290Bytes[idx];
            return (((b[2]) & 0xFF) | (((b[3]) & 0xFF) << 8) | (((b[4]) & 0xFF) << 16) | (((b[5])
                & 0xFF) << 24));
        }
        else
        {
            return -1;
        }
    }

    private int getTR290Bytes_2(int idx)
    {
        if (tr290Bytes[idx] != null && tr290Bytes[idx].length >= 4)
        {
            byte[] b = tr290Bytes[idx];
            return (((b[2]) & 0xFF) | (((b[3]) & 0xFF) << 8));
        }
        else
        {
            return -1;
        }
    }

    private void setResetTR290Errors(String type, Object val)
    {
        synchronized (ServiceStateTable)
        {
            for (int i = 0; i < trAlarmEn.length; i++)
            {
                ServiceStateTable.put(ALARMS_COUNT[i], ServiceConstants.IntegerParams[0]);
            }
            // Only the PIDs of alarms 2, 8, 9 and 10 are reset to -1. All 17 counts are zeroed in
            // the state table.
            tr_statusPID[2] = -1;
            tr_statusPID[8] = -1;
            tr_statusPID[9] = -1;
            tr_statusPID[10] = -1;

            ServiceStateTable.put(ALARMS_PID[2], new MTParameter(new Integer(-1), 1, true, 1));
            ServiceStateTable.put(ALARMS_PID[8], new MTParameter(new Integer(-1), 1, true, 1));
            ServiceStateTable.put(ALARMS_PID[9], new MTParameter(new Integer(-1), 1, true, 1));
            ServiceStateTable.put(ALARMS_PID[10], new MTParameter(new Integer(-1), 1, true, 1));
            notifyProxy();
        }

        // The reset is sent before GET_TR290 is requested. Command ids are the two DID bytes as
        // one number, for example 0x1147 = 4423.
        setCommand(4423, new byte[]
            { 0x11, 0x47}, "vTS_TR290_RESET_ERRORS", false);
        setCommand(4424, new byte[]
            { 0x11, 0x48}, "GET_TR290", true);
    }

    // vTS_RESET_UNREF_PID_LIST 
    private void setResetUnref(String type, Object val)
    {
        setCommand(4422, new byte[]
            { 0x11, 0x46}, "vTS_RESET_UNREF_PID_LIST", false); // DID 0x1146
        setCommand(4434, new byte[]
            { 0x11, 0x52}, "vTS_TR290_UNREF_STATUS", true); // DID 0x1152
    }

    private int[] tr_Unrefstatus;

    private boolean _1153(byte[] data, Map exMap)
    {
        int val = -2;
        int idx = 0;
        int mx = data.length / 2;
        boolean ch = false;
        for (int i = 0; i < mx; i++)
        {
            if (this.tsInput_status == 2)
            {
                // Each entry is a big-endian 16-bit value. An odd trailing byte is ignored.
                // tr_Unrefstatus needs at least data.length / 2 entries.
                val = (data[idx + 1] & 0xFF) | (((data[idx] & 0xFF) << 8) & 0x1FFFF);
            }
            else
            {
                // With no valid input (tsInput_status is not 2), every entry reads -2.
                val = -2;
            }
            if (tr_Unrefstatus[idx / 2] != val)
            {
                tr_Unrefstatus[idx / 2] = val;
                ch = true;
            }
            idx += 2;
        }

        if (ch)
        {
            // The published parameter holds the tr_Unrefstatus array itself.
            exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(tr_Unrefstatus, 1, true, 1));
        }

        return true;
    }


    private void processTS_GET_Msgs(Map exMap)
    {
        if (this.optPROB == 1 && parseTR290Called)
        {
            // The stats timer with id 1 runs every 10 s only while the input status is 2.
            // Otherwise the stats are cleared, and exMap may be null here.
            if (this.tsInput_status == 2)
            {
                MillisCountTimer.startCount(this, 1, 10000);
            }
            else
            {
                MillisCountTimer.stopCount(this, 1);
                if(exMap != null)
                {
                    exMap.put("0:tsStats", null);
                }
            }
        }
    }

    private int burstEnabled = -1;

    private boolean _1160(byte data[], Map exMap)
    {
        // Only bit 0 carries the burst state.
        int tmp = data[0] & 0x01;
        if (burstEnabled != tmp)
        {
            burstEnabled = tmp;
            exMap.put("vTR290_BURST_ACTIVE", ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }

    private void setBurstActive(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val)
            .intValue(), burstEnabled, 0, 1);

        // Integer.MAX_VALUE from getNewIntVal means no command is sent.
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        setCommand(4436, new byte[]
            { 0x11, 0x54, (byte)v}, "vTR290_BURST_ACTIVE", false);
    }

    double bitrateTotal;

    Map bitRateMap = new HashMap();

    private boolean _1156(byte[] data, Map exMap)
    {
        Map tmpMap = new HashMap();
        // Bytes 0-3 hold the big-endian total bitrate. Then come 4-byte records: a big-endian PID
        // and a big-endian packet count. A partial trailing record is ignored. data must hold at
        // least 4 bytes.
        this.bitrateTotal = (data[3] & 0xFF) | (data[2] & 0xFF) << 8 | (data[1] & 0xFF) << 16
            | (data[0] & 0xFF) << 24;
        int total = 0;
        for (int i = 4; i <= data.length; i += 4)
        {
            if ((i + 4) <= data.length)
            {
                Integer pid = new Integer(((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF));
                int val = ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
                total += val;
                // A packet is 188 bytes, so 188 * 8 = 1504 bits. For example, a count of 100 gives
                // 150400.
                val = val * 188 * 8;
                // An existing RateData is reused so its min, max and name survive. PIDs absent
                // from this message are dropped by the map switch below.
                RateData x = (RateData)bitRateMap.get(pid);
                if (x == null)
                {
                    x = new RateData();
                }
                x.id = pid;
                x.current = val;
                // If bitrateTotal is 0, the double division gives infinity or NaN. The int cast
                // turns these into Integer.MAX_VALUE or 0.
                x.percentage = (int)(val * 100.0 / bitrateTotal);
                tmpMap.put(pid, x);
            }
        }

        // The unreferenced rate is the total minus the sum of the PID rates, floored at 0.
        this.unreferencedRateData.current = (int)(bitrateTotal - total * 188 * 8);
        this.unreferencedRateData.current = (this.unreferencedRateData.current < 0 ? 0
            : unreferencedRateData.current);
        this.totalRateData.current = (int)bitrateTotal;
        // Map switch
        bitRateMap.clear();
        bitRateMap.putAll(tmpMap);

        long time = System.currentTimeMillis();

        // Min/max is requested at most once every 10 s. A timestamp of 0 forces a new request, and
        // the stats are then published by _1158.
        if (timeGetMinMax != 0 && (time - timeGetMinMax) <= 10000)
        {
            processBW(exMap);
        }
        else
        {
            timeGetMinMax = time;
            setCommand(4439, new byte[]
                { 0x11, 0x57}, "MIN_MAX_PACKET", true);
        }
        return true;
    }

    long timeGetMinMax = 0;

    private boolean _1158(byte[] data, Map exMap)
    {
        // Each MSG_STRUCT size is 2 + 4 bytes = 6
        // PID MIN MAX

        for (int i = 0; i < data.length; i += 6)
        {
            if ((i + 6) <= data.length)
            {
                Integer pid = new Integer(((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF));
                // Unlike the PID and the _1156 fields, min and max are little-endian. Each is a
                // packet count scaled by 188 * 8 = 1504 bits.
                int min = ((data[i + 2] & 0xFF)) | ((data[i + 3] & 0xFF) << 8);
                min = min * 188 * 8;
                int max = ((data[i + 4] & 0xFF)) | ((data[i + 5] & 0xFF) << 8);
                max = max * 188 * 8;
                RateData x = (RateData)bitRateMap.get(pid);
                if (x == null)
                { // We have an error
                    timeGetMinMax = 0;
                    return false;
                }
                x.min = min;
                x.max = max;
            }
        }
        processBW(exMap);
        return true;
    }

    Map mapPidToName = new HashMap();

    private void processBW(Map map)
    {
        // Without valid input, the stats list is cleared and the summary reports 0 for both the
        // total and the unreferenced rate.
        if (this.tsInput_status != 2)
        {
            map.put("0:tsStats", null);
            this.totalRateData.current = 0;
            this.unreferencedRateData.current = 0;
            map.put("dRateDateSummary", new MTParameter(new int[]
                { this.totalRateData.current, this.unreferencedRateData.current}, 1, true, 1));
            return;
        }

        ArrayList list = new ArrayList();
        for (Iterator it = bitRateMap.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();

            Integer pid = (Integer)entry.getKey();
            RateData bw = (RateData)entry.getValue();

            RateData pidName = (RateData)mapPidToName.get(pid);
            if (pidName != null)
            {
                // A known PID name is always prefixed with the PID in hex. Otherwise an existing
                // name is kept, or the hex PID is used with type 1.
                bw.name = toHex(pid.intValue()) + pidName.name;
                bw.type = pidName.type;
            }
            else if (bw.name == null || bw.name.trim().equals(""))
            {
                bw.name = toHex(pid);
                bw.type = 1;
            }

            list.add(bw);
        }

        // The unreferenced and total entries are always the last two, in that order.
        list.add(this.unreferencedRateData);
        list.add(this.totalRateData);

        RateData[] rates =
            new RateData[list.size()];
        list.toArray(rates);
        map.put("0:tsStats", rates);
        // The summary array is {total, unreferenced}.
        map.put("dRateDateSummary", new MTParameter(new int[]
            { this.totalRateData.current, this.unreferencedRateData.current}, 1, true, 1));
    }

    private void setEnableAlarm_0(String type, Object val)
    {
        setEnableAlarm(0, type, val);
    }

    private void setEnableAlarm_1(String type, Object val)
    {
        setEnableAlarm(1, type, val);
    }

    private void setEnableAlarm_2(String type, Object val)
    {
        setEnableAlarm(2, type, val);
    }

    private void setEnableAlarm_3(String type, Object val)
    {
        setEnableAlarm(3, type, val);
    }

    private void setEnableAlarm_4(String type, Object val)
    {
        setEnableAlarm(4, type, val);
    }

    private void setEnableAlarm_5(String type, Object val)
    {
        setEnableAlarm(5, type, val);
    }

    private void setEnableAlarm_6(String type, Object val)
    {
        setEnableAlarm(6, type, val);
    }

    private void setEnableAlarm_7(String type, Object val)
    {
        setEnableAlarm(7, type, val);
    }

    private void setEnableAlarm_8(String type, Object val)
    {
        setEnableAlarm(8, type, val);
    }
    
    private void setEnableAlarm_9(String type, Object val)
    {
    	setEnableAlarm(9, type, val);
    }

    private void setEnableAlarm_10(String type, Object val)
    {
    	setEnableAlarm(10, type, val);
    }

    private void setEnableAlarm_11(String type, Object val)
    {
    	setEnableAlarm(11, type, val);
    }

    private void setEnableAlarm_12(String type, Object val)
    {
    	setEnableAlarm(12, type, val);
    }

    private void setEnableAlarm_13(String type, Object val)
    {
    	setEnableAlarm(13, type, val);
    }

    private void setEnableAlarm_14(String type, Object val)
    {
    	setEnableAlarm(14, type, val);
    }

    private void setEnableAlarm_15(String type, Object val)
    {
    	setEnableAlarm(15, type, val);
    }

    private void setEnableAlarm_16(String type, Object val)
    {
    	setEnableAlarm(16, type, val);
    }



    private void setEnableAlarm(int idx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val)
            .intValue(), trAlarmEn[idx], 0, 1);

        if (v == Integer.MAX_VALUE)
        {
            return;
        }

        // Alarm index to mask byte: 0-7 go to byte 3, 8-15 to byte 2 and 16 to byte 1, at bit idx
        // % 8. For example, alarm 9 is byte 2, bit 1. parse_I_TR101_ALARM_EN reads the mask back
        // with the same mapping.
        int idxByte = idx > 7 ? (idx > 15 ? 1 : 2) : 3;
        int bitToChange = (idx % 8);
        this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(this.trAlarmBytes[idxByte], v,
            bitToChange);

        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = 0x50;
        // The message sends the mask bytes in reverse array order (3, 2, 1, 0) after the four
        // header bytes. The command id 4114 is the first two header bytes read as one number,
        // 0x1012.
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, ALARMS_EN[idx], false);
    }

    private void set_SELECT_ALL_P1(String type, Object val)
    {
        int v = ((Integer)val).intValue();
        // INSERT ALL BITS in byte 3
        int idxByte = 3;
        // Alarms 0-8 are set together: all of byte 3 plus bit 0 of byte 2.
        for (int i = 0; i < 8; i++)
        {
            int bitToChange = (i % 8);
            this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(
                this.trAlarmBytes[idxByte], v, bitToChange);
        }
        // INSERT Bit 0 in byte 2
        idxByte = 2;
        this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(this.trAlarmBytes[idxByte], v, 0);

        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = 0x50;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, "dSelectAllP1", false);
    }

    private void set_SELECT_ALL_P2(String type, Object val)
    {
        int v = ((Integer)val).intValue();
        // INSERT Bits 1 to 7 in byte 2
        int idxByte = 2;
        // Alarms 9-16 are set together: i % 8 gives bits 1-7 of byte 2, plus bit 0 of byte 1.
        for (int i = 9; i < 16; i++)
        {
            int bitToChange = (i % 8);
            this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(
                this.trAlarmBytes[idxByte], v, bitToChange);
        }
        // INSERT Bit 0 in byte 1
        idxByte = 1;
        this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(this.trAlarmBytes[idxByte], v, 0);

        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = 0x50;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, "dSelectAllP2", false);
    }

    private void parse_I_TR101_ALARM_EN(Map exMap)
    {
        for (int i = 0; i <= 3; i++)
        {
            // This reverses the order: trAlarmBytes[3] comes from allBytes[304] and
            // trAlarmBytes[0] from allBytes[307]. allBytes must therefore hold at least 308 bytes.
            this.trAlarmBytes[i] = this.allBytes[307 - i];
        }
        int idxAlarm = 0;
        int v;
        for (int i = 0; i < 8; i++)
        {
            v = (trAlarmBytes[3] >> i) & 0x01;

            if (trAlarmEn[idxAlarm] != v)
            {
                trAlarmEn[idxAlarm] = v;
                exMap.put(ALARMS_EN[idxAlarm], ServiceConstants.IntegerParams[v]);
                // Status is re-evaluated only for alarms whose enable flag changed.
                parseTR290Status(idxAlarm, exMap);
            }
            idxAlarm++;
        }
        for (int i = 0; i < 8; i++)
        {
            v = (trAlarmBytes[2] >> i) & 0x01;
            if (trAlarmEn[idxAlarm] != v)
            {
                trAlarmEn[idxAlarm] = v;
                exMap.put(ALARMS_EN[idxAlarm], ServiceConstants.IntegerParams[v]);
                parseTR290Status(idxAlarm, exMap);
            }
            idxAlarm++;
        }
        v = trAlarmBytes[1] & 0x01;
        if (trAlarmEn[idxAlarm] != v)
        {
            trAlarmEn[idxAlarm] = v;
            exMap.put(ALARMS_EN[idxAlarm], ServiceConstants.IntegerParams[v]);
            parseTR290Status(idxAlarm, exMap);
        }
    }

    private void checkAlarmExpiration(long time, Map exMap)
    {
        if (this.parseTR290Called == false)
        {
            return;
        }
        for (int i = 0; i < tr_status.length; i++)
        {
            int val = -10;
            // The initial time of -1 makes diff exceed 2000 at once. An alarm with no recent error
            // therefore reverts to 0, or to -1 if disabled.
            long diff = time - tr_status_time[i];
            if (diff >= 2000)
            {
                if (trAlarmEn[i] == 0)
                {
                    val = -1; // ALARM not enabled
                }
                else
                {
                    val = (0); // OK
                }
                if (tr_status[i] != val)
                {
                    tr_status[i] = val;

                    if (optPROB == 1)
                    {
                        dispatchAlarm(logID_TR101290Error[i], val);
                    }

                    exMap.put(ALARMS_ST[i], ServiceConstants.IntegerParams[val + 2]);
                }
            }
        }

    }

    private void startTimer(int idxAlarm, Map exMap)
    {
        long t = System.currentTimeMillis();
        tr_status_time[idxAlarm] = t;
        // The index just stamped has diff 0 and keeps its alarm. Other indices past 2 s are
        // cleared before the timer is rearmed.
        this.checkAlarmExpiration(t, exMap);
        MillisCountTimer.startCount(this, 2, 2000);
    }

    private boolean _1161(byte[] data, Map exMap)
    {
        // Device status 0 maps to 1, 1 maps to 2, and 2 or 3 map to 0. Only mapped status 2
        // carries a valid channel.
        int tmpStatus = data[0] & 0x03;
        if (tmpStatus == 0)
        {
            tmpStatus = 1;
        }
        else if (tmpStatus == 1)
        {
            tmpStatus = 2;
        }
        else
        {
            tmpStatus = 0;
        }

        // The channel byte is passed through checkRange with the bounds 0 and 67.
        int tmpChannel = checkRange(data[1], 0, 67);

        if (tmpStatus != scanStatus)
        {
            scanStatus = tmpStatus;
            exMap.put("dScanStatus", ServiceConstants.IntegerParams[tmpStatus]);
            exMap.put("dTunerScan", ServiceConstants.IntegerParams[tmpStatus]);
        }

        // Progress is only reported while status is 2
        if (tmpStatus == 2)
        {
            if (tmpChannel != currScanedChannel)
            {
                currScanedChannel = tmpChannel;
                exMap.put("dScanProgress", ServiceConstants.IntegerParams[tmpChannel]);
            }
        }
        else if (tmpStatus == 0)
        {
            // Forgetting the channel makes the next scan republish progress, even on the same
            // channel.
            currScanedChannel = -1;
        }
        return true;
    }

}
