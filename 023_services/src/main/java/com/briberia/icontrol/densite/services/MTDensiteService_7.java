/*
 * Drives one SDA-1141 card through a query and reply protocol. getInitializationCommands sends
 * four queries (opcodes 8, 54, 77, 74). Each reply comes back with the opcode one higher, and
 * messageReceived routes it to a parser. The parsers keep the last decoded values in int fields,
 * put changed parameters into exMap and raise alarms. Rear-type and input-status replies both feed
 * processInStatus, which combines them into avStatusIn. setParam turns user edits into three-byte
 * write commands sent through setCommand.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.SDA1141_0007Interface;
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

public class MTDensiteService_7 extends MTDensiteCardService2 implements SDA1141_0007Interface {
    static Logger log = Logger.getLogger(MTDensiteService_7.class);
    /**
     * Created by initAlarms and raised by the input-status and chroma parsers through
     * dispatchAlarm.
     */
    private OverallStatusSupportedAlarm logID_InputError, logID_Chroma;
    /**
     * A value of -1 means no reply has been decoded yet, so the first reply always differs from
     * the cache and gets published.
     */
    private int rearVal = -1;
    private int inStatusVal = -1;
    private int inTypeVal = -1;
    private int valyOnly = -1;
    private int valNtscSetup = -1;

    public MTDensiteService_7() throws java.rmi.RemoteException {
        super();
        log.info("Service SDA-1141 Started");
        // The alarm handler is created here in the constructor; processPostInit later initialises
        // it with the alarm group built by initAlarms.
        createServiceAlarmHandler();
    }

    @Override
    protected void reinit() {
        // Setting these back to -1 makes the next replies compare as changed, so their parameters
        // are published again.
        rearVal = -1;
        inStatusVal = -1;
        valyOnly = -1;
        valNtscSetup = -1;
        super.reinit();
    }

    @Override
    protected void doExtraInit() {
        // These entries describe the service; the firmware version is appended to the last
        // ServiceInfo field.
        entrys = new Entry[]{
                new Name("SDA-1141"),
                new Comment("Reclocked Digital Video DA With Monitoring"),
                new BasicServiceType("densite.SDA1141_7"),
                new MirandaServiceStatus("OK"),
                new ServiceInfo("SDA-1141", "Example Broadcast Corp", "Example Broadcast Corp", "1.02", "SDA-1141", "0458-9900-301" + " (fw: " + firmware_version + ")")
        };
        // initAlarms assigns the alarm fields and alarmGrp, which the parsers and processPostInit
        // use.
        initAlarms("SDA-1141");
        init();
    }

    protected void initAlarms(String device) {

        // The alarms are stored in mapAccessAlarms under "vError" and "vYOnly", the same keys the
        // parsers publish parameters under.
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vError", LEX.GenericLogTitles[0], device, mapAccessAlarms);
        logID_Chroma = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vYOnly", "Chroma Off", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_InputError);
        alarmGrp.addLeafAlarm(logID_Chroma);

        //create/add the Led Alarm
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        //add the group to the card parameters
        parameters.put("dServiceAlarmGroup", alarmGrp);
        // The LED alarm is registered by its own key, next to the two alarms added above.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    @Override
    protected MTDensiteCommand[] getInitializationCommands() {
        // Every query is a two-byte message {0, opcode} with commandType 10; getReceptionOpcode
        // pairs each one with its reply opcode.
        int idx = 0;
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[4];
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, 8};
        initialCommands[idx].upcode = 8;
        initialCommands[idx].commandType = 10;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, 54};
        initialCommands[idx].upcode = 54;
        initialCommands[idx].commandType = 10;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, 77};
        initialCommands[idx].upcode = 77;
        initialCommands[idx].commandType = 10;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, 74};
        initialCommands[idx].upcode = 74;
        initialCommands[idx].commandType = 10;

        return initialCommands;
    }

    @Override
    protected HashMap getParamInfos() {
        // The status and choice arrays are indexed by the integers the parsers publish; for
        // example avStatusIn 2 shows "525 OK" and dRearType 1 shows "Single".
        HashMap x = new HashMap(5);
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        MTStatus[] status = new MTStatus[4];
        status[0] = new MTStatus("No Rear", "N_RR", 3);
        status[1] = new MTStatus("625 OK", "625", 1);
        status[2] = new MTStatus("525 OK", "525", 1);
        status[3] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status = status;
        x.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Format";
        status = new MTStatus[2];
        status[0] = new MTStatus("625", "625", 1);
        status[1] = new MTStatus("525", "525", 1);
        stInfo.status = status;
        x.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));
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
        status = new MTStatus[3];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 3);

        stInfo.status = status;
        x.put("vError_INFO", new MTParameter(stInfo, 23, true, 1));
        chInf = new MTChoiceInfo();
        chInf.name = "Chroma Enabled";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "", true);
        chInf.choices[1] = new MTChoice("ON", "", true);
        x.put("vYOnly_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "NTSC Setup";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        x.put("vNTSCSetup_INFO", new MTParameter(chInf, 22, true, 2));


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
        // Reply opcodes are dispatched here; any other opcode returns false.
        switch (message.upcode) {
            case 9:
                return parseRearStatus(message, exMap);
            case 55:
                return parseInputStatus(message, exMap);
            case 78:
                return _004E(message, exMap);
            case 75:
                return _004B(message, exMap);

        }
        return false;
    }


    /**
     * Maps each query opcode to its expected reply opcode, or -1 when the opcode is not handled.
     */
    protected int getReceptionOpcode(int opc) {
        switch (opc) {
            case 8:
                return 9;
            case 54:
                return 55;
            case 77:
                return 78;
            case 74:
                return 75;
        }
        return -1;
    }

    private boolean parseRearStatus(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        // The rear reply is one byte, with the LED state in bits 3-4 and the rear code in bits
        // 0-1. For example, 0x0A gives LED value 1 and rear code 2, which is published as
        // dRearType 1 ("Single"). Rear codes 0 and 1 both map to 0 ("Double"), and code 3 maps to
        // 2 ("No Rear").
        if (m.length != 1)
            return false;
        checkLedAlarm(cardLedAlarm, getLedNativeValue((int) (m[0] >> 3) & 0x3), exMap);
        int v = m[0] & 0x3;
        if (rearVal != v) {
            rearVal = v;
            exMap.put("dRearType", new MTParameter(new Integer(rearVal != 0 ? (rearVal - 1) : 0), 1, true, 1));
            // The combined status is recomputed only after an input-status reply has arrived,
            // because processInStatus reads inStatusVal.
            if (inStatusVal != -1)
                processInStatus(exMap);

        }
        return true;
    }

    boolean _004E(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        if (m.length != 1) return false;
        // Only 0 and 1 are stored and published; other values make the parser return false.
        if (m[0] <= 1) {
            valyOnly = m[0];
            exMap.put("vYOnly", new MTParameter(new Integer(valyOnly), 1, true, 1));
            // The chroma alarm gets 1 when the card reports 0, meaning chroma is off.
            dispatchAlarm(logID_Chroma, valyOnly == 0 ? 1 : 0);
            return true;
        }
        return false;
    }

    boolean _004B(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        if (m.length != 1) return false;
        if (m[0] <= 1) {
            // Unlike chroma, the NTSC setup value raises no alarm.
            valNtscSetup = m[0];
            exMap.put("vNTSCSetup", new MTParameter(new Integer(valNtscSetup), 1, true, 1));
            return true;
        }
        return false;
    }

    private boolean parseInputStatus(MTDensiteCommand message, HashMap exMap) {
        boolean retStatus = false;
        byte m[] = message.message;
        // The value at offset 0 is the error state, published as vError and passed to the alarm
        // unchanged. The value at offset 1 is the input format, where 0 means 625 and 1 means 525.
        int v = valueOfColumn(m, 0, 1, 0);
        if (inStatusVal != v) {
            inStatusVal = v;
            exMap.put("vError", new MTParameter(new Integer(inStatusVal), 1, true, 1));
            retStatus = true;
            dispatchAlarm(logID_InputError, inStatusVal);
        }
        v = valueOfColumn(m, 1, 1, 0);
        if (inTypeVal != v) {
            inTypeVal = v;
            // The stored vNTSCSetup_INFO parameter is changed in place so that the NTSC setup
            // choice is enabled only for 525 input. It is then republished.
            MTParameter param = (MTParameter) parameters.get("vNTSCSetup_INFO");
            MTChoiceInfo choice = (MTChoiceInfo) param.getValue();
            boolean active = (inTypeVal == 1);
            choice.isActive = active;
            param.setEnabled(active);
            exMap.put("vNTSCSetup_INFO", param);
            exMap.put("vFormatIn", new MTParameter(new Integer(inTypeVal), 1, true, 1));
            retStatus = true;
        }
        // When neither value changed, nothing is republished and the method returns false.
        if (retStatus) {
            return processInStatus(exMap);
        }
        return false;
    }

    // 0: no rear, 3: no signal, otherwise 1 + input format (625/525)
    private boolean processInStatus(HashMap exMap) {
        int v = 0;
        // Trace: with rearVal 0, inStatusVal 0 and inTypeVal 1, v becomes 2 ("525 OK"). A rearVal
        // of 3 gives 0 whatever the input reports.
        if (rearVal == 3)
            v = 0;
        else if (inStatusVal == 1)
            v = 3;
        else
            v = inTypeVal + 1;
        exMap.put("avStatusIn", new MTParameter(new Integer(v), 1, true, 1));
        // Passes true when there is no rear or no signal.
        processSignal((v == 0 || v == 3));
        return true;
    }

    /**
     * An empty hook that receives the no-rear-or-no-signal flag from processInStatus.
     */
    protected void processSignal(boolean b) {
    }


    protected void setParam(Object paramID, String type, Object val) {
        // Keys that are not Strings, and unknown keys, are ignored.
        if (paramID != null && paramID instanceof String) {
            String key = (String) paramID;
            if (key.equalsIgnoreCase("dLoadFactory")) {
                loadFactory(key, type, val);
            } else if (key.equalsIgnoreCase("vYOnly")) {
                setYOnly(val, type, key);
            } else if (key.equalsIgnoreCase("vNTSCSetup")) {
                setNTSCSetup(key, type, val);
            }
        }
    }

    private void setNTSCSetup(String key, String type, Object val) {
        // val must be an Integer, or the cast throws. "inc" asks for 1 and "dec" asks for 0, and
        // each sends nothing when the cached value already equals the target. When the cache is -1
        // (unknown), both send a command. Any other type is ignored.
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) return;
        } else if (type.equalsIgnoreCase("inc")) {
            tmp = valNtscSetup == 1 ? -1 : 1;
            if (tmp == -1) return;
        } else if (type.equalsIgnoreCase("dec")) {
            tmp = valNtscSetup == 0 ? -1 : 0;
            if (tmp == -1) return;
        } else {
            return;
        }
        // Writes are three bytes {0, opcode, value}. valNtscSetup is not updated here; it changes
        // only when an opcode 75 reply is parsed.
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 76;
        msg[2] = (byte) tmp;
        setCommand(76, msg, key, false);
    }

    private void setYOnly(Object val, String type, String key) {
        // Works the same way as setNTSCSetup, but checks inc/dec against valyOnly.
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) return;
        } else if (type.equalsIgnoreCase("inc")) {
            tmp = valyOnly == 1 ? -1 : 1;
            if (tmp == -1) return;
        } else if (type.equalsIgnoreCase("dec")) {
            tmp = valyOnly == 0 ? -1 : 0;
            if (tmp == -1) return;
        } else {
            return;
        }
        // Opcode 79 writes the chroma setting; valyOnly changes only when an opcode 78 reply is
        // parsed.
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 79;
        msg[2] = (byte) tmp;
        setCommand(79, msg, key, false);
    }

    @Override
    protected void processPostInit() {
        // The superclass post-initialisation runs first. The alarm handler is then initialised
        // with the card token and the group built in initAlarms.
        super.processPostInit();
        initServiceAlarmHandler(this.data.token, alarmGrp);
    }
}
