/*
 * Shows connection, error and text messages for one router, playing a sound for errors and
 * notices. Property names are matched against the name of the router from the last RouterClient
 * that was an event source.
 */
package com.briberia.icontrol.routers.common.gui;

import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.common.gui.StatusBar;
import com.briberia.icontrol.routers.common.client.RouterClient;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * This componet is a StatusBar that tracks routers.
 */
public class RouterStatusBar extends StatusBar {

	protected String m_routerName;

	public RouterStatusBar(Frame owner) {
		super(owner);
		// An empty prefix means that, until a RouterClient event arrives, only unprefixed property
		// names match.
		m_routerName = "";
		setOpaque(true);
	}

	public void processPropertyChangeEvent(java.beans.PropertyChangeEvent ev) {
		if (ev.getSource() instanceof RouterClient)
			m_routerName = ((RouterClient) ev.getSource()).getRouterName();
		// The prefix is updated before matching, so an event from a new RouterClient is matched
		// against that client's own name.
		if (ev.getPropertyName().equals(m_routerName + "ROUTER_CLIENT_INIT_EVENT")) {
			setMessage("Connected to the router: " + m_routerName);
		} else if (ev.getPropertyName().equals(m_routerName + "ROUTER_CLIENT_ERROR_MESSAGE")) {
			setErrorMessage((String) ev.getNewValue());
			MirandaSoundFactory.play("ErrorSound");
		} else if (ev.getPropertyName().equals(m_routerName + "ROUTER_CLIENT_TEXT_MESSAGE")) {
			setMessage((String) ev.getNewValue());
			MirandaSoundFactory.play("NotifySound");
		}
	}


	protected void printLater(final String msg) {
		// Posts the message through the Swing event thread, so it can be called from any thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setMessage(msg);
			}
		});
	}
}
