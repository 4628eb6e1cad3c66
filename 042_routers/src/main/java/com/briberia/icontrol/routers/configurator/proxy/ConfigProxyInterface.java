/*
 * Basic data access for the router manager proxy: read the cached data, send new data, and
 * register an init callback.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.rmi.RemoteException;

public interface ConfigProxyInterface {

	public RouterManagerData getRouterManagerData();
	
	public void setRouterManagerData(RouterManagerData data) throws RemoteException;
	
	public void setInitHandler(InitHandler handler);
	
}
