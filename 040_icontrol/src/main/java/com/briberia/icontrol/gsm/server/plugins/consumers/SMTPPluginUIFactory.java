/*
 * Builds a Swing dialog that configures e-mail alarm notification for one plugin: which state
 * transitions trigger a mail, the recipients, the sender, the SMTP server with optional
 * credentials, and the subject and body template. The private builder reads the stored Config or
 * falls back to defaults, preselects the two state lists and wires three buttons. Test asks the
 * server to check an SMTP host by writing the host under the TEST key and reading a Boolean back
 * under the same key. OK saves a new Config under the null key, and Cancel destroys the plugin if
 * it was never saved.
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
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class SMTPPluginUIFactory implements JDialogFactory {
    private static final long serialVersionUID = -7346030502222784845L;
    static Class class$com$miranda$icontrol$gsm$server$plugins$consumers$SMTPPluginUIFactory;
    /**
     * Logger named after this class; the Class is cached in the field above on first use.
     */
    private static final Logger log = Logger.getLogger((class$com$miranda$icontrol$gsm$server$plugins$consumers$SMTPPluginUIFactory == null ? (class$com$miranda$icontrol$gsm$server$plugins$consumers$SMTPPluginUIFactory = SMTPPluginUIFactory.class$("com.briberia.icontrol.gsm.server.plugins.consumers.SMTPPluginUIFactory")) : class$com$miranda$icontrol$gsm$server$plugins$consumers$SMTPPluginUIFactory));
    static final String DEFAULT_TO = "@acme.example";
    static final String DEFAULT_FROM = "gsm@acme.example";
    static final String DEFAULT_SUBJECT = "iControl alarm notification";
    static final String DEFAULT_SMTP_SERVER = "mail.acme.example";
    private PluginHandle handle;
    public static final String TITLE = "E-mail configurator";
        
        public SMTPPluginUIFactory(PluginHandle pluginHandle) {
        this.handle = pluginHandle;
    }
    
    public JDialog getJDialog(Object roleObject) {
        return this.getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
    }
    
    public JDialog getJDialog(Object roleObject, Dialog owner) {
        return this.getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }
    
    public JDialog getJDialog(Object roleObject, Frame owner) {
        return this.getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }
    
    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return this.getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }
    
    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return this.getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }
    
    /**
     * Each public overload only picks owner and modality; the contents are built here, and the
     * dialog is packed before it is returned.
     */
    private JDialog getJDialog(final Object roleObject, final JDialog dialogWindow) {
        // roleObject must be a PluginUIRoleObject holding a GSMServer, or the casts throw
        // ClassCastException.
        final PluginUIRoleObject uiData = (PluginUIRoleObject)roleObject;
        final GSMServer gsm = (GSMServer)uiData.serviceItem.service;
        Config config = null;
        // Tells a failed read apart from a missing config, since both leave config null.
        boolean configReadFailed = false;
        try {
            // The null key selects the main Config; the Test button uses the TEST key instead.
            config = (Config)gsm.getPluginConfiguration(this.handle, null);
        } catch (RemoteException xcpt) {
            log.error("getJDialog - getting configuration", xcpt);
            configReadFailed = true;
        }
        // These defaults apply when nothing is stored or the read failed; after a failed read OK
        // is disabled so the stored configuration is not overwritten. Config() already sets the
        // subject and body template.
        if (config == null) {
            config = new Config();
            // Empty Vectors mean that no state is preselected in either list.
            config.previousState = new Vector();
            config.nextState = new Vector();
            config.recipients = DEFAULT_TO;
            config.sender = DEFAULT_FROM;
            config.subject = DEFAULT_SUBJECT;
            config.smtpServer = DEFAULT_SMTP_SERVER;
            config.username = "";
            config.password = "";
        }
        final Container dialog = dialogWindow.getContentPane();
        // alarm state codes offered as the start and end of a transition
        Object[] alarmChoices = { new Integer(10), new Integer(20), new Integer(25), new Integer(30), new Integer(40), new Integer(-1), new Integer(-3), new Integer(-4) };
        final JList previousStatusList = new JList(alarmChoices);
        // Showing as many rows as there are choices lets all eight codes be seen without
        // scrolling; JList allows multiple-interval selection by default.
        previousStatusList.setVisibleRowCount(alarmChoices.length);
        previousStatusList.setCellRenderer(AlarmRenderer.getInstance());
        // Preselects each code found in the stored Vector; contains compares with equals, so a
        // stored Integer 20 matches the choice 20 by value.
        for (int i = 0; i < alarmChoices.length; ++i) {
            if (config.previousState.contains(alarmChoices[i])) {
                previousStatusList.addSelectionInterval(i, i);
            }
        }
        final JList nextStatusList = new JList(alarmChoices);
        nextStatusList.setVisibleRowCount(alarmChoices.length);
        nextStatusList.setCellRenderer(AlarmRenderer.getInstance());
        for (int i = 0; i < alarmChoices.length; ++i) {
            if (config.nextState.contains(alarmChoices[i])) {
                nextStatusList.addSelectionInterval(i, i);
            }
        }
        JTextField recipientsField = new JTextField(config.recipients);
        recipientsField.setColumns(25);
        final JTextField fromField = new JTextField(config.sender);
        fromField.setColumns(20);
        final JTextField smtpServer = new JTextField(config.smtpServer);
        smtpServer.setColumns(20);
        // Null credentials, which OK stores for blank input, are shown as empty fields.
        final JTextField smtpUsername = new JTextField((config.username != null) ? config.username : "");
        final JPasswordField smtpPassword = new JPasswordField((config.password != null) ? config.password : "");
        final JTextField subjectField = new JTextField(config.subject);
        subjectField.setColumns(30);
        final JTextArea bodyField = new JTextArea(config.body);
        bodyField.setColumns(70);
        // Style 0 is PLAIN; a monospaced face keeps the aligned labels of the default body
        // template lined up.
        bodyField.setFont(new Font("Monospaced", 0, bodyField.getFont().getSize()));
        bodyField.setLineWrap(true);
        bodyField.setWrapStyleWord(true);
        JButton testSMTP = new JButton("Test");
        testSMTP.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Captured once, so the remote task and every message refer to the same host text.
                final String server = (smtpServer.getText() != null) ? smtpServer.getText() : SMTPPluginUIFactory.DEFAULT_SMTP_SERVER;
                try {
                    // Cursor 3 is WAIT_CURSOR and 0 is DEFAULT_CURSOR; the finally restores the
                    // cursor even when the test request throws.
                    dialog.setCursor(Cursor.getPredefinedCursor(3));
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            // The test is requested through the configuration channel: key TEST
                            // with the host name as the value, not a Config.
                            gsm.setPluginConfiguration(SMTPPluginUIFactory.this.handle, "TEST", server);
                            return null;
                        }
                    });
                }
                catch (Exception xcpt) {
                    // After this message the code still goes on to read the TEST result below.
                    JOptionPane.showMessageDialog(dialog, "Could not verify SMTP server", "SMTP check failed", 0);
                    SMTPPluginUIFactory.log.error("getJDialog.<ActionListener>.actionPerformed - Error trying to verify SMTP server " + server, xcpt);
                }
                finally {
                    dialog.setCursor(Cursor.getPredefinedCursor(0));
                }
                try {
                    // Read back directly on the event thread, not through Worker: true reports
                    // success, false a failed connection, and null that the check could not be
                    // done.
                    final Boolean smtpOK = (Boolean)gsm.getPluginConfiguration(SMTPPluginUIFactory.this.handle, "TEST");
                    if (smtpOK != null) {
                        if (smtpOK) {
                            JOptionPane.showMessageDialog(dialog, "SMTP server " + smtpServer.getText() + " is up and running");
                        }
                        else {
                            JOptionPane.showMessageDialog(dialog, "Could not connect to SMTP server " + server, "SMTP communication failed", 0);
                            SMTPPluginUIFactory.log.error("getJDialog.<ActionListener>.actionPerformed - Error communicating to SMTP server " + server);
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog(dialog, "Could not verify SMTP server ", "SMTP check failed", 0);
                        SMTPPluginUIFactory.log.error("getJDialog.<ActionListener>.actionPerformed - Error trying to verify SMTP server " + server);
                    }
                }
                catch (RemoteException xcpt) {
                    // A failed read-back is logged only; no message is shown.
                    SMTPPluginUIFactory.log.error("getJDialog.<ActionListener>.actionPerformed - Problem getting SMTP plugin configuration", xcpt);
                }
            }
        });
        JLabel notes = new JLabel("<html>You can specify multiple recipients by separating their e-mail addresses with commas.<p>You can select multiple states by holding down the &quot;Ctrl&quot; key while selecting.</html>");
        notes.setBorder(BorderFactory.createTitledBorder("Notes"));
        JButton okButton = new JButton("OK");
        okButton.setEnabled(!configReadFailed);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                final Config config = new Config();
                // Alarms come from the role object, not from any control in this dialog.
                config.alarms = uiData.alarms;
                // getSelectedValues returns the chosen Integers in list order, copied into new
                // Vectors so the saved Config holds its own lists.
                config.previousState = new Vector(Arrays.asList(previousStatusList.getSelectedValues()));
                config.nextState = new Vector(Arrays.asList(nextStatusList.getSelectedValues()));
                config.recipients = recipientsField.getText();
                config.sender = fromField.getText();
                config.smtpServer = ((smtpServer.getText() != null) ? smtpServer.getText() : SMTPPluginUIFactory.DEFAULT_SMTP_SERVER);
                config.username = smtpUsername.getText();
                // Empty or whitespace-only username and password are saved as null rather than as
                // blank text.
                if (config.username.trim().length() <= 0) {
                    config.username = null;
                }
                config.password = smtpPassword.getText();
                if (config.password.trim().length() <= 0) {
                    config.password = null;
                }
                config.subject = subjectField.getText();
                config.body = bodyField.getText();
                try {
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.setPluginConfiguration(SMTPPluginUIFactory.this.handle, null, config);
                            return null;
                        }
                    });
                }
                catch (Exception xcpt) {
                    SMTPPluginUIFactory.log.error("getJDialog.<okButtonActionListener>.actionPerformed", xcpt);
                    JOptionPane.showMessageDialog(dialogWindow, "Could not save the e-mail configuration", "Save Failed", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // A failed save is logged and reported, and the dialog stays open.
                dialogWindow.dispose();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                try {
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            // Only a plugin that was never saved is destroyed; one already saved
                            // keeps its stored Config.
                            if (!uiData.alreadySaved) {
                                gsm.destroyPlugin(SMTPPluginUIFactory.this.handle);
                            }
                            return null;
                        }
                    });
                }
                catch (Exception xcpt) {
                    SMTPPluginUIFactory.log.error("SMTPDialogFactory.cancelButtonAction", xcpt);
                }
                // The dialog is disposed whether or not the destroy call threw.
                dialogWindow.dispose();
            }
        });
        // BoxLayout axis 1 is Y_AXIS, so the condition row, the text grid, the notes and the
        // buttons stack from top to bottom.
        dialog.setLayout(new BoxLayout(dialog, 1));
        JPanel conditionRow = new JPanel();
        conditionRow.add(new JLabel("When the alarm goes from "));
        conditionRow.add(new JScrollPane(previousStatusList));
        conditionRow.add(new JLabel(" to "));
        conditionRow.add(new JScrollPane(nextStatusList));
        dialog.add(conditionRow);
        
        Insets insets2 = new Insets(2, 2, 2, 2);
        
        GridBagConstraints c = new GridBagConstraints();
        JPanel textPanel = new JPanel(new GridBagLayout());
        
        // In this grid fill 2 is HORIZONTAL, anchor 17 is WEST and gridwidth 0 is REMAINDER, which
        // ends the row; each label takes one cell and its field takes the rest.
        c.gridwidth = 1;
        c.fill = 2;
        c.insets = insets2;
        c.anchor = 17;
        textPanel.add(new JLabel("Send an e-mail to:"), c);
        c.weightx = 1.0;
        c.gridwidth = 0;
        textPanel.add(recipientsField, c);
        
        c.weightx = 0.0;
        c.gridwidth = 1;
        textPanel.add(new JLabel("From:"), c);
        
        c.gridwidth = 0;
        c.weightx = 1.0;
        textPanel.add(fromField, c);
        
        c.weightx = 0.0;
        c.gridwidth = 1;
        textPanel.add(new JLabel("SMTP server:"), c);
        
        // The server field spans four cells, and Test ends the row with zero insets.
        c.gridwidth = 4;
        c.weightx = 1.0;
        textPanel.add(smtpServer, c);
        
        c.weightx = 0.0;
        c.gridwidth = 0;
        c.insets = new Insets(0, 0, 0, 0);
        textPanel.add(testSMTP, c);
        
        c.insets = insets2;
        c.gridwidth = 1;
        // Anchor 13 is EAST and label alignment 4 is RIGHT; the username and password pairs follow
        // on this row, and the password field ends it.
        c.anchor = 13;
        textPanel.add(new JLabel("(optional)", 4), c);
        
        c.anchor = 17;
        textPanel.add(new JLabel("username:"), c);
        c.weightx = 1.0;
        textPanel.add(smtpUsername, c);
        
        c.weightx = 0.0;
        textPanel.add(new JLabel("password:"), c);
        c.gridwidth = 0;
        c.weightx = 1.0;
        textPanel.add(smtpPassword, c);
        
        c.weightx = 0.0;
        c.gridwidth = 1;
        textPanel.add(new JLabel("Subject:"), c);
        c.weightx = 1.0;
        c.gridwidth = 0;
        textPanel.add(subjectField, c);
        // gridwidth is still REMAINDER here, so the label and the body each fill a whole row.
        textPanel.add(new JLabel("Message body:"), c);
        c.weightx = 1.0;
        textPanel.add(new JScrollPane(bodyField), c);
        
        c.weightx = 0.0;
        // FlowLayout 1 is CENTER with zero gaps; the wrapper keeps the grid at its preferred size,
        // centred, instead of letting BoxLayout stretch it.
        JPanel textWrapper = new JPanel(new FlowLayout(1, 0, 0));
        textWrapper.add(textPanel);
        dialog.add(textWrapper);
        
        // Alignment 0.5 centres the notes label in the vertical box.
        notes.setAlignmentX(0.5f);
        dialog.add(notes);
        
        JPanel buttonRow = new JPanel();
        buttonRow.add(okButton);
        buttonRow.add(cancelButton);
        dialog.add(buttonRow);
        
        // pack sizes the window to the preferred sizes of all the rows.
        dialogWindow.pack();
        return dialogWindow;
    }
    
    // resolves a class by name, turning a missing class into an error
    static Class class$(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnxe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnxe);
        }
    }
    
    /**
     * Serialized value saved under the null key; its state Vectors hold Integer codes from the
     * choice list, and username and password are null when left blank.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 215869524459170310L;
        public AlarmDescriptor[] alarms;
        public Vector previousState;
        public Vector nextState;
        public String sender;
        public String recipients;
        public String subject;
        public String smtpServer;
        public String body;
        public String username;
        public String password;
        
        /**
         * Every new Config starts with the default subject and a body template whose ${...}
         * placeholders name alarm fields; the OK handler then replaces both with the dialog's
         * text.
         */
        public Config() {
            this.subject = SMTPPluginUIFactory.DEFAULT_SUBJECT;
            this.body = "This is to notify you that the following alarm, which you are interested in, has just met your conditions for email notification:\n\nAlarm name:       ${alarm.name}\nPrevious state:   ${alarm.previousState}\nNew state:        ${alarm.currentState}\nDevice class:     ${alarm.device.type}\nAlarm identifier: ${alarm.uri}\nTimestamp:        ${alarm.datetime}\n";
        }
    }
}
