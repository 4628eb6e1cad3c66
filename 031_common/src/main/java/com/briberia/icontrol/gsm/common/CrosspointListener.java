package com.briberia.icontrol.gsm.common;

import java.util.EventListener;

/**
 * <p>A listener for crosspoint changes for a router device.</p>
 * 
 */
public interface CrosspointListener extends EventListener {
	
	/**
	 * <p>Informs the listener about a changed crosspoint.</p>
	 * 
	 * @param router the device whose crosspoint has been changed
	 * @param dest the index of the crosspoint's destination
	 * @param src the index of the crosspoint's source
	 * @param level the index of the level for the crosspoint
	 * @param aliasId the alias id of the alias that was changed
	 */
	void changeCrosspoint( RouterInterface router, int dest, int src, int level, int aliasId, long amount );
}
