package com.briberia.icontrol.gsm.common;

/**
 * 
 * Factory class to get instance of RouterDiscoveryInterface implementation
 * 
 */
public class RouterDiscoveryFactoryIcontrol
{

	private static RouterDiscoveryFactoryIcontrol routerDiscoveryFactoryIcontrol = null;

	/**
	 * Static, so every factory instance, subclasses included, hands out the same RouterDiscovery.
	 */
	private static RouterDiscovery routerDiscovery = null;

	/**
	 * Protected so subclasses can be created. Other callers go through getInstance.
	 */
	protected RouterDiscoveryFactoryIcontrol()
	{

	}

	/**
	 * Returns an instance of RouterDicoveryFactory
	 * 
	 * @return RouterDicoveryFactory
	 */
	public static RouterDiscoveryFactoryIcontrol getInstance()
	{
		// Created on first call and reused afterwards.
		if (routerDiscoveryFactoryIcontrol == null)
			routerDiscoveryFactoryIcontrol = new RouterDiscoveryFactoryIcontrol();
		return routerDiscoveryFactoryIcontrol;
	}

	/**
	 * Returns a RouterDicovery object
	 * 
	 * @return RouterDiscovery object
	 */
	public RouterDiscoveryInterface getRouterDiscovery()
	{
		if (routerDiscovery == null)
		{
			routerDiscovery = new RouterDiscovery();
		}

		return routerDiscovery;
	}

}
