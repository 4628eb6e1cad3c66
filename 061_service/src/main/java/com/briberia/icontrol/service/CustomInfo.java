/*
 * Jini lookup entry that wraps one public string. Entries need the public no-arg constructor and
 * public fields for matching, and toString returns the string itself, which may be null.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Lookup attribute entry holding a custom info string.
 */
public class CustomInfo extends AbstractEntry implements ServiceControlled {
    
    private static final long serialVersionUID = 330L;
    
    public String info;
    
    public CustomInfo() {
        this(null);
    }
    
    public CustomInfo(String info) {
        this.info = info;
    }
    
    public String toString() {
        return info;
    }
}
