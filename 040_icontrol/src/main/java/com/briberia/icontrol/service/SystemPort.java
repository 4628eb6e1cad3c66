package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * Jini entry describing a connection from a local port to a port on remote equipment. The fields
 * are public because entry matching works on public object fields.
 */
public class SystemPort extends AbstractEntry implements Cloneable
{
    private static final long serialVersionUID = 350L;
// First field matching the LocalPort ID on which the connection is done
public String localPortID;
public String localLevelID;
// Second the remote port ID.
public String remotePortID;
// Third the level on which the connection is done
public String remoteLevelID;
// Fourth the system equipement ID to which connected
public String remoteEquipmentID;


/**
 * Public no-argument constructor.
 */
public SystemPort() {
}

/**
 * Protected constructor.
 */
protected SystemPort(String lvlportID) {
	localPortID    = lvlportID;
}

/**
 * Constructor for a REMOTE port
 */
protected SystemPort(String rEquip, String rLvl, String rPort) {
	remoteEquipmentID = rEquip;
	remotePortID   = rPort;
	remoteLevelID  = rLvl;
}

public String toString() {
	return "[:"
        + (localLevelID == null?"":localLevelID) 
        + ":"
		+ localPortID  
        + "] -> [" 

        + (remoteEquipmentID == null?"":remoteEquipmentID)
        + ":"
        + (remoteLevelID == null?"":remoteLevelID)
		+ ":" 
        + (remotePortID == null?"":remotePortID)
        + "]";
}

// If Level is not null, ID is given as being level_portID	
public String getLocalID() {
	// Without a level the bare port ID is returned; otherwise it is level_portID, for example
	// L1_P3.
	if (localLevelID == null){
		return localPortID;}
	else{
		return localLevelID + "_" + localPortID;}
}

public SystemPort clonePort() {
	try{
        // Shallow copy, so the String fields are shared; strings are immutable.
        return (SystemPort)super.clone();
    } catch (CloneNotSupportedException xcpt){}
    // Reached only if clone is refused, which implementing Cloneable rules out here.
    return null;
}
}
