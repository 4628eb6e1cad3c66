/*
 * Builds the Swing dialog that sets the VNODE IP address and relay number for a GSM plugin. Every
 * public getJDialog overload only creates a JDialog with the given owner and modality and hands it
 * to the private builder. The builder takes the GSMServer from the role object's service item and
 * reads the stored Config, falling back to defaults. It then prefills two text fields and wires OK
 * and Cancel. OK sends a new Config back to the server and Cancel may destroy the plugin; both use
 * Worker.post.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * Factory class for the GPI VNODE relay configuration dialog.
 */
public class GPIVnodeRelayPluginUIFactory implements JDialogFactory {

	private static final Logger log = Logger.getLogger(GPIVnodeRelayPluginUIFactory.class);
	
	/** Service handle of the GPI VNODE relay plugin */
	private PluginHandle handle;

	/** Dialogue Title */
	public static final String TITLE = "GPI VNODE Relay Configurator";

	/**
	 * The handle names this plugin in every server call made here: reading the configuration,
	 * saving it and destroying the plugin.
	 */
	public GPIVnodeRelayPluginUIFactory(PluginHandle pluginHandle) {
		this.handle = pluginHandle;
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object)
	 */
	public JDialog getJDialog(Object roleObject) {
		// With no owner the dialog gets a null Frame, and it is non-modal.
		return getJDialog(roleObject, new JDialog((java.awt.Frame) null,TITLE, false));
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Dialog)
	 */
	public JDialog getJDialog(Object roleObject, java.awt.Dialog owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Frame)
	 */
	public JDialog getJDialog(Object roleObject, java.awt.Frame owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Dialog, boolean)
	 */
	public JDialog getJDialog(Object roleObject, java.awt.Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Frame, boolean)
	 */
	public JDialog getJDialog(Object roleObject, java.awt.Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	/**
	 * Returns the dialog to configure the GPI VNODE relay plugin.
	 * 
	 * @param roleObject Plugin-Role-Object.
	 * @param dialogWindow Erzeugter Dialog
	 * @return JDialog Configuration-Dialog.
	 */
	private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {

		final GSMServer gsm;
		final PluginUIRoleObject uiData;
		final JDialog dialog = dialogWindow;
		final Config config;
		final JTextField hostField;
		final JTextField relayField;

		uiData = (PluginUIRoleObject) roleObject;
		// Precondition: roleObject must be a PluginUIRoleObject whose service item holds a
		// GSMServer, or these casts throw ClassCastException.
		gsm = (com.briberia.icontrol.gsm.common.GSMServer) uiData.serviceItem.service;
		
		// Getting configuration information.
		config = getInitialConfigDataFromServer(gsm);
		
		final java.awt.Container dialogContainer = dialog.getContentPane();

		hostField = new JTextField(config.ipAddress);
		// The relay is shown as decimal text, so a stored relay of 1 appears as "1".
		relayField = new JTextField(String.valueOf(config.relay));
		
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// A fresh Config is built from the fields rather than reusing the loaded one. The
				// alarms come from the role object, not from the stored configuration.
				final Config config = new Config();
				
				config.alarms = uiData.alarms;
				config.ipAddress = hostField.getText();
				// The field text is read as a decimal int, so "3" becomes relay 3.
				config.relay = Integer.parseInt(relayField.getText());

				try {
					// Worker.post runs the task away from the event thread while this handler
					// waits for it to return. A failed save is only logged, and the dialog is
					// still disposed.
					Worker.post(new Task() {
						public Object run() throws java.rmi.RemoteException {
							// The null key matches the one used when reading, so OK overwrites the
							// same configuration the dialog loaded.
							gsm.setPluginConfiguration(handle, null, config);
							return null;
						}
					});
				} catch (Exception xcpt) {
					log.error("getJDialog.okButtonAction", xcpt);
				}

				dialog.dispose();
			}
		});

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				

				try {
					Worker.post(new Task() {
						public Object run() throws java.rmi.RemoteException {
							// A plugin that has never been saved is removed on Cancel, while an
							// already saved plugin keeps its configuration.
							if (! uiData.alreadySaved) {
								gsm.destroyPlugin(handle);
							}

							return null;
						}
					});
				} catch (Exception xcpt) {
					log.error("getJDialog.cancelButtonAction", xcpt);
				}

				dialog.dispose();
			}

		});

		// Putting stuff into container.
		dialogContainer.setLayout(new java.awt.GridBagLayout());
        // One constraints object is reused for all cells. Every field changed for one cell must be
        // reset for the next, or it carries over.
        java.awt.GridBagConstraints gc = new java.awt.GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets.left = 5;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        dialogContainer.add(new JLabel("VNODE IP address:"), gc);

        gc.gridx = 1;
        gc.gridy = 0;
        // Only the field column gets weight and horizontal fill, so extra width goes to the text
        // fields and the labels keep their size.
        gc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.1;
        gc.anchor = java.awt.GridBagConstraints.CENTER;
        gc.insets.left = 0;
        dialogContainer.add(hostField, gc);
        
        gc.gridx = 0;
        gc.gridy = 1;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        // Fill and weight are reset here so the second label does not inherit the stretch set for
        // the host field.
        gc.fill = java.awt.GridBagConstraints.NONE;
        gc.insets.left = 5;
        gc.weightx = 0.0;
        dialogContainer.add(new JLabel("Relay number:"), gc);

        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gc.anchor = java.awt.GridBagConstraints.CENTER;
        gc.insets.left = 0;
        gc.weightx = 0.1;
        dialogContainer.add(relayField, gc);
        
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        gc.gridx = 0;
        gc.gridy = 2;
        // Spanning both columns with no fill keeps the button panel centred under the label and
        // field columns.
        gc.gridwidth = 2;
        gc.fill = java.awt.GridBagConstraints.NONE;
        dialogContainer.add(buttons, gc);

		return dialogWindow;
	}

	/**
	 * Returns the stored Config, or a new one with a fixed default address and relay 1. A
	 * RemoteException is logged and handled the same as having nothing stored.
	 */
	private Config getInitialConfigDataFromServer(final GSMServer gsm) {
		
		Config config = null;
		
		try {
			config = (Config) gsm.getPluginConfiguration(handle, null);
		} catch (RemoteException xcpt) {
			log.error("getJDialog - getting configuration",xcpt);
		}
		
		// A null here covers both first-time creation and a failed remote read.
		if (config == null) {
			// First time Plugin settings are created
			config = new Config();
			config.ipAddress     = "192.168.1.76";
			config.relay      = 1;
		}

		return config;
	}
	

	/** Configuration class for the GPI VNODE relay plugin. */
	public static class Config implements Serializable {
		/**
		 * Filled from the role object on save, not edited in the dialog.
		 */
		public AlarmDescriptor[] alarms;
		public String ipAddress;
		public int relay;
	}
}
