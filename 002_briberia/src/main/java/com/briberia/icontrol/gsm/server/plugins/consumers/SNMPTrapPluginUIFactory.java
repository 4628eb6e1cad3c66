/*
 * Builds the Swing dialog that configures an SNMP trap plug-in on a GSM server. It loads the
 * plug-in's saved Config over RMI and shows lists for the previous and next alarm state, the trap
 * number, destination host, port and trap version. On OK it checks the trap number and writes the
 * Config back through setPluginConfiguration. Each public getJDialog overload only creates a
 * JDialog with the requested owner and modality and passes it to the private builder. Cancel asks
 * the server to destroy the plug-in unless the role object reports it as already saved.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class SNMPTrapPluginUIFactory implements JDialogFactory {
    private static final Logger log = Logger.getLogger( SNMPTrapPluginUIFactory.class );
    public static final String TITLE = "SNMP Trap Configuration";
    /**
     * V1 and V2C are the only two strings offered by the version combo box, and whichever is
     * chosen is stored in Config.version.
     */
    public static final String V1 = "v1";
    public static final String V2C = "v2c";
    
    // filled by constructor
    PluginHandle pluginHandle = null;
    
    /**
     * Holds the Config loaded or built by the latest getJDialog call; the OK handler writes the
     * dialog values into this same object and then sends it to the server.
     */
    Config config;

    /**
     * The factory must be created with the pluginHandle, because you need the
     * GSM to get the plugin configuration when invoking getJDialog().
     * 
     * @param pluginHandle
     */
    SNMPTrapPluginUIFactory(PluginHandle pluginHandle) {
        // The handle names this plug-in in every get, set and destroy call made to the server from
        // the dialog.
        this.pluginHandle = pluginHandle;
    }

    public JDialog getJDialog(Object roleObject) {
        // The cast picks the Frame constructor, since a bare null would match both the Dialog and
        // the Frame overloads; this dialog is non-modal.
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

    /**
     * The role object must be a PluginUIRoleObject whose serviceItem.service is a GSMServer,
     * otherwise the casts below throw ClassCastException.
     */
    private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
        final PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
        final GSMServer gsm = (GSMServer)uiObject.serviceItem.service;
        final AlarmDescriptor[] alarms = uiObject.alarms;
        
        /*
         * Try to get the plugin configuration, but if no configuration has been
         * saved, or it cannot be read due to an RMI problem, build one from
         * scratch.
         */
        try {
            config = (Config)gsm.getPluginConfiguration( pluginHandle, null );
        } catch (RemoteException xcpt) {
            log.error("getJDialog - getting plug-in configuration", xcpt);
        }
        // A null result means no configuration is stored yet, so a default Config is used; on the
        // first call this also covers a failed RMI fetch.
        if (config == null) {
            config = new Config();
        }

        // Both state lists offer these seven values, drawn by AlarmRenderer, and a selection is
        // saved as these same Integer objects.
        final Object[] alarmChoices = {
            new Integer(10),
            new Integer(20),
            new Integer(25),
            new Integer(30),
            new Integer(40),
            new Integer(-1),
            new Integer(-3)
        };
        
        final Container dialog = dialogWindow.getContentPane();
        dialog.setLayout( new GridBagLayout() );
        final JList previousStatusList = new JList(alarmChoices);
        previousStatusList.setVisibleRowCount(alarmChoices.length);
        previousStatusList.setCellRenderer(AlarmRenderer.getInstance());
        // Preselection matches with equals, so a saved Integer(20) selects row 1 in the list even
        // though it is a different object.
        for (int i=0; i < alarmChoices.length; i++) {
            if (config.previousState.contains(alarmChoices[i])) {
                previousStatusList.addSelectionInterval(i,i);
            }
        }
        final JList nextStatusList = new JList(alarmChoices);
        nextStatusList.setVisibleRowCount(alarmChoices.length);
        nextStatusList.setCellRenderer(AlarmRenderer.getInstance());
        for (int i=0; i < alarmChoices.length; i++) {
            if (config.nextState.contains(alarmChoices[i])) {
                nextStatusList.addSelectionInterval(i,i);
            }
        }
        
        // Rows: 0 holds the two state lists with their labels, 1 to 4 hold the label and field
        // pairs, and the last two hold the separator and the buttons.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(4,4,4,4);
        gbc.gridx = gbc.gridy = 0;
        dialog.add(new JLabel("When the alarm goes from "), gbc);
        gbc.gridx++;
        dialog.add(previousStatusList, gbc);
        gbc.gridx++;
        dialog.add(new JLabel(" to "), gbc);
        gbc.gridx++;
        dialog.add(nextStatusList, gbc);
        
        gbc.gridy++;
        gbc.gridx = 0;
        JLabel tnumLabel = new JLabel("Trap number (1-99999): ");
        tnumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dialog.add(tnumLabel, gbc);
        gbc.gridx++;
        // REMAINDER stretches the field across columns 1 to 3, under both lists.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        final JTextField tnum = new JTextField();
        tnum.setText(config.trapNumber.toString());
        dialog.add(tnum, gbc);
        
        gbc.gridy++;
        gbc.gridx = 0;
        // Width goes back to 1 so that the label of this row does not take the whole row.
        gbc.gridwidth = 1;
        JLabel addrLabel = new JLabel("Destination address: ");
        addrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dialog.add(addrLabel, gbc);
        gbc.gridx++;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        final JTextField address = new JTextField();
        dialog.add(address, gbc);
        if (config.host != null) {
            address.setText(config.host);
        }
        
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        JLabel portLabel = new JLabel("port: ");
        portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dialog.add(portLabel, gbc);
        gbc.gridx++;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        final JTextField portField = new JTextField();
        dialog.add(portField, gbc);
        portField.setText(String.valueOf(config.port));

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        JLabel verLabel = new JLabel("SNMP trap version: ");
        verLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dialog.add(verLabel, gbc);        
        gbc.gridx++;
        // When config.version is null the combo box keeps its first item, v1.
        final JComboBox versionSelector = new JComboBox(new String[] {V1, V2C});
        dialog.add(versionSelector, gbc);
        if (config.version != null) {
            versionSelector.setSelectedItem(config.version);
        }
        
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton("OK");
        okButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // gather dialog data                
                config.alarms = alarms;
                // getSelectedValues returns the chosen Integers in list order, and these are the
                // values the preselection loop matches on the next load.
                config.previousState = new Vector(Arrays.asList(previousStatusList.getSelectedValues()));
                config.nextState = new Vector(Arrays.asList(nextStatusList.getSelectedValues()));
                config.host = address.getText();
                config.version = (String)versionSelector.getSelectedItem();
                try {
                    // Any parse failure, such as empty text or "abc", silently sets the port to
                    // 162, the standard SNMP trap port, and is not reported to the user.
                    config.port = Integer.parseInt( portField.getText() );
                } catch (Exception xcpt) {
                    config.port = 162;
                }
                try {
                    // Non-numeric text throws NumberFormatException, which the outer catch
                    // reports. A number outside the range, such as 0 or 100000, shows an error and
                    // returns with the dialog open, but the fields above have already been written
                    // into config.
                    config.trapNumber = new Integer( tnum.getText() );
                    if (config.trapNumber.intValue() < 1 || config.trapNumber.intValue() > 99999) {
                        JOptionPane.showMessageDialog( dialogWindow,
                                "Please enter a value from 1 to 99999",
                                "Invalid SNMP Trap Number",
                                JOptionPane.ERROR_MESSAGE );
                        return;
                    }
                    
                    // and apply to configuration in the GSM
                    try {
                        // Foxtrot runs the task off the event thread while still pumping events,
                        // then rethrows anything run() threw. A failed save is logged and reported,
                        // and the dialog stays open.
                        Worker.post( new Task() {
                            public Object run() throws RemoteException {
                                // Saves the shared config field; the second argument is passed as
                                // null, as in the load call.
                                gsm.setPluginConfiguration( pluginHandle, null, config );
                                return null;
                            }
                        });    
                    } catch (Exception e1) {
                        log.error("okButtonAction", e1);
                        JOptionPane.showMessageDialog( dialogWindow,
                                "The configuration could not be saved",
                                "Save Failed",
                                JOptionPane.ERROR_MESSAGE );
                        return;
                    }
                    // Reached only when the range check passed and Worker.post returned normally.
                    dialogWindow.dispose();
                } catch (NumberFormatException ex){
                    JOptionPane.showMessageDialog( dialogWindow,
                            "Please enter a NUMERIC value from 1 to 99999",
                            "Illegal SNMP Trap Number",
                            JOptionPane.ERROR_MESSAGE );
                }
            }
        });
        buttonPanel.add(okButton);
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Destroying runs through Worker.post, off the event thread. Any failure is
                    // only logged, and the dialog is disposed either way.
                    Worker.post( new Task() {
                        public Object run() throws RemoteException {
                            // The plug-in is destroyed only when the role object says it has not
                            // already been saved.
                            if (!uiObject.alreadySaved)
                                gsm.destroyPlugin(pluginHandle);
                            return null;
                        }
                    });
                } catch (Exception xcpt) {
                    log.error("getJDialog.cancelButtonAction", xcpt);
                }
                dialogWindow.dispose();
            }
        });
        
        buttonPanel.add(cancelButton);
        
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        dialog.add(new JSeparator(), gbc);
        
        gbc.gridy++;
        dialog.add(buttonPanel,gbc);
        
        // Sizes the dialog to its preferred layout; the dialog is returned without being shown.
        dialogWindow.pack();
        return dialogWindow;
    }

    /**
     * The configuration, defaulted with the simplest configuration possible. 
     */
    public static class Config implements Serializable {
        /**
         * Defaults: no selected states, trap number 1, an empty host, v2c and port 162. The class
         * is Serializable because it travels over RMI.
         */
        public AlarmDescriptor[] alarms;
        public Vector previousState = new Vector();
        public Vector nextState = new Vector();
        public Integer trapNumber = new Integer(1);
        public String host = "";
        public String version = V2C;
        public int port = 162;
    }
}
