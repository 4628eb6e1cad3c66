package com.briberia.icontrol.service.framework;

/**
 * Starts up a service.
 */
public interface ServiceStarter {
	/**
	 * Starts the service; JiniServiceWrapper leaves this to its subclasses.
	 */
	public void startup();

}
