/*
 * Jini lookup entry naming a resource by type, name and subdomain; as a ServiceControlled entry it
 * is meant to be set by the service itself. The public fields and public no-argument constructor
 * follow the Jini entry convention, and toString joins the three fields with commas.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

public class ServiceResource extends AbstractEntry implements ServiceControlled {
	
	private static final long serialVersionUID = 0L;
	
	public String resType;
	public String resName;
	public String subdomain;
	
	public String getResName() {
		return resName;
	}
	
	public String getResType() {
		return resType;
	}
	
	public String getSubdomain() {
		return subdomain;
	}
	
	
	public ServiceResource() {
	}
	
	public ServiceResource(String resType, String resName, String subdomain) {
		this.resType = resType;
		this.resName = resName;
		this.subdomain = subdomain;
	}
	
	public String toString() {
		return (resType + "," + resName + "," + subdomain);
	}
	
}
