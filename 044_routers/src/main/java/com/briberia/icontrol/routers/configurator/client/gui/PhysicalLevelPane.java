/*
 * Swing panel for editing one physical level of a router: its name, frame type, frame id, matrix
 * id, main and backup levels, free source, and two tables of source and destination labels with
 * optional alias columns. setData loads a router and level into the controls while notifications
 * are switched off. After that, focus-lost, action and table edits route into sendChange, which
 * copies the field values into the level and fires MAIN_FRAME_ROUTER_CHANGED and
 * MAIN_FRAME_LEVEL_SELECTED on the shared PropertyChangeSupport. The panel also listens on that
 * same support to refresh its alias and free-source controls and to repaint its tables. Most edit
 * handlers dereference m_level, so setData must be called with a level before the user can edit.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * A non-null PropertyChangeSupport is needed at construction, because jbInit registers this
 * panel's listeners on it right away.
 */
public class PhysicalLevelPane extends JPanel
{
    private final static long serialVersionUID = 360L;

    private static final Logger log = Logger.getLogger(PhysicalLevelPane.class);

    /**
     * Column and button texts are resolved from Resource once, when the class loads, and are
     * shared by every instance.
     */
    private static String s_sourceIdHeader = Resource.getString("CONF_SOURCE_ID");

    private static String s_destIdHeader = Resource.getString("CONF_DESTINATION_ID");

    private static String s_sourceLabelHeader = Resource.getString("CONF_SOURCE_LABEL");

    private static String s_destLabelHeader = Resource.getString("CONF_DESTINATION_LABEL");

    private static String s_importLabelHeader = Resource.getString("CONF_IMPORT_LABELS");

    /**
     * The first entry of the free-source combo, meaning no free source; it shifts combo indexes
     * one above source ids, so index 0 maps to id -1.
     */
    private static final String NONE = "None";

    /**
     * The two fixed column headers, used by LevelContactModel for columns 0 and 1; any alias
     * columns come after them.
     */
    private static String[] s_sourceHeader =
    {
            s_sourceIdHeader,
            s_sourceLabelHeader };
    private static String[] s_destHeader =
    {
            s_destIdHeader,
            s_destLabelHeader };

    /**
     * The change bus used both to receive router and repaint events and to announce this panel's
     * own edits from sendChange.
     */
    private PropertyChangeSupport m_changer = null;

    /**
     * The level and router being edited; the handlers write into m_level directly and then call
     * sendChange to announce it.
     */
    private PhysicalLevelData m_level = null;
    private PhysicalRouterData m_router = null;

    /**
     * Cleared by setData while it fills the combos and fields, because removeAllItems, addItem and
     * setSelectedIndex fire action events that would otherwise reach sendChange and the level-id
     * handlers.
     */
    private boolean m_doNotify = true;

    /**
     * One table model per tab: tab 0 holds sources and tab 1 holds destinations, and the alias
     * buttons pick between them by that order.
     */
    LevelContactModel m_sourcesTableModel = new LevelContactModel(s_sourceHeader);
    LevelContactModel m_destTableModel = new LevelContactModel(s_destHeader);

    JPanel jPanel1 = new JPanel(new GridBagLayout());

    JLabel labelLevelName = new JLabel();
    JTextField m_levelName = new JTextField();

    JLabel labelFrameType = new JLabel();
    JTextField m_frameTypeSelection = new JTextField();
    JButton m_editFrameType = new JButton();

    FrameType currentFrameType = null;

    JLabel labelFrameId = new JLabel();
    JTextField m_frameId = new JTextField();

    JLabel labelMatrixID = new JLabel();
    JTextField m_matrixId = new JTextField();

    JLabel labelMainLevelId = new JLabel();
    JComboBox m_mainLevelID = new JComboBox();

    JLabel labelBackupLevelId = new JLabel();
    JComboBox m_backupLevelID = new JComboBox();

    JTabbedPane jTabbedPane1 = new JTabbedPane();

    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();

    JScrollPane jScrollPane1 = new JScrollPane();
    JTable m_sourcesTable = new JTable(m_sourcesTableModel);

    JScrollPane jScrollPane2 = new JScrollPane();
    JTable m_destinationsTable = new JTable(m_destTableModel);

    JButton importLabelsButton = new JButton();
    /**
     * A single text field shared as the editor component of the label column in both tables.
     */
    JTextField m_labelEditor = new JTextField();
    JPanel labelsPanel = new JPanel(new BorderLayout());

    JComboBox m_freeSourceCombo = new JComboBox();

    JButton m_addAliasButton = new JButton();
    JButton m_removeAliasButton = new JButton();

    /**
     * Builds the panel with the labels tables visible.
     */
    public PhysicalLevelPane(PropertyChangeSupport changer)
    {
        m_changer = changer;
        jbInit(true);
    } // End constructor PhysicalLevelPane(PropertyChangeSupport)

    /**
     * With showLabelsPanel false only the top form is added; the tables and buttons are still
     * built and wired but never shown.
     */
    public PhysicalLevelPane(PropertyChangeSupport changer, boolean showLabelsPanel)
    {
        m_changer = changer;
        jbInit(showLabelsPanel);
    } // End constructor PhysicalLevelPane(PropertyChangeSupport, boolean)

    /**
     * Registers the bus listeners, wires each control, then lays out the form with labels in grid
     * column 0, editors in column 1, and the frame-type edit button alone in column 2.
     */
    private void jbInit(boolean showLabelsPanel)
    {
        this.setLayout(new BorderLayout());

        addListener();

        labelLevelName.setText(Resource.getString("CONF_LEVEL_NAME"));

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        // The level name is committed on focus loss only when it differs from the stored name, and
        // always on Enter through sendChange.
        m_levelName.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    m_levelName_focusLost(e);
                }
            }); // End m_levelName.addFocusListener(FocusAdapter)

        m_levelName.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    sendChange(e);
                } // End actionPerformed(ActionEvent)
            }); // End m_levelName.addActionListener(ActionListener)

        labelFrameType.setText(Resource.getString("CONF_FRAME_TYPE"));

        // Read-only, because the frame type changes only through the dialog opened by
        // m_editFrameType.
        m_frameTypeSelection.setEditable(false);

        m_frameTypeSelection.setPreferredSize(new Dimension(120, 21));

        m_editFrameType.setText(Resource.getString("CONF_FRAME_TYPE_EDIT"));

        m_editFrameType.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_editFrameType_actionPerformed(e);
                }
            });

        labelFrameId.setText(Resource.getString("CONF_FRAME_ID"));

        m_frameId.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    m_frameId_focusLost(e);
                }
            }); // End addFocusListener(FocusListener)

        m_frameId.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    sendChange(e);
                }
            }); // End addActionListener(ActionListener)

        labelMatrixID.setText(Resource.getString("CONF_MATRIX_ID"));

        m_matrixId.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    m_matrixId_focusLost(e);
                }
            }); // End addFocusListener(FocusListener)

        m_matrixId.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    sendChange(e);
                }
            }); // End addActionListener(ActionListener)

        // Every selection change sends the level out; selections made by setData are blocked by
        // m_doNotify.
        m_freeSourceCombo.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    sendChange(e);

                } // End actionPerformed(ActionEvent)
            }); // End m_freeSourceCombo.addActionListener(ActionListener)

        m_freeSourceCombo.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    m_freeSourceCombo_focusLost(e);
                } // End focusLost(FocusEvent)
            }); // End m_freeSourceCombo.addFocusListener(FocusAdapter)

        labelMainLevelId.setText(Resource.getString("CONF_MAIN_LEVEL_ID"));

        // Both level combos use a renderer that prefixes each level with its router's name.
        m_mainLevelID.setRenderer(new CustomComboBoxRenderer());

        m_mainLevelID.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    mainPhysicalFrameChanged(e);
                }
            });

        labelBackupLevelId.setText(Resource.getString("CONF_BACKUP_LEVEL_ID"));

        m_backupLevelID.setRenderer(new CustomComboBoxRenderer());

        m_backupLevelID.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    backupPhysicalFrameChanged(e);
                }
            });

        jPanel2.setLayout(new BorderLayout());
        jPanel3.setLayout(new BorderLayout());

        this.setMinimumSize(new Dimension(29, 200));

        jTabbedPane1.setPreferredSize(new Dimension(300, 200));

        jPanel2.setPreferredSize(new Dimension(24, 28));
        jScrollPane1.setPreferredSize(new Dimension(24, 28));

        jPanel3.setPreferredSize(new Dimension(24, 28));
        jScrollPane2.setPreferredSize(new Dimension(24, 28));

        importLabelsButton.setText(s_importLabelHeader);

        importLabelsButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    importLabels(e);
                }
            });

        JLabel labelFreeSource = new JLabel(Resource.getString("CONF_FREE_SOURCE_ID"));

        add(jPanel1, BorderLayout.NORTH);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        jPanel1.add(labelLevelName, gbc);

        gbc.gridy++;
        jPanel1.add(labelFrameType, gbc);

        gbc.gridy++;
        jPanel1.add(labelFrameId, gbc);

        gbc.gridy++;
        jPanel1.add(labelMatrixID, gbc);

        gbc.gridy++;
        jPanel1.add(labelMainLevelId, gbc);

        gbc.gridy++;
        jPanel1.add(labelBackupLevelId, gbc);

        gbc.gridy++;
        jPanel1.add(labelFreeSource, gbc);

        gbc.gridx++;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jPanel1.add(m_levelName, gbc);

        gbc.gridy++;
        jPanel1.add(m_frameTypeSelection, gbc);

        gbc.gridx++;
        jPanel1.add(m_editFrameType, gbc);

        gbc.gridx--;
        gbc.gridy++;
        jPanel1.add(m_frameId, gbc);

        gbc.gridy++;
        jPanel1.add(m_matrixId, gbc);

        gbc.gridy++;
        jPanel1.add(m_mainLevelID, gbc);

        gbc.gridy++;
        jPanel1.add(m_backupLevelID, gbc);

        gbc.gridy++;
        jPanel1.add(m_freeSourceCombo, gbc);

        // On a tab switch, Remove alias is enabled only when the newly selected tab's model has at
        // least one alias column.
        jTabbedPane1.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    if (e.getSource() instanceof JTabbedPane)
                    {
                        JTabbedPane source = (JTabbedPane) e.getSource();
                        int nbAlias = 0;
                        boolean isRemoveAlias = false;
                        if (source.getSelectedIndex() == 0)
                        {
                            if (m_sourcesTableModel != null)
                            {
                                nbAlias = m_sourcesTableModel.getMaxNbOfAliases();
                                if (nbAlias > 0)
                                    isRemoveAlias = true;
                            }
                        }
                        else
                        {
                            if (m_destTableModel != null)
                            {
                                nbAlias = m_destTableModel.getMaxNbOfAliases();
                                if (nbAlias > 0)
                                    isRemoveAlias = true;
                            }
                        }
                        m_removeAliasButton.setEnabled(isRemoveAlias);
                    }
                } // End stateChanged(ChangeEvent)
            });

        // The buttons are created again here with their localized texts. Add and remove each
        // change the column structure first and then call sendChange, so the model's changed flag
        // makes the aliases reach the level.
        m_addAliasButton = new JButton(Resource.getString("CONF_ADD_ALIAS"));
        m_addAliasButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    addAliases();
                    sendChange(null);
                } // End actionPerformed(ActionEvent)
            });

        m_removeAliasButton = new JButton(Resource.getString("CONF_REMOVE_ALIAS"));
        m_removeAliasButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    removeAliases();
                    sendChange(null);
                }
            });

        // A row of alias and import buttons sits above the tabbed tables in the labels panel.
        JPanel importPanel = new JPanel();
        importPanel.add(m_addAliasButton);
        importPanel.add(m_removeAliasButton);
        importPanel.add(importLabelsButton);
        labelsPanel.add(importPanel, BorderLayout.NORTH);

        labelsPanel.add(jTabbedPane1, BorderLayout.CENTER);

        jTabbedPane1.add(jPanel2, Resource.getString("CONF_SOURCES"));
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(m_sourcesTable, null);

        jTabbedPane1.add(jPanel3, Resource.getString("CONF_DEST"));
        jPanel3.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(m_destinationsTable, null);

        if (showLabelsPanel)
        {
            this.add(labelsPanel, BorderLayout.CENTER);
        }

    } // End jbInit()

    /**
     * Registers two named listeners on the shared bus; sendChange fires MAIN_FRAME_ROUTER_CHANGED
     * itself, so this panel's own edits also trigger the first one.
     */
    private void addListener()
    {
        // Refresh the free source and alias controls when the router changes
        m_changer.addPropertyChangeListener(
                "MAIN_FRAME_ROUTER_CHANGED",
                new PropertyChangeListener()
                    {
                        public void propertyChange(PropertyChangeEvent ev)
                        {
                            // Events with a null or non-router new value are ignored; otherwise
                            // the alias and free-source controls are re-evaluated for the given
                            // router's configuration.
                            if (ev.getNewValue() instanceof PhysicalRouterData)
                            {
                                PhysicalRouterData physicalRouterData = (PhysicalRouterData) ev
                                        .getNewValue();
                                checkFreeSourceAndAliasButton(physicalRouterData);
                            }
                        }
                    });

        // Only redraws the tables from the models' current arrays; nothing is reloaded.
        m_changer.addPropertyChangeListener(
                "MAIN_FRAME_PHYSICAL_ROUTER_REPAINT",
                new PropertyChangeListener()
                    {
                        public void propertyChange(PropertyChangeEvent ev)
                        {
                            m_sourcesTable.repaint();
                            m_destinationsTable.repaint();
                        }
                    });
    }

    /**
     * Loads a router and level into every control. Notifications are off until the table columns
     * are set up, so filling the fields never writes back to the level. A null level clears the
     * tables and text fields and leaves everything read-only; the router must be non-null whenever
     * the level is.
     */
    public void setData(PhysicalRouterData router, PhysicalLevelData level)
    {
        m_doNotify = false;

        m_router = router;
        m_level = level;
        m_mainLevelID.removeAllItems();
        m_backupLevelID.removeAllItems();

        boolean editable = false;

        // The flag stays false unless a level is given, so the fields and the frame-type button
        // end up read-only for a null level.
        if (m_level != null)
        {
            editable = level.isGeneralInfoEditable();

            // The models keep the arrays they are given, and setData resets their add-or-remove
            // flag so untouched aliases are not written back.
            m_destTableModel.setData(m_level.getDestLabels(), m_level.getDestAliases());
            m_sourcesTableModel.setData(m_level.getSourceLabels(), m_level.getSrcAliases());
            // The combo model is the label list with "None" in front, for example labels {"A","B"}
            // give {"None","A","B"}.
            m_freeSourceCombo.setModel(
                    new DefaultComboBoxModel(getFreeSources(m_level.getSourceLabels())));
            m_levelName.setText(m_level.getLevelName());
            m_frameId.setText(Integer.toString(m_level.getFrameId()));
            m_matrixId.setText(Integer.toString(m_level.getMatrixId()));
            // The stored id maps to the combo index plus one: id -1 selects "None" at index 0, and
            // id 0 selects the first label at index 1.
            m_freeSourceCombo.setSelectedIndex(m_level.getFreeSourceId() + 1);

            // Fill the main and backup level combo boxes with all physical levels.
            Iterator iter =
                    DataManager.getInstance().getCurrentRouterManager().getAllPhysicalLevels()
                            .iterator();
            // Every physical level of the current router manager is offered in both combos; the
            // level to select is found by comparing level ids, and the last match wins.
            PhysicalLevelData phLevel = null;
            PhysicalLevelData mainData = null;
            PhysicalLevelData backupData = null;
            while (iter.hasNext() == true)
            {
                phLevel = (PhysicalLevelData) iter.next();
                m_mainLevelID.addItem(phLevel);
                m_backupLevelID.addItem(phLevel);
                if (level.getMainLevelId() == phLevel.getLevelId())
                    mainData = phLevel;
                if (level.getBackupLevelId() == phLevel.getLevelId())
                    backupData = phLevel;
            }

            // When no level matched, null is passed and the combo is left without a selection,
            // which the renderer shows as empty text.
            m_mainLevelID.setSelectedItem(mainData);
            m_backupLevelID.setSelectedItem(backupData);

            // A redundancy controller shows the main and backup level combos and hides the frame
            // id; any other router shows the frame id and hides both combos.
            boolean redundant = router.isRedundancyController();
            labelMainLevelId.setVisible(redundant);
            m_mainLevelID.setVisible(redundant);

            labelBackupLevelId.setVisible(redundant);
            m_backupLevelID.setVisible(redundant);

            labelFrameId.setVisible(!redundant);
            m_frameId.setVisible(!redundant);

            // Matrix id visibility and the enabling of the alias and free-source controls both
            // come from the router class's config.xml.
            checkMatrixID(router);
            checkFreeSourceAndAliasButton(router);

            m_frameTypeSelection.setText(m_level.getFrameType().toString());
        }
        else
        {
            m_destTableModel.setData(null, (String[][]) null);
            m_sourcesTableModel.setData(null, (String[][]) null);
            m_frameTypeSelection.setText("");
            m_levelName.setText("");
            m_frameId.setText("");
            m_matrixId.setText("");
        } // End else m_level .. != null

        // Widths and editors are set after the models fired structure changes, because a JTable
        // that builds its columns from the model discards earlier column settings on such a
        // change.
        TableColumn firstColumn = m_sourcesTable.getColumnModel().getColumn(0);
        firstColumn.setMaxWidth(140);
        firstColumn.setPreferredWidth(140);

        m_sourcesTable.getColumnModel().getColumn(1)
                .setCellEditor(new LabelCellEditor(m_labelEditor));

        firstColumn = m_destinationsTable.getColumnModel().getColumn(0);
        firstColumn.setMaxWidth(140);
        firstColumn.setPreferredWidth(140);

        m_destinationsTable.getColumnModel().getColumn(1)
                .setCellEditor(new LabelCellEditor(m_labelEditor));

        // Notifications come back on before the editable flags are set, since setting those fires
        // no action events.
        m_doNotify = true;

        m_levelName.setEditable(editable);
        m_frameId.setEditable(editable);
        m_matrixId.setEditable(editable);

        m_editFrameType.setEnabled(editable);
    } // End setData(PhysicalRouterData, PhysicalLevelData)

    /**
     * Builds the free-source choices with "None" at index 0 ahead of the labels, which keeps the
     * index-minus-one mapping used by sendChange.
     */
    private String[] getFreeSources(String[] labels)
    {
        LinkedList list = new LinkedList<>(Arrays.asList(labels));
        list.addFirst(NONE);
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Resolves the router class's config.xml as a class resource and shows the matrix id only when
     * its usematrix property equals "true", ignoring case. A missing file or missing key hides it.
     */
    private void checkMatrixID(PhysicalRouterData router)
    {
        String routerClassName = router.getRouterClassName();
        String configFile = ProtocolConfigReader.resolveFile(routerClassName,
                "config.xml");

        URL configFileURL = getClass().getResource(configFile);

        Properties properties = new Properties();

        if (configFileURL != null)
            ProtocolConfigReader.read(configFileURL, properties);
        else
            log.warn("checkMatrixID - No default configuration found: " + configFile);

        String useMatrix = properties.getProperty("usematrix");
        boolean showMatrixID = (useMatrix != null) && (useMatrix.equalsIgnoreCase("true"));

        labelMatrixID.setVisible(showMatrixID);
        m_matrixId.setVisible(showMatrixID);
    } // End checkMatrixID(PhysicalRouterData)

    /**
     * Reads the alias and freesource flags from the router class's config.xml. When the file is
     * missing both default to "true". When the file exists but a key is absent, getProperty gives
     * null and Boolean.valueOf(null) is false, so that control is disabled.
     */
    private void checkFreeSourceAndAliasButton(PhysicalRouterData router)
    {
        String routerClassName = router.getRouterClassName();
        String configFile = ProtocolConfigReader.resolveFile(routerClassName,
                "config.xml");

        URL configFileURL = getClass().getResource(configFile);

        Properties properties = new Properties();

        String aliasStr = "true";
        String freeSourceStr = "true";
        if (configFileURL != null)
        {
            ProtocolConfigReader.read(configFileURL, properties);
            aliasStr = properties.getProperty("alias");
            freeSourceStr = properties.getProperty("freesource");
        }
        else
            log.warn("checkFreeSourceAndAliasButton - No default configuration found: "
                    + configFile);

        boolean isAlias = Boolean.valueOf(aliasStr).booleanValue();
        boolean freeSource = Boolean.valueOf(freeSourceStr).booleanValue();
        m_freeSourceCombo.setEnabled(freeSource);
        m_addAliasButton.setEnabled(isAlias);

        // Remove alias needs both the configuration flag and at least one alias column in the
        // model of the selected tab, where tab 0 means sources.
        boolean isRemoveEnabled = false;
        int maxNbAlias = 0;
        if (jTabbedPane1.getSelectedIndex() == 0)
        {
            maxNbAlias = m_sourcesTableModel.getMaxNbOfAliases();
            if (maxNbAlias > 0)
                isRemoveEnabled = true;
        }
        else
        {
            maxNbAlias = m_destTableModel.getMaxNbOfAliases();
            if (maxNbAlias > 0)
                isRemoveEnabled = true;
        }
        m_removeAliasButton.setEnabled(isAlias && isRemoveEnabled);
    } // End checkFreeSourceAndAliasButton(PhysicalRouterData)

    /**
     * The target model is chosen by whether the sources table is on screen; when it is not,
     * including when the labels panel is hidden, the destination model changes.
     */
    public void addAliases()
    {
        if (m_sourcesTable.isShowing())
            m_sourcesTableModel.addAliasColumn();
        else
            m_destTableModel.addAliasColumn();
    } // End addAliases()

    public void removeAliases()
    {
        if (m_sourcesTable.isShowing())
            m_sourcesTableModel.removeAliasColumn();
        else
            m_destTableModel.removeAliasColumn();
    } // End removeAliases()

    /**
     * Starts editing on a single click, shows the caret and selects the whole text, so typing
     * replaces the label.
     */
    class LabelCellEditor extends DefaultCellEditor
    {
        private final static long serialVersionUID = 360L;

        public LabelCellEditor(JTextField field)
        {
            super(field);
            setClickCountToStart(1);
        } // End constructor LabelCellEditor(JTextField)

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column)
        {
            Component comp = super.getTableCellEditorComponent(table, value, isSelected, row,
                    column);

            if (comp instanceof JTextField)
            {
                JTextField tmp = (JTextField) comp;
                tmp.getCaret().setVisible(true);
                tmp.select(0, tmp.getText().length());
            } // End comp instanceof JTextField

            return comp;
        } // End getTableCellEditorComponent(JTable, Object, boolean, int, int)

    } // End inner class LabelCellEditor

    /**
     * Table model with column 0 as a one-based row number, column 1 as the label, and columns 2
     * and up as aliases. maxNbOfAliases sets the alias column count, and addOrRemoveAliasColumns
     * tells sendChange whether to copy the alias arrays into the level.
     */
    class LevelContactModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Gives headers for the alias columns, for example column 2 is "Alias 1 label" and column
         * 3 is "Alias 2 label".
         */
        private MessageFormat aliasHeader = new MessageFormat("Alias {0} label");

        private static final int NB_STATIC_COLUMN = 2;
        /**
         * Set by every add or remove and cleared by setData, so aliases reach the level only after
         * a column change since the last load.
         */
        private boolean addOrRemoveAliasColumns;

        String m_headers[] = null;
        String m_data[] = null;
        String m_dataAliases[][] = null;
        int maxNbOfAliases = 0;

        public LevelContactModel(String[] headers)
        {
            m_headers = headers;
            m_data = null;
            m_dataAliases = null;
            addOrRemoveAliasColumns = false;
        } // End constructor LevelContactModel(String[])

        /**
         * When m_dataAliases is null or has no rows, one empty array is created per label row so
         * that each row gets its first alias. The new alias starts as "".
         */
        public void addAliasColumn()
        {
            addOrRemoveAliasColumns = true;
            // This branch reads m_data.length, so label data must be set before the first alias
            // column is added to an empty model.
            if ((m_dataAliases == null) || (m_dataAliases.length == 0))
                m_dataAliases = new String[m_data.length][0];
            // Appends "" to every row, so rows of lengths {1,0,2} become {2,1,3}; the column count
            // grows by one whatever the row lengths were.
            for (int i = 0; i < m_dataAliases.length; i++)
            {
                m_dataAliases[i] = (String[]) ArrayUtils.add(m_dataAliases[i], "");
            } // End for int i
            maxNbOfAliases++;
            fireTableStructureChanged();
        } // End addAliasColumn()

        /**
         * Drops the last alias column by rebuilding every row at the longest row length minus one.
         * Rows {a,b,c} and {d} give nbAlias 3 and become {a,b} and {d,null}. With no rows nothing
         * is removed, but the flag is still set.
         */
        public void removeAliasColumn()
        {
            addOrRemoveAliasColumns = true;

            int length = m_dataAliases.length;
            if (length == 0)
                return;
            String array[][] = null;
            int nbAlias = getMaxNbOfAliases(m_dataAliases);
            if (nbAlias > 0)
            {
                array = new String[length][nbAlias - 1];
                for (int i = 0; i < length; i++)
                {
                    for (int j = 0; (j < nbAlias - 1) && (m_dataAliases[i] != null)
                            && (j < m_dataAliases[i].length); j++)
                    {
                        array[i][j] = m_dataAliases[i][j];
                    } // End for int j
                } // End for int i
                m_dataAliases = array;
                maxNbOfAliases--;
                fireTableStructureChanged();
            }
        } // End removeAliasColumn()

        public void setData(String[] data, String[][] aliases)
        {
            addOrRemoveAliasColumns = false;
            m_data = data;
            m_dataAliases = aliases;
            // The alias column count is the longest alias row, so rows of different lengths share
            // one set of columns.
            maxNbOfAliases = getMaxNbOfAliases(aliases);
            fireTableStructureChanged();
        } // End setData()

        /**
         * Columns 0 and 1 take the fixed headers, and later columns are numbered from 1 through
         * aliasHeader.
         */
        public String getColumnName(int col)
        {
            if (col < NB_STATIC_COLUMN)
                return m_headers[col];
            Object[] obj =
            {Integer.toString(col - NB_STATIC_COLUMN + 1)};
            String aliasLabel = aliasHeader.format(obj);
            return aliasLabel;
        } // End getColumnName(int)

        public int getRowCount()
        {
            return (m_data == null) ? 0 : m_data.length;
        } // End getRowCount()

        public int getColumnCount()
        {
            // NB_STATIC_COLUMN fixed columns plus one column per alias.
            return 2 + maxNbOfAliases;
        } // End getColumnCount()

        public int getMaxNbOfAliases()
        {
            return maxNbOfAliases;
        }

        public boolean isAddOrRemoveAliasColumns()
        {
            return addOrRemoveAliasColumns;
        }

        /**
         * Alias cells past the end of a shorter row, or in a null row, come back as null through
         * the caught exception and show empty.
         */
        public Object getValueAt(int row, int col)
        {
            if (col == 0)
                return new Integer(row + 1);
            else if (col < NB_STATIC_COLUMN)
                return (m_data == null) ? null : m_data[row];
            try
            {
                return (m_dataAliases == null || m_dataAliases.length <= 0) ? null
                        : m_dataAliases[row][col - NB_STATIC_COLUMN];
            }
            catch (ArrayIndexOutOfBoundsException exp)
            {
                return null;
            }
        } // End getValueAt(int, int)

        /**
         * Every cell except the row number is editable, but setValueAt silently ignores alias
         * edits when the alias array or that row is null.
         */
        public boolean isCellEditable(int row, int col)
        {
            return (col == 0) ? false : true;
        } // End isCellEditable(int, int)

        /**
         * Edits are written straight into the model's arrays, then sendChange pushes the level
         * out. An alias edit goes into the row's array, which is lengthened first when the cell
         * lies past its end.
         */
        public void setValueAt(Object value, int row, int col)
        {
            if (col == 1 && m_data != null)
            {
                m_data[row] = value.toString();
                fireTableCellUpdated(row, col);
                sendChange(null);
            }
            // Aliases
            else if ((col > 1) && (m_dataAliases != null) && (m_dataAliases[row] != null))
            {
                int index = col - NB_STATIC_COLUMN;
                // Cells past the row's end first grow the row, padding with "", for example column
                // 4 gives index 2, and a row {x} becomes {x,"",value}.
                if (index >= m_dataAliases[row].length)
                {
                    String[] grown = new String[index + 1];
                    Arrays.fill(grown, "");
                    System.arraycopy(m_dataAliases[row], 0, grown, 0, m_dataAliases[row].length);
                    m_dataAliases[row] = grown;
                }
                m_dataAliases[row][index] = value.toString();
                fireTableCellUpdated(row, col);
                sendChange(null);
            }
        } // End setValueAt(Object, int, int)

        /**
         * Returns the longest alias row and skips null rows, for example {null,{a},{b,c}} gives 2,
         * and a null array gives 0.
         */
        private int getMaxNbOfAliases(String[][] aliases)
        {
            if (aliases == null)
                return 0;
            int nb = 0;
            for (int i = 0; i < aliases.length; i++)
            {
                if (aliases[i] == null)
                    continue;
                if (nb < aliases[i].length)
                    nb = aliases[i].length;
            } // End for int i
            return nb;
        } // End getMaxNbOfAliases(String[][])

        /**
         * Returns the model's own array, so sendChange hands this same array to the level.
         */
        public String[][] getAliases()
        {
            return m_dataAliases;
        } // End getAliases()

    } // End inner class LevelContactModel

    /**
     * Writes every form value into the level and announces it, but only while notifications are
     * on. Frame id and matrix id are parsed first, so if either field is not an integer, for
     * example empty or "12a", the exception is logged and nothing is written or fired, not even a
     * name change. Hidden fields still have to parse, and setData fills them.
     */
    void sendChange(ActionEvent e)
    {
        if (m_doNotify == true)
        {
            try
            {
                int frameId = Integer.parseInt(m_frameId.getText());
                int matrixId = Integer.parseInt(m_matrixId.getText());
                // Undoes the "None" offset: combo index 0 becomes id -1, and index 3 becomes
                // source 2.
                int freeSourceId = m_freeSourceCombo.getSelectedIndex() - 1;

                m_level.setModified(true);
                m_level.setFrameId(frameId);
                m_level.setMatrixId(matrixId);
                m_level.setLevelName(m_levelName.getText());
                m_level.setFreeSourceId(freeSourceId);

                // Alias arrays go to the level only when that model's columns were added or
                // removed since its last setData.
                if (m_sourcesTableModel.isAddOrRemoveAliasColumns())
                    m_level.setSrcAliases(m_sourcesTableModel.getAliases());
                if (m_destTableModel.isAddOrRemoveAliasColumns())
                    m_level.setDestAliases(m_destTableModel.getAliases());
                // Notify listeners that the router and level changed
                m_changer.firePropertyChange(
                        "MAIN_FRAME_ROUTER_CHANGED", null,
                        m_router);
                // Second event carries the router and the level together as a two-element array.
                m_changer.firePropertyChange(
                        "MAIN_FRAME_LEVEL_SELECTED", null,
                        new Object[]
                        {m_router, m_level});
            } // End try
            catch (NumberFormatException ex)
            {
                log.info("sendChange", ex);
            }
        } // End if m_doNotify == true
    } // End sendChange()

    /**
     * Sends only when the text differs from the stored frame id, so moving focus through unchanged
     * fields fires no events.
     */
    void m_frameId_focusLost(FocusEvent e)
    {
        if (!m_frameId.getText().equals(Integer.toString(m_level.getFrameId())))
        {
            sendChange(null);
        } // End if m_frameId.getText() ...
    } // End m_frameId_focusLost(FocusEvent)

    /**
     * Same guard as for the frame id, applied to the matrix id.
     */
    void m_matrixId_focusLost(FocusEvent e)
    {
        if (!m_matrixId.getText().equals(Integer.toString(m_level.getMatrixId())))
        {
            sendChange(null);
        } // End if m_matrixId.getText() ...
    } // End m_matrixId_focusLost(FocusEvent)

    void m_freeSourceCombo_focusLost(FocusEvent e)
    {
        // The combo has a leading "None" entry, so indexes are shifted by one
        if (m_freeSourceCombo.getSelectedIndex() - 1 != m_level.getFreeSourceId())
        {
            sendChange(null);
        }
    }

    /**
     * Opens the frame-type dialog, owned by the top-level Frame or Dialog, for the current level.
     * After setVisible returns, the level's frame type is compared with the displayed text, and
     * only a difference refreshes the field and sends the change.
     */
    void m_editFrameType_actionPerformed(ActionEvent e)
    {
        if (m_doNotify == true)
        {
            Window window = (Window) this.getTopLevelAncestor();
            FrameTypeEditDialog dialog =
                    ((window instanceof Frame) ? new FrameTypeEditDialog((Frame) window, m_changer,
                            m_level)
                            : new FrameTypeEditDialog((Dialog) window, m_changer, m_level));
            dialog.setVisible(true);

            if (!m_frameTypeSelection.getText().equals(m_level.getFrameType().toString()))
            {
                m_frameTypeSelection
                        .setText(m_level.getFrameType().toString());
                sendChange(e);
            } // End if m_frameTypeSelection ...
        } // End if (m_doNotify == true)
    } // End m_editFrameType_actionPerformed(ActionEvent)

    void m_levelName_focusLost(FocusEvent e)
    {
        if (!m_levelName.getText().equals(m_level.getLevelName()))
        {
            sendChange(null);
        } // End if (m_levelName ...)
    } // End m_levelName_focusLost(FocusEvent)

    /**
     * Hands the current source and destination counts to the importer and shows its dialog; any
     * exception there abandons the import without changes. Each imported side that is non-empty
     * replaces the level's labels, with null entries kept from the current labels. One sendChange
     * follows if either side changed.
     */
    void importLabels(ActionEvent e)
    {
        boolean sendChanging = false;
        LabelImport labelImport = null;
        try
        {
            labelImport = LabelImport.getLabelImport();
            labelImport.setNumberOfSources(m_level.getSourceLabels().length);
            labelImport.setNumberOfDestinations(m_level.getDestLabels().length);

            labelImport.showDialog(this.getTopLevelAncestor());
        }
        catch (Exception ex)
        {
            labelImport = null;
            return;
        }

        String[] source = labelImport.getSourceLabel(m_level.getSourceLabels().length);
        String[] currentSource = m_level.getSourceLabels();

        if ((source != null) && (source.length != 0))
        {
            for (int i = 0; i < source.length; i++)
            {
                // Only positions covered by the imported array are filled; the imported array sets
                // the new label count.
                if (source[i] == null)
                    source[i] = currentSource[i];
            }
            // Reloading with null aliases removes the alias columns from the table and clears the
            // flag, so the level's stored source aliases are not overwritten unless columns change
            // again.
            m_sourcesTableModel.setData(source, (String[][]) null);
            m_level.setSourceLabels(source);

            // The first column is rebuilt by the structure change, so its width is applied again.
            TableColumn firstColumn = m_sourcesTable.getColumnModel().getColumn(0);
            firstColumn.setMaxWidth(140);
            firstColumn.setPreferredWidth(140);
            sendChanging = true;
        } // End if (source ...

        String[] dest = labelImport.getDestLabel(m_level.getDestLabels().length);
        String[] currentDest = m_level.getDestLabels();

        if ((dest != null) && (dest.length != 0))
        {
            for (int i = 0; i < dest.length; i++)
            {
                if (dest[i] == null)
                    dest[i] = currentDest[i];
            }
            m_destTableModel.setData(dest, (String[][]) null);
            m_level.setDestLabels(dest);

            TableColumn firstColumn = m_destinationsTable.getColumnModel().getColumn(0);
            firstColumn.setMaxWidth(140);
            firstColumn.setPreferredWidth(140);
            sendChanging = true;
        } // End if (dest ...

        if (sendChanging)
        {
            sendChange(null);
        }
        labelImport = null;
    } // End importLabels(ActionEvent)

    /**
     * Reacts only to user selections of a different level. The main level id is written into the
     * level before sendChange, so it stays set even when sendChange stops on a bad frame or matrix
     * id.
     */
    void mainPhysicalFrameChanged(ActionEvent e)
    {
        if (m_doNotify == true)
        {
            PhysicalLevelData data = (PhysicalLevelData) m_mainLevelID.getSelectedItem();
            if (data != null)
            {
                if (data.getLevelId() != m_level.getMainLevelId())
                {
                    m_level.setMainLevelId(data.getLevelId());
                    sendChange(e);
                } // End if data.getLevelId() != m_level.getMainLevelId()
            }
        } // End if m_doNotify == true
    } // End mainPhysicalFrameChanged(ActionEvent)

    /**
     * Same flow as the main level combo, for the backup level id.
     */
    void backupPhysicalFrameChanged(ActionEvent e)
    {
        if (m_doNotify == true)
        {
            PhysicalLevelData data = (PhysicalLevelData) m_backupLevelID.getSelectedItem();
            if (data != null)
            {
                if (data.getLevelId() != m_level.getBackupLevelId())
                {
                    m_level.setBackupLevelId(data.getLevelId());
                    sendChange(e);
                } // End if data.getLevelId() != m_level.getBackupLevelId()
            }
        } // End if m_doNotify == true
    } // End backupPhysicalFrameChanged(ActionEvent)

    /**
     * A custom combo box renderer that displays a PhysicalLevelData prefixed with the name of
     * its physical router.
     */
    public static class CustomComboBoxRenderer extends BasicComboBoxRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
        {

            // Colors follow the list's selection state, and the font follows the list's font, as
            // in a default list cell.
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());

            if (value instanceof Icon)
            {
                setIcon((Icon) value);
            }
            else if (value instanceof PhysicalLevelData)
            {
                PhysicalLevelData levelData = (PhysicalLevelData) value;
                // The router is fetched from the current router manager using the level's id, and
                // its name is prefixed as "name - level".
                PhysicalRouterData routerData = DataManager.getInstance().getCurrentRouterManager()
                        .getPhysicalRouter(levelData.getLevelId());

                setText(routerData.getRouterName() + " - " + levelData);
            }
            else
            {
                // A null value, for example a combo left unselected by setData, renders as empty
                // text.
                setText((value == null) ? "" : value.toString());
            }

            return this;
        }
    }

} // End public class PhysicalLevelPane extends JPanel
