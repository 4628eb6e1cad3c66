package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DDA1113_0130Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * DDA-1113 service
 */
public class MTDensiteService_130 extends MTDensiteService_131 implements DDA1113_0130Interface {
	// service's variable
    protected int inputLoad = -1;

	/**
	 * Instantiates a new mT densite service_130.
	 * 
	 * @throws RemoteException the remote exception
	 */
	public MTDensiteService_130() throws RemoteException {
	}
	
	/**
	 * Retrieves an array of jini entries that should be bound to the service
	 * 
	 * @return Entry[] - An array of Jini Entry objects
	 */
	protected Entry[] getEntrys() {
		// Alarms are created from the current showName before the entries that carry that same
		// name are built.
		initAlarms(showName);   
	    Entry[] tmp = { new Name(showName), 
	                    new Comment("Digital Audio DA (75 Ohms)"), 
	                    new BasicServiceType("densite.DDA1113_130"),
	                    new MirandaServiceStatus("OK"),          
	                    new ServiceInfo(showName, "Miranda Technologies Inc.",
	                    "Miranda Technologies Inc.", "1.00", showName, 
	                    "0453-9900-100 (fw: " + firmware_version + ")")
	    			};             
	    return tmp;
	}

	/**
	 * Reinitialize all service's constants
	 */
	protected void reinit() {
		super.reinit();
		// Resetting to -1 makes the next input load reply get published even if it equals the
		// value seen before.
		inputLoad = -1;
	}	
	
	/**
	 * Initialize all service's constants
	 */
	protected void doInitVars() {
		// Init service name
		showName = "DDA-1113";
	}

	/**
	 *	Build the java beans property hashmap for the service.
	 *	@return a java beans property hashmap
	 */
	protected HashMap getParamInfos() {
        // Get MTDensiteService parent parameters
		HashMap x = super.getParamInfos();
		MTChoiceInfo chInf;
		// Input Load
		chInf = new MTChoiceInfo();
		chInf.name = "Input Load";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("75 Ohms", null, true);
		chInf.choices[1] = new MTChoice("High Impedance", null, true);	
		// The parent's map is extended, not replaced. Values for this parameter travel under
		// "dInputLoad", the key used in readInputLoad and setParam.
		x.put("dInputLoad_INFO", new MTParameter(chInf, 22, true, 2));
        
		return x;
	}
	
	/**
	 * Get all command needed on initializations.
	 * 
	 * @return - the parent's initialization commands plus this service's ones.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		MTDensiteCommand[] oldcmds = super.getInitializationCommands();
		int idx = oldcmds.length;
		MTDensiteCommand[] newcmds = new MTDensiteCommand[idx +1];
		for (int i = 0; i < oldcmds.length; i++) {
			newcmds[i] = oldcmds[i];
		}
		// Appended after the parent's commands, so the parent's queries keep their positions. Its
		// reply comes back as 0x1009 (see getReceptionOpcode).
		newcmds[idx] =   createCommand(new byte[] { 0x10, 0x08 }, 10);
		return newcmds;
	}

	protected int getReceptionOpcode(int opc) {
		switch(opc) {
			// Request 0x1008 is answered with 0x1009. Every other opcode is left to the parent.
			case 0x1008:
				return 0x1009;
		}
		
		return super.getReceptionOpcode(opc);
	}

	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		switch(message.upcode) {
			case 0x1009:
				return readInputLoad(message.message, exMap);
			default:
				return super.messageReceived(message, exMap);	
		}
	}

	/**
	 * Update the property inputLoad
	 * @param m reception buffer
	 * @param exMap update service map
	 * @return always true, to notify Densite Lib that message has been receive
	 */
	private boolean readInputLoad(byte[] m, Map exMap) {
		// Only bit 0 is kept, so v is always 0 or 1. This matches the two "Input Load" choices and
		// keeps the IntegerParams index in range.
		int v = m[0] & 0x01;
		// inputLoad starts at -1, so the first reply is always published. Later replies are
		// published only when the bit changes.
		if (v != inputLoad) {
			inputLoad = v;
			exMap.put("dInputLoad", ServiceConstants.IntegerParams[inputLoad]);
		}

		return true;
	}
	
	/**
	 * This method is called when the model changes and the model
	 * needs to send a command to the card.
	 * 
	 * @param paramID The parameter ID that got changed
	 * @param type The param type (MTNotify or MTWrite)
	 * @param val The new value
	 */
	protected void setParam(Object paramID, String type, Object val) {
		// The parent handles its own keys first. This class only adds "dInputLoad", matched
		// case-insensitively, whose value must be an Integer.
		super.setParam(paramID,type,val);
	  	if ((paramID != null) && (paramID instanceof String)) {
			String key = (String)paramID;
			if (key.equalsIgnoreCase("dInputLoad"))
				setInputLoad(type, ((Integer)val).intValue());
		}		
	}

	/**
	 * Set the new value of the property inputLoad and send command to the card
	 * @param type MTWrite/MTNotify
	 * @param val new value
	 */
	private void setInputLoad(String type, int val) {
		// Calculate the new value depending on the request type 
		val = DensiteByteParser.getNewIntVal(type, val, inputLoad, 0, 1);
		// getNewIntVal is given the range 0 to 1. A result of Integer.MAX_VALUE means no command
		// is sent.
		if (val == Integer.MAX_VALUE)
			return;		
	
		// Build the command message
	 	byte[] msg = new byte[3];
	 	msg[0] = (byte) 0x10;
	 	msg[1] = (byte) 0x0A;
	 	msg[2] = (byte)val; 	 	
		// The message starts with the bytes of opcode 0x100a and then carries the new value as its
		// third byte.
		setCommand(0x100a, msg, "dInputLoad", false); 
	}
}
