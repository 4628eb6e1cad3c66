/*
 * Tracks which card each frame slot should hold, persisted as a properties file keyed by one-based
 * slot number ("1", "2", ...) with the card name as value. The constructor loads that file,
 * init(map) publishes a status parameter for every slot, and processCommand then applies announce,
 * remove, add and remove-from-reference events as they arrive. Each handler updates refStatusList
 * and, in most cases, puts an MTParameter with the new text into the caller's map under
 * IC_StringKeys.REF_STATUS_KEYS[slot+1]. Only addToRef and removeFromRef change the stored
 * configuration, and they write the file immediately.
 */
package com.briberia.icontrol.service;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ReferenceConfigurationManager {
    
    private static final Logger log=Logger.getLogger(ReferenceConfigurationManager.class);

    private String fileName;
    private int numberSlots;
    private Properties refConfigProp;
    private String[] refStatusList;
    
    /**
     * 
     * Create a representation of the frame's reference Configuration
     * 
     */
    public ReferenceConfigurationManager(String fileName, int numberSlots) {
    	// The configuration is kept in its own file named after the given base name plus ".ref".
    	this.fileName = fileName + ".ref";
        this.numberSlots = numberSlots;
        // Sized to numberSlots, so every command slot must be in 0..numberSlots-1 or the handlers
        // throw ArrayIndexOutOfBoundsException.
        this.refStatusList = new String[numberSlots];
        for (int i = 0; i < numberSlots; i ++) {
        	refStatusList[i] = "Empty";
        }
        //read the configuration from the file
        loadReferenceConfiguration();
    }
    
    public void init(Map map) {
    	//init the parameter
        initReferenceConfiguration(map);
    }
    
    /**
     * A missing or unreadable file leaves an empty Properties object, so every slot is treated as
     * not in the reference configuration and refConfigProp is never null afterwards.
     */
    private void loadReferenceConfiguration() {
    	refConfigProp = new Properties();
    	try {
			FileInputStream stream = new FileInputStream(fileName);
			refConfigProp.load(stream);
			stream.close();
		} catch (Exception ex) {
			if (log.isDebugEnabled()) log.debug("Reference Configuration file for " + fileName + " is not found");
		}
    }
    
    /**
     * Rewrites the whole file from memory; a failure is only logged, and the in-memory change
     * stays in effect.
     */
    private void saveRef() {
    	if (refConfigProp != null) {
			try {
		    	FileOutputStream outStream = new FileOutputStream(fileName);
		    	refConfigProp.store(outStream, "Reference Config");
		    	outStream.close();
			} catch (Exception ex) {
				log.error("Unable to write Reference Configuration file for " + fileName);
			}
    	}
    }

    /**
     * Before any card is announced, a configured slot shows "<card> MISSING", e.g. property
     * 2=CardX sets index 1 and REF_STATUS_KEYS[2] to "CardX MISSING".
     */
    private void initReferenceConfiguration(Map map) {
    	if (refConfigProp != null) {
	    	for (int i = 0; i < numberSlots; i ++) {
	    		String slot = String.valueOf(i + 1);
	        	String cardName = refConfigProp.getProperty(slot);
	        	if (cardName != null) {
	        		String str = cardName + " MISSING";
	        		refStatusList[i] = str;
	        		MTParameter xp = new MTParameter(str, 4, false, 1);
	        		xp.setKey(IC_StringKeys.REF_STATUS_KEYS[i+1]);
	        		map.put(xp.getKey(), xp);
	        	}
	        	else {
	        		// For an unconfigured slot, refStatusList holds "Empty" while the published
	        		// parameter reads "Not In Ref. Configuration".
	        		String str = "Empty";
	        		refStatusList[i] = str;
	        		MTParameter xp = new MTParameter("Not In Ref. Configuration", 4, false, 1);
	        		xp.setKey(IC_StringKeys.REF_STATUS_KEYS[i+1]);
	        		map.put(xp.getKey(), xp);
	        	}
	    	}
    	}
    }
    
    /**
     * A null command or an unknown notification type leaves both state and map untouched.
     */
    public void processCommand(ReferenceConfigCommand cmd, Map exMap) {
    	if (cmd != null) {
    		switch (cmd.notificationType) {
				case ReferenceConfigCommand.ANNOUNCE_NOTIFICATION:
					announce(cmd, exMap);
					break;
				case ReferenceConfigCommand.REMOVE_NOTIFICATION:
					remove(cmd, exMap);
					break;
				case ReferenceConfigCommand.ADD_TO_REF_NOTIFICATION:
					addToRef(cmd, exMap);
					break;
				case ReferenceConfigCommand.REMOVE_FROM_REF_NOTIFICATION:
					removeFromRef(cmd, exMap);
					break;
			}
    	}
    }
    
	/**
	 * Read-only query with a zero-based index: it returns "<card> Missing from slot" for a
	 * configured slot, or null otherwise.
	 */
	public String checkMissingCardInSlot(int idx) {
		String slot = String.valueOf(idx + 1);
    	String cardName = refConfigProp.getProperty(slot);
    	if (cardName != null) {
    		String temp = cardName;
    		temp += " Missing from slot";
    		return temp;
    	}
    	return null;
	}
	
    private void announce(ReferenceConfigCommand cmd, Map map) {
    	if (refConfigProp != null) {
	    	String slot = String.valueOf(cmd.slot + 1);
	    	
	    	String cardName = refConfigProp.getProperty(slot);
	    	if (cardName != null) {
	        	// Uses an exact, case-sensitive comparison, e.g. configured "CardX" and announced
	        	// "cardx" gives "Ref. Mismatch - Must be CardX".
	        	if (!cardName.equals(cmd.cardName))  {
	        		String str = "Ref. Mismatch -" + " Must be " + cardName;
	        		refStatusList[cmd.slot] = str ;
	        		MTParameter xp = new MTParameter(str, 4, false, 1);
	        		xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
	        		map.put(xp.getKey(), xp);
	        	}
	        	else {
	        		String str = "In Ref. Configuration";
	        		refStatusList[cmd.slot] = str;
	        		MTParameter xp = new MTParameter(str, 4, false, 1);
	        		xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
	        		map.put(xp.getKey(), xp);
	        	}
	    	}
	    	else {
	    		String str = "Not In Ref. Configuration";
	    		refStatusList[cmd.slot] = str;
	    		MTParameter xp = new MTParameter(str, 4, false, 1);
	    		// This branch builds the key directly as "refStatus" plus the one-based slot
	    		// number instead of reading it from IC_StringKeys.
	    		xp.setKey("refStatus" + slot);
	    		map.put(xp.getKey(), xp);
        	}
    	}
    }
    
    private void remove(ReferenceConfigCommand cmd, Map map) {
    	if (refConfigProp != null) {
    		String slot = String.valueOf(cmd.slot + 1);
        	
        	String cardName = refConfigProp.getProperty(slot);
        	// For a configured slot the removal is published; for an unconfigured slot only
        	// refStatusList changes and nothing is put in the map.
        	if (cardName != null) {
        		String str = cardName;
        		str += " Missing from slot";
        		refStatusList[cmd.slot] = str;
        		MTParameter xp = new MTParameter(str, 4, false, 1);
        		xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
        		map.put(xp.getKey(), xp);
        	}
        	else {
        		refStatusList[cmd.slot] = "Empty";
        	}
    	}   
    }
    
    private void addToRef(ReferenceConfigCommand cmd, Map map) {
    	if (refConfigProp != null) {
	    	String slot = String.valueOf(cmd.slot + 1);
	    	// Replaces any card name already stored for the slot, then saves before publishing the
	    	// new status.
	    	refConfigProp.setProperty(slot, cmd.cardName);
	    	saveRef();
	    	String str = "In Ref. Configuration";
	    	refStatusList[cmd.slot] = str;
	    	MTParameter xp = new MTParameter(str, 4, false, 1);
	    	xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
	    	map.put(xp.getKey(), xp);
    	}
    }
    
    private void removeFromRef(ReferenceConfigCommand cmd, Map map) {
    	if (refConfigProp != null) {
	    	String slot = String.valueOf(cmd.slot + 1);
	    	// Removing a slot that has no entry is harmless, but the file is still rewritten.
	    	refConfigProp.remove(slot);
	    	saveRef();
	    	String str = "Not In Ref. Configuration";
	    	refStatusList[cmd.slot] = str;
	    	MTParameter xp = new MTParameter(str, 4, false, 1);
	    	xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
	    	map.put(xp.getKey(), xp);
    	}
    }

	/**
	 * Returns the internal array itself, so changes made by a caller alter this manager's
	 * statuses.
	 */
	public String[] getAllRefStatuses() {
		return refStatusList;
	}
}
