/*
 * Builds a small dialog for a router plugin that shows a fixed status message and a single "Log
 * alarms" checkbox. The public getJDialog overloads wrap a new JDialog titled "Router" and
 * delegate to the private builder. The builder reads Config over RMI on the calling thread and
 * uses a default Config when the read fails or returns null. OK sends a fresh Config holding the
 * checkbox state and then closes; Cancel closes without sending anything.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class RouterPluginUIFactory implements JDialogFactory {
    
    public static final long serialVersionUID = 12352356345L;
    
    private static final Logger log = Logger.getLogger(RouterPluginUIFactory.class);
    
    public static final String TITLE =
        "Router";

    /**
     * Exchanged with the server over RMI. logged defaults to true, so a plugin with no stored
     * configuration shows the box ticked.
     */
    public static class Config implements Serializable {
        public static final long serialVersionUID = 360L;
        
        public boolean logged = true;
    }

    PluginHandle pluginHandle = null;
    
    /**
     * The no-argument constructor leaves pluginHandle null.
     */
    public RouterPluginUIFactory() {
    }
    
    RouterPluginUIFactory(PluginHandle pluginHandle) {
        this.pluginHandle = pluginHandle;
    }
    
    public JDialog getJDialog(Object roleObject) {
        return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {
        final GSMServer gsm = (GSMServer) ((PluginUIRoleObject) roleObject).serviceItem.service;
        Config config = null;
        try {
            // Only RemoteException is caught here. Any other failure, such as a failed cast of the
            // returned object, reaches the caller.
            config = (Config)gsm.getPluginConfiguration(pluginHandle, null); 
        } catch (RemoteException xcpt) {
            log.error("getJDialog - reading configuration", xcpt);
        }
        if (config == null) config = new Config();
        // The cast relies on the content pane being a JPanel, which the border call needs.
        JPanel dialog = (JPanel)dialogWindow.getContentPane();
        dialog.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        dialog.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // With REMAINDER, the message, the struts and the checkbox each take their own row until
        // gridwidth is reset for the buttons.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        JLabel text = new JLabel("<html>The router plug-in is running. &nbsp;All router crosspoints are published as alarms.</html>");
        text.setAlignmentX(0.5f);
        dialog.add(text, gbc);
        dialog.add(Box.createVerticalStrut(10), gbc);
        final JCheckBox logCheckBox = new JCheckBox("Log alarms", config.logged);
        dialog.add(logCheckBox, gbc);
        dialog.add(Box.createVerticalStrut(20), gbc);
        final JButton okButton = new JButton("OK");
        okButton.setAlignmentX(0.5f);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new Config is sent instead of the loaded one. logged is its only field, so
                // nothing else is lost.
                Config config = new Config();
                config.logged = logCheckBox.isSelected();
                try {
                    // A failed write is only logged; the dialog closes either way and the user
                    // sees no message.
                    gsm.setPluginConfiguration(pluginHandle, null, config);
                } catch (RemoteException e1) {
                    log.error("getJDialog.okButtonAction - applying configuration", e1);
                }
                dialogWindow.dispose();
            }
        });
        // Both buttons share the last row with equal weight. The EAST and WEST anchors push OK to
        // the right of its cell and Cancel to the left, so the two meet near the middle.
        gbc.weightx = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        dialog.add(okButton, gbc);
        gbc.anchor = GridBagConstraints.WEST;
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialogWindow.dispose();
            }
        });
        dialog.add(cancelButton, gbc);
        dialogWindow.pack();
        return dialogWindow;
    }
}
