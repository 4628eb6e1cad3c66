package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.service.MirandaProxy_I;

/**
 * Adds the init handler callback to the configuration and Miranda proxy contracts.
 */
public interface ConfigProxyJini extends ConfigProxyInterface,
		MirandaProxy_I {

	/**
	 * Sets the init handler
	 * @param handler - the handler to be notified when data is available
	 */
	public void setInitHandler(InitHandler handler);

}
