/*
 * Base for remotely exported services that keeps the host address and the Jini service ID. The ID
 * either comes from initServiceId, which loads it from the file named by the subclass, or arrives
 * through serviceIDNotify when lookup assigns one. In that case updateServiceId stores it and
 * writes it back to the same file for later runs.
 */
package com.briberia.icontrol.service.framework;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.lookup.ServiceIDListener;

import org.apache.log4j.Logger;

/**
 * Base class for all services
 */
public abstract class ServiceBase extends UnicastRemoteObject implements ServiceIDListener {

	private static final Logger log = Logger.getLogger(ServiceBase.class);
	
	private final String hostAddress;	// address of host running this service
	private ServiceID serviceId;
	
	/**
	 * The UnicastRemoteObject superclass constructor exports the object; a failure to resolve the
	 * local host is only logged and leaves hostAddress null instead of failing construction.
	 */
	public ServiceBase() throws RemoteException {
		String addr;
		
		try {
			addr = ServiceUtils.getLocalHost().getHostAddress();
		}
		catch(Exception x) {
			log.fatal("<init> - failed to get local host address", x);
			addr = null;
		}
		hostAddress = addr;
	}
	
	public String getHostAddress() {
		return hostAddress;
	}
	
	/**
	 * Null until initServiceId finds a saved ID or lookup supplies one.
	 */
	public ServiceID getServiceId() {
		return serviceId;
	}
	
	protected void setServiceId(ServiceID serviceId) {
		this.serviceId = serviceId;
	}

	public Entry[] getServiceAttributes() {
		return new Entry[0];	// default is no attributes
	}
	
	public abstract void shutdown();
	
	public void serviceIDNotify(ServiceID sid) {
		updateServiceId(sid);
	}

	protected void updateServiceId(ServiceID sid) {
		if (log.isInfoEnabled())
			log.info("updateServiceId - sid: " + sid);

		setServiceId(sid);
		
		// save service ID for future runs
		ServiceUtils.saveServiceId(sid, getServiceIdFileName());
	}
		
	protected void initServiceId() {
		ServiceID sid = ServiceUtils.loadServiceId(getServiceIdFileName());
		setServiceId(sid);
		// A null result means no saved ID was found, so serviceId stays null until serviceIDNotify
		// delivers one.
		if (sid == null)
			log.warn("initServiceId - will use new value from lookup");
		else
			log.info("initServiceId - using saved value: " + sid);
	}
	
    protected abstract String getServiceIdFileName();

}
