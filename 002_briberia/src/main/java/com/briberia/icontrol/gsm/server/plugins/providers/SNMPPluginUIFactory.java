/*
 * Builds the Swing dialog that edits one SNMP plug-in's device address, community, agent port and
 * protocol version, stored on a remote GSMServer. Each public getJDialog overload creates a
 * JDialog with the stored title and hands it to the private builder. The builder reads the current
 * Config from the server, or uses defaults, and fills a two-column form. OK writes a new Config
 * back through Worker.post. Cancel closes the dialog and removes the plug-in from the server
 * unless the role object says it was already saved.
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
import javax.swing.SwingConstants;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * Factory for JDialogs to configure instances of SNMP plugins.
 */
public class SNMPPluginUIFactory implements JDialogFactory {

    private static final Logger log = Logger.getLogger(SNMPPluginUIFactory.class);
    /**
     * Fixed version id so the serialized form of the factory stays readable across builds.
     */
    private static final long serialVersionUID = -2811305485359089817L;

    /**
     * Value object passed to and from getPluginConfiguration and setPluginConfiguration; every
     * field is a String, so the port travels as text and is not checked as a number here.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 5779187193419064192L;
        public String ipAddress;
        public String snmpCommunity;
        public String snmpAgentPort;
        public String snmpVersion;

        /**
         * Defaults shown when the server returns null or the read fails: empty address, community
         * "public", port "161", version "v1".
         */
        public Config() {
            super();
            ipAddress = "";
            snmpCommunity = "public";
            snmpAgentPort = String.valueOf(161);
            snmpVersion = "v1";
        }
    }


    private String title = "Please configure SNMP parameters";

    /**
     * Handle passed to every server call; it stays null when the public constructor is used, since
     * only the package constructor sets it.
     */
    PluginHandle pluginHandle = null;

    public SNMPPluginUIFactory(String title) {
        this.title = title;
    }

    SNMPPluginUIFactory(PluginHandle pluginHandle, final String title) {
        this(title);

        this.pluginHandle = pluginHandle;
    }

    
    /**
     * No owner and non-modal; the other overloads differ only in the owner and modality given to
     * the new JDialog.
     */
    public JDialog getJDialog(final Object roleObject) {
        JDialog dialogWindow = new JDialog((Frame) null, title, false);
        return getJDialog(roleObject, dialogWindow);
    }


    public JDialog getJDialog(final Object roleObject,
            final Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, title, false));
    }

    public JDialog getJDialog(final Object roleObject, final Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, title, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, title, modal));
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, title, modal));
    }

    /**
     * Shared builder: loads the configuration, lays out the form and buttons, packs the window and
     * returns it without showing it.
     */
    private JDialog getJDialog(final Object roleObject, final JDialog dialogWindow) {
        final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
        final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;
        Config config = null;
        try {
            config = (Config) gsm.getPluginConfiguration(pluginHandle, null);
        } catch (RemoteException xcpt) {
            log.error("getJDialog - getting plug-in configuration", xcpt);
        }
        // Reached both when the server has no stored configuration and when the remote call
        // failed, since the catch leaves config null.
        if (config == null) {
            config = new Config();
        }

        final Container dialog = dialogWindow.getContentPane();
        dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));

        // edit panel
        final JPanel editPanel = new JPanel();
        // Zero rows with two columns lets GridLayout add rows as needed, so each right-aligned
        // label sits left of its field, giving four rows.
        editPanel.setLayout(new GridLayout(0, 2));
        editPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        final JLabel addrLabel = new JLabel("Device IP address: ");
        addrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        editPanel.add(addrLabel);
        // The null checks keep a partly filled Config from the server from putting null text into
        // the fields, using the same defaults as the Config constructor.
        final JTextField ipAddrField = new JTextField(config.ipAddress != null ? config.ipAddress : "");
        editPanel.add(ipAddrField);

        final JLabel communityLabel = new JLabel("Device SNMP community: ");
        communityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        editPanel.add(communityLabel);
        final JTextField communityField = new JTextField(config.snmpCommunity != null ?
           config.snmpCommunity : "public");
        editPanel.add(communityField);

        final JLabel portLabel = new JLabel("Device SNMP agent port: ");
        portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        editPanel.add(portLabel);
        final JTextField portField = new JTextField(config.snmpAgentPort != null ?
            config.snmpAgentPort : String.valueOf(161));
        editPanel.add(portField);

        final JLabel verLabel = new JLabel("Device SNMP Version: ");
        verLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        editPanel.add(verLabel);
        final JComboBox<String> versionSelector = new JComboBox<>(new String[] {"v1", "v2c"});
        // Any version other than "v1", ignoring case, maps to index 1: "V1" selects v1, while
        // "v2c" or "v3" both select v2c.
        versionSelector.setSelectedIndex(config.snmpVersion != null ?
                (config.snmpVersion.compareToIgnoreCase("v1") == 0? 0 : 1) : 0);
        editPanel.add(versionSelector);

        dialog.add(editPanel);

        // command button panel
        final JPanel cmdPanel = new JPanel();
        cmdPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        final JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                // A fresh Config is filled from the widgets rather than the loaded one, so text is
                // stored exactly as typed, without trimming or a port check.
                final Config config = new Config();
                config.ipAddress = ipAddrField.getText();
                config.snmpCommunity = communityField.getText();
                config.snmpAgentPort = portField.getText();
                // Only the two combo entries can be saved, so a stored "v3" comes back as "v2c"
                // after OK.
                config.snmpVersion = versionSelector.getSelectedIndex() == 0 ? "v1" : "v2c";
                try {
                    // Worker.post runs the remote call off the event thread while the UI keeps
                    // handling events. An exception from it is rethrown here, logged and shown to
                    // the user, and the dialog stays open so the entered settings are kept.
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.setPluginConfiguration(pluginHandle, null, config);
                            return null;
                        }
                    });
                } catch (Exception e1) {
                    log.error("getJDialog.okButtonAction - applying configuration", e1);
                    JOptionPane.showMessageDialog(dialogWindow,
                            "Could not apply configuration: " + e1.getMessage(),
                            title, JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Reached only when Worker.post returned normally.
                dialogWindow.dispose();
            }
        });
        cmdPanel.add(okButton);

        final JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                // The window closes first; destroyPlugin then runs on the event thread and only
                // for a plug-in not yet saved. A failure is only logged.
                dialogWindow.dispose();

                if (!uiObject.alreadySaved) {
                    try {
                        gsm.destroyPlugin(pluginHandle);
                    } catch (final RemoteException xcpt) {
                        log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
                    }
                }
            }

        });
        cmdPanel.add(cancelButton);
        dialog.add(cmdPanel);

        // complete dialog
        dialogWindow.pack();
        return dialogWindow;
    }

}
