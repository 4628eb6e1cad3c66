/*
 * Runs a two-channel densite card service: it polls the card with four query commands, decodes
 * each reply into parameter values and alarms, and sends write commands when the config or
 * channel-selection parameters are set. messageReceived routes each reply by opcode to a handler
 * that puts only changed values into exMap, using cached fields where -1 means "not yet known" so
 * the first reply is always published. Input alarm states and the monitor selection feed
 * checkMSBStatus, which computes msbStatus and forwards it through processSignal to the
 * SDI_MSBAdapter. The constructor creates the adapter, doExtraInit configures it and the alarms,
 * and processPostInit starts it once data is ready.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FIO18XX_Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_27 extends MTDensiteCardService2
	implements FIO18XX_Interface, MSBRelationInterface, MSBAdapterParent {

    /** Logging handle */
    static Logger log = Logger.getLogger(MTDensiteService_27.class);

	/**
	 * Last output-config bit per channel from the 0x103E reply (index 0 from bit 0, index 1 from
	 * bit 4); setConfigOutput also reads it to keep the other channel's bit when writing.
	 */
	private int[] out_val = {-1,-1};
	/**
	 * Last laser bit (0x40) per channel, starting at -1 so the first reply always publishes and
	 * dispatches.
	 */
	private int[] laser_val = {-1,-1};
    /**
     * Input alarms indexed by channel, 0 for A and 1 for B.
     */
    private OverallStatusSupportedAlarm[] logID_InputError = new OverallStatusSupportedAlarm[2];
    /**
     * Last input alarm state per channel: 0 when the decoded code is 0..5, 1 when it is 6 or 7, -1
     * unknown; checkMSBStatus waits until both are known.
     */
    private int[] logID_InputError_S = {-1,-1};	
    private OverallStatusSupportedAlarm[] logID_InputError_Laser = new OverallStatusSupportedAlarm[2];
	/**
	 * Last rear-type bits from the 0x0009 reply; -1 forces the first one to be published.
	 */
	private int rearVal = -1;
	
    private SDI_MSBAdapter msbAdapter;

	/**
	 * The adapter is created before createServiceAlarmHandler and gets this service as its parent.
	 */
	public MTDensiteService_27() throws RemoteException  {
		super();
		log.info("Service FIO-1851_27 Started");

        // create MSB Adapter object
        msbAdapter = new SDI_MSBAdapter(this);

        this.createServiceAlarmHandler();
		
    }
	
    /**
     * Clears the rear-type and input-state caches before the base reinit, so the next replies
     * republish dRearType and re-dispatch both input alarms.
     */
    protected void reinit() {
		rearVal = -1;
		logID_InputError_S[0] = -1;
		logID_InputError_S[1] = -1;
    	super.reinit();
    }

    /**
     * Builds the Jini lookup attributes; the last ServiceInfo field includes firmware_version as
     * it stands when doExtraInit calls this.
     */
    private Entry[] getEntries() {
		return ( new Entry[] {
			new Name("FIO-1851"), 
			new Comment("Dual Electrical to Optical Converter"),
			new BasicServiceType("densite.FIO1851_27"),
			new MirandaServiceStatus("OK"),				
			new ServiceInfo(
				"FIO-1851",			
				"Example Devices Inc.",
				"Example Devices Inc.",
				"1.00",
				"FIO-1851",  	
				"690-9900-100 [1.0.1] (fw: " + firmware_version + ")"
			)
		});
	}
	
	/**
	 * The adapter is given data before its parameters and signal names are set, and the alarms are
	 * created before init() runs.
	 */
	protected void doExtraInit() {
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("FIO-1851", "FIO-1851", "FIO-1851");
		msbAdapter.setSDISignals(new String[]{"TX A", "TX B"});
		entrys = getEntries();
		initAlarms();
		init();
	}
	
	/**
	 * The four critical alarms are registered in mapAccessAlarms through the factory call, while
	 * the LED alarm is added to that map explicitly at the end; the group is published as the
	 * dServiceAlarmGroup parameter.
	 */
	private void initAlarms() {
		String device = "FIO-1851";
       
        logID_InputError[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vInput1", "No HD/SD IN A", device, mapAccessAlarms);
        logID_InputError[1] =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vInput2", "No HD/SD IN B", device, mapAccessAlarms);
        logID_InputError_Laser[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vOutput1", "Laser A Fail", device, mapAccessAlarms);
        logID_InputError_Laser[1] =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vOutput2", "Laser B Fail", device, mapAccessAlarms);
		
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		
		alarmGrp.addLeafAlarm(logID_InputError[0]);
		alarmGrp.addLeafAlarm(logID_InputError[1]);
		alarmGrp.addLeafAlarm(logID_InputError_Laser[0]);
		alarmGrp.addLeafAlarm(logID_InputError_Laser[1]);
		
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));   
		parameters.put("dServiceAlarmGroup", alarmGrp);
		
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
    
    /**
     * Four query commands, each message being its upcode in two big-endian bytes (0x10, 0x36 for
     * 0x1036); getReceptionOpcode pairs each one with the reply opcode that messageReceived
     * handles.
     */
    protected MTDensiteCommand [] getInitializationCommands() {
		int idx = 0;
		MTDensiteCommand []initialCommands = new MTDensiteCommand[4];
	    
		initialCommands[idx] = new MTDensiteCommand();
	    initialCommands[idx].message = 
	    	new byte[] {(byte)0, (byte)0x08};
	    initialCommands[idx].upcode = 8;
	    initialCommands[idx].commandType = 10;
	    idx++;
	    
	    initialCommands[idx] = new MTDensiteCommand();
	    initialCommands[idx].message = 
	    	new byte[] {(byte)0x10, (byte)0x36};
	    initialCommands[idx].upcode = 0x1036;
	    initialCommands[idx].commandType = 10;
	    idx++;
	    
	    initialCommands[idx] = new MTDensiteCommand();
	    initialCommands[idx].message = 
	    	new byte[] {(byte)0x10, (byte)0x3D};
	    initialCommands[idx].upcode = 0x103D;
	    initialCommands[idx].commandType = 10;
	    idx++;
	    
	    initialCommands[idx] = new MTDensiteCommand();
	    initialCommands[idx].message = 
	    	new byte[] {(byte)0x10, (byte)0x41};
	    initialCommands[idx].upcode = 0x1041;
	    initialCommands[idx].commandType = 10;
	    idx++;
	    
	 return initialCommands;
    
	}
   
    /**
     * Builds the parameter descriptors: status descriptors use type 23 and choice descriptors type
     * 22, and a decoded value is an index into the status or choice array.
     */
    protected HashMap getParamInfos() {
		HashMap x = new HashMap(7);
		
		MTStatusInfo stInfo = new MTStatusInfo();			
		stInfo.name = LEX.GenericTitles[31];
		
		MTStatus [] status = new MTStatus[3]; 
		status[0] = new MTStatus(LEX.GenericKeys[45], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[44], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[7], null, 3);
		stInfo.status = status;			
		// _0009 publishes rear bits 0 and 1 as index 0, and any other value v as v-1, so bits 3
		// select the third entry.
		x.put("dRearType_INFO",     new MTParameter(stInfo, 23, true, 1));	
				
		// Eight statuses shared by both inputs, indexed by the processCh code: 0..5 from the low
		// three bits, 6 when bit 0x08 is clear or the low bits exceed 5, 7 when bit 0x10 is clear.
		status = new MTStatus[8]; 	
		status[0] = new MTStatus(LEX.GenericKeys[258], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[265], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[259], null, 1);
		status[3] = new MTStatus(LEX.GenericKeys[260], null, 1);
		status[4] = new MTStatus(LEX.GenericKeys[261], null, 1);
		status[5] = new MTStatus(LEX.GenericKeys[262], null, 1);
		status[6] = new MTStatus(LEX.GenericKeys[264], null, 3);
		status[7] = new MTStatus(LEX.GenericKeys[5], null, 3);
		
		
		stInfo = new MTStatusInfo();			
		stInfo.name = " A";
		stInfo.status = status;			
		x.put("vInput1_INFO",     new MTParameter(stInfo, 23, true, 1));	
		
		stInfo = new MTStatusInfo();			
		stInfo.name = " B";
		stInfo.status = status;			
		x.put("vInput2_INFO",     new MTParameter(stInfo, 23, true, 1));	
		
		
		stInfo = new MTStatusInfo();			
		stInfo.name = LEX.GenericTitles[259];
		
		status = new MTStatus[2]; 	
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;			
		x.put("dLocalConfig_INFO",     new MTParameter(stInfo, 23, true, 1));	
	
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));	
		
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		
		chInf.choices = new MTChoice[2];     
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);  
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);     
		x.put("dLoadFactory_INFO",    new MTParameter(chInf, 22, true, 2));
				 
        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		 
	      
		
		// Shared by both outputs; _103E publishes a raw bit of 1 as index 0 and 0 as index 1.
		MTChoice[] choices = new MTChoice[2];
		choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);  
		choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);   
		chInf = new MTChoiceInfo();
		chInf.name = "Config TX A";
		chInf.choices = choices;	
		x.put("vConfigOutput1_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Config TX B";
		chInf.choices = choices;	
		x.put("vConfigOutput2_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		// Shared by both outputs and indexed directly by the laser bit.
		status = new MTStatus[2]; 	
		status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[144], null, 3);
		
		stInfo = new MTStatusInfo();			
		stInfo.name = "TX A";
		stInfo.status = status;			
		x.put("vOutput1_INFO",     new MTParameter(stInfo, 23, true, 1));	
		
		stInfo = new MTStatusInfo();			
		stInfo.name = "TX B";
		stInfo.status = status;			
		x.put("vOutput2_INFO",     new MTParameter(stInfo, 23, true, 1));	
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Channel";
		
		// Index 0 selects TX A and 1 selects TX B, which is the value held in monitorSelectionVal.
		chInf.choices = new MTChoice[2];     
		chInf.choices[0] = new MTChoice("TX A", null, true);  
		chInf.choices[1] = new MTChoice("TX B", null, true);  
		x.put("vSelectTypeIn_INFO",    new MTParameter(chInf, 22, true, 2));
		
		return x;
	}
    
    /**
     * Returns false for an opcode it doesn't know; the 0x1040 reply goes to _1A40.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
    	switch(message.upcode) {
			case 0x0009: return _0009(message, exMap);
			case 0x1037: return _1037(message, exMap);
			case 0x103E: return _103E(message, exMap);
			case 0x1040: return _1A40(message, exMap);				
    	}
    	return false;
	}
	
    /**
     * Maps each query to its reply opcode; 0x1041 answers with 0x1040 while the others answer with
     * opcode+1, and anything else gives -1.
     */
    protected int getReceptionOpcode(int opc) {
		switch(opc) {
			case 0x0008: return 0x0009;
			case 0x1036: return 0x1037;
			case 0x103D: return 0x103E;
			case 0x1041: return 0x1040;			
		}
		return -1;
	}
    
    /**
     * Needs exactly one byte: bits 3-4 give the LED value and bits 0-1 the rear type. For 0x1A the
     * LED value is (0x1A>>3)&3 = 3 and the rear bits are 2, published as dRearType 1.
     */
    private boolean _0009(MTDensiteCommand message, HashMap exMap) {
    	byte [] m = message.message;
		
    	if(m.length != 1)
    		return false;
    	    	
    	checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 3), exMap);
				
		int v = m[0] &3;		
		if(rearVal != v) {											
			rearVal = v;				
			exMap.put("dRearType", new MTParameter(new Integer(rearVal == 0 ? 0 : rearVal-1), 1, true, 1));
		}
		return true;        
    }

	/**
	 * Byte 0 carries channel B and byte 1 carries channel A.
	 */
	private boolean _1037(MTDensiteCommand message, HashMap exMap) {
		byte [] m = message.message;
		
		processCh(1, m[0], exMap);
		processCh(0, m[1], exMap);
		return true;
	}

    /**
     * Decodes one channel's status byte. For 0x5B, bits 0x10 and 0x08 are set and the low bits
     * give 3, so the input is in state 0 and the laser bit is 1; for 0x53, bit 0x08 is clear,
     * giving code 6 and an input error.
     */
    private void processCh(int ch, byte b, HashMap exMap) {
		int tmp = (b & 0x10) == 0 ? 0 : 1;
		
		if(tmp == 0) tmp = 7; 
		else {					
			tmp = (b & 0x08) == 0 ? 0 : 1;
			
			if(tmp == 0) tmp = 6;
			else {
				tmp = b & 0x07;
				
				if(tmp > 5) 
					tmp = 6;
			}
		}
				
		exMap.put(ch == 0 ? "vInput1" : "vInput2", ServiceConstants.IntegerParams[tmp]);
		
		// The alarm is dispatched only when the state flips between OK (code at most 5) and error,
		// or on first report; MSB status is rechecked only after all data is ready, and
		// processPostInit covers the time before that.
		if((tmp <= 5 && logID_InputError_S[ch] == 1) 
					|| (tmp > 5 && logID_InputError_S[ch] == 0) 
					|| (logID_InputError_S[ch] == -1)) {
			logID_InputError_S[ch] = tmp <= 5 ? 0 : 1;
			dispatchAlarm(logID_InputError[ch], logID_InputError_S[ch]);
			if(allDataReady)
				checkMSBStatus();
		}
							

		// The laser value and its alarm are only sent when the bit changes, and the raw bit is the
		// alarm value.
		tmp = (b & 0x40) == 0 ? 0 : 1;		
		if(laser_val[ch] != tmp) {
			laser_val[ch] = tmp;
			exMap.put(ch == 0 ? "vOutput1" : "vOutput2", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_InputError_Laser[ch], tmp);
		}
	}

	/**
	 * Bit 0 is channel A and bit 4 is channel B; the published index is inverted, so a reply of
	 * 0x10 gives index 1 for A and 0 for B.
	 */
	private boolean _103E(MTDensiteCommand message, HashMap exMap) {
		int tmp = (message.message[0] & 1) == 0 ? 0 : 1;
		
		if(out_val[0] != tmp) {
			out_val[0] = tmp;
			exMap.put("vConfigOutput1", ServiceConstants.IntegerParams[tmp == 0 ? 1 : 0]);
		}
		
		tmp = (message.message[0] & 0x10) == 0 ? 0 : 1;
		
		if(out_val[1] != tmp) {
			out_val[1] = tmp;
			exMap.put("vConfigOutput2", ServiceConstants.IntegerParams[tmp == 0 ? 1 : 0]);
		}
		
		return true;
	}
	
	/**
	 * -1 unknown, 0 for TX A, 1 for TX B.
	 */
	private int monitorSelectionVal = -1;				
    /**
     * A reply byte of 0 selects index 1 and any other value selects 0; only a change is published
     * and passed on to the adapter.
     */
    private boolean _1A40(MTDensiteCommand message, HashMap exMap) {
    	int x =  message.message[0] == 0 ? 1 : 0;

		if(monitorSelectionVal != x) {
			monitorSelectionVal = x;						
			exMap.put("vSelectTypeIn", ServiceConstants.IntegerParams[monitorSelectionVal]);
			updateSrcSelection();
		}

		return true; 
    }
    

    /**
     * Parameter IDs not listed are ignored; config and selection values are cast to Integer.
     */
    protected void setParam(Object paramID, String type, Object val) {   	
    	if(paramID.equals("vConfigOutput1"))
    		setConfigOutput(0, "vConfigOutput1", type, ((Integer)val).intValue());
    	else if(paramID.equals("vConfigOutput2"))
    		setConfigOutput(1, "vConfigOutput2", type, ((Integer)val).intValue());  
	    else if(paramID.equals("dLoadFactory"))
    		loadFactory((String)paramID, type, val);
       else if(paramID.equals("vSelectTypeIn"))
    		setMonitoring(val, type);   		
    }

    /**
     * Works in choice indexes, so the cached bit is inverted to give the current index and the
     * result is inverted back to a raw bit. An Integer.MAX_VALUE result sends nothing. The byte
     * keeps the 0x103E layout: for channel 0, choice 0 and out_val[1] = 0, the byte is 0x01.
     */
    private void setConfigOutput(int ch, String key, String type, int val) {
		int v = DensiteByteParser.getNewIntVal(type, val, (out_val[ch] == 0) ? 1 : 0, 0, 1);
			
		if(v == Integer.MAX_VALUE)
			return;
			
		v = v == 0 ? 1 : 0;
			
		byte b = ch == 0 ? (byte)((out_val[1] <<4) | v) : (byte)((v << 4) | out_val[0]);
		byte[] msg = new byte[3];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x3F;
		msg[2] = b;			
		this.setCommand(0x103F, msg, key, false);				
	}
	
	/**
	 * Choice 0 (TX A) is sent as byte 1 and choice 1 as byte 0, the inverse of how _1A40 decodes
	 * the reply; an Integer.MAX_VALUE result sends nothing.
	 */
	private void setMonitoring(Object val, String type) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), monitorSelectionVal, 0, 1);
		if(v == Integer.MAX_VALUE)
			return;
		
		byte[] msg = new byte[3];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x42;			
		msg[2] = (byte)(v == 0 ? 1 : 0);
		
		this.setCommand(0x1042, msg, "vSelectTypeIn", false);	
	}
	
	/**  delegate pattern methods */
    public JoinManager getJoinManager() {
    	return joinManager;
    }
    
    public boolean isServiceInitialized() {
		return allDataReady;
	}
	
    /**
     * Pushes the msbStatus last computed by checkMSBStatus to the adapter.
     */
    protected void processSignal() {
    	msbAdapter.signalStatusChanged(msbStatus);    	
    } 

	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);
	}
	
	public String getToken() {
		return msbAdapter.getToken();
	}
	
	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}
	
	public MSBRelationCommand getMSBRelationCommand(HashMap map) {
		return msbAdapter.getMSBRelationCommand(map);
	}
	
	/**
	 * A signal of 0 or 1 that differs from the current selection is sent to the card as the same
	 * 0x1042 write setMonitoring uses, and null is returned; the adapter learns of the new
	 * selection only when the reply changes monitorSelectionVal. Any other command goes to the
	 * adapter.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		int src = ((MSBRelationCommand_SDI)command).getSignal();
		if(src != monitorSelectionVal && (src == 0 || src == 1)) {
			byte[] msg = new byte[3];
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x42;			
			msg[2] = (byte)(src == 0 ? 1 : 0);

			this.setCommand(0x1042, msg, "vSelectTypeIn", false);
			
			return null;
		}
		
		return msbAdapter.setMSBRelationCommand(command);
	}
	
	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}
	
	/**
	 * The adapter writes its attributes to the state before the base class does.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

	/**
	 * The adapter is cleaned up and dropped before the base service stops.
	 */
	public void stopCommand() {
		msbAdapter.cleanUp();
		msbAdapter = null;
		super.stopCommand();
	}
	
	/**
	 * Runs after the base post-init: the adapter gets the current selection, then is started, the
	 * MSB status is computed once, and the alarm handler is bound to the data token.
	 */
	protected void processPostInit() {
	    super.processPostInit();
	    msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();
		checkMSBStatus();
		initServiceAlarmHandler(data.token, alarmGrp);
	}
	
	/**
	 * True when the input of the selected channel is in the error state.
	 */
	private boolean msbStatus;
	/**
	 * Returns until the selection and both input states are known. With selection 1 and
	 * logID_InputError_S[1] = 1, msbStatus becomes true.
	 */
	private void checkMSBStatus() {
		if(monitorSelectionVal == -1 || logID_InputError_S[0] == -1
			|| logID_InputError_S[1] == -1) 
			return;

		if(monitorSelectionVal == 0) 
			msbStatus = (logID_InputError_S[0] == 1); 
		else 
			msbStatus = (logID_InputError_S[1] == 1);

		processSignal();
	}
	
	/**
	 * Skipped until allDataReady, since processPostInit passes the selection to the adapter then.
	 */
	private void updateSrcSelection() {
		if(!allDataReady) return;

		msbAdapter.updateSignal(monitorSelectionVal);
		checkMSBStatus();
	}
}
