package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DDA1113_0130Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * DDA-1133 service
 */
public class MTDensiteService_131 extends MTDensiteService_49 implements DDA1113_0130Interface {

	// service's variables
    protected int pcmStatus = -1;
    /**
     * Bit columns of the seven AES alarms, in the same order as alarmsArlst[0..6] in initAlarms.
     * Column 3 is skipped. setLedLevel maps each key to the same column, so both lists must change
     * together.
     */
    int[] alarmBitRange = new int[]{7,6,5,4,2,1,0};
    
    // Commands content
    byte[] audioErrorLevel;
	/**
	 * Last 0x62 reply of each error type, stored as the received buffer. setLedLevel copies bytes
	 * 2 and 3 from it, so an LED change can only be sent after the reply of the matching error
	 * type has arrived.
	 */
	byte[] aesErrorLevel;
	
	/**
	 * Instantiates a new MTDensiteService_131.
	 * 
	 * @throws RemoteException the remote exception
	 */
	public MTDensiteService_131() throws RemoteException {
	}
	
	/**
	 * Retrieves an array of jini entries that should be bound to the service
	 * 
	 * @return Entry[] - An array of Jini Entry objects
	 */
	protected Entry[] getEntrys() {
		initAlarms(showName);   
	    Entry[] tmp = { new Name(showName), 
	                    new Comment("Digital Audio DA (110 Ohms)"), 
	                    new BasicServiceType("densite.DDA1133_131"),
	                    new MirandaServiceStatus("OK"),          
	                    new ServiceInfo(showName, "Miranda Technologies Inc.",
	                    "Miranda Technologies Inc.", "1.00", showName, 
	                    "0470-9900-100 (fw: " + firmware_version + ")")
	    			};             
	    return tmp;
	}
	
	/**
	 * Reinitialize all service's constants
	 */
	protected void reinit() {
		super.reinit();
		// Reset to -1 so the next PCM status reply is always published.
		pcmStatus = -1;		
	}
	
	/**
	 * Initialize all service's constants
	 */
	protected void doInitVars() {
		// Init service name
		showName = "DDA-1133";
	}
	
	/**
	 * This service has no MSB adapter.
	 *
	 * @param parent - The MSBAdapterParend (implemented by MTDensiteService)
	 */
	protected void createMSBAdapter(MSBAdapterParent parent) {
		// With no adapter, every MSB method below is a no-op or returns null/false.
		msbAdapter = null;
	}
	
	/**
	 * No MSB adapter to initialize.
	 */
	protected void initMSBAdapter() {
	    // Nothing to do
	}

	/**
	 * No MSB signal processing for this service.
	 *
	 * @param webstart unused
	 */
	protected void processSignal(boolean webstart) {
		// nothing to do
	}

	/**
	 * No MSB relations for this service.
	 *
	 * @param rtl - The relation listener implemented by MSBModel.
	 */
	public void setRelationListener(MSBRelationListener rtl) {
		// no MSB
	}

 	/**
	 * No MSB token for this service.
	 * 
	 * @return always null
	 */
	public String getToken() {
		return null;
	}
	
	/**
	 * No MSB relation data for this service.
	 *
	 * @return always null
	 */
	public MSBRelationData getMSBRelationData() {
    	return null;
	}
	
	/**
	 * No MSB relation command for this service.
	 *
	 * @param triggerCmd - key/value pairs of the triggering signal
     * @return always null
	 */
	public MSBRelationCommand getMSBRelationCommand(HashMap triggerCmd) {
		return null;
	}
		
	/**
	 * No MSB consequence commands for this service.
	 *
	 * @param csqCmd - A MSBRelationCommand instance that describes
	 *                           which signal to act and whether it's one or off
     * @return always null
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand csqCmd) {
		return null;
	}
	
	/**
	 * do we have relations that we should persist in the slot
	 *
	 * @return boolean - always false, this service has no MSB relations
	 */
	public boolean isPersistanceRequired() {
		return false;
	}

	/**
	 * write any Serializable attribute associated with the service
	 * in order to store the state of the service inside a file
	 *
	 * @param state A persistency class that caches properties
	 * @return the parent's result
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
	    return super.writeServiceAttributes(state);
	}

	/**
	 *	Build the java beans property hashmap for the service.
	 *	@return a java beans property hashmap
	 */
	protected HashMap getParamInfos() {
        // Get MTDensiteService parent parameters
		HashMap x = super.getParamInfos();
		MTSliderInfo slInfo;
		MTParameter param;
		MTChoiceInfo chInf;
			
		// Cable Correction Length
		if (x.containsKey("dCableCorrectionLen_INFO")) {
			x.remove("dCableCorrectionLen_INFO");
			slInfo = new MTSliderInfo("Cable Length", 0.0, 2500.0, 50.0, 5, 15.0, "meters");
		    param = new MTParameter(slInfo, 21, true, 2);
		    x.put("dCableCorrectionLen_INFO", param);
		}
		
		// Signal Threshold
		if (x.containsKey("aNoSignalThreshold_INFO")) {
			x.remove("aNoSignalThreshold_INFO");
			chInf = new MTChoiceInfo();
			chInf.name = "Signal Threshold";
			chInf.choices = new MTChoice[5];
			chInf.choices[0] = new MTChoice("-72 dBFS", "-72", true);
			chInf.choices[1] = new MTChoice("-66 dBFS", "-66", true);
			chInf.choices[2] = new MTChoice("-60 dBFS", "-60", true);
			chInf.choices[3] = new MTChoice("-54 dBFS", "-54", true);
			chInf.choices[4] = new MTChoice("-48 dBFS", "-48", true);
			x.put("aNoSignalThreshold_INFO", new MTParameter(chInf, 22, true, 2));
		}
		
		// PCM Status
	  	MTParamInfo stringInfo = new MTParamInfo(" PCM Status");		
    	// Text parameter whose value is published as "aPCMStatus" by readPcmStatus.
    	x.put("aPCMStatus_INFO", new MTParameter(stringInfo, 24, true, 1));
		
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
		// Three commands are appended after the parent's.
		MTDensiteCommand[] newcmds = new MTDensiteCommand[idx +3];
		for (int i = 0; i < oldcmds.length; i++) {
			newcmds[i] = oldcmds[i];
		}
		// Reply expected as 0x100c, parsed by readPcmStatus.
		newcmds[idx] =   createCommand(new byte[] { 0x10, 0x0B }, 10);
	    // Both 0x61 queries are answered as 0x62. Their last two bytes select error type 0x0008
	    // (audio) and 0x000B (AES), the values _0062 reads back from the first two reply bytes.
	    newcmds[idx + 1] =   createCommand(new byte[] { 0x00, 0x61, 0x00, 0x08 }, 10);
	    newcmds[idx + 2] =   createCommand(new byte[] { 0x00, 0x61, 0x00, 0x0B }, 10);
		return newcmds;
	}

	protected int getReceptionOpcode(int opc) {
		switch(opc) {
            case 0x61:
				return 0x62;
			case 0x100b:
				return 0x100c;
		}
		
		return super.getReceptionOpcode(opc);
	}

	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		switch(message.upcode) {
            case 0x62:
				return _0062(message.message, exMap);
			case 0x100c:
				return readPcmStatus(message.message, exMap);
			default:
				return super.messageReceived(message, exMap);	
		}
	}

	/**
	 * Update the property pcmStatus
	 * @param m reception buffer
	 * @param exMap update service map
	 * @return always true, to notify Densite Lib that message has been receive
	 */
	private boolean readPcmStatus(byte[] m, Map exMap) {
		// The low three bits give 0..7. Values 4..7 all become 4, so PCM_STATUS_STR needs five
		// entries. Example: m[0] = 0x06 gives 6, published as index 4.
		int v = m[0] & 0x7;
		// All values above 3 share the same status string
		if (v > 3) v = 4;
		// pcmStatus starts at -1, so the first reply is always published.
		if (pcmStatus != v) {
			pcmStatus = v;
			exMap.put("aPCMStatus", new MTParameter(PCM_STATUS_STR[pcmStatus], 4, true, 1));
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
		// No parameter of its own to send; every key is left to the parent.
		super.setParam(paramID,type,val);
	}
	
	/**
	 * Update alarms's status
	 * @param m reception buffer
	 * @param exMap update service map
	 * @return always true, to notify Densite Lib that message has been receive
	 */	
	protected boolean _0062(byte[] m, Map exMap) {
		// Reinitialize the alarm group
		alarmCommandList.clear();
		
		// Big-endian 16-bit error type; bytes 0x00, 0x0B give 0xB. Any other type updates no
		// alarm, but the cleared list still goes through the allDataReady step.
		int errorType = (((int)m[0] &0xFF)<<8)| ((int)m[1] & 0xFF);
		int val = 0;
		
		if (errorType == 0x8) {
			// Audio error
			audioErrorLevel = m;
			// Audio - No Signal (left)
			val = DensiteByteParser.valueOfColumn(m,2,2,0);
			val = checkRange(val,0,3);
			// Left uses column 0 and right column 1 of bytes 2 and 3, the same columns setLedLevel
			// writes. An alarm not yet created by initAlarms is skipped.
			if (logID_NoSignal1 != null) {
				DensiteGPISupportedAlarm alm = (DensiteGPISupportedAlarm)
					logID_NoSignal1;
				checkAlarmConfig(alm, val, alarmCommandList);
			}		

			// Audio - No Signal (right)
			val = DensiteByteParser.valueOfColumn(m,2,2,1);
			val = checkRange(val,0,3);
			if (logID_NoSignal2 != null) {
				DensiteGPISupportedAlarm alm = (DensiteGPISupportedAlarm)
					logID_NoSignal2;
				checkAlarmConfig(alm, val, alarmCommandList);
			}
		} else if (errorType == 0xB) {
			// AES error
			aesErrorLevel = m;
			// i indexes both alarmBitRange and alarmsArlst, which must stay the same length and
			// order.
			for (int i=0;i<7;i++) {
				// AES alarms
				val = DensiteByteParser.valueOfColumn(m,2,2,alarmBitRange[i]);
				val = checkRange(val,0,3);
				if (alarmsArlst[i] != null) {
					DensiteGPISupportedAlarm alm = (DensiteGPISupportedAlarm)
						alarmsArlst[i];
					checkAlarmConfig(alm, val, alarmCommandList);
				}									
			}			
		}		
	
		// Alarm commands reach the map only once allDataReady is set. Before that the list is
		// rebuilt on each reply and dropped.
		if (allDataReady) {
			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
		}
		return true;
	}
	
	/**
	 * Init all alarms with gpi callbacks interfaces
	 * @param device current device name
	 */
	protected void initAlarms(String device) {
	    // Audio Error
        logID_NoSignal1 = ServiceAlarmHandler.createGPIAlarm_Disabled(
           	"aNoSignalIn1L", "Left Channel Signal", device, mapAccessAlarms);      
        logID_NoSignal2 = ServiceAlarmHandler.createGPIAlarm_Disabled(
           	"aNoSignalIn1R", "Right Channel Signal", device, mapAccessAlarms);      
        
        // AES Error
        alarmsArlst[0] = ServiceAlarmHandler.createGPIAlarm_Disabled(
           	"aStatusAES1", "No Lock", device, mapAccessAlarms);      
        alarmsArlst[1] = ServiceAlarmHandler.createGPIAlarm_Disabled(
           	"aBiphaseErr", "Biphase Coding Error", device, mapAccessAlarms);      
        alarmsArlst[2] = ServiceAlarmHandler.createGPIAlarm_Disabled(
           	"aParityErr", "Parity Error", device, mapAccessAlarms);           
        alarmsArlst[3] = ServiceAlarmHandler.createGPIAlarm_Disabled(
           	"aCRCCErr", "CRCC Error", device, mapAccessAlarms);      
        alarmsArlst[4] = ServiceAlarmHandler.createGPIAlarm_Disabled(
           	"aConfidence", "Confidence", device, mapAccessAlarms);      
        alarmsArlst[5] = ServiceAlarmHandler.createGPIAlarm_Disabled(
           	"aInvalid", "Invalid", device, mapAccessAlarms);      
        alarmsArlst[6] = ServiceAlarmHandler.createGPIAlarm_Disabled(
           	"aNonAudio", "Non Audio", device, mapAccessAlarms);           

	    // Create the master alarm group and add all subgroups to it:
	    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);
	    // Both no-signal alarms, the seven AES alarms and the LED alarm all hang directly under
	    // the one master group.
	    alarmGrp.addLeafAlarm(logID_NoSignal1);
	    alarmGrp.addLeafAlarm(logID_NoSignal2);	    
	    for (int i=0; i< alarmsArlst.length; i++) {
                alarmGrp.addLeafAlarm(alarmsArlst[i]);
	    }
        
	    // Create led card alarm
	    cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
	    alarmGrp.addLeafAlarm(cardLedAlarm);
	    parameters.put("dServiceAlarmGroup", alarmGrp);
	    // The GPI alarms were registered through their factory calls. The LED alarm is registered
	    // here by hand.
	    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}		
    
    /**
     * Change the current LED alarm level (see LED values in LEDConfigSupportedAlarm)
     * @param alarm Current LEDConfigSupportedAlarm
     * @param level Given Led level
     */
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
		// The GSM alarm level is converted to the card's own value before it is written.
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
    	setLedLevel(alarm, level);
    }    

    /**
     * Enable or disable the alarm LED (see LED values in LEDConfigSupportedAlarm)
     * @param alarm Current LEDConfigSupportedAlarm
     * @param enabled Enable or disable status
     */    
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
    	// Disabling writes 0. Enabling restores the alarm's configured level, converted to the
    	// card's value.
    	byte level = (enabled) ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0;
    	setLedLevel(alarm, level);
    }
    
    /**
     * Send the command that sets the LED level for the given alarm
     * @param alarm 			current alarm
     * @param level				Level to set.
     */
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
    	int errorType = -1;
    	int setBit = -1;
    	boolean toSend = true;
    	// AES buffer by default. Only the two no-signal keys switch to the audio buffer.
    	byte[] errorLevel = aesErrorLevel;

		String alarmKey = alarm.getKey();		
		if (alarmKey.equals("aStatusAES1")) {
			errorType = 0xB;
			setBit = 7;
		} else if (alarmKey.equals("aBiphaseErr")) {
			errorType = 0xB;
			setBit = 6;
		} else if (alarmKey.equals("aParityErr")) {
			errorType = 0xB;
			setBit = 5;
		} else if (alarmKey.equals("aCRCCErr")) {
			errorType = 0xB;
			setBit = 4;
		} else if (alarmKey.equals("aConfidence")) {
			errorType = 0xB;
			setBit = 2;
		} else if (alarmKey.equals("aInvalid")) {
			errorType = 0xB;
			setBit = 1;
		} else if (alarmKey.equals("aNonAudio")) {
			errorType = 0xB;
			setBit = 0;
		} else if (alarmKey.equals("aNoSignalIn1L")) {
			errorType = 0x8;
			setBit = 0;			
			errorLevel = audioErrorLevel;
		} else if (alarmKey.equals("aNoSignalIn1R")) {
			errorType = 0x8;
			setBit = 1;
			errorLevel = audioErrorLevel;
		} else {
			// Keys not listed here send nothing.
			toSend = false;
		}

		if (toSend) {			
    		byte[] msg = new byte[6];
     		msg[0] = (byte) 0;
     		msg[1] = (byte) 0x63;
     		// Error type is written big-endian; 0xB gives bytes 0x00, 0x0B.
     		msg[2] = (byte) ((errorType&0xFF00) >> 8);
     		msg[3] = (byte) (errorType&0x00FF);
     		// The current levels come from the last reply so that the other alarms' columns keep
     		// their values. Only the setBit column is overwritten next.
     		msg[4] = errorLevel[2];			// Current levels
     		msg[5] = errorLevel[3];			// Current levels

			// Set the bits
			DensiteByteParser.setValueToColumn(msg,4,2,setBit,level);
			// Sent under opcode 0x63 with the alarm key as the parameter name.
			setCommand(0x63, msg, alarmKey, false);
		}
    }
}
