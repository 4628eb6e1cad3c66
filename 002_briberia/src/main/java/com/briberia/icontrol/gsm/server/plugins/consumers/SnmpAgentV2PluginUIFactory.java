/*
 * Builds the Swing dialog that creates or edits an SNMP agent plug-in's configuration and
 * exchanges it with the GSM server. getJDialog first obtains the saved Config, or a default one
 * for a plug-in never saved. It then builds the general fields, the optional options box, the trap
 * target table and the OK/Cancel buttons, filling each from that Config. Every server call goes
 * through foxtrot Worker.post, and the same getPluginConfiguration call returns the Config when
 * given a null request or answers a command Message for port validation or OID re-indexing. OK
 * validates, re-reads the saved Config, copies the widget values into it and sends it back; Cancel
 * or closing the window destroys a plug-in that was never saved.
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
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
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
 * A UI and configuration factory for the SNMP v2 Agent plug-in for GSM.
 */
public class SnmpAgentV2PluginUIFactory extends PluginUIFactoryBase {
    /** Object version identifier */
    private static final long serialVersionUID = 413L;

    /** Class logger */
    private static final Logger log = Logger.getLogger(SnmpAgentV2PluginUIFactory.class);

    /** Indicates the "remember OIDs" option should be visible */
    private static final boolean SHOW_REMEMBER_OIDS_OPTION =
            Boolean.getBoolean("icontrol.gsm.snmp.agent.showRememberOidsOption");

    /** The default dialog title */
    public static final String TITLE = "SNMP Agent Configuration";

    /** The minimum port value */
    public static final int MIN_PORT = 1;
    /** The maximum port value */
    public static final int MAX_PORT = 65535;
    /** The minimum trap number value */
    public static final int MIN_TRAP_NUMBER = 1;
    /** The maximum trap number value */
    public static final int MAX_TRAP_NUMBER = 99999;

    /** The plugin handle */
    private PluginHandle handle;

    // GUI fields
    private SpinnerNumberModel portFieldModel;
    /**
     * Bounded to MIN_TRAP_NUMBER..MAX_TRAP_NUMBER by buildTrapFieldPanel; its value is read back
     * as a Number in doOk.
     */
    private SpinnerNumberModel trapNumberFieldModel;
    private JTextField nameField;
    private JPasswordField communityField;
    private JSpinner portField;
    /**
     * Created only by buildOptionsPanel, so it stays unassigned when the options panel is hidden;
     * doOk checks for null before reading it.
     */
    private JCheckBox xpointCheck;
    /**
     * Same lifetime as xpointCheck: absent when options are hidden, and doOk null-checks it too.
     */
    private JCheckBox rememberCheck;
    private JComponent oidPanel;
    /**
     * Disabled while a re-index request is outstanding and re-enabled after the server answers.
     */
    private JButton oidResetButton;
    private JProgressBar oidProgress;
    private JComboBox trapVersionField;
    private JSpinner trapNumberField;
    /**
     * Source of the trap targets read by validateFields and getTrapTargetValues.
     */
    private TrapTargetTable targetTable;

    // ---------- Constructor Methods ----------
    /**
     * Creates a new SNMP Agent UI factory for the specified plugin handle.
     * 
     * @param handle the plugin handle
     */
    public SnmpAgentV2PluginUIFactory(PluginHandle handle) {
        // The handle identifies this plug-in instance in every server call the dialog makes.
        this.handle = handle;
    }

    // ---------- UI Methods ----------
    /**
     * Returns the default window "title" for configuration dialogs.
     */
    @Override
    protected String getWindowTitle() {
        return TITLE;
    }

    /**
     * Returns the configuration dialog for this factory.
     * 
     * @param roleObject the plug-in UI role object
     * @param dialog the skeletal dialog to contain the UI elements
     * 
     * @return the configuration dialog
     */
    @Override
    protected JDialog getJDialog(Object roleObject, final JDialog dialog) {
        // roleObject must be a PluginUIRoleObject; any other type makes this cast throw
        // ClassCastException.
        final PluginUIRoleObject uiData = (PluginUIRoleObject) roleObject;

        Config config = getSavedConfig(dialog, uiData); // Get saved (server) configuration
        // On a failed fetch getSavedConfig shows the error and disposes the dialog before
        // returning null, so the bare dialog is handed back without content.
        if (config == null) return dialog; // no dialog

        // Create components...

        // basic field panel
        JComponent fieldPanel = buildGeneralFieldPanel(config);

        // options panel (optional)
        JComponent optionsPanel = buildOptionsPanel(config, dialog, uiData);

        // trap target panel
        JComponent trapPanel = buildTrapConfigPanel(config);

        // button panel
        JComponent buttonPanel = buildDialogButtonPanel(dialog, uiData);

        // Set up components...
        JComponent topPanel = Box.createVerticalBox();
        // The general fields are always present; the options box is added only when
        // buildOptionsPanel did not return null.
        topPanel.add(fieldPanel);
        if (optionsPanel != null) {
            // A vertical Box lines children up by alignmentX, so 0.5 centres the options box under
            // the field panel.
            optionsPanel.setAlignmentX(0.5f);
            topPanel.add(Box.createVerticalStrut(10));
            topPanel.add(optionsPanel);
        }

        // BorderLayout gives the NORTH box its preferred height and the CENTER trap panel any
        // extra space when the dialog grows.
        JComponent contentPane = new JPanel(new BorderLayout(0, 10));
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contentPane.add(topPanel, BorderLayout.NORTH);
        contentPane.add(trapPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // Replaces the skeletal dialog's content pane with the assembled panel.
        dialog.setContentPane(contentPane);

        return dialog;
    }

    /**
     * Builds the general field panel for the SNMP agent dialog.
     * 
     * @param config the plug-in configuration
     * 
     * @return the general field panel
     */
    private JComponent buildGeneralFieldPanel(Config config) {
        nameField = new JTextField(10);
        communityField = new JPasswordField(10);

        // SpinnerNumberModel's constructor throws IllegalArgumentException when the initial value
        // is outside min..max, so a defaultPort system property outside 1..65535 makes this line
        // fail.
        portFieldModel = new SpinnerNumberModel(Config.DEFAULT_PORT, MIN_PORT, MAX_PORT, 1);
        portField = new JSpinner(portFieldModel);

        JComponent fieldPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 0, 0);
        // Horizontal fill lets the text fields stretch across column 1.
        c.fill = GridBagConstraints.HORIZONTAL;

        // Name
        c.gridy = 0;
        // Each row puts a label in column 0 with weightx 0 and the field in column 1 with weightx
        // 1 and REMAINDER width, so the field takes all spare width.
        c.gridx = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        fieldPanel.add(new JLabel("Name:"), c);
        c.gridx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        fieldPanel.add(nameField, c);

        // Community
        c.gridy++;
        c.gridx = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        fieldPanel.add(new JLabel("Community:"), c);
        c.gridx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        fieldPanel.add(communityField, c);

        // Port
        c.gridy++;
        c.gridx = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        fieldPanel.add(new JLabel("Port:"), c);
        c.gridx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        // The port spinner keeps its preferred size instead of stretching; it is the last row, so
        // fill is not restored afterwards.
        c.fill = GridBagConstraints.NONE;
        fieldPanel.add(portField, c);

        // Initialize from configuration...
        nameField.setText(config.getName());
        // The community is shown masked in a password field and read back with getPassword in
        // doOk.
        communityField.setText(config.getCommunity());
        // Replaces the model's default with the saved port.
        portField.setValue(Integer.valueOf(config.getPort()));

        return fieldPanel;
    }

    /**
     * Builds the options panel for the SNMP agent dialog.
     * 
     * @param config the plug-in configuration
     * @param dialog the parent dialog
     * @param uiData the plug-in UI role object
     * 
     * @return the options panel (<code>null</code> if disabled)
     */
    private JComponent buildOptionsPanel(Config config, JDialog dialog, final PluginUIRoleObject uiData) {
        // Read on every build; Boolean.getBoolean is true only when the system property equals
        // "true", ignoring case. Returning null here means the checkboxes and re-index button are
        // not created by this call.
        if (Boolean.getBoolean("icontrol.gsm.snmp.agent.hideOptions")) {
            log.info("buildOptionsPanel - options hidden");
            return null;
        }

        xpointCheck = new JCheckBox("Include router crosspoints (not recommended with large routers)");
        // The warning listener is attached only when the role object carries no alarms; with
        // alarms the checkbox is hidden but still added to the panel and still set from the Config
        // below.
        if (uiData.alarms == null || uiData.alarms.length < 1) {
            xpointCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // setSelected fires no ActionEvent, so this runs only on user clicks, and
                    // neither the initial setSelected nor the revert below re-enters the listener.
                    if (xpointCheck.isSelected()) {
                        // With large routers we get a large number of grouped alarms with incremental IDs.
                        // This seems to consume too much memory and cause traffic issues in the system.
                        final String msg =
                                "Warning:\n"
                                        + "Including router crosspoint statuses in the SNMP agent\n"
                                        + "may require a significant amount of system resources and\n"
                                        + "cause performance issues in your system.\n\n"
                                        + "Are you sure you want to include router crosspoint statuses?";
                        int choice = JOptionPane.showConfirmDialog(dialog, msg, "Confirmation",
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        // Any answer other than Yes, including closing the confirmation, clears
                        // the tick again.
                        if (choice != JOptionPane.YES_OPTION) xpointCheck.setSelected(false);
                    }
                    else {
                        // Unticking is always allowed and only produces this notice.
                        final String msg =
                                "The OIDs for router crosspoints will be discarded after\n"
                                        + "the next restart or re-index.";
                        JOptionPane.showMessageDialog(dialog, msg, "Information", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
        }
        else xpointCheck.setVisible(false); // no router crosspoints with alarms

        rememberCheck = new JCheckBox("Remember OID assignments");
        // Hidden or not, the checkbox is initialised from the Config and its state is saved by
        // doOk.
        if (!SHOW_REMEMBER_OIDS_OPTION) {
            rememberCheck.setVisible(false);
        }

        // enable reset button for existing configurations only
        oidResetButton = new JButton("Re-index OIDs");
        // Re-indexing acts on the server's saved plug-in, so the button is enabled only when a
        // saved configuration exists.
        oidResetButton.setEnabled(uiData.alreadySaved);
        oidResetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOidReset(dialog, uiData);
            }
        });

        oidProgress = new JProgressBar();
        // An indeterminate bar animates without progress values; it is shown only during a
        // re-index request.
        oidProgress.setIndeterminate(true);
        oidProgress.setStringPainted(true);
        oidProgress.setString("Re-indexing OID assignments...");
        oidProgress.setVisible(false);

        // The button sits at its preferred width on the left and the progress bar fills the rest
        // of the row.
        oidPanel = new JPanel(new BorderLayout(5, 0));
        oidPanel.add(oidResetButton, BorderLayout.WEST);
        oidPanel.add(oidProgress, BorderLayout.CENTER);

        JComponent optionsPanel = Box.createVerticalBox();
        optionsPanel.setBorder(createTitledBorder("Options"));

        // A 5-pixel strut goes between every pair of children, including hidden ones, so a hidden
        // checkbox still leaves its gaps.
        JComponent[] children = {xpointCheck, rememberCheck, oidPanel};
        for (int i = 0; i < children.length; i++) {
            if (i > 0) optionsPanel.add(Box.createVerticalStrut(5));
            JComponent child = children[i];
            // An alignmentX of 0 puts every child against the left edge of the vertical box.
            child.setAlignmentX(0);
            optionsPanel.add(child);
        }

        // Initialize from configuration...
        xpointCheck.setSelected(config.isXpointsIncluded());
        // Both checkbox states come from the Config even when the boxes are hidden.
        rememberCheck.setSelected(config.isOidsPersistent());

        return optionsPanel;
    }

    /**
     * Builds the trap target panel for the SNMP agent dialog.
     * 
     * @param config the plug-in configuration
     * 
     * @return the trap target panel
     */
    private JComponent buildTrapConfigPanel(Config config) {
        // target table components
        targetTable = new TrapTargetTable();
        // A fresh Config has a null target list, which loadData treats as no rows.
        targetTable.loadData(config.getTrapTargetList());

        JComponent tablePanel = new JPanel(new BorderLayout());
        // The scroll pane also displays the table's column headers.
        tablePanel.add(new JScrollPane(targetTable), BorderLayout.CENTER);
        final Border emptyBorder = BorderFactory.createEmptyBorder();
        // An empty border with a title draws only the caption, with no outline.
        tablePanel.setBorder(BorderFactory.createTitledBorder(emptyBorder, "Trap targets"));

        JButton addButton = new JButton("Add");
        JButton removeButton = new JButton("Remove");

        JPanel buttonGrid = DialogUtils.createVerticalButtonGrid(new JButton[] {addButton, removeButton});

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

        // Trap field components
        JComponent fieldPanel = buildTrapFieldPanel(config);

        // Complete target panel
        JPanel targetPanel = new JPanel(new BorderLayout(5, 5));
        // Outer titled outline with 5-pixel inner padding, from createTitledBorder.
        targetPanel.setBorder(createTitledBorder("Trap configuration"));

        targetPanel.add(tablePanel, BorderLayout.CENTER);
        targetPanel.add(buttonGrid, BorderLayout.EAST);
        targetPanel.add(fieldPanel, BorderLayout.SOUTH);

        return targetPanel;
    }

    /**
     * Builds the trap field panel for the SNMP agent dialog.
     * 
     * @param config the plug-in configuration
     * 
     * @return the trap field panel
     */
    private JComponent buildTrapFieldPanel(Config config) {
        // Only these two strings are offered; for a non-editable combo box, setSelectedItem with a
        // saved version not in this list leaves "v1" selected, and OK then saves "v1".
        trapVersionField = new JComboBox(new String[] {"v1", "v2c"});

        // As with the port model, a defaultTrapNumber property outside 1..99999 makes this
        // constructor throw IllegalArgumentException.
        trapNumberFieldModel = new SpinnerNumberModel(Config.DEFAULT_TRAP_NUMBER, MIN_TRAP_NUMBER,
                MAX_TRAP_NUMBER, 1);
        trapNumberField = new JSpinner(trapNumberFieldModel);

        JComponent fieldPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        // No fill is set, so the combo box and spinner keep their preferred widths.
        c.insets = new Insets(5, 5, 0, 0);

        // Version
        c.gridy = 0;
        c.gridx = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        fieldPanel.add(new JLabel("Trap version:"), c);
        c.gridx = 1;
        c.weightx = 1;
        fieldPanel.add(trapVersionField, c);

        // Trap number
        c.gridy++;
        c.gridx = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        // With the constants shown the label reads "Trap number (1-99999):".
        fieldPanel.add(new JLabel("Trap number (" + MIN_TRAP_NUMBER + "-" + MAX_TRAP_NUMBER + "):"), c);
        c.gridx = 1;
        c.weightx = 1;
        fieldPanel.add(trapNumberField, c);

        // Initialize from configuration...
        trapVersionField.setSelectedItem(config.getTrapVersion());
        // Overrides the model's default with the saved trap number.
        trapNumberField.setValue(Integer.valueOf(config.getTrapNumber()));

        return fieldPanel;
    }

    /**
     * Builds the dialog button panel.
     * 
     * @param dialog the parent dialog
     * @param uiData the plug-in UI role object
     * 
     * @return the dialog button panel
     */
    private JPanel buildDialogButtonPanel(final JDialog dialog, final PluginUIRoleObject uiData) {
        // Action buttons
        JButton okButton = new JButton("OK");
        // OK validates, saves and disposes through doOk; a validation failure keeps the dialog
        // open.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOk(dialog, uiData);
            }
        });

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCancel(dialog, uiData);
            }
        });

        // Closing the window runs the same path as Cancel, so an unsaved plug-in is destroyed
        // either way.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                doCancel(dialog, uiData);
            }
        });

        JButton[] buttons = new JButton[] {okButton, cancelButton};
        JPanel buttonPanel = DialogUtils.createButtonGrid(buttons);

        return buttonPanel;
    }

    /**
     * Gets the saved configuration from the server.
     * 
     * @param dialog the parent dialog
     * @param uiData the plug-in UI role object
     * 
     * @return saved configuration from the server
     */
    private Config getSavedConfig(final JDialog dialog, final PluginUIRoleObject uiData) {
        // Stays null if the fetch below fails.
        Config config = null;

        // A saved plug-in is read back from the server; a new one starts from a default Config
        // built from system-property defaults.
        if (uiData.alreadySaved) {
            try {
                final GSMServer gsm = (GSMServer) uiData.serviceItem.service;
                // Worker.post blocks this method until the task returns while other Swing events
                // keep being dispatched; the null request asks the server for the Config itself.
                config = (Config) Worker.post(new Task() {
                    public Object run() throws RemoteException {
                        return gsm.getPluginConfiguration(handle, null);
                    }
                });
            }
            catch (Exception x) {
                // After the error is shown the dialog is disposed and null is returned, which
                // getJDialog and doOk both take as the signal to stop.
                log.error("getSavedConfig - failed to retrieve config from server", x);
                ErrorDialog.showErrorDialog(dialog, "Error", "Failed to retrieve current configuration.", x);
                dialog.dispose();
            }
        }
        else config = new Config();

        return config;
    }

    /**
     * Executes the OID reset action.
     * 
     * @param dialog the parent dialog
     * @param uiData the plug-in UI role object
     */
    private void doOidReset(final JDialog dialog, final PluginUIRoleObject uiData) {
        final String msg =
                "This will re-index the OID assignments for alarms handled by this SNMP agent.\n"
                        + "Current alarms will get new OIDs and non-existent alarms will be unassigned.\n\n"
                        + "Are you sure you want to proceed? ";

        int choice = JOptionPane.showConfirmDialog(dialog, msg, "Confirmation", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        // Declining leaves the OID assignments untouched and sends nothing.
        if (choice != JOptionPane.YES_OPTION) return;

        // Send a re-index request to the server
        final Message request = new Message();
        // The command travels as a Message through the same getPluginConfiguration call that
        // otherwise returns the Config.
        request.command = "BUILD_OID_INDEX";
        request.param = Boolean.TRUE;

        try {
            // Worker.post keeps events flowing during the call, so disabling the button prevents a
            // second re-index request while one is outstanding.
            oidResetButton.setEnabled(false);
            oidProgress.setVisible(true);

            final GSMServer gsm = (GSMServer) uiData.serviceItem.service;
            Message response = (Message) Worker.post(new Task() {
                public Object run() throws RemoteException {
                    return gsm.getPluginConfiguration(handle, request);
                }
            });

            oidProgress.setVisible(false);
            oidResetButton.setEnabled(true);

            // Success requires an Integer result, logged as the new alarm count; a null response
            // or any other result type is reported as a failure.
            if (response != null && response.result instanceof Integer) {
                int count = ((Integer) response.result).intValue();
                if (log.isInfoEnabled()) log.info("doOidReset - new alarm count: " + count);

                JOptionPane.showMessageDialog(dialog, "OID assignments re-indexed successfully.", "Success",
                        JOptionPane.INFORMATION_MESSAGE);
            }
            else {
                if (log.isInfoEnabled()) {
                    log.info("doOidReset - failure response: " + response
                            + (response != null ? " - " + response.result : ""));
                }
                JOptionPane.showMessageDialog(dialog, "Failed to reset OIDs.", "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception x) {
            log.error("doOidReset - failed", x);
            ErrorDialog.showErrorDialog(dialog, "Error", "Unable to reset alarm OIDs.", x);
        }
    }

    /**
     * Executes the add trap target action.
     */
    private void doAddTarget() {
        JTable table = targetTable;
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // The new row has an empty host, the default trap port as text (162 unless the
        // defaultTrapPort property overrides it) and an empty description.
        model.addRow(new String[] {"", String.valueOf(TrapTarget.DEFAULT_TRAP_PORT), ""});

        // The added row is always the last one.
        int row = model.getRowCount() - 1;
        int col = TrapTargetTable.COL_HOST;
        // Editing starts on the new row's host cell, since the host is required by validateFields.
        table.editCellAt(row, col);

        TableCellEditor editor = table.getCellEditor(row, col);
        if (editor instanceof DefaultCellEditor) { // PortEditor is a DefaultCellEditor
            Component c = ((DefaultCellEditor) editor).getComponent();
            if (c instanceof JTextField) {
                JTextField field = (JTextField) c;
                // Focusing the editor's text field lets the user type the host immediately.
                field.requestFocusInWindow();
            }
        }
    }

    /**
     * Executes the remove trap target action.
     */
    private void doRemoveTarget() {
        TrapTargetTable table = targetTable;

        // Must stop editing first
        int edRow = table.getEditingRow();
        // Cancelling discards the pending text so nothing is written into a row index that the
        // removal shifts, and selecting the edited row makes that row the one removed, replacing
        // any other selection.
        if (edRow >= 0) {
            TableCellEditor ed = table.getCellEditor();
            if (ed != null) {
                ed.cancelCellEditing();
                ListSelectionModel selModel = table.getSelectionModel();
                selModel.setSelectionInterval(edRow, edRow);
            }
        }

        DefaultTableModel model = (DefaultTableModel) table.getModel();

        // Remove in reverse order to prevent row-related problems
        final int[] rows = table.getSelectedRows();
        // getSelectedRows is ascending; with rows {1, 3} selected, removing 3 and then 1 keeps
        // index 1 valid, whereas removing 1 first would shift the old row 3 to index 2. An empty
        // selection removes nothing.
        for (int i = rows.length - 1; i >= 0; i--) {
            model.removeRow(rows[i]);
        }
    }

    /**
     * Executes the OK button action.
     * 
     * @param dialog the parent dialog
     * @param uiData the plug-in UI role object
     */
    private void doOk(final JDialog dialog, final PluginUIRoleObject uiData) {
        final GSMServer gsm = (GSMServer) uiData.serviceItem.service;
        // Captured before saving, because the server only knows a plug-in as saved after this
        // save.
        final boolean firstTime = !uiData.alreadySaved;

        // Validation runs before any value is copied; on failure the dialog stays open for
        // correction.
        if (!validateFields(dialog, gsm)) return; // not valid

        Config config = getSavedConfig(dialog, uiData); // Get saved (server) configuration
        // Re-reading the saved Config keeps fields this dialog does not edit, such as the state
        // filters and a previously stored alarm list; a failed read has already disposed the
        // dialog.
        if (config == null) return; // no dialog

        // update configuration...
        config.setFirstTime(firstTime);
        // The spinner value is a Number constrained to 1..65535 by its model.
        config.setPort(((Number) portField.getValue()).intValue());
        // A blank or whitespace-only name is stored as null.
        config.setName(StringUtils.trimToNull(nameField.getText()));
        // The community is taken untrimmed from the password field's characters.
        config.setCommunity(new String(communityField.getPassword()));
        // The checkboxes are null when options were hidden; the Config then keeps its saved or
        // default values for both options.
        if (xpointCheck != null) config.setXpointsIncluded(xpointCheck.isSelected());
        if (rememberCheck != null) config.setOidsPersistent(rememberCheck.isSelected());
        // Rows become TrapTargets; validateFields has already rejected rows with an empty host or
        // port.
        config.setTrapTargetList(getTrapTargetValues());
        // The selected item is always one of the two strings "v1" or "v2c".
        config.setTrapVersion(trapVersionField.getSelectedItem().toString());
        config.setTrapNumber(((Number) trapNumberField.getValue()).intValue());
        // Only a first save attaches the role object's alarms; a null or empty array stores null.
        if (firstTime) config.setAlarmList(uiData.alarms);

        // send configuration to plug-in...
        try {
            final Config finalConfig = config;

            // The whole Config replaces the server's copy; no command Message accompanies it.
            Worker.post(new Task() {
                public Object run() throws RemoteException {
                    gsm.setPluginConfiguration(handle, null, finalConfig);
                    return null;
                }
            });
        }
        catch (Exception x) {
            // A failed save is only reported; the dialog is still disposed below, discarding the
            // entered values.
            log.error("getJDialog.okButton.actionPerformed", x);
            ErrorDialog.showErrorDialog(dialog, "Error", "Failed to set configuration.", x);
        }

        // Runs after every save attempt, successful or not.
        dialog.dispose();
    }

    /**
     * Executes the cancel button action.
     * 
     * @param dialog the parent dialog
     * @param uiData the plug-in UI role object
     */
    private void doCancel(final JDialog dialog, final PluginUIRoleObject uiData) {
        final GSMServer gsm = (GSMServer) uiData.serviceItem.service;
        // Cancelling before the first save destroys the plug-in on the server; a saved plug-in is
        // left as it is.
        if (!uiData.alreadySaved) {
            try {
                Worker.post(new Task() {
                    public Object run() throws RemoteException {
                        gsm.destroyPlugin(handle);
                        return null;
                    }
                });
            }
            catch (Exception x) {
                // The failure is only logged, so the dialog still closes.
                log.error("doCancel - failed to destroy plugin", x);
            }
        }

        dialog.dispose();
    }

    // ---------- Utility Methods ----------
    /**
     * Validates dialog fields.
     * 
     * @param dialog the parent dialog
     * @param gsm the GSM server
     * 
     * @return <code>true</code> if fields are valid; <code>false</code> otherwise
     */
    private boolean validateFields(JDialog dialog, GSMServer gsm) {
        // Commits any pending cell edit, passing a port cell through PortEditor, so getEntries
        // sees the typed values.
        if (targetTable.isEditing()) targetTable.getCellEditor().stopCellEditing();
        String[][] entries = targetTable.getEntries();

        // Validate trap targets...
        for (int i = 0; i < entries.length; i++) {
            String[] e = entries[i];
            String error = null;
            // One-based row number used in the error messages.
            int row = i + 1;

            String host = StringUtils.trimToNull(e[TrapTargetTable.COL_HOST]);
            String port = StringUtils.trimToNull(e[TrapTargetTable.COL_PORT]);

            // Cells are trimmed first, so blank or whitespace-only values fail; a second row with
            // host "hostA" and port "" reports "Invalid trap target port number at row 2.".
            if (host == null) error = "Invalid trap target host at row " + row + ".";
            else if (port == null) error = "Invalid trap target port number at row " + row + ".";

            if (error != null) {
                // Selecting the offending row shows the user which entry to fix.
                targetTable.setRowSelectionInterval(i, i);
                JOptionPane.showMessageDialog(dialog, error, "Error", JOptionPane.ERROR_MESSAGE);

                // Checking stops at the first bad row, and the port check below is skipped.
                return false; // not valid
            }
        }

        // Validate port number (and make sure port is available)...
        final Number portValue = (Number) portField.getValue();

        // The server decides whether the agent port can be used; the spinner already limits it to
        // 1..65535.
        final Message request = new Message();
        request.command = "VALIDATE_AGENT_PORT";
        request.param = portValue;

        try {
            Message response = (Message) Worker.post(new Task() {
                public Object run() throws RemoteException {
                    return gsm.getPluginConfiguration(handle, request);
                }
            });

            // Only an explicit Boolean.FALSE result rejects the port; a null response or any other
            // result lets validation pass.
            if (response != null && Boolean.FALSE.equals(response.result)) {
                final String msg =
                        "Port " + portValue + " is already in use."
                                + "\nPlease specify another port for this SNMP agent.";
                JOptionPane.showMessageDialog(dialog, msg, "Error", JOptionPane.ERROR_MESSAGE);

                // Focus returns to the spinner's text field so the user can type another port.
                JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) portField.getEditor();
                editor.getTextField().requestFocusInWindow();
                return false;
            }
        }
        catch (Exception x) {
            log.error("validateFields - validating port " + portValue, x);
            ErrorDialog.showErrorDialog(dialog, "Error", "Unable to vefify port " + portValue + ".", x);
            // An error during the check counts as invalid, keeping the dialog open.
            return false;
        }

        return true; // OK
    }

    /**
     * Returns the trap target values.
     * 
     * @return the trap target values
     */
    private Collection<TrapTarget> getTrapTargetValues() {
        ArrayList<TrapTarget> list = new ArrayList<TrapTarget>();

        String[][] entries = targetTable.getEntries();
        for (int i = 0; i < entries.length; i++) {
            String[] e = entries[i];
            // The description column becomes the TrapTarget name; parseInt receives port text from
            // loadData, doAddTarget or PortEditor, and empty ports were rejected by
            // validateFields.
            TrapTarget target = new TrapTarget(e[TrapTargetTable.COL_DESC], e[TrapTargetTable.COL_HOST], Integer
                    .parseInt(e[TrapTargetTable.COL_PORT]));
            list.add(target);
        }

        return list;
    }

    /**
     * Creates a titled border for the SNMP agent configuration dialog.
     * 
     * @param borderTitle the border title
     * 
     * @return a titled border for the SNMP agent configuration dialog
     */
    private static Border createTitledBorder(String borderTitle) {
        final Border padBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        final Border panelBorder = BorderFactory.createTitledBorder(borderTitle);
        // The titled outline is outside and 5 pixels of padding sit between it and the content.
        final Border border = BorderFactory.createCompoundBorder(panelBorder, padBorder);
        return border;
    }

    // ---------- Inner Classes ----------
    // ---------- Config Class ----------
    /**
     * A configuration object for the SNMP agent plug-in UI factory.
     */
    public static class Config implements Serializable {
        /** Object version identifier */
        private static final long serialVersionUID = 420L;

        /** Default agent name */
        public static final String DEFAULT_NAME =
                System.getProperty("icontrol.gsm.snmp.agent.defaultName", "");
        /** Default agent port */
        public static final int DEFAULT_PORT = Integer.getInteger("icontrol.gsm.snmp.agent.defaultPort", 161);
        /** Default agent community */
        public static final String DEFAULT_COMMUNITY =
                System.getProperty("icontrol.gsm.snmp.agent.defaultCommunity", "public");

        /** Default trap version */
        public static final String DEFAULT_TRAP_VERSION =
                System.getProperty("icontrol.gsm.snmp.agent.defaultTrapVersion", "v2c");
        /** Default trap number */
        public static final int DEFAULT_TRAP_NUMBER =
                Integer.getInteger("icontrol.gsm.snmp.agent.defaultTrapNumber", 1);

        /** Default router crosspoints inclusion */
        public static final boolean DEFAULT_XPOINTS_INCLUDED =
                Boolean.valueOf(System.getProperty("icontrol.gsm.snmp.agent.defaultXpointsIncluded", "false"))
                        .booleanValue();

        /** Default OID persistence option */
        public static final boolean DEFAULT_OIDS_PERSISTENT =
                Boolean.valueOf(System.getProperty("icontrol.gsm.snmp.agent.defaultOidsPersistent", "true"))
                        .booleanValue();

        /**
         * Each field starts at a default read from system properties once, when the class loads; a
         * new Config from getSavedConfig carries exactly these defaults.
         */
        private String name = DEFAULT_NAME;
        /**
         * Integer.getInteger falls back to 161 when the property is missing or not an integer.
         */
        private int port = DEFAULT_PORT;
        private String community = DEFAULT_COMMUNITY;
        /**
         * Boolean.valueOf yields true only for "true", ignoring case, so any other property value
         * gives false.
         */
        private boolean xpointsIncluded = DEFAULT_XPOINTS_INCLUDED;
        private boolean oidsPersistent = DEFAULT_OIDS_PERSISTENT;

        private String trapVersion = DEFAULT_TRAP_VERSION;
        private int trapNumber = DEFAULT_TRAP_NUMBER;

        /**
         * Null until setTrapTargetList is called, so a fresh Config returns null from
         * getTrapTargetList.
         */
        private ArrayList<TrapTarget> trapTargetList;

        /**
         * Null when no alarms were given or the given collection was empty.
         */
        private ArrayList<AlarmDescriptor> alarmList;
        /**
         * Set by doOk to true only on the save that follows the plug-in's creation.
         */
        private boolean firstTime;

        /**
         * A null filter means no filtering: hasOldState and hasNewState then accept every state.
         */
        private Set<Byte> oldStateFilter;
        private Set<Byte> newStateFilter;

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

        public boolean isXpointsIncluded() {
            return xpointsIncluded;
        }

        public void setXpointsIncluded(boolean xpointsIncluded) {
            this.xpointsIncluded = xpointsIncluded;
        }

        public boolean isOidsPersistent() {
            return oidsPersistent;
        }

        public void setOidsPersistent(boolean oidsPersistent) {
            this.oidsPersistent = oidsPersistent;
        }

        public String getTrapVersion() {
            return trapVersion;
        }

        public void setTrapVersion(String version) {
            trapVersion = version;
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

        public void setTrapTargetList(Collection<TrapTarget> targetList) {
            // Copies into a new ArrayList, so later changes to the caller's collection do not
            // reach this Config; a null argument throws NullPointerException.
            trapTargetList = new ArrayList<TrapTarget>(targetList);
        }

        public Collection<AlarmDescriptor> getAlarmList() {
            return alarmList;
        }

        public void setAlarmList(Collection<AlarmDescriptor> alarms) {
            // Locks this Config while the list reference is replaced.
            synchronized (this) {
                // Null and empty input both store null, so an empty collection reads back as null.
                if (alarms == null || alarms.isEmpty()) alarmList = null;
                else alarmList = new ArrayList<AlarmDescriptor>(alarms);
            }
        }

        public void setAlarmList(AlarmDescriptor[] alarms) {
            // Arrays.asList wraps the array and the Collection overload then copies it; a null
            // array stores null.
            setAlarmList(alarms != null ? Arrays.asList(alarms) : null);
        }

        public AlarmDescriptor[] getAlarms() {
            Collection<AlarmDescriptor> list = getAlarmList();
            // Returns null rather than an empty array when no alarms are stored.
            if (list != null && !list.isEmpty())
                return list.toArray(new AlarmDescriptor[list.size()]);
            else return null;
        }

        public Set<Byte> getOldStateFilter() {
            return oldStateFilter;
        }

        public void setOldStateFilter(Set<Byte> states) {
            // Copies the given set; a null argument throws NullPointerException, so there is no
            // way back to "no filter" through this setter.
            oldStateFilter = new HashSet<Byte>(states);
        }

        public Set<Byte> getNewStateFilter() {
            return newStateFilter;
        }

        public void setNewStateFilter(Set<Byte> states) {
            newStateFilter = new HashSet<Byte>(states);
        }

        public boolean hasOldState(byte oldState) {
            Set<Byte> states = getOldStateFilter();
            // A null filter matches any state; otherwise the byte must be in the set, so filter
            // {1, 3} accepts 3 and rejects 2.
            return states == null || states.contains(Byte.valueOf(oldState));
        }

        public boolean hasNewState(byte oldState) {
            Set<Byte> states = getNewStateFilter();
            // Same rule as hasOldState, applied to the new-state filter.
            return states == null || states.contains(Byte.valueOf(oldState));
        }
    }

    // end class Config

    // ---------- Message Class ----------
    /**
     * Command-based message object for an SNMP agent plug-in.
     */
    public static class Message implements Serializable {
        /**
         * Names the action the plug-in performs; the calls here send VALIDATE_AGENT_PORT and
         * BUILD_OID_INDEX.
         */
        public String command;
        /**
         * The command's argument: the port Number or Boolean.TRUE in the requests built here.
         */
        public Object param;
        /**
         * Filled by the server; callers here test it for Boolean.FALSE or an Integer.
         */
        public Object result;
        public Object error;
    }

    // end class Message

    // ---------- TrapTarget Class ----------
    /**
     * Trap target data object associated with the SNMP agent window.
     */
    public static class TrapTarget implements Serializable {
        /** Object version identifier */
        private static final long serialVersionUID = 420L;
        /** Default port number */
        public static final int DEFAULT_TRAP_PORT =
                Integer.getInteger("icontrol.gsm.snmp.agent.defaultTrapPort", 162);

        /**
         * Free-text label taken from the table's Description column.
         */
        private String name;
        private String host;
        private int port;

        /**
         * Leaves name and host null and uses the default trap port.
         */
        public TrapTarget() {
            this(null, null, DEFAULT_TRAP_PORT);
        }

        public TrapTarget(String name, String host, int port) {
            this.name = name;
            this.host = host;
            this.port = port;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String toString() {
            // Formats host:port and appends the name in parentheses when it is not blank; host
            // hostA, port 162 and name Lab give "hostA:162 (Lab)", and a blank name gives
            // "hostA:162".
            StrBuilder str = new StrBuilder(getHost()).append(':').append(getPort());

            String name = StringUtils.trimToNull(getName());
            if (name != null) str.append(" (").append(name).append(')');

            return str.toString();
        }
    }

    // end class TrapTarget

    // ---------- TrapTargetTable Class ----------
    /**
     * The trap target table used in the trap configuration dialog.
     * 
     * @see SnmpAgentV2PluginUIFactory.TrapTarget
     */
    private static class TrapTargetTable extends JTable {
        private static final long serialVersionUID = 420L;
        /** Column names */
        public static final String[] COLUMN_NAMES = {"Host", "Port", "Description"};

        /**
         * Index positions within each row; they must match the order of COLUMN_NAMES because
         * loadData and getEntries use both.
         */
        public static final int COL_HOST = 0;
        public static final int COL_PORT = 1;
        public static final int COL_DESC = 2;

        /**
         * Creates a new trap target table.
         */
        public TrapTargetTable() {
            // The model comes from a static factory because super must be the first call in the
            // constructor.
            super(createModel());

            // Sets a 300x80 viewport preference, so the table opens small and the scroll pane
            // handles extra rows.
            setPreferredScrollableViewportSize(new Dimension(300, 80));
            // Makes the table stop editing when focus moves away, so clicking OK or another
            // component commits the typed cell.
            putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }

        /**
         * Loads the specified targets into the table.
         * 
         * @param targetList the list of <code>TrapTarget</code> objects
         * 
         * @return this table
         */
        public TrapTargetTable loadData(Collection<TrapTarget> targetList) {
            DefaultTableModel model = (DefaultTableModel) getModel();
            // Replaces all rows; setDataVector also makes the table rebuild its columns, dropping
            // widths and editors, so they are set again below on every load.
            model.setDataVector(new String[0][], COLUMN_NAMES);

            if (targetList != null) {
                for (TrapTarget target : targetList) {
                    String[] rowData =
                            {target.getHost(), String.valueOf(target.getPort()), target.getName()};
                    model.addRow(rowData);
                }
            }

            // Set default column widths and editors...
            getColumn(COLUMN_NAMES[COL_HOST]).setPreferredWidth(120);
            getColumn(COLUMN_NAMES[COL_PORT]).setPreferredWidth(50);
            getColumn(COLUMN_NAMES[COL_DESC]).setPreferredWidth(120); // may contain name

            // Port cells are edited through PortEditor, which turns invalid input into an empty
            // string.
            getColumn(COLUMN_NAMES[COL_PORT]).setCellEditor(new PortEditor());

            return this;
        }

        private static DefaultTableModel createModel() {
            // Starts with the column headers and zero rows.
            DefaultTableModel model = new DefaultTableModel(COLUMN_NAMES, 0);
            return model;
        }

        /**
         * Returns the table entries.
         * 
         * @return the table entries
         */
        public String[][] getEntries() {
            DefaultTableModel model = (DefaultTableModel) getModel();

            ArrayList<String[]> entries = new ArrayList<String[]>();
            // DefaultTableModel keeps each row as a Vector; each is copied into a String[] in
            // column order.
            for (Object obj : model.getDataVector()) {
                Collection v = (Collection) obj;
                // Relies on every cell being a String, as loadData, doAddTarget and the text
                // editors supply; any other type would make toArray throw ArrayStoreException.
                String[] rowData = (String[]) v.toArray(new String[v.size()]);
                entries.add(rowData);
            }

            // An empty table gives an empty array, which validation and conversion then skip.
            return entries.toArray(new String[entries.size()][]);
        }
    }

    // end class TrapTargetTable

    // ---------- PortEditor Class ----------
    /**
     * Cell editor for port number entries in the trap target table.
     */
    private static class PortEditor extends DefaultCellEditor {
        public PortEditor() {
            // Editing happens in a plain text field; only the value returned on commit is
            // filtered.
            super(new JTextField());
        }

        /**
         * Returns the edited text (empty if not a valid port number).
         * 
         * @return the edited text
         */
        private String getEditedText() {
            JTextField field = (JTextField) getComponent();
            // Surrounding whitespace is dropped before parsing and from the returned text.
            String text = field.getText().trim();

            try {
                int value = Integer.parseInt(text);
                // Non-integers and values outside 1..65535 become ""; "70000" and "abc" give "",
                // while " 162 " gives "162".
                if (value < SnmpAgentV2PluginUIFactory.MIN_PORT
                        || value > SnmpAgentV2PluginUIFactory.MAX_PORT) {
                    text = "";
                }
            }
            catch (NumberFormatException x) {
                text = "";
            }

            return text;
        }

        public Object getCellEditorValue() {
            // The table stores this filtered text, so a bad port appears as an empty cell that
            // validateFields then reports.
            return getEditedText();
        }
    }

    // end class PortEditor

}
