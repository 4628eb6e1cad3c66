/*
 * Drives one Densite card: it sends three query commands at start-up, decodes the replies into
 * display parameters, and raises alarms for two reference inputs. getInitializationCommands
 * queries opcodes 0x8, 0xF1 and 0x5C. getReceptionOpcode pairs each with its reply opcode 0x9,
 * 0xF2 or 0x5D, and messageReceived routes each reply to a decoder. The decoders keep the last
 * value of each reading in fields that start at -1, and they write to exMap only when a value
 * changes. The rear-type reading also changes how both input statuses are shown. Writes from
 * clients arrive through setParam and go back to the card as opcode 0x5E commands.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.REF1701_0028Interface;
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
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_28 extends MTDensiteCardService2 implements REF1701_0028Interface {
    /**
     * Set once in the static block below, so the constructor can log before any instance state
     * exists.
     */
    static Logger log;

    /**
     * Critical alarms for the two inputs, created in initAlarms and driven by receiveInputStatus
     * through dispatchAlarm.
     */
    private OverallStatusSupportedAlarm logID_InputError1;
    private OverallStatusSupportedAlarm logID_InputError2;    

    /**
     * Last decoded values from the card. -1 means no reply has arrived yet, so the first reply
     * always differs from the cached value and is published.
     */
    private int rearVal = -1;
    private int inStatusVal1 = -1;
    private int inStatusVal2 = -1;
    private int inTypeVal = -1;

    static {
        log = Logger.getLogger(MTDensiteService_28.class);
    }

    public MTDensiteService_28() throws RemoteException {
        log.info("Service REF-1701 Started");
        createServiceAlarmHandler();
    }

    /**
     * Lookup entries are stored first, then the alarms are built, then init() runs;
     * processPostInit later passes alarmGrp to the alarm handler, so initAlarms must have filled
     * it by then.
     */
    protected void doExtraInit() {
        Entry[] tmp = {
                new Name("REF-1701"),
                new Comment("Internal Audio Reference DA"),
                new BasicServiceType("densite.REF1701_28"),
                new MirandaServiceStatus("OK"),
                new ServiceInfo(
                        "REF-1701",
                        "Miranda Technologies Inc.",
                        "Miranda Technologies Inc.",
                        "1.00",
                        "REF-1701",
                        "0423-9900-203 (fw: " + firmware_version + ")")
        };
        this.entrys = tmp;
        this.initAlarms();
        init();
    }

    /**
     * Builds the alarm group with three leaf alarms; the two input alarms get mapAccessAlarms from
     * the factory call, while the LED alarm is added to that map by hand at the end.
     */
    private void initAlarms() {
        String device = "REF-1701";
        this.logID_InputError1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn1",
                "110 Ohms Input Reference Error", device, this.mapAccessAlarms);
        this.logID_InputError2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn2",
                "75 Ohms Input Reference Error", device, this.mapAccessAlarms);

        this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(this.logID_InputError1);
        this.alarmGrp.addLeafAlarm(this.logID_InputError2);
        alarmGrp.addLeafAlarm(this.cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        this.parameters.put("dServiceAlarmGroup", this.alarmGrp);
        this.mapAccessAlarms.put(this.cardLedAlarm.getKey(), this.cardLedAlarm);
    }

    /**
     * Each query message is two bytes, a zero followed by the same opcode as upcode, and all three
     * use command type 0xa.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        int idx = 0;
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[3];
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x08};
        initialCommands[idx].upcode = 0x8;
        initialCommands[idx].commandType = 0xa;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x0, (byte) 0xf1};
        initialCommands[idx].upcode = 0xf1;
        initialCommands[idx].commandType = 0xa;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x0, 0x5c};
        initialCommands[idx].upcode = 0x5c;
        initialCommands[idx].commandType = 0xa;
        idx++;
        return initialCommands;
    }

    /**
     * The position of each MTStatus or MTChoice in its array is the integer value the decoders
     * publish under the matching key without _INFO; for example, avStatusIn2 = 2 shows "AES3id".
     */
    protected HashMap getParamInfos() {
        HashMap params = new HashMap(8);
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "110 Ohm Input";
        MTStatus[] status = new MTStatus[3];
        // Entries are filled out of order; only the array index matters.
        status[1] = new MTStatus("AES3", null, 1);
        status[0] = new MTStatus("None", null, 2);
        status[2] = new MTStatus(LEX.GenericKeys[46], null, 3);
        stInfo.status = status;
        params.put("avStatusIn1_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "75 Ohm Input";
        status = new MTStatus[6];
        status[2] = new MTStatus("AES3id", null, 1);
        status[1] = new MTStatus("WORD CLOCK", null, 1);
        status[4] = new MTStatus("PAL", null, 1);
        status[3] = new MTStatus("NTSC", null, 1);
        status[0] = new MTStatus("None", null, 2);
        status[5] = new MTStatus(LEX.GenericKeys[46], null, 3);
        stInfo.status = status;
        params.put("avStatusIn2_INFO", new MTParameter(stInfo, 23, true, 1));
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Reference Selection";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice("110 Ohm Input", null, true);
        chInf.choices[2] = new MTChoice("75 Ohm Input", null, true);
        params.put("dInputSelState_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        params.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
        params.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[259];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
        stInfo.status = status;
        params.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
        params.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[31];
        status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[45], LEX.GenericKeys_RCP[45], 1);
        status[1] = new MTStatus(LEX.GenericKeys[44], LEX.GenericKeys_RCP[44], 1);
        status[2] = new MTStatus(LEX.GenericKeys[46], LEX.GenericKeys_RCP[46], 3);
        stInfo.status = status;
        params.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
        return params;
    }

    /**
     * Unknown reply opcodes return false and leave exMap unchanged.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        switch (message.upcode) {
            case 0x9:
                return receiveRearType(message, exMap);
            case 0xF2:
                return receiveInputStatus(message, exMap);
            case 0x5D:
                return receiveInputSelection(message, exMap);
        }
        return false;
    }

    /**
     * Maps each query opcode sent at start-up to the opcode of its reply; any other opcode gives
     * -1.
     */
    protected int getReceptionOpcode(int opc) {
        switch (opc) {
            case 0x8:
                return 0x9;
            case 0xF1:
                return 0xF2;
            case 0x5C:
                return 0x5D;
        }
        return -1;
    }

    /**
     * rear card type
     */
    private boolean receiveRearType(MTDensiteCommand message, HashMap exMap) {
        byte[] payload = message.message;
        if (payload.length != 1)
            return false;

        this.checkLedAlarm(this.cardLedAlarm, getLedNativeValue(message.message[0] >> 3 & 0x03), exMap);
        int value = payload[0] & 0x03;
        if (rearVal != value) {
            rearVal = value;
            // Rear values 0 and 1 both publish 0, 2 publishes 1 and 3 publishes 2, so the example
            // byte 0x1A shows dRearType 1.
            exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal == 0 ? 0 : rearVal - 1]);
            // Input statuses are only re-rendered once a status reply has arrived, since
            // processInStatus1 would otherwise index IntegerParams with -1.
            if (inStatusVal1 != -1) {
                this.processInStatus1(exMap);
                this.processInStatus2(exMap);
            }
        }
        return true;
    }

    private boolean receiveInputStatus(MTDensiteCommand message, HashMap exMap) {
        // The first column is reduced to 0 or 1, matching the "None" and "AES3" entries of
        // avStatusIn1_INFO.
        int value = DensiteByteParser.valueOfColumn(message.message, 0x00, 0x04, 0x00);
        value = value == 0 ? 0 : 1;
        if (inStatusVal1 != value) {
            inStatusVal1 = value;
            this.processInStatus1(exMap);
            // The alarm gets 1 when the status is 0 ("None") and 0 otherwise.
            this.dispatchAlarm(this.logID_InputError1, ((inStatusVal1 == 0) ? 1 : 0));
        }

        // The second column is shifted down by one and clamped so that it stays within indexes 0
        // to 4 of avStatusIn2_INFO. A raw 3 becomes 2 ("AES3id"), raw 0 and 1 both become 0, and a
        // raw 6 becomes 5, which is above 4 and so falls back to 0.
        value = DensiteByteParser.valueOfColumn(message.message, 0x00, 0x04, 0x01);
        if (value != 0)
            --value;
        if (value > 0x04)
            value = 0;
        if (inStatusVal2 != value) {
            inStatusVal2 = value;
            this.processInStatus2(exMap);
            this.dispatchAlarm(this.logID_InputError2, ((inStatusVal2 == 0) ? 1 : 0));
        }
        return true;
    }

    private void processInStatus1(HashMap exMap) {

        int value = 0;
        // Rear value 3 overrides the card's reading with the last status entry; receiveRearType
        // calls this again when the rear value changes.
        if (rearVal == 3)
            value = 2;
        else
            value = inStatusVal1;
        exMap.put("avStatusIn1", ServiceConstants.IntegerParams[value]);
    }

    private void processInStatus2(HashMap exMap) {
        int value = 0;
        if (rearVal == 3)
            value = 5;
        else
            value = inStatusVal2;
        exMap.put("avStatusIn2", ServiceConstants.IntegerParams[value]);
    }

    boolean receiveInputSelection(MTDensiteCommand message, HashMap exMap) {
        int value = message.message[0];
        // The byte is signed, so anything outside 0 to 2 is rejected along with an unchanged
        // value, and both cases return false.
        if (value >= 0 && value <= 0x02 && inTypeVal != value) {
            inTypeVal = value;
            exMap.put("dInputSelState", ServiceConstants.IntegerParams[inTypeVal]);
            return true;
        }
        return false;
    }

    protected void setParam(Object paramID, String type, Object val) {
        if (paramID != null && paramID instanceof String) {
            String key = (String) paramID;
            // Keys are matched case-insensitively, and any other key is ignored.
            if (key.equalsIgnoreCase("dLoadFactory")) {
                this.loadFactory(key, type, val);
            } else if (key.equalsIgnoreCase("dInputSelState")) {
                this.setInputSelection(key, type, val);
            }
        }
    }

    private void setInputSelection(String key, String type, Object val) {
        // Integer.MAX_VALUE from getNewIntVal means no valid new value, so no command is sent.
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.inTypeVal, 0x00, 0x02);
        if (value == Integer.MAX_VALUE)
            return;
        // The set command is laid out as a zero, opcode 0x5E, then the chosen index 0 to 2. The
        // reply is the same 0x5D message that receiveInputSelection reads.
        byte[] msg = new byte[3];
        msg[0] = 0x00;
        msg[1] = 0x5e;
        msg[2] = (byte) value;
        this.setCommand(0x5e, msg, key, false);
    }
    
    protected void processPostInit() {
        super.processPostInit();
        // Registers the alarm group built in initAlarms with the alarm handler, after the base
        // class has finished its own post-init.
        this.initServiceAlarmHandler(this.data.token, this.alarmGrp);
    }    
    
}
