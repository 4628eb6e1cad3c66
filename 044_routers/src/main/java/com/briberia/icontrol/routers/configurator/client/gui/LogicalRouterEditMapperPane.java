/*
 * A Swing panel that shows a table with one row per logical port, a label in column 0 and one
 * column per logical level whose cells hold the physical port mapped to that port on that level.
 * Subclasses supply the port count, label arrays, mapping reads and writes, and the sets of all
 * and free ports through the abstract methods, and the table model, combo editor and renderers
 * reach the data only through them. Cell edits flow from the editors into
 * MappingTableModel.setValueAt, on to setPortMapping or setLabel, and then to sendModify, which
 * flags the router data and fires on the shared PropertyChangeSupport. setRouterData must run
 * before the table has columns, and the buttons and checkbox handlers expect m_data to be set.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.common.Resource;
import com.briberia.icontrol.common.gui.NumericalStringComparator;
import com.briberia.icontrol.routers.configurator.LevelData;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.system.Port;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.AbstractListModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * This panel allows the source/destination assignments to be manually remapped to another port part of 
 * the router. 
 */
public abstract class LogicalRouterEditMapperPane extends JPanel
{
    /**
     * Used only by the auto-map action, to record when a level runs out of free physical ports.
     */
    private static final Logger log = Logger.getLogger(LogicalRouterEditMapperPane.class);

    /**
     * Text shown for an unmapped cell, whether the mapping is null or getPort finds no port. It is
     * also the ID used for null entries when sorting.
     */
    public static final String UNDEFINED_ASSIGNMENT = "---";
    
    /**
     * Column titles are read once from the resource bundle when the class loads; s_labelHeader
     * becomes m_headers[0].
     */
    protected static String s_idHeader = Resource.getString("CONF_ID");
    protected static String s_labelHeader = Resource.getString("CONF_LABEL");

    /**
     * Checked by sendModify and setValueAt. While false, edits still reach the data but are
     * neither flagged as modified nor announced.
     */
    protected boolean m_doNotify = true;

    /**
     * Shared change channel, fired with MAIN_FRAME_ROUTER_CHANGED, MAIN_FRAME_LEVEL_SELECTED and
     * IMPORT_LABELS.
     */
    protected PropertyChangeSupport m_changer = null;
    protected LogicalRouterData m_data = null;

    /**
     * Rebuilt by createHeaders: index 0 is the label column and index n is the n-th level in
     * getLevels order. It is null while no router is loaded, and getColumnName indexes it
     * directly.
     */
    protected String[] m_headers = null;

    protected TableCellEditor m_editor = null;
    /**
     * A single editor and renderer instance is shared by every level column; setRouterData
     * installs them on columns 1 onward.
     */
    protected MappingCellEditor m_mappingEditor = new MappingCellEditor();
    protected MappingCellRenderer m_mappingRenderer = new MappingCellRenderer();

    protected MappingTableModel m_tableModel = new MappingTableModel();

    protected JTextField m_labelEditor = new JTextField();
    /**
     * Wraps the label text field so that column 0 edits as plain text.
     */
    protected LabelCellEditor m_labelCellEditor = new LabelCellEditor(m_labelEditor);

    static boolean s_TextFirstTime = true;

    /**
     * The table and the row-header list both take their row count from getNumberOfPorts, so their
     * rows line up.
     */
    protected JTable m_mappingTable = new JTable(m_tableModel);
    protected JList m_rowHeaders = new JList(new PortRowHeader());
    protected JScrollPane jScrollPane1 = new JScrollPane(m_mappingTable);
    protected JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    protected JTextField routerSize = new JTextField(4);

    protected JButton m_importLabels = new JButton();
    protected JCheckBox autoUpdateLabelsCheckBox = new JCheckBox();

    public LogicalRouterEditMapperPane(java.beans.PropertyChangeSupport changer)
    {
        m_changer = changer;
        // Adds 5 pixels to each row. This is done before jbInit so that the row header, at the
        // next step, copies the enlarged height.
        m_mappingTable.setRowHeight(m_mappingTable.getRowHeight() + 5);
        jbInit();
    }

    private void jbInit()
    {
        m_rowHeaders.setFixedCellWidth(50);
        // The same height as the table rows keeps the port numbers aligned with their rows while
        // scrolling.
        m_rowHeaders.setFixedCellHeight(m_mappingTable.getRowHeight());
        m_rowHeaders.setCellRenderer(new RowHeaderRenderer());
        m_rowHeaders.setBackground(getBackground());
        jScrollPane1.setRowHeaderView(m_rowHeaders);
        jScrollPane1.setCorner(JScrollPane.UPPER_LEFT_CORNER, new TableCorner("#"));

        setLayout(new BorderLayout());
        m_mappingTable.setRowSelectionAllowed(false);

        // Initial size text; setRouterData refreshes it whenever a router is loaded.
        routerSize.setText(Integer.toString(getNumberOfPorts()));

        // The size is rechecked both when the field loses focus and when Enter is pressed;
        // checkNumberOfPorts decides what to do with it.
        routerSize.addFocusListener(new FocusAdapter()
            {
                @Override
				public void focusLost(FocusEvent e)
                {
                    checkNumberOfPorts();
                }
            });
        routerSize.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    checkNumberOfPorts();
                }
            });

        JButton m_autoMap = new JButton();
        m_autoMap.setText(Resource.getString("CONF_AUTO_MAP"));
        m_autoMap.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    autoMap_actionPerformed(e);
                }
            });

        JButton m_clearMap = new JButton();
        m_clearMap.setText(Resource.getString("CONF_CLEAR_MAP"));
        m_clearMap.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Clearing discards every mapping, so it only proceeds when the user answers
                    // YES.
                    if (JOptionPane.showConfirmDialog(LogicalRouterEditMapperPane.this, Resource
                            .getString("CONF_CLEAR_MAP_CONFIRM"),
                            "Clear Mappings?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {
                        clearMap_actionPerformed(e);
                    }
                }
            });
        
        m_importLabels.setText(Resource.getString("CONF_IMPORT_LABELS"));
        m_importLabels.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                importLabels_actionPerformed(e);
            }
        });

        autoUpdateLabelsCheckBox.setText(Resource.getString("CONF_AUTO_UPDATE_LABELS"));
        autoUpdateLabelsCheckBox.setToolTipText(Resource.getString("CONF_AUTO_UPDATE_LABELS_TOOL_TIP"));
        // setRouterData also calls setSelected, which fires this listener. The handler only marks
        // a change when the box differs from the data, so loading a router does not count as an
        // edit.
        autoUpdateLabelsCheckBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                autoUpdateLabelsCheckBox_itemStateChanged(e);
            }
        });

        // Small preferred sizes leave the real size to the parent layout.
        setPreferredSize(new Dimension(50, 38));
        jScrollPane1.setPreferredSize(new Dimension(24, 28));
        add(jScrollPane1, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.NORTH);
        buttonPanel.add(new JLabel("Size:"), null);
        buttonPanel.add(routerSize, null);
        buttonPanel.add(m_autoMap, null);
        buttonPanel.add(m_clearMap, null);
        buttonPanel.add(m_importLabels, null);
        buttonPanel.add(autoUpdateLabelsCheckBox, null);

        m_mappingTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        // The footnote sits in the SOUTH region in 9-point text and names the protocols that the
        // asterisked features apply to.
        JPanel footNotePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel footNote1 = new JLabel();
        footNote1.setText("<html><table><tr><td valign='top'>*For supported protocols only:</td><td><ul style=\"margin-top: 0px; margin-bottom: 0px;\"><li>ETL Matrix</li>"
        		+ "<li>Evertz Quartz Type 1</li>"
        		+ "<li>HRS-1801</li>"
        		+ "<li>NVEP NV9000 (NP0017)</li>"
        		+ "<li>Pro-Bel General Remote Control Protocol (SW-P-08)</li>"
        		+ "<li>Thomson/Grass Valley GVG 7000 Native Protocol</li>"
        		+ "<li>Utah Scientific RCP-3 protocol</li></ul></td></tr></table></html>" );
        footNote1.setFont(footNote1.getFont().deriveFont(9.0f));
        footNotePanel.add(footNote1);
        add(footNotePanel, BorderLayout.SOUTH);
    }

    /**
     * Builds one title per column; level titles read "[id] name", so level id 2 named Video gives
     * "[2] Video". Requires m_data to be non-null.
     */
    private void createHeaders()
    {
        // Sized as one label column plus one per level, matching getColumnCount.
        m_headers = new String[1 + m_data.getLevels().size()];
        m_headers[0] = s_labelHeader;

        int i = 1;
        Iterator iter = m_data.getLevels().iterator();
        while (iter.hasNext())
        {
            LogicalLevelData level = (LogicalLevelData) iter.next();
            String name = "[" + level.getLevelId() + "] " + level.getLevelName();
            m_headers[i++] = name;
        }
    }

    /**
     * Loads a router into the pane. The headers must exist before reset, because the
     * structure-change event makes JTable rebuild its columns and call getColumnName. The editors
     * and renderers are installed afterwards, since the rebuild creates new TableColumn objects
     * without them. With null, only the headers are cleared; the table is not reset.
     */
    public void setRouterData(LogicalRouterData d)
    {
        m_data = d;

        if (m_data != null)
        {
            routerSize.setText(Integer.toString(getNumberOfPorts()));
            // Only routers that allow it let the user type a new size.
            routerSize.setEnabled(d.isSizeEditable());

            createHeaders();
            m_tableModel.reset();

            m_mappingTable.getColumnModel().getColumn(0).setCellEditor(m_labelCellEditor);

            for (int i = 1; i < m_headers.length; i++)
            {
                TableColumn column = m_mappingTable.getColumnModel().getColumn(i);
                column.setCellEditor(m_mappingEditor);
                column.setCellRenderer(m_mappingRenderer);
            }

            autoUpdateLabelsCheckBox.setSelected(m_data.isAutoUpdateLabels());
        }
        else
        {
            m_headers = null;
        }
    }

    /**
     * Walks the levels in iteration order, counting order down, and returns the level at that
     * zero-based position; order 2 gives the third level. Returns null when no router is loaded or
     * the position is past the end.
     */
    protected LogicalLevelData getLevelByOrder(int order)
    {
        if (m_data == null) return null;
        Iterator iter = m_data.getLevels().iterator();
        while (iter.hasNext())
        {
            LogicalLevelData data = (LogicalLevelData) iter.next();
            if ((order--) == 0) return data;
        }
        return null;
    }

    /**
     * Formats a 1-based port prefix; port 0 with "VTR" gives "[1] VTR".
     */
    protected String getMapString(int portNumber, String value)
    {
        return "[" + (portNumber + 1) + "] " + value;
    }
    
    /**
     * Labels are read from the first level only, which works because setLabel writes the same
     * value into every level. Returns null when there are no levels.
     */
    protected String getPortLabel(int portNumber)
    {
        LogicalLevelData data = getLevelByOrder(0);
        return (data != null) ? getLabels(data)[portNumber] : null;        
    }

    /**
     * Writes the label into each level's array so that getPortLabel, which reads the first level,
     * sees it. Does nothing when no router is loaded.
     */
    protected void setLabel(int portNumber, String value)
    {
        if (m_data == null) return;
        Iterator iter = m_data.getLevels().iterator();
        while (iter.hasNext())
        {
            LogicalLevelData data = (LogicalLevelData)iter.next();
            getLabels(data)[portNumber] = value;
        }
        
    }


    /**
     * Returns the number of ports
     */
    protected abstract int getNumberOfPorts();

    /**
     * Checks for the changes in the router's size
     */
    protected abstract void checkNumberOfPorts();

    /**
     * Retrieves one port's data
     */
    protected abstract Port getPort(PhysicalPortData p);

    /**
     * Returns the PhysicalPortData wrapper object given an level/port pair
     */
    protected abstract PhysicalPortData getCurrentMapping(LogicalLevelData l,
        int portNumber);
    
    /**
     * Returns the physical port mapping
     * 
     * @param l The level to which the port belongs to 
     * @param portNumber The logical port number
     * @return The physical port mapping 
     */
    protected abstract PhysicalPortData getPhysicalPortMapping(LogicalLevelData l, int portNumber);
    
    /**
     * Sets a specific port mapping
     * 
     * @param l level The level to which the port belongs to
     * @param portNumber The logical port number
     * @param d Port data
     */
    protected abstract void setPortMapping(LogicalLevelData l, int portNumber, PhysicalPortData d);
    
    /**
     * Returns the labels array for a level
     */
    protected abstract String[] getLabels(LevelData l);

    /**
     * Requires m_data to be non-null. Sets the modified flag before firing, so listeners receiving
     * the event see the router already marked modified.
     */
    protected void sendModify()
    {
        if (m_doNotify)
        {
            m_data.setModified(true);
            m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, m_data);
        }
    }

    /**
     * Non-editable combo used as the level-cell editor. Picking an entry ends the edit at once, so
     * a single choice commits the value.
     */
    class MappingCellEditorCombo extends JComboBox
    {
        private final MappingCellEditor editor;
        private final MappingComboCellRenderer m_mappingComboCellRenderer = 
            new MappingComboCellRenderer();
        private final MappingComboCellEditor m_mappingComboCellEditor = 
            new MappingComboCellEditor();
        
        public MappingCellEditorCombo(MappingCellEditor editor)
        {
            this.editor = editor;
            setEditable(false);
            setRenderer(m_mappingComboCellRenderer);
            setEditor(m_mappingComboCellEditor);
        }

        /*
         * When user selects a new cell value, immediately stop editing.
         */
        protected void fireItemStateChanged(ItemEvent e)
        {
            // Listeners are notified first. stopCellEditing then makes JTable read
            // getCellEditorValue and pass it to setValueAt.
            super.fireItemStateChanged(e);
            editor.stopCellEditing();
        }

    }

    class MappingComboCellRenderer extends DefaultListCellRenderer
    {
        public MappingComboCellRenderer()
        {
            super();
        }

        /**
         * Shows each list entry by its friendly name; the leading null entry shows as the
         * undefined marker.
         */
        public Component getListCellRendererComponent
            (JList list, Object value, int index, 
                boolean isSelected, boolean cellHasFocus) 
            {
                JLabel label = (JLabel)super.getListCellRendererComponent
                    (list, value, index, isSelected, cellHasFocus);
                PhysicalPortData data = (PhysicalPortData)value;
                label.setText(getPhysicalPortFriendlyName(data));
                return label;
            }
    }

    /**
     * Keeps the selected object itself, so getItem returns the PhysicalPortData rather than the
     * displayed text.
     */
    class MappingComboCellEditor extends BasicComboBoxEditor
    {
        private Object oldValue;

        public void setItem(Object value)
        {
            oldValue = value;
            PhysicalPortData data = (PhysicalPortData)value;
            // editor is the text field inherited from BasicComboBoxEditor; it only displays the
            // friendly name.
            editor.setText(getPhysicalPortFriendlyName(data));
        }

        public Object getItem()
        {
            return oldValue;
        }
    }

    /**
     * Table cells hold PhysicalPortData or null; this renderer swaps the default toString text for
     * the friendly name.
     */
    class MappingCellRenderer extends DefaultTableCellRenderer
    {
        public MappingCellRenderer()
        {
            super();
        }

        public Component getTableCellRendererComponent
            (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            JLabel label = (JLabel)super.getTableCellRendererComponent
                (table, value, isSelected, hasFocus, row, column);
            PhysicalPortData data = (PhysicalPortData)value;
            label.setText(getPhysicalPortFriendlyName(data));
            return label;
        }
    }

    /**
     * Returns the friendly string representation for a PhysicalPort wrapper
     */
    protected String getPhysicalPortFriendlyName(PhysicalPortData data)
    {
        // For equipment "Router A", port "In 3" and label "CAM1" the result is "[Router A - In 3]
        // CAM1". The same string drives deduplication in the editor and the first key of
        // portComparator.
        String val = null;

        if (data == null)
        {
            val = UNDEFINED_ASSIGNMENT;
        }
        else
        {
            Port port = getPort(data);
            if (port != null)
            {
                val = "["
                        + port.getEquipment().getFriendlyName() + " - " + port.getFriendlyName()
                        + "] " + port.getLabel();
            }
            else
            {
                val = UNDEFINED_ASSIGNMENT;
            }
        }

        return val;
    }

    /**
     * Secondary sort key; a null mapping sorts by the undefined marker.
     */
    protected String getPhysicalPortID(PhysicalPortData data)
    {
        return (data == null) ? UNDEFINED_ASSIGNMENT : data.getPortID();
    }

    protected abstract String getType();

    /**
     * Builds the choice list afresh each time a level cell starts editing, so it reflects the
     * mappings at that moment.
     */
    class MappingCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        private MappingCellEditorCombo m_combo = new MappingCellEditorCombo(this);

        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column)
        {
            // The list always begins with null, which shows as the undefined marker and lets the
            // user unmap the port.
            m_combo.removeAllItems();
            m_combo.addItem(null);

            // Column 1 corresponds to level order 0, and the row index is the zero-based logical
            // port number.
            int levelOrder = (column - 1);
            int portNumber = row;

            LogicalLevelData data = getLevelByOrder(levelOrder);
            if (data == null) return m_combo;

            Set unusedPorts = getUnusedPorts(data);
            PhysicalPortData currentMapping = getCurrentMapping(data, portNumber);

            // The current mapping is added to the candidates so that it appears in the list and
            // setSelectedItem can select it.
            if (currentMapping != null)
            {
                unusedPorts.add(currentMapping);
            }

            List sortedUnusedPorts = new ArrayList(unusedPorts);
            Collections.sort(sortedUnusedPorts, portComparator);

            /*
             * Add to the combo list only entries that have a different label. 
             */
            Set portLabels = new HashSet();
            // Ports are visited in sorted order, so the first port with a given friendly name is
            // kept. Because the comparator breaks ties by ID, two ports both named "[R - In 1]
            // CAM" with IDs 5 and 12 appear once, as ID 5.
            for (Iterator iter = sortedUnusedPorts.iterator(); iter.hasNext();)
            {
                PhysicalPortData portData = (PhysicalPortData) iter.next();
                String label = getPhysicalPortFriendlyName(portData);
                if (!portLabels.contains(label))
                {
                    portLabels.add(label);
                    m_combo.addItem(portData);
                }
            }
            
            // A null current mapping selects the leading empty entry.
            m_combo.setSelectedItem(currentMapping);
            return m_combo;
        }

        public Object getCellEditorValue()
        {
            // Either a PhysicalPortData or null; setValueAt casts it accordingly.
            return m_combo.getSelectedItem();
        }
    }

    /**
     * Label editor that starts on a single click and selects the whole text, so typing replaces
     * the old label.
     */
    class LabelCellEditor extends DefaultCellEditor
    {
        public LabelCellEditor(JTextField field)
        {
            super(field);
            setClickCountToStart(1);
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
        {
            Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            if (comp instanceof JTextField)
            {
                JTextField tmp = (JTextField) comp;
                tmp.getCaret().setVisible(true);
                tmp.select(0, tmp.getText().length());
            }
            return comp;
        }
    }

    /**
     * Borrows the table header's renderer so the port numbers look like column headers. Column -1
     * is passed because the row header is not a real table column.
     */
    class RowHeaderRenderer implements ListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
        {
            TableCellRenderer headerRenderer = m_mappingTable.getTableHeader()
                    .getDefaultRenderer();
            String stringValue = (value == null) ? "" : value.toString();
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) headerRenderer
                    .getTableCellRendererComponent(m_mappingTable, stringValue, isSelected, cellHasFocus,
                            index, -1);
            renderer.setHorizontalAlignment(SwingConstants.LEFT);
            return renderer;
        }
    }

    /**
     * Row count follows getNumberOfPorts; the elements are 1-based strings, so index 0 shows "1".
     */
    class PortRowHeader extends AbstractListModel
    {
        public int getSize()
        {
            return getNumberOfPorts();
        }

        public Object getElementAt(int index)
        {
            return Integer.toString(index + 1);
        }
    }

    /**
     * Rows are logical ports and columns are the label plus one per level. All reads and writes go
     * through the pane's abstract mapping methods.
     */
    class MappingTableModel extends AbstractTableModel
    {
        public void reset()
        {
            // A structure change makes JTable rebuild its columns from getColumnCount and
            // getColumnName.
            fireTableStructureChanged();
        }

        public int getRowCount()
        {
            return getNumberOfPorts();
        }

        public int getColumnCount()
        {
            // With no router loaded, the table shows no columns.
            return (m_data == null) ? 0 : (1 + m_data.getLevels().size());
        }

        public Object getValueAt(int row, int column)
        {
            if (column == 0)
            {
                // Column 0 returns the label string; the other columns return PhysicalPortData or
                // null for the renderer.
                return getPortLabel(row);
            }

            int levelOrder = (column - 1);
            int portNumber = row;

            LogicalLevelData data = getLevelByOrder(levelOrder);
            if (data == null) return null;

            return getPhysicalPortMapping(data, portNumber);
        }

        public String getColumnName(int index)
        {
            return m_headers[index];
        }

        public boolean isCellEditable(int row, int col)
        {
            // Every cell, label or mapping, can be edited.
            return true;
        }

        public void setValueAt(Object newValue, int row, int col)
        {
            // Writes are skipped when the value is unchanged, meaning the same reference or
            // equals. Choosing the empty entry on an already unmapped cell therefore does nothing
            // and fires nothing.
            Object oldValue = getValueAt(row, col);
            if ((oldValue != newValue)
                    && (oldValue == null || newValue == null || !oldValue.equals(newValue)))
            {
                if (col == 0)
                {
                    // The label editor returns the text field's string, so toString keeps it as
                    // typed.
                    setLabel(row, newValue.toString());
                }
                else
                {
                    int levelOrder = (col - 1);
                    int portNumber = row;
                    // A null value from the combo's empty entry clears the mapping.
                    PhysicalPortData portData = (PhysicalPortData) newValue;

                    LogicalLevelData level = getLevelByOrder(levelOrder);
                    if (m_doNotify) level.setModified(true);

                    if (level != null)
                    {
                        setPortMapping(level, portNumber, portData);
                    }
                }
                // The cell is repainted before the change is announced.
                fireTableCellUpdated(row, col);
                sendModify();
            }
        }
    }

    /**
     * Sets every port of every level to null, then fires one table refresh and one notification
     * for the whole batch.
     */
    void clearMap_actionPerformed(ActionEvent e)
    {
        Iterator iter = m_data.getLevels().iterator();
        while (iter.hasNext())
        {
            LogicalLevelData level = (LogicalLevelData)iter.next();
            for (int portNumber = 0; portNumber < getNumberOfPorts(); portNumber++)
            {
                setPortMapping(level, portNumber, null);
            }
        }
        m_tableModel.fireTableDataChanged();
        sendModify();
    }

    /**
     * Fills only the empty cells of each level and leaves existing mappings alone. A level with no
     * equipment stops the whole pass, while a level that runs out of free ports stops only that
     * level. One refresh and notification follow, and only if something was mapped.
     */
    void autoMap_actionPerformed(ActionEvent e)
    {
        Iterator iter = m_data.getLevels().iterator();
        boolean modified = false;
        
        while (iter.hasNext())
        {
            LogicalLevelData level = (LogicalLevelData)iter.next();
            // Warns, asks the main frame through a property change to select the offending level,
            // and skips all later levels. Mappings already made on earlier levels are kept and
            // still refreshed below.
            if (level.getEquipmentUUIDs().length == 0)
            {
                Object[] params = new Object[] {level.getLevelName() };
                String format = Resource.getString("NO_PHYSICAL_MAPPING");
                String message = MessageFormat.format(format, params);
                JOptionPane.showMessageDialog(this, message, "Warning", JOptionPane.WARNING_MESSAGE);

                m_changer.firePropertyChange("MAIN_FRAME_LEVEL_SELECTED", null,
                        new Object[] { m_data, level });
                break;
            }
            else
            {
                /*
                 *  Remap the available ports to the virtual port sequence.
                 */
                List allPorts = new ArrayList(getAllPorts(level));
                // Both lists use the same order, so "next in sequence" and "first free port" agree
                // with the order shown in the editor.
                Collections.sort(allPorts, portComparator);
                List unusedPorts = new ArrayList(getUnusedPorts(level));
                Collections.sort(unusedPorts, portComparator);

                boolean allMapped = true;
                for (int portNumber = 0; portNumber < getNumberOfPorts(); portNumber++)
                {
                    if (getPhysicalPortMapping(level, portNumber) == null)
                    {
                        // Running out of free ports ends this level early; the remaining empty
                        // ports stay unmapped and the warning below is shown.
                        if (unusedPorts.isEmpty())
                        {
                            allMapped = false;
                            break;
                        }
                        
                        PhysicalPortData portMapping = null;
                        
                        // Tries to continue from the port mapped just above, whether that mapping
                        // already existed or was set a moment ago in this loop.
                        if (portNumber > 0)
                        {
                            PhysicalPortData previousMapping = getPhysicalPortMapping(level, portNumber - 1);
                            portMapping = getNextMappingInSequence(previousMapping, allPorts, unusedPorts);
                        }
                        
                        // Falls back to the lowest free port. With sorted ports A1..A4, free ports
                        // A2 and A4, port 0 on A1 and ports 1 and 2 empty: port 1 gets A2, the
                        // port after A1; for port 2, A3 after A2 is taken, so the search moves on
                        // and picks A4.
                        if (portMapping == null)
                        {
                            portMapping = (PhysicalPortData)unusedPorts.remove(0);
                        }
                        setPortMapping(level, portNumber, portMapping);
                        modified = true;
                    }
                }                
                if (!allMapped)
                {
                    Object[] params = new Object[] { getType(), level.getLevelName() };
                    String format = Resource.getString("NO_MAPPING_AVAILABLE");
                    String message = MessageFormat.format(format, params);
                    JOptionPane.showMessageDialog(this, message, "Warning", JOptionPane.WARNING_MESSAGE);
                    log.warn("autoMap_actionPerformed - " + message);
                }
            }
        }
        
        // Fires once for all levels rather than per cell.
        if (modified)
        {
            m_tableModel.fireTableDataChanged();
            sendModify();
        }
    }

    /**
     * Finds the next mapping on the sequence of ports
     * 
     * @param previousMapping The previous mapped port
     * @param allPorts The list of ports sorted in the order to be mapped
     * @param unusedPorts The list of ports not yet mapped
     * @return The next port mapping in sequence, or null if the next port is already used or
     * if the previous mapping is not on the available list of ports
     */
    private PhysicalPortData getNextMappingInSequence(PhysicalPortData previousMapping, List allPorts, 
                                                        List unusedPorts)
    {
        
        int i;
        // Walks forward from the previous mapping through allPorts until it finds a port still in
        // unusedPorts. A null or unknown previous mapping, or reaching the end of the list, gives
        // null. The chosen port is removed from unusedPorts so it cannot be handed out twice.
        while ((i = allPorts.indexOf(previousMapping)) != -1)
        {
        	if (i + 1 < allPorts.size())
        	{	                        	
        		PhysicalPortData portMapping = (PhysicalPortData)allPorts.get(i + 1);
        		if (unusedPorts.remove(portMapping))
        		{
        			return portMapping;
        		}
        		// A taken port becomes the new starting point, so the next pass looks one position
        		// further along.
        		previousMapping = portMapping;
        	}
        	else
        	{
        		break;
        	}
        }
                            
        return null;
    }
    
    /**
     * Opens the label import dialog sized to the router's sources and destinations. It then
     * reloads the pane with setRouterData so new labels show, and passes the LabelImport on as
     * IMPORT_LABELS. Any exception ends the action without firing the event.
     */
    void importLabels_actionPerformed(ActionEvent e)
    {
        LabelImport labelImport = null;
        try
        {
            labelImport = LabelImport.getLabelImport();
            labelImport.setNumberOfSources(m_data.getNumberOfSources());
            labelImport.setNumberOfDestinations(m_data.getNumberOfDestinations());
            labelImport.showDialog(getTopLevelAncestor());
            labelImport.setLabelImportId(m_data.getRouterId());
            /*
             * Refresh the mapping data to reflect the new labels.
             */
            setRouterData(m_data);
        }
        catch (Exception ex)
        {
            // Nothing to be done
            labelImport = null;
            return;
        }
        if ( labelImport != null)
        {
            m_changer.firePropertyChange("IMPORT_LABELS", null, labelImport);
        }
    }

    private void autoUpdateLabelsCheckBox_itemStateChanged(ItemEvent e)
    {
        // The data is only updated and flagged when the checkbox state really differs from it.
        boolean status = (e.getStateChange() == ItemEvent.SELECTED);
        if (m_data.isAutoUpdateLabels() != status)
        {
            m_data.setAutoUpdateLabels(status);
            sendModify();
        }
    }

    /**
     * Returns all ports of a level.
     */
    protected abstract Set getAllPorts(LogicalLevelData level);

    /**
     *  Returns a list of unassigned ports (that are available for assignment)
     */
    protected abstract Set getUnusedPorts(LogicalLevelData level);
    
    /**
     * Orders ports by friendly name and then by port ID, both compared with the inherited
     * NumericalStringComparator. Ports whose names collide keep a stable ID order, which the
     * editor's deduplication depends on.
     */
    private Comparator portComparator = new NumericalStringComparator()
    {
        @Override
        public int compare(Object arg1, Object arg2)
        {
            PhysicalPortData port1 = (PhysicalPortData)arg1; 
            PhysicalPortData port2 = (PhysicalPortData)arg2;

            int friendlyCompare = super.compare(getPhysicalPortFriendlyName(port1), 
                                                getPhysicalPortFriendlyName(port2));
            if (friendlyCompare != 0)
            {
                return friendlyCompare; 
            }                
            else
            {
                return super.compare(getPhysicalPortID(port1), getPhysicalPortID(port2));
            }
        }
    };
    
    /**
     * Paints the top-left corner above the row header so it matches the column headers, showing
     * centered bold text.
     */
    public class TableCorner extends JPanel
    {
        private static final long serialVersionUID = 1L;
        
        private final String text;
        
        public TableCorner(String s)
        {
            this.text = s;
        }

        public void paintComponent(Graphics g)
        {
            // Uses the header renderer with row and column -1, as no real cell is being drawn.
            Component component = m_mappingTable.getTableHeader()
                .getDefaultRenderer()
                .getTableCellRendererComponent(m_mappingTable, text, false, false, -1, -1);
            if (component instanceof DefaultTableCellRenderer)
            {
                DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)component;
                renderer.setHorizontalAlignment( SwingConstants.CENTER );
                renderer.setFont( renderer.getFont().deriveFont( Font.BOLD ) );
            }
            // The renderer component is not part of any container, so it is sized to this panel
            // and painted directly into its graphics.
            component.setSize( getWidth(), getHeight() );
            component.paint( g );
        }
    }
}
