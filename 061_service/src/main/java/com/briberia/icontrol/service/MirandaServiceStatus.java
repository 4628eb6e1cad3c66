package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Lookup entry carrying the global status of a Miranda service.
 */
public class MirandaServiceStatus extends AbstractEntry implements ServiceControlled{
    
    private static final long serialVersionUID = 1L;

    /**
     * Public no-argument constructor that Jini entries need; a null Status matches any value in
     * templates.
     */
    public MirandaServiceStatus() {
    }
            
    public MirandaServiceStatus(String id){
        Status = id;
    }
    
    public String  Status;    // Service status 
     
}
