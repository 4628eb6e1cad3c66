/*
 * Remote backend contract that the configuration proxy forwards to: sending router manager data
 * and the two import steps, on top of the generic service and proxy-accessor contracts.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.generalAVInterfaces.ProxyAccessor;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.service.MirandaService_RI;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Properties;

public interface ConfigProxy_RI extends MirandaService_RI, ProxyAccessor {
	/**
	 * ConfigProxy does not cache what is sent here; its copy changes through later notifications.
	 */
	public void setRouterManagerData(RouterManagerData data) throws RemoteException;
	
	public Collection<RouterImportPreviewData> getRouterImportPreview(Properties config) throws RemoteException;
	public RouterManagerData getImportOfRouterConfigData(Properties config,
	                                                     Collection<RouterImportPreviewData> importableLevels)
    throws RemoteException;
}
