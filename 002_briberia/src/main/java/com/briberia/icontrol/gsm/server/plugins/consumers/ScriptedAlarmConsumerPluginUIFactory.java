/*
 * Builds the Swing dialog for a scripted alarm-consumer plug-in. It loads the plug-in's Config, a
 * name and JavaScript text, from the GSM server over RMI and shows it in a syntax-highlighting
 * editor and a name field. On OK it sends a new Config, carrying the role object's alarms, back
 * through setPluginConfiguration. The public getJDialog overloads only create a JDialog with the
 * chosen owner and modality and hand it to the private builder. Cancel closes the dialog and
 * destroys the plug-in unless the role object says it was already saved.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.common.gui.HelpLink;
import com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;
import org.mozilla.javascript.EvaluatorException;

public class ScriptedAlarmConsumerPluginUIFactory implements JDialogFactory {
	private static final Logger log = Logger.getLogger(ScriptedAlarmConsumerPluginUIFactory.class);
    public static final long serialVersionUID = 457345L;
    public static final String TITLE = "Scripted Action";

    public static class Config implements Serializable {
        /**
         * A fixed serialVersionUID keeps stored and transmitted Config objects readable after the
         * class is recompiled, as long as its fields stay compatible.
         */
        private static final long serialVersionUID = 2535006776062650916L;
        public AlarmDescriptor[] alarms;
        /**
         * The name defaults to an empty string, while script has no default and stays null in a
         * new Config.
         */
        public String name = "";
        public String script;
    }

    // filled by constructor
    PluginHandle pluginHandle = null;

    public ScriptedAlarmConsumerPluginUIFactory() {
    }

    /**
     * The factory must be created with the pluginHandle, because you need the
     * GSM to get the plugin configuration when invoking getJDialog().
     * 
     * @param pluginHandle
     */
    ScriptedAlarmConsumerPluginUIFactory(PluginHandle pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    /**
     * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object)
     */
    public JDialog getJDialog(Object roleObject) {
        // The cast selects the Frame constructor, since a bare null would be ambiguous between the
        // Dialog and Frame overloads.
        return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
    }

    /**
     * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object,java.awt.Dialog)
     */
    public JDialog getJDialog(Object roleObject, Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    /**
     * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object,java.awt.Frame)
     */
    public JDialog getJDialog(Object roleObject, Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    /**
     * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object,java.awt.Dialog,boolean)
     */
    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    /**
     * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object,java.awt.Frame,boolean)
     */
    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
        final PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
        final GSMServer gsm = (GSMServer)uiObject.serviceItem.service;

        // Both an RMI failure and a null result from the server lead to a new default Config.
        Config config;
        try {
            /*
             * Try to get the plugin configuration, but if no configuration has
             * been saved, or it cannot be read due to an RMI problem, build
             * one from scratch.
             */
            config = (Config)gsm.getPluginConfiguration( pluginHandle, null );

        } catch (RemoteException xcpt) {
        	log.error("getJDialog", xcpt);
            config = new Config();
        }
        if (config == null) {
            config = new Config();
        }

        // Build dialog
        JPanel dialog = (JPanel)dialogWindow.getContentPane();
        dialog.setLayout( new GridBagLayout() );

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;

        // The editor row takes every extra pixel (both weights are 1) and spans the full width;
        // the rows below reset the weights to 0, so only the editor grows when the window is
        // resized.
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;

        //Create a JEditTextArea.
        final JEditTextArea script = new JEditTextArea();
        script.setTokenMarker(new JavaScriptTokenMarker());
        script.setText (config.script);

        dialog.add( new JEditTextAreaPanel(script), gc );

        // Name
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridy++;
        // This row adds a 15-pixel vertical gap between the editor and the name row.
        dialog.add( Box.createVerticalStrut( 15 ), gc );

        gc.gridwidth = 1;
        gc.gridy++;

        // In the name row the label sits in column 0, anchored right, and the field in column 1
        // fills horizontally.
        gc.anchor = GridBagConstraints.EAST;
        dialog.add( new JLabel("Name: "), gc );

        final JTextField nameField = new JTextField(config.name);
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        dialog.add( nameField, gc );

        gc.fill = GridBagConstraints.NONE;

        // Buttons
        final JButton okButton = new JButton( "OK" );
        // insertUpdate and removeUpdate both delegate to changedUpdate, so every edit re-checks
        // the name. For example, a name of only spaces has a trimmed length of 0, which disables
        // OK.
        nameField.getDocument().addDocumentListener( new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changedUpdate( e );
            }

            public void removeUpdate(DocumentEvent e) {
                changedUpdate( e );
            }

            public void changedUpdate(DocumentEvent e) {
                okButton.setEnabled( nameField.getText().trim().length() > 0 );
            }
        });
        // The initial state checks only for null, so a default name of "" starts with OK enabled
        // until the first edit runs the listener.
        okButton.setEnabled( config.name != null );

        okButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // gather dialog data
                final Config config = new Config();
                config.name = nameField.getText();
                config.script = script.getText();
                config.alarms = uiObject.alarms;

                // and apply to configuration in the GSM
                try {
                    // Worker.post runs the save off the event thread and rethrows whatever run
                    // threw, so dispose is reached only after a successful save.
                    Worker.post( new Task() {
                        public Object run() throws Exception {
                            gsm.setPluginConfiguration( pluginHandle, null, config );
                            return null;
                        }
                    });
                    dialogWindow.dispose();
                } catch( EvaluatorException xcpt ) {
                	log.error("getJDialog.okButtonAction - applying configuration", xcpt);
                    JOptionPane.showMessageDialog( dialogWindow, 
                            xcpt.details() + " on line " + xcpt.lineNumber() + ", column " + xcpt.columnNumber() + ":\n" + xcpt.lineSource() );
                } catch (Exception xcpt) {
                	log.error("getJDialog.okButtonAction - applying configuration", xcpt);
                    JOptionPane.showMessageDialog( dialogWindow, xcpt.getMessage() );
                }
            }
        });

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is disposed first. The destroy call then runs directly on the event
                // thread, and a RemoteException from it is only logged.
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

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // This adds a help link to the scripting manual, which is loaded as a classpath resource.
        HelpLink helpLink = new HelpLink("JavaScript help", dialogWindow, (ImageIcon) null, 
        		this.getClass().getResource("/com/briberia/icontrol/gsm/server/core/js/GSMScriptingManual.html"), "SNMP Manager Plug-in");
        buttonPanel.add(helpLink);
        buttonPanel.add(CheckJavaScriptSyntax.buildCheckJS());
        // This points the syntax-check button added above at this dialog's editor.
        CheckJavaScriptSyntax.setTextArea(script);
        // gridx moves back from 1 to 0, so with a width of 2 the button panel spans both columns
        // in the final row.
        gc.gridx -= 1;
        gc.gridy++;
        gc.gridwidth = 2;
       	dialog.add(buttonPanel, gc);

        // Packs the dialog to its preferred size and returns it without showing it.
        dialogWindow.pack();
        return dialogWindow;
    }
}
