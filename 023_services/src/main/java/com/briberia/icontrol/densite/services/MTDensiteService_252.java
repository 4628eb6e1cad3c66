/*
 * Runs the control service for a two-input analog audio card: it polls the card with request
 * opcodes, turns each reply (the request opcode plus one) into published parameter changes, drives
 * no-signal, overload and LED alarms, and builds SET/INC/DEC commands for the writable settings.
 * Most writable settings keep two copies, a confirmed value taken from card replies and a pending
 * "_s" value written just before a command is sent; ackReception copies the pending value into the
 * confirmed one once the base class reports the command was acknowledged. doExtraInit builds the
 * entries and status commands before calling init(). reinit clears every cached value to -1 so
 * that the next reply for each one is republished.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADA1031_0252Interface;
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

/**
 * Each reply handler compares the new value with its cached field and writes an entry into exMap
 * only on change, so exMap ends up holding just the parameters the caller must push out.
 */
public class MTDensiteService_252 extends MTDensiteCardService3 implements ADA1031_0252Interface {
    /** Logger instance. all logging will go through this object */
    static Logger log = Logger.getLogger(MTDensiteService_252.class);
    /**
     * The four alarm objects are created in initAlarms; each "_S" int is the state last dispatched
     * for the matching alarm, with -1 meaning nothing has been dispatched yet.
     */
    private OverallStatusSupportedAlarm logID_NoSignal1, logID_NoSignal2, logID_Peak1, logID_Peak2;
    private int logID_NoSignal1_S=-1, logID_Peak1_S=-1;
    private int logID_NoSignal2_S=-1, logID_Peak2_S=-1;
    
    
    /**
     * Synchronizing object
     */
    private Object syncWait = new Object();
    
    /**
     * Loading flag
     */
    private boolean isLoaded;
    
    //Values that can be set
    /**
     * The No Signal Threshold value
     */
    private int ns_threshold = -1, ns_threshold_s =-1;
    /**
     * The No Signal Alarm Delay value
     */
    private int ns_delay = -1, ns_delay_s =-1;
    /**
     * The Ovld Threshold value
     */
    private int ov_threshold = -1, ov_threshold_s =-1;
    /**
     * Levels
     */
    private int[] levels = new int[]{-1,-1};
    /**
     * Levels
     */
    private int[] levels_s = new int[]{-1,-1};
    /**
     * Server Lock Levels difference between the two levels
     */
    private int diffLevels = -1;
    /**
     * Server Lock Levels
     */
    private int lockVal = 0;
    /**
     * Module Configuration Value
     */
    private int moduleConf = -1;
    /**
     * In 1 Status
     */
    private int in1Status = -1;
    /**
     * In 2 Status
     */
    private int in2Status = -1;
    /**
     * In 1 Ovld Status
     */
    private int in1Ovld = -1;
    /**
     * In 2 Ovld Status
     */
    private int in2Ovld = -1;
    /**
     * Rear Type Status
     */
    private int rearVal = -1;
    /**
     * Input 1 status for the MSB (0 = OK, 1 = not OK)
     */
    protected int msbStatus1 = -1;
    /**
     * Input 2 status for the MSB (0 = OK, 1 = not OK)
     */
    protected int msbStatus2 = -1;
    
    
    /**
     * last time the LOAD command was sent 
     */
    private long lastLoadTime;
    
    /**
     * Simple constructor. Just calls super().
     * @throws RemoteException
     */
	public MTDensiteService_252() throws RemoteException {
        super();
        createServiceAlarmHandler();
    }
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.densite.services.MTBaseService#reinit()
	 */
	protected void reinit() {
	    // Resetting the dispatched states to -1 makes the next signal or overload reply dispatch
	    // every alarm again, because the handlers always dispatch when the state is -1.
	    logID_NoSignal1_S = logID_Peak1_S = logID_NoSignal2_S = logID_Peak2_S = -1;
	    // With every cache back at -1, the next reply always differs from it and is republished;
	    // lockVal returns to 0, the unlocked state.
	    ns_threshold = ns_threshold_s =ns_delay = ns_delay_s =ov_threshold = ov_threshold_s = -1;
	    levels[0] = levels[1] = -1;
	    levels_s[0] = levels_s[1] = -1;
	    diffLevels = -1;
	    lockVal = 0;
	    moduleConf = in1Status = in1Ovld = in2Status = in2Ovld = rearVal = -1;
        // The base reinit runs only after this class's state has been cleared.
        super.reinit();
    }
	
    /* (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService#getEntries()
     */
    protected Entry[] getEntries() {
        // Each call builds new alarm objects and a new alarm group and replaces the
        // "dServiceAlarmGroup" parameter, so the alarms follow the entries.
        initAlarms("ADA-1031");
		// firmware_version is read when this array is built, so the service info reflects its
		// value at that moment.
		return new Entry[]{new Name("ADA-1031"), new Comment("Analog Audio DA With Remote Gain"), new BasicServiceType("densite.ADA1031_252"), 
		        new MirandaServiceStatus("OK"), new ServiceInfo("ADA-1031", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.02", "ADA-1031", "479-9900-306 (fw: "+firmware_version+")") };
    }
    
    /* (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService#doExtraInit()
     */
    protected void doExtraInit() {
        
        log.info("Service 1031 Started");
        // The entries are built here, before init() runs at the end of this method.
        entrys = getEntries();
        keysActivationPatch = new String[]{"aNSAlarmDelay", "aLevelIn1L", "aLevelIn1R"};
        // The two periodic status commands repeat the signal-status (128) and overload-status
        // (142) requests that also appear in getInitializationCommands; their replies, 129 and
        // 143, reach handleSignalStatus and handleOverloadStatus.
        statusCommands = new MTDensiteCommand[2];
        statusCommands[0] = new MTDensiteCommand();
        // The second byte is the opcode stored as a signed byte: (byte) 128 is -128, and 142 is
        // stored as -114.
        statusCommands[0].message = new byte[]{0, -128};
        statusCommands[0].upcode = 128;
        statusCommands[0].commandType = 10;
        statusCommands[1] = new MTDensiteCommand();
        statusCommands[1].message = new byte[]{0, -114};
        statusCommands[1].upcode = 142;
        statusCommands[1].commandType = 10;
        // init() comes last so that it runs with entrys, keysActivationPatch and statusCommands
        // already set.
        init();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#initAlarms()
     */
    protected void initAlarms(String device) {
        
        // The input 2 alarms use the "1R" keys and the input 1 alarms the "1L" keys, the same
        // split the status parameters use.
        logID_NoSignal1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L", "No Signal On Input 1", device, mapAccessAlarms);
        logID_NoSignal2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R", "No Signal On Input 2(Dual Mode Only)", device, mapAccessAlarms);
        logID_Peak1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aOverloadIn1L", "Peak Ovld On Input 1", device, mapAccessAlarms);
        logID_Peak2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aOverloadIn1R", "Peak Ovld On Input 2(Dual Mode Only)", device, mapAccessAlarms);
        // The group collects the four input alarms and the LED alarm; processPostInit later passes
        // it to initServiceAlarmHandler.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_NoSignal1);
        alarmGrp.addLeafAlarm(logID_NoSignal2);
        alarmGrp.addLeafAlarm(logID_Peak1);
        alarmGrp.addLeafAlarm(logID_Peak2);
        // The assignment inside the call also stores the LED alarm in cardLedAlarm, which
        // handleRearType later updates from each rear-type reply.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        
        //Put the group to parameters map
        parameters.put("dServiceAlarmGroup", alarmGrp);
        //Put the led status alarm to access alarms
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }
    
	/**
	 * @see com.briberia.icontrol.densite.services.MTBaseService#getParamInfos()
	 */
	protected HashMap getParamInfos() {
		// handleModuleConf later reads aLevelIn1R_INFO, aLockIn1_INFO and aStatusIn1R_INFO back
		// from parameters and casts their values, so those keys and value types must stay in step
		// with this method.
		HashMap infos = new HashMap();
		//Put the infos
        MTSliderInfo slInfo = new MTSliderInfo("No Signal Delay",0.0,255.0,1.0,5,15.0,"sec");
        MTParameter param = new MTParameter(slInfo,21,true,2);
        infos.put("aNSAlarmDelay_INFO",param);
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name= "Signal Threshold";
        chInf.choices = new MTChoice[5];
        // The choice index 0..4 is what gets sent and stored, matching the SET range and the
        // INC/DEC limits in setNsThreshold.
        chInf.choices[0] = new MTChoice("-48 dBu", "-48", true);
        chInf.choices[1] = new MTChoice("-42 dBu", "-42", true);
        chInf.choices[2] = new MTChoice("-36 dBu", "-36", true);
        chInf.choices[3] = new MTChoice("-30 dBu", "-30", true);
        chInf.choices[4] = new MTChoice("-24 dBu", "-24", true);

        param = new MTParameter(chInf,22,true,2);
        infos.put("aNoSignalThreshold_INFO",param);
        
        chInf = new MTChoiceInfo();
        chInf.name= "Overload Threshold";
        // The loop fills indexes 0..14 with 24 down to 10 dBu, and index 15 holds 09 dBu, so index
        // 0..15 is the range handleOvldThreshold accepts and setOvldThreshold sends.
        chInf.choices = new MTChoice[16];
        int i=24;
        int j=0;
        while (i>=10) {
            chInf.choices[j] = new MTChoice(i+" dBu", String.valueOf(i), true);
            i--;
            j++;
        }
        chInf.choices[15] = new MTChoice("09 dBu", "09", true);
        
        param = new MTParameter(chInf,22,true,2);
        infos.put("aOvldThreshold_INFO",param);

        //aLevelIn1L_INFO
        slInfo = new MTSliderInfo("Level 1",-96.0,31.5,0.5,5,0.0,"dB");
        param = new MTParameter(slInfo,21,true,2);
        infos.put("aLevelIn1L_INFO",param);
        //aLevelIn1R_INFO
        slInfo = new MTSliderInfo("Level 2",-96.0,31.5,0.5,5,0.0,"dB");
        param = new MTParameter(slInfo,21,true,2);
        infos.put("aLevelIn1R_INFO",param);

        //lockLevels
        chInf = new MTChoiceInfo();
        chInf.name= "Lock Levels Together";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        param = new MTParameter(chInf,22,true,2);
        infos.put("aLockIn1_INFO",param);
        // The initial value 0 matches lockVal's starting state of 0, unlocked.
        param = new MTParameter(new Integer(0),1,true,2);
        infos.put("aLockIn1",param);
        
        //aDistMode_INFO
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Module Configuration";
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus("Single Channel", "SNGL", 1); 
        status[1] = new MTStatus("Dual Channel ( Stereo )", "DUAL", 1); 
        stInfo.status = status;
        param = new MTParameter(stInfo,23,true,1);
        infos.put("aDistMode_INFO",param);

        chInf = new MTChoiceInfo();
        chInf.name= "LOAD";
        chInf.choices = new MTChoice[2];
        // Index 0 ("NO") and index 1 ("YES") are the two values getLoad_V publishes for
        // dLoadFactory: 1 while a load is being sent, 0 after.
        chInf.choices[0] = new MTChoice("Load Factory", "NO", true);
        chInf.choices[1] = new MTChoice("Loading...", "YES", true);

        param = new MTParameter(chInf,22,true,2);
        infos.put("dLoadFactory_INFO",param);
        param = new MTParameter(new Integer(0),1,true,2);
        infos.put("dLoadFactory",param);
        
		//aStatusIn1L_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Input 1 Status";
        status = new MTStatus[4];
        // The order of these four entries is the value processIn1Status and processIn2Status
        // publish: 0 no rear, 1 no signal, 2 overload, 3 OK.
        status[0] = new MTStatus("No Rear", "N_RR", 3); 
        status[1] = new MTStatus("No Signal", "N_SG", 3); 
        status[2] = new MTStatus("Overload", "OVLD", 3); 
        status[3] = new MTStatus("OK", "OK", 1); 
        stInfo.status = status;
        param = new MTParameter(stInfo,23,true,1);
        infos.put("aStatusIn1L_INFO",param);
        
		//aStatusIn1R_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Input 2 Status";
        status = new MTStatus[4];
        status[0] = new MTStatus("No Rear", "N_RR", 3); 
        status[1] = new MTStatus("No Signal", "N_SG", 3); 
        status[2] = new MTStatus("Overload", "OVLD", 3); 
        status[3] = new MTStatus("OK", "OK", 1); 
        stInfo.status = status;
        param = new MTParameter(stInfo,23,true,1);
        infos.put("aStatusIn1R_INFO",param);
        
		//dRearType_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        status = new MTStatus[3];
        // handleRearType publishes rearVal-1 (or 0 when rearVal is 0), so raw rear type 3 becomes
        // index 2, "No Rear", the same raw value processIn1Status treats as no rear.
        status[0] = new MTStatus("Double", "DBLE", 1); 
        status[1] = new MTStatus("Single", "SNGL", 1); 
        status[2] = new MTStatus("No Rear", "NONE", 3); 
        stInfo.status = status;
        param = new MTParameter(stInfo,23,true,1);
        infos.put("dRearType_INFO",param);
        
        //dLocalConfig
        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;
        param = new MTParameter(stInfo,23,true,1);
        infos.put("dLocalConfig_INFO",param);
        param = new MTParameter(new Integer(0),1,true,1);
        infos.put("dLocalConfig",param);
        
        //Fill specialized information
        fillExtraInfo(infos);
        
        return infos;
    }
	
	/* (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService#getCommandCount()
     */
    protected int getCommandCount() {
	    // Nine is exactly the number of commands getInitializationCommands builds;
	    // fillExtraCommands receives index 9, so any command it adds needs a higher count here or
	    // the array write throws ArrayIndexOutOfBoundsException.
	    return 9;
    }
    
    /* (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService#fillExtraCommands(com.briberia.icontrol.densite.tools.MTDensiteCommand[], int)
     */
    protected void fillExtraCommands(MTDensiteCommand[] initialCommands, int idx) {}
    
    /**
     * Empty here; a subclass may add entries to the info map through it.
     */
    protected void fillExtraInfo(HashMap infos) {}
    
    /**
     * Hook called whenever an input status changes
     */
    protected void processMSBStatus() {}
	
	/**
	 * @see com.briberia.icontrol.densite.services.MTBaseService#getInitializationCommands()
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
	    int idx = 0;
	    // The array length comes from getCommandCount, so the nine fixed commands plus anything
	    // fillExtraCommands adds must fit in it.
	    MTDensiteCommand[] initialCommands = new MTDensiteCommand[getCommandCount()];
        //-- Get Module Config
		initialCommands[idx] = new MTDensiteCommand();
		// Each request message is {0, opcode as signed byte}; for example 164 becomes -92, and
		// getReceptionOpcode maps the request to reply opcode 165.
		initialCommands[idx].message = new byte[]{0, -92};
		initialCommands[idx].upcode = 164;
		initialCommands[idx].commandType = 10;
		idx++;
		
		//-- Get Rear Type
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, 8};
		initialCommands[idx].upcode = 8;
		initialCommands[idx].commandType = 10;
		idx++;
		
		//-- Get Signal Status
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, -128};
		initialCommands[idx].upcode = 128;
		initialCommands[idx].commandType = 10;
		idx++;
		
		//-- Get Overload Status
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, -114};
		initialCommands[idx].upcode = 142;
		initialCommands[idx].commandType = 10;
		idx++;
		
		//-- Get No Signal Threshold
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, -120};
		initialCommands[idx].upcode = 136;
		initialCommands[idx].commandType = 10;
		idx++;
		
		//-- Get No Signal Delay
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, -117};
		initialCommands[idx].upcode = 139;
		initialCommands[idx].commandType = 10;
		idx++;

		//-- Get Ovld Threshold
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, -106};
		initialCommands[idx].upcode = 150;
		initialCommands[idx].commandType = 10;
		idx++;
		
		//-- Get Level 1
		initialCommands[idx] = new MTDensiteCommand();
		// Both level requests share opcode 153; the third byte selects the channel, and the reply
		// carries the channel in the low nibble of its first byte, which handleLevel reads.
		initialCommands[idx].message = new byte[]{0, -103, 0};
		initialCommands[idx].upcode = 153;
		initialCommands[idx].commandType = 10;
		idx++;
		
		//-- Get Level 2
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, -103, 1};
		initialCommands[idx].upcode = 153;
		initialCommands[idx].commandType = 10;
		idx++;

		
		//Fill Extra Commands
		fillExtraCommands(initialCommands, idx);
		//returns the commands
		return initialCommands;
	}
	
	/**
	 * @see com.briberia.icontrol.densite.services.MTBaseService#messageReceived(com.briberia.icontrol.densite.tools.MTDensiteCommand, java.util.HashMap)
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		// The switch is on reply opcodes, each one more than the request opcode listed in
		// getReceptionOpcode.
		int upCode = message.upcode;
		switch(upCode) {
			case 9:
//			  -- Rear Type			
			    return handleRearType(message,exMap);
			case 129:
//			  -- Signal Status			
			    return handleSignalStatus(message,exMap);
			case 137:
//			  -- No Signal Threshold			
			    return handleNsThreshold(message,exMap);
			case 140:
//			  -- No Signal Delay			
			    return handleNsDelay(message,exMap);
			case 143:
//			  -- Overload Status			
			    return handleOverloadStatus(message,exMap);
			case 151:
//			  -- Ovld Threshold			
			    return handleOvldThreshold(message,exMap);
			case 154:
//			  -- Level Value			
			    return handleLevel(message,exMap);
			case 165:
//			  -- MODULE CONFIG			
				return handleModuleConf(message,exMap);
			// Unknown reply opcodes return false; the handlers also return false for replies with
			// an unexpected length.
			default:
				return false;
		}
	}
	/**
	 * @see com.briberia.icontrol.densite.services.MTBaseService#getReceptionOpcode(int)
	 */
	protected int getReceptionOpcode(int opc) {
		// Every known request opcode maps to itself plus one; opcodes not listed, including the
		// set opcodes 28, 138, 141, 152 and 155 that the setters send, map to -1.
		switch(opc) {
			case 8:/* Rear Type */
				return 9;
			case 128:/* Signal Status */
				return 129;
			case 136:/* No Signal Threshold */ 
				return 137;
			case 139:/* No Signal Delay */ 
				return 140;
			case 142:/* Overload Status */
				return 143;
			case 150:/* Ovld Threshold */
				return 151;
			case 153:/* Level Value */
				return 154;
			case 164:/* Module Config */
				return 165;
			default:
				return -1;
		}
	}

    /** 
     * @param message
     * @param exMap
     * @return
     */
    private boolean handleModuleConf(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
		// A module-configuration reply must carry exactly one byte.
		if(m.length!=1)
			return false;
		int v = m[0];
		// Any nonzero byte counts as dual mode, so a raw 2 or -1 is stored as 1 and only 0 means
		// single mode.
		if(v!=0) v=1;
		if(moduleConf!=v) {
		    moduleConf = v;
			// aDistMode and the three descriptors are published only when the mode actually
			// changes.
			exMap.put("aDistMode",new MTParameter(new Integer(moduleConf),1,true,1));

			// Single mode disables the input 2 level, lock and status controls, and dual mode enables
			// them again, by changing the shared parameter objects in place and republishing them.
			{
			    MTParameter param = (MTParameter) parameters.get("aLevelIn1R_INFO");
			    MTSliderInfo sl = (MTSliderInfo)param.getValue();
			    sl.isActive = moduleConf!=0;
			    param.setEnabled(moduleConf!=0);
			    exMap.put("aLevelIn1R_INFO",param);
			    
			    param = (MTParameter) parameters.get("aLockIn1_INFO");
			    MTChoiceInfo ch = (MTChoiceInfo)param.getValue();
			    ch.isActive = moduleConf!=0;
			    param.setEnabled(moduleConf!=0);
			    exMap.put("aLockIn1_INFO",param);
			    
			    param = (MTParameter) parameters.get("aStatusIn1R_INFO");
			    MTStatusInfo st = (MTStatusInfo)param.getValue();
			    st.isActive = moduleConf!=0;
			    param.setEnabled(moduleConf!=0);
			    exMap.put("aStatusIn1R_INFO",param);
			}
		}
        // true even when the mode did not change.
        return true;
    }
    /** 
     * @param message
     * @param exMap
     * @return
     */
    private boolean handleLevel(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
		// A level reply must carry two bytes: the channel selector, then the level.
		if(m.length!=2)
			return false;
		boolean ret = false;
		// Only the low nibble picks the channel, so a first byte of 0x10 still selects channel 0;
		// selectors other than 0 or 1 are ignored and the method returns false.
		int sel = m[0]&0x0F;
		int v= m[1];
		// The level byte comes in signed; adding 256 restores 0..255, so -1 becomes 255.
		if(v<0)
		    v = 256 + v;
		switch(sel) {
			case 0:
				if (levels[0] != v) {
			    	levels[0] = v;
			    	// The pending copy is synced as well, so a later INC or DEC starts from the
			    	// level the card reported.
			    	levels_s[0] = v;
			    	exMap.put("aLevelIn1L",new MTParameter(new Integer(levels[0]),1,true,1));
					ret = true;
				}
				break;
			case 1:
				if (levels[1] != v) {
			    	levels[1] = v;
			    	levels_s[1] = v;
			    	exMap.put("aLevelIn1R",new MTParameter(new Integer(levels[1]),1,true,1));
					ret = true;
				}
				break;
		}
        // true only when a level changed.
        return ret;
    }
	/** 
     * @param message
     * @param exMap
     * @return
     */
    private boolean handleOvldThreshold(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
		if(m.length!=1)
			return false;
		int v = m[0];
		// Only threshold indexes up to 15 have a matching choice in aOvldThreshold_INFO; a larger
		// reply is rejected with false.
		if(v>15)
			return false;
		if(ov_threshold!=v) {
		    ov_threshold = v;
		    // The pending copy follows the card so that INC and DEC in setOvldThreshold step from
		    // the reported value.
		    ov_threshold_s = v;
			exMap.put("aOvldThreshold",new MTParameter(new Integer(ov_threshold),1,true,1));
		}
        return true;
    }
	/**
     * handle Rear Type respnse
     * @param message the message
     * @param exMap the map with responses
     * @return true if message was handled
     */
    private boolean handleRearType(MTDensiteCommand message, HashMap exMap) {
    	byte[] m = message.message;
		if(m.length!=1)
			return false;
		//LED Handling
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3)&0x03),exMap);
		
		// The low two bits hold the rear type, 0..3.
		int v = m[0]&3;
		if(rearVal != v) {
		    rearVal = v;
		    exMap.put("dRearType",new MTParameter(new Integer(rearVal==0 ? 0:rearVal-1),1,true,1));
		    // A rear change can turn an input into or out of "No Rear", so each combined input
		    // status is recomputed, but only once that input's signal status is known; input 2 is
		    // recomputed only in dual mode.
		    if(in1Status != -1) {
		        //Send update
		        processIn1Status(exMap);
		    }
		    if(moduleConf == 1 && in2Status != -1) {
		        //Send update
		        processIn2Status(exMap);
		    }
		}
		return true;
    }
	/** 
     * @param message
     * @param exMap
     * @return
     */
    private boolean handleSignalStatus(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
		if(m.length!=1)
			return false;
		boolean getStatus1 = false, getStatus2 = false;
        // Bit 0 is input 1 and bit 1 is input 2; a set bit means no signal (1), a clear bit means
        // signal present (0).
        int v = (m[0]&0x01)==0? 0: 1;//OK
		if(in1Status != v) {
		    in1Status = v;
		   
            // Dispatches when no state has been sent yet or when the new value differs from the
            // one last sent.
            if(logID_NoSignal1_S == -1 || (logID_NoSignal1_S == 1 && v==0) || (logID_NoSignal1_S == 0 && v==1)){
                logID_NoSignal1_S = v;
		        dispatchAlarm(logID_NoSignal1,logID_NoSignal1_S);
            }
		    
		    // The combined input status needs the rear type and overload state too, so it is only
		    // recomputed once both are known.
		    if(rearVal != -1 && in1Ovld != -1) {
		        getStatus1 = true;
		    }
		    
		}
		
        v = (m[0]&0x02)==0? 0: 1;//OK
		if(in2Status != v) {
		    in2Status = v;
            
            if(logID_NoSignal2_S == -1 || (logID_NoSignal2_S == 1 && v==0) || (logID_NoSignal2_S == 0 && v==1)){
                logID_NoSignal2_S = v;
                // In single mode the state is recorded in logID_NoSignal2_S but not dispatched.
                if(moduleConf == 1)
                    dispatchAlarm(logID_NoSignal2,logID_NoSignal2_S);
            }
            
		    if(rearVal != -1 && in2Ovld != -1) {
		        getStatus2 = true;
		    }
		    
		}
		
		if(getStatus1) {
		    processIn1Status(exMap);
		}
		
		// Single mode never publishes an input 2 status, even when its bits changed.
		if(moduleConf == 0)
		    getStatus2 = false;
		if(getStatus2) {
		    processIn2Status(exMap);
		}
		
		// Returns false when no combined status was republished, even if the cached bits changed.
		if (!getStatus1 && !getStatus2) {
		    return false;
		}
		return true;
    }
	/** 
     * @param message
     * @param exMap
     * @return
     */
    private boolean handleOverloadStatus(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
		if(m.length!=1)
			return false;
		boolean getStatus1 = false, getStatus2 = false;
        // Bit 0 is input 1 overload (1 = overloaded), used as is; bit 1 is tested below for input
        // 2.
        int v = m[0]&0x01;//OK
		if(in1Ovld != v) {
		    in1Ovld = v;

            if(logID_Peak1_S == -1 || (logID_Peak1_S == 1 && v==0) || (logID_Peak1_S == 0 && v==1)){
                logID_Peak1_S = v;
		        dispatchAlarm(logID_Peak1,logID_Peak1_S);
            }
		    
		    if(rearVal != -1 && in1Status != -1) {
		        getStatus1 = true;
		    }
		    
		}
		
        v = (m[0]&0x02)==0? 0: 1;//OK
		if(in2Ovld != v) {
		    in2Ovld = v;
            
            if(logID_Peak2_S == -1 || (logID_Peak2_S == 1 && v==0) || (logID_Peak2_S == 0 && v==1)){
                logID_Peak2_S = v;
                // Unlike the input 2 no-signal alarm, the input 2 overload alarm is dispatched in
                // either module mode.
                dispatchAlarm(logID_Peak2,logID_Peak2_S);
            }
            
		    if(rearVal != -1 && in2Status != -1) {
		        getStatus2 = true;
		    }
		    
		}
		if(getStatus1) {
		    processIn1Status(exMap);
		}
		if(moduleConf == 0)
		    getStatus2 = false;
		if(getStatus2) {
		    processIn2Status(exMap);
		}
		if (!getStatus1 && !getStatus2) {
		    return false;
		}
		return true;
    }
    
    /**
     * @param exMap
     */
    private void processIn1Status(HashMap exMap) {
        // Priority is no rear, then no signal, then overload, then OK: rearVal 3 with in1Status 1
        // still gives 0, "No Rear".
        int v = 0;
        if(rearVal==3)
            v=0;//No Rear
        else if(in1Status == 1)
            v=1;//No Signal
        else if(in1Ovld==1)
            v=2;//Overld
        else
            v=3;//OK
        
        exMap.put("aStatusIn1L",new MTParameter(new Integer(v),1,true,1));
		
        // msbStatus1 is 0 only when the combined status is OK; processMSBStatus then runs on every
        // recomputation, changed or not.
        msbStatus1 = (v==3)? 0:1;
    	processMSBStatus();
    }

    /**
     * @param exMap
     */
    private void processIn2Status(HashMap exMap) {
        int v = 0;
        if(rearVal==3)
            v=0;//No Rear
        else if(in2Status == 1)
            v=1;//No Signal
        else if(in2Ovld==1)
            v=2;//Overld
        else
            v=3;//OK
        
        exMap.put("aStatusIn1R",new MTParameter(new Integer(v),1,true,1));

        
        // Same mapping as for input 1: 0 when OK, 1 for any other status.
        msbStatus2 = (v==3)? 0:1;
    	processMSBStatus();
    }
    
    /** 
     * @param message
     * @param exMap
     * @return
     */
    private boolean handleNsThreshold(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
		if(m.length!=1)
			return false;
		// The raw threshold index is stored without a range check; only the setter limits it to
		// 0..4.
		int v = m[0];
		if(ns_threshold != v) {
		    ns_threshold = v;
		    ns_threshold_s = v;
		    exMap.put("aNoSignalThreshold",new MTParameter(new Integer(ns_threshold),1,true,1));
		}
        return true;
    }
    
    /** 
     * @param message
     * @param exMap
     * @return
     */
    private boolean handleNsDelay(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
		if(m.length!=1)
			return false;
		int v = m[0];
		// The delay byte is converted to unsigned, so -56 becomes 200 seconds within the 0..255
		// slider.
		if(v<0)
		    v = 256 + v;
		if(ns_delay != v) {
		    ns_delay = v;
		    ns_delay_s = v;
		    exMap.put("aNSAlarmDelay",new MTParameter(new Integer(ns_delay),1,true,1));
		}
        return true;
    }
	
	/**
	 * @see com.briberia.icontrol.densite.services.MTBaseService#setParam(Object, String, Object)
	 */
	protected void setParam(Object paramID, String TYPE, Object val) {
		// Keys that are not Strings, and String keys not listed below, are ignored.
		if(paramID != null && paramID instanceof String) {
			String key = (String)paramID;
			// Only aNoSignalThreshold is matched without regard to case; every other key must
			// match exactly.
			if(key.equalsIgnoreCase("aNoSignalThreshold")) {
			    setNsThreshold(key,TYPE,val);
			    return;
			}
			if(key.equals("aNSAlarmDelay")) {
			    setNsDelay(key,TYPE,val);
			    return;
			}
			if (key.equals("dLoadFactory")) {
			    loadFactory(val,TYPE,key);
			    return;
			}
			if (key.equals("aOvldThreshold")) {
			    setOvldThreshold(key,TYPE,val);
			    return;
			}
			if(key.equals("aLockIn1")) {
			    // The proxy is notified only when getLock accepts the request; a rejected lock
			    // request falls through the remaining checks, none of which match, to the final
			    // return.
			    if(getLock(key,TYPE,val)) {
			        super.notifyProxy();
			        return;
			    }
			} 
			if(key.equals("aLevelIn1L")) {
			    setLevel(0,TYPE,val);
			    return;
			} 
			if(key.equals("aLevelIn1R")) {
			    setLevel(1,TYPE,val);
			    return;
			} 
			return;	
		}
	}

    /** 
     * @param idx
     * @param type
     * @param val
     */
    private void setLevel(int idx, String type, Object val) {
        int otherIndex;
        // val must be an Integer; any other type throws ClassCastException here.
        int v = ((Integer)val).intValue();
        
		if(type.equalsIgnoreCase("SET")) {
		    // SET values outside 0..255 are dropped without sending anything.
		    if(v<0 || v>255)
		        return;
		} else if(type.equalsIgnoreCase("INC")) {
		    // INC and DEC move at most 15 raw steps from the pending level and clamp to 0..255:
		    // levels_s[0] = 250 with INC 20 gives a step of 15, then 265, clamped to 255.
		    if(v>15)
		        v = 15;
		    v = v + levels_s[idx];
		    if(v>255)
		        v=255;
		} else if(type.equalsIgnoreCase("DEC")) {
		    if(v>15)
		        v = 15;
		    v = levels_s[idx]-v;
            if(v<0)
                v=0;
		} 
		// The message is {0, 155, channel, level}; (byte) 155 is -101 and a level of 200 is stored
		// as -56.
		byte[] msg = new byte[4];
		msg[0] = 0;
		msg[1] = (byte) 155;
		msg[2] = (byte) idx;
		msg[3] = (byte) v;
		// The pending level is set before the command goes out so that ackReception can publish it
		// once the command is acknowledged.
		levels_s[idx] = v;
		setCommand(155,msg,(idx==0? "aLevelIn1L":"aLevelIn1R"),false);
		// When locked, the other channel keeps the stored offset diffLevels = levels_s[1] -
		// levels_s[0]: with an offset of 10, setting input 1 to 100 also sends 110 to input 2.
		if(lockVal == 1) {
		    if(idx == 0) {
		        otherIndex = 1;
		        v = v + diffLevels;
		    }
		    else {
		        otherIndex = 0;
		        v = v - diffLevels;
		    }

            // The other channel is clamped to the same 0..255 range.
            if(v<0)
                v=0;
            if(v>255)
                v=255;

            msg = new byte[4];
            msg[0] = 0;
            msg[1] = (byte) 155;
            msg[2] = (byte) otherIndex;
            msg[3] = (byte) v;
            levels_s[otherIndex] = v;
            setCommand(155,msg,(otherIndex==0? "aLevelIn1L":"aLevelIn1R"),false);
            
            // The offset is recomputed after clamping, so hitting a limit shrinks it: offset 10
            // and input 1 at 250 send 255 to input 2 and leave an offset of 5.
            diffLevels = levels_s[1] - levels_s[0];
        }

    }

    /** 
     * @param key
     * @param type
     * @param val
     * @return
     */
    private boolean getLock(String key, String type, Object val) {
        int v = ((Integer)val).intValue();
        
		// SET accepts only 0 or 1; INC only moves from unlocked to locked and DEC only back, and a
		// request that changes nothing returns false so setParam skips the proxy notification.
		if(type.equalsIgnoreCase("SET")) {
		    if(v<0 || v>1) return false;
		    lockVal = v;
		} else if(type.equalsIgnoreCase("INC")) {
		    if(lockVal == 1)
		        return false;
		    lockVal = 1;
		} else if(type.equalsIgnoreCase("DEC")) {
		    if(lockVal == 0)
		        return false;
		    lockVal = 0;
		} else
		    return false;
		
		// The new lock value is stored in both ServiceStateTable and parameters.
		MTParameter param = new MTParameter(new Integer(lockVal),1,true,2); 
		ServiceStateTable.put("aLockIn1",param);
		parameters.put("aLockIn1",param);
//        a read/write variable, 0 = Unlocked, 1 = Locked. If locked, 
//        then either channel can be adjusted and the other channel 
//        will also slave and move accordingly and vice versa.
		if(lockVal==1)
            diffLevels = levels_s[1] - levels_s[0];
		return true;
    }
    
    
    /** 
     * @param key
     * @param type
     * @param val
     */
    private void setOvldThreshold(String key, String type, Object val) {
        int v = ((Integer)val).intValue();
		// SET must be an index 0..15; INC and DEC ignore val and move one step from the pending
		// index, stopping at 15 and at 0.
		if(type.equalsIgnoreCase("SET")) {
		    if(v<0 || v>15)
		        return;
		} else if(type.equalsIgnoreCase("INC")) {
		    if(ov_threshold_s == 15)
		        return;
		    v = ov_threshold_s + 1;
		} else if(type.equalsIgnoreCase("DEC")) {
		    if(ov_threshold_s == 0)
		        return;
		    v = ov_threshold_s - 1;
		} 
		byte[] msg = new byte[3];
		msg[0] = 0;
		msg[1] = (byte) 152;
		msg[2] = (byte) v;
		// The pending index is set before sending; ackReception later copies it into ov_threshold
		// and publishes it.
		ov_threshold_s = v;
		setCommand(152,msg,key,false);
    }

    /** 
     * @param key
     * @param type
     * @param val
     */
    private void setNsThreshold(String key, String type, Object val) {
        int v = ((Integer)val).intValue();
		// SET must be an index 0..4, the five Signal Threshold choices; INC and DEC move one step
		// from the pending index.
		if(type.equalsIgnoreCase("SET")) {
		    if(v<0 || v>4)
		        return;
		} else if(type.equalsIgnoreCase("INC")) {
		    if(ns_threshold_s == 4)
		        return;
		    v = ns_threshold_s + 1;
		} else if(type.equalsIgnoreCase("DEC")) {
		    if(ns_threshold_s == 0)
		        return;
		    v = ns_threshold_s - 1;
		} 
		byte[] msg = new byte[3];
		msg[0] = 0;
		msg[1] = (byte) 138;
		msg[2] = (byte) v;
		// Pending first, then send, as in the other setters, so that an acknowledgement publishes
		// this index.
		ns_threshold_s = v;
		setCommand(138,msg,key,false);
    }



    /** 
     * @param key
     * @param type
     * @param val
     */
    private void setNsDelay(String key, String type, Object val) {
        int v = ((Integer)val).intValue();
		// SET must be 0..255; INC and DEC move by val capped at 15 and clamp the result: a pending
		// 250 with INC 10 gives 255.
		if(type.equalsIgnoreCase("SET")) {
		    if(v<0 || v>255)
		        return;
		} else if(type.equalsIgnoreCase("INC")) {
		    if(ns_delay_s == 255)
		        return;
		    if(v>15)
		        v = 15;
		    v = ns_delay_s+v;
		    if(v>255)
		        v = 255;
		} else if(type.equalsIgnoreCase("DEC")) {
		    if(ns_delay_s == 0)
		        return;
		    if(v>15)
		        v = 15;
		    v = ns_delay_s-v;
		    if(v<0)
		        v=0;
		} 
		byte[] msg = new byte[3];
		msg[0] = 0;
		msg[1] = (byte) 141;
		msg[2] = (byte) v;
		// The pending delay is what ackReception publishes once the key is acknowledged.
		ns_delay_s = v;
		setCommand(141,msg,key,false);
    }

    /**
     * @see com.briberia.icontrol.densite.services.MTBaseService#ackReception(java.util.HashMap)
     */
    protected boolean ackReception(HashMap exMap) {
        // lastKeySent names the key of the last command sent; its pending value becomes the
        // confirmed one and is published, and any other key, including aLockIn1 and dLoadFactory,
        // returns false.
        if(lastKeySent.equals("aNoSignalThreshold")) {
		    exMap.put("aNoSignalThreshold",new MTParameter(new Integer(ns_threshold_s),1,true,1));
		    ns_threshold = ns_threshold_s;
		} else if(lastKeySent.equals("aNSAlarmDelay")) {
		    exMap.put("aNSAlarmDelay",new MTParameter(new Integer(ns_delay_s),1,true,1));
		    ns_delay = ns_delay_s;
		} else if(lastKeySent.equals("aOvldThreshold")) {
		    exMap.put("aOvldThreshold",new MTParameter(new Integer(ov_threshold_s),1,true,1));
		    ov_threshold = ov_threshold_s;
        } else if(lastKeySent.equals("aLevelIn1L")) {
            exMap.put("aLevelIn1L",new MTParameter(new Integer(levels_s[0]),1,true,1));
            levels[0] = levels_s[0];
        } else if(lastKeySent.equals("aLevelIn1R")) {
            exMap.put("aLevelIn1R",new MTParameter(new Integer(levels_s[1]),1,true,1));
            levels[1] = levels_s[1];
        } else
            return false;
        return true;
    }
    
	/**
	 * Loads Factory Settings
	 * @param val
	 */
	private void loadFactory(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		// Only 0 or 1 is accepted; with SET or INC either one triggers a load, and DEC never does.
		if((v<0)||(v>1))
            return;
        if ((type.equalsIgnoreCase("SET")) || (type.equalsIgnoreCase("INC"))) {
            //Check the time
            long t = System.currentTimeMillis();
            // Loads are throttled to one per second: a second request 400 ms after the last one is
            // dropped without updating lastLoadTime.
            if (t - lastLoadTime < 1000)
                return;
            else
                lastLoadTime = t;
            // The flag is raised so that getLoad_V publishes 1 ("Loading...") and listeners are
            // told before the load command goes out.
            isLoaded = true;
            ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			notifyProxyListeners();
			byte[] msg = new byte[2];
	        msg[0] = 0;
	        msg[1] = (byte)28;
	        setCommand(28,msg,key, false);//int upCode, byte[] message, String key
			// Lowering the flag right after the send makes waitAndSendNo publish 0, the "NO"
			// choice, once its wait ends.
			isLoaded = false;
            //wait 1 sec and send a NO of loading
            waitAndSendNo();
        }
	}
	
	/**
	 * @return Returns the load.
	 */
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);
		// Only isLoaded decides the value; item is not read.
		return new MTParameter(val, 1, true, 2);
	}
	
	 
	
	
	/**
	 * Wait 1 sec and send a NO loading
	 */
	private void waitAndSendNo() {
        try {
            synchronized (syncWait) {
                // Blocks the calling thread for up to one second; nothing in this class calls
                // notify on syncWait, so the wait normally runs its full time.
                syncWait.wait(1000);
            }// 1000 = a 1 sec wait
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
			this.notifyProxy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    


    /**
     * Here it is done extra initialization of the Alarm Service Handler 
     */
    protected void processPostInit() {
        super.processPostInit();
        // The alarm handler is set up with the group built in initAlarms, and only after the base
        // post-init has run.
        initServiceAlarmHandler(data.token, alarmGrp);
    }

}
