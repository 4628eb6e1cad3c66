package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.AlarmMap;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.AlarmMapRule;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.SNMPMap;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.parser.AlarmMapParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Used for adding and editing alarm maps.
 */
public class AlarmMapEditor extends JDialog {

    private static final Logger log = Logger.getLogger(AlarmMapEditor.class);

    /* Define some fields. */
    private static final long serialVersionUID = 1L;
    private String name = "";

    /*
     * It is to be set to false if the alarm map name is already present in the
     * alarm map table
     */
    private boolean addPossible = false;
    private final int UI_INSETGAP = 10; // Gap on the edge of the frame.
    private static final int ALRMMAP_WIDTH = 465;
    private static final int ALARMMAP_HEIGHT = 480;

    private JTextField nameText; // Text box for alarm map name.
    private final AlarmMapRulesTableModel mappingRuleTableModel = new AlarmMapRulesTableModel();
    private JTable mappingRuleTable; // A table that stores mapping rule.
    private JTable alarmMapTable; // A table that stores alarm maps.
    private int selectedRow;
    private AlarmMap alarmMap;
    public static final byte ADD_ALARM_MAP = 1;
    public static final byte EDIT_ALARM_MAP = 2;
    private static final int INTVAL_5 = 5;
    private static final int INTVAL_4 = 4;
    private JButton ok = null; // Button which used for OK.
    private JButton cancel = null; // Button which used for Cancel.
    private JEditTextArea codeArea = null; // For the code text area.
    private JEditTextAreaPanel codeAreaPanel = null;
    private JRadioButton typeText; // For the type
    private JRadioButton typeStatus;
    private JRadioButton typeTextStatus;
    private JPanel tablePanel = null;
    private JScrollPane scrollPane = null;
    private JButton remove = null;
    private JButton add = null;
    private Map enumeratedValue = null;
    private JTabbedPane tabbedPane = null;
    private boolean notCodeOnly = true;
    private boolean revertingToDesign = false;
    private boolean parseError = false;

    /**
     * Constructor - sets the fields up.
     * @param parent frame of the parent component.
     * @param newRowAddition indicates that a new row is being added or an old row is edited.
     * @param centerX x co-ordinate of the parent component.
     * @param centerY y co-ordinate of the parent component.
     * @param table the table in which this alarm map will be added.
     * @param enumerationMap map containing enumeration values 
     */
    public AlarmMapEditor(JFrame parent, byte newRowAddition, double centerX,
            double centerY, JTable table, Map enumerationMap) {

        super(parent, true);

        alarmMapTable = table;

        if (enumerationMap != null) {
            // Copied so later changes to the caller's map do not alter the combo built from it.
            enumeratedValue = new HashMap(enumerationMap);
        }

        if (newRowAddition == ADD_ALARM_MAP) {
            // One past the last row, so on OK setValueAt targets a new row, and isUniqueEntry
            // never treats an existing row as the one being edited.
            selectedRow = alarmMapTable.getRowCount();
            setTitle("Create Alarm Map");
            name = "";
            alarmMap = new AlarmMap();
            createComponents(true);

        } else if (newRowAddition == EDIT_ALARM_MAP) {
            // A row must be selected; its column 0 name is the key passed to getAlarmMap.
            selectedRow = alarmMapTable.getSelectedRow();
            name = (String) alarmMapTable.getValueAt(selectedRow, 0);
            if (name.equals("Default")) {
                setTitle("View Alarm Map"); // View default alarm map details.
            } else {
                setTitle("Edit Alarm Map");
            }

            /* Now create an alarm map with same value */
            alarmMap = (AlarmMap) ((AlarmMapTableModel) alarmMapTable.getModel())
                    .getAlarmMap(name).clone();
            // The "Default" map opens read-only: false disables the code area, the name field and
            // the type buttons.
            createComponents(!name.equals("Default"));

        } else {
            JOptionPane
                    .showMessageDialog(
                            parent,
                            "Pass proper parameter to ADD or EDIT an Alarm Map. Use - ADD_ALARM_MAP or EDIT_ALARM_MAP instead.",
                            "Unknown Parameter Passed",
                            JOptionPane.ERROR_MESSAGE);
            // Returns before any component exists and without showing the dialog; addPossible
            // stays false, so getAlarmMapName() returns null.
            return;
        }

        if (isNameDefault()) {
            codeArea.setEditable(false);
        }

        if (newRowAddition == EDIT_ALARM_MAP) {

            if (alarmMap.isCodeOnly()) {
                // Index 0 is the Code tab and 1 the Design tab, in the order createComponents adds
                // them.
                tabbedPane.setSelectedIndex(0);
                codeArea.setText(alarmMap.toString());
            } else {
                // Switching to Design fires the tab listener before the rules, name and type below
                // are loaded.
                tabbedPane.setSelectedIndex(1);
            }

            /* Add the alarm map rules into UI */
            List<AlarmMapRule> mappingRules = alarmMap.getAlarmMapRules();
            if (mappingRules != null) {
                /* Put mapping data in the Display UI */
                int count = mappingRules.size();
                for (int i = 0; i < count; i++) {
                    // Writing at the next free row index is how this table model gains a row; the
                    // Add button does the same.
                    mappingRuleTable.setValueAt(mappingRules.get(i), i, 0);
                }
            }

            nameText.setText(alarmMap.getAlarmMapName());

            /* Now populate the alarm map type */
            byte alarmMapType = alarmMap.getAlarmMapType();

            // Type codes: 1 is Text → Text, 2 is Text → Status, 3 is Text → Text and status. Any
            // other value keeps the initial selection, Text → Text and status.
            switch (alarmMapType) {

            case 1:
                typeText.setSelected(true);
                break;

            case 2:
                typeStatus.setSelected(true);
                break;
            case 3:
                typeTextStatus.setSelected(true);
                break;
            }
        } else {
            tabbedPane.setSelectedIndex(1);
        }

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        double height = dim.getHeight();
        double width = dim.getWidth();
        setPreferredSize(new Dimension(465, 480));
        setLocation(((int) ((width - ALRMMAP_WIDTH) / 2)),
                ((int) ((height - (ALARMMAP_HEIGHT + 10)) / 2)));
        pack(); // Gets rid of some whitespace.
        // The dialog is modal, so this call blocks until OK or Cancel calls setVisible(false). The
        // caller reads getAlarmMapName() and getAlarmMap() after the constructor returns.
        setVisible(true);
    }

    /** Creates the screen elements. */
    public void createComponents(boolean isEnabled) {

        // The order of the tabs added below fixes the indices used throughout: 0 is Code, 1 is
        // Design.
        tabbedPane = new JTabbedPane();

        /*
         * The code text area.
         */
        codeArea = new JEditTextArea();
        codeArea.setText("");
        codeArea.setEditable(isEnabled);
        codeArea.setTokenMarker(new JavaScriptTokenMarker());

        codeAreaPanel = new JEditTextAreaPanel(codeArea);

        /* Add the component in the tab. */
        tabbedPane.addTab("Code", codeAreaPanel);

        JPanel designPanel = new JPanel();
        // Create and add the components in the panel.
        addDesignComponents(designPanel, isEnabled);

        /* Add the components in the tab. */
        tabbedPane.addTab("Design", designPanel);

        tabbedPane.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                /*
                 * If design is selected, then we need to parse the given alarm
                 * map and set it to the design pane. If code is selected, we
                 * need to convert the design into code and set it to the editor
                 * pane.
                 */

                stopAllCellEditing();

                // The pending cell edit was committed just above, so the table reads below see it.
                // Code is regenerated from the design only while notCodeOnly is true; for a
                // code-only map the Code tab keeps its own text.
                if (tabbedPane.getSelectedIndex() == 0 && notCodeOnly) {
                    /* Design was selected earlier, we will move to code */

                    String alarmMapName = null;
                    String trapMibValue = null;

                    // Cleared before validation, so a rejected switch still leaves the map marked
                    // as not code-only.
                    alarmMap.setCodeOnly(false);

                    if (StringUtils.isBlank(nameText.getText().trim())) {

                        JOptionPane.showMessageDialog(tabbedPane,
                                "The alarm map name cannot be left blank.",
                                "Error", JOptionPane.ERROR_MESSAGE);
                        revertingToDesign = true;
                        tabbedPane.setSelectedIndex(1);
                        revertingToDesign = false;
                        return;
                    }

                    /* Now the alarm map name */
                    alarmMapName = nameText.getText().trim();
                    // isNumeric accepts digits only: "123" is rejected, while "12a" or "-1" pass.
                    // Blank names were already rejected above.
                    if (alarmMapName != null
                            && StringUtils.isNumeric(alarmMapName)) {

                        JOptionPane.showMessageDialog(alarmMapTable,
                                "The alarm map name cannot contain numbers only.",
                                "Invalid Alarm Map Name",
                                JOptionPane.ERROR_MESSAGE);
                        tabbedPane.setSelectedIndex(1);
                        return;
                    }

                    if (mappingRuleTable != null
                            && mappingRuleTable.getRowCount() == 0) {

                        JOptionPane.showMessageDialog(tabbedPane,
                                "There should be at least one alarm map rule.",
                                "Error", JOptionPane.ERROR_MESSAGE);
                        tabbedPane.setSelectedIndex(1);
                        return;
                    }

                    int rowCount = mappingRuleTable.getRowCount();

                    /* First check if the MIB string is empty or blank */

                    for (int j = 0; j < rowCount; j++) {

                        // Column 1 holds the MIB value.
                        trapMibValue = mappingRuleTable.getValueAt(j, 1)
                                .toString();

                        if (StringUtils.isBlank(trapMibValue)) {

                            JOptionPane.showMessageDialog(tabbedPane,
                                    "MIB values cannot be left blank.",
                                    "Blank MIB Value.",
                                    JOptionPane.ERROR_MESSAGE);
                            tabbedPane.setSelectedIndex(1);
                            return;
                        }
                    }

                    stopAllCellEditing();

                    /*
                     * Now clear the new Alarm map so that it can be set anew
                     */
                    alarmMap.clearAlarmMapRules();

                    alarmMap.setAlarmMapName(alarmMapName);

                    if (typeText.isSelected()) {
                        alarmMap.setAlarmMapType((byte) 1);
                    } else if (typeStatus.isSelected()) {
                        alarmMap.setAlarmMapType((byte) 2);
                    } else if (typeTextStatus.isSelected()) {
                        alarmMap.setAlarmMapType((byte) 3);
                    }

                    int count = mappingRuleTable.getRowCount();
                    for (int i = 0; i < count; i++) {
                        // Column 4 is not one of the four edited columns; the model returns the
                        // row's whole AlarmMapRule for it, hence the cast.
                        alarmMap.addAlarmMapRule((AlarmMapRule) mappingRuleTableModel
                                .getValueAt(i, INTVAL_4));
                    }

                    // The Code tab shows the generated toString() form, replacing any earlier
                    // text.
                    codeArea.setText(alarmMap.toString());

                } else if (tabbedPane.getSelectedIndex() == 1 && !revertingToDesign) {

                    /* A code-only alarm map cannot be shown in design mode */
                    if (!populateDesignMode()) {

                        JOptionPane
                                .showMessageDialog(
                                        tabbedPane,
                                        "This alarm map is edited in code mode,\nhence it cannot be shown in the design mode.",
                                        "Custom Alarm Map",
                                        JOptionPane.WARNING_MESSAGE);
                        // Cleared before the tab switch below because setSelectedIndex(0)
                        // re-enters this listener. The code branch must then be skipped so the
                        // hand-written code is not replaced by generated text.
                        notCodeOnly = false;
                        tabbedPane.setSelectedIndex(0);
                        // Shows the map's own stored code rather than the generated form.
                        codeArea.setText(alarmMap.getCode());
                        return;
                    }

                    if (parseError) {
                        // Back to Code without regenerating, so the unparsed text is kept.
                        notCodeOnly = false;
                        tabbedPane.setSelectedIndex(0);
                        return;
                    }

                    notCodeOnly = true;
                }
            }
        });

        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Populates the design mode from the contents of the text pane.
     * @return true if the design mode can be populated, else false.
     */
    private boolean populateDesignMode() {

        AlarmMapParser parser = new AlarmMapParser();
        parseError = false;

        try {
            parser.parse(codeArea.getText());
        } catch (Exception e1) {
            // Parse errors in non-blank code are reported and nothing is loaded; parseError tells
            // the caller. For blank code whatever the parser collected is still used below.
            log.error("populateDesignMode", e1);
            if (StringUtils.isNotBlank(codeArea.getText())) {
                parseError = true;
                JOptionPane.showMessageDialog(tabbedPane,
                        "The alarm map code could not be parsed.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return true;
            }
        }

        List<Object> parsedObjects = parser.getAlarmMaps();

        int length = parsedObjects.size();
        // Each parsed AlarmMap overwrites the name, rules and type in turn, so with several maps
        // the last one wins. The first code-only one ends the loop with false. An empty result
        // leaves everything unchanged and still returns true.
        for (int i = 0; i < length; i++) {
            Object ob = parsedObjects.get(i);

            if (ob instanceof AlarmMap) {

                AlarmMap newMap = (AlarmMap) ob;
                // The parsed map replaces the field before the code-only check, so even on a false
                // return alarmMap holds the parsed map. The OK handler stores exactly that object
                // in the table.
                alarmMap = newMap;

                // A code-only map cannot be drawn as a table; the caller then shows its code
                // instead.
                if (alarmMap.isCodeOnly()) {

                    /* If this is true, it cannot be rendered in design mode */
                    return false;
                }

                nameText.setText(alarmMap.getAlarmMapName());

                /* Now let us set the rules of the alarm map */
                mappingRuleTableModel.removeAll();

                List<AlarmMapRule> ruleList = alarmMap.getAlarmMapRules();
                int size = ruleList.size();
                for (int j = 0; j < size; j++) {
                    AlarmMapRule rule = ruleList.get(j);
                    mappingRuleTable.setValueAt(rule, j, 0);
                }

                /* Set the type of the alarm map */
                byte type = alarmMap.getAlarmMapType();
                // Same codes as in the constructor; any other value leaves the current radio
                // selection.
                if (type == 1) {
                    typeText.setSelected(true);

                } else if (type == 2) {
                    typeStatus.setSelected(true);
                } else if (type == 3) {
                    typeTextStatus.setSelected(true);
                }
            }
        }

        return true;
    } // end populateDesignMode()

    /**
     * Now we add all the components in the design panel.
     * @param panel the panel to which the components have to be added.
     * @param isEnabled is the design enabled (true) or should it be disabled ?
     */
    private void addDesignComponents(JPanel panel, boolean isEnabled) {

        TableColumn col = null;

        // All components will be added via GridBagLayout for exact control.
        panel.setLayout(new GridBagLayout());

        final int labelWidth1 = 1;
        int row = 1; // 1st row. Counts the rows.

        /*
         * Creates the variables that will be used to format the UI.
         */
        GridBagConstraints c = new GridBagConstraints();
        Insets insets = new Insets(5, UI_INSETGAP, 5, 5);

        /*
         * Adds the label and textfield used for the Alarm map name.
         */
        JLabel oidLabel = new JLabel("Alarm map name:");
        nameText = new JTextField();

        // Remove any right-click popup menu.
        MouseListener[] mLs = nameText.getMouseListeners();
        for (int i = 0; i < mLs.length; i++) {
            if ("net.java.plaf.windows.common.TextComponentMenu$Listener"
                    .equals(mLs[i].getClass().getName())) {
                nameText.removeMouseListener(mLs[i]);
            }
        }

        c.insets = insets;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.NONE;
        c.gridheight = 1;
        // The label spans columns 0–1 and the name field columns 2–5 (labelWidth1 + 3 = 4 wide).
        c.gridwidth = 2; // 2 wide column for the name label.
        c.gridx = 0;
        c.gridy = row;
        c.weightx = 0;
        panel.add(oidLabel, c);
        c = new GridBagConstraints();
        insets = new Insets(5, 5, 5, (UI_INSETGAP + 2));
        c.insets = insets;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridheight = 1;
        c.gridwidth = labelWidth1 + 3; // Editbox is 4 columns wide.
        c.gridx = 2;
        c.gridy = row++;
        c.weightx = 1;
        panel.add(nameText, c);

        mappingRuleTable = new JTable(this.mappingRuleTableModel);
        mappingRuleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mappingRuleTable.getTableHeader().setReorderingAllowed(false);
        mappingRuleTable.setDefaultRenderer(Byte.class,
                AlarmRenderer.getInstance());

        /* Now add the JRadioButton for type. */
        typeText = new JRadioButton("Text \u2192 Text", false);

        // Fall back to plain text if the font cannot display the arrow.
        if (!typeText.getFont().canDisplay(0x2192)) {
            typeText.setText("Text >> Text");
        }

        typeText.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {

                // A button's ChangeListener also fires on rollover, press and arm, so only the
                // selected state updates the model's rule type.
                if (typeText.isSelected()) {
                    mappingRuleTableModel.setMappingRuleType(1);
                }
            }
        });

        typeStatus = new JRadioButton("Text \u2192 Status", false);

        // Fall back to plain text if the font cannot display the arrow.
        if (!typeStatus.getFont().canDisplay(0x2192)) {
            typeStatus.setText("Text >> Status");
        }

        typeStatus.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {

                if (typeStatus.isSelected()) {
                    mappingRuleTableModel.setMappingRuleType(2);
                }
            }
        });

        // Selected initially, so a new map defaults to type 3.
        typeTextStatus = new JRadioButton("Text \u2192 Text and status", true);

        // Fall back to plain text if the font cannot display the arrow.
        if (!typeTextStatus.getFont().canDisplay(0x2192)) {

            typeTextStatus.setText("Text >> Text and status");
        }

        typeTextStatus.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                if (typeTextStatus.isSelected()) {

                    mappingRuleTableModel
                            .setMappingRuleType(3);
                }
            }
        });

        // The group keeps exactly one type selected, so the if/else chains that read the type
        // always find one.
        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(typeText);
        bgroup.add(typeStatus);
        bgroup.add(typeTextStatus);

        JPanel radioPanel = new JPanel();
        radioPanel.setBorder(BorderFactory.createTitledBorder("Mapping type"));
        radioPanel.add(typeText, c);
        radioPanel.add(Box.createHorizontalStrut(20));
        radioPanel.add(typeStatus, c);
        radioPanel.add(Box.createHorizontalStrut(20));
        radioPanel.add(typeTextStatus, c);

        c = new GridBagConstraints();
        insets = new Insets(5, 5, 5, (UI_INSETGAP * 10));
        c.insets = insets;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridheight = 1;
        c.gridwidth = labelWidth1 + 3; // Editbox is 4 columns wide.
        c.gridx = 2;
        c.gridy = row++;
        c.weightx = 1;
        c.weighty = 1;

        c = new GridBagConstraints();
        insets = new Insets(5, UI_INSETGAP, 4, UI_INSETGAP);
        c.insets = insets;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridx = 0;
        c.gridy = row++;
        c.weightx = 1;
        panel.add(radioPanel, c);

        if (!isEnabled) {
            // Must run after nameText and the radio buttons exist. It changes only those, not the
            // table or its buttons.
            setDisablePanel();
        }

        tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createTitledBorder("Mapping rules"));

        /*
         * Add all the components required to make the table usable.
         */
        JComboBox operationSelectionCombo = new JComboBox(SNMPMap.OPERATORS);
        // Column editors: 0 operator, 1 MIB value, 2 GSM status, 3 GSM text.
        operationSelectionCombo.setRenderer(new ComboTooltipRenderer());
        col = mappingRuleTable.getColumnModel().getColumn(0);
        col.setCellEditor(new DefaultCellEditor(operationSelectionCombo));

        // Add a text-editor to the MIB Value cell.
        col = mappingRuleTable.getColumnModel().getColumn(1);
        JTextField mibValueEditor = new JTextField();
        col.setCellEditor(new DefaultCellEditor(mibValueEditor));

        // Add an editor to the GSM status cell.
        JComboBox gsmStatusCombo = new JComboBox(SNMPMap.GSM_STATUS);
        gsmStatusCombo.setRenderer(AlarmRenderer.getInstance());
        // Byte-typed cells get the status combo as well, matching the Byte renderer set on the
        // table.
        mappingRuleTable.setDefaultEditor(Byte.class, new DefaultCellEditor(
                gsmStatusCombo));
        col = mappingRuleTable.getColumnModel().getColumn(2);
        col.setCellRenderer(AlarmRenderer.getInstance());
        col.setCellEditor(new DefaultCellEditor(gsmStatusCombo));

        // Add a text-editor to the GSM Text cell.
        col = mappingRuleTable.getColumnModel().getColumn(3);
        col.setCellEditor(new DefaultCellEditor(new JTextField()));

        /*
         * This is for the enumerated value
         */
        if (this.enumeratedValue != null && this.enumeratedValue.size() > 0) {

            // With enumeration values, column 1 gets a combo in place of the free-text editor set
            // above. Entries are "Any", then "key - value"; key 1 with value up shows as "1 - up".
            // Their order follows HashMap iteration, which is unspecified.
            JComboBox gsmMibCombo = new JComboBox();
            gsmMibCombo.addItem("Any");

            Object[] keys = enumeratedValue.keySet().toArray();
            int count = keys.length;
            for (int i = 0; i < count; i++) {
                gsmMibCombo.addItem(keys[i] + " - "
                        + enumeratedValue.get(keys[i]));
            }
            gsmMibCombo.setRenderer(new ComboTooltipRenderer());
            col = mappingRuleTable.getColumnModel().getColumn(1);
            col.setCellEditor(new DefaultCellEditor(gsmMibCombo));
        }

        scrollPane = new JScrollPane(mappingRuleTable);

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridheight = 4;
        gc.gridwidth = 4;
        gc.weightx = 4;
        gc.weighty = 2;
        gc.fill = GridBagConstraints.BOTH;

        tablePanel.add(scrollPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        add = new JButton("Add");
        add.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                stopAllCellEditing();

                /*
                 * Check if any other element contains the value :
                 * "Any"
                 */
                boolean newAdditionPossible = true;

                // Only one "Any" row is allowed. A new row always starts as "Any", so it must be
                // changed before another row can be added.
                int count = mappingRuleTable.getRowCount();
                for (int i = 0; i < count; i++) {

                    if (mappingRuleTable.getValueAt(i, 1).toString().equals("Any")) {
                        newAdditionPossible = false;
                        break;
                    }
                }

                if (!newAdditionPossible) {

                    JOptionPane.showMessageDialog(panel,
                            "There is already an element with \"Any\" value.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                /* Enter a new row and set default values in it */
                AlarmMapRule newRule = new AlarmMapRule();
                newRule.setMibValue("Any");
                newRule.setOperator(SNMPMap.DEFAULT_OPERATOR);
                newRule.setStatus(SNMPMap.DEFAULT_GSM_STATUS);

                /* Now put the default message */
                newRule.setText("{value}");

                // A row index equal to the row count adds a new row.
                mappingRuleTable.setValueAt(newRule,
                        mappingRuleTable.getRowCount(), 0);
            }
        });

        c = new GridBagConstraints();
        insets = new Insets(5, 0, 5, 5);
        c.anchor = GridBagConstraints.FIRST_LINE_END;
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = insets;
        buttonPanel.add(add, c);

        remove = new JButton("Remove");

        remove.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                stopAllCellEditing();

                // This local shadows the field: it is the rule row, not the alarm map row.
                int selectedRow = mappingRuleTable.getSelectedRow();
                if (selectedRow >= 0) {
                    int option = JOptionPane.showConfirmDialog(panel,
                            "This will delete the selected element.\n"
                                    + "Are you sure you wish to continue?",
                            "Confirm Deletion", JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    if (option == JOptionPane.YES_OPTION) {

                        // Removed from both the map and the table so the two agree until OK
                        // rebuilds the rules.
                        alarmMap
                                .removeRule(mappingRuleTableModel
                                        .getValueAt(selectedRow, INTVAL_4));
                        mappingRuleTableModel.removeRow(selectedRow);
                    }
                } else {
                    JOptionPane.showMessageDialog(panel,
                            "Nothing selected for deletion.", "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        c = new GridBagConstraints();
        insets = new Insets(5, 5, 5, 10);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridx = 2;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.insets = insets;
        buttonPanel.add(remove, c);

        // set common button margins and widths
        remove.setMargin(new Insets(4, 12, 4, 12));
        // Measured after the margins are set. Add, OK and Cancel reuse this size, so all four
        // buttons match.
        Dimension buttonSize = remove.getPreferredSize();

        add.setPreferredSize(buttonSize);

        tablePanel.add(buttonPanel, BorderLayout.SOUTH);

        /*
         * Setup the table panel.
         */
        c = new GridBagConstraints();
        insets = new Insets(5, 10, 4, 10);
        c.insets = insets;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridx = 0;
        c.gridy = row++;
        c.weightx = 1;
        c.weighty = 1;
        panel.add(tablePanel, c);

        /*
         * Create the OK and Cancel buttons
         */
        ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                String alarmMapName = null;
                String trapMibValue = null;

                // On the Code tab, a code-only map is stored as parsed and the dialog closes
                // without the design checks below. Otherwise populateDesignMode has filled the
                // widgets from the code, and the design checks apply.
                if (tabbedPane.getSelectedIndex() == 0) {
                    /* The code tab is selected */

                    if (!populateDesignMode()) {

                        alarmMapName = alarmMap.getAlarmMapName();

                        if (StringUtils.isBlank(alarmMapName)) {

                            /* Check if the alarm map name is blank */
                            JOptionPane.showMessageDialog(panel,
                                    "The alarm map name cannot be left blank.",
                                    "Invalid Alarm Map Name",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        name = alarmMapName;
                        if (!isUniqueEntry()) {

                            addPossible = false;
                            return;
                        }

                        /*
                         * Set the loaded alarm map in table and add it directly
                         */
                        alarmMapTable.setValueAt(alarmMap, selectedRow, 0);

                        // Makes getAlarmMapName() return the name; hiding the modal dialog lets
                        // the constructor return.
                        addPossible = true;
                        setVisible(false);

                        return;
                    }

                    if (parseError) {
                        return;
                    }

                } else {
                    /* The design tab is selected */
                    alarmMap.setCodeOnly(false);
                }

                /*
                 * Stop any cell editing that is happening.
                 */
                stopAllCellEditing();

                if (StringUtils.isBlank(nameText.getText().trim())) {

                    // Check if the alarm map name is blank.
                    JOptionPane.showMessageDialog(panel,
                            "The alarm map name cannot be left blank.",
                            "Invalid Alarm Map Name", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                alarmMapName = nameText.getText().trim();
                if (alarmMapName != null
                        && StringUtils.isNumeric(alarmMapName)) {

                    JOptionPane.showMessageDialog(alarmMapTable,
                            "The alarm map name cannot contain numbers only.",
                            "Invalid Alarm Map Name",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (mappingRuleTable != null
                        && mappingRuleTable.getRowCount() == 0) {

                    JOptionPane.showMessageDialog(panel,
                            "There should be at least one alarm map rule",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                int rowCount = mappingRuleTable.getRowCount();

                /* First check if the MIB string is empty or blank */

                for (int j = 0; j < rowCount; j++) {

                    trapMibValue = mappingRuleTable.getValueAt(j, 1).toString();

                    if (StringUtils.isBlank(trapMibValue)) {

                        JOptionPane.showMessageDialog(panel,
                                "MIB value cannot be left blank.",
                                "Blank MIB Value.", JOptionPane.ERROR_MESSAGE);
                        // Moves to the Design tab so the row with the blank value can be seen.
                        tabbedPane.setSelectedIndex(1);
                        return;
                    }
                }

                // isUniqueEntry compares against this field, so it must be set first.
                name = nameText.getText().trim();
                // Make sure the mapping name is unique.
                if (!isUniqueEntry()) {

                    addPossible = false;
                    return;
                }

                /* Now clear the new Alarm map so that it can be set anew */
                alarmMap.clearAlarmMapRules();

                alarmMap.setAlarmMapName(alarmMapName);

                if (typeText.isSelected()) {
                    alarmMap.setAlarmMapType((byte) 1);
                } else if (typeStatus.isSelected()) {
                    alarmMap.setAlarmMapType((byte) 2);
                } else if (typeTextStatus.isSelected()) {
                    alarmMap.setAlarmMapType((byte) 3);
                }

                int count = mappingRuleTable.getRowCount();
                for (int i = 0; i < count; i++) {
                    alarmMap
                            .addAlarmMapRule((AlarmMapRule) ((AlarmMapRulesTableModel) mappingRuleTable
                                    .getModel()).getValueAt(i, INTVAL_4));
                }

                // Insert the Mapping rule in the mappings model.
                alarmMapTable.setValueAt(alarmMap, selectedRow, 0);

                addPossible = true;
                setVisible(false);
            }
        });

        /*
         * Add the OK and Cancel buttons
         */
        JPanel okCancelPanel = new JPanel();
        okCancelPanel.setLayout(new GridBagLayout());

        c = new GridBagConstraints();
        insets = new Insets(5, 2, 5, UI_INSETGAP - 3);
        c.insets = insets;
        c.anchor = GridBagConstraints.LINE_END;
        c.gridheight = 1;
        c.gridwidth = 2;
        // OK sits at grid column 3 and Cancel at column 5 (labelWidth1 + 3 + 1), each two columns
        // wide.
        c.gridx = ((labelWidth1 + 3 + 1) - 2); // Pad the OK button to the right.
        c.gridy = row;

        okCancelPanel.add(ok, c);

        cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                /*
                 * Stop any cell editing that is happening.
                 */
                stopAllCellEditing();
                // addPossible is left false, so getAlarmMapName() returns null after Cancel.
                setVisible(false);
            }
        });

        c = new GridBagConstraints();
        insets = new Insets(5, UI_INSETGAP - 3, 5, UI_INSETGAP + 2);
        c.insets = insets;
        c.anchor = GridBagConstraints.LINE_START;
        c.gridheight = 1;
        c.gridwidth = 2;
        c.gridx = (labelWidth1 + 3 + 1);
        c.gridy = row++;
        okCancelPanel.add(cancel, c);

        /*
         * Set the width and margins of the buttons.
         */
        ok.setPreferredSize(buttonSize);
        cancel.setPreferredSize(buttonSize);

        add(okCancelPanel, BorderLayout.SOUTH);
    }

    /**
     * Stop any active cell editing.
     */
    private void stopAllCellEditing() {
        if (mappingRuleTable != null
                && mappingRuleTable.getCellEditor() != null) {
            // Commits the value still held by an active editor to the model; without it, the last
            // typed value is missed by the reads that follow.
            mappingRuleTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Disables the widgets to show the contents of this object.
     */
    private void setDisablePanel() {

        nameText.setEditable(false);

        typeText.setEnabled(false);
        typeStatus.setEnabled(false);
        typeTextStatus.setEnabled(false);
    }

    /**
     * Check to make sure the new name is unique.
     * @return true if it is a unique entry, or false if not.
     */
    private boolean isUniqueEntry() {

        int noOfRows = alarmMapTable.getRowCount();

        for (int i = 0; i < noOfRows; i++) {
            // Exact, case-sensitive match on column 0. When editing, the edited row is skipped, so
            // keeping the same name passes. When adding, selectedRow equals the row count, so any
            // match fails.
            if (alarmMapTable.getValueAt(i, 0).equals(name)) {
                if (selectedRow != noOfRows + 1 && selectedRow != i) {

                    // A name matches.
                    JOptionPane
                            .showMessageDialog(
                                    getParent(),
                                    "An alarm map already exists with that name.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Gives the name of the entry. This can only be called safely if the OK
     * button was used so that it can be verified that the name is okay. If this
     * doesn't happen, null will be returned.
     * @return the name of this alarm map, or null if add was not possible.
     */
    public String getAlarmMapName() {
        // Null unless OK succeeded, so also after Cancel, a failed check or an unknown mode.
        if (!addPossible) {
            return null;
        }
        return alarmMap.getAlarmMapName();
    }

    /**
     * @return the alarmMap
     */
    public final AlarmMap getAlarmMap() {
        return alarmMap;
    }

    /**
     * Checks to see if this alarm map is the default alarm map.
     * @return true if the default alarm map, else false.
     */
    private boolean isNameDefault() {
        // Exact, case-sensitive match; a new map's name "" never matches.
        return "Default".equals(name);
    }
}
