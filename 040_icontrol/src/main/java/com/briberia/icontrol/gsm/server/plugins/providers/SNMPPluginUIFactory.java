/*
 * Builds the dialog that sets SNMP connection parameters (device address, community, agent port
 * and version) for a plug-in on a remote GSM server. Each public getJDialog overload creates a
 * JDialog with the chosen owner and modality and hands it to the private builder, which reads the
 * stored Config, pre-fills the fields and wires the buttons. OK sends a fresh Config to the server
 * and closes the window only if that succeeds. Cancel closes it and, when the role object reports
 * the plug-in as not yet saved, destroys the plug-in on the server.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class SNMPPluginUIFactory implements JDialogFactory  {

	private static final Logger log = Logger.getLogger(SNMPPluginUIFactory.class);
	private static final long serialVersionUID = -2811305485359089817L;
	/**
	 * Serves as the window title and as the title of the error message; the constructor replaces
	 * it.
	 */
	private String title = "Please configure SNMP parameters";
	PluginHandle pluginHandle = null;
	
	/**
	 * Serializable settings stored by the server; every value is a string, and the defaults are an
	 * empty address, community "public", port "161" and version "v1".
	 */
	public static class Config implements Serializable {
		private static final long serialVersionUID = 5779187193419064192L;
		public String ipAddress = "", snmpCommunity = "public", snmpAgentPort = "161", snmpVersion = "v1";
	}
	
	public SNMPPluginUIFactory(String title) {
		this.title = title;
	}
	
	/**
	 * Binds the dialog to one plug-in; the public constructor leaves pluginHandle null.
	 */
	SNMPPluginUIFactory(PluginHandle pluginHandle, String title) {
		this(title);
		this.pluginHandle = pluginHandle;
	}

    public JDialog getJDialog(Object roleObject) {
    	// null parent, must be of course a non modal dialog
        return getJDialog(roleObject, new JDialog((Frame) null, title, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner) {
		return getJDialog(roleObject, new JDialog((Dialog)owner, title, false));
    }

    public JDialog getJDialog(Object roleObject, Frame owner) {
		return getJDialog(roleObject, new JDialog((Frame)owner, title, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog((Dialog)owner, title, modal));
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog((Frame)owner, title, modal));
    }
    
    private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
    	// retrieving the GSM server stub
    	final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
        final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;
        // read the plugin configuration
		Config tempConf = null;
		try {
			// A RemoteException is only logged, leaving tempConf null so that the defaults below
			// are used.
			tempConf = (Config) gsm.getPluginConfiguration(pluginHandle, null);
		} catch (RemoteException xcpt) {
			log.error("getJDialog - getting plug-in configuration", xcpt);
		} 
		if (tempConf == null)
			tempConf = new Config();
		final Config config = tempConf;
    	        
        // layout components
        
    	Container dialog = dialogWindow.getContentPane();
    	dialog.setLayout(new BoxLayout(dialog,BoxLayout.Y_AXIS));
    	JPanel editPanel = new JPanel();
    	// Zero rows and two columns put each label/field pair on its own row, adding rows as
    	// needed.
    	editPanel.setLayout(new GridLayout(0, 2));
    	editPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    	// ip address
    	JLabel addrLabel = new JLabel("Device IP address: ");
    	addrLabel.setHorizontalAlignment(JLabel.RIGHT);
    	editPanel.add(addrLabel);
    	// Null fields in a stored Config fall back to the same values a new Config starts with.
    	final JTextField ipAddrField = new JTextField(config.ipAddress != null ? config.ipAddress : "");
    	editPanel.add(ipAddrField);
    	// snmp community
    	JLabel communityLabel = new JLabel("Device SNMP community: ");
    	communityLabel.setHorizontalAlignment(JLabel.RIGHT);
    	editPanel.add(communityLabel);
    	final JTextField communityField = new JTextField(config.snmpCommunity != null ? config.snmpCommunity : "public");
    	editPanel.add(communityField);
    	// snmp agent port
    	JLabel portLabel = new JLabel("Device SNMP agent port: ");
    	portLabel.setHorizontalAlignment(JLabel.RIGHT);
    	editPanel.add(portLabel);
    	final JTextField portField = new JTextField(config.snmpAgentPort != null ? config.snmpAgentPort : "161");
    	editPanel.add(portField);
    	// snmp protocol version
    	JLabel verLabel = new JLabel("Device SNMP Version: ");
    	verLabel.setHorizontalAlignment(JLabel.RIGHT);
    	editPanel.add(verLabel);
    	final JComboBox versionSelector = new JComboBox(new String[] {"v1", "v2c"});
    	// Any version other than "v1" ignoring case, e.g. "V2C" or "v3", selects index 1 ("v2c");
    	// null selects index 0 ("v1").
    	versionSelector.setSelectedIndex(
    			config.snmpVersion != null ? (
    				config.snmpVersion.compareToIgnoreCase("v1") == 0 ? 0 : 1
    			) : 0);
    	editPanel.add(versionSelector);
    	dialog.add(editPanel);
    	
    	JPanel cmdPanel = new JPanel();
    	cmdPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    	
        // ok button
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// read values from dialog and set the config
				Config config = new Config();
				config.ipAddress = ipAddrField.getText();
				config.snmpCommunity = communityField.getText();
				config.snmpAgentPort = portField.getText();
				// Index 0 maps back to "v1" and any other index to "v2c", matching the combo box
				// order.
				config.snmpVersion = versionSelector.getSelectedIndex() == 0 ? "v1" : "v2c";
				try {
					// Worker.post runs the remote write off the event thread and rethrows its
					// failure into the catch below.
					Worker.post(new Task() {
						public Object run() throws RemoteException {
							// send the configuration to the server
							gsm.setPluginConfiguration(pluginHandle, null, config);
							return null;
						}
					});
				} catch (Exception e1) {
					// A failed save is logged and shown to the user; the dialog stays open so the
					// entered settings are kept.
					log.error("getJDialog.okButtonAction - applying configuration", e1);
					JOptionPane.showMessageDialog(dialogWindow,
							"Could not apply configuration: " + e1.getMessage(),
							title, JOptionPane.ERROR_MESSAGE);
					return;
				}
				// close dialog
				dialogWindow.dispose();
			}
		});
		cmdPanel.add(okButton);

		// cancel button
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The window is disposed first, so it closes even if destroying the plug-in fails.
				dialogWindow.dispose();
				// When alreadySaved is true the plug-in stays on the server unchanged; a
				// RemoteException from destroyPlugin is only logged.
				if (!uiObject.alreadySaved) {
					// the plug-in has not been saved yet, destroy it
					try {
						gsm.destroyPlugin(pluginHandle);
					} catch (RemoteException xcpt) {
						log.error(
							"getJDialog.cancelButtonListener.actionPerformed - destroying plugin",
							xcpt);
					}
				}
			}
		});
		cmdPanel.add(cancelButton);
		
		// add button panel to dialog
		dialog.add(cmdPanel);
		
		// show dialog
		dialogWindow.pack();
		return dialogWindow;
    }

}
