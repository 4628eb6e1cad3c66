/*
 * Runs a service for an HDA-1811 card: it publishes lookup entries and parameter metadata, polls
 * the card with two commands, and turns the one-byte replies into parameters and alarm states.
 * getInitializationCommands sends opcodes 0x08 and 0x36, getReceptionOpcode maps them to reply
 * opcodes 0x09 and 0x37, and messageReceived sends those replies to parseRearType or
 * parseInputStatus, which write only changed values into exMap. The two parsers share the cached
 * rearVal and inStatusVal so avStatusIn can be derived from both. reinit resets that cache, and
 * getEntrys builds the alarms that the parsers later dispatch.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DENSITE_ALARM_KEYS_Interface;
import com.briberia.icontrol.densite.interfaces.HDA1811_0004Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarm2;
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

public class MTDensiteService_4 extends MTDensiteCardService2
	implements HDA1811_0004Interface, DENSITE_ALARM_KEYS_Interface
{
	static Logger
		log = Logger.getLogger(MTDensiteService_4.class);
		
	/**
	 * -1 marks that no reply has been parsed since start or reinit; a parsed rearVal is masked to
	 * 0..3, so its first reply always differs and is published.
	 */
	private int
		rearVal = -1,
		inStatusVal = -1;
	
	protected String
		showName;
		
	private OverallStatusSupportedAlarm
		alrmInputError, alrmNoLock;

	public MTDensiteService_4()
		throws RemoteException
	{
		super();
		// doInitVars runs before the log line so showName is already set for the message.
		doInitVars();
		log.info("Service " + showName + " Started");
		
		createServiceAlarmHandler();
	}

    protected void reinit()
    {
		// Clearing the cache makes the next replies differ from it, so their values are published
		// again after a reinit.
		rearVal = -1;
		inStatusVal = -1;
    	super.reinit();
    }
    
    protected void doExtraInit()
    {
		// getEntrys also builds the alarm fields and group through initAlarms, so they exist
		// before init is called.
		entrys = getEntrys();
		init();
    }
    
	protected Entry[] getEntrys()
	{
		String device = "HDA-1811";
		// Each call rebuilds alrmInputError, alrmNoLock, cardLedAlarm and alarmGrp as a side
		// effect.
		initAlarms(device);
		Entry[] tmp = 
		{
			new Name(device),
			new Comment("4 Outputs Reclocked HD Digital Video Distribution Amplifier"),
			new BasicServiceType("densite.HDA1811_4"),
			new MirandaServiceStatus("OK"),
			new ServiceInfo
			(
				"HDA-1811",
				"Miranda Technologies Inc.",
				"Miranda Technologies Inc.",
				"1.00",
				device,
				"0460-9900-501 (fw: " + firmware_version + ")"
			)
		};
		return tmp;
	}

	protected void initAlarms(String device)
	{
		// input error
		alrmInputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical
		(
			"vPresIn", LEX.GenericLogTitles[0], device, mapAccessAlarms
		);
		// no lock
		alrmNoLock = ServiceAlarmHandler.createOverallStatusAlarm_Critical
		(
			"vaNoLock", "No Lock", device, mapAccessAlarms
		);
		
		// a relation father/son
		alrmInputError.addAlarmDependent(alrmNoLock);
		
		// the group
		alarmGrp = new ServiceAlarmGroup
		(
	        "dServiceAlarmGroup",
	        device
	    );
		// the servicealarms
		alarmGrp.addLeafAlarm(alrmInputError);
		alarmGrp.addLeafAlarm(alrmNoLock);
		// The two critical alarms get mapAccessAlarms when they are created, while the LED alarm
		// is stored in it under its own key just below.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));				
				
		parameters.put("dServiceAlarmGroup", alarmGrp);
		// save alarms in collection
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}	

	protected void doInitVars()
	{
		showName = "HDA 1811";
	}
	
	/**
	 * Each command message is a zero byte followed by its opcode, and both use commandType 10;
	 * getReceptionOpcode expects each reply on the opcode plus one.
	 */
	protected MTDensiteCommand[] getInitializationCommands()
	{
		int idx = 0;
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[2];
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, (byte)0x08 };
		initialCommands[idx].upcode = 0x08;
		initialCommands[idx].commandType = 10;
		
		idx++;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x00, (byte)0x36 };
		initialCommands[idx].upcode = 0x36;
		initialCommands[idx].commandType = 10;

		return initialCommands;
	}
	
	/**
	 * Keys ending in _INFO hold display metadata, and the integer published under the matching
	 * plain key indexes that key's status array.
	 */
	protected HashMap getParamInfos()
	{
		HashMap x = new HashMap(5);
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		MTStatus[] status = new MTStatus[4];		
		// processInStatus publishes 0 for HD, 1 for No Signal, 2 for SDI and 3 for No Rear,
		// matching this order.
		status[0] = new MTStatus("HD", "HD", 1); 
		status[1] = new MTStatus("No Signal", "N_SG", 3);
		status[2] = new MTStatus("SDI (No Lock on HD signal)", "SDI", 1);
		status[3] = new MTStatus("No Rear", "N_RR", 3); 
		stInfo.status = status;
		x.put
		(
			"avStatusIn_INFO",
			new MTParameter(stInfo, 23, true, 1)
		);
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "LOAD";
		chInf.choices = new MTChoice[2];		
		chInf.choices[0] = new MTChoice("Load Factory" , "", true);
		chInf.choices[1] = new MTChoice("Loading..." , "", true);		
		x.put
		(
			"dLoadFactory_INFO",
			new MTParameter(chInf, 22, true, 2)
		);
		x.put
		(
			"dLoadFactory",
			new MTParameter(new Integer(0), 1, true, 2) 
		);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		status = new MTStatus[3];
		// parseRearType publishes 0 for a raw rear value of 0 or 1, 1 for 2 and 2 for 3, so raw 3
		// shows "No Rear".
		status[0] = new MTStatus("Double", "DBLE", 1); 
		status[1] = new MTStatus("Single", "SNGL", 1);
		status[2] = new MTStatus("No Rear", "N_RR", 3); 
		stInfo.status = status;
		x.put
		(
			"dRearType_INFO",
			new MTParameter(stInfo, 23, true, 1)
		);

		stInfo = new MTStatusInfo();
		stInfo.name = "Video Input";
		status = new MTStatus[3];		
		// parseInputStatus publishes raw status minus one, so raw 0 shows OK, 2 shows No Lock and
		// 3 shows No Signal.
		status[0] = new MTStatus( "OK", "OK", 1); 
		status[1] = new MTStatus( "No Lock", "N_LK", 3);
		status[2] = new MTStatus( "No Signal", "N_SG", 3); 
		stInfo.status = status;
		x.put
		(
			"vPresIn_INFO",
			new MTParameter(stInfo, 23, true, 1) 
		);

		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];		
		status[0] = new MTStatus( "OFF", "OFF", 1); 
		status[1] = new MTStatus( "ON", "ON", 2);
		stInfo.status = status;
		x.put
		(
			"dLocalConfig_INFO",
			new MTParameter(stInfo, 23, true, 1) 
		);
		x.put
		(
			"dLocalConfig",
			new MTParameter(new Integer(0), 1, true, 1) 
		);
		
		return x;
	}

    /**
     * Replies with any other opcode return false and change nothing.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
    	switch(message.upcode)
    	{	
    		case 0x09: return parseRearType(message, exMap);
    		case 0x37: return parseInputStatus(message, exMap);
    		default: return false;
    	}
    }
    
    protected int getReceptionOpcode(int opc)
    {
    	switch(opc)
    	{
    		case 0x08: return 0x09;
    		case 0x36: return 0x37;
    		default: return -1;
    	}
    }    
    
    private boolean parseRearType(MTDensiteCommand message, HashMap exMap)
    {
    	byte[] m = message.message;
    	// Any reply that is not exactly one byte is rejected before the cache or alarms are
    	// touched.
    	if(m.length != 1) return false;

		// card LED status
		checkLedAlarm(cardLedAlarm, getLedNativeValue(m[0] >> 3 & 0x03), exMap);
		
    	// Bits 3-4 feed the LED check above and bits 0-1 give the rear type; for example byte 0x1A
    	// gives LED code 3 and rear value 2.
    	int v = m[0] & 0x03;
    	if(rearVal != v)
    	{
    		rearVal = v;
    		exMap.put
    		(
    			"dRearType",
    			new MTParameter(new Integer(rearVal == 0 ? 0 : rearVal - 1), 1, true, 1)
    		);
    		// avStatusIn is re-derived only once an input status is cached, since processInStatus
    		// needs it unless the rear value is 3.
    		if(inStatusVal != -1) processInStatus(exMap);
    	}
    	
    	return true;    	
    }
    
    private boolean parseInputStatus(MTDensiteCommand message, HashMap exMap)
    {
    	byte[] m = message.message;
    	if(m.length != 1) return false;
    	
    	// The raw signed byte is cached as is, and a value of 0x01 is ignored without updating the
    	// cache.
    	int v = m[0];
    	if(v == 0x01) return false;

    	// A repeated status returns false, so it produces no parameter and no alarm dispatch.
    	if(inStatusVal != v)
    	{
    		inStatusVal = v;
    		exMap.put
    		(
    			"vPresIn",
    			new MTParameter(new Integer(inStatusVal == 0 ? 0 : inStatusVal - 1), 1, true, 1)
    		);
    		// alarms
    		processLogUpdate();
    		return processInStatus(exMap);
    	}
    	else return false;
    }
    
    private void processLogUpdate()
    {
		// Pairs are given as {input error, no lock}: status 0 sends {0,0}, 2 sends {0,1} and 3
		// sends {1,1}, and any other value dispatches nothing.
		if(inStatusVal == 0x00)
		{
			dispatchAlarms
			(
				new ServiceAlarm2[] { alrmInputError, alrmNoLock },
				new int[] { 0, 0 }
			);
		}
		else
		if(inStatusVal == 0x02)
		{
			dispatchAlarms
			(
				new ServiceAlarm2[] { alrmInputError, alrmNoLock },
				new int[] { 0, 1 }
			);
		}
		else
		if(inStatusVal == 0x03)
		{
			dispatchAlarms
			(
				new ServiceAlarm2[] { alrmInputError, alrmNoLock },
				new int[] { 1, 1 }
			);
		}
    }
    
    private boolean processInStatus(HashMap exMap)
    {
    	int v = 0;
    	// A rear value of 3 overrides the input status, so rear 3 with input 0 still publishes 3;
    	// input values other than 0, 2 and 3 publish nothing and return false.
    	if(rearVal == 3) v = 3; // no rear
    	else if(inStatusVal == 0x00) v = 0; // hd
    	else if(inStatusVal == 0x02) v = 2; // sdi
    	else if(inStatusVal == 0x03) v = 1; // no signal
    	else return false;
		
    	exMap.put
		(
			"avStatusIn",
			new MTParameter(new Integer(v), 1, true, 1)
		);
		return true;
    }
    
    protected void setParam(Object paramID, String type, Object val)
    {
    	// Only the dLoadFactory key, matched without regard to case, is acted on, and every other
    	// key is ignored.
    	if
    	(
    		paramID != null &&
    		paramID instanceof String)
    	{
    		String key = (String)paramID;
    		if(key.equalsIgnoreCase("dLoadFactory"))
    		{
    			loadFactory(key, type, val);
    		}
    	}
    }

	protected void processPostInit()
	{
		super.processPostInit();
		// The alarm group from initAlarms is handed to the alarm handler only after the superclass
		// post-init has run.
		initServiceAlarmHandler(data.token, alarmGrp);
	}
    
}
