/*
 * Builds the dialog that edits a network-reachability plug-in's settings on a remote GSM server:
 * the host list text, the alarm path, the polling period and the timeout. Each public getJDialog
 * overload only creates a JDialog with the requested owner and modality and hands it to the
 * private builder, which reads the current Config from the server, fills the fields and wires the
 * buttons. Times are held in milliseconds in Config but shown and typed as whole seconds. OK
 * checks the two numbers, then clicks Apply, which writes the fields back into the same Config and
 * sends it to the server, then clicks Cancel, which disposes the window.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class NetworkReachabilityPluginUIFactory implements JDialogFactory {

	private static final long serialVersionUID = 310L;
	public static final Logger log = Logger.getLogger(NetworkReachabilityPluginUIFactory.class);
	public static final String TITLE = "Network hosts reachability configuration";
	
	/**
	 * Identifies the plug-in on the server for both the read and the write call; it is set by the
	 * constructor.
	 */
	PluginHandle pluginHandle = null;
	
	/**
	 * Serializable settings exchanged with the server; pollingTime and timeout are in
	 * milliseconds, defaulting to 30 s and 3 s, and path is the alarm path as separate levels.
	 */
	public static class Config implements Serializable {
		private static final long serialVersionUID = 310L;
		public String data;
		public String[] path = { "Health monitoring", "Network reachability" };
		public int pollingTime = 30*1000;
		public int timeout = 3*1000;
	}
	
	NetworkReachabilityPluginUIFactory(PluginHandle pluginHandle) {
		this.pluginHandle = pluginHandle;
	}

	public JDialog getJDialog(Object roleObject) {
		return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, Dialog owner) {
		return getJDialog(roleObject, new JDialog((Dialog)owner, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, Frame owner) {
		return getJDialog(roleObject, new JDialog((Frame)owner, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog((Dialog)owner, TITLE, modal));
	}

	public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog((Frame)owner, TITLE, modal));
	}

	/**
	 * Shared builder for all overloads; it must run on the event dispatch thread because it builds
	 * Swing components and relies on Worker.post, which keeps dispatching events while the remote
	 * call runs on another thread.
	 */
	private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
		assert(EventQueue.isDispatchThread());
		PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
		// retrieving the GSM server stub
		final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;
		// get the configuration of the plugin, falling back to a default one on error
		Config tempConfig;
		try {
			// Worker.post runs the remote read off the event thread and rethrows its failure here,
			// so any error falls back to a default Config instead of leaving the dialog unbuilt.
			tempConfig = (Config) Worker.post(new Task() {
				public Object run() throws RemoteException {
					return gsm.getPluginConfiguration(pluginHandle, null);
				}
			});
		} catch (Exception xcpt) {
			log.error("getJDialog", xcpt);
			tempConfig = new Config();
		}
		// A null reply also gets defaults, so config is non-null from here on, and it is the
		// object that Apply later changes and sends.
		final Config config = tempConfig != null ? tempConfig : new Config();
		
		Container contentPane = dialogWindow.getContentPane();
		contentPane.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// The server may still return null; in that case the default configuration is shown.
		final JTextArea data = new JTextArea(config != null ? config.data : "", 15, 50);
		// Milliseconds are shown as whole seconds by integer division, e.g. 3000 becomes "3" and
		// 2500 would become "2".
		final JTextField pathField = new JTextField(config != null ? AlarmImpl.pathToString(config.path) : ""),
						periodField = new JTextField(config != null ? String.valueOf(config.pollingTime/1000) : ""),
						timeoutField = new JTextField(config != null ? String.valueOf(config.timeout/1000) : "");
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 1;
		contentPane.add(new JLabel("Path:"), gbc);
		// REMAINDER ends the grid row, so each label/field pair or label/field/unit triple forms
		// one row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		contentPane.add(pathField, gbc);
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		contentPane.add(new JLabel("Polling period:"), gbc);
		gbc.weightx = 1;
		contentPane.add(periodField, gbc);
		gbc.weightx = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(new JLabel("seconds"), gbc);
		gbc.gridwidth = 1;
		contentPane.add(new JLabel("Timeout:"), gbc);
		gbc.weightx = 1;
		contentPane.add(timeoutField, gbc);
		gbc.weightx = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(new JLabel("seconds"), gbc);
		contentPane.add(new JLabel("Configuration"), gbc);
		gbc.weightx = 1;
		// Only the host-list scroll pane gets vertical weight, so it takes up any extra height
		// when the dialog is resized.
		gbc.weighty = 1;
		contentPane.add(new JScrollPane(data), gbc);
		gbc.weighty = 0;
		contentPane.add(new JLabel(
				"<html><i>" +
				"<ul>" +
					"<li>Enter one host name or IP address per line</li>" +
					"<li>Empty lines are ignored</li>" +
					"<li>Lines beginning with '#' are ignored and can be used for comments</li>" +
				"</ul>" +
				"</i></html>"), gbc);
		
		// save button, commit changes
		final JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text and path are copied into config before the numbers are parsed, so a bad
				// number still leaves these two fields changed in memory, although nothing is
				// sent.
				config.data = data.getText();
				config.path = AlarmImpl.stringToPath(pathField.getText());
				try {
					// Typed seconds become milliseconds, e.g. "5" gives 5000; timeout is parsed
					// first, so a bad timeout leaves pollingTime untouched.
					config.timeout = Integer.parseInt(timeoutField.getText()) * 1000;
					config.pollingTime = Integer.parseInt(periodField.getText()) * 1000;
				} catch (NumberFormatException xcpt) {
					ErrorDialog.showErrorDialog(dialogWindow, "Incorrect value", "Please enter numeric values for Timeout and Polling period.", xcpt);
					return;
				}
				// apply configuration
				try {
					// send the new configuration to the server
					Worker.post(new Task() {
						public Object run() throws RemoteException {
							// The whole config object, unchanged fields included, is passed to the
							// server.
							gsm.setPluginConfiguration(pluginHandle, null, config);
							return null;
						}
					});
				} catch (Exception e1) {
					log.error("getJDialog.<applyButtonAction> - applying configuration", e1);
					// After a send failure this handler ends without closing the window, but when
					// OK triggered it, OK still goes on to click Cancel.
					ErrorDialog.showErrorDialog(
							dialogWindow,
							"Configuration error",
							"An error has occurred while applying the configuration.",
							e1
					);
				}
			}
		});
		applyButton.setEnabled(true);
		
		// lower dialog buttons
		JPanel buttonPanel = new JPanel();
		// ok button, commit changes and exit dialog
		final JButton okButton = new JButton("OK");
		// cancel button, exit dialog
		final JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Checked here as well so that a bad value stops OK before the Cancel click
					// below; Apply's own check would only show the error and return to OK.
					Integer.parseInt(timeoutField.getText());
					Integer.parseInt(periodField.getText());
				} catch (NumberFormatException xcpt) {
					ErrorDialog.showErrorDialog(dialogWindow, "Incorrect value", "Please enter numeric values for Timeout and Polling period.", xcpt);
					return;
				}
				// simulate (in a safe manner) an action on the apply button, if
				// it is enabled.
				if (applyButton.isEnabled())
					applyButton.doClick();
				// exit
				cancelButton.doClick();
			}
		});
		buttonPanel.add(okButton);
		buttonPanel.add(applyButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel only disposes the window; edits not applied are dropped and nothing is
				// sent.
				dialogWindow.dispose();
			}
		});
		buttonPanel.add(cancelButton);
		contentPane.add(buttonPanel, gbc);
		dialogWindow.pack();
		
		return dialogWindow;
	}

}
