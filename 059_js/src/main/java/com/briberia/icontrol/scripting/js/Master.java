package com.briberia.icontrol.scripting.js;

/**
 * Defines the methods which must be implemented by any object that
 * acts as the "master".
 *                         
 */
public interface Master {
    /** Adds a new slave to this master */
    public void addSlave(Object slave);
    
    /** Removes a slave from the master */
    public void removeSlave(Object slave);

}
