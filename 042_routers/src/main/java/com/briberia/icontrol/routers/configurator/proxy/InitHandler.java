package com.briberia.icontrol.routers.configurator.proxy;

/**
 * This callback runs when router manager data first arrives. It may run on a separate delay
 * thread.
 */
public interface InitHandler {

	/**
	 * the call back of the initHandler
	 */
	public abstract void handleInit();

}
