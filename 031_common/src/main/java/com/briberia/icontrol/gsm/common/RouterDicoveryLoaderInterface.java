package com.briberia.icontrol.gsm.common;

/**
 * Interface allowing an external application to provide a way to get 
 * an instance of RouterDicoveryInterface implementation
 * 
 */
public interface RouterDicoveryLoaderInterface
{

	/**
	 * Returns an instance of RouterDicoveryInterface implementation
	 * 
	 * @return Router implementation
	 */
	public RouterDiscoveryInterface getRouterDiscovery();

}
