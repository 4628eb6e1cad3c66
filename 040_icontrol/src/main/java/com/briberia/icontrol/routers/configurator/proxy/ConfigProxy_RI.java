package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.generalAVInterfaces.ProxyAccessor;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.service.MirandaService_RI;

import java.rmi.RemoteException;

/**
 * Remote backend that the proxy forwards to. Its calls may throw RemoteException, which the proxy
 * passes on to its caller.
 */
public interface ConfigProxy_RI extends MirandaService_RI, ProxyAccessor {

	/**
	 * Sets the data that is represented by the remote service
	 * @param data - the data to be sent to the service
	 */
	public void setRouterManagerData(RouterManagerData data) throws RemoteException;
	
	
}
