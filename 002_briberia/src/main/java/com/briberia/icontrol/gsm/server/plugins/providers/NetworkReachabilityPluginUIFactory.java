/*
 * Builds a Swing dialog for editing a network-reachability plugin's settings on a remote
 * GSMServer: the host list, the alarm path, the polling period and the timeout. Every public
 * getJDialog overload makes a JDialog with the fixed title and hands it to the private builder.
 * The builder loads the current Config over RMI through foxtrot's Worker and fills the fields from
 * it. Apply or OK writes the edited values back into that same Config and sends it. Config holds
 * times in milliseconds, but the fields show and accept whole seconds. Cancel closes the dialog
 * and destroys the plugin unless the role object marks it as already saved.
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
    
    public static final String TITLE =
        "Network Hosts Reachability Configuration";

    /**
     * Identifies the plugin instance that every configuration read, write and destroy call
     * targets. It is set once by the constructor and shared by all dialogs this factory builds.
     */
    PluginHandle pluginHandle = null;
    
    NetworkReachabilityPluginUIFactory(PluginHandle pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    public JDialog getJDialog(Object roleObject) {
        // A null Frame owner gives a modeless dialog with no owner window.
        return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
    }

    /* (non-Javadoc)
     * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Dialog)
     */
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
    
    /**
     * All overloads end here. The assert requires the event dispatch thread, because foxtrot's
     * Worker.post is called from it and Swing components are created and wired here.
     */
    private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {
        assert EventQueue.isDispatchThread();
        
        final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject; 
        // The role object must be a PluginUIRoleObject whose service is a GSMServer; otherwise the
        // cast throws before any UI is built.
        final GSMServer gsm = (GSMServer) uiObject.serviceItem.service; 
        Config tempConfig;
        try {
            // Any failure here, including a failed cast, is logged and replaced by a default
            // Config. A null result from the server is also replaced by a default Config below.
            tempConfig = (Config)Worker.post(new Task() {
                public Object run() throws RemoteException {
            return (Config)gsm.getPluginConfiguration(pluginHandle, null);
                }
            }); 
        } catch (Exception xcpt) {
            log.error("getJDialog", xcpt);
            tempConfig = new Config();
        }
        // The listeners below capture this one Config and change it in place, so Apply sends the
        // loaded object with only the edited fields replaced.
        final Config config = tempConfig != null ? tempConfig : new Config();

        //
        // Create panel
        //
        
        final Container contentPane = dialogWindow.getContentPane();
        // A single GridBagLayout holds every row; each row ends where a component is added with
        // gridwidth REMAINDER.
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        //
        // Create UI items
        //
        
        final JTextArea data = new JTextArea(config != null ? config.data : "", 15, 50);
        final JTextField pathField = new JTextField(config != null ? AlarmImpl.pathToString(config.path) : "");
        // Milliseconds become seconds by integer division, so 30000 shows as "30" and 2500 would
        // show as "2".
        final JTextField periodField = new JTextField(config != null ? String.valueOf(config.pollingTime / 1000) : "");
        final JTextField timeoutField = new JTextField(config != null ? String.valueOf(config.timeout / 1000) : "");
        
        //
        // Populate the panel
        //

        gbc.insets = new Insets(3, 3, 3, 3);
        // These insets and the BOTH fill stay in force for every component added after this point,
        // including the button panel.
        gbc.fill = GridBagConstraints.BOTH;

        gbc.gridwidth = 1;
        contentPane.add(new JLabel("Path:"), gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        // The path field takes the rest of its row and all spare width.
        contentPane.add(pathField, gbc);
        
        // weightx is reset so the label that starts the next row does not take spare width.
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        contentPane.add(new JLabel("Polling period:"), gbc);
        gbc.weightx = 1;
        contentPane.add(periodField, gbc);
        gbc.weightx = 0;
        // The "seconds" label closes the polling row, so the timeout label starts a new one.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        contentPane.add(new JLabel("seconds"), gbc);

        gbc.gridwidth = 1;
        contentPane.add(new JLabel("Timeout:"), gbc);
        gbc.weightx = 1;
        contentPane.add(timeoutField, gbc);
        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        contentPane.add(new JLabel("seconds"), gbc);
        
        // gridwidth is still REMAINDER, so this label, the text area, the hint and the button
        // panel each fill a row of their own.
        contentPane.add(new JLabel("Configuration"), gbc);
        gbc.weightx = 1;
        // Only the text area's row gets vertical weight, so it takes all extra height when the
        // dialog is resized. weighty is reset right after.
        gbc.weighty = 1;
        contentPane.add(new JScrollPane(data), gbc);
        gbc.weighty = 0;
        contentPane.add(
            new JLabel(
                "<html><i><ul>" +
                "<li>Enter one host name or IP address per line</li>" +
                "<li>Empty lines are ignored</li>" +
                "<li>Lines beginning with '#' are ignored and can be used for comments</li>" +
                "</ul></i></html>"),
            gbc);
        
        //
        // Define the action for the Apply button
        //
        
        final JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // data and path are stored before the numbers are parsed, so they stay changed in
                // the local Config even when parsing fails and nothing is sent.
                config.data = data.getText();
                config.path = AlarmImpl.stringToPath(pathField.getText());
                try { 
                    // Seconds become milliseconds: "5" gives 5000. If the timeout parses but the
                    // period does not, only the timeout changes locally before the error.
                    config.timeout = Integer.parseInt(timeoutField.getText()) * 1000;
                    config.pollingTime = Integer.parseInt(periodField.getText()) * 1000;
                } catch (NumberFormatException xcpt) {
                    ErrorDialog.showErrorDialog(dialogWindow, "Incorrect value", "Please enter numeric values for Timeout and Polling period.", xcpt);
                    // Returning leaves the dialog open with nothing sent, so the user can correct
                    // the field.
                    return;
                }
                try {
                    // The remote call runs through Worker.post so Swing keeps handling events
                    // while it waits. A failure is logged and shown, and the dialog stays open.
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                    gsm.setPluginConfiguration(pluginHandle, null, config);
                    return null;
                        }
                    });
                } catch (Exception xcpt) {
                    log.error("getJDialog.<applyButtonAction> - applying configuration", xcpt);
                    ErrorDialog.showErrorDialog(dialogWindow, "Configuration error", "An error occurred while applying the configuration.", xcpt);
                }
            }
        });

        // The OK listener checks this flag before it triggers Apply.
        applyButton.setEnabled(true);

        //
        // Define the actions for the bottom buttons panel
        //
        
        JPanel buttonPanel = new JPanel();

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");

        okButton.addActionListener(new ActionListener() {
            // OK parses both numbers first, so bad input keeps the dialog open. doClick then runs
            // the Apply listener on this thread before dispose. If Apply's remote call fails, its
            // error is shown, but the dialog still closes.
            public void actionPerformed(ActionEvent e) {
                try {
                Integer.parseInt(timeoutField.getText());
                Integer.parseInt(periodField.getText());
                } catch (NumberFormatException xcpt) {
                    ErrorDialog.showErrorDialog(dialogWindow, "Incorrect value", "Please enter numeric values for Timeout and Polling period.", xcpt);
                    return;
                }
                if (applyButton.isEnabled()) applyButton.doClick();
                dialogWindow.dispose();
            }
        });
        buttonPanel.add(okButton);
        
        buttonPanel.add(applyButton);

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog closes first. The destroy call then runs directly on the event
                // thread, not through Worker, and only for a plugin not yet saved. A remote
                // failure is only logged.
                dialogWindow.dispose();
                try {
                    if (!uiObject.alreadySaved)
                        gsm.destroyPlugin(pluginHandle);
                } catch (RemoteException xcpt) {
                    log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
                }
            }
        });
        buttonPanel.add(cancelButton);

        // The button panel gets the last full-width row. pack then sizes the dialog, and the 15×50
        // text area sets most of that size.
        contentPane.add(buttonPanel, gbc);
        dialogWindow.pack();

        return dialogWindow;
    }

    /**
     * Sent both ways over RMI, so it must stay Serializable. A plugin with no stored configuration
     * starts with no host text, a two-part alarm path, a 30-second polling period and a 3-second
     * timeout, all times in milliseconds.
     */
    public static class Config implements java.io.Serializable {
        private static final long serialVersionUID = 310L;

        public String data;
        public String[] path = {"Health monitoring", "Network reachability"}; 
        public int pollingTime = 30 * 1000;
        public int timeout = 3 * 1000;        
    }

}
