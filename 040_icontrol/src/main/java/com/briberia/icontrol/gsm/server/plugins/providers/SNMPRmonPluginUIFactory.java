/*
 * Builds the Swing dialog that edits a plug-in's RMON settings (device IP address, alarm index and
 * alarm name), which are held on a remote GSMServer. Each public getJDialog overload creates a
 * JDialog with the stored title and passes it to the private builder. The builder fetches the
 * current Config for pluginHandle, fills three text fields from it, and wires OK and Cancel. OK
 * packs the fields into a new Config and sends it back through a foxtrot Worker. Cancel closes the
 * dialog and destroys the plug-in when the role object says it was never saved.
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class SNMPRmonPluginUIFactory implements JDialogFactory {

    private static final Logger log =
        Logger.getLogger(SNMPRmonPluginUIFactory.class);
    
    private static final long serialVersionUID = -2811305485359089817L;
    /**
     * Both constructors overwrite this default with the title they receive, and every dialog built
     * here uses it as its window title.
     */
    private String title = "Please configure RMON parameters";

    /**
     * Stays null when the public constructor is used; it is passed unchanged to every get, set and
     * destroy call on the server.
     */
    PluginHandle pluginHandle = null;

    public SNMPRmonPluginUIFactory(String title) {
        this.title = title;
    }

    SNMPRmonPluginUIFactory(PluginHandle pluginHandle, String title) {
        this(title);
        this.pluginHandle = pluginHandle;

    }

    /**
     * Defaults to a non-modal dialog with no owner frame. The other overloads differ only in owner
     * and modality, and all of them delegate to the private builder.
     */
    public JDialog getJDialog(Object roleObject) {
        return getJDialog(roleObject, new JDialog((Frame)null, title, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, title, false));
    }

    public JDialog getJDialog(Object roleObject, Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, title, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, title, modal));
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, title, modal));
    }

    /**
     * Serializable so it can cross the remote getPluginConfiguration and setPluginConfiguration
     * calls. A received copy may still hold nulls, which the builder shows as empty text.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = -4027742447390962528L;
        public String ipAddress = "";
        public String alarmIndex = "";
        public String alarmName = "";
    }

    private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
        final PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
        final GSMServer gsm = (GSMServer)uiObject.serviceItem.service;
        
        Config config = null;
        try {
            config = (Config)gsm.getPluginConfiguration(pluginHandle, null);
        } catch (RemoteException xcpt) {
            log.error("getJDialog - getting plug-in configuration", xcpt);
        }

        // Covers both a failed remote read (config is left null after the logged RemoteException)
        // and a server that returns null, so the fields start empty either way.
        if (config == null) config = new Config();

        Container dialog = dialogWindow.getContentPane();
        dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));
        
        JPanel editPanel = new JPanel();
        // Zero rows with two columns makes the grid grow one row per label/field pair, which gives
        // three rows here.
        editPanel.setLayout(new GridLayout(0, 2));
        editPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        JLabel addrLabel = new JLabel("Device IP address: ");
        addrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        editPanel.add(addrLabel);
        final JTextField ipAddrField =
            new JTextField(config.ipAddress != null ? config.ipAddress : "");
        editPanel.add(ipAddrField);

        JLabel alarmIndexLabel = new JLabel("RMON alarm index: ");
        alarmIndexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        editPanel.add(alarmIndexLabel);
        final JTextField alarmIndexField =
            new JTextField(config.alarmIndex != null ? config.alarmIndex : "");
        editPanel.add(alarmIndexField);
        
        JLabel alarmNameLabel = new JLabel("RMON alarm name: ");
        alarmNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        editPanel.add(alarmNameLabel);
        final JTextField alarmNameField =
            new JTextField(config.alarmName != null ? config.alarmName : "");
        editPanel.add(alarmNameField);
        
        dialog.add(editPanel);

        JPanel cmdPanel = new JPanel();
        cmdPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A fresh Config is built from the current field text, so whatever was typed,
                // including empty strings, replaces the stored values.
                final Config config = new Config();
                config.ipAddress = ipAddrField.getText();
                config.alarmIndex = alarmIndexField.getText();
                config.alarmName = alarmNameField.getText();

                try {
                    // Worker.post runs the remote call while the event thread keeps processing
                    // events, and this listener waits until the call finishes. Any exception is
                    // only logged, and the dialog is disposed afterwards either way.
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.setPluginConfiguration(pluginHandle, null, config);
                            return null;
                        }
                    });
                } catch (Exception e1) {
                    log.error(
                            "getJDialog.okButtonAction - applying configuration",
                            e1);
                }
                dialogWindow.dispose();
            }
        });
        cmdPanel.add(okButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialogWindow.dispose();
                
                // Disposing first closes the window even if the remote destroy call then fails.
                // The plug-in is destroyed only when alreadySaved is false, so cancelling leaves a
                // saved plug-in in place.
                if (! uiObject.alreadySaved) try {
                    gsm.destroyPlugin(pluginHandle);
                } catch (RemoteException xcpt) {
                    log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
                }
            }
        });
        cmdPanel.add(cancelButton);

        dialog.add(cmdPanel);

        dialogWindow.pack();
        return dialogWindow;
    }
}
