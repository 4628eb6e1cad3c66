package com.briberia.communicator;

/**
 * Interface of a communication service program that this MTCommService
 * can communicate with.  
 *
 */
public interface MTControl_I {
	
	public void standby();
	public void online();
	public void updateRuntimeParams();
	/**
	 * Checked right after online(). false means the start failed.
	 */
	public boolean isReady();
}
