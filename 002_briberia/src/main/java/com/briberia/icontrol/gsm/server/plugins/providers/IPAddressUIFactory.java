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

/**
 * Simple UI for setting IP address of a device on network.
 * 
 *
 */
public class IPAddressUIFactory implements JDialogFactory {
    private final static Logger log = Logger.getLogger(IPAddressUIFactory.class);
	/**
	 * JDialogFactory is Serializable, so this id must stay stable for serialized copies of the
	 * factory.
	 */
	private static final long serialVersionUID = -2811305485359089817L;

    /** Container used to fetch and set IP address of a device on network */
    public static class Config implements Serializable {
        /**
         * Sent to and from the server, so both sides need a matching serialVersionUID.
         */
        private static final long serialVersionUID = 8052036133146345253L;
        /** Device IP address */
        public String ipAddress = "";
    }

    /** Plugin UI window title */
    private String title = "Please enter IP address";
    //Plugin to setup
    PluginHandle pluginHandle = null;

    /**
     * Constructor
     * 
     * @param title   Plugin UI window title
     */
    public IPAddressUIFactory(final String title) {
        // Every dialog built by this factory uses this title.
        this.title = title;
    }
    
    /**
     * Constructor
     * 
     * @param pluginHandle   Handle to a service on Server representing the device
     * @param title   Plugin UI window title
     */
    IPAddressUIFactory(PluginHandle pluginHandle, final String title) {
        this(title);
        this.pluginHandle = pluginHandle;
    }

    @Override
    public JDialog getJDialog(Object roleObject) {
        return getJDialog(roleObject, new JDialog((Frame)null, title, false));
    }
    
    @Override
    public JDialog getJDialog(Object roleObject, Dialog dialog) {
        return getJDialog(roleObject, new JDialog(dialog, title, false));
    }
    
    @Override
    public JDialog getJDialog(Object roleObject, Frame frame) {
        return getJDialog(roleObject, new JDialog(frame, title, false));
    }
    
    @Override
    public JDialog getJDialog(Object roleObject, Dialog dialog, boolean modal) {
        return getJDialog(roleObject, new JDialog(dialog, title, modal));
    }
    
    @Override
    public JDialog getJDialog(Object roleObject, Frame frame, boolean modal) {
        return getJDialog(roleObject, new JDialog(frame, title, modal));
    }

    /**
     * Method to populate the display window. Called from all overloads of the public getJDialog() methods. 
     * NOTE: Implementation note: getJDialog() method calls {@code Worker.post()} with an anonymous Task.
     * So some local variables used inside of anonymous Task classes have to be final, which makes
     * writing this GUI somewhat awkward.
     * 
     * @param roleObject   {@link PluginUIRoleObject} object to use to fetch config from server
     * @param dialogWindow  {@link JDialog} window to populate with controls
     * @return   {@code JDialog} with proper UI components.
     */
    private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {
        final PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
        final GSMServer gsm = (GSMServer)uiObject.serviceItem.service;
        Config tempObject = null;
        try {
            // Called directly on the calling thread, so building the dialog waits for the server;
            // only RemoteException is caught, and it or a null result gives an empty Config.
            tempObject = (Config)gsm.getPluginConfiguration(pluginHandle, null);
        } catch (RemoteException xcpt) {
            log.error("getJDialog - getting configuration", xcpt);
        }
        if (tempObject == null) {
            tempObject = new Config();
        }
        final Config config = tempObject;
        
        Container dialog = dialogWindow.getContentPane();
        dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));

        JPanel editPanel = new JPanel();
        // Label and field share the width equally in one row.
        editPanel.setLayout(new GridLayout(1,2));
        editPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        
        JLabel addrLabel = new JLabel("Device IP address: ");
        addrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        editPanel.add(addrLabel);
        // A null address is shown as an empty field.
        final JTextField ipAddrField = new JTextField(config.ipAddress != null ? config.ipAddress : "");
        editPanel.add(ipAddrField);
        dialog.add(editPanel);
        
        JPanel cmdPanel = new JPanel();
        cmdPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        final JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // A fresh Config holding only the field text as typed; the fetched config is not
                // modified.
                Config config = new Config();
                config.ipAddress = ipAddrField.getText();
                // Send config object across the wire
                try {
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.setPluginConfiguration(pluginHandle, null, config);
                            return null;
                        }
                    });
                } catch (Exception xcpt) {
                    log.error("getJDialog.okButtonAction - applying configuration", xcpt);
                    JOptionPane.showMessageDialog(dialogWindow, "The IP address could not be applied.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The dialog closes only once the address has been sent.
                dialogWindow.dispose();
            }
            
        });
        cmdPanel.add(okButton);
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               dialogWindow.dispose();
               // Only Cancel destroys an unsaved plugin; OK, or closing the window from its frame,
               // never does.
               if (!uiObject.alreadySaved) {
                   try {
                        // Plugin was deployed... but not saved. Destroy it.
                        gsm.destroyPlugin(pluginHandle);
                   } catch (RemoteException xcpt) {
                       log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
                   }
               }
            }
            
        });
        cmdPanel.add(cancelButton);
        
        dialog.add(cmdPanel);
        
        dialogWindow.pack();
        
        return dialogWindow;
    }
    
}
