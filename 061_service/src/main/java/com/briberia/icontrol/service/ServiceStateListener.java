package com.briberia.icontrol.service;

import java.util.EventListener;

/**
 * Notified with a service's new state, passed as an object array.
 */
public interface ServiceStateListener extends EventListener {

	/**
	 * Called when the state of a service changes.
	 * 
	 * @param state	the new state information
	 */
	public void serviceStateChanged(Object[] state);

}
