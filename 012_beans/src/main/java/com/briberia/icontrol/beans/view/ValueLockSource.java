package com.briberia.icontrol.beans.view;

/**
 * Interface for a view parameter <em> event source </em>. 
 * A <code>ControllerObject</code> must implement this interface in order to be able 
 * to pass to the sources considered by the constructor as those to "lock" when their
 * view parameter associated with the controller object is "entering in transition"
 * in response to an incoming event (for example, the <code>moveSlider</code> which 
 * has been disabled and continue to be in the state of <em>active moving</em> till 
 * the thread which handles incoming events will not set the slider setReady to
 * <code>true</code>). 
 *
 * 
 *
 */
public interface ValueLockSource {
	
	/**
	 * Force the view parameter source to notify the MTMotions event manager when is in
	 * transition state (for example moving from a position X to the final Y), so that 
	 * in the meantine the MTEventManager can set all sources in relation with with 
	 * value X and the destinations to a disable state. This method is called after
	 * an event source has generated a new event request to the server, but before
	 * receiving any response from the server itself. In this case it needs also to
	 * disable its own interface portion related with the view paramter. Enabling
	 * again interface is instead implemented by the setLockEnabled method.
	 * This method is meaningful for a <em> event source </em> only. 
	 */
	public void setValueInTransition(int value);
	
	
	/**
	 * Force the view parameter source to notify the MTMotions event manager when is no more in
	 * transition state: this happens when a response is got by the controller object
	 * source: in this case the MTMotions event monitor, managing the list of 
	 * controller objects connected with this source, sets it to enabled or disabled
	 * depending on the state of all other sources as well. Destinations are also enabled,
	 * because they all are enabled if and only if all sources are enabled (this condition
	 * is realized by the MTMotions event manager: the destination view itself will be
	 * passed an event signalling that it has been enabled. 
	 * This method is meaningful for a <em> event source </em> only. 
	 */
	public void setLockEnabled(boolean enabled);

}
