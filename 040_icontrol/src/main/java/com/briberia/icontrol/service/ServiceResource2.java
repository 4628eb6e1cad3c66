/*
 * Besides serving as a Jini entry, it implements ResourceIdentifier, so equals compares type,
 * domain path and ID against any identifier through its getters, and hashCode combines the same
 * fields.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.directory.ResourceIdentifier;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Construct an entry used as a Jini attribute.
 *
 */
public class ServiceResource2 extends AbstractEntry implements ServiceControlled, ResourceIdentifier {
	
	private static final long serialVersionUID = 0L;
	
	// Attribute name
	public String resourceType;
	// Attribute value
	public String resourceID;
	
	public String domainPath;
	
	public String getID() {
		return resourceID;
	}
	
	public String getType() {
		return resourceType;
	}
	
	public String getDomainPath() {
		return domainPath;
	}
	
	
	public ServiceResource2() {
	}
	
	public ServiceResource2(String resourceType, String resourceID, String domainPath) {
		this.resourceType = resourceType;
		this.resourceID = resourceID;
		this.domainPath = domainPath;
	}
	
	public String toString() {
		return (resourceType +"," + resourceID +","  + domainPath );
	}
	
	/**
	 * XORs the hashes of the non-null type and domain path with the ID's hash; resourceID must be
	 * non-null or getID().hashCode() throws.
	 */
	public int hashCode() {
		int ret=0;
		
		if(resourceType != null)
			ret = resourceType.hashCode();
		
		if(domainPath != null)
			ret ^= domainPath.hashCode();
		
		ret ^= getID().hashCode();
		return ret;
	}
	
	/**
	 * A null resourceType makes the result false whatever the other fields are; a null domainPath
	 * skips the path check. Example: two identifiers with type "A", any paths where this one's is
	 * null, and ID "7" are equal.
	 */
	public boolean equals(Object obj) {
		
		if(obj == null) 
			return false;
		
		if(!(obj instanceof ResourceIdentifier)) 
		 	return false;
		
		ResourceIdentifier res = (ResourceIdentifier) obj;
		boolean ret=false;
		
		if(resourceType != null )
			ret = resourceType.equals(res.getType());
		
		if(domainPath != null)
			ret &= domainPath.equals(res.getDomainPath());
			
		return ret && getID().equals(res.getID());
	}
}
