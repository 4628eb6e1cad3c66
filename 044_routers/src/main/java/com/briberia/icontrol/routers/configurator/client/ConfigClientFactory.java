package com.briberia.icontrol.routers.configurator.client;

/**
 * Configuration client factory 
 */
public class ConfigClientFactory 
{
	private static ConfigClientFactory instance;

	/**
	 * Default constructor. 
	 */
	private ConfigClientFactory()
	{
		super();
	}
	
	/**
	 * Get instance of our singleton.
	 */
	public static ConfigClientFactory getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigClientFactory();
		}
		return instance;
	}

	
	/**
	 * The class named by com.briberia.ConfigClientClass, ConfigClientImpl by default, needs a
	 * public (String, String) constructor taking the manager name and the address. A class that is
	 * not a ConfigClient is rejected with an Exception.
	 */
	public ConfigClient createConfigClient(String routerManagerName,String ipAddress) throws Exception
	{
		String implName = System.getProperty("com.briberia.ConfigClientClass","com.briberia.icontrol.routers.configurator.client.ConfigClientImpl");
		
		// The implementation class is taken from a system property and created via reflection
		Class implClass = Class.forName(implName);
		Class[] constructorParamType = {String.class,String.class};
		Object[] constructorParam = {routerManagerName,ipAddress};
		Object impl = implClass.getConstructor(constructorParamType).newInstance(constructorParam);
		
		if (impl instanceof ConfigClient)
			return (ConfigClient)impl;
		
		throw new Exception(implName + " does not implement " + ConfigClient.class);
	}
}
