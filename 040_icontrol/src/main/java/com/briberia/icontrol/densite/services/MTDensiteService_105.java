/*
 * Runs the service for a GPI card with 8 configurable I/O lines and 20 input lines, translating
 * between parameter keys and byte commands exchanged with the card. At start-up the card is polled
 * with the commands from getInitializationCommands, and getReceptionOpcode pairs each request with
 * its reply opcode. Replies go through messageReceived to the _xxxx handlers, which compare
 * decoded values with cached fields (all -1 until the first reply) and put only changes into the
 * map they receive. User changes enter through setParam and are either sent to the card with
 * setCommand or kept locally. Line labels and alarm trigger states are kept in two maps that are
 * persisted per card and reloaded in doExtraInit before the alarms are created, because alarm
 * names come from the label map.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.GPI1501_0105Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/*************************************************
 * Implementation of MT Densite GPI_1501 card 
 *************************************************/

public class MTDensiteService_105 extends MTDensiteCardService2 implements GPI1501_0105Interface {
    private static final long serialVersionUID = 5997639165795901618L;
    private static Logger log = Logger.getLogger(MTDensiteService_105.class);
    
    /**
     * Direction of each I/O line as decoded by _1201 (bit i of the reply gives line i), or -1
     * before that reply; setGPIOConfig rebuilds the whole 8-bit mask from these values.
     */
    protected int[] mIOConfig = new int[8];
    /**
     * Last decoded state and time stamp of each I/O line, written only by _1205 when a line's bit
     * changes.
     */
    protected StateAndTC[] mIOState = new StateAndTC[8];
    /**
     * Same as mIOState for the 20 input lines; entry 19 is also read by _1207 when the time stamp
     * source changes.
     */
    protected StateAndTC[] mINState = new StateAndTC[20];

    /**
     * Labels keyed "dGPIIOLabel-i" and "dGPIInLabel-i" (note the case difference); defaults come
     * from initialize, persisted values overlay them in doExtraInit, and the whole map is written
     * back on every label change.
     */
    protected HashMap mGPIName = new HashMap();
    /**
     * Trigger state per line, keyed "dGPIIOAlarmState-i" or "dGPIINAlarmState-i"; a line's alarm
     * is dispatched with level 1 when the line state equals this value and 0 otherwise.
     */
    protected HashMap mGPIAlarmState = new HashMap();

    /**
     * Cached card values, -1 until the matching reply arrives, so the first reply always differs
     * and is reported.
     */
    protected int mFPGAStatus, mDataFlash, mURSStatus, mLTCStatus, mCardState, mInputState, mTimeStampSrc;
    protected Date mTimestamp;
    protected int mSMPTE309_EN, mRS422Mode, mRearType, mLedColor, mCardHealth;
    
    /**
     * One alarm per line, built in initAlarms and renamed by setGPILabel; indices match mIOState
     * and mINState.
     */
    protected OverallStatusSupportedAlarm mIOAlarm[] = 
        new OverallStatusSupportedAlarm[8];
    protected OverallStatusSupportedAlarm mINAlarm[] = 
        new OverallStatusSupportedAlarm[20];
    
    protected int SUPPRTED_MAJOR=1;
    protected int SUPPRTED_MIDDLE=0;
    
    protected int serviceVersion;
    protected boolean deprecated = false;
    
    /**
     * Read by getLoad_V: true while a load, save or factory command is being started, so the state
     * table shows 1 for that action.
     */
    protected boolean mIsLoaded;
    /**
     * Shared by loadConfig, saveConfig and loadFactory, so any of these within 1000 ms of another
     * is ignored.
     */
    protected long mLastLoadTime;
    
    /**
     * Sent as the third byte of the load and save configuration commands; setUserMode keeps it
     * within 0..4.
     */
    protected int mUserMode=0;
    
    /**
     * Monitor that waitAndSendNo waits on for at most 1000 ms before reporting an action as
     * finished.
     */
    protected Object mSyncWait = new Object();

    /**
     * The alarm handler is created before initialize fills the default names and caches.
     */
    public MTDensiteService_105() throws RemoteException {
        log.info("Service GPI-1501 Started");
        createServiceAlarmHandler();
        initialize();
    }

    /**
     * Caches go back to -1 and names to their defaults before the base class reinitializes.
     */
    protected void reinit() {
        initialize();
        super.reinit();
    }

    /**
     * Resets every cache to -1 and both maps to defaults; persisted names and alarm states are
     * only merged back in doExtraInit.
     */
    private void initialize() {
        mGPIName.clear();
        mGPIAlarmState.clear();
        
        // I/O line i gets default label "GPI IO(i+1)", e.g. index 0 becomes "GPI IO1", and trigger
        // state 0.
        for (int i=0; i<8; i++) {
            mIOState[i] = new StateAndTC();
            mIOState[i].mState = -1;
            mIOState[i].mTimeStamp = -1;
            mIOConfig[i] = -1;
            
            // Default GPI Names
            mGPIName.put("dGPIIOLabel-"+i, "GPI IO"+(i+1));
            
            // Default Alarm State
            mGPIAlarmState.put(new String("dGPIIOAlarmState-"+i), new Integer(0)); 
        }
        
        // Input lines get labels "GPI IN1" to "GPI IN20" and trigger state 0.
        for (int i=0; i<20; i++) {
            mINState[i] = new StateAndTC();
            mINState[i].mState = -1;
            mINState[i].mTimeStamp = -1;
            
            // Default GPI Names
            mGPIName.put("dGPIInLabel-"+i, "GPI IN"+(i+1));

            // Default Alarm State
            mGPIAlarmState.put(new String("dGPIINAlarmState-"+i), new Integer(0)); 
        }
        
        mFPGAStatus = -1;
        mTimeStampSrc = -1;
        mRS422Mode = -1;
        mDataFlash = -1;
        mLTCStatus = -1;
        mURSStatus = -1;
        mCardState = -1;
        mInputState = -1;
        mSMPTE309_EN = -1;
        mCardHealth = -1;    
        mRearType = -1;
        mLedColor = -1;
    }

    /**
     * Order matters here: saved labels and trigger states must be merged into the maps before
     * initAlarms, which reads mGPIName to name each alarm.
     */
    protected void doExtraInit() {
        this.entrys = this.getEntries();
        parseVersion();
        this.proxy = new GPI1501Proxy(this, nameList);
        
        LatchUtilities.createDirectoryForCard(this.data.token);
        HashMap savedData = 
            LatchUtilities.readPresistantObject(this.data.token, "gpiname");
        
        // putAll overlays only the keys present in the saved map, so lines missing from it keep
        // their defaults.
        if (savedData != null)
            mGPIName.putAll(savedData);
            
        savedData = LatchUtilities.readPresistantObject(this.data.token, "gpialarmstate");
        if (savedData != null)
            mGPIAlarmState.putAll(savedData);
        // Alarms are built before the base init runs.
        initAlarms();
        this.init();
    }
    protected String getDeviceName() { return null; }

    /**
     * Lookup entries advertised for this service; firmware_version comes from the base class.
     */
    protected Entry[] getEntries() {
        log.info("Service GPI-1501 Started");
        Entry[] tmp =
                { new Name("GPI-1501"), new Comment("General Purpose Interface"),
                          new BasicServiceType("densite.GPI1501_105"),
                          new ServiceInfo("GPI-1501", "Miranda Technologies Inc.",
                                  "Miranda Technologies Inc.", "1.00", "GPI-1501",
                                  "906-9900-100 (fw: "+firmware_version+")") };
        return tmp;

    };
    protected String getCardName() {
        return "GPI-1501";
    }
        
    /** 
     * All Alarms are initiated here
     */
    protected void initAlarms() {
        // Builds the alarm tree: a "GPI" group holding 8 I/O and 20 input alarms, placed under the
        // card's top group together with the LED and manual-configuration alarms, then registered
        // under "dServiceAlarmGroup".
        String device = getCardName();
        
        ServiceAlarmGroup gpiIn = new ServiceAlarmGroup("GPIInTiTle", "GPI");
        
        // IO
        for (int i=0; i<8; i++) {
            mIOAlarm[i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled
                ("aGPIIOAlarm"+i, (String)mGPIName.get("dGPIIOLabel-"+i), 
                        device, mapAccessAlarms);
            gpiIn.addLeafAlarm(mIOAlarm[i]);
        }
        
        // IN
        for (int i=0; i<20; i++) {
            mINAlarm[i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled
                ("aGPIINAlarm"+i, (String)mGPIName.get("dGPIInLabel-"+i), 
                device, mapAccessAlarms);
            gpiIn.addLeafAlarm(mINAlarm[i]);
        }
        
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, false);
        alarmGrp.addAlarmGroup(gpiIn);
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        alarmGrp.addLeafAlarm(createManualConfigAlarm(device));
        parameters.put("dServiceAlarmGroup", alarmGrp);
        // The LED alarm is added to mapAccessAlarms here, while the line alarms are handed that
        // map in their factory call.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
        initServiceAlarmHandler(data.token, alarmGrp);
    }
    
    /**
     * Nine status queries sent when the card is initialized; each reply comes back through
     * messageReceived under the opcode given by getReceptionOpcode.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        ArrayList lst = new ArrayList();
        
        lst.add(createCommand(GET_HEALTH_STATUS, 10));
        lst.add(createCommand(GET_GPIO_CONFIG, 10));
        lst.add(createCommand(GET_GPI_STATUS, 10));
        lst.add(createCommand(GET_TIMESTAMP_SOURCE, 10));
        lst.add(createCommand(GET_RS422_MODE, 10));
        lst.add(createCommand(GET_URS_TC_STATUS, 10));
        lst.add(createCommand(GET_LTC_STATUS, 10));
        lst.add(createCommand(GET_SMPTE309_EN, 10));
        lst.add(createCommand(GET_CARD_STATUS, 10));
        
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        
        lst.toArray(cmds);
        return cmds;
    }
    
    /**
     * Routes a reply to its decoder by opcode; true means it was handled, and 0x120A or any
     * unlisted opcode returns false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        
        switch (message.upcode) {
            case 0x0009 :
                return _0009(message.message, exMap);
            
            case 0x1127 :
                return _1127(message.message, exMap);
            
            case 0x1201 :
                return _1201(message.message, exMap);
            
            case 0x1205 :
                return _1205(message.message, exMap);
                
            case 0x1207 :
                return _1207(message.message, exMap);
                
            case 0x120A :
                return false;

            case 0x120E :
                return _120E(message.message, exMap);
                
            case 0x1210 :
                return _1210(message.message, exMap);
                
            case 0x1212 :
                return _1212(message.message, exMap);
                
            default :
                return false;
        }
    }
        
    // Overriding mehtod:
    protected int getReceptionOpcode(int opc) {
        // Each listed request gets a reply opcode one higher, e.g. 0x1204 to 0x1205; the set
        // commands sent by this class (0x1202, 0x1208, 0x120C, 0x1213, 0x1133, 0x1134, 0x1c) are
        // unlisted and so expect no reply.
        switch (opc) {
            case 0x0008 : 
                return 0x0009;
            case 0x1126 :
                return 0x1127;
            case 0x1200 :
                return 0x1201;
            case 0x1204 :
                return 0x1205;
            case 0x1206 :
                return 0x1207;
            case 0x1209 :
                return 0x120A;
            case 0x120D :
                return 0x120E;
            case 0x120F :
                return 0x1210; 
            case 0x1211 :
                return 0x1212; 
                
            default :
                // no reception opcode
                return -1;
        }
    }
    
    /**
     * Status descriptions for health, rear type, URS time code, LTC and local configuration; _1127
     * reports 0 when neither the FPGA nor the data flash bit is set and 1 otherwise, matching the
     * two entries here.
     */
    private void healthStateParamInfo(HashMap param) {
        MTStatusInfo stInfo = new MTStatusInfo();

        stInfo.name = "FPGA and Data Flash";

        MTStatus[] status = new MTStatus[2];

        status[0] = new MTStatus("OK", null, 1);
        status[1] = new MTStatus("Error", null, 3);
        stInfo.status = status;

        param.put("dHealthCard_INFO",
            new MTParameter(stInfo, 23,
            true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Rear";

        status = new MTStatus[4];

        status[0] = new MTStatus("Rear Double", null,
            1);
        // Array index, not assignment order, decides which entry a value selects, so this entry is
        // index 2 although it is filled before index 1.
        status[2] = new MTStatus("None", null, -1);
        status[1] = new MTStatus("Rear Simple", null,
            1);
        status[3] = new MTStatus("Absent", null,
            3);
        stInfo.status = status;

        param.put("dRearType_INFO",
            new MTParameter(stInfo, 23,
            true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "URS TC";

        status = new MTStatus[4];

        status[0] = new MTStatus("None", null,
            3);
        status[1] = new MTStatus("None", null,
            3);
        status[2] = new MTStatus("Warning", null,
            2);
        status[3] = new MTStatus("OK", null,
            1);

        stInfo.status = status;
        param.put("dURSState_INFO",
            new MTParameter(stInfo, 23,
            true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "LTC";

        status = new MTStatus[2];

        status[0] = new MTStatus("None", null, 3);
        status[1] = new MTStatus("OK", null, 1);
        stInfo.status = status;
        param.put("dLTCState_INFO",
            new MTParameter(stInfo, 23,
            true, 1));
        
        stInfo = new MTStatusInfo();
        // Local configuration title and states come from the shared LEX text tables.
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], 
                null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], 
                    null, 2);
        param.put("dLocalConfig_INFO", 
                new MTParameter(stInfo, 23, 
                        true, 1));
        
        // Local configuration starts at 0 and no code in this class changes it.
        param.put("dLocalConfig", 
                new MTParameter(new Integer(0), 1, 
                        true, 2));
    }
    
    /**
     * Label descriptions and current labels for all 28 lines, plus the Out/In choice for the 8 I/O
     * lines; _1201 enables trigger-state editing when a line is 1 (In) and output-state editing
     * when it is 0 (Out).
     */
    private void GPIConfigParamInfo(HashMap param) {
        MTParamInfo stringInfo;
        MTChoiceInfo chInfo;
        
        for (int index=0; index<8; index++) {
            stringInfo = new MTParamInfo("GPI I/O "+(index+1));
            
            param.put("dGPIIOLabel-"+index+"_INFO",
                new MTParameter(stringInfo, 24, 
                    true, 1));
            
            // Current label is read from mGPIName, so persisted labels appear once doExtraInit has
            // merged them.
            if (mGPIName != null)   
                param.put("dGPIIOLabel-"+index, 
                    new MTParameter(mGPIName.get("dGPIIOLabel-"+index), 4,
                        true, 2));
                
            // IO
            chInfo = new MTChoiceInfo();
            chInfo.name = "I/O";
            chInfo.choices = new MTChoice[2];
            chInfo.choices[0] = new MTChoice("Out", null, true);
            chInfo.choices[1] = new MTChoice("In", null, true);
            
            param.put("dGPIIOConfig-"+index+"_INFO", 
                new MTParameter(chInfo, 22, 
                    true, 2));
    
            // Direction shows 1 (In) until _1201 reports the real configuration.
            param.put("dGPIIOConfig-"+index, 
                new MTParameter(new Integer(1), 1, 
                        true, 2));
        }
        
        // Input lines have only a label; their direction is fixed.
        for (int index=0; index<20; index++) {
            stringInfo = new MTParamInfo("GPI "+(index+1));
            param.put("dGPIInLabel-"+index+"_INFO",
                new MTParameter(stringInfo, 24, 
                    true, 1));
            
            if (mGPIName != null)   
                param.put("dGPIInLabel-"+index, 
                    new MTParameter(mGPIName.get("dGPIInLabel-"+index), 4,
                        true, 2));
        }
    }
    
    /**
     * Output state choices (Pressed 0, Released 1) for the 8 I/O lines, and read-only state
     * displays for all lines; the third status "LTC" is the value 2 that _1207 reports for input
     * 19.
     */
    private void GPIInStatusParamInfo(HashMap param) {
        // choices status
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "State";
        
        chInfo.choices = new MTChoice[2];
            
        chInfo.choices[0] = new MTChoice("Pressed", null, true);
        chInfo.choices[1] = new MTChoice("Released", null, true);
        
        // Every I/O line shares the same choice description object, wrapped in its own
        // MTParameter.
        for (int index=0; index<8; index++) {
            param.put("dGPIOutState-"+index+"_INFO", 
                new MTParameter(chInfo, 22, 
                    true, 2));
    
            param.put("dGPIOutState-"+index, 
                new MTParameter(new Integer(1), 1, 
                        true, 2));
        }
        
        MTStatusInfo stInfo = new MTStatusInfo();

        stInfo.name = "State";

        MTStatus[] status = new MTStatus[3];
        
        status[0] = new MTStatus("Pressed", null, 1);
        status[1] = new MTStatus("Released", null, 1);
        status[2] = new MTStatus("LTC", null, 1);
        
        stInfo.status = status;
        
        // individual status
        for (int index=0; index<8; index++) {
            param.put("dGPIIOState-"+index+"_INFO",
                new MTParameter(stInfo, 23, 
                    true, 1));  
        }
        
        for (int index=0; index<20; index++) {
            param.put("dGPIINState-"+index+"_INFO",
                new MTParameter(stInfo, 23, 
                    true, 1));
        }
    }
    
    /**
     * Alarm status descriptions for all 28 lines: OK, Error, and None for a value of 2.
     */
    private void GPIAlarmParamInfo(HashMap param) {
        MTStatusInfo stInfo = new MTStatusInfo();

        stInfo.name = "Alarm";

        MTStatus[] status = new MTStatus[3];
        
        status[0] = new MTStatus("OK", null, 1);
        status[1] = new MTStatus("Error", null, 3);
        status[2] = new MTStatus("None", null, -1);
        
        stInfo.status = status;
        
        // individual status
        for (int index=0; index<8; index++) {
            param.put("dGPIIOAlarm-"+index+"_INFO",
                new MTParameter(stInfo, 23, 
                    true, 1)); 
        }
        
        for (int index=0; index<20; index++) {
            param.put("dGPIINAlarm-"+index+"_INFO",
                new MTParameter(stInfo, 23, 
                    true, 1));
        }
    }
    
    /**
     * Trigger-state choices with their current values taken from mGPIAlarmState, so persisted
     * trigger states are what the interface shows.
     */
    private void GPIInAlarmConfigParamInfo(HashMap param) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Alarm State";
        
        chInfo.choices = new MTChoice[2];
            
        chInfo.choices[0] = new MTChoice("Pressed", null, true);
        chInfo.choices[1] = new MTChoice("Released", null, true);
        
        for (int index=0; index<8; index++) {
            param.put("dGPIIOAlarmState-"+index+"_INFO",
                new MTParameter(chInfo, 22, 
                    true, 2));

            param.put("dGPIIOAlarmState-"+index, 
                new MTParameter(mGPIAlarmState.get("dGPIIOAlarmState-"+index), 1, 
                    true, 2));
        }
        
        for (int index=0; index<20; index++) {
            param.put("dGPIINAlarmState-"+index+"_INFO",
                new MTParameter(chInfo, 22, 
                    true, 2));

            param.put("dGPIINAlarmState-"+index, 
                new MTParameter(mGPIAlarmState.get("dGPIINAlarmState-"+index), 1, 
                    true, 2));
        }
    }
    
    /**
     * Choices come from TS_SRC_CHOICE and RS422_MD_CHOICE, which must hold at least 4 and 5
     * entries; both values display 0 until the card reports.
     */
    private void TSSrouceAndRS422ModeParamInfo(HashMap param) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Time Stamp Source";
            
        chInfo.choices = new MTChoice[4];
        
        for (int i=0; i<4; i++) 
            chInfo.choices[i] = new MTChoice(TS_SRC_CHOICE[i], null, true);
        
        param.put("dTSSrc_INFO", 
            new MTParameter(chInfo, 22, 
                    true, 2));
        
        param.put("dTSSrc", 
            new MTParameter(new Integer(0), 1, 
                    true, 2));
    
        chInfo = new MTChoiceInfo();
        chInfo.name = "RS422 Mode";
               
        chInfo.choices = new MTChoice[5];
               
        for (int i=0; i<5; i++) 
            chInfo.choices[i] = new MTChoice(RS422_MD_CHOICE[i], null, true);
        
        param.put("dRS422Mode_INFO",
            new MTParameter(chInfo, 22,
                    true, 2));
       
        param.put("dRS422Mode",
            new MTParameter(new Integer(0), 1,
                    true, 2));
    }
    
    /**
     * Shows the cached SMPTE309 value, which is -1 if no 0x1212 reply has arrived yet.
     */
    private void SMPTE309ConfigParamInfo(HashMap param) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        
        chInfo.name = "SMPTE309";
        
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("Off", null, true);
        chInfo.choices[1] = new MTChoice("On", null, true);
        
        param.put("dsmpte309_INFO", 
                new MTParameter(chInfo, 22, 
                        true, 2));
        
        param.put("dsmpte309", 
                new MTParameter(new Integer(mSMPTE309_EN), 1, 
                        true, 2));
    }
    
    /**
     * Factory-reset trigger with two choices from the LEX tables, displayed as 0 when idle.
     */
    private void factoryParamInfo(HashMap param) {
        MTChoiceInfo chInf = new MTChoiceInfo();
        
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], 
                LEX.GenericKeys_RCP[32], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], 
                LEX.GenericKeys_RCP[33], true);
        
        param.put("dLoadFactory_INFO", 
                new MTParameter(chInf, 22, 
                        true, 2));
        
        param.put("dLoadFactory", 
                new MTParameter(new Integer(0), 1, 
                        true, 2));
    
    }
    
    /**
     * Builds the full parameter description map; the helpers write disjoint keys, so their call
     * order does not change the result.
     */
    protected HashMap getParamInfos() {
        
        HashMap param = new HashMap();
        
        healthStateParamInfo(param);
        GPIConfigParamInfo(param);
        TSSrouceAndRS422ModeParamInfo(param);
        GPIInAlarmConfigParamInfo(param);
        GPIInStatusParamInfo(param);
        GPIAlarmParamInfo(param);
        SMPTE309ConfigParamInfo(param);
        factoryParamInfo(param);
        
        return param;
    }
    
    protected void fillSpecificInfo(Map x) {

    }
    
    /**
     * Routes a parameter change by key; non-String IDs and keys that match no branch are ignored,
     * and both "dGPIIOState-" and "dGPIOutState-" keys lead to the same output-state command.
     */
    protected void setParam(Object paramID, String type, Object val) {
        if (paramID == null || !(paramID instanceof String))
            return;
        
        String key = (String)paramID;
        
        if (key.equals("dLoadFactory")) { 
            loadFactory(type, val);
        }
        else if (key.equals("dUserMode")) {
            setUserMode(type, val);
        }
        else if (key.equals("dSaveConfig")) {
            saveConfig(type, val);
        }
        else if (key.equals("dLoadConfig")) {
            loadConfig(type, val);
        }
        else if (key.startsWith("dGPIIOConfig-")){
            setGPIOConfig(key, type, val);
        }
        else if (key.startsWith("dGPIIOState-") || key.startsWith("dGPIOutState-")) {
            setGPIOState(key, type, val);
        }
        else if (key.equals("dTSSrc")) {
            setTimeStampSrc(type, val);
        }
        else if (key.startsWith("dGPIInLabel-") || key.startsWith("dGPIIOLabel-")) {
            setGPILabel(key, type, val);
        }
        else if (key.startsWith("dGPIINAlarmState-") || key.startsWith("dGPIIOAlarmState-")) {
            setGPIAlarmState(key, type, val);
        }
        else if (key.equals("dsmpte309")) {
            setSMPTE309EN(type, val);
        }
    }
    
    /**
     * Only 0 or 1 are accepted, and only "SET" or "INC" act; the state table is set to 1, command
     * 0x1133 is sent with the user mode (mode 3 gives bytes 0x11 0x33 0x03), and waitAndSendNo
     * later sets it back to 0.
     */
    public void loadConfig(String type, Object val) {
        int v = ((Integer)val).intValue();
        if(v < 0 || v > 1) {
            return;
        }
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            // Rejects a request that comes within one second of any earlier load, save or factory
            // action.
            if((t - mLastLoadTime) < 1000) {
                return;
            }
            mLastLoadTime = t;
            mIsLoaded = true;
            synchronized(ServiceStateTable) {
                ServiceStateTable.put("dLoadConfig", getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg = new byte[3];
            msg[0] = (byte)0x11;
            msg[1] = (byte)0x33;
            msg[2] = (byte)mUserMode;
            this.setCommand((short)0x1133, msg, "dLoadConfig", false);
            // Cleared before the wait so that waitAndSendNo publishes 0.
            mIsLoaded = false;
            waitAndSendNo("dLoadConfig");
        }
    }

    /**
     * getNewIntVal derives the new mode from the request type and current value within 0..4,
     * returning Integer.MAX_VALUE to reject it; nothing is sent to the card, the value only takes
     * effect in the next load or save.
     */
    public void setUserMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                              mUserMode, 0, 4);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        mUserMode = v;
        synchronized(ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(
                        mUserMode), 1, true,
                        2));
        }
        notifyProxy();
    }

    /**
     * Sends factory command 0x1c with the same debounce and busy/idle reporting as loadConfig,
     * then restores default labels and trigger states.
     */
    private void loadFactory(String type, Object val) {
        int v = ((Integer)val).intValue();
        if(v < 0 || v > 1) {
            return;
        }
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if((t - mLastLoadTime) < 1000) {
                return;
            }
            mLastLoadTime = t;
            mIsLoaded = true;
            synchronized(ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg = new byte[2];
            msg[0] = (byte)0x0;
            msg[1] = (byte)0x1c;
            this.setCommand((short)0x1c, msg, "dLoadFactory", false);
            mIsLoaded = false;
            waitAndSendNo("dLoadFactory");
            
            // The maps are cleared and refilled through the setters, so every alarm is renamed and
            // re-evaluated, the interface is updated, and the persisted files end up holding all
            // 28 defaults.
            mGPIName.clear();
            mGPIAlarmState.clear();
            for (int i=0; i<8; i++) {
                setGPILabel("dGPIIOLabel-"+i," ","GPI IO"+(i+1));
                setGPIAlarmState("dGPIIOAlarmState-"+i," ",new Integer(0));
            }
            for (int i=0; i<20; i++) {
                setGPILabel("dGPIInLabel-"+i," ","GPI IN"+(i+1));
                setGPIAlarmState("dGPIINAlarmState-"+i," ",new Integer(0));
            }
        }
    }
    
    /**
     * Wraps 1 while mIsLoaded is true and 0 otherwise; the argument is not read.
     */
    private Object getLoad_V(Object item) {
        Integer val;
        if(mIsLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);
        return new MTParameter(val, 1, true,
                2);
    }

    /**
     * Same sequence as loadConfig, but it sends command 0x1134 to save the configuration under the
     * current user mode.
     */
    public void saveConfig(String type, Object val) {
        int v = ((Integer)val).intValue();
        if(v < 0 || v > 1) {
            return;
        }
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if((t - mLastLoadTime) < 1000) {
                return;
            }
            mLastLoadTime = t;
            mIsLoaded = true;
            synchronized(ServiceStateTable) {
                ServiceStateTable.put("dSaveConfig", getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg = new byte[3];
            msg[0] = (byte)0x11;
            msg[1] = (byte)0x34;
            msg[2] = (byte)mUserMode;
            this.setCommand((short)0x1134, msg, "dSaveConfig", false);
            mIsLoaded = false;
            waitAndSendNo("dSaveConfig");
        }
    }

    /**
     * Waits up to 1000 ms on mSyncWait, then replaces the key's entry with the current idle value
     * (0) and notifies listeners; any exception, such as an interrupt during the wait, is only
     * logged.
     */
    private void waitAndSendNo(String key) {
        try {
            synchronized(mSyncWait) {
               mSyncWait.wait(1000);
            }
            synchronized(ServiceStateTable) {
              if(ServiceStateTable.get(key) != null) {
                  ServiceStateTable.remove(key);
              }
              ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            log.error("waitAndSendNo",e);
        }
    }
    
    /**
     * The line index is the text after the first "-", e.g. "dGPIIOConfig-3" gives 3; the whole
     * 8-bit mask is sent, taking the new bit for that line and the cached bits for the others.
     */
    private void setGPIOConfig(String key, String type, Object val){
        int io=0;
        int index = Integer.parseInt(key.split("-")[1]);
        
        // get data
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                              mIOConfig[index], 0, 1);
            
        if(tmp == Integer.MAX_VALUE) {
          return;
        }
        
        for(int i=0;i<8;i++){
            if(i == index){
                io += tmp*((int) Math.pow(2,index));   
            }else{  
                io += mIOConfig[i]*((int) Math.pow(2,i));
            }
        }
        
        byte[] msg = new byte[3];
        msg[0] = SET_GPIO_CONFIG[0];
        msg[1] = SET_GPIO_CONFIG[1];
        msg[2] = (byte)io;
        
        this.setCommand((short)0x1202, msg, key, false);
    }
    
    private void setGPIOState(String key, String type, Object val){
        int index = Integer.parseInt(key.split("-")[1])+1;
       
        // get data
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                              mIOState[index-1].mState, 0, 1);
            
        if(tmp == Integer.MAX_VALUE) {
          return;
        }
         
        byte[] msg = new byte[4];
        msg[0] = SET_GPIO_STATE[0];    
        msg[1] = SET_GPIO_STATE[1];
        msg[2] = (byte)index;
        msg[3] = (byte)tmp;
        
        this.setCommand((short)0x120C, msg, key, false);
    }
     
    /**
     * The new source must fall within 0..3, matching the four choices; it is sent in command
     * 0x1208 and mTimeStampSrc changes only when _1207 decodes a reply.
     */
    private void setTimeStampSrc(String type, Object val){
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                              mTimeStampSrc, 0, 3);
            
        if(tmp == Integer.MAX_VALUE) {
          return;
        }
        
        byte[] msg = new byte[3];
        msg[0] = SET_TIMESTAMP_SOURCE[0];    
        msg[1] = SET_TIMESTAMP_SOURCE[1];
        msg[2] = (byte)tmp ;
        
        this.setCommand((short)0x1208, msg, "dTSSrc", false);
    }
    
    /**
     * Values within 0..3 from getNewIntVal are sent as the third byte of command 0x1213; the cache
     * is updated by _1212.
     */
    private void setSMPTE309EN(String type, Object val){
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                              mSMPTE309_EN, 0, 3);
            
        if(tmp == Integer.MAX_VALUE) {
          return;
        }
        
        byte[] msg = new byte[3];
        msg[0] = SET_SMPTE309_EN[0];    
        msg[1] = SET_SMPTE309_EN[1];
        msg[2] = (byte)tmp ;
        
        this.setCommand((short)0x1213, msg, "dsmpte309", false);        
    }
    
    /**
     * Examples: "Studio A" passes (alphanumeric at both ends, blank inside, has a letter); "a.b-2"
     * passes; "123" fails the letter/hyphen rule; "-ab" and "a..b" fail the fragment rule; null
     * and labels over 63 characters fail before any regex runs.
     */
    private boolean validateGPILabel(String label) {
        // Domain name like format 
        // Fragments are made up of Alphanumerics, blanks and '-'(hyphen). 
        // Each fragment must start and end with an Alphanumeric. 
        // Fragments could be joined with a '.' (dot). 
        // The total length cannot be greater than 63 characters.
        // At least one letter, '-' or '_' is required.
        String domainIdentifier = "((\\p{Alnum})((\\p{Blank})|[-]|(\\p{Alnum}))*(\\p{Alnum}))|(\\p{Alnum})";
        String domainNameRule = "(" + domainIdentifier + ")((\\.)(" + domainIdentifier + "))*";
        String oneAlpha = "(.)*((\\p{Alpha})|[-]|[_])(.)*";
        
        if (label == null || label.length() > 63)
            return false;
        
        return label.matches(domainNameRule) && label.matches(oneAlpha);
    }
        
    /**
     * A label that fails validation or whose index is outside 0..7 (I/O) or 0..19 (input) is
     * silently dropped; otherwise it is stored, both alarm references are renamed, the state table
     * is updated and the whole label map is persisted. The type argument is not used.
     */
    private void setGPILabel(String key, String type, Object val) {
        int index = Integer.parseInt(key.split("-")[1]);
        String label = val.toString();
        HashMap param = new HashMap();
        
        if (!validateGPILabel(label))
        {
            return;
        }
        
        // "dGPIIO" matches only I/O keys, because input keys start with "dGPIIn" in a different
        // case.
        int count = key.startsWith("dGPIIO") ? mIOAlarm.length : mINAlarm.length;
        if (index < 0 || index >= count)
        {
            return;
        }
        
        mGPIName.put(key, label);
        
        param.put(key, // Using key instead of constant in case it is input or output
            new MTParameter(label, 4, 
                    true, 2));

        if (key.startsWith("dGPIIO")) {
            mIOAlarm[index].setName(label);
            alarmGrp.getServiceAlarm("aGPIIOAlarm"+index).setName(label);
        } else {
            mINAlarm[index].setName(label);
            alarmGrp.getServiceAlarm("aGPIINAlarm"+index).setName(label);
        }
        
        updateUI(param);
        
        LatchUtilities.writePresistantObject(this.data.token, mGPIName, "gpiname");
    }
    
    /**
     * Stores, displays and persists the new trigger state, then re-evaluates the line's alarm
     * against its last decoded state; e.g. an I/O line in state 1 with trigger 1 dispatches level
     * 1. A line with no decoded state (-1) always dispatches 0.
     */
    private void setGPIAlarmState(String key, String type, Object val) {
        int index = Integer.parseInt(key.split("-")[1]);
        int state = ((Integer)val).intValue();
        HashMap param = new HashMap();
        
        mGPIAlarmState.put(key, new Integer(state));
        
        param.put(key, 
            new MTParameter(new Integer(state), 4, 
                true, 2));
        
        updateUI(param);
        
        LatchUtilities.writePresistantObject(this.data.token, mGPIAlarmState, "gpialarmstate");
        
        if (key.startsWith("dGPIIOAlarmState-")) {
            mIOAlarm[index].setTimestamp(mIOState[index].mTimeStamp);
            
            if (state == mIOState[index].mState) {
                dispatchAlarm(mIOAlarm[index], 1, -1L);
            } else
                dispatchAlarm(mIOAlarm[index], 0, -1L);
        } else {
            mINAlarm[index].setTimestamp(mINState[index].mTimeStamp);
            
            if (state == mINState[index].mState) {
                dispatchAlarm(mINAlarm[index], 1, -1L);
            } else
                dispatchAlarm(mINAlarm[index], 0, -1L);
        }
    }

    /**
     * Merges the changes into the shared state table under its lock, then notifies the proxy.
     */
    private void updateUI(HashMap param) {
        synchronized(ServiceStateTable) {
            ServiceStateTable.putAll(param);
        }
        notifyProxy();
    }
    
    // Rear type and card LED color
    boolean _0009(byte[] msg, HashMap exMap) {
        int REAR_TYPE = 0x3;
        int LED_COLOR = 0x3;
        int curRearType = msg[0] & REAR_TYPE;
        if (curRearType != mRearType) {
            mRearType = curRearType;
            exMap.put("dRearType", new MTParameter(new Integer(mRearType), 
                    1, true, 1));
        }        
        int curLedColor = (msg[0] >> 3) & LED_COLOR;
        if (curLedColor != mLedColor) {
            mLedColor = curLedColor;
            checkLedAlarm(cardLedAlarm, getLedNativeValue(curLedColor), exMap);
        }
        return true;
    }
    
    // Card health (FPGA and data flash)
    boolean _1127(byte[] msg, HashMap exMap) {
        int FPGA = 0x2;
        int DF = 0x4;
        
        int curFPGAStat = (msg[0] & FPGA) == FPGA ? 1 : 0;
        int curDataFlash = (msg[0] & DF) == DF ? 1 : 0;
        int curCardHealth = (curFPGAStat == 0 && curDataFlash == 0) ? 0 : 1;
        
        if (curCardHealth != mCardHealth) {
            mCardHealth = curCardHealth;
            exMap.put("dHealthCard", new MTParameter(new Integer(mCardHealth), 
                    1, true, 1));
        }
        
        return true;
    }
    
    // GPI I/O configuration
    boolean _1201(byte[] msg, HashMap exMap) {
        int[] curIOConfig = new int[8];
        MTParameter p;
        
        for (int i=0; i<8; i++) {
            curIOConfig[i] = 
                (msg[0]&((int) Math.pow(2,i)) ) == (int) Math.pow(2,i) ? 1 : 0;
            
            if (curIOConfig[i] != mIOConfig[i]) {
                mIOConfig[i] = curIOConfig[i];
                
                exMap.put("dGPIIOConfig-"+i, 
                    new MTParameter(new Integer(mIOConfig[i]), 
                        1, true, 1));
                
                // On a change the line's trigger-state and output-state descriptions are enabled
                // for input and output direction respectively, and both are sent with the update.
                p = (MTParameter)parameters.get("dGPIIOAlarmState-"+i+"_INFO");
                if (p != null)
                    p.setEnabled(curIOConfig[i] == 1);
                exMap.put("dGPIIOAlarmState-"+i+"_INFO", p);
                                
                p = (MTParameter)parameters.get("dGPIOutState-"+i+"_INFO");
                if (p != null)
                    p.setEnabled(curIOConfig[i] == 0);
                exMap.put("dGPIOutState-"+i+"_INFO", p);
            }
        }
        return true;
    }
    
    // GPI states with time stamp
    boolean _1205(byte[] msg, HashMap exMap) {
        // I/O
        int[] curState = new int[8];
        long timeStamp = -1;
        
        final int INVALID_FRAME = 99;
        
        Calendar date = Calendar.getInstance();
        
        // A 0xFF byte 4 with a real seconds byte means a time code: HH, MM, SS and FF are packed
        // one byte each, e.g. 10:20:30:05 gives 0x0A141E05, with FF as 0 when byte 11 is 0xFF.
        if ( (msg[4] == -1) && (msg[10] != -1)){
            timeStamp = msg[8];             // HH
            timeStamp = (timeStamp << 8) | msg[9];    // MM
            timeStamp = (timeStamp << 8) | msg[10];   // SS;
            if (msg[11] != -1)        
                timeStamp = (timeStamp << 8) | msg[11];   // FF
            else
                timeStamp = (timeStamp << 8);
            
        } else {
            // Otherwise bytes 4-5 give the year and bytes 6-10 month (1-based, so 1 is subtracted
            // for Calendar), day, hour, minute and second; the milliseconds are shifted left 8
            // bits with 99 in the low byte to mark that there is no frame.
            int year = DensiteByteParser.get2BytesVal(msg[4], msg[5]);
            date.set(year,msg[6]-1,msg[7],msg[8],msg[9],msg[10]);
            
            timeStamp = date.getTimeInMillis();
            timeStamp = (timeStamp << 8) | INVALID_FRAME;
        }
        
        for (int i=0; i<8; i++) {
            curState[i] = 
                (msg[0]&((int) Math.pow(2,i)) ) == (int) Math.pow(2,i) ? 1 : 0;
            
            if (curState[i] != mIOState[i].mState) {
                mIOState[i].mState = curState[i];
                mIOState[i].mTimeStamp = timeStamp;
                Integer state = (Integer)mGPIAlarmState.get("dGPIIOAlarmState-"+i);
                
                // An I/O alarm is dispatched with level 1 when the new state equals the line's
                // configured trigger state, otherwise with 0.
                if (state.intValue() == mIOState[i].mState) {
                    dispatchAlarm(mIOAlarm[i], 
                        1, timeStamp);
                } else {
                    dispatchAlarm(mIOAlarm[i], 
                        0, timeStamp);
                }
                
                // The same state is published under both the read-only state key and the output
                // state key.
                exMap.put("dGPIIOState-"+i, 
                    new MTParameter(new Integer(mIOState[i].mState), 1,
                        true, 1));
                
                exMap.put("dGPIOutState-"+i, 
                    new MTParameter(new Integer(mIOState[i].mState), 1,
                        true, 1));
            }
        }
        
        curState = new int[20];
        int ibyte = 4;
        
        for (int i=0; i<20; i++) {
            // With time stamp source 2, input 19 is displayed as LTC by _1207, so its bit is not
            // decoded.
            if(mTimeStampSrc == 2 && i == 19) continue;
            // ibyte starts at 4 and drops at i = 0, 8 and 16, so input i reads bit i%8 of byte 3,
            // 2 or 1.
            if (i%8 == 0) 
                ibyte--;
                  
            curState[i] = 
                (msg[ibyte]&((int) Math.pow(2,(i%8))) ) == (int) Math.pow(2,(i%8)) ? 1 : 0;
            
            if (curState[i] != mINState[i].mState) {
                mINState[i].mState = curState[i];
                mINState[i].mTimeStamp = timeStamp;
                Integer state = (Integer)mGPIAlarmState.get("dGPIINAlarmState-"+i);
                
                mINAlarm[i].setTimestamp(mINState[i].mTimeStamp);
                
                if (state.intValue() == mINState[i].mState) {
                    dispatchAlarm(mINAlarm[i], 
                        1,timeStamp);
                } else {
                    dispatchAlarm(mINAlarm[i], 
                        0,timeStamp);
                }
                
                exMap.put("dGPIINState-"+i, 
                    new MTParameter(new Integer(mINState[i].mState), 1,
                             true, 1));
            }
        }
        
        return true;
    }
    
    // Time stamp source
    boolean _1207(byte[] msg, HashMap exMap) {
        int curTSSrc = msg[0];
        int state = mINState[19].mState;
        MTParameter p1;
        
        if (curTSSrc != mTimeStampSrc) {
            mTimeStampSrc = curTSSrc;
            
        
            p1 = (MTParameter)parameters.get("dGPIINAlarmState-19_INFO");
            if (p1 != null)
                p1.setEnabled(mTimeStampSrc != 2);
            exMap.put("dGPIINAlarmState-19_INFO", p1);
        
            // With other sources input 19 shows its last decoded state, which may be -1 if none
            // has been decoded.
            state = mTimeStampSrc == 2 ? 2 : mINState[19].mState;
            exMap.put("dGPIINState-19", 
                new MTParameter(new Integer(state), 1,
                        true, 1));
            
            p1 = (MTParameter)parameters.get("dsmpte309_INFO");
    
            if(mTimeStampSrc == 2) {  // LTC source
                mINAlarm[19].setLogLevel((byte)-1);
                mINAlarm[19].setOverallStatusLevel((byte)-1);
            }

            exMap.put("dTSSrc", 
                    new MTParameter(new Integer(mTimeStampSrc), 1,
                            true, 1));
        }
        
        return true;
    }
    
    // URS time code status
    boolean _120E(byte[] msg, HashMap exMap) {
        int curState = msg[0];
        
        if (curState != mURSStatus) {
            mURSStatus = curState;
            
            exMap.put("dURSState", 
                new MTParameter(new Integer(mURSStatus), 1,
                        true, 1));
            
        }
        return true;
    }
    
    // LTC status
    boolean _1210(byte[] msg, HashMap exMap) {
        int curState = msg[0];
        
        if (curState != mLTCStatus) {
            mLTCStatus = curState;
            
            exMap.put("dLTCState", 
                new MTParameter(new Integer(mLTCStatus), 1,
                        true, 1));
        }
        
        return true;
    }
    
    // SMPTE309 enable status
    boolean _1212(byte[] msg, HashMap exMap) {
        int curState = msg[0];
        
        if (curState != mSMPTE309_EN) {
            mSMPTE309_EN = curState;
            
            exMap.put("dsmpte309", 
                new MTParameter(new Integer(mSMPTE309_EN), 1,
                        true, 1));
        }
        
        return true;
    }
    
    /**
     * Per-line record: mState is 0 or 1 once decoded, and mTimeStamp holds the packed time code or
     * date value from _1205; both are -1 until the first change is decoded.
     */
    private class StateAndTC {
        public int mState;
        public long mTimeStamp;
    }
    
}
