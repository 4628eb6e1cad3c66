/*
 * Builds the SNMP plug-in configuration dialog: a form for host, an optional name and path, filled
 * from the plugin configuration fetched from the GSM server. OK validates the host, sends a new
 * Properties back to the server through a Foxtrot worker and disposes the dialog. Cancel disposes
 * it and also destroys a plugin that was never saved. The public getJDialog overloads only create
 * the titled JDialog with the given owner and modality for the private getJDialog to fill. Two
 * system properties switch on the name field and allow an empty host.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class BasePluginUIFactory implements JDialogFactory {
    
	private static final long serialVersionUID = 6077714915927253757L;
	private static final Logger log = Logger.getLogger(BasePluginUIFactory.class);
    public static final String TITLE = "SNMP plug-in configuration";
    /**
     * Used for the fetch, save and destroy calls; null when the no-argument constructor is used.
     */
    PluginHandle pluginHandle = null;    

    public BasePluginUIFactory() {
    }
   
    BasePluginUIFactory(PluginHandle h) {
        this.pluginHandle = h;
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
        PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
        final GSMServer gsm = (GSMServer)uiObject.serviceItem.service;            
        Properties config = null;
        try {
            // A RemoteException is only logged, leaving config null so the defaults below apply.
            config = (Properties)gsm.getPluginConfiguration(pluginHandle, null);
        } catch (RemoteException xcpt) {
            log.error("getJDialog - getting configuration", xcpt);
        }
        // Used when the server returned nothing or the call failed: host "localhost", name and
        // path "SNMP".
        if(config == null) {
            config = new Properties();
            config.setProperty("host", "localhost");
            config.setProperty("name","SNMP");
            config.setProperty("path","SNMP");
            log.warn(new StringBuffer().append("getJDialog - config was null - using defaults: ").append(config).toString());
        }
            
        Container dialog = dialogWindow.getContentPane();        
        dialog.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell, so each block resets the anchor, fill,
        // inset and weight left from the previous one. Labels go in column 0, left-aligned and
        // indented 5 pixels. Fields go in column 1, fill horizontally and take the extra width
        // through weightx.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets.left = 5;
        gc.anchor = GridBagConstraints.WEST;
        dialog.add(new JLabel("Host:"), gc);        
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets.left = 0;
        final JTextField hostField = new JTextField(config.getProperty("host",""));
        dialog.add(hostField, gc);              
           
        final JTextField nameField = new JTextField();
        // True only when the system property is "true", ignoring case. Otherwise the name row is
        // left out and the saved name is derived from the host, and the empty row 1 takes no
        // height, so Path sits directly under Host.
        boolean nameEditable = Boolean.getBoolean("icontrol.gsm.plugin.snmp.nameEditable");            
        if(nameEditable) {
            gc.gridx = 0;            
            gc.gridy = 1;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.NONE;
            gc.insets.left = 5;
            gc.weightx = 0.0;
            dialog.add(new JLabel("Name:") ,gc);
            
            gc.gridx = 1;                 
            gc.gridy = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.CENTER;
            gc.insets.left = 0;
            gc.weightx = 0.1;
            nameField.setText(config.getProperty("name",""));
            dialog.add(nameField, gc);
        }

        gc.gridx = 0;     
        gc.gridy = 2;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets.left = 5;
        gc.weightx = 0.0;
        dialog.add(new JLabel("Path:"), gc);
        
        gc.gridx = 1;                 
        gc.gridy = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets.left = 0;
        gc.weightx = 0.1;        
        final JTextField pathField = new JTextField(config.getProperty("path","")); 
        dialog.add(pathField, gc);
        
        JPanel cmdPanel = new JPanel();            
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    final Properties newConfig = new Properties();
                    // The host is trimmed, so " router1 " becomes "router1"; with the name field
                    // hidden, the name then becomes "Driver for router1".
                    String host = hostField.getText().trim();
                    String name = buildName(nameField.getText(), host, nameEditable);
                    
                    // The property is read on every press. Returning early leaves the dialog open
                    // so the host can be filled in.
                    boolean emptyHostAllowed = Boolean.getBoolean("icontrol.gsm.plugin.snmp.emptyHostAllowed");
                    if (!emptyHostAllowed && host.length() < 1) {
                        JOptionPane.showMessageDialog(dialogWindow, "The 'host' field is required.", "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    } 
                    
                    newConfig.setProperty("host", host);
                    newConfig.setProperty("name", name);
                    // The path is stored as typed, without trimming.
                    newConfig.setProperty("path", pathField.getText());
                    // Worker.post runs the remote save off the event thread while events keep
                    // being dispatched, and it blocks this handler until the save ends. A failure
                    // is rethrown here and skips dispose, so the dialog stays open and the error
                    // is only logged.
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.setPluginConfiguration(pluginHandle, null, newConfig);
                            return null;
                        }
                    });
                    dialogWindow.dispose();
                } catch (Exception e1) {
                    log.error("getJDialog.okButtonAction - applying configuration", e1);
                }
            }
        });
        cmdPanel.add(okButton);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialogWindow.dispose();
                // For a plugin that was never saved, cancelling removes it from the server; this
                // remote call runs directly on the event thread.
                if(!uiObject.alreadySaved){                    
                    try{
                        gsm.destroyPlugin(pluginHandle);
                    }catch (RemoteException xcpt) {
                        log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin",xcpt);
                    }
                }                    
            }
        });
        cmdPanel.add(cancelButton);
                
        // The buttons span both columns of row 3; the anchor CENTER and zero left inset carry over
        // from the path field.
        gc.gridx = 0;     
        gc.gridy = 3;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.NONE;
        dialog.add(cmdPanel, gc);
                    
        return dialogWindow;
    }
    
    /**
     * When editing is on, the typed name is trimmed and may end up empty; otherwise the name is
     * built from the already trimmed host.
     */
    private static String buildName(String field, String host, boolean nameEditable) {
        String result;
        if (nameEditable) {
            result = field.trim();
        } else {
            result = new StringBuffer().append("Driver for ").append(host).toString();
        }
        return result;
    }
}
