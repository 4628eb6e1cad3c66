/*
 * Builds the dialog that edits the remote connector plugin's name, port and optional username and
 * password, loading them from the GSM server and saving them back. Each public getJDialog overload
 * creates a JDialog with the requested owner and modality and delegates to the private builder,
 * which expects the event dispatch thread. The builder reads the stored Config through foxtrot's
 * Worker, fills the fields and wires three buttons around one shared Config instance. Apply
 * validates, writes the fields into that instance and posts it; OK runs Apply and then closes
 * through Cancel if name and port are filled; Cancel only disposes. Config.path is neither shown
 * nor edited, so a loaded value is sent back unchanged.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class XMLConnectorPluginUIFactory implements JDialogFactory {
	private final static Logger log = Logger.getLogger(XMLConnectorPluginUIFactory.class);

	/**
	 * This class is needed to store the user-selected values in the JDialog.
	 */
	public static class Config implements Serializable {
		private static final long serialVersionUID = -2706704053581678409L;

		/** Alarm name. */
		public String name;

		/** Path to source. */
		public String path;

		/** Port to use for remoting. */
		public int port = 5960;

		/** Username for authentication. */
		public String username;

		/** Password for authentication. */
		public String password;

	}

	public static final long serialVersionUID = 410L;
	public static final String TITLE = "Remote Connector Configuration";

	PluginHandle pluginHandle = null;

	public XMLConnectorPluginUIFactory() {
		super();
	}

	XMLConnectorPluginUIFactory(PluginHandle handle) {
		pluginHandle = handle;
	}

	public JDialog getJDialog(Object roleObject) {
		return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, final Dialog owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, final Frame owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, final Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	public JDialog getJDialog(Object roleObject, final Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
		assert EventQueue.isDispatchThread();

		// Get objects for GSM server interaction
		final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
		final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;

		// Get Plugin information
		Config tempConfig;
		try {			
			// The remote read runs through Worker.post so the UI keeps painting. A null result or
			// any failure both give a default Config: null name, port 5960, no credentials.
			tempConfig = (Config) Worker.post(new Task() {

				public Object run() throws RemoteException {
					return gsm.getPluginConfiguration(pluginHandle, null);
				}

			});
			if (tempConfig == null) {
				tempConfig = new Config();
			}
		} catch (Exception xcpt) {
			log.error("getJDialog", xcpt);
			tempConfig = new Config();
		}
		// Apply writes into this single instance before sending it, so edits stay in it even if
		// the save fails and are sent again by the next Apply.
		final Config config = tempConfig;

		// Window base layout
		Container contentPane = dialogWindow.getContentPane();
		contentPane.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		
		// Input fields
		final JTextField nameField = new JTextField("");
		final JTextField portField = new JTextField("");
		final JTextField userField = new JTextField("");
		final JTextField passwordField = new JTextField("");

		// Apply button
		final JButton applyButton = new JButton();
		applyButton.setAction(new AbstractAction("Apply") {

			public void actionPerformed(ActionEvent e) {
				
				// get values
				StringBuffer errMsg = new StringBuffer();
				// Only exactly empty text counts as missing, so a name of spaces passes. With both
				// fields empty the message is the header line, then "Name" and "Port" on their own
				// lines.
				if (nameField.getText().equals("")) {
					errMsg.append("\nName");
				}

				if (portField.getText().equals("")) {
					errMsg.append("\nPort");
				}

				if (errMsg.length() > 0) {
					errMsg.insert(0, "The following field(s) have been left empty and must be filled out:");
					JOptionPane.showMessageDialog(dialogWindow, errMsg, "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				config.name = nameField.getText();
				// The port text must parse as an int; text such as "abc" makes parseInt throw
				// NumberFormatException here, after the name is set and before anything is saved.
				config.port = Integer.parseInt(portField.getText());

				config.username = userField.getText();
				// Blank credentials are stored as null, e.g. a username of two spaces becomes
				// null, and the field shows empty on reopen.
				if (config.username.trim().length() <= 0) {
					config.username = null;
				}
				config.password = passwordField.getText();
				if (config.password.trim().length() <= 0) {
					config.password = null;
				}
				
				{
					// save information
					try {
						// Save failures are only logged. OK decides whether to close from the
						// fields alone, not from this save's outcome.
						Worker.post(new Task() {

							public Object run() throws RemoteException {
								gsm.setPluginConfiguration(pluginHandle, null, config);
								return null;
							}

						});
					} catch (Exception xcpt2) {
						log.error("getJDialog.<applyButtonAction> - applying configuration", xcpt2);
					}
				}

			}
		});
		

		gbc.fill = GridBagConstraints.NONE;
		// Each row pairs a right-aligned label of RELATIVE width with a field of REMAINDER width
		// that ends the row, giving a label column and a field column.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.EAST;
		contentPane.add(new JLabel("Name: "), gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// A fresh Config has a null name, so the field stays empty.
		if (config.name != null) {
			nameField.setText(config.name);
		}
		contentPane.add(nameField, gbc);

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		contentPane.add(new JLabel("Port: "), gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(portField, gbc);
		// A stored port of 0 leaves the field empty, so Apply then asks for a port.
		if (config.port != 0) {
			portField.setText(String.valueOf(config.port));
		}

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		contentPane.add(new JLabel("Username: "), gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// Username and password get half the horizontal weight of the name and port fields.
		gbc.weightx = 0.5;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(userField, gbc);
		userField.setText((config.username != null ? config.username : ""));

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		contentPane.add(new JLabel("Password: "), gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.5;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(passwordField, gbc);
		passwordField.setText((config.password != null ? config.password : ""));
		gbc.fill = GridBagConstraints.NONE;

		// With a stored name "Feed A" the title is "Feed A - Remote Connector Configuration"; with
		// none it is TITLE alone.
		dialogWindow.setTitle((config.name != null ? config.name + " - " : "") + TITLE);
		dialogWindow.pack();

		// OK and Cancel buttons (they use applyButton click)
		JPanel buttonPanel = new JPanel();
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Action to take when OK button is clicked.

				// Apply current values to configuration.
				if (applyButton.isEnabled()) {
					// The Apply action never reads its event argument, so it is invoked directly
					// with null.
					applyButton.getAction().actionPerformed(null);
				}
				// Same emptiness test as Apply's validation. When Apply rejected the input its
				// error was already shown and the dialog stays open; otherwise closing goes
				// through Cancel's dispose.
				if (nameField.getText().equals("") || portField.getText().equals("")) {
					// At least a field is still empty, so keep the window open.
						;
				} else {
					// No field is empty, so close window.
					cancelButton.doClick();
				}
			}

		});
		buttonPanel.add(okButton);

		buttonPanel.add(applyButton);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Action to take when Cancel button is clicked
				dialogWindow.dispose();
			}

		});
		buttonPanel.add(cancelButton);

		// gbc still has REMAINDER width, no fill and center anchor, so the buttons sit centered on
		// their own final row.
		contentPane.add(buttonPanel, gbc);

		return dialogWindow;
	}
}
