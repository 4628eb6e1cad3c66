/*
 * Builds the Swing dialog that configures an SNMP agent plugin on a GSM server, and defines the
 * serializable Config, Message and TrapTarget objects exchanged with that server. getJDialog first
 * gets the saved Config, or a default one for a plugin not yet saved, then builds the general,
 * trap and button panels, which keep their widgets in fields that the button handlers read later.
 * OK runs validateFields, fetches the Config again, copies the widget values into it and sends it
 * back. Cancel, or closing the window, destroys the plugin on the server when it was never saved.
 * Every server call goes through foxtrot Worker.post, so the Swing event thread keeps dispatching
 * while the handler waits for the result.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.ui.swing.PluginUIFactoryBase;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Logger;

/**
 * Defines the UI to configure the
 * {@link SnmpAgentV2PluginUIFactory} plugin.
 */
public class SnmpAgentV2PluginUIFactory extends PluginUIFactoryBase {
    private static final long serialVersionUID = 413L;

    /** Shared logger. */
    private static final Logger log = Logger.getLogger(SnmpAgentV2PluginUIFactory.class);

    /** Title of the dialog window. */
    public static final String TITLE = "SNMP Agent Configuration";


    ////////////////////////////////////////////////////////////////////////  
    // Constants
    ////////////////////////////////////////////////////////////////////////
    /** Minimum socket port. */
    public static final int MIN_PORT = 1;

    /** Maximum socket port. */
    public static final int MAX_PORT = 65535;

    /** Minimum trap number. */
    public static final int MIN_TRAP_NUMBER = 1;

    /** Maximum trap number. */
    public static final int MAX_TRAP_NUMBER = 99999;


    ////////////////////////////////////////////////////////////////////////  
    // Fields
    ////////////////////////////////////////////////////////////////////////
    /** Plugin handle to be used in remote procedure call. */
    private PluginHandle handle;

    /** UI field models. */
    private SpinnerNumberModel portFieldModel;
    /**
     * Holds the trap number spinner's value and its range of MIN_TRAP_NUMBER..MAX_TRAP_NUMBER; it
     * is replaced each time buildTrapFieldPanel runs.
     */
    private SpinnerNumberModel trapNumberFieldModel;

    /** UI fields. */
    private JTextField nameField;
    /**
     * The community string is edited in a password field so it is masked; doOk reads it back
     * through getPassword.
     */
    private JPasswordField communityField;
    private JSpinner portField;

    /** UI trap fields. */
    private JComboBox trapVersionField;
    private JSpinner trapNumberField;
    /**
     * The editable trap target table; validateFields and getTrapTargetValues read its rows as
     * strings through getEntries.
     */
    private TrapTargetTable targetTable;


    ////////////////////////////////////////////////////////////////////////  
    // Constructor
    ////////////////////////////////////////////////////////////////////////  
    /**
     * Constructor.
     * @param handle Current plugin handle used in calls to the server.
     */
    public SnmpAgentV2PluginUIFactory(PluginHandle handle) {
        // The handle identifies this plugin in every server call made here: fetching, validating,
        // saving and destroying it.
        this.handle = handle;
    }


    ////////////////////////////////////////////////////////////////////////  
    // Relationship to PluginUIFactoryBase class.
    ////////////////////////////////////////////////////////////////////////  
    /**
     * Returns the title of the dialog window.
     */
    @Override
    protected String getWindowTitle() {
        return TITLE;
    }

    /**
     * Build the configuration dialog.
     */
    @Override
    protected JDialog getJDialog(Object roleObject, final JDialog dialog) {
        // The role object supplies the server proxy, the alreadySaved flag and the default alarms
        // used on the first save.
        final PluginUIRoleObject uiData = (PluginUIRoleObject)roleObject;

        // Get current configuration object.
        final Config config = getSavedConfig(dialog, uiData);
        // A null Config means the fetch failed; getSavedConfig has already shown an error and
        // disposed the dialog, so it is returned without content.
        if (config == null) {
            return dialog;
        }

        // Create general field panel.
        JComponent fieldPanel = buildGeneralFieldPanel(config);

        // Create main panel of dialog.
        JPanel trapPanel = buildTrapConfigPanel(config);

        // Create panel of standard buttons.
        JPanel buttonPanel = buildDialogButtonPanel(dialog, uiData);

        // Assemble dialog.
        JComponent contentPane = new JPanel(new BorderLayout(0, 10));
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5)); 
        contentPane.add(fieldPanel, BorderLayout.NORTH);
        contentPane.add(trapPanel,  BorderLayout.CENTER);
        contentPane.add(buttonPanel,BorderLayout.SOUTH);
        dialog.setContentPane(contentPane);

        return dialog;
    }

    /**
     * Build field panel.
     * @param config Configuration data read from server.
     */
    private JComponent buildGeneralFieldPanel(Config config) {
        /** Create UI fields. */
        nameField = new JTextField(10);
        communityField = new JPasswordField(10);
        // The spinner starts at Config.DEFAULT_PORT and allows 1..MAX_PORT; the real value is set
        // from the config further down.
        portFieldModel = new SpinnerNumberModel(Config.DEFAULT_PORT, 1, MAX_PORT, 1);
        portField = new JSpinner(portFieldModel);

        JComponent fieldPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;

        c.gridy = 0;
        c.gridx = 0; c.gridwidth = 1; c.weightx = 0.0;
        fieldPanel.add(new JLabel("Name:"), c);
        c.gridx = 1; c.gridwidth = GridBagConstraints.REMAINDER; c.weightx = 1.0;
        fieldPanel.add(nameField, c);

        c.gridy++;
        c.gridx = 0; c.gridwidth = 1; c.weightx = 0.0;
        fieldPanel.add(new JLabel("Community:"), c);
        c.gridx = 1; c.gridwidth = GridBagConstraints.REMAINDER; c.weightx = 1.0;
        fieldPanel.add(communityField, c);

        c.gridy++;
        c.gridx = 0; c.gridwidth = 1; c.weightx = 0.0;
        fieldPanel.add(new JLabel("Port:"), c);
        c.gridx = 1; c.gridwidth = GridBagConstraints.REMAINDER; c.weightx = 1.0;
        // The fill is switched to NONE for the port row only, so the spinner keeps its preferred
        // width instead of stretching like the text fields above it.
        c.fill = GridBagConstraints.NONE;
        fieldPanel.add(portField, c);

        /** Initialize UI fields. */
        nameField.setText(config.getName());
        communityField.setText(config.getCommunity());
        portField.setValue(config.getPort());

        return fieldPanel;
    }

    /**
     * Build trap configuration panel.
     * @param config Configuration data read from server.
     */
    private JPanel buildTrapConfigPanel(Config config) {
        targetTable = new TrapTargetTable();
        // loadData clears the table and adds one row per saved target; a null list leaves the
        // table empty.
        targetTable.loadData(config.getTrapTargetList());
        JComponent tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(new JScrollPane(targetTable), BorderLayout.CENTER);
        Border emptyBorder = BorderFactory.createEmptyBorder();
        tablePanel.setBorder(
            BorderFactory.createTitledBorder(emptyBorder, "Trap targets"));

        /** Create buttons to manage table. */
        JButton addButton = new JButton("Add");
        JButton removeButton = new JButton("Remove");
        // Add and Remove are stacked in a vertical grid that sits east of the table.
        JPanel buttonGrid = DialogUtils.createVerticalButtonGrid(
            new JButton[] { addButton, removeButton });

        /** Add listeners to buttons. */
        addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doAddTarget();
                }
            });

        removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doRemoveTarget();
                }
            });

        /** Create trap version and number fields. */
        JComponent fieldPanel = buildTrapFieldPanel(config);

        /** Assemble trap table and adjacent buttons. */
        JPanel targetPanel = new JPanel(new BorderLayout(5, 5));
        targetPanel.add(tablePanel, BorderLayout.CENTER);
        targetPanel.add(buttonGrid, BorderLayout.EAST);
        targetPanel.add(fieldPanel, BorderLayout.SOUTH);
        Border padBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        Border panelBorder = BorderFactory.createTitledBorder(
            "Trap configuration");
        // The compound border draws the titled frame outside and adds 5 pixels of padding inside
        // it.
        Border border = BorderFactory.createCompoundBorder(panelBorder, padBorder);
        targetPanel.setBorder(border);
        return targetPanel;
    }

    /**
     * Build trap fields panel.
     * @param config Configuration data read from server.
     */
    private JComponent buildTrapFieldPanel(Config config) {
        /** Create trap fields. */
        trapVersionField = new JComboBox(new String[] { "v1", "v2c" });
        trapNumberFieldModel = new SpinnerNumberModel(Config.DEFAULT_TRAP_NUMBER, MIN_TRAP_NUMBER, MAX_TRAP_NUMBER, 1);
        trapNumberField = new JSpinner(trapNumberFieldModel);

        JComponent fieldPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 0, 0);
        c.gridy = 0;
        c.gridx = 0; c.gridwidth = 1; c.weightx = 0.0;
        fieldPanel.add(new JLabel("Trap version:"), c);
        // gridwidth stays 1 and fill stays NONE here, so both trap fields keep their preferred
        // sizes.
        c.gridx = 1; c.weightx = 1.0;
        fieldPanel.add(trapVersionField, c);

        c.gridy++;
        c.gridx = 0; c.gridwidth = 1; c.weightx = 0.0;
        // The label shows the upper bound built from MAX_TRAP_NUMBER, which matches the spinner
        // model's maximum.
        fieldPanel.add(new JLabel("Trap number (1-" + MAX_TRAP_NUMBER + "):"), c);
        c.gridx = 1; c.weightx = 1.0;
        fieldPanel.add(trapNumberField, c);

        /** Initialize trap fields. */
        trapVersionField.setSelectedItem(config.getTrapVersion());
        trapNumberField.setValue(config.getTrapNumber());

        return fieldPanel;
    }

    /**
     * Create description of dialog buttons.
     * @param dialog Reference to dialog window.
     * @param uiData Reference to current plugin data.
     */
    private JPanel buildDialogButtonPanel(final JDialog dialog,
                                          final PluginUIRoleObject uiData) {
        // Create OK button.
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doOk(dialog, uiData); // may dispose dialog
                }
            });

        // Create Cancel button.
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doCancel(dialog, uiData); // may dispose dialog
                }
            });

        // Add window listener to handle cancel on window close.
        dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    doCancel(dialog, uiData); // may dispose dialog
                }
            });

        // Create panel to house layout of buttons.
        JButton[] buttons = { okButton, cancelButton };
        JPanel buttonPanel = DialogUtils.createButtonGrid(buttons);
        return buttonPanel;
    }


    ////////////////////////////////////////////////////////////////////////  
    // Callback and helper methods.
    ////////////////////////////////////////////////////////////////////////  
    /**
     * Retrieve saved configuration data from server.
     * @param dialog Reference to dialog window.
     * @param uiData Reference to current plugin data.
     */
    private Config getSavedConfig(JDialog dialog, PluginUIRoleObject uiData) {
        // Stays null only when fetching the saved configuration fails.
        Config config = null;

        // A plugin that was already saved has its configuration on the server; a new one starts
        // from the defaults in Config.
        if (uiData.alreadySaved) {
            // Retrieve existing configuration saved on server.
            try {
                final GSMServer gsm = (GSMServer) uiData.serviceItem.service;
                // Worker.post runs the remote call off the event thread and returns its result, or
                // rethrows the exception it raised, to the waiting handler.
                config = (Config) Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            // A null request asks the server for the stored Config itself;
                            // validateFields passes a Message in this slot to ask for something
                            // else.
                            return gsm.getPluginConfiguration(handle, null);
                        }
                    });
            } catch (Exception x) {
                log.error("getSavedConfig - failed to retrieve config from server", x);
                ErrorDialog.showErrorDialog(dialog, "Error",
                                            "Failed to retrieve current configuration.", x);
                // The dialog is closed after the error is shown, and the null return tells both
                // callers to stop.
                dialog.dispose();
            }
        } else {
            // Create new configuration and fill with defaults.
            config = new Config();
        }

        return config;
    }

    /**
     * Add a target to the trap target list.
     */
    private void doAddTarget() {
        JTable table = targetTable;
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // A new row starts with an empty host, the default trap port as text (162 unless the
        // system property overrides it) and an empty description.
        model.addRow(new String[] { "", String.valueOf(TrapTarget.DEFAULT_TRAP_PORT), "" });

        // Edit first field of new row.
        int row = model.getRowCount() - 1;
        int col = TrapTargetTable.COL_HOST;
        table.editCellAt(row, col);

        // Move focus to cell editor's text field.
        TableCellEditor editor = table.getCellEditor(row, col);
        // Focus is moved only when the editor is the standard text-field editor, so the user can
        // type the host straight away.
        if (editor instanceof DefaultCellEditor) {
            Component c = ((DefaultCellEditor)editor).getComponent();
            if (c instanceof JTextField) {
                JTextField field = (JTextField) c;
                field.requestFocusInWindow();
            }
        }
    }

    /**
     * Remove selected targets from the trap target list.
     */
    private void doRemoveTarget() {
        TrapTargetTable table = targetTable;
        // getEditingRow is -1 when no cell is being edited.
        int edRow = table.getEditingRow();

        // Cancel editing and select the edited row.
        if (edRow >= 0) {
            TableCellEditor ed = table.getCellEditor();
            if (ed != null) {
                ed.cancelCellEditing();
                ListSelectionModel selModel = table.getSelectionModel();
                selModel.setSelectionInterval(edRow, edRow);
            }
        }

        // Remove selected rows.
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int[] rows = table.getSelectedRows();
        // Rows are removed from the highest selected index down, so each removal leaves the lower
        // indices still to be removed unchanged; with rows 1 and 3 selected, row 3 goes first and
        // then row 1.
        for (int i = rows.length-1; i >= 0; --i) {
            model.removeRow(rows[i]);
        }
    }

    /**
     * Validate and save configuration data to server.
     * @param dialog Reference to dialog window.
     * @param uiData Reference to current plugin data.
     */
    private void doOk(final JDialog dialog, PluginUIRoleObject uiData) {
        final GSMServer gsm = (GSMServer) uiData.serviceItem.service;
        // alreadySaved is read before anything is saved, so firstTime is true only for a plugin
        // whose configuration has never been stored.
        boolean firstTime = ! uiData.alreadySaved; // Use this later.

        // Validate remaining fields.
        if (! validateFields(dialog, gsm)) {
            return;
        }

        // Get current configuration object.
        final Config config = getSavedConfig(dialog, uiData);
        if (config == null) {
            return;
        }

        config.setFirstTime(firstTime);
        config.setPort(((Number)portField.getValue()).intValue());
        // A blank or whitespace-only name is stored as null.
        config.setName(StringUtils.trimToNull(nameField.getText()));
        config.setCommunity(new String(communityField.getPassword()));
        // This parses each port cell as an int, which relies on validateFields having already
        // rejected rows whose port is empty.
        config.setTrapTargetList(getTrapTargetValues());
        config.setTrapVersion(trapVersionField.getSelectedItem().toString());
        config.setTrapNumber(((Number)trapNumberField.getValue()).intValue());

        // The role object's alarms are attached only on the first save; later saves keep whatever
        // alarm list the server returned.
        if (firstTime) {
            // Configure alarms.
            config.setAlarms(uiData.alarms);
        }

        // Save configuration on server.
        try {
            final Config finalConfig = config;
            Worker.post(new Task() {
                    public Object run() throws RemoteException {
                        gsm.setPluginConfiguration(handle, null, finalConfig);
                        return null;
                    }
                });
        } catch (Exception x) {
            // The error is shown to the user, and the dialog is then disposed in the same way as
            // after a successful save.
            log.error("getJDialog.okButton.actionPerformed", x);
            ErrorDialog.showErrorDialog(dialog, "Error",
                                        "Failed to set configuration.", x);
        }

        // Finish dialog.
        dialog.dispose();
    }

    /**
     * Clear plugin data on server if dialog not yet saved.
     * @param dialog Reference to dialog window.
     * @param uiData Reference to current plugin data.
     */
    private void doCancel(final JDialog dialog, PluginUIRoleObject uiData) {
        final GSMServer gsm = (GSMServer) uiData.serviceItem.service;

        // A plugin never saved exists on the server only for this dialog, so cancelling must
        // remove it; a saved one is left as it is.
        if (! uiData.alreadySaved) {
            // Must destroy plugin object on server.
            try {
                Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.destroyPlugin(handle);
                            return null;
                        }
                    });
            } catch (Exception x) {
                // A failure to destroy the plugin is only logged, and the dialog still closes.
                log.error("doCancel - failed to destroy plugin", x);
            }
        }

        dialog.dispose();
    }

    /**
     * Validate input fields.
     * @param dialog Dialog window (shown when errors found).
     */
    private boolean validateFields(JDialog dialog, GSMServer gsm) {
        // An open cell edit is committed first, so the value being typed is part of the entries
        // checked below; PortEditor turns an invalid port into an empty string at this point.
        if (targetTable.isEditing()) {
            targetTable.getCellEditor().stopCellEditing();
        }

        // Verify trap targets.
        String[][] entries = targetTable.getEntries();
        for (int i = 0; i < entries.length; ++i) {
            String[] e = entries[i];
            String error = null;
            // Rows are reported to the user from 1, so the first table row is row 1 in the
            // message.
            int row = i+1;
            String host = StringUtils.trimToNull(e[TrapTargetTable.COL_HOST]);
            String port = StringUtils.trimToNull(e[TrapTargetTable.COL_PORT]);

            // Only the first bad row is reported; a row with an empty host is reported even if its
            // port is also empty. For example, a second row whose port was typed as 70000 reaches
            // here as "" and yields "Invalid trap target port number at row 2.".
            if (host == null) {
                error = "Invalid trap target host at row " + row + ".";
            } else if (port == null) {
                error = "Invalid trap target port number at row " + row + ".";
            }

            // Use this error to show dialog and end verification.
            if (error != null) {
                // The bad row is selected before the message is shown, so the user can see which
                // row to correct.
                targetTable.setRowSelectionInterval(i, i);
                JOptionPane.showMessageDialog(dialog, error, "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        Number portValue = (Number) portField.getValue();
        // The port check is a Message sent through getPluginConfiguration, with
        // VALIDATE_AGENT_PORT as the command and the chosen port as the parameter.
        final Message request = new Message();
        request.command = "VALIDATE_AGENT_PORT";
        request.param = portValue;

        try {
            Message response = (Message) Worker.post(new Task() {
                    public Object run() throws RemoteException {
                        return gsm.getPluginConfiguration(handle, request);
                    }
                });

            // Proceed if there is no result.
            if (response == null || ! Boolean.FALSE.equals(response.result)) {
                return true;
            }

            // Ask how to proceed if port not validated.
            String msg = new StringBuilder()
                .append("Port ").append(portValue).append(" is already in use.")
                .append("\nThe SNMP agent may fail to run using this port.")
                .append("\nAre you sure you still want to use it?").toString();
            int choice = JOptionPane.showConfirmDialog(
                dialog, msg, "Error", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            // Set focus on port field.
            ((JSpinner.DefaultEditor)portField.getEditor()).getTextField().requestFocusInWindow();

            // The user may keep the busy port: YES returns true and doOk saves, while any other
            // choice returns false and leaves the dialog open.
            return (choice == JOptionPane.YES_OPTION);
        } catch (Exception x) {
            log.error("validateFields - validating port " + portValue, x);
            ErrorDialog.showErrorDialog(dialog, "Error",
                                        "Unable to vefify port " + portValue + ".", x);
            // If the port cannot be checked at all, the save is refused.
            return false;
        }
    }

    /**
     * Get list of current trap targets from GUI.
     */
    private Collection<TrapTarget> getTrapTargetValues() {
        // Get trap target entries as strings.
        ArrayList<TrapTarget> list = new ArrayList<TrapTarget>();
        // Each entry is ordered by the COL_ constants: host, port, description.
        String[][] entries = targetTable.getEntries();
        for (int i = 0; i < entries.length; ++i) {
            String[] e = entries[i];

            // Create target information object.
            TrapTarget target = new TrapTarget(
                e[TrapTargetTable.COL_DESC], e[TrapTargetTable.COL_HOST], 
                Integer.parseInt(e[TrapTargetTable.COL_PORT]));

            // Append to list.
            list.add(target);
        }
        // The list keeps the order of the table rows.
        return list;
    }


    ////////////////////////////////////////////////////////////////////////  
    // Inner Classes
    ////////////////////////////////////////////////////////////////////////  
    /**
     * Agent configuration options.
     */
    public static class Config implements java.io.Serializable {

        private static final long serialVersionUID = 420L;

        /** Default settings for agent. */
        public static final String DEFAULT_NAME =
            System.getProperty("icontrol.gsm.snmp.agent.defaultName", "");
        /**
         * Each default is read once, when the class loads, from a system property; 161 is used for
         * the port when the property is not set.
         */
        public static final int DEFAULT_PORT =
            Integer.getInteger("icontrol.gsm.snmp.agent.defaultPort", 161);
        public static final String DEFAULT_COMMUNITY =
            System.getProperty("icontrol.gsm.snmp.agent.defaultCommunity", "public");
        public static final String DEFAULT_TRAP_VERSION =
            System.getProperty("icontrol.gsm.snmp.agent.defaultTrapVersion", "v2c");
        public static final int DEFAULT_TRAP_NUMBER =
            Integer.getInteger("icontrol.gsm.snmp.agent.defaultTrapNumber", 1);

        /**
         * New configurations start from the property-based defaults; trapTargetList, alarmList and
         * both state filters start as null.
         */
        private String name = DEFAULT_NAME;
        private int port = DEFAULT_PORT;
        private String community = DEFAULT_COMMUNITY;
        private String trapVersion = DEFAULT_TRAP_VERSION;
        private int trapNumber = 1;
        /**
         * Stays null until setTrapTargetList is called; callers such as loadData accept a null
         * list.
         */
        private ArrayList<TrapTarget> trapTargetList;
        private ArrayList<AlarmDescriptor> alarmList;
        /**
         * Maps each alarm's URI string to its position; it is rebuilt together with alarmList in
         * setAlarmList.
         */
        private Map<String,Integer> alarmIndexMap;
        /**
         * True only on the Config that doOk sends for a plugin's first save.
         */
        private boolean firstTime;

        /**
         * A null filter accepts every state; see hasOldState and hasNewState.
         */
        private Set<Byte> oldStateFilter;
        private Set<Byte> newStateFilter;

        public Config() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public String getTrapVersion() {
            return trapVersion;
        }

        public void setTrapVersion(String version) {
            this.trapVersion = version;
        }

        public int getTrapNumber() {
            return trapNumber;
        }

        public void setTrapNumber(int trapNumber) {
            this.trapNumber = trapNumber;
        }

        public boolean isFirstTime() {
            return firstTime;
        }

        public void setFirstTime(boolean firstTime) {
            this.firstTime = firstTime;
        }

        public Collection<TrapTarget> getTrapTargetList() {
            return trapTargetList;
        }

        /**
         * Stores its own copy of the given targets, so later changes to the caller's collection
         * are not seen.
         */
        public void setTrapTargetList(Collection<TrapTarget> targetList) {
            this.trapTargetList = new ArrayList<TrapTarget>(targetList);
        }

        public Collection<AlarmDescriptor> getAlarmList() {
            return alarmList;
        }

        public void setAlarmList(Collection<AlarmDescriptor> alarms) {
            // The list and its index map are replaced together under the same lock that
            // getAlarmIndex takes, so a reader sees either both old or both new values.
            synchronized (this) {
                // Create descriptor list and index map.
                if (alarms == null) {
                    alarmList = null;
                    alarmIndexMap = null;
                } else {
                    alarmList = new ArrayList<AlarmDescriptor>(alarms);
                    alarmIndexMap = new HashMap<String,Integer>();
                    // The index counts only non-null descriptors, so [A, null, B] maps A to 0 and
                    // B to 1; when two descriptors share a URI, the later one's index is kept.
                    int index = 0;
                    for (AlarmDescriptor ad : alarms) {
                        if (ad != null) {
                            alarmIndexMap.put(ad.getURI().toString(), index);
                            index++;
                        }
                    }
                }
            }
        }

        public AlarmDescriptor[] getAlarms() {
            Collection<AlarmDescriptor> list = getAlarmList();
            if (list == null) {
                return null;
            }
            return list.toArray(new AlarmDescriptor[list.size()]);
        }

        public void setAlarms(AlarmDescriptor[] alarms) {
            // The array is wrapped as a list, and setAlarmList copies it; a null array clears both
            // the list and the index.
            setAlarmList(alarms != null ? Arrays.asList(alarms) : null);
        }

        public int getAlarmIndex(AlarmDescriptor ad) {
            synchronized (this) {
                // -1 is returned when the descriptor is null or no alarm list has been set.
                if (ad == null || alarmIndexMap == null) {
                    return -1;
                }
                return alarmIndexMap.get(ad.getURI().toString());
            }
        }

        public Set<Byte> getOldStateFilter() {
            return this.oldStateFilter;
        }

        public void setOldStateFilter(Set<Byte> states) {
            // The given set is copied, so later changes by the caller do not affect the filter.
            this.oldStateFilter = new HashSet<Byte>(states);
        }

        public Set<Byte> getNewStateFilter() {
            return this.newStateFilter;
        }

        public void setNewStateFilter(Set<Byte> states) {
            this.newStateFilter = new HashSet<Byte>(states);
        }

        public boolean hasOldState(byte oldState) {
            Set<Byte> states = getOldStateFilter();
            // No filter accepts every state; an empty set accepts none. For example, a filter of
            // {2} accepts state 2 and rejects state 3.
            return (states == null ? true : states.contains(oldState));
        }

        public boolean hasNewState(byte oldState) {
            Set<Byte> states = getNewStateFilter();
            // Checks the new-state filter with the same rule as hasOldState: null accepts every
            // state, otherwise the state must be in the set.
            return (states == null ? true : states.contains(oldState));
        }
    }

    /**
     * Message passed between user interface and server.
     */
    public static class Message implements Serializable {
        /**
         * The UI sets command and param; the server answers with result. validateFields sends
         * VALIDATE_AGENT_PORT with a port number and reads only result, where Boolean.FALSE means
         * the port is in use.
         */
        public String command;
        public Object param;
        public Object result;
        public Object error;
    }

    /**
     * Information on SNMP trap target.
     */
    public static class TrapTarget implements java.io.Serializable {

        private static final long serialVersionUID = 420L;

        /** Default settings for trap target. */
        public static final int DEFAULT_TRAP_PORT =
            Integer.getInteger("icontrol.gsm.snmp.agent.defaultTrapPort", 162);

        private String name;
        private String host;
        private int port;

        public TrapTarget() {
            // A target made this way has no name or host yet and uses the default trap port.
            this(null, null, DEFAULT_TRAP_PORT);
        }

        public TrapTarget(String name, String host, int port) {
            this.name = name;
            this.host = host;
            this.port = port;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHost() {
            return this.host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return this.port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        @Override
        public String toString() {
            // This gives "host:port", followed by " (name)" when the name is not blank; for
            // example "hostA:162 (lab)", or "hostA:162" when the name is empty.
            StrBuilder str = new StrBuilder(getHost()).append(':').append(getPort());
            String name = StringUtils.trimToNull(getName());
            if (name != null) {
                str.append(" (").append(name).append(')');
            }
            return str.toString();
        }
    }

    /**
     * Table of trap targets. The table view manages three columns
     * as defined in member {@link TrapTargetTable#COLUMN_NAMES}.
     */
    private static class TrapTargetTable extends JTable {
        private static final long serialVersionUID = 420L;

        /**
         * The COL_ constants index into this array and into each row's cells, so the two must stay
         * in the same order.
         */
        public static final String COLUMN_NAMES[] = {"Host", "Port", "Description"};
        public static final int COL_HOST = 0;
        public static final int COL_PORT = 1;
        public static final int COL_DESC = 2;

        /**
         * Construct unloaded table view. Use {@link #loadData} to
         * load data values into the table.
         */
        public TrapTargetTable() {
            // The model starts with the three columns and no rows; loadData supplies the rows.
            super(createModel());

            // Set preferred size of viewport.
            setPreferredScrollableViewportSize(new Dimension(300, 80));

            // Stop editing when the table loses focus.
            putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }

        /**
         * Remove all data and replace with items in given list.
         */
        public TrapTargetTable loadData(Collection<TrapTarget> targetList) {
            DefaultTableModel model = (DefaultTableModel) getModel();
            // Remove all rows.
            model.setDataVector(new String[][] {}, COLUMN_NAMES);

            if (targetList != null) {
                for (TrapTarget target : targetList) {
                    // Cells are stored as strings in the order host, port, description, matching
                    // the COL_ constants.
                    String[] rowData = new String[] {
                        target.getHost(), String.valueOf(target.getPort()), target.getName()};
                    model.addRow(rowData);
                }
            }

            // Adjust column widths.
            getColumn(COLUMN_NAMES[COL_HOST]).setPreferredWidth(120);
            getColumn(COLUMN_NAMES[COL_PORT]).setPreferredWidth(50);
            getColumn(COLUMN_NAMES[COL_DESC]).setPreferredWidth(120);

            // Adjust column cell editor.
            getColumn(COLUMN_NAMES[COL_PORT]).setCellEditor(new PortEditor());
            
            return this;
        }

        /**
         * Create the table model.
         */
        private static DefaultTableModel createModel() {
            DefaultTableModel model = new DefaultTableModel(COLUMN_NAMES, 0);
            return model;
        }

        /**
         * Return target entries from table. Results are copies
         * of the table data.
         */
        public String[][] getEntries() {
            DefaultTableModel model = (DefaultTableModel) getModel();
            ArrayList<String[]> entries = new ArrayList<String[]>();
            // Each row in the model's data vector is a Vector of cells, copied here into a new
            // String[] so that callers cannot change the table through the result.
            for (Object obj : (Iterable<Object>) model.getDataVector()) {
                Collection v = (Collection) obj;
                String[] cells = (String[]) v.toArray(new String[v.size()]);
                entries.add(cells);
            }
            // An empty table gives an empty array, not null.
            return entries.toArray(new String[entries.size()][]);
        }
    }

    /**
     * Simple cell editor for integer data values 1..65535
     */
    private static class PortEditor extends DefaultCellEditor {
        public PortEditor() {
            super(new JTextField());
        }

        private String getEditedText() {
            JTextField field = (JTextField) this.getComponent();
            // The text is trimmed before parsing, so " 8080 " comes back as "8080".
            String text = field.getText().trim();
            try {
                int value = Integer.parseInt(text);
                // Values outside MIN_PORT..MAX_PORT are cleared: "0" and "65536" both become "",
                // and so does non-numeric text such as "abc".
                if (value < MIN_PORT || value > MAX_PORT) {
                    text = "";
                }
            } catch (NumberFormatException x) {
                text = "";
            }
            return text;
        }

        @Override
        public Object getCellEditorValue() {
            // The table stores the checked text in place of the raw text that was typed.
            return getEditedText();
        }
    }


}
