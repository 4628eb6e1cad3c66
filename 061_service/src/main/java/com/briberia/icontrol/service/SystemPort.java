/*
 * Describes one port link: an optional local level and local port on one side, and a remote
 * equipment, level and port on the other. All five fields are public strings, so any of them can
 * be null. toString and getLocalID turn the fields into text, and clonePort gives a separate copy
 * of the entry.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

public class SystemPort extends AbstractEntry implements Cloneable {
    
    private static final long serialVersionUID = 350L;
    public String localPortID;
    public String localLevelID;
    public String remoteEquipmentID;
    public String remoteLevelID;
    public String remotePortID;

    public SystemPort() {
    }
    
    protected SystemPort(String localPortID) {
        this.localPortID = localPortID;
    }

    /**
     * This constructor sets only the remote side, so localPortID stays null.
     */
    protected SystemPort(String equipment, String level, String port) {
        remoteEquipmentID = equipment;
        remotePortID = port;
        remoteLevelID = level;
    }

    /**
     * Null parts print as empty text, except localPortID. For example, with only localPortID "3"
     * set the result is "[::3] -> [::]".
     */
    public String toString() {
        return "[:"+(localLevelID==null ? "" : localLevelID )+":"+localPortID+"]"
            +" -> "
            +"["
            +(remoteEquipmentID==null ? "" : remoteEquipmentID)+":"
            +(remoteLevelID==null ? "" : remoteLevelID)+":"
            +(remotePortID==null ? "" : remotePortID)
            +"]";
    }

    /**
     * With level "A" and port "3" the result is "A_3"; without a level it is just "3".
     */
    public String getLocalID() {
        if (localLevelID == null) {
            return localPortID;
        }
        return localLevelID+"_"+localPortID;
    }
    
    /**
     * Uses Object.clone through Cloneable to copy the fields one by one; returns null if cloning
     * is refused.
     */
    public SystemPort clonePort() {
        try {
            return (SystemPort) this.clone();
        } catch (CloneNotSupportedException xcpt) {
            return null;
        }
    }
    
}
