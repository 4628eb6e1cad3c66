package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JToggleButton;

import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.log4j.Logger;

/**
 * Test plugin.
 */
class TestPluginUIFactory implements JFrameFactory {
	private static final long serialVersionUID = -4043038264447477202L;

	private final static Logger log = Logger.getLogger(TestPluginUIFactory.class);

	PluginHandle handle = null;

	/**
	 * Creates the factory for the given plugin handle.
	 */
	TestPluginUIFactory(PluginHandle h) {
		handle = h;
	}

	/**
	 * Builds a frame with a toggle button that sends its state as the plugin configuration.
	 *
	 * @param arg0 Object
	 * @return JFrame
	 */
	public JFrame getJFrame(Object arg0) {
		// arg0 must be a PluginUIRoleObject backed by a GSMServer.
		PluginUIRoleObject roleObject = (PluginUIRoleObject) arg0;
		final GSMServer gsm = (GSMServer) roleObject.serviceItem.service;
		final JFrame frame = new JFrame();
		final JToggleButton toggle = new JToggleButton("Active", true);
		// Each click sends the toggle's new state as the whole configuration. The initial true is
		// not sent until a click. Failures are only logged, so the button can disagree with the
		// server.
		toggle.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				try {
					gsm.setPluginConfiguration(handle, null, toggle.isSelected());
				} catch (RemoteException e) {
					log.error("getJFrame.<anonymous ActionListener>", e);
				}
			}

		});
		frame.getContentPane().add(toggle);
		return frame;
	}
}
