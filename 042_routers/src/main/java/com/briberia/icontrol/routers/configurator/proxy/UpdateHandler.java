package com.briberia.icontrol.routers.configurator.proxy;

/**
 * This callback runs for data updates. It also runs once on registration if data is already
 * present.
 */
public interface UpdateHandler {

	/**
	 * Called when the router manager has sent an update of the data.
	 */
	public void handleUpdate();
}
