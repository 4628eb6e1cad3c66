/*
 * A toggle button that, when toggled, writes an integer (1 unless setActionValue changes it) to
 * the bound service's proxy value. Its lit state normally follows the inherited service-state
 * listener. In local-delay mode that listener is removed, and each toggle instead lights the
 * button for 1500 ms through a short-lived thread. useLocalDelay switches modes and rebinds the
 * service to restore listening.
 */
package com.briberia.icontrol.beans.view;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 * An extension of the ToggleButton that sends an action when toggled
 *
 * @see com.briberia.icontrol.beans.view.ToggleButton
 */
public class ActionButton extends ToggleButton {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6267977578735234325L;

	private static final Logger log = Logger.getLogger(ActionButton.class);
	
	private Thread buttonDelayThread;
	// Amount of time the button will light when useLocalActionDelay is set
	private long FEEDBACK_DELAY = 1500;	
	private Integer ACTION_VALUE = new Integer(1);
	private boolean useLocalActionDelay = false;

	public ActionButton() {
		super();
		log.debug("<init> - Setting Action custom color");
		// Set after super() so these colours replace the inherited ones before the background is
		// painted with the unselected colour.
		COLOR_NOT_SELECTED = new Color(0,150,100); 
		COLOR_SELECTED_GRAD_1 = new Color(0,200,175);
		COLOR_SELECTED_GRAD_2 = new Color(0,175,125);
		log.debug("<init> - Setting Action background color");
		setBackground(COLOR_NOT_SELECTED);
	}
	
	public void setActionValue(int value) {
		synchronized (ACTION_VALUE)	{
			ACTION_VALUE = new Integer(value);
		} 
	}
	
	public void useLocalDelay(boolean flag) throws RemoteException, InterruptedException {
		final boolean DEBUG = log.isDebugEnabled();
		if (DEBUG) {
			log.debug("useLocalDelay - flag = "  + flag);
		}
		// Asking for the current mode again does nothing, so there is no needless unbind and
		// rebind.
		if (flag == this.useLocalActionDelay) {
			return;
		} else if (flag) {				
			log.debug("useLocalDelay - Removing serviceStateListener");
			super.removeServiceStateListener();
			this.setUISelected(false);
		} else {
			// Unbinding, then binding again with the stored service item and parameter, restores
			// the state listener. If either is null, the button stays unbound.
			this.unbind();
			if (serviceItem != null && parameterID != null) {
				log.debug("useLocalDelay - Rebinding the service");
				bindTo(serviceItem, parameterID);
			} else {
				log.warn("useLocalDelay - Could not rebind the service, the serviceItem or parameterID are null");
			}
		}
		if (DEBUG) {
			log.debug("useLocalActionDelay - Setting useLocalActionDelay to " + flag);
		}
		this.useLocalActionDelay = flag;
	}
	
	public void toggle() {
		log.debug("toggle - BEGIN");
		if (useLocalActionDelay && isEnabled()) {
			log.debug("toggle - Using the local delay instead of serviceStateListener");
			setUISelected(true);
			// A click during a running delay interrupts the old thread, which then returns without
			// clearing. The new thread's 1500 ms count decides when the light goes off.
			if (buttonDelayThread != null && buttonDelayThread.isAlive()) {
				buttonDelayThread.interrupt();
			}
			buttonDelayThread = new Thread(
				new Runnable() {
					public void run() {
						try {
							Thread.sleep(FEEDBACK_DELAY);
							ActionButton.this.setUISelected(false);
						} catch (InterruptedException ie) {
							// DO nothing
						}
					}
				}
			);
			buttonDelayThread.start();
		}
		try { 
			// The value is sent on every toggle, even when disabled or in local mode. Failures are
			// only logged.
			Worker.post(
				new Task() {				
					public Object run() {
						synchronized (ACTION_VALUE)	{
							log.debug("toggle.Task.run - Setting proxy value");
							setProxyValue(ACTION_VALUE);
						} 
						return null;
					}
				}
			);
		} catch (Exception e) {
			log.error("toggle - Unable to set proxy value", e);
		}
		log.debug("toggle - END");
	}

}
