/*
 * Builds a Swing dialog where the user enters a device IP address for a plugin on a remote
 * GSMServer. Each public getJDialog overload creates a JDialog with the factory's title, owner and
 * modality and passes it to the private builder, which reads the current Config, shows its address
 * in a text field and wires OK and Cancel. OK sends a new Config with the typed text and closes
 * the dialog only if sending succeeds. Cancel closes the dialog and destroys the plugin unless the
 * role object reports that it was already saved.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class IPAddressUIFactory implements JDialogFactory {

	private static final Logger log = Logger.getLogger(IPAddressUIFactory.class);

	/**
	 * JDialogFactory is Serializable, so pluginHandle and title travel with the factory.
	 */
	private static final long serialVersionUID = -2811305485359089817L;

	/** Config record used as a type to pass over the network */
	public static class Config implements Serializable {
		private static final long serialVersionUID = 8052036133146345253L;
		public String ipAddress = "";//holds the IP address
	}

	PluginHandle pluginHandle = null;
	/**
	 * Every constructor replaces this default, because both go through the String constructor.
	 */
	private String title = "Please enter IP address";//dialog title

	/** Construct an instance with the given title */
	public IPAddressUIFactory(String newTitle) {
		super();
		title = newTitle;
	}

	/**
	 * Only this constructor sets pluginHandle; the public one leaves it null for the server calls.
	 */
	IPAddressUIFactory(PluginHandle pluginHandle, String newTitle) {
		this(newTitle);
		this.pluginHandle = pluginHandle;
	}

	/** 
	 * No specified parent for the dialog
	 */
	public JDialog getJDialog(Object roleObject) {
		return getJDialog(roleObject, new JDialog((Frame) null, title, false));
	}

	/** 
	 * Specify the parent for the dialog
	 */
	public JDialog getJDialog(Object roleObject, Dialog owner) {
		return getJDialog(roleObject, new JDialog(owner, title, false));
	}

	/** 
	 * Specify the parent for the dialog
	 */
	public JDialog getJDialog(Object roleObject, Frame owner) {
		return getJDialog(roleObject, new JDialog(owner, title, false));
	}

	/** 
	 * Specify the parent and the modality for the dialog
	 */
	public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, title, modal));
	}

	/** 
	 * Specify the parent and the modality for the dialog
	 */
	public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, title, modal));
	}

	private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
		final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
		final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;

		Config config = null;
		try {
			// This call is made directly rather than through Worker.post, so the caller blocks
			// until the server answers. A RemoteException is only logged, and both a failure and a
			// null result fall back to an empty address.
			config = (Config) gsm.getPluginConfiguration(pluginHandle, null);
		} catch (RemoteException xcpt) {
			log.error("getJDialog - getting configuration", xcpt);
		}
		if (config == null) {
			config = new Config();
		}

		final Container dialog = dialogWindow.getContentPane();
		dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));

		//GUI components: 1) Label 2) text field

		JPanel editPanel = new JPanel();
		// A one-row GridLayout gives the label and the field equal widths.
		editPanel.setLayout(new GridLayout(1, 2));
		editPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		JLabel addrLabel = new JLabel("Device IP address: ");
		addrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		editPanel.add(addrLabel);
		// A null address from the server is shown as an empty field.
		final JTextField ipAddrField = new JTextField(config.ipAddress != null ? config.ipAddress : "");
		editPanel.add(ipAddrField);
		dialog.add(editPanel);

		//GUI components: 1) okButton 2) cancelButton
		JPanel cmdPanel = new JPanel();
		cmdPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		//okButton action listener 
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new record carrying only the typed text, untrimmed, is sent, not the fetched
				// one.
				final Config config = new Config();
				config.ipAddress = ipAddrField.getText();
				try {
					Worker.post(new Task() {
						public Object run() throws RemoteException {
							gsm.setPluginConfiguration(pluginHandle, null, config);
							return null;
						}
					});
				} catch (Exception e1) {
					// Any exception from the post keeps the dialog open after the message, so the
					// user can retry or cancel.
					log.error("getJDialog.okButtonAction - applying configuration", e1);
					JOptionPane.showMessageDialog(dialogWindow, "The IP address could not be applied.",
							"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The dialog closes only once the address has been sent.
				dialogWindow.dispose();
			}
		});
		cmdPanel.add(okButton);

		//cancelButton action listener
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is closed first, and then a plugin the role object does not mark as
				// saved is removed from the server. destroyPlugin runs directly on the calling
				// thread, and a failure is only logged.
				dialogWindow.dispose();
				if (!uiObject.alreadySaved) {
					try {
						gsm.destroyPlugin(pluginHandle);
					} catch (RemoteException xcpt) {
						log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
					}
				}
			}
		});
		cmdPanel.add(cancelButton);

		dialog.add(cmdPanel);
		// Sizes the window to the edit row above the button row.
		dialogWindow.pack();
		return dialogWindow;
	}
}
