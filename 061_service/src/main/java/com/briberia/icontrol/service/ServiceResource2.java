/*
 * Jini lookup entry that also serves as a ResourceIdentifier, naming a resource by type, ID and
 * domain path, with equality over those three values.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.directory.ResourceIdentifier;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Service ServiceResource class wrapping resource identifier for a resource
 * in UAM.
 */
public class ServiceResource2 extends AbstractEntry
implements ServiceControlled, ResourceIdentifier {
    private static final long serialVersionUID = 0L;
    
    /**
     * @serial
     */
    public String resourceType;
	
    public String getID() {
        return resourceID;
    }

    public String getType() {
        return resourceType;
    }
    
    public String getDomainPath() {
        return domainPath;
    }
    
    /**
     * Qualified naming to uniquely identify a concrete device
     * @serial
     */
    public String resourceID;
    
    /**
     * identifier for the domain which parents the resource
     * @serial
     */
    public String domainPath;
    
    /**
     * Jini entries need a public no-argument constructor, and lookup templates match on the public
     * fields.
     */
    public ServiceResource2() {}
    
    public ServiceResource2(String resourceType, String resourceID, String domainPath) {
        this.resourceType = resourceType;
        this.resourceID = resourceID;
        this.domainPath = domainPath;
    }
    
    public String toString() {
        return resourceType + "," + resourceID + "," + domainPath;
    }
    
    /**
     * XORs the hashes of the non-null type and domain path with the ID's hash; resourceID must be
     * non-null or this throws.
     */
    public int hashCode() {
    	int ret = 0;
    	if (resourceType != null)
    		ret = resourceType.hashCode();
    	if (domainPath != null)
    		ret ^= domainPath.hashCode();
    	ret ^= getID().hashCode();
    	return ret;
    }
    
    /**
     * Compares against any ResourceIdentifier. A match needs a non-null resourceType equal to the
     * other's type and equal IDs; domain paths are compared only when this one's is non-null.
     */
    public boolean equals(Object obj) {
    	if (obj == null)
    		return false;
    	
        if (obj instanceof ResourceIdentifier == false)
            return false;
        
        ResourceIdentifier res = (ResourceIdentifier) obj;
        
    	boolean ret = false;
        if (resourceType != null)
    		ret = resourceType.equals(res.getType());
    	if (domainPath != null)
    		ret &= domainPath.equals(res.getDomainPath());
    	return ret && getID().equals(res.getID());
    }

}
