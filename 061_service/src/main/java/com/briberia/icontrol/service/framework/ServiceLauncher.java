package com.briberia.icontrol.service.framework;

import com.briberia.icontrol.service.ServiceResource2;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Launches a service. The service can be a device controller, a tape library, etc. The
 * meaning of a service is relative to the concrete service launcher implementation.
 * Services in general should be controlled - i.e. at most one instance of a service should be
 * executed per physical device. 
 */
public interface  ServiceLauncher {

	/**
	 * Create and run the service
	 */
	void launch();
	
	/**
	 * Provide a reference to the service this launcher is managing 
	 */
	ServiceBase getService();
	
	/**
	 * If the service is a Jini style service, then this method should return
	 * a Jini service proxy. If the service is not a Jini style service, then 
	 * simply return the service as done in {@link #getService()}
	 */
	Object getProxy();
	
	/**
	 * The friendly name used for this service. This is calculated from the name of the service
	 * and the host name - for example "IIDE controller - myhost"
	 */
	String getFriendlyName();
	
	/**
	 * A ServiceInfo instance for convenient removal by the service manager
	 */
	ServiceInfo getServiceInfo();
	
	/**
	 * Privilege resource tied to this service. ServiceLauncherBase builds it once from getName()
	 * in its constructor and returns the same instance on every call.
	 */
	ServiceResource2 getPrivilegeResource();
	
	/**
	 * Any extra attributes that should be added to a Jini service lookup discovery service
	 */
	Entry[] getCustomAttributes();

}
