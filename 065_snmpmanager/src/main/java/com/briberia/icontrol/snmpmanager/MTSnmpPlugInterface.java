package com.briberia.icontrol.snmpmanager;

/**
     * Interface for managing the translation of incoming
     * traps. Also used for translating a collection of
     * variable bindings based on an OID and an IP. 
     */


public interface MTSnmpPlugInterface {
    /**
     * Called on the listener thread with an MTSnmpData while the plugin list is locked, so later
     * traps wait until it returns.
     */
    public void translate(Object obj);
}
