/*
 * Router configuration import in two steps: a preview built from a Properties config that lists
 * importable level data, then the actual RouterManagerData built from chosen preview entries.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Properties;

public interface ConfigImportProxyInterface {
	public Collection<RouterImportPreviewData> getRouterImportPreview(Properties config) throws RemoteException;

	/**
	 * Takes the same config together with the preview entries selected for import.
	 */
	public RouterManagerData getImportOfRouterConfigData(Properties config,
	                                                     Collection<RouterImportPreviewData> importableLevels)
	throws RemoteException;
}
