package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Service ServiceResource class wrapping resource identifier for a resource
 * in UAM.
 */
public class ServiceResource extends AbstractEntry
implements ServiceControlled {
    private static final long serialVersionUID = 0L;
    
    /**
     * @serial
     */
    public String resType;
    
    public String getResName() {
        return resName;
    }

    public String getResType() {
        return resType;
    }
    
    public String getSubdomain() {
        return subdomain;
    }
    
    /**
     * Qualified naming to uniquely identify a concrete device
     * @serial
     */
    public String resName;
    
    /**
     * identifier for the domain which parents the resource
     * @serial
     */
    public String subdomain;
    
    public ServiceResource() {}
    
    public ServiceResource(String resType, String resName, String subdomain) {
        this.resType = resType;
        this.resName = resName;
        this.subdomain = subdomain;
    }
    
    public String toString() {
        return resType + "," + resName + "," + subdomain;
    }
}
