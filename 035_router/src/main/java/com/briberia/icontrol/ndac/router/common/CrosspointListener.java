package com.briberia.icontrol.ndac.router.common;

import java.util.EventListener;

/**
 * Fired when a crosspoint is changed on any of the routers/levels that we are
 * connected to.
 * 
 */
public interface CrosspointListener extends EventListener {

	/**
	 * Crosspoint changed event.
	 * 
	 * @param routerID
	 *            router ID of router that had crosspoint changed
	 * @param level
	 *            level that was changed
	 * @param destination
	 *            output that was changed
	 * @param source
	 *            new source for the output
	 */
	public void crosspointChanged(int routerID, int level, int destination,
			int source);

}
