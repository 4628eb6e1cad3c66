/*
 * Drives one card of the HDA-1841 type: it queries the card, turns each reply into published
 * parameter values and alarms, and turns user settings into set commands.
 * getInitializationCommands lists query requests, getReceptionOpcode pairs each with its reply
 * opcode, and messageReceived sends each reply to a receive method. The receive methods keep the
 * last raw value in an int field and put MTParameter entries into the exchange map. setParam sends
 * each key to a setter, which builds a command from the new value and, for the highlight and shade
 * pair, the cached value of the other setting. For each setting, the query opcode is one below its
 * reply opcode and the set opcode one above it (0x4d, 0x4e, 0x4f for chroma).
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DENSITE_ALARM_KEYS_Interface;
import com.briberia.icontrol.densite.interfaces.HDA1841_0008Interface;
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
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 *
 * MTDensiteService_8 represents the service implementation representing the HDA-1841 devices.
 *
 */
public class MTDensiteService_8 extends MTDensiteCardService2 implements HDA1841_0008Interface, DENSITE_ALARM_KEYS_Interface {
    
    static Logger log = Logger.getLogger(MTDensiteService_8.class);
    
    /**
     * Dispatched with the raw signal-presence field on every input status reply.
     */
    private OverallStatusSupportedAlarm logID_InputError;
    /**
     * Dispatched with 1 when the chroma reply reads 0 (chroma OFF) and with 0 otherwise.
     */
    private OverallStatusSupportedAlarm logID_ChromaEnabled;
    
    /**
     * Used as a status level and also compared with the raw rear-type field, so a rear value of 3
     * is treated as "No Rear".
     */
    private static final int ST_ERR = 3;
    private static final int ST_OK = 1;

    /**
     * Last raw values read from the card; -1 means not yet received, so the first reply always
     * counts as a change and gets published.
     */
    private int rearVal = -1, signalPres = -1, format = -1, freq = -1, valyOnly = -1, valNtscSetup = -1, aspectRatioVal = -1, fModeVal = -1, safeAreaVal = -1, hightLightVal = -1, shadeSPVal = -1; 
    
    
    /**
     * Created once and shared by getParamInfos and putStatusMessage; every status change mutates
     * this same object and republishes it.
     */
    MTParameter inStatus;
    
    /**
     *  Instantiate a MTDensiteService_8 internal representation
     */
    public MTDensiteService_8() throws RemoteException {
        super();
        log.info("Service HDA-1841 Started");
        
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        stInfo.status = new MTStatus[1];
        stInfo.status[0] = new MTStatus("OK", "OK", ST_OK);
        
        inStatus = new MTParameter(stInfo, 23, true, 1);
        
        // The handler created here is bound to alarmGrp only in processPostInit, after initAlarms
        // has built the group.
        createServiceAlarmHandler();
    }
    
    /**
     * Clears the cached values so that the next replies are compared against -1 and published
     * again, then lets the base class reinitialise.
     */
    protected void reinit() {
        rearVal = -1; signalPres = -1; valyOnly = -1; valNtscSetup = -1; 
        valyOnly = -1; valNtscSetup = -1; fModeVal = -1; safeAreaVal = -1; 
        hightLightVal = -1; shadeSPVal = -1;
        super.reinit();
    }
     
    /**
     * The lookup entries embed the firmware version. initAlarms must run before processPostInit,
     * which passes alarmGrp to the alarm handler.
     */
    protected void doExtraInit() {
    	Entry[] tmp = new Entry[] {new Name("HDA-1841"), new Comment("Reclocked Digital Video DA With Monitoring"), new BasicServiceType("densite.HDA1841_8"), new MirandaServiceStatus("OK"), 
        		new ServiceInfo("HDA-1841", "Vendor Example Corp", "Vendor Example Corp", "1.00", "HDA-1841", "461-9900-406 (fw: " + firmware_version + ")")};
        entrys = tmp;
        
    	initAlarms();
        init();
    }
    
    private void initAlarms() {
    	//	initialize alarms
    	String device = "HDA-1841";

    	// Alarm keys match the parameter keys "avStatusIn" and "vYOnly"; each alarm is registered
    	// through the mapAccessAlarms argument.
    	logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
    	logID_ChromaEnabled = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vYOnly", "Chroma Off", device, mapAccessAlarms);
    	
    	alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
    	
    	alarmGrp.addLeafAlarm(logID_InputError);
    	alarmGrp.addLeafAlarm(logID_ChromaEnabled);
    	// The LED alarm is assigned to the inherited field inline, and is put into mapAccessAlarms
    	// explicitly below rather than through an argument.
    	alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
    	// Exposes the whole group as a parameter under its own name.
    	parameters.put("dServiceAlarmGroup", alarmGrp);
    	mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }
    

    /** 
     * Initialization Commands sequence 
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        int idx = 0;
        // The array size must equal the number of commands built below. Each message is {0,
        // opcode} with upcode equal to that opcode, and each opcode needs a case in
        // getReceptionOpcode.
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[8];
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x0, 0x08};
        initialCommands[idx].upcode = 0x08;
        initialCommands[idx].commandType = 10;
        ++idx;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x0, 0x36};
        initialCommands[idx].upcode = 0x36;
        initialCommands[idx].commandType = 10;
        ++idx;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x0, 0x4a};
        initialCommands[idx].upcode = 0x4a;
        initialCommands[idx].commandType = 10;
        ++idx;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x0, 0x4d};
        initialCommands[idx].upcode = 0x4d;
        initialCommands[idx].commandType = 10;
        ++idx;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x0, 0x50};
        initialCommands[idx].upcode = 0x50;
        initialCommands[idx].commandType = 10;
        ++idx;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x0, 0x53};
        initialCommands[idx].upcode = 0x53;
        initialCommands[idx].commandType = 10;
        ++idx;
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x0, 0x56};
        initialCommands[idx].upcode = 0x56;
        initialCommands[idx].commandType = 10;
        ++idx;
        
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {0x0, 0x59};
        initialCommands[idx].upcode = 0x59;
        initialCommands[idx].commandType = 10;
        ++idx;
        
        return initialCommands;
    }
    
    /** 
     * Mapping between parameter keys and parameters 
     */
    protected HashMap getParamInfos() {
        // *_INFO entries carry the labels. For choices, the index is the raw value that the
        // receive methods publish and the setters send, so Safe Area index 2 "Safe Title (10%)"
        // goes out as byte 2.
        HashMap params = new HashMap(10);
        
        // input status
        params.put("avStatusIn_INFO", inStatus);
        params.put("avStatusIn", new MTParameter(new Integer(0), 1, true, 1));
        
        // Load Factory
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory", "NO", true); 
        chInf.choices[1] = new MTChoice("Loading...", "YES", true);
        params.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
        params.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        
        // Rear type
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        // Order matches the index published by receiveRearType: raw 0 and 1 both give index 0
        // "Double", raw 2 gives "Single" and raw 3 gives "No Rear".
        MTStatus[] status = new MTStatus[3];
        status[0] = new MTStatus("Double", "DBLE", ST_OK);
        status[1] = new MTStatus("Single", "SNGL", ST_OK);
        status[2] = new MTStatus("No Rear", "N_RR", ST_ERR);
        stInfo.status = status;
        params.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
        
        // NTSC Setup
        chInf = new MTChoiceInfo();
        chInf.name = "NTSC Setup";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", null, true);
        chInf.choices[1] = new MTChoice("ON", null, true);
        params.put("vNTSCSetup_INFO", new MTParameter(chInf, 22, true, 2));
        
        // Chroma Enabled
        chInf = new MTChoiceInfo();
        chInf.name = "Chroma Enabled";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", null, true);
        chInf.choices[1] = new MTChoice("ON", null, true);
        params.put("vYOnly_INFO", new MTParameter(chInf, 22, true, 2));
        
        // aspect ratio
        chInf = new MTChoiceInfo();
        chInf.name = "Output Aspect Ratio";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("4:3", null, true);
        chInf.choices[1] = new MTChoice("16:9", null, true);
        params.put("vAspectRatioOut_INFO", new MTParameter(chInf, 22, true, 2));
        
        // force mode
		chInf = new MTChoiceInfo();
		chInf.name = "Force Mode";
		// Index 3 stands for raw card value 4; receiveForceMode and setForceMode translate between
		// the two.
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Disabled", null, true);
		chInf.choices[1] = new MTChoice("480p59.94", null, true);
		chInf.choices[2] = new MTChoice("576p50", null, true);
		chInf.choices[3] = new MTChoice("1080 23.98 sf", null, true);
		params.put("inputDetection_INFO", new MTParameter(chInf, 22, true, 2));
        
		// safe area
		chInf = new MTChoiceInfo();
		chInf.name = "Safe Area";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("OFF", null, true);
		chInf.choices[1] = new MTChoice("Safe Action (5%)", null, true);
		chInf.choices[2] = new MTChoice("Safe Title (10%)", null, true);
		params.put("vSafeArea_INFO", new MTParameter(chInf, 22, true, 2));
        
		// Highlight area
		chInf = new MTChoiceInfo();
		chInf.name = "Highlight Area";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Disabled", "DSBL", true);
		chInf.choices[1] = new MTChoice("4:3", null, true);
		chInf.choices[2] = new MTChoice("14:9", null, true);
		params.put("vHiLightArea_INFO", new MTParameter(chInf, 22, true, 2));

		// Shade Side Panel
		chInf = new MTChoiceInfo();
		chInf.name = "Shade Side Panel"; 
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", null, true);
		chInf.choices[1] = new MTChoice("ON", null, true);
		params.put("vShadeSP_INFO", new MTParameter(chInf, 22, true, 2));
		
		//  LOCAL CARD CONFIGURATION 
		 stInfo = new MTStatusInfo();
		 stInfo.name = "Manual Card Configuration";
         status = new MTStatus[2];
         status[0] = new MTStatus("OFF", "OFF", ST_OK);
         // ON uses status level 2, which is neither ST_OK nor ST_ERR.
         status[1] = new MTStatus("ON", "ON", 2);
         stInfo.status = status;
        params.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
        params.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

        return params;
    }    
    
    /**
     * Returns the handler's result, or false for any reply opcode not listed.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        switch (message.upcode) {
        case 0x09:
            return receiveRearType(message, exMap);
        case 0x4b:
            return receiveNtscSetup(message, exMap);
        case 0x4e:
            return receiveYOnly(message, exMap);
        case 0x51:
            return receiveAspectRatio(message, exMap);
        case 0x54:
            return receiveForceMode(message, exMap);
        case 0x57:
            return receiveSafeArea(message, exMap);
        case 0x5a:
            return receiveHighlightShade(message, exMap);
        case 0x60:
            return receiveInputStatus(message, exMap);
        default:
            return false;
        }        
    }


    // maps a request opcode to the opcode of its reply
    protected int getReceptionOpcode(int opc) {
        // Must stay in step with getInitializationCommands; the input status query 0x36 is
        // answered as 0x60 rather than the next opcode. Unknown requests give -1.
        switch (opc) {
        case 0x08:
            return 0x09;
        case 0x36:
            return 0x60;
        case 0x4a:
            return 0x4b;
        case 0x4d:
            return 0x4e;
        case 0x50:
            return 0x51;       	
        case 0x53:
            return 0x54;
        case 0x56:
            return 0x57;
        case 0x59:
            return 0x5a;
        default:
            return -1;
        }        
    }
    
    private boolean receiveRearType(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        // Bits 3-4 of the first byte give the LED state and bits 0-1 the rear type. For example,
        // 0x1A gives LED (26>>3)&3 = 3 and rear 26&3 = 2, shown as "Single".
        checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 3) & 3), exMap);
        int v = m[0]  & 3;
        // The rear type, and any status it affects, is republished only when the raw value
        // changes.
        if (rearVal != v) {
            rearVal = v;
            exMap.put("dRearType", new MTParameter(new Integer(rearVal == 0 ? 0 : rearVal - 1), 1, true, 1));
            // A missing rear overrides the input text. Otherwise the text is rebuilt only if an
            // input status reply has already set signalPres.
            if (rearVal == ST_ERR)
                putStatusMessage(exMap, "No Rear", null, ST_ERR);
            else if (signalPres != -1)
               processInputStatus(exMap);
            
        }
        return true;
    }
    
    private boolean receiveInputStatus(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        // Signal presence, format and frequency come from three fields of the reply read through
        // valueOfColumn.
        int v = valueOfColumn(m, 0, 3, 0);
        if (signalPres != v) {
        	signalPres = v;
        }
        // Sent on every reply, not only when the value changes.
        dispatchAlarm(logID_InputError, signalPres);
        v = valueOfColumn(m, 3, 4, 0);
        if (format != v) {
            format = v;
        }
        v = valueOfColumn(m, 7, 3, 0);
        if (freq != v)
        {
        	freq = v;
        }
        // Returns false until a rear type reply has arrived, so the status text is built only once
        // both replies have been seen.
        if (rearVal != -1) {
                processInputStatus(exMap);
                return true;
        } else
        	return false;
    }
    
    /**
     * A missing rear takes priority over no signal, and no signal over the format text. Example:
     * format 4 with freq 2 gives "1920x1080i (1125 active lines) 60 Hz" and a short text of
     * "1920x1080i 60 Hz". Any format value not tested here reaches putStatusMessage with both
     * texts empty and ST_OK.
     */
    private void processInputStatus(HashMap exMap) {
        String txt1 = "";
        String txt_RCP = "";
        if (rearVal == ST_ERR) {
            putStatusMessage(exMap, "No Rear", "N_RR", ST_ERR);
            return;
        }
        if (signalPres == 1) {
            putStatusMessage(exMap, "No Signal", "N_SG", ST_ERR);
            return;
        }
        if (format == 0x2) {
            txt1 = "1280x720p" + getFreqAsIs();
            txt_RCP = txt1;
        } else if (format == 0x3) {
            txt1 = "1920x1035i" + getFreqPsf();
            txt_RCP = txt1;          
        } else if (format == 0x4) {
            txt1 = "1920x1080i (1125 active lines)" + getFreqPsf();
            txt_RCP = "1920x1080i" + getFreqPsf();           
        } else if (format == 0x5) {
            txt1 = "1920x1080i (1250 active lines)" + getFreqPsf();
            txt_RCP = "1920x1080i" + getFreqPsf();           
        } else if (format == 0x0f) {
            putStatusMessage(exMap, "Format Not Supported", "ERR", ST_ERR);
            return;
        }
        putStatusMessage(exMap, txt1, txt_RCP, ST_OK);
    }
    
    /**
     * Used only for the 1280x720p format: codes 0-3 give 25, 50, 30 and 60 Hz, and any other code
     * gives an empty suffix.
     */
    private String getFreqAsIs() {
        switch(freq) {
        case 0: 
            return " 25 Hz";
        case 1: 
            return " 50 Hz";
        case 2:
            return " 30 Hz";
        case 3:
            return " 60 Hz";
        }
        return "";
    }
    
    /**
     * Used for the 1035- and 1080-line formats; the same codes map to doubled rates, so freq 1
     * gives " 100 Hz".
     */
    private String getFreqPsf() {
        switch(freq) {
        case 0: 
            return " 50 Hz";
        case 1: 
            return " 100 Hz";
        case 2:
            return " 60 Hz";
        case 3:
            return " 120 Hz";
        }
        return "";
    }
    
    /**
     * Mutates the only status entry of the shared inStatus object, then puts it in the map so the
     * change is sent out.
     */
    private void putStatusMessage(HashMap exMap, String str, String rcp, int status) {
        MTStatusInfo info = (MTStatusInfo)inStatus.getValue();
        info.status[0].message = str;
        info.status[0].rcpVal = rcp;
        info.status[0].status = status;
        exMap.put("avStatusIn_INFO", inStatus);
    }
    
    /**
     * Publishes the first byte as is on every reply, with no change check.
     */
    boolean receiveNtscSetup(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        valNtscSetup = m[0];
        exMap.put("vNTSCSetup", new MTParameter(new Integer(valNtscSetup),
                1, true, 1));
        return true;
    }

    boolean receiveYOnly(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        valyOnly = m[0];
        exMap.put("vYOnly", new MTParameter(new Integer(valyOnly),
                1, true, 1));
        dispatchAlarm(logID_ChromaEnabled, valyOnly == 0 ? 1 : 0);
        return true;
    }
    
    boolean receiveAspectRatio(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        aspectRatioVal = m[0];
        exMap.put("vAspectRatioOut", new MTParameter(new Integer(aspectRatioVal), 
                1, true, 1));
        return true;
    }

    boolean receiveForceMode(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        fModeVal = m[0];
        // Maps raw card value 4 onto choice index 3 ("1080 23.98 sf").
        if (fModeVal == 4)
        	fModeVal = 3;
        exMap.put("inputDetection", new MTParameter(new Integer(fModeVal), 
                1, true, 1));
        return true;
    }
    
    boolean receiveSafeArea(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        safeAreaVal = m[0];
        exMap.put("vSafeArea", new MTParameter(new Integer(safeAreaVal), 
                1, true, 1));
        return true;
    }
    
    /**
     * One reply carries both settings: byte 0 is the highlight and byte 1 the shade. Each is
     * published only when it differs from its cached value.
     */
    boolean receiveHighlightShade(MTDensiteCommand message, HashMap exMap) {
    	if (hightLightVal != message.message[0]) {
    		hightLightVal = message.message[0];
            exMap.put("vHiLightArea", new MTParameter(new Integer(hightLightVal), 
                    1, true, 1));
    	}
    	if (shadeSPVal != message.message[1]) {
    		shadeSPVal = message.message[1];
            exMap.put("vShadeSP", new MTParameter(new Integer(shadeSPVal), 
                    1, true, 1));
    	}
    	return true;
    }
    
    /**
     * Keys that are not Strings, or are not listed, are ignored. setYOnly takes its arguments in a
     * different order from the other setters.
     */
    protected void setParam(Object paramID, String type, Object val) {
        if (paramID != null && paramID instanceof String) {
            String key = (String) paramID;
            if (key.equals("dLoadFactory")) {
                loadFactory(key, type, val);
            } else if (key.equals("vYOnly")) {
                setYOnly(val, type, key);
            } else if (key.equals("vNTSCSetup")) {
                setNTSCSetup(key, type, val);
            } else if (key.equals("vAspectRatioOut")) {
                setAR(key, type, val);
            } else if (key.equals("inputDetection")) {
                setForceMode(key, type, val);
            } else if (key.equals("vSafeArea")) {
                setSafeArea(key, type, val);
            } else if (key.equals("vHiLightArea")) {
                setHightlightArea(key, type, val);
            } else if (key.equals("vShadeSP")) {
                setSP(key, type, val);
            }
        }
    }

    /**
     * Highlight and shade share set opcode 0x5b, so the message carries the new highlight value
     * together with the cached shade value.
     */
    private void setHightlightArea(String key, String type, Object val) {
        // getNewIntVal works from the request type, the given value, the cached value and bounds 0
        // to 2; Integer.MAX_VALUE means nothing is sent.
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), hightLightVal, 0, 2);
        if (tmp == Integer.MAX_VALUE) return;
        byte[] msg = new byte[4];
        msg[0] = 0;
        msg[1] = 0x5b;
        msg[2] = (byte)tmp;
        msg[3] = (byte)shadeSPVal;
        
        setCommand(0x5b, msg, key, false);
    }
    
    private void setSP(String key, String type, Object val) {
        // Mirror of setHightlightArea: the new shade value goes in byte 3 and the cached highlight
        // value in byte 2.
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), shadeSPVal, 0, 1);
        if (tmp == Integer.MAX_VALUE) return;
        byte[] msg = new byte[4];
        msg[0] = 0;
        msg[1] = 0x5b;
        msg[2] = (byte)hightLightVal;
        msg[3] = (byte)tmp;
        
        setCommand(0x5b, msg, key, false);
    }
    
    private void setSafeArea(String key, String type, Object val) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), safeAreaVal, 0, 2);
        if (tmp == Integer.MAX_VALUE) return;
        // Layout is zero, set opcode, new value.
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 0x58;
        msg[2] = (byte)tmp;
        setCommand(0x58, msg, key, false);
    }
    
    private void setForceMode(String key, String type, Object val) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), fModeVal, 0, 3);
        if (tmp == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 0x55;
        // Choice index 3 goes to the card as 4, the reverse of receiveForceMode.
        msg[2] = (byte)(tmp == 3 ? 4 : tmp);
        setCommand(0x55, msg, key, false);
    }

    private void setAR(String key, String type, Object val) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), aspectRatioVal, 0, 1);
        if (tmp == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 0x52;
        msg[2] = (byte)tmp;
        setCommand(0x52, msg, key, false);
    }
    
    private void setNTSCSetup(String key, String type, Object val) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), valNtscSetup, 0, 1);
        if (tmp == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 0x4c;
        msg[2] = (byte)tmp;
        setCommand(0x4c, msg, key, false);
    }

    private void setYOnly(Object val, String type, String key) {
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), valyOnly, 0, 1); 
        if (tmp == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 0x4f;
        msg[2] = (byte)tmp;
        setCommand(0x4f, msg, key, false);
    }
    
    /**
     * Binds the alarm handler to the data token and to the group built in initAlarms, once the
     * base post-init has run.
     */
    protected void processPostInit() {
        super.processPostInit();
        initServiceAlarmHandler(data.token, alarmGrp);
    }
}
