package com.briberia.icontrol.routers.configurator.client;

import com.briberia.icontrol.routers.configurator.proxy.ConfigProxyInterface;

import java.beans.PropertyChangeSupport;

public interface ConfigClient
{
	/**
	 * Clients fire these names with the router manager name prepended. INIT_EVENT with a null new
	 * value means the service was lost.
	 */
	public static final String INIT_EVENT = "ROUTER_MANAGER_INIT_EVENT";
	public static final String UPDATE_EVENT = "ROUTER_MANAGER_UPDATE_EVENT";
	public static final String TEXT_MESSAGE = "ROUTER_MANAGER_TEXT_MESSAGE";
	
	public PropertyChangeSupport getPropertyHandler();
	/**
	 * Get the router manager name. 
	 */
	public String getRouterManagerName();

  public void init();
	/**
	 * Stops the interactions with the router manager; to be called when disposing.
	 */
	public void stop();

	/**
	 * Get the router configuration manager proxy.
	 */
	public ConfigProxyInterface getConfigManager();


}
