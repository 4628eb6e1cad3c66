/*
 * Runs the service for one distribution-amplifier card model. At setup it registers Jini lookup
 * entries and builds an alarm group holding an input-presence alarm and a card LED alarm. It then
 * queries the card for rear status (0x08) and input status (0x36). Replies arrive as 0x09 and
 * 0x37, paired by getReceptionOpcode and routed by messageReceived to handlers that decode
 * single-byte payloads into dRearType, vPresIn and avStatusIn in the exchange map. rearVal and
 * inStatusVal cache the last readings, start at -1 and are cleared by reinit, and avStatusIn is
 * computed from both.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.SDA1101_0001Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_1 extends MTDensiteCardService2 implements SDA1101_0001Interface {
    /**
     * Last rear bits (0..3) from a status reply, or -1 before any reply.
     */
    protected int rearVal = -1;
    /**
     * 0 when the last input reply byte was zero, 1 otherwise, or -1 before any reply.
     */
    protected int inStatusVal = -1;
    protected OverallStatusSupportedAlarm logID_InputError;
    static Logger log = Logger.getLogger(MTDensiteService_1.class);

    public MTDensiteService_1() throws RemoteException {
        super();
        log.info("Service SDA-1101 Started");
        createServiceAlarmHandler();
    }

    /**
     * Clearing both caches makes the next replies count as changes, so vPresIn, the input alarm
     * and avStatusIn are published again.
     */
    protected void reinit() {
        rearVal = -1;
        inStatusVal = -1;
        super.reinit();
    }

    /**
     * The ServiceInfo entry embeds firmware_version as it stands when this runs; alarms are built
     * before init() is called.
     */
    protected void doExtraInit() {
        Entry tmp[] = {new Name("SDA-1101"),
                new Comment("Digital Video Distribution Amplifier"),
                new BasicServiceType("densite.SDA1101_1"),
                new MirandaServiceStatus("OK"),
                new ServiceInfo("SDA-1101",
                        "Miranda Technologies Inc.",
                        "Miranda Technologies Inc.",
                        "1.03",
                        "SDA-1101",
                        "0456-9900-403 (fw: " + firmware_version + ")")
        };
        entrys = tmp;
        initAlarms("SDA-1101");
        init();
    }

    /**
     * Both leaf alarms go into one group stored under dServiceAlarmGroup. The input alarm is keyed
     * vPresIn and receives mapAccessAlarms at creation, while the LED alarm is put into that map
     * explicitly under its own key.
     */
    protected void initAlarms(String device) {
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn",
                LEX.GenericLogTitles[0], device, mapAccessAlarms);
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_InputError);

        // create LED alarm
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);

        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Returns two queries in order, rear status then input status. Each message repeats its opcode
     * in the second byte, and the matching reply opcodes are listed in getReceptionOpcode.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        int idx = 0; //index to use to set the initial commands
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[2];
        // get the Rear Status for Rear Type param
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x00, 0x08};
        initialCommands[idx].upcode = 0x08;
        initialCommands[idx].commandType = 10;
        idx++;
        // get the Input Status for video Input param
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x00, 0x36};
        initialCommands[idx].upcode = 0x36;
        initialCommands[idx].commandType = 10;

        return initialCommands;
    }

    /**
     * avStatusIn has three states because it combines input and rear: index 2 is used when the
     * rear bits read 3. dRearType indexes follow the mapping in handleStatusReceived.
     */
    protected HashMap getParamInfos() {
        HashMap x = new HashMap(5);
        MTStatusInfo stInfo = new MTStatusInfo();
        MTStatus[] status;
        stInfo.name = "Input Status";
        status = new MTStatus[3];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 3);
        status[2] = new MTStatus("No Rear", "N_RR", 3);
        stInfo.status = status;
        x.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory", "", true);
        chInf.choices[1] = new MTChoice("Loading...", "", true);
        x.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        status = new MTStatus[3];
        status[0] = new MTStatus("Double", "DBLE", 1);
        status[1] = new MTStatus("Single", "SNGL", 1);
        status[2] = new MTStatus("No Rear", "NONE", 3);
        stInfo.status = status;
        x.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Video Input";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status = status;
        x.put("vPresIn_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;
        x.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
        x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
        return x;
    }

    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        switch (message.upcode) {
            case 0x09:
                return handleStatusReceived(message, exMap);
            case 0x37:
                return handleInputReceived(message, exMap);
            default:
                return false;
        }
    }

    /**
     * Pairs each query opcode with its reply opcode, which is the query plus one; -1 means no
     * reply is expected.
     */
    protected int getReceptionOpcode(int opc) {
        switch (opc) {
            case 0x08:
                return 0x09;
            case 0x36:
                return 0x37;
            default:
                return -1;
        }
    }

    private boolean handleStatusReceived(MTDensiteCommand message, HashMap exMap) {
        byte m[] = message.message;
        // The LED state comes from bits 3 and 4 of the first byte and is read before the length
        // check. Example: 0x19 gives LED value 3 and rear bits 1.
        checkLedAlarm(cardLedAlarm,
                getLedNativeValue((message.message[0] >> 3) & 0x03), exMap);
        if (m.length != 1)
            return false;
        rearVal = m[0] & 0x03;
        // Rear bits 0 and 1 both map to index 0 (Double), 2 maps to 1 (Single) and 3 maps to 2 (No
        // Rear). With 0x19, rearVal is 1 and dRearType is 0.
        exMap.put("dRearType", new MTParameter(new Integer((rearVal == 0) ? 0 : rearVal - 1), 1, true, 1));
        // The combined status is recomputed here only once an input reading exists, so avStatusIn
        // is never built from -1.
        if (inStatusVal != -1)
            processInStatus(exMap);
        return true;
    }

    private boolean handleInputReceived(MTDensiteCommand message, HashMap exMap) {
        int v;
        byte m[] = message.message;
        if (m.length != 1)
            return false;
        v = (m[0] == 0x00 ? 0 : 1);
        // An unchanged reading publishes nothing and returns false. A change updates vPresIn,
        // dispatches the input alarm with the new value, then recomputes avStatusIn.
        if (inStatusVal != v) {
            inStatusVal = v;
            exMap.put("vPresIn", new MTParameter(new Integer(inStatusVal), 1, true, 1));

            dispatchAlarm(logID_InputError, inStatusVal);
            return processInStatus(exMap);
        } else
            return false;
    }

    private boolean processInStatus(HashMap exMap) {
        int v = 0;
        // Rear bits of 3 override the input reading and give 2. Otherwise the input value is
        // normalized to 0 or 1; for example rearVal 2 with inStatusVal 1 gives 1 and calls
        // processSignal(true).
        if (rearVal == 0x03)
            v = 2;
        else {
            v = inStatusVal;
            v = (v == 0 ? 0 : 1);
        }
        exMap.put("avStatusIn", new MTParameter(new Integer(v), 1, true, 1));
        processSignal(v != 0);
        return true;
    }

    /**
     * Empty hook that receives true whenever avStatusIn is non-zero; it can be overridden.
     */
    protected void processSignal(boolean b) {
    }

    /**
     * Only dLoadFactory, matched ignoring case, is acted on here; other ids and non-String ids are
     * ignored.
     */
    protected void setParam(Object paramID, String type, Object val) {
        if (paramID == null || !(paramID instanceof String))
            return;
        String key = (String) paramID;
        if (key.equalsIgnoreCase("dLoadFactory"))
            loadFactory(key, type, val);
    }

    protected void processPostInit() {
        super.processPostInit();
        // The alarm handler is initialized with the card token and the group built in initAlarms,
        // after the superclass post-init step.
        initServiceAlarmHandler(data.token, alarmGrp);
    }
}
