package com.briberia.icontrol.service.framework;

import java.io.Serializable;
import java.rmi.Remote;

/**
 * Interacts with the Jini Service created by a service launcher, typically
 * returned by a service manager running on the home location currently hosting 
 * this Jini service.
 */
public interface JiniServiceProxy<T extends Remote> extends Remote, Serializable {

	/**
	 * Returns the remote service this proxy stands for, typed by T.
	 */
	T getService();
	
}
