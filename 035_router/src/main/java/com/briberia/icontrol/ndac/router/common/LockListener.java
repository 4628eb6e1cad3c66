package com.briberia.icontrol.ndac.router.common;

import java.util.EventListener;

/**
 * fired for lock changes on any of the routers we are interested in.
 */
public interface LockListener extends EventListener {

	/**
	 * Lock changed event.
	 * 
	 * @param routerID
	 *            router ID of router that had lock state changed
	 * @param level
	 *            level that was changed
	 * @param destination
	 *            output that the lock state was changed on
	 * @param lockType
	 *            type of the lock change
	 */
	public void lockChanged(int routerID, int level, int destination,
			int lockType);

}
