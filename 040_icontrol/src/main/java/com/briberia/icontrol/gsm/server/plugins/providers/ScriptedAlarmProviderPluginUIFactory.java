/*
 * Builds the dialog for a scripted-alarm plug-in: a JavaScript editor for its script plus Name and
 * Path fields, all laid out in one GridBagLayout. The private builder reads the plug-in's Config
 * from the remote GSMServer and turns its path array into text with AlarmImpl.pathToString. On OK
 * it converts the text back with stringToPath and sends a new Config through a foxtrot Worker.
 * While the save runs, a progress glass pane covers the dialog. A failed save leaves the dialog
 * open, and a Rhino EvaluatorException is reported with its line and column. Cancel destroys the
 * plug-in when it was never saved.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.java.swingfx.waitwithstyle.PerformanceInfiniteProgressPanel;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class ScriptedAlarmProviderPluginUIFactory implements JDialogFactory {

    private static final Logger log =
            Logger.getLogger(ScriptedAlarmProviderPluginUIFactory.class);

    public static final long serialVersionUID = 457345L;
    public static final String TITLE = "Scripted alarms";

    /**
     * Null when the no-argument constructor is used; passed unchanged to every server call.
     */
    PluginHandle pluginHandle = null;

    public ScriptedAlarmProviderPluginUIFactory() {}

    ScriptedAlarmProviderPluginUIFactory(PluginHandle pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    /**
     * All overloads use TITLE and delegate to the private builder; they differ only in owner and
     * modality, and the default is non-modal.
     */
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

    /**
     * name defaults to an empty string, while script and path start null; the builder hands these
     * values to setText and pathToString as they are.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 3886377606727572424L;
        public String name = "";
        public String script;
        public String[] path = null;
    }

    private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
        final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
        final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;

        Config config;
        try {
            config = (Config)gsm.getPluginConfiguration(pluginHandle, null);
        } catch (RemoteException xcpt) {
            log.error("getJDialog", xcpt);
            config = new Config();
        }

        final PerformanceInfiniteProgressPanel progressPane = new PerformanceInfiniteProgressPanel(false);
        // Installed hidden; showing it during a save overlays the whole content pane.
        dialogWindow.setGlassPane(progressPane);

        JPanel dialog = (JPanel)dialogWindow.getContentPane();
        dialog.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0;
        gc.weightx = 1; gc.weighty = 1;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        // Replaces the shared default document before the text area is constructed, so the new
        // editor picks up a fresh SyntaxDocument.
        com.briberia.icontrol.common.gui.syntax.TextAreaDefaults.getDefaults().document =
            new SyntaxDocument();
        final JEditTextArea script = new JEditTextArea();
        script.setTokenMarker(new JavaScriptTokenMarker());
        script.setText(config.script);
        
        // Row 0: the editor spans every column (REMAINDER) and takes all extra width and height
        // (weights 1, fill BOTH), so resizing the dialog grows only the script area.
        dialog.add(new JEditTextAreaPanel(script), gc);

        // Later rows get zero weight, so they keep their preferred size.
        gc.weightx = 0; gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        final JTextField pathField =
            new JTextField(com.briberia.icontrol.gsm.common.AlarmImpl.pathToString(config.path));

        // Row 1 is a 15-pixel vertical gap. gridwidth then drops to 1, so labels sit in column 0
        // and fields in column 1.
        ++gc.gridy;
        dialog.add(Box.createVerticalStrut(15), gc);
        gc.gridwidth = 1;

        ++gc.gridy;
        gc.anchor = GridBagConstraints.EAST;
        dialog.add(new JLabel("Name: "), gc);
        final JTextField nameField = new JTextField(config.name);
        gc.anchor = GridBagConstraints.CENTER;
        ++gc.gridx;
        gc.fill = GridBagConstraints.HORIZONTAL;
        dialog.add(nameField, gc);
        gc.fill = GridBagConstraints.NONE;

        // Row 3 repeats the row-2 pattern: step back to column 0 for the right-aligned label, then
        // to column 1 for the horizontally stretched field.
        ++gc.gridy; --gc.gridx; gc.anchor = GridBagConstraints.EAST;
        dialog.add(new JLabel("Path: "), gc);
        gc.anchor = GridBagConstraints.CENTER;
        ++gc.gridx;
        gc.fill = GridBagConstraints.HORIZONTAL;
        dialog.add(pathField, gc);
        gc.fill = GridBagConstraints.NONE;

        final JButton okButton = new JButton("OK");
        // Insert and remove events both route to changedUpdate, so every edit re-checks the name.
        // OK is enabled only while the trimmed name is non-empty: for example, "  " disables it
        // and " a" enables it.
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
            public void removeUpdate(DocumentEvent e) { changedUpdate(e); }
            public void changedUpdate(DocumentEvent e) {
                String t = nameField.getText().trim();
                okButton.setEnabled(t.length() > 0);
            }
        });
        // Sets the state before any edit: enabled whenever the stored name is non-null, which
        // includes an empty name.
        okButton.setEnabled(config.name != null);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Shown before the remote call; the finally block hides it again after success or
                // failure.
                progressPane.setVisible(true);
                final Config config = new Config();
                config.name = nameField.getText();
                config.path = com.briberia.icontrol.gsm.common.AlarmImpl.stringToPath(pathField.getText());
                config.script = script.getText();

                try {
                    // Worker.post waits for the server call while the event thread keeps painting,
                    // and rethrows whatever run throws. That is how the catch blocks below receive
                    // errors from the save.
                    Worker.post(new Task() {
                        public Object run() throws Exception {
                            gsm.setPluginConfiguration(pluginHandle, null, config);
                            return null; 
                        }
                    });
                    // Reached only when the save did not throw, so a failed save keeps the dialog
                    // and its edits open.
                    dialogWindow.dispose();
                } catch (org.mozilla.javascript.EvaluatorException xcpt) {
                    log.error("getJDialog.okButtonAction - applying configuration", xcpt);
                    JOptionPane.showMessageDialog(dialogWindow,
                            xcpt.details() + " on line " + xcpt.lineNumber() + ", column " + xcpt.columnNumber() +
                            ":\n" + xcpt.lineSource());
                } catch (Exception xcpt) {
                    log.error("getJDialog.okButtonAction - applying configuration", xcpt);
                    com.briberia.icontrol.common.gui.ErrorDialog.showErrorDialog(
                        dialogWindow,
                        "Error running script", "An exception has occured while running the alarm script", xcpt);
                } finally {
                    progressPane.setVisible(false);
                }
            }
        });

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialogWindow.dispose();

                // Disposing happens first, so the window closes even if destroying fails. The
                // plug-in is removed only while alreadySaved is false.
                if (! uiObject.alreadySaved) try {
                    gsm.destroyPlugin(pluginHandle);
                } catch (RemoteException xcpt) {
                    log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
                }
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        com.briberia.icontrol.common.gui.HelpLink helpLink =
            new com.briberia.icontrol.common.gui.HelpLink("JavaScript help", dialogWindow, (javax.swing.ImageIcon)null,
                getClass().getResource("/com/briberia/icontrol/gsm/server/core/js/GSMScriptingManual.html"),
                "SNMP manager plugin");
        buttonPanel.add(helpLink);
        // Adds the syntax-check control and points it at this dialog's script editor.
        buttonPanel.add(com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax.buildCheckJS());
        com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax.setTextArea(script);

        // Back to column 0 on row 4, spanning both columns, for the row of buttons and the help
        // link.
        --gc.gridx; ++gc.gridy; gc.gridwidth = 2;
        dialog.add(buttonPanel, gc);

        dialogWindow.pack();
        return dialogWindow;
    }

}
