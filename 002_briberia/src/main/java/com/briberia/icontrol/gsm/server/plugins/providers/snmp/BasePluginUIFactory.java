/*
 * Builds the Swing dialog that edits an SNMP plug-in's configuration held by a remote GSMServer.
 * getJDialog loads the stored Properties or defaults, lays out host, optional name, path, optional
 * plug-in parameter and SNMPv3 fields in a scrolling GridBag panel, and wires OK and Cancel. OK
 * checks the fields, gathers them into a map and sends it back through a foxtrot Worker. Cancel
 * closes the window and may destroy the plug-in. The snmpVersion field is shared state:
 * enableComponent sets it whenever the SNMPv3 panel is switched, and OK reads it to choose what to
 * save.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.client.PluginUIRoleObjectParameterized;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameter;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameterController;
import com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters.PluginParametersPanel;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * Builds the configuration dialog of an SNMP plug-in: host, optional name, path, optional plug-in parameters and
 * SNMPv3 settings.
 *
 */
public class BasePluginUIFactory implements JDialogFactory {

    /**
     * Fixes the serialized form's version, since JDialogFactory implementations are Serializable
     * and the factory travels with the pluginHandle it holds.
     */
    private static final long serialVersionUID = 6077714915927253757L;

    public static final String TITLE = "SNMP Plug-in Configuration";

    /**
     * Preferred size given to both OK and Cancel so the two buttons match.
     */
    private static final Dimension BUTTON_DIMENSION = new Dimension(77, 29);

    /**
     * Written only by enableComponent and read by the OK handler. It is "v3" while the SNMPv3
     * panel is enabled and "v1" otherwise, so the checkbox state, not the loaded config, decides
     * what is saved.
     */
    String snmpVersion = "v1";

    PluginHandle pluginHandle = null;

    /**
     * Package-private, so the factory is created within this package for one plug-in handle. Every
     * dialog it builds reads and writes that handle's configuration.
     */
    BasePluginUIFactory(PluginHandle pluginHandle) {

        this.pluginHandle = pluginHandle;
    }

    /**
     * Each public overload only creates the JDialog titled TITLE and delegates. The dialog is
     * non-modal unless a modal flag is passed, and here the owner is a null Frame.
     */
    public JDialog getJDialog(Object roleObject) {
        return getJDialog(roleObject, new JDialog((Frame) null, TITLE, false));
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

        // Throws ClassCastException unless the role object is a PluginUIRoleObject. Its service
        // item's service must be a GSMServer, which every later remote call uses.
        final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
        final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;

        // Fetch the plug-in's persisted configuration
        Properties config = null;
        // A RemoteException is only logged, leaving config null so the defaults below are used and
        // the dialog still opens.
        try {
            config = (Properties) gsm.getPluginConfiguration(pluginHandle, null);
        } catch (RemoteException xcpt) {
            log.error("getJDialog - getting configuration", xcpt);
        }
        // Applies both when the server returns null and when the remote call failed. The defaults
        // are host localhost, name and path SNMP, and version v1.
        if (config == null) {
            config = new Properties();
            config.setProperty("host", "localhost");
            config.setProperty("name", "SNMP");
            config.setProperty("path", "SNMP");
            config.setProperty("snmpVersion", "v1");
            log.warn("getJDialog - config was null - using defaults: " + config);
        }

        // Wrap the configuration panel in a scroll pane
        // this will ensure that some buttons don't get hidden
        // if we have a lot of SNMP polling parameters
        // to configure for the SNMP module
        final JPanel dialogPanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane(dialogPanel);
        // Turning off horizontal scrolling makes the panel fit the dialog's width. The unit
        // increment of 10 pixels makes each wheel or arrow step scroll noticeably.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        dialogPanel.setLayout(new GridBagLayout());
        // This single constraints object is reused for every row of dialogPanel, so each row
        // resets the fields it relies on. gc.insets is also mutated in place further down.
        final GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = GridBagConstraints.WEST;

        // Add and save host property
        dialogPanel.add(new JLabel("Host:"), gc);
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.1;
        gc.anchor = GridBagConstraints.CENTER;
        final JTextField hostField = new JTextField(config.getProperty("host", ""));
        dialogPanel.add(hostField, gc);

        // Optional editable SNMP driver name
        final boolean nameEditable = Boolean.getBoolean("icontrol.gsm.plugin.snmp.nameEditable");
        // Created even when it is not shown, so the OK handler can always read it. Its text is
        // then empty and buildName ignores it.
        final JTextField nameField = new JTextField();
        if (nameEditable) {
            gc.gridx = 0;
            gc.gridy = 1;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.NONE;
            gc.weightx = 0;

            // Add and save name property (if required)
            dialogPanel.add(new JLabel("Name:"), gc);
            gc.gridx = 1;
            gc.gridy = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.CENTER;
            gc.weightx = 0.1;
            nameField.setText(config.getProperty("name", ""));
            dialogPanel.add(nameField, gc);
        }

        // Add and save path property
        gc.gridx = 0;
        gc.gridy = 2;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        dialogPanel.add(new JLabel("Path:"), gc);
        gc.gridx = 1;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.CENTER;
        gc.weightx = 0.1;
        final JTextField pathField = new JTextField(config.getProperty("path", ""));
        dialogPanel.add(pathField, gc);

        // Add any parameters defined...
        final PluginParametersPanel parametersPanel;
        // The parameters row appears only for parameterized role objects. The OK handler makes the
        // same instanceof test before using parametersPanel, which is null otherwise.
        if ((Object) uiObject instanceof PluginUIRoleObjectParameterized) {
            PluginUIRoleObjectParameterized parameterizedUiObject = (PluginUIRoleObjectParameterized) uiObject;
            PluginParameterController controller = new PluginParameterController(parameterizedUiObject.getParameters());
            // Parameter values are restored from the loaded configuration before the panel is
            // built, so the panel starts from the persisted state.
            controller.restorePersistedParameterValues(config, parameterizedUiObject.getLoadDefaults());
            parametersPanel = new PluginParametersPanel(controller, config);
            gc.gridx = 0;
            // gridy is incremented from the path row, for example 2 becomes 3. REMAINDER lets the
            // parameters panel span every column.
            gc.gridy++;
            gc.anchor = GridBagConstraints.WEST;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 0;
            dialogPanel.add(parametersPanel, gc);
        } else {
            parametersPanel = null;
        }

        // Checkbox for selecting SNMP version
        gc.gridy++;
        // The checkbox row gets extra space above and none below so it sits close to the SNMPv3
        // panel. The shared Insets object is restored to 5 and 5 right after the add so later rows
        // keep normal spacing.
        gc.insets.top = 10;
        gc.insets.bottom = 0;

        final JCheckBox v3Button = new JCheckBox("Enable SNMPv3");
        dialogPanel.add(v3Button, gc);
        gc.insets.top = 5;
        gc.insets.bottom = 5;

        // All SNMPv3 settings
        final GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;

        final JComponent v3SettingsPanel = new JPanel(new GridBagLayout());
        c.anchor = GridBagConstraints.WEST;
        v3SettingsPanel.setBorder(BorderFactory.createTitledBorder("SNMPv3 Settings"));
        c.insets = new Insets(5, 5, 5, 5);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 0;

        // The six labels fill column 0, rows 0 to 5. The fields below fill column 1 onward: port
        // row 0, user row 1, auth radios row 2 in columns 1 to 3, auth password row 3, privacy
        // radios row 4 in columns 1 to 2, and privacy password row 5.
        v3SettingsPanel.add(new JLabel("Port:"), c);
        c.gridy++;
        v3SettingsPanel.add(new JLabel("User Name:"), c);
        c.gridy++;
        v3SettingsPanel.add(new JLabel("Authentication Protocol:"), c);
        c.gridy++;
        v3SettingsPanel.add(new JLabel("Authentication Password:"), c);
        c.gridy++;
        v3SettingsPanel.add(new JLabel("Privacy Protocol:"), c);
        c.gridy++;
        v3SettingsPanel.add(new JLabel("Privacy Password:"), c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        final JTextField v3PortField = new JTextField(8);
        // Defaults to 161 when the configuration has no port.
        v3PortField.setText(config.getProperty("port", "161"));
        v3SettingsPanel.add(v3PortField, c);

        c.gridy++;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;

        final JTextField v3UserField = new JTextField(config.getProperty("userName", ""));
        v3SettingsPanel.add(v3UserField, c);
        c.gridy++;
        c.gridwidth = 1;

        final JRadioButton md5Button = new JRadioButton("MD5");
        md5Button.setActionCommand("MD5");
        v3SettingsPanel.add(md5Button, c);
        c.gridx = 2;

        final JRadioButton shaButton = new JRadioButton("SHA");
        shaButton.setActionCommand("SHA");
        v3SettingsPanel.add(shaButton, c);
        c.gridx = 3;

        final JRadioButton noneButton = new JRadioButton("NONE");
        // The action command is lowercase "none" although the label is NONE. OK compares against
        // "none" to skip the password check and stores that string as the protocol.
        noneButton.setActionCommand("none");
        v3SettingsPanel.add(noneButton, c);

        final ButtonGroup authButtonGroup = new ButtonGroup();
        authButtonGroup.add(md5Button);
        authButtonGroup.add(shaButton);
        authButtonGroup.add(noneButton);

        // Only the exact strings "MD5" and "SHA" select those buttons. Anything else, including a
        // missing key, selects NONE, so the group always starts with one selection.
        String protocol = config.getProperty("authProtocol", "");
        if (protocol.equals("MD5")) {
            md5Button.setSelected(true);
        } else if (protocol.equals("SHA")) {
            shaButton.setSelected(true);
        } else
            noneButton.setSelected(true);

        c.gridx = 1;
        c.gridy++;
        c.gridwidth = GridBagConstraints.REMAINDER;

        final JPasswordField v3AuthPwdField = new JPasswordField(config.getProperty("authPassword", ""));
        v3SettingsPanel.add(v3AuthPwdField, c);
        c.gridy++;
        c.gridwidth = 1;

        final JRadioButton desButton = new JRadioButton("DES");
        desButton.setActionCommand("DES");
        v3SettingsPanel.add(desButton, c);
        c.gridx = 2;

        final JRadioButton noprivButton = new JRadioButton("NONE");
        noprivButton.setActionCommand("none");
        v3SettingsPanel.add(noprivButton, c);

        final ButtonGroup privButtonGroup = new ButtonGroup();
        privButtonGroup.add(desButton);
        privButtonGroup.add(noprivButton);

        // Only "DES" selects DES. Any other value or a missing key selects NONE.
        protocol = config.getProperty("privProtocol", "");
        if (protocol.equals("DES")) {
            desButton.setSelected(true);
        } else
            noprivButton.setSelected(true);

        c.gridx = 1;
        c.gridy++;
        c.gridwidth = GridBagConstraints.REMAINDER;

        final JPasswordField v3PrivPwdField = new JPasswordField(config.getProperty("privPassword", ""));
        v3SettingsPanel.add(v3PrivPwdField, c);

        // Through enableComponent this also normalizes the field: any stored version other than
        // "v3", for example "v2c", becomes "v1".
        snmpVersion = config.getProperty("snmpVersion", "v1");
        if (snmpVersion.equals("v3")) {
            v3Button.setSelected(true);
            enableComponent(v3SettingsPanel, true);
        } else {
            v3Button.setSelected(false);
            enableComponent(v3SettingsPanel, false);
        }

        // Registered after the initial setSelected calls, so loading the config does not fire it.
        // Later toggles enable or disable the panel's fields and switch snmpVersion with them.
        v3Button.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    enableComponent(v3SettingsPanel, true);
                } else {
                    enableComponent(v3SettingsPanel, false);
                }
            }
        });
        c.gridx = 0;
        c.gridy = 1;

        // Add all SNMPv3 settings
        gc.gridx = 0;
        gc.gridy++;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0;
        dialogPanel.add(v3SettingsPanel, gc);

        // Panel for OK and Cancel buttons
        final JPanel cmdPanel = new JPanel();
        final JButton okButton = new JButton("OK");
        okButton.setPreferredSize(BUTTON_DIMENSION);
        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Build up a new configuration
                        final Map<String, Object> newConfig = new HashMap<String, Object>();

                        // Retrieve the host property
                        String host = hostField.getText().trim();
                        // The name is built before the host check. With editing off and host
                        // "router1" it becomes "Driver for router1".
                        String name = buildName(nameField.getText(), host, nameEditable);
                        // An empty trimmed host blocks saving unless the emptyHostAllowed system
                        // property is "true". The dialog then stays open for correction.
                        if ((!Boolean.getBoolean("icontrol.gsm.plugin.snmp.emptyHostAllowed")) && (host.length() < 1)) {
                            JOptionPane.showMessageDialog(dialogWindow, "The 'host' field is required.", "Error", JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        // Retrieve the SNMP polling parameter values.
                        if (roleObject instanceof PluginUIRoleObjectParameterized) {

                            // If the values can't be applied, DON'T save the plug-in configuration.
                            if (!parametersPanel.applyValues()) {
                                return;
                            }

                            // Retrieve the parameters from the role object and store in the persistent configuration
                            List<PluginParameter<?>> parameters = ((PluginUIRoleObjectParameterized) roleObject).getParameters();
                            // Parameters whose value is null are not put into newConfig. The
                            // others are stored under their id as the PluginParameter object
                            // itself, not a plain value.
                            for (PluginParameter<?> parameter : parameters) {
                                if (parameter.getValue() != null) {
                                    newConfig.put(parameter.getId(), parameter);
                                }
                            }
                        }
                        newConfig.put("host", host);
                        newConfig.put("name", name);
                        newConfig.put("path", pathField.getText());
                        newConfig.put("snmpVersion", snmpVersion);
                        // Port, user, passwords and protocols go into newConfig only in v3 mode. A
                        // v1 save sends just host, name, path, snmpVersion and any parameters.
                        if (snmpVersion.equals("v3")) {
                            String errorString = "";

                            String v3AuthProtocol = authButtonGroup.getSelection().getActionCommand();
                            String v3PrivProtocol = privButtonGroup.getSelection().getActionCommand();
                            log.debug("Authorization Group is " + v3PrivProtocol);
                            log.debug("Authorization Group is " + v3AuthProtocol);
                            String userName = v3UserField.getText().trim();
                            char[] authPwd = v3AuthPwdField.getPassword();
                            char[] privPwd = v3PrivPwdField.getPassword();

                            String port = v3PortField.getText().trim();

                            // All problems are collected before any are shown. For example, an
                            // empty port and an empty user name give one error box with both
                            // lines, and nothing is saved.
                            if (port.length() < 1)
                                errorString = "The 'Port' field is required \n";
                            if (userName.length() < 1)
                                errorString += "The 'UserName' field is required for SNMPv3. \n";

                            // A password is required only for a protocol other than "none". With
                            // MD5 and an empty authentication password, the save is refused.
                            if (!v3AuthProtocol.equals("none")) {
                                if (authPwd.length == 0)
                                    errorString += "Authorization Password is required. \n";
                            }

                            if (!v3PrivProtocol.equals("none")) {
                                if (privPwd.length == 0)
                                    errorString += "Privacy Password is required. \n ";
                            }

                            if (errorString.length() > 0) {
                                JOptionPane.showMessageDialog(dialogWindow, errorString, "Error", JOptionPane.ERROR_MESSAGE);
                                return;
                            }

                            newConfig.put("port", port);
                            newConfig.put("userName", userName);
                            // The char arrays from the password fields are turned into Strings
                            // because the configuration map holds Strings for these keys.
                            newConfig.put("authPassword", new String(authPwd));
                            newConfig.put("privPassword", new String(privPwd));

                            if (v3AuthProtocol != null)
                                newConfig.put("authProtocol", v3AuthProtocol);
                            if (v3PrivProtocol != null)
                                newConfig.put("privProtocol", v3PrivProtocol);
                        }

                        // Update the persisted configuration and close the dialog
                        Worker.post(new Task() {
                                public Object run() throws RemoteException {
 
                                    gsm.setPluginConfiguration(pluginHandle, null, newConfig);
                                    return null;

                                }

                            });

                        dialogWindow.dispose();
                    } catch (Exception e1) {
                        log.error("getJDialog.okButtonAction - applying configuration", e1);
                        ErrorDialog.showErrorDialog(dialogWindow, "Error", "Failed to apply configuration.", e1);
                    }
                }

            });
        cmdPanel.add(okButton);

        final JButton cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(BUTTON_DIMENSION);
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The window closes first. The destroyPlugin call that may follow runs on the
                    // event thread.
                    dialogWindow.dispose();

                    // A plug-in whose configuration was never saved is removed on Cancel. A
                    // RemoteException from that call is only logged.
                    if (!uiObject.alreadySaved) {

                        try {
                            gsm.destroyPlugin(pluginHandle);
                        } catch (RemoteException xcpt) {
                            log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
                        }
                    }
                }

            });
        cmdPanel.add(cancelButton);
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.CENTER;

        // Assemble the components
        dialogWindow.setLayout(new BorderLayout());
        dialogWindow.add(scrollPane, BorderLayout.CENTER);
        dialogWindow.add(cmdPanel, BorderLayout.SOUTH);

        // pack then sizes the window to these 420 by 600 pixels. setLocationRelativeTo centres it
        // on its owner, or on the screen when the owner is null.
        dialogWindow.setPreferredSize(new Dimension(420, 600));
        dialogWindow.pack();
        dialogWindow.setLocationRelativeTo(dialogWindow.getOwner());
        return dialogWindow;
    }

    /**
     * When editable, the user's text is trimmed and used even if empty. Otherwise the name is
     * always "Driver for " followed by the trimmed host.
     */
    private static String buildName(String name, String host, boolean editable) {
        String result;
        if (editable) {
            result = name.trim();
        } else {
            result = "Driver for " + host;
        }
        return result;
    }

    /**
     * Only direct children are enabled or disabled, which here are the labels, fields and radio
     * buttons. The titled panel itself is left alone. The version field is updated as a side
     * effect, keeping it tied to the panel's state.
     */
    private void enableComponent(JComponent c, boolean enable) {
        Component[] components = c.getComponents();
        for (Component comp : components) {
            comp.setEnabled(enable);
        }
        if (enable) {
            snmpVersion = "v3";
        } else {
            snmpVersion = "v1";
        }
    }

    /**
     * One log4j logger shared by all instances and by the anonymous listeners above.
     */
    private static final Logger log = Logger.getLogger(BasePluginUIFactory.class);

}
