/*
 * Drives a card that reports a rear-card type and one video input presence. It queries opcodes
 * 0x08 and 0x36 at start-up, and getReceptionOpcode maps these to the replies 0x09 and 0x37, which
 * messageReceived decodes. Both readings feed processInStatus, which merges them into one input
 * status and sends it to the overridable processSignal hook. Subclasses can change the shown name,
 * the lookup entries, the alarms and that hook through the protected methods doInitVars,
 * getEntrys, initAlarms and processSignal. reinit clears every cached value so that later replies
 * are published again.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DENSITE_ALARM_KEYS_Interface;
import com.briberia.icontrol.densite.interfaces.HDA1801_0003Interface;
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

public class MTDensiteService_3 extends MTDensiteCardService2 implements 
                                HDA1801_0003Interface, 
                                DENSITE_ALARM_KEYS_Interface {

    /**
     * Critical input alarm; errLogVal holds the last value sent to it, with -1 meaning none sent
     * yet.
     */
    protected OverallStatusSupportedAlarm logID_InputError;
    protected int errLogVal = -1;
    static Logger log =  Logger.getLogger(MTDensiteService_3.class);   
   

	/**
	 * Last rear and presence values; -1 means not yet received, which forces the first reply to be
	 * published.
	 */
	protected int rearVal = -1;
    protected int inStatusVal = -1;	
	
    protected String showName;

    public MTDensiteService_3() throws RemoteException {
        // Runs first so that showName is set before the start-up log line uses it.
        doInitVars();
        log.info("Service " + showName + " Started");
        createServiceAlarmHandler();
    }

    /**
     * Resetting to -1 makes the next replies look like changes, so parameters and the alarm are
     * published again after reinit.
     */
    protected void reinit() {
        errLogVal = -1;
        rearVal = -1;
        inStatusVal = -1;
        super.reinit();
    }
    
    protected void doExtraInit() {
        this.entrys = getEntrys();
        init();
    }

    /**
     * The alarms are built here as part of producing the entries, so doExtraInit gets both before
     * init() runs.
     */
    protected Entry[] getEntrys() {
        initAlarms("HDA-1801"); //alarms initialization

        Entry[] tmp = {
                new Name("HDA-1801"),
                new Comment("HD Digital Video Distribution Amplifier"),
                new BasicServiceType("densite.HDA1801_3"),
                new MirandaServiceStatus("OK"),
                new ServiceInfo(
                        "HDA-1801",
                        "Miranda Technologies Inc.",
                        "Miranda Technologies Inc.",
                        "1.00",
                        "HDA-1801",
                        "0459-9900-302 (fw: " + firmware_version + ")")
        };
        
        return tmp;
    }

    protected void initAlarms(String device) {
        this.logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                            "vPresIn", LEX.GenericLogTitles[0], 
                            device, mapAccessAlarms);
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(this.logID_InputError);
        // Includes a manual-configuration alarm from the base class besides the input and LED
        // alarms.
        this.alarmGrp.addLeafAlarm(this.createManualConfigAlarm(device));
        alarmGrp.addLeafAlarm(this.cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        this.parameters.put("dServiceAlarmGroup", this.alarmGrp);
        this.mapAccessAlarms.put(this.cardLedAlarm.getKey(), this.cardLedAlarm);
        
    }

    protected void doInitVars() {
        showName = "HDA 1801";
    }

    /**
     * Each query is a zero followed by the opcode, all with command type 0x0A.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        int idx = 0;
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[2];
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, 0x08};
        initialCommands[idx].upcode = 0x08;
        initialCommands[idx].commandType = 0x0A;
        idx++;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0, 0x36};
        initialCommands[idx].upcode = 0x36;
        initialCommands[idx].commandType = 0x0A;
        return initialCommands;
    }

    /**
     * The index in each status array is the integer published under the key without _INFO.
     * avStatusIn uses 2 ("No Rear") when the rear value is 3.
     */
    protected HashMap getParamInfos() {

        HashMap params = new HashMap(5);
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        MTStatus[] status = new MTStatus[3];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 3);
        status[2] = new MTStatus("No Rear", "N_RR", 3); // no rear card
        stInfo.status = status;
        params.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory", "", true);
        chInf.choices[1] = new MTChoice("Loading...", "", true);
        params.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
        params.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        status = new MTStatus[3];
        // Rear bits 0 and 1 publish 0 ("Double"), 2 publishes 1 ("Single") and 3 publishes 2 ("No
        // Rear").
        status[0] = new MTStatus("Double", "DBLE", 1);
        status[1] = new MTStatus("Single", "SNGL", 1);
        status[2] = new MTStatus("No Rear", "NONE", 3);
        stInfo.status = status;
        params.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

// STATUS 
        stInfo = new MTStatusInfo();
        stInfo.name = "Video Input";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status = status;
        params.put("vPresIn_INFO", new MTParameter(stInfo, 23, true, 1));

// STATUS        
        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;
        params.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

        // Published once with 0 from this table; no decoder in this class updates it.
        params.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));



        return params;
    }

    /**
     * Reply opcodes other than 0x09 and 0x37 return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        switch (message.upcode) {
            case 0x09:
                return receiveRearType(message, exMap);
            case 0x37:
                return receiveVideoPresence(message, exMap);
        }
        return false;
    }

    protected int getReceptionOpcode(int opc) {
        switch (opc) {
            case 0x08:
                return 0x09;
            case 0x36:
                return 0x37;
        }
        return -1;
    }

    private boolean receiveRearType(MTDensiteCommand message, HashMap exMap) {
        byte[] payload = message.message;
        if (payload.length != 1)
            return false;

        // Bits 3 and 4 of the payload byte feed the LED alarm, and bits 0 and 1 give the rear
        // type.
        this.checkLedAlarm(this.cardLedAlarm, getLedNativeValue(message.message[0] >> 3 & 0x03), exMap);
        int value = payload[0] & 0x03;
        if (this.rearVal != value) {
            this.rearVal = value;
            // Rear value 0 or 1 maps to 0, and 2 or 3 maps to 1 or 2. Once a presence reply has
            // arrived, the combined status is recomputed so that a change to "No Rear" shows at
            // once.
            exMap.put("dRearType", new MTParameter(new Integer(rearVal == 0 ? 0 : rearVal - 1), 1, true, 1));
            if (this.inStatusVal != -1) {
                this.processInStatus(exMap);
            }
        }
        return true;
    }

    protected boolean receiveVideoPresence(MTDensiteCommand message, HashMap exMap) {
        byte[] payload = message.message;
        if (payload.length != 1)
            return false;

        // The raw byte is stored and published unchanged under vPresIn, and the same value goes to
        // the alarm.
        int value = payload[0];
        if (inStatusVal != value) {
            inStatusVal = value;
            exMap.put("vPresIn", new MTParameter(new Integer(this.inStatusVal), 1, true, 1));

            // The alarm is dispatched only when the value differs from the last one sent. After
            // reinit, errLogVal is -1, so the alarm is always sent again.
            if (this.errLogVal == -1 || this.errLogVal != this.inStatusVal) {
                this.errLogVal = this.inStatusVal;
                dispatchAlarm(this.logID_InputError, this.errLogVal);
            }
            return this.processInStatus(exMap);
        }
        // An unchanged presence value returns false and adds nothing to exMap.
        return false;
    }

    private boolean processInStatus(HashMap exMap) {
        int value = 0;
        // Rear value 3 gives 2 ("No Rear") whatever the presence is; otherwise a presence of 0
        // gives 0 ("OK") and any other value gives 1.
        if (this.rearVal == 3)
            value = 2;
        else
            value = this.inStatusVal == 0 ? 0 : 1;
        // The hook receives true whenever the combined status is not 0. Here it does nothing, and
        // subclasses can override it.
        this.processSignal(value != 0);
        exMap.put("avStatusIn", new MTParameter(new Integer(value), 1, true, 1));
        return true;
    }

    protected void processSignal(boolean present) {}


    /**
     * Only dLoadFactory is handled, compared case-insensitively; other keys are ignored.
     */
    protected void setParam(Object paramID, String type, Object val) {
        if (paramID != null && paramID instanceof String) {
            String key = (String) paramID;
            if (key.equalsIgnoreCase("dLoadFactory")) {
                this.loadFactory(key, type, val);
                return;
            }
        }
    }
    
    
    protected void processPostInit() {
        super.processPostInit();
        // Hands the alarm group from initAlarms to the alarm handler after the base post-init.
        this.initServiceAlarmHandler(this.data.token, this.alarmGrp);
    }
   
    
}
