package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DDA1111_0251Interface;
import com.briberia.icontrol.densite.interfaces.DENSITE_ALARM_KEYS_Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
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

public class MTDensiteService_251 extends MTDensiteCardService3 implements
        DDA1111_0251Interface, DENSITE_ALARM_KEYS_Interface {
    static Logger log = Logger.getLogger(MTDensiteService_251.class);
    protected OverallStatusSupportedAlarm logID_NoSignal1;
    protected OverallStatusSupportedAlarm logID_NoSignal2;
    protected OverallStatusSupportedAlarm[] alarmsArlst = new OverallStatusSupportedAlarm[7];
    /**
     * Each entry is -1 unknown, 0 cleared or 1 raised. The indexes match alarmsArlst.
     */
    protected int[] alarmsVal = {-1, -1, -1, -1, -1, -1, -1}; // see init alarms for details

    protected Object syncWait = new Object();
    protected boolean isLoaded;
    protected int ns_threshold = -1; // 0 - 72; 1 - 66; 2 - 60; 3 - 54; 4 - 48
    protected int ns_threshold_s = -1; // command in wait
    protected int ns_delay = -1; // 0 - 255
    protected int ns_delay_s = -1; // command in wait
    protected int in1Status = -1; // 0 - nothing; 1 - left; 2 - right; 3 - both
    protected int rearVal = -1; // raw rear bits; 3 - no rear
    protected int aesErrVal = -1; // 0 - no errors; 1-nonAudio; 2-invalid;3-confid;4-crcc;5-parity;6-biph;7-noLock


    protected String showName;

    public MTDensiteService_251() throws RemoteException {
        // showName must be set before it is logged.
        doInitVars();
        log.info("Service " + showName + " Started");
        createServiceAlarmHandler();
    }

    /**
     * reinit module
     *
     */
    protected void reinit() {
        // Everything is reset to -1 so the next readings all count as changes and are republished.
        // The superclass is reinitialized last.
        for (int i = 0; i < alarmsVal.length; i++)
            alarmsVal[i] = -1;
        ns_threshold = -1; // 0 - 72; 1 - 66; 2 - 60; 3 - 54; 4 - 48
        ns_threshold_s = -1;
        ns_delay = -1; // 0 - 255
        ns_delay_s = -1;
        in1Status = -1;
        rearVal = -1;
        aesErrVal = -1; // 0 - no errors; 1-nonAudio; 2-invalid;3-confid;4-crcc;5-parity;6-biph;7-noLock
        super.reinit();

    }

    /**
     * Returns java entrys for this device
     *
     * @return an array of java entrys which describes the status and description
     *         for this device (name, manufacturer, model, address., etc.)
     */
    protected Entry[] getEntrys() {
        // The alarms and alarmGrp are built here, so alarmGrp exists by the time processPostInit
        // hands it to the alarm handler.
        initAlarms("DDA-1111");
        Entry[] tmp = {new Name("DDA-1111_251"),
                new Comment("Digital Audio DA (75 Ohms)"),
                new BasicServiceType("densite.DDA1111_251"),
                new MirandaServiceStatus("OK"),
                new ServiceInfo("DDA-1111", "Miranda Technologies Inc.",
                        "Miranda Technologies Inc.", "1.00", "DDA-1111",
                        "0453-9900-306 (fw: " + firmware_version + ")")};
        return tmp;

    }


    /**
     * inits alarms
     */
    protected void initAlarms(String device) {

        logID_NoSignal1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L", "Left Channel Signal", device, mapAccessAlarms);
        logID_NoSignal2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R", "Right Channel Signal", device, mapAccessAlarms);
        alarmsArlst[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aStatusAES1", "No Lock", device, mapAccessAlarms);
        alarmsArlst[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aBiphaseErr", "Biphase Coding Error", device, mapAccessAlarms);
        alarmsArlst[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aParityErr", "Parity Error", device, mapAccessAlarms);
        alarmsArlst[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aCRCCErr", "CRCC Error", device, mapAccessAlarms);
        alarmsArlst[4] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aConfidence", "Confidence", device, mapAccessAlarms);
        alarmsArlst[5] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aInvalid", "Invalid", device, mapAccessAlarms);
        alarmsArlst[6] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNonAudio", "Non Audio", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_NoSignal1);
        alarmGrp.addLeafAlarm(logID_NoSignal2);
        for (int i = 0; i < alarmsArlst.length; i++)
            alarmGrp.addLeafAlarm(alarmsArlst[i]);

        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        parameters.put("dServiceAlarmGroup", alarmGrp);
        // The LED alarm is created without the map, so it is added by its key here.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }


    /**
     * Initializes the entries and the status commands for the device
     */
    protected void doExtraInit() {

        entrys = getEntrys();
        keysActivationPatch = new String[]{"aNSAlarmDelay"};
        // Only no-signal (0x80) and AES status (0x9C) are in this list. Rear type, threshold and
        // delay appear only in the initialization list.
        statusCommands = new MTDensiteCommand[2];
        statusCommands[0] = new MTDensiteCommand();
        statusCommands[0].message = new byte[]{0, (byte) 0x80};
        statusCommands[0].upcode = 128;
        statusCommands[0].commandType = 10;
        statusCommands[1] = new MTDensiteCommand();
        statusCommands[1].message = new byte[]{0, (byte) 0x9C, 0};
        statusCommands[1].upcode = 156;
        statusCommands[1].commandType = 10;
        init();
    }

    /**
     * initialize extra vars
     */
    protected void doInitVars() {
        showName = "DDA 1111";
    }


    /**
     * Creates all the infos for the module
     *
     * @return the map with the parameter infos
     */
    protected HashMap getParamInfos() {

        HashMap infos = new HashMap();
        MTStatusInfo stInfo = new MTStatusInfo();

        stInfo.name = "AES Input";
        MTStatus[] status = new MTStatus[5];
        status[0] = new MTStatus("No Rear", "N_RR", 3);
        status[1] = new MTStatus("Left-Right No Signal", "N_SG", 3);
        status[2] = new MTStatus("Left OK, Right No Signal", "L_ER", 3);
        status[3] = new MTStatus("Left No Signal, Right OK", "ER_R", 3);
        status[4] = new MTStatus("Left-Right Present", "OK", 1);
        stInfo.status = status;
        infos.put("aStatusAES1_A_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        status = new MTStatus[3];
        status[0] = new MTStatus("Double", "DBLE", 1);
        status[1] = new MTStatus("Single", "SNGL", 1);
        status[2] = new MTStatus("No Rear", "NONE", 3);
        stInfo.status = status;
        infos.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

        MTSliderInfo slInfo = new MTSliderInfo("No Signal Delay", 0.0, 255.0, 1.0, 5, 15.0, "sec");
        MTParameter param = new MTParameter(slInfo, 21, true, 2);
        infos.put("aNSAlarmDelay_INFO", param);

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Signal Threshold";
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice("-72 dBFS (-48 dBu)", "-72", true);
        chInf.choices[1] = new MTChoice("-66 dBFS (-42 dBu)", "-66", true);
        chInf.choices[2] = new MTChoice("-60 dBFS (-36 dBu)", "-60", true);
        chInf.choices[3] = new MTChoice("-54 dBFS (-30 dBu)", "-54", true);
        chInf.choices[4] = new MTChoice("-48 dBFS (-24 dBu)", "-48", true);
        infos.put("aNoSignalThreshold_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory", "NO", true);
        chInf.choices[1] = new MTChoice("Loading...", "YES", true);
        infos.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
        infos.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "AES Error Status";
        status = new MTStatus[8];
        status[0] = new MTStatus("No Errors", "OK", 1);
        status[1] = new MTStatus("Non Audio", "N_AD", 3);
        status[2] = new MTStatus("Invalid", "INVD", 3);
        status[3] = new MTStatus("Confidence", "CNFD", 3);
        status[4] = new MTStatus("CRCC", "CRCC", 3);
        status[5] = new MTStatus("Parity", "PRTY", 3);
        status[6] = new MTStatus("Biphase", "BIPH", 3);
        status[7] = new MTStatus("No Lock", "N_LK", 3);
        stInfo.status = status;
        infos.put("aStatusAES1_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;
        infos.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
        infos.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
        return infos;
    }

    /**
     * Creates an array with intitialization MTDensiteCommands
     *
     * @return the commands
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        int idx = 0;
        // The array size must equal the number of commands added below. Queries are sent in this
        // order: rear type, no signal, threshold, delay, AES status.
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[5];

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, (byte) 0x08};
        initialCommands[idx].upcode = 8;
        initialCommands[idx].commandType = 10;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, (byte) 0x80};
        initialCommands[idx].upcode = 128;
        initialCommands[idx].commandType = 10;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, (byte) 0x88};
        initialCommands[idx].upcode = 136;
        initialCommands[idx].commandType = 10;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, (byte) 0x8b};
        initialCommands[idx].upcode = 139;
        initialCommands[idx].commandType = 10;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, (byte) 0x9C, 0};
        initialCommands[idx].upcode = 156;
        initialCommands[idx].commandType = 10;
        idx++;

        return initialCommands;
    }


    /**
     * determines the receiveopcode based on the one sent
     *
     * @param opc the sent opcode
     * @return the opcode expected to be received
     */
    protected int getReceptionOpcode(int opc) {
        // all opcodes sent are one more for reception
        switch (opc) {
            case 8:
                return 9;
            case 0x80:
                return 0x81;
            case 0x88:
                return 0x89;
            case 0x8B:
                return 0x8C;
            case 0x9C:
                return 0x9D;
        }
        return -1;
    }

    /**
     * Handles the message received and takes appropriate action -- status update
     *
     * @param message the message to be handled
     * @param exMap   the parameters map update line
     * @return true/false
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        switch (message.upcode) {
            case 9:
                return parseRearType(message, exMap);
            case 0x81:
                return parseNoSignal(message, exMap);
            case 0x89:
                return parseNsThreshold(message, exMap);
            case 0x8C:
                return parseNsDelay(message, exMap);
            case 0x9D:
                return parseAesStatus(message, exMap);
        }
        return false;

    }

    /**
     * Parses the rear type command reception
     *
     * @param message the data received
     * @param exMap   the string used to update the params
     * @return true/false on success
     */
    private boolean parseRearType(MTDensiteCommand message, HashMap exMap) {
        // Rear type
        byte[] m = message.message;
        if (m.length != 1)
            return false;
        // Bits 3-4 carry the card LED state and are checked on every reply, not only when the rear
        // value changes. The mask also drops the sign extension of the byte shift.
        checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x03), exMap);
        int v = m[0] & 0x03;
        if (rearVal != v) { // value changed
            rearVal = v;

            // Raw rear values 0 and 1 both show as Double (0). Raw 2 shows as Single (1) and raw 3
            // as No Rear (2), matching the dRearType_INFO order.
            exMap.put("dRearType", new MTParameter(new Integer(rearVal == 0 ? 0 : rearVal - 1), 1, true, 1));
            if (in1Status != -1) { //status for input is ok
                processIn1Status(exMap);
            }
        }

        return true;
    }

    /**
     * Parses the no signal reception
     *
     * @param message the data received
     * @param exMap   the string used to update the params
     * @return true/false on success
     */
    private boolean parseNoSignal(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        if (m.length != 1)
            return false;
        // A set bit means no signal on that channel. The OK flags are rebuilt into in1Status with
        // bit 0 for left and bit 1 for right.
        boolean ch1_OK = (m[0] & 0x01) == 0x00;
        boolean ch2_OK = (m[0] & 0x02) == 0x00;
        int v = (ch1_OK ? 0x01 : 0x00) + (ch2_OK ? 0x02 : 0x00);
        if (in1Status != v) {// store changes
            in1Status = v;
            dispatchAlarm(logID_NoSignal1, ch1_OK ? 0 : 1);
            dispatchAlarm(logID_NoSignal2, ch2_OK ? 0 : 1);

            // aStatusAES1_A combines rear type and signal, so it is published only once both have
            // been read. parseRearType publishes it in the other order. The method returns true
            // only when exMap was updated.
            if (rearVal != -1) {  //rearStatus is ok
                processIn1Status(exMap);
                return true;
            }
        }
        return false;
    }

    /**
     * extracted from parseNoSignal
     *
     * @param exMap
     */
    private void processIn1Status(HashMap exMap) {
        // Maps onto the "AES Input" status list. Rear 3 gives 0 (No Rear). Otherwise in1Status + 1
        // is used: 0 becomes 1 (no signal on either channel), 1 becomes 2 (left only), 2 becomes 3
        // (right only), and 3 becomes 4 (both present).
        exMap.put("aStatusAES1_A", new MTParameter(new Integer(rearVal == 3 ? 0 : in1Status + 1), 1, true, 1));
    }

    /**
     * Parses the signal threshold reception
     *
     * @param message the data received
     * @param exMap   the string used to update the params
     * @return true/false on success
     */
    private boolean parseNsThreshold(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        if (m.length != 1)
            return false;
        int v = m[0];
        if (ns_threshold != v) {
            ns_threshold = v;
            // The first reading seeds the pending value, so INC/DEC have a base before any set is
            // made.
            if (ns_threshold_s == -1)
                ns_threshold_s = ns_threshold;
            exMap.put("aNoSignalThreshold", new MTParameter(new Integer(ns_threshold), 1, true, 1));
        }
        return true;
    }

    /**
     * Parses the signal delay reception
     *
     * @param message the data received
     * @param exMap   the string used to update the params
     * @return true/false on success
     */
    private boolean parseNsDelay(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        if (m.length != 1)
            return false;
        int v = m[0];
        // The delay byte is read as unsigned 0-255. Example: byte -56 becomes 200. The setter
        // sends 200 as (byte) -56.
        if (v < 0)
            v = 256 + v;
        if (ns_delay != v) {
            ns_delay = v;
            // The first reading seeds the pending value, so INC/DEC have a base before any set is
            // made.
            if (ns_delay_s == -1)
                ns_delay_s = ns_delay;
            exMap.put("aNSAlarmDelay", new MTParameter(new Integer(ns_delay), 1, true, 1));
        }
        return true;
    }

    /**
     * Parses the errors reception
     *
     * @param message the data received
     * @param exMap   the string used to update the params
     * @return true/false on success
     */
    private boolean parseAesStatus(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        // Only a 2-byte reply whose first byte is 0 is accepted. Anything else leaves the alarms
        // and aStatusAES1 untouched.
        if ((m.length != 2) || ((m.length == 2) && (m[0] != 0)))
            return false;
        int v = 0;
        if (m[1] == 0) {
            v = 0;
            disableAllAlarms(-1);
        } else {
            // Highest set bit wins, so one code is reported even when several error bits are set.
            // Bits 0x10 and 0x08 both map to 4 (CRCC). Example: 0x22 gives 5 (Parity), because
            // 0x20 is tested before 0x02.
            if ((m[1] & 0x80) != 0)
                v = 7;
            else if ((m[1] & 0x40) != 0)
                v = 6;
            else if ((m[1] & 0x20) != 0)
                v = 5;
            else if ((m[1] & 0x10) != 0)
                v = 4;
            else if ((m[1] & 0x08) != 0)
                v = 4;
            else if ((m[1] & 0x04) != 0)
                v = 3;
            else if ((m[1] & 0x02) != 0)
                v = 2;
            else if ((m[1] & 0x01) != 0)
                v = 1;
            // The alarm index is 7 - v because alarmsArlst runs from No Lock down to Non Audio,
            // the reverse of the error codes. Example: v = 7 (No Lock) raises alarmsArlst[0], and
            // v = 1 (Non Audio) raises alarmsArlst[6]. Reordering either list breaks this mapping.
            disableAllAlarms(7 - v);

        }
        exMap.put("aStatusAES1", new MTParameter(new Integer(v), 1, true, 1));
        return true;
    }

    /**
     * Keeps at most one of the seven AES alarms raised. Each alarm that is raised or still unknown
     * (-1) is cleared, except idxAlarm. The first message therefore dispatches every alarm once.
     * idxAlarm -1 clears all. The chosen alarm is re-dispatched on every message, even if it is
     * already 1.
     */
    private void disableAllAlarms(int idxAlarm) {
        for (int i = 0; i < alarmsVal.length; i++) {
            if ((i != idxAlarm) && ((alarmsVal[i] == 1) || (alarmsVal[i] == -1))) {
                alarmsVal[i] = 0;
                dispatchAlarm(alarmsArlst[i], alarmsVal[i]);
            }

        }
        if (idxAlarm != -1) {
            alarmsVal[idxAlarm] = 1;
            dispatchAlarm(alarmsArlst[idxAlarm], alarmsVal[idxAlarm]);
        }
    }

    /**
     * Set parameter
     *
     * @param param the parameter key
     * @param type  the kind of change (SET, INC, DEC)
     * @param obj   the param value
     */
    protected void setParam(Object param, String type, Object obj) {
        if ((param != null) && (param instanceof String)) {
            String key = (String) param;
            // Only this key is matched ignoring case. The others must match exactly, and unknown
            // keys are ignored.
            if (key.equalsIgnoreCase("aNoSignalThreshold")) {
                setNsThreshold(key, type, obj);
                return;
            }
            if (key.equals("aNSAlarmDelay")) {
                setNsDelay(key, type, obj);
                return;
            } else if (key.equals("dLoadFactory")) {
                loadFactory(obj, type, key);
                return;
            }
        }
    }

    /**
     * Setter for no signal threshold
     *
     * @param key  the parameter key
     * @param type the kind of change (SET, INC, DEC)
     * @param oval the param value
     */
    private void setNsThreshold(String key, String type, Object oval) {
        // oval must be an Integer, otherwise the cast throws ClassCastException. For SET, only
        // indexes 0-4 are sent.
        int v = ((Integer) oval).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if ((v < 0) || (v > 4))
                return;
        } else if (type.equalsIgnoreCase("INC")) {
            // INC/DEC step from the pending value ns_threshold_s, not the confirmed one, so
            // repeated clicks before an ack accumulate.
            if (ns_threshold_s == 4)
                return;
            v = ns_threshold_s + 1;
        } else if (type.equalsIgnoreCase("DEC")) {
            if (ns_threshold_s == 0)
                return;
            v = ns_threshold_s - 1;
        }
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte) 0x8A;
        msg[2] = (byte) v;
        // The pending value is stored before sending. ackReception copies it into ns_threshold
        // only when the device acknowledges.
        ns_threshold_s = v;
        setCommand(138, msg, key, false);
    }

    /**
     * Setter for no signal delay
     *
     * @param key  the parameter key
     * @param type the kind of change (SET, INC, DEC)
     * @param oval the param value
     */
    private void setNsDelay(String key, String type, Object oval) {
        int v = ((Integer) oval).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if ((v < 0) || (v > 255))
                return;
        } else if (type.equalsIgnoreCase("INC")) {
            if (ns_delay_s == 255)
                return;
            // An INC or DEC step is capped at 15 and the result is clamped to 0-255. Example:
            // pending 250 with INC 20 steps by 15 to 265, which is stored as 255.
            if (v > 15)
                v = 15;
            v += ns_delay_s;
            if (v > 255)
                v = 255;
        } else if (type.equalsIgnoreCase("DEC")) {
            if (ns_delay_s == 0)
                return;
            if (v > 15)
                v = 15;
            v = ns_delay_s - v;
            if (v < 0)
                v = 0;
        }
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte) 0x8D;
        msg[2] = (byte) v;
        // The pending value is stored before sending. ackReception copies it into ns_delay only
        // when the device acknowledges.
        ns_delay_s = v;
        setCommand(141, msg, key, false);
    }

    /**
     * runs on ackReception - you should put here all the operations executed
     * on ack reception
     *
     * @param exMap the string used to update the params
     */
    protected boolean ackReception(HashMap exMap) {

        // Publishes and confirms the pending value for the key last sent. Other keys, such as
        // dLoadFactory, return false.
        if (lastKeySent.equals("aNoSignalThreshold")) {
            exMap.put("aNoSignalThreshold", new MTParameter(new Integer(ns_threshold_s), 1, true, 1));
            ns_threshold = ns_threshold_s;
        } else if (lastKeySent.equals("aNSAlarmDelay")) {
            exMap.put("aNSAlarmDelay", new MTParameter(new Integer(ns_delay_s), 1, true, 1));
            ns_delay = ns_delay_s;
        } else
            return false;
        return true;
    }


    /**
     * LOAD FACTORY DEFAULT SETTINGS
     *
     * @param obj  the param value
     * @param type the kind of change (SET, INC, DEC)
     * @param key  the parameter key
     */
    private void loadFactory(Object obj, String type, String key) {
        int v = ((Integer) obj).intValue();
        if ((v < 0) || (v > 1))
            return;
        // The value must be 0 or 1 but is not sent. Only SET issues the bare 0x1c opcode.
        if (type.equalsIgnoreCase("SET")) {
            byte message[] = new byte[2];
            message[0] = 0;
            message[1] = 0x1c;
            setCommand(0x1c, message, key, false);
        }
    }

    /**
     * Runs at the end of post init, just use this method to modify the HashMap
     * before the parameters are actually created local
     */
    protected void processPostInit() {
        super.processPostInit();
        // Runs after the superclass post-init, with the group built in initAlarms.
        initServiceAlarmHandler(data.token, alarmGrp);
    }
}
