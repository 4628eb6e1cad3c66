package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DurationRenderer;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Supplies the incident viewer through both Jini UI factory interfaces, so the same viewer can be
 * obtained as a frame or as an embeddable component.
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {
    private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

    private PluginHandle pluginHandle;

    /**
     * Holds two parallel sets of search fields. The plain set feeds buildQuery and the "Excl" set
     * feeds buildQueryExcl, so a field added to one set needs its twin and a matching line in both
     * builders.
     */
    private static class GeneralView extends JPanel
            implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {
        private static final Logger log = Logger.getLogger(GeneralView.class);

        private GSMServer gsm;

        private PluginHandle pluginHandle;

        private LogViewerUtil.GSMLifeMonitor gsmMonitor;

        private TemplateManager templateMgr;

        private DynamicUpdateManager dynamicUpdateManager;

        /**
         * Stays false until the first executeQuery call, which then refreshes the auto-update
         * option instead of running the dynamic update manager.
         */
        private boolean isSearchDone = false;

        private SearchAction searchAction = new SearchAction();

        private QueryAction queryAction = new QueryAction();

        private MainTable table;

        private MainTableModel tableModel;

        private RowPopupHandler rowPopupHandler;

        private LogViewerUtil.ContentChangeSupport tableChangeSupport;

        private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;

        private JTextField idField = new JTextField(7);

        private JComboBox summaryField = LogViewerUtil.createComboField();

        private JComboBox triggerField = LogViewerUtil.createComboField();

        private NumericField escField = new NumericField(2);

        private NumericField occurencesField = new NumericField(2);

        private JCheckBox subCheck = new JCheckBox("Include sub-incidents in the search");

        private JComboBox startMinField = LogViewerUtil.createComboField();

        private JComboBox startMaxField = LogViewerUtil.createComboField();

        private JComboBox ackCombo = new JComboBox(STATE_LABELS);

        private JComboBox ackMinField = LogViewerUtil.createComboField();

        private JComboBox ackMaxField = LogViewerUtil.createComboField();

        private JComboBox clearCombo = new JComboBox(STATE_LABELS);

        private JComboBox clearMinField = LogViewerUtil.createComboField();

        private JComboBox clearMaxField = LogViewerUtil.createComboField();

        private JComboBox resolvedTimeCombo = new JComboBox(STATE_LABELS);

        private JComboBox resolvedTimeMinField = LogViewerUtil.createComboField();

        private JComboBox resolvedTimeMaxField = LogViewerUtil.createComboField();

        private NumericField durationField = new NumericField(3);

        private JComboBox timeUnitCombo = new JComboBox(TimeUnit.ALL_UNITS);

        /**
         * Exclusion counterparts of the fields above. Only buildQueryExcl reads them.
         */
        private JTextField idFieldExcl = new JTextField(7);

        private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();

        private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();

        private NumericField escFieldExcl = new NumericField(2);

        private NumericField occurencesFieldExcl = new NumericField(2);

        private JCheckBox subCheckExcl = new JCheckBox("Include sub-incidents in the search");

        private JComboBox startMinFieldExcl = LogViewerUtil.createComboField();

        private JComboBox startMaxFieldExcl = LogViewerUtil.createComboField();

        private JComboBox ackComboExcl = new JComboBox(STATE_LABELS);

        private JComboBox ackMinFieldExcl = LogViewerUtil.createComboField();

        private JComboBox ackMaxFieldExcl = LogViewerUtil.createComboField();

        private JComboBox clearComboExcl = new JComboBox(STATE_LABELS);

        private JComboBox clearMinFieldExcl = LogViewerUtil.createComboField();

        private JComboBox clearMaxFieldExcl = LogViewerUtil.createComboField();

        private JComboBox resolvedTimeComboExcl = new JComboBox(STATE_LABELS);

        private JComboBox resolvedTimeMinFieldExcl = LogViewerUtil.createComboField();

        private JComboBox resolvedTimeMaxFieldExcl = LogViewerUtil.createComboField();

        private NumericField durationFieldExcl = new NumericField(3);

        private JComboBox timeUnitComboExcl = new JComboBox(TimeUnit.ALL_UNITS);

        private LogViewerUtil.ColumnPropertiesHandler columnProperties;

        /**
         * Returns null when the table has no entries or the cell value is null. The row is not
         * bounds-checked here. Formatting is chosen by model index, not by view position.
         */
        private String getStringValueAt(int row, int col, DateFormat formatter) {
            if (getEntryCount() < 1) {
                return null;
            }
            int index;
            String result = null;
            // Columns can be removed or moved through the header popup, so the view column must be
            // mapped to its model index before the model is read.
            index = table.getColumnModel().getColumn(col).getModelIndex();
            Object value = tableModel.getValueAt(row, index);
            if (value != null) {
                if (index >= 1 && index <= 4) {
                    result = formatter.format(value);
                } else if (index == 5) {
                    result = getDurationRenderer().toString(value);
                } else if (index == 7) {
                    // Column 7 is shown from model column 1007, not from its own value. That value
                    // must be an Integer, and only its low byte is passed on; for example, 258
                    // becomes 2.
                    value = tableModel.getValueAt(row, 1007);
                    if (value != null) {
                        byte state = ((Integer) value).byteValue();
                        result = LogViewerUtil.getAlarmStatusString(state);
                    }
                } else if (columnProperties.isDynamicColumn(index)) {
                    result = formatter.format(value);
                } else if (index == 8) {
                    result = StatusRenderer.getStringValue(value);
                } else {
                    result = value.toString();
                }
            }
            return result;
        }

        /**
         * Adds every model column in 0..19 that is neither visible nor excluded, and saves them in
         * one batch. This range and filter must stay in step with createAddColumnMenu.
         */
        private void addRemainingColumns() {
            List<TableColumn> list = new ArrayList<TableColumn>();
            Collection<Integer> visibleCols = table.getVisibleColumnIndices();
            for (int i = 0; i < 20; i++) {
                if (!visibleCols.contains(new Integer(i))
                        && !MainTableModel.EXCLUDE_COLUMNS_LIST.contains(new Integer(i))) {
                    list.add(table.createCustomColumn(i));
                }
            }
            colSettingsHandler.saveColumnsBatch(table, list);
        }

        /**
         * Creates the template manager lazily, only while connected and only once a host address
         * is obtained. It returns null when it cannot be created. Any failure resets it to null,
         * so the next call tries again. An instance that already exists is returned even when
         * disconnected.
         */
        public TemplateManager getTemplateMgr() {
            try {
                if (isGsmConnected() && templateMgr == null) {
                    InetAddress address = (InetAddress) LogViewerUtil.getPluginValue(gsm, null, "host", gsmMonitor,
                            this);
                    if (address != null) {
                        templateMgr = new TemplateManager(gsm, address, pluginHandle);
                    }
                }
            } catch (Exception x) {
                log.error("getTemplateManager - failed", x);
                templateMgr = null;
            }
            return templateMgr;
        }

        /**
         * Only single clicks count. A selection change is fired only when handleSelectionClick
         * accepts the click and the row adapts to a non-null value.
         */
        private class TableMouseHandler extends MouseAdapter {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 1) {
                    return;
                }
                if (LogViewerUtil.handleSelectionClick(table, rowPopupHandler, e)) {
                    int row = table.rowAtPoint(e.getPoint());
                    if (row >= 0) {
                        Object newValue = adaptValueObjectAt(row);
                        if (newValue != null) {
                            tableChangeSupport.fireContentChange("selection", null, newValue);
                        }
                    }
                }
            }
        }

        /**
         * The constructor captures the current table in its RemoveColumnAction, so this handler
         * must be built after the table is assigned.
         */
        private class ColumnPopupHandler extends MouseAdapter {
            private final RemoveColumnAction removeColumnAction;

            public ColumnPopupHandler() {
                removeColumnAction = new RemoveColumnAction(table);
            }

            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    showPopup(e);
                }
            }

            private void showPopup(MouseEvent e) {
                JPopupMenu popup = new JPopupMenu();
                // Removal is offered only while more than one column remains, so the last column
                // can never be taken out.
                if (table.getColumnCount() > 1) {
                    int col = table.getColumnModel().getColumnIndexAtX(e.getX());
                    removeColumnAction.updatePopupMenu(col, popup);
                }
                popup.add(createAddColumnMenu());
                popup.show(e.getComponent(), e.getX(), e.getY());
            }

            private JMenu createAddColumnMenu() {
                JMenu menu = new JMenu("Add other columns");
                Collection<Integer> visibleCols = table.getVisibleColumnIndices();
                // The "All" entry starts disabled and is enabled only if at least one column below
                // can be added.
                AddColumnAction addColumnAction = new AddColumnAction(table, "All", -1);
                addColumnAction.setEnabled(false);
                menu.add(addColumnAction);
                menu.addSeparator();
                for (int i = 0; i < 20; i++) {
                    Integer index = new Integer(i);
                    if (!visibleCols.contains(index) && !MainTableModel.EXCLUDE_COLUMNS_LIST.contains(index)) {
                        addColumnAction.setEnabled(true);
                        int col = index.intValue();
                        String name = tableModel.getColumnName(col);
                        menu.add(new AddColumnAction(table, name, col));
                    }
                }
                menu.addSeparator();
                menu.add("Custom Timestamp")
                        .addActionListener(new LogViewerUtil.CustomTimestampAction(tableModel.getBaseColumnName(),
                                GeneralView.this, new TimeZoneColumnImpl()));
                return menu;
            }
        }

        class RemoveColumnAction extends AbstractAction {
            private static final long serialVersionUID = -2099416529167155155L;

            private final Logger log = Logger.getLogger(RemoveColumnAction.class);

            /**
             * Model indices that may not be removed. Null means none, because ArrayUtils.contains
             * returns false for a null array.
             */
            private int[] stickyColumns;

            private int activeColumn = -1;

            private final MainTable table;

            public RemoveColumnAction(MainTable table) {
                super("Remove column from view");
                this.table = table;
            }

            public int[] getStickyColumns() {
                return stickyColumns;
            }

            public void setStickyColumns(int[] cols) {
                stickyColumns = cols;
            }

            public int getActiveColumn() {
                return activeColumn;
            }

            /**
             * Takes a view column index. It relabels the action with the header, giving for
             * example: Remove "X" column from view.
             */
            public void setActiveColumn(int column) {
                activeColumn = column;
                StringBuffer buf = new StringBuffer("Remove \"");
                buf.append(table.getColumnModel().getColumn(column).getHeaderValue());
                buf.append("\" column from view");
                super.putValue(NAME, buf.toString());
            }

            /**
             * The sticky test uses the model index, while the active column is stored as a view
             * index.
             */
            public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
                if (col >= 0) {
                    int modelIndex = table.convertColumnIndexToModel(col);
                    if (!ArrayUtils.contains(stickyColumns, modelIndex)) {
                        setActiveColumn(col);
                        return menu.add(this);
                    }
                }
                return null;
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    doRemoveColumn();
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }

            /**
             * Bounds are re-checked because the column model may change between showing the popup
             * and choosing the item. At least one column is always kept.
             */
            private void doRemoveColumn() {
                if (log.isInfoEnabled()) {
                    log.info("doRemoveColumn - " + getActiveColumn());
                }
                TableColumnModel colModel = table.getColumnModel();
                int n = colModel.getColumnCount();
                int col = getActiveColumn();
                if (n > 1 && col >= 0 && col < n) {
                    TableColumn column = colModel.getColumn(col);
                    colModel.removeColumn(column);
                }
            }
        }

        /**
         * Copies the selected row's value in the active column into the given search components,
         * then runs the search action. If doFilter throws, the exception is logged and the search
         * does not run.
         */
        public class FilterOnThisValueAction extends AbstractAction {
            private static final long serialVersionUID = -2099416529167155155L;

            private final Logger log = Logger.getLogger(RemoveColumnAction.class);

            private int activeColumn = -1;

            private final JTable table;

            private final JComponent[] components;

            private final Action searchAction;

            public FilterOnThisValueAction(JTable table, JComponent[] components, Action searchAction) {
                super("Add to search criteria");
                this.table = table;
                this.components = components;
                this.searchAction = searchAction;
            }

            public int getActiveColumn() {
                return activeColumn;
            }

            public void setActiveColumn(int column) {
                activeColumn = column;
            }

            public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
                if (col >= 0) {
                    setActiveColumn(col);
                    return menu.add(this);
                }
                return null;
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    doFilter();
                    searchAction.actionPerformed(e);
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }

            private void doFilter() {
                if (log.isInfoEnabled()) {
                    log.info("doFilter - " + getActiveColumn());
                }
                TableColumnModel tableColumnModel = table.getColumnModel();
                int colCount = tableColumnModel.getColumnCount();
                int rowCount = table.getRowCount();
                int col = getActiveColumn();
                int row = table.getSelectedRow();
                if (colCount > 1 && col >= 0 && col < colCount && rowCount > 0 && row >= 0 && row < rowCount) {
                    TableColumn column = table.getColumnModel().getColumn(col);
                    TableCellRenderer tableCellRenderer = column.getCellRenderer();
                    int modelIndex = column.getModelIndex();
                    Object value = table.getModel().getValueAt(row, modelIndex);
                    // Timestamp and duration cells are converted through their renderer into the
                    // form the search fields accept. Durations become seconds, which is why the
                    // unit combo is set to SECONDS below.
                    if (tableCellRenderer instanceof LogViewerUtil.TimestampRenderer) {
                        value = ((LogViewerUtil.TimestampRenderer) tableCellRenderer).getValue(value);
                    } else if (tableCellRenderer instanceof DurationRenderer) {
                        value = ((DurationRenderer) tableCellRenderer).toSeconds(value);
                    }
                    // For model indices 2 to 5, components[0] is a combo that is set here, and the
                    // value goes only to the components after it.
                    int index = 0;
                    switch (modelIndex) {
                    case 2:
                    case 3:
                    case 4:
                        ((JComboBox) components[index]).setSelectedItem((value != null) && !"".equals(value) ? "Yes"
                                : "No");
                        index++;
                        break;
                    case 5:
                        if (value != null) {
                            ((JComboBox) components[index]).setSelectedItem(TimeUnit.SECONDS);
                        }
                        index++;
                        break;
                    default:
                    }
                    if (value != null) {
                        // Every remaining component receives the value. NumericField needs an
                        // Integer, so any other type throws here, and that aborts the search.
                        for (int t = index; t < components.length; t++) {
                            if (components[t] instanceof JComboBox) {
                                ((JComboBox) components[t]).setSelectedItem(value);
                            }
                            if (components[t] instanceof NumericField) {
                                ((NumericField) components[t]).setVal((Integer) value);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Also acts as the QueryBuilder, so callers can build a query without executing it.
         */
        private class SearchAction
                extends AbstractAction
                implements LogViewerUtil.QueryBuilder {
            private static final long serialVersionUID = -2931046502044840627L;

            private final Logger log = Logger.getLogger(SearchAction.class);

            public SearchAction() {
                super("Search", new ImageIcon(SearchAction.class
                        .getResource("/com/briberia/icontrol/gsm/server/ui/images/GO_up.png")));
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    doSearch(e);
                } catch (RuntimeException x) {
                    log.error("GeneralView.SearchAction.actionPerformed - failed", x);
                }
            }

            /**
             * The exclusion query is built only when the inclusion query is valid. If it is
             * invalid, it is left null and the search runs on inclusion criteria alone.
             * executeQuery is still called with a null query, so the query action is marked
             * invalid and first-search bookkeeping still happens.
             */
            private void doSearch(ActionEvent e) {
                IncidentQuery q = (IncidentQuery) buildQuery();
                if (q != null) {
                    q.incidentQuery = (IncidentQuery) buildQueryExcl();
                }
                executeQuery(q);
            }

            /**
             * A non-empty id overrides every other criterion, and the other fields are left unset.
             * Any failure, such as a non-numeric id, posts a status message and returns null. A
             * single "now" makes all relative times share one reference point.
             */
            public BaseQuery buildQuery() {
                IncidentQuery query = new IncidentQuery();
                try {
                    String text = LogViewerUtil.filterSearchField(idField);
                    if (text != null) {
                        query.id = Integer.valueOf(text);
                    }
                    if (query.id == null) {
                        query.summary = LogViewerUtil.filterSearchField(summaryField);
                        query.triggerURI = LogViewerUtil.filterSearchField(triggerField);
                        long now = System.currentTimeMillis();
                        query.startTimeMin = LogViewerUtil.filterSearchTime(startMinField, now);
                        query.startTimeMax = LogViewerUtil.filterSearchTime(startMaxField, now);
                        query.acked = getSelectedStateValue(ackCombo);
                        // Time bounds are read only when "Yes" is selected. "No" sends false
                        // without bounds, and a blank selection sends null.
                        if ((query.acked != null) && query.acked) {
                            query.ackTimeMin = LogViewerUtil.filterSearchTime(ackMinField, now);
                            query.ackTimeMax = LogViewerUtil.filterSearchTime(ackMaxField, now);
                        }
                        query.cleared = getSelectedStateValue(clearCombo);
                        if ((query.cleared != null) && query.cleared) {
                            query.clearTimeMin = LogViewerUtil.filterSearchTime(clearMinField, now);
                            query.clearTimeMax = LogViewerUtil.filterSearchTime(clearMaxField, now);
                        }
                        query.resolved = getSelectedStateValue(resolvedTimeCombo);
                        if ((query.resolved != null) && query.resolved) {
                            query.resolvedTimeMin = LogViewerUtil.filterSearchTime(resolvedTimeMinField, now);
                            query.resolvedTimeMax = LogViewerUtil.filterSearchTime(resolvedTimeMaxField, now);
                        }
                        query.escalations = LogViewerUtil.filterSearchNumber(escField);
                        query.occurences = LogViewerUtil.filterSearchNumber(occurencesField);
                        Integer dur = LogViewerUtil.filterSearchNumber(durationField);
                        if (dur != null) {
                            TimeUnit unit = (TimeUnit) timeUnitCombo.getSelectedItem();
                            // The count is multiplied by the unit's millisecond multiple. For
                            // example, 5 with a unit whose multiple is 60000 gives 300000.
                            long value = dur.intValue() * unit.getMilliMultiple();
                            query.duration = Long.valueOf(value);
                        }
                        query.subsIncluded = subCheck.isSelected();
                    }
                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \""
                                + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                return query;
            }

            /**
             * Mirrors buildQuery field for field, using the Excl set. Keep both in step.
             */
            public BaseQuery buildQueryExcl() {
                IncidentQuery query = new IncidentQuery();
                try {
                    String text = LogViewerUtil.filterSearchField(idFieldExcl);
                    if (text != null) {
                        query.id = Integer.valueOf(text);
                    }
                    if (query.id == null) {
                        query.summary = LogViewerUtil.filterSearchField(summaryFieldExcl);
                        query.triggerURI = LogViewerUtil.filterSearchField(triggerFieldExcl);
                        long now = System.currentTimeMillis();
                        query.startTimeMin = LogViewerUtil.filterSearchTime(startMinFieldExcl, now);
                        query.startTimeMax = LogViewerUtil.filterSearchTime(startMaxFieldExcl, now);
                        query.acked = getSelectedStateValue(ackComboExcl);
                        if ((query.acked != null) && query.acked) {
                            query.ackTimeMin = LogViewerUtil.filterSearchTime(ackMinFieldExcl, now);
                            query.ackTimeMax = LogViewerUtil.filterSearchTime(ackMaxFieldExcl, now);
                        }
                        query.cleared = getSelectedStateValue(clearComboExcl);
                        if ((query.cleared != null) && query.cleared) {
                            query.clearTimeMin = LogViewerUtil.filterSearchTime(clearMinFieldExcl, now);
                            query.clearTimeMax = LogViewerUtil.filterSearchTime(clearMaxFieldExcl, now);
                        }
                        query.resolved = getSelectedStateValue(resolvedTimeComboExcl);
                        if ((query.resolved != null) && query.resolved) {
                            query.resolvedTimeMin = LogViewerUtil.filterSearchTime(resolvedTimeMinFieldExcl, now);
                            query.resolvedTimeMax = LogViewerUtil.filterSearchTime(resolvedTimeMaxFieldExcl, now);
                        }
                        query.escalations = LogViewerUtil.filterSearchNumber(escFieldExcl);
                        query.occurences = LogViewerUtil.filterSearchNumber(occurencesFieldExcl);
                        Integer dur = LogViewerUtil.filterSearchNumber(durationFieldExcl);
                        if (dur != null) {
                            TimeUnit unit = (TimeUnit) timeUnitComboExcl.getSelectedItem();
                            long value = dur.intValue() * unit.getMilliMultiple();
                            query.duration = Long.valueOf(value);
                        }
                        query.subsIncluded = subCheckExcl.isSelected();
                    }
                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \""
                                + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                return query;
            }

            /**
             * A null query marks the query action invalid and skips execution. The first call,
             * successful or not, only sets isSearchDone and refreshes the auto-update option.
             * Later calls run the dynamic update manager only on success.
             */
            public boolean executeQuery(IncidentQuery q) {
                boolean success = false;
                queryAction.setQuery(q);
                queryAction.setValid(q != null);
                if (queryAction.isValid()) {
                    success = queryAction.execute();
                }
                if (!isSearchDone) {
                    isSearchDone = true;
                    refreshAutoUpdateOption();
                } else if (success) {
                    dynamicUpdateManager.execute();
                }
                return success;
            }

            /**
             * "" maps to null, meaning no constraint, and "Yes" maps to TRUE. Anything else,
             * including a null selection, maps to FALSE.
             */
            private Boolean getSelectedStateValue(JComboBox selector) {
                Boolean result = null;
                Object item = selector.getSelectedItem();
                if (!"".equals(item)) {
                    result = "Yes".equals(item) ? Boolean.TRUE : Boolean.FALSE;
                }
                return result;
            }
        }
    }
}
