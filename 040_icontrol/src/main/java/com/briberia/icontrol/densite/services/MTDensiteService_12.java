/*
 * Runs the service for an analog video distribution card. It polls the card for rear type, input
 * status, gain and equalization, decodes each reply into published parameters, and turns user
 * SET/INC/DEC requests into write commands. Replies arrive through messageReceived, which
 * dispatches by opcode to handlers that compare each reply against cached values and put only
 * changes into the caller's map. processInStatus combines the rear and input state into one input
 * status value. Gain and equalization each keep a confirmed copy and a pending _s copy; the
 * pending copy is set when a write is sent and promoted by ackReception. Calibration and factory
 * load publish short-lived states straight to ServiceStateTable, then block for a timed wait
 * before resetting them.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.VEA1021_0012Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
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

public class MTDensiteService_12 extends MTDensiteCardService3 implements 
VEA1021_0012Interface
{
   	static Logger log = Logger.getLogger(MTDensiteService_12.class.getName());
	protected OverallStatusSupportedAlarm logID_InputError;
	/**
	 * Monitor used only for timed waits in waitAndSendNo and cancelCalibration; it is private and
	 * this class never notifies it, so each wait runs its full timeout.
	 */
	private Object syncWait = new Object();

	private boolean  isLoaded;
	/**
	 * Cached card readings; -1 means no reply yet, so the first decoded reply counts as a change
	 * and is published.
	 */
	protected int rearVal = -1;
	protected int inStatusVal = -1;
	protected int inTypeVal = -1;
	
	/**
	 * gain_val is the level last confirmed by the card; gain_val_s is the pending level that
	 * setGain sends, used as the base for INC/DEC and copied into gain_val by ackReception. eq_val
	 * and eq_val_s work the same way.
	 */
	private int gain_val = -1;
	private int gain_val_s = -1;
	private int eq_val  = -1;
	private int eq_val_s  = -1;
	/**
	 * Index into the Calibration choices built in getParamInfos: 0 Start, 1 Calibrating, 2 No
	 * Signal, 3 Succeed, 4 Failed.
	 */
	private int calibVal  = 0;
	
	public MTDensiteService_12() throws RemoteException { 
		super();
		createServiceAlarmHandler();
	}
	
	
    /**
     * Resets the caches before the base reinit, so the next readbacks are all seen as changes and
     * republished.
     */
    protected void reinit() {
		// Initialize Parameters
    	rearVal = -1;
    	inStatusVal = -1;
    	inTypeVal = -1;
    	
    	gain_val = -1;
    	gain_val_s = -1;
    	eq_val  = -1;
    	eq_val_s  = -1;
    	calibVal  = 0;
    	
    	super.reinit();
    }
	
	/**
	 * Besides building the lookup entries, this calls initAlarms, so each call recreates the input
	 * alarm and the alarm group.
	 */
	protected Entry[] getEntries() {
		log.info("Service VEA-1021 Started");
		initAlarms("VEA-1021");
	
		return new Entry[]
			{
				new Name("VEA-1021"),
				new Comment("Analog Video Auto Equalizing Distribution Amplifier"),
				new BasicServiceType("densite.VEA1021_12"),
		 		new MirandaServiceStatus("OK"),  
		    	new ServiceInfo("VEA-1021","Acme Broadcast Corp.","Acme Broadcast Corp.","1.01","VEA-1021","0477-9900-405 (fw: "+firmware_version+")")
			};
	}
	
	protected void doExtraInit()
	{
	    // getEntries runs here and, through initAlarms, sets alarmGrp, which processPostInit later
	    // passes to initServiceAlarmHandler.
	    entrys                  = getEntries();
		keysActivationPatch     = new String[] { "vGain", "vEqualization" };
		// The single status command uses the same opcode as the input-status request; its reply,
		// 0x60, is handled by _0060.
		statusCommands			= new MTDensiteCommand[1];
		statusCommands[0]		= new MTDensiteCommand();
		statusCommands[0].message 		= new byte[] { 0, 0x36 };
		statusCommands[0].upcode 		= 0x36;
		statusCommands[0].commandType 	= 10;
		
		// init() runs last, after the entries, patch keys and status commands are in place.
		init();
	}
	
	protected void initAlarms(String device) {
		// (key, name, device, map) - short description that will be supplied in logs.
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
			"vPresIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		// Add 'correlation between leaf alarm and service alarm' here.
		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		parameters.put("dServiceAlarmGroup",alarmGrp);
		// The LED alarm is put into mapAccessAlarms here by its key; the input alarm got the map
		// in its create call instead.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

    /**
     * Array index equals the avStatusIn value that processInStatus computes: 0 No Rear, 1 625, 2
     * 525, 3 No Signal.
     */
    protected MTStatusInfo getStatus(){
   		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		MTStatus[] status = new MTStatus[4]; 
    	
		status[0] = new MTStatus("No Rear","N_RR", 3);
		status[1] = new MTStatus("625 OK","625", 1);
		status[2] = new MTStatus("525 OK","525", 1);
		status[3] = new MTStatus("No Signal","N_SG", 3);
		stInfo.status = status;
		
		return stInfo;
   	}


    /**
     * Each *_INFO entry describes how to show the value stored under the same key without the
     * suffix; array positions are the numbers the handlers publish.
     */
    protected HashMap getParamInfos() {

        HashMap x = new HashMap ();
        
        MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		MTStatus[] status = new MTStatus[3]; 
    	
		// Index matches dRearType from _0009: rear code 0 or 1 gives 0, 2 gives 1, 3 gives 2.
		status[0] = new MTStatus("Double","DBLE",1);
		status[1] = new MTStatus("Single","SNGL", 1);
		status[2] = new MTStatus("No Rear","NONE",3);
		stInfo.status = status;

		x.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
		x.put("avStatusIn_INFO", new MTParameter(getStatus(), 23, true, 1));
		
		// ---------------------- SLIDER INFO
        MTSliderInfo slInfo = new MTSliderInfo("Video Gain Level", 0.0, 127.0, 1.0, 5, 50.0, "");
        MTParameter param = new MTParameter(slInfo, 21, true, 2);
        x.put("vGain_INFO", param);
        
        slInfo = new MTSliderInfo("Video EQ Level", 0.0, 63.0, 1.0, 5, 0.0, "");
        param = new MTParameter(slInfo, 21, true, 2);
        x.put("vEqualization_INFO", param);
        
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "LOAD";
		chInfo.choices = new MTChoice[2];
		// loadFactory publishes index 1 while a load is running and index 0 after its one-second
		// wait.
		chInfo.choices[0] = new MTChoice("Load Factory","NO",true);
		chInfo.choices[1] = new MTChoice("Loading...","YES",true);

		x.put("dLoadFactory_INFO", new MTParameter(chInfo, 22,true, 2));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Calibration";
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice("Start","OFF",true);
		chInfo.choices[1] = new MTChoice("Calibrating","RUN",true);
		chInfo.choices[2] = new MTChoice("No Signal","N_SG",true);
		chInfo.choices[3] = new MTChoice("Succeed","GOOD",true);
		chInfo.choices[4] = new MTChoice("Failed","FAIL",true);

		x.put("vCalibration_INFO", new MTParameter(chInfo, 22, true, 2));
		// vCalibration holds calibVal and starts at 0, shown as Start.
		x.put("vCalibration", new MTParameter(new Integer(0), 1, true, 2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2]; 
    	
		status[0] = new MTStatus("OFF","OFF",1);
		status[1] = new MTStatus("ON","ON", 2);
		
		stInfo.status = status;

		x.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
		// dLocalConfig is switched between 0 and 1 by exitLocalConfig and enterLocalConfig.
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));


		return x;
    }
    
	/**
	 * Read requests sent at startup; each reply comes back under the opcode that
	 * getReceptionOpcode maps the request to, and messageReceived dispatches on that opcode.
	 */
	protected MTDensiteCommand[] getInitializationCommands()
	{
		int idx = 0;                                                                            
		//request rear card info                                    
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[4];
		initialCommands[idx] 					= new MTDensiteCommand();
		initialCommands[idx].message 			= new byte[] { 0, 8 };
		initialCommands[idx].upcode 			= 8;
		initialCommands[idx].commandType 		= 10;
		idx++;
		// request input status                                             
		initialCommands[idx]  					= new MTDensiteCommand();
		initialCommands[idx].message 			= new byte[] { 0, 0x36 };
		initialCommands[idx].upcode 			= 0x36;
		initialCommands[idx].commandType 		= 10;
		idx++;
		// request gain level                                               
		initialCommands[idx]  					= new MTDensiteCommand();
		initialCommands[idx].message 			= new byte[] { 0, 0x7e, 1 };
		initialCommands[idx].upcode 			= 0x7e;
		initialCommands[idx].commandType 		= 10;
		idx++;
		// request EQ level                                                 
		initialCommands[idx]  					= new MTDensiteCommand();
		initialCommands[idx].message 			= new byte[] { 0, 0x67, 1 };
		initialCommands[idx].upcode 			= 0x67;
		initialCommands[idx].commandType 		= 10;
				
		return initialCommands;
	}
	
	/**
	 * Returns the handler's result, or false for any opcode not listed. 0x7c has no request in
	 * getReceptionOpcode; it carries the calibration result handled by _007C.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
	{
		switch (message.upcode) {

			case 0x09 : return _0009(message, exMap);
			case 0x60 : return _0060(message, exMap);
			
			case 0x7c : return _007C(message, exMap);	
			case 0x7f : return _007F(message, exMap);	
			
			case 0x68 : return _0068(message, exMap);	
				
		}
		
		return false;
	}					
	
	/**
	 * Maps a request opcode to its reply opcode, e.g. gain read 0x7e to 0x7f; the write opcodes
	 * 0xa7, 0x69, 0x7d and 0x1c give -1.
	 */
	protected int getReceptionOpcode(int opc) {

		switch (opc)
		{
			case 0x08 : return 0x09;
			case 0x36 : return 0x60;
			case 0x67 : return 0x68;
			case 0x7e : return 0x7f;
			
			default : return -1;
		}
	}
	
	/**
	 * A third byte of 0 sets calibVal to 3 (Succeed) and 1 sets it to 4 (Failed); other values or
	 * lengths are ignored. A null message skips the check and republishes the current calibVal.
	 * After publishing, it waits two seconds, resets to Start and clears the accessBlocked flag
	 * that setCalibration set. It always returns false and writes nothing to exMap.
	 */
	private boolean _007C(MTDensiteCommand message, HashMap exMap) {
		
		byte[] m = message.message;
		if ( m != null ) {
			if ( m.length != 3)
				return false;
			
			if ( m[2] == 0) 
				calibVal = 3; 
			else if ( m[2] == 1)
				calibVal = 4; 
			else
				return false;
		}				
		
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("vCalibration",new MTParameter(new Integer(calibVal), 1, true, 2));
		}
		
		notifyProxy();
		cancelCalibration();
		accessBlocked = false;
        return false;
	}
	
	
	/**
	 * Confirms the write named by lastKeySent by copying the pending value into the confirmed one
	 * and publishing it in exMap; any other key returns false.
	 */
	protected boolean ackReception(HashMap exMap) {
		
		if ( lastKeySent.equals("vEqualization")) {
			exMap.put("vEqualization", new MTParameter(new Integer(eq_val_s), 1, true, 1));
			eq_val = eq_val_s;
		} else if ( lastKeySent.equals("vGain")) {
			exMap.put("vGain", new MTParameter(new Integer(gain_val_s), 1, true, 1));
			gain_val = gain_val_s;
		} else return false;
		
		
		return true;
	}
	
	/**
	 * Equalization readback: the reply must be exactly 3 bytes, with the value in m[2]. On a
	 * change it updates both the confirmed and pending values, so later INC/DEC start from the
	 * card's level, and returns true; otherwise it returns false.
	 */
	private boolean _0068(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		
		if ( m.length != 3)
		   return false;
		
		boolean ret = false;
		
		int v = m[2]; 
		if ( eq_val != v ) {
			eq_val = v; 
			eq_val_s  = v;
			exMap.put("vEqualization", new MTParameter(new Integer(eq_val), 1, true, 1));
			ret = true;
		}
		
		return ret;
	}
	
	
	/**
	 * Gain readback; works the same way as _0068.
	 */
	private boolean _007F(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		
		if ( m.length != 3)
		   return false;
		
		boolean ret = false;
		
		int v = m[2]; 
		if ( gain_val != v ) {
			gain_val = v; 
			gain_val_s = v;
			exMap.put("vGain", new MTParameter(new Integer(gain_val), 1, true, 1));
			ret = true;
		}
		
		return ret;
	}
	

	private boolean _0009(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		
		// Bits 3 and 4 of the first byte give the LED state, e.g. 0x1A gives (0x1A >> 3) & 3 = 3.
		// This runs before the length check, so a reply of the wrong length still updates the LED
		// alarm.
		checkLedAlarm(cardLedAlarm, getLedNativeValue(m[0] >> 3 & 3), exMap);
		
		if ( m.length != 1)
		   return false;
		
		// The low two bits are the rear code; 0x1A gives 2, which is published as dRearType 1
		// (Single).
		int v = m[0] & 3; 
		if ( rearVal != v ) {
			rearVal = v;
			exMap.put("dRearType", new MTParameter(new Integer( (rearVal == 0) ? 0 : (rearVal - 1) ), 1, true, 1));
			// A rear change alters avStatusIn, so it is recomputed once an input status has been
			// received.
			if ( inStatusVal != -1 )
				processInStatus(exMap);
		}
		
		return true;
	}
	
	/**
	 * Reads the status field and the format field with valueOfColumn. A status change is passed to
	 * dispatchAlarm. A format change publishes vFormatIn, with any nonzero value mapped to 1.
	 * Either change recomputes avStatusIn.
	 */
	protected boolean _0060(MTDensiteCommand message, HashMap exMap) {
		
		boolean retStatus = false;

		byte[] m = message.message;
		
		int v = valueOfColumn(m, 0, 3, 0) ; 
		if ( inStatusVal != v ) {
			inStatusVal = v;
			retStatus = true;
			dispatchAlarm(logID_InputError, inStatusVal);
		}
		
		v = valueOfColumn(m, 3, 4, 0) ; 
		if ( inTypeVal != v ) {
			inTypeVal = (v == 0) ? 0 : 1;
			exMap.put("vFormatIn", new MTParameter(new Integer(inTypeVal), 1, true, 1));
			retStatus = true;
		}
		
		if ( retStatus )
			return processInStatus(exMap);
		
		return false;
	}
	
	/**
	 * Checks in priority order: rearVal 3 gives 0 (No Rear), then inStatusVal 1 gives 3 (No
	 * Signal), otherwise the format decides, with inTypeVal 0 giving 1 and 1 giving 2. E.g.
	 * rearVal 2, inStatusVal 0, inTypeVal 1 yields 2 (525 OK).
	 */
	protected boolean processInStatus(HashMap exMap) {
		int v = 0;
		
		if ( rearVal == 3 ) v = 0; else
		if ( inStatusVal == 1 ) v = 3; else
			v = inTypeVal+1;
		
		exMap.put("avStatusIn", new MTParameter(new Integer(v), 1, true, 1));
		
		// Passes true when neither 625 nor 525 is shown; processSignal is empty here, and a
		// subclass may override it.
		processSignal((v != 1) && (v != 2));
		return true;
	}
	
	protected void processSignal(boolean b) {
		
	}

    /**
     * Routes a user change by key; ids that are not Strings and unknown keys are ignored. val must
     * be an Integer, because each helper casts it.
     */
    protected void setParam(Object paramID, String type, Object val)
    {
        if (paramID == null || !(paramID instanceof String))
        	return;
            
        String key = (String)paramID;
        
 		if ( key.equals("vEqualization") )
 			setEq(key, type, val);
 		else if ( key.equals("vGain") )
 			setGain(key, type, val);
 		else if ( key.equals("vCalibration") )
 			setCalibration(key, type, val);
 		else if ( key.equals("dLoadFactory") ) {
 			loadFactory(val, type, key); 			
        }
    }
	
	/**
	 * Starts only on SET with value 1 or on INC. With a nonzero inStatusVal it shows No Signal (2)
	 * for two seconds, then resets without contacting the card. With status 0 it shows Calibrating
	 * (1), blocks access and sends 0x7d, leaving _007C to report the result and unblock.
	 */
	private void setCalibration(String key, String type, Object val) {
		
		int v = ((Integer)val).intValue();
		
		if ( type.equalsIgnoreCase("SET") ) { 
			if ( v != 1 )
				return;
		} else if ( !type.equalsIgnoreCase("inc") )
			return;
			
			if ( inStatusVal != 0 ) {
			calibVal = 2;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("vCalibration",new MTParameter(new Integer(calibVal), 1, true, 2));
			}
			
			notifyProxy();
			cancelCalibration();
		} else {
			calibVal = 1;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("vCalibration",new MTParameter(new Integer(calibVal), 1, true, 2));
			}
			
			notifyProxy();

			byte[] msg = new byte[3];
 			msg[0] = 0;
 			msg[1] = 0x7d;
 			msg[2] = 1;
 			
 			accessBlocked = true;
 			setCommand(0x7d,msg,key,false);
		}
	}
	
	/**
	 * Works from the pending value. SET must lie in 0 to 127. INC and DEC move by at most 7 and
	 * clamp at the ends: pending 125 with INC 10 gives 125+7=132, clamped to 127, and pending 3
	 * with DEC 5 gives 0. INC at 127 or DEC at 0 sends nothing.
	 */
	private void setGain(String key, String type, Object val) {
	
		int v = ((Integer)val).intValue();
		
		if ( type.equalsIgnoreCase("SET") ) { 
			if ( ( v < 0 ) || ( v > 127) )
				return;
		} else if ( type.equalsIgnoreCase("INC") ) {
			if ( gain_val_s == 127)
				return;
			
			if ( v > 7 )
				v = 7;
			
			v = gain_val_s + v;
			if ( v > 127)
				v = 127;
			
		} else if ( type.equalsIgnoreCase("DEC") ) {
			if ( gain_val_s == 0)
				return;
			
			if ( v > 7 )
				v = 7;
			
			v = gain_val_s - v;
			if ( v < 0)
				v = 0;
		}
		
		// A five-byte write with the new level in the last byte; the pending value is stored
		// before sending so that ackReception can confirm it.
		byte[] msg = new byte[5];
		msg[0] = 0;
		msg[1] = (byte)0xa7;
		msg[2] = 1;
		msg[3] = 0;
		msg[4] = (byte)v;
		
		gain_val_s = v;

		setCommand(0xa7,msg,key,false);
	}
	
	/**
	 * Same as setGain, but the range is 0 to 63 and the step at most 5; pending 60 with INC 4
	 * gives 64, clamped to 63.
	 */
	private void setEq(String key, String type, Object val) {
	
		int v = ((Integer)val).intValue();
		
		if ( type.equalsIgnoreCase("SET") ) { 
			if ( ( v < 0 ) || ( v > 63) )
				return;
		} else if ( type.equalsIgnoreCase("INC") ) {
			if ( eq_val_s == 63)
				return;
			
			if ( v > 5 )
				v = 5;
			
			v = eq_val_s + v;
			if ( v > 63)
				v = 63;
			
		} else if ( type.equalsIgnoreCase("DEC") ) {
			if ( eq_val_s == 0)
				return;
			
			if ( v > 5 )
				v = 5;
			
			v = eq_val_s - v;
			if ( v < 0)
				v = 0;
		}
		
		byte[] msg = new byte[5];
		msg[0] = 0;
		msg[1] = 0x69;
		msg[2] = 1;
		msg[3] = 0;
		msg[4] = (byte)v;
		
		eq_val_s = v;

		setCommand(0x69,msg,key,false);
	}
	
	/**
	 * Acts only on value 1 with SET or INC. It publishes the loading state, sends 0x1c, clears the
	 * flag, then republishes after about a second, blocking the caller during that wait.
	 */
	private void loadFactory(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		
		if ( v != 1 )
			return;
		
		if ( type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC") ) {
			isLoaded = true;
			ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			notifyProxyListeners();
			
			byte[] msg = new byte[2];
			msg[0] = 0;
			msg[1] = 0x1c;
			setCommand(0x1c, msg, key, false);
			
			isLoaded = false;
			// wait 1 sec, then publish "NO" again
			waitAndSendNo();
		}
	}
	/**
	 * Ignores item; maps isLoaded to LOAD choice index 1 or 0.
	 */
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}
	/**
	 * Publishes dLoadFactory from isLoaded, which loadFactory has already cleared; any exception,
	 * including an interrupt, is printed and the update is skipped.
	 */
	private void waitAndSendNo() {
		try {
			synchronized (syncWait) {
				syncWait.wait(1000);
			}
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the calibration state on screen for two seconds, then resets vCalibration to 0
	 * (Start); an interrupt skips the reset.
	 */
	private void cancelCalibration() {
		try {
			synchronized (syncWait) {
				syncWait.wait(2000);
			}
			
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("vCalibration",new MTParameter(new Integer(0), 1, true, 2));
			}
			notifyProxy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Publishes dLocalConfig 1 only when it was 0, so repeated calls notify once; exitLocalConfig
     * mirrors this for 0.
     */
    protected void enterLocalConfig()
	{
		super.enterLocalConfig();
		MTParameter param = (MTParameter)parameters.get("dLocalConfig");
		if (((Integer)param.getValue()).intValue() ==0)
		{
			param.setValue(new Integer(1));
			ServiceStateTable.put("dLocalConfig",param);
			notifyProxy();
		}
	}

	protected void exitLocalConfig()
	{
		super.exitLocalConfig();
		MTParameter param = (MTParameter)parameters.get("dLocalConfig");
		if (((Integer)param.getValue()).intValue()==1)
		{
			param.setValue(new Integer(0));
			ServiceStateTable.put("dLocalConfig",param);
			notifyProxy();
		}
	}
	
    /**
     * Hands alarmGrp, built in initAlarms, to the alarm handler after the base post-init.
     */
    protected void processPostInit() {
		super.processPostInit();
		initServiceAlarmHandler(data.token, alarmGrp);
	}
}
