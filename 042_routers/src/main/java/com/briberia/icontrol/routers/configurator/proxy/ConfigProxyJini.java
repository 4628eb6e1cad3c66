package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.service.MirandaProxy_I;

/**
 * This is the full proxy contract. It combines data access, the init callback, import and the base
 * proxy methods, and adds the update callback.
 */
public interface ConfigProxyJini extends ConfigImportProxyInterface, ConfigProxyInterface, MirandaProxy_I  {

	/**
	 * Set the init handler. An handler gets a call once the router manager have received the data (for example the levels, the ne etc...)
	 * At the call of this method, if the data have already been received, the call back will be called.
	 * @param handler the handler, or null if to remove the handler
	 */
	public void setInitHandler(InitHandler handler);
	
	/**
	 * Set the update handler. An update handler gets a call when the router manager have send an update of the data.
	 * @param handler the handler, or null if to remove the handler
	 */
	public void setUpdateHandler(UpdateHandler handler);
	
}
