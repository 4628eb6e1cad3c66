package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

/**
 * Supplies the log viewer both as a frame and as an embeddable component.
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

    private static final Logger   log                  = Logger.getLogger(LogViewerUIFactory.class);

    private Set[]                 presetValueSets;

    private String longID;

    /**
     * Log viewer panel that pages through results by time window, keeps a stack of earlier
     * windows, and exposes table entries as maps holding "timestamp" and "uri".
     */
    class LogViewerComponent extends JPanel implements LogViewerComponentBridge,
                    LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {

        @SuppressWarnings("hiding")
        private final Logger log = Logger.getLogger(LogViewerComponent.class);

        private GSMServer    gsm;

        private Container    mainPanel;

        private JComponent   toolbar;

        private JPanel       searchBar;

        private LogTableModel         tableModel;
        private LogViewerUtil.ContentChangeSupport tableChangeSupport;

        private boolean      compact;

        private boolean      subAlarmMode;

        private boolean      dataOperationsHidden = false;

        private QueryAction                        queryAction          = new QueryAction();
        private SearchAction                       searchAction         = new SearchAction();
        private AutoRefreshManager                 autoRefreshManager;

        JTable                        table = new CustomJTable();

        // search components
        private JComboBox             searchMinTime;
        private JComboBox             searchMaxTime;

        // search preset information
        private JComboBox[]                        editableCombos;
        private int[]                              editableComboColumns;

        // query components
        private StoredQueryHelper     queryHelper          = new StoredQueryHelper();
        private String                defaultQuery;
        private JComboBox             queryCombo;
        private QueriesModel          queryModel;
        private JButton               goQueryButton;
        private JButton               nextButton;
        private JButton               nextPeriodButton;
        private JButton               previousButton;
        /**
         * Stack of earlier search windows, pushed by the next-page and next-period buttons and
         * popped by the previous button.
         */
        private final LinkedList      previousTimestampsBoundaries = new LinkedList();
        private final LinkedList      queryTimestampsBoundaries    = new LinkedList();
        private boolean queryTimeout                               = false;

        class QueriesModel extends DefaultComboBoxModel {

            private static final long serialVersionUID = 1944550180952471859L;

            public QueriesModel() { super(); reloadData(); }

            public synchronized void reloadData() {
                String[] names = queryHelper.getSavedQueryNames();
                super.removeAllElements();
                for (int i = 0; i < names.length; i++) {
                    super.addElement(names[i]);
                }
                // Clears the selection after reloading, because adding the first element to an
                // empty DefaultComboBoxModel selects it automatically.
                super.setSelectedItem(null);
            }
        }

        class QueryRenderer extends DefaultListCellRenderer {

            private static final long serialVersionUID = -1199058890622440807L;

            public Component getListCellRendererComponent(JList list, Object value,
                            int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected,
                                cellHasFocus);
                if (value != null && value.equals(defaultQuery)) {
                    // The default query stands out from the others: bold normally, or italic when
                    // the look-and-feel font is already bold, since bolding it again would show no
                    // difference.
                    if ((getFont().getStyle() & Font.BOLD) == 0) { // not bold
                        setText("<html><b>" + value + "</b></html>");
                    } else {
                        setText("<html><i>" + value + "</i></html>");
                    }
                }
                return this;
            }
        }

        private JPanel createQueryPanel() {
            Object[] items = null;

            // retrieve the saved query names
            try {
                items = queryHelper.getSavedQueryNames();
            } catch (Exception x) {
                log.error("createQueryPanel - failed to retrieve queries", x);
            }
            if (items == null) items = new Object[0];

            queryModel = new QueriesModel();
            queryCombo = new JComboBox(queryModel);
            queryCombo.setRenderer(new QueryRenderer());
            JLabel label = new JLabel("Query:");
            label.setLabelFor(queryCombo);
            queryCombo.setSelectedIndex(-1);
            goQueryButton = new JButton("Go");
            goQueryButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Runs the selected name only when the list has entries; the selection itself
                    // may still be null.
                    if (queryCombo.getItemCount() > 0) {
                        String name = (String) queryCombo.getSelectedItem();
                        queryHelper.loadActionListener.execute(name);
                    }
                }
            });

            JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            topPanel.add(label);
            topPanel.add(queryCombo);
            topPanel.add(goQueryButton);

            return topPanel;
        }

        private JComponent createNextPeriodButton() {
            nextPeriodButton = new JButton();
            nextPeriodButton.setIcon(new ImageIcon(
                            this.getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/clock_go.png")));
            nextPeriodButton.setEnabled(false);
            nextPeriodButton.setMargin(new Insets(0, 0, 0, 0));
            nextPeriodButton.setToolTipText("Retrieve results for the next time interval");
            nextPeriodButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    try {
                        long now = System.currentTimeMillis();

                        // A blank or unparsable minimum is replaced with the default text and
                        // parsed again; a missing maximum means "now".
                        Long minTime = LogViewerUtil.filterSearchTime(searchMinTime, now);
                        Long maxTime = LogViewerUtil.filterSearchTime(searchMaxTime, now);
                        if(minTime == null) {
                            searchMinTime.setSelectedItem(getSearchMinTimeText());
                            minTime = LogViewerUtil.filterSearchTime(searchMinTime, now);
                        }
                        if(maxTime == null) {
                            maxTime = new Long(now);
                        }
                        // Saves the current window before changing it; the previous button pops
                        // these entries in last-in, first-out order to undo each step.
                        previousTimestampsBoundaries.add(new LogViewerUtil.TimestampBondary(minTime,maxTime));

                        long diffTime = 0;

                        // When the window is empty or inverted (diff <= 0), the minimum is reset
                        // to the default text and parsed against maxTime, so diffTime comes from
                        // the default span.
                        long diff = maxTime - minTime;
                        if (diff > 0) {
                            diffTime = diff;
                        } else {
                            searchMinTime.setSelectedItem(getSearchMinTimeText());
                            minTime = LogViewerUtil.filterSearchTime(searchMinTime, maxTime.longValue());
                            diffTime = (maxTime - minTime);
                        }

                        String toTimestamp = null;
                        String fromTimestamp = null;
                        DateFormat preferredTimestampFormatter = LogViewerUtil.getPreferredTimestampFormatter();
                        LogViewerUtil.TimestampBondary lastQuery = null;
                        // After a query timeout, the upper bound is taken from the last recorded
                        // query boundary and the lower bound stays at minTime, instead of stepping
                        // back a whole period.
                        if(queryTimeout) {
                            if(queryTimestampsBoundaries != null) {
                                lastQuery = (LogViewerUtil.TimestampBondary) queryTimestampsBoundaries.getLast();
                                toTimestamp = lastQuery.getMaxTimestamp();
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(minTime);
                                fromTimestamp = preferredTimestampFormatter.format(cal.getTime());
                            }
                        } else {
                            // Moves the window one width back from its start: the old minimum
                            // becomes the new maximum. Example: 10:00–11:00 gives diffTime of one
                            // hour, so the new range is 09:00–10:00.
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(minTime);
                            toTimestamp = preferredTimestampFormatter.format(cal.getTime());
                            Calendar calFrom = Calendar.getInstance();
                            calFrom.setTimeInMillis(cal.getTimeInMillis() - diffTime);
                            fromTimestamp = preferredTimestampFormatter.format(calFrom.getTime());
                        }

                        searchMinTime.setSelectedItem(fromTimestamp);
                        searchMaxTime.setSelectedItem(toTimestamp);
                        searchAction.doSearch(e);
                    } catch (Exception x) {
                        if (x instanceof LogViewerUtil.ValidationException) {
                            updateStatus("Invalid search value: \""
                                            + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                        } else {
                            updateStatus("Invalid search criteria.");
                        }
                        log.warn("createNextPeriodButton - invalid search: ", x);
                    }
                }
            });
            return nextPeriodButton;
        }

        private JComponent createNextPageButton() {
            nextButton = new JButton();
            nextButton.setIcon(new ImageIcon(
                            this.getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/arrow_down.png")));
            nextButton.setEnabled(false);
            nextButton.setMargin(new Insets(0, 0, 0, 0));
            nextButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    int maxTotal = LogViewerUtil.getMaxResults();
                    // Only a full result set (row count at the result limit) can have more rows,
                    // so the button does nothing below the limit.
                    if(tableModel.getRowCount() >= maxTotal) {
                        try {
                            long now = System.currentTimeMillis();
                            Long minTime = LogViewerUtil.filterSearchTime(searchMinTime, now);
                            Long maxTime = LogViewerUtil.filterSearchTime(searchMaxTime, now);
                            if(minTime == null) {
                                searchMinTime.setSelectedItem(getSearchMinTimeText());
                                minTime = LogViewerUtil.filterSearchTime(searchMinTime, now);
                            }
                            if(maxTime == null) {
                                maxTime = new Long(now);
                            }
                            previousTimestampsBoundaries.add(new LogViewerUtil.TimestampBondary(minTime,maxTime));

                            // Model column 0 is looked up in view order because columns can be
                            // reordered; toView gives -1 when no view column shows that model
                            // index.
                            int col = toView(table, 0);
                            // The timestamp of the last row becomes the new maximum and the
                            // minimum stays the same. Example: with a limit of 500, row 499 sets
                            // the upper bound of the next search.
                            Object value = table.getValueAt(maxTotal-1, col);
                            TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();

                            // Runs the raw cell value through the timestamp renderer, so the
                            // max-time combo gets the same form the table displays.
                            if(tableCellRenderer instanceof LogViewerUtil.TimestampRenderer) {
                                value = ((LogViewerUtil.TimestampRenderer)tableCellRenderer).getValue(value);
                            }

                            DateFormat preferredTimestampFormatter = LogViewerUtil.getPreferredTimestampFormatter();
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(minTime);
                            String fromTimestamp = preferredTimestampFormatter.format(cal.getTime());

                            searchMinTime.setSelectedItem(fromTimestamp);
                            searchMaxTime.setSelectedItem(value);
                            searchAction.doSearch(e);
                        } catch (Exception x) {
                            if (x instanceof LogViewerUtil.ValidationException) {
                                updateStatus("Invalid search value: \""
                                                + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                            } else {
                                updateStatus("Invalid search criteria.");
                            }
                            log.warn("createNextPageButton - invalid search: ", x);
                        }
                    }
                }
            });
            return nextButton;
        }

        private JComponent createPreviousPageButton() {
            previousButton = new JButton();
            previousButton.setIcon(new ImageIcon(this.getClass().getResource(
                            "/com/briberia/icontrol/gsm/server/ui/images/arrow_up.png")));
            previousButton.setEnabled(false);
            previousButton.setMargin(new Insets(0, 0, 0, 0));
            previousButton.setToolTipText("Retrieve previous result set");
            previousButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Restores the most recently saved window and searches again; with nothing
                    // saved, the click is ignored.
                    if(previousTimestampsBoundaries.size() > 0) {
                        LogViewerUtil.TimestampBondary timeStampBondary = (LogViewerUtil.TimestampBondary) previousTimestampsBoundaries.removeLast();
                        searchMinTime.setSelectedItem(timeStampBondary.getMinTimestamp());
                        searchMaxTime.setSelectedItem(timeStampBondary.getMaxTimestamp());
                        searchAction.doSearch(e);
                    }
                }
            });
            return previousButton;
        }

        public void searchAction(ActionEvent e) {
        }

        /**
         * Maps a model column index to its current view position, or -1 when no view column shows
         * it.
         */
        public  int toView(JTable table, int mColIndex){
            for(int c=0; c<table.getColumnCount(); c++) {
                TableColumn col = table.getColumnModel().getColumn(c);
                if (col.getModelIndex() == mColIndex)
                    return c;
            }
            return -1;
        }

        private void executeDefaultQuery() {
            defaultQuery = queryHelper.getDefaultQuery();
            // The stored default counts only if its name is still among the saved queries;
            // otherwise a query named "default query" is set up.
            boolean exists = defaultQuery != null && queryModel.getIndexOf(defaultQuery) >= 0;

            if (exists) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        queryModel.setSelectedItem(defaultQuery);
                        queryHelper.loadActionListener.execute(defaultQuery);
                    }
                });
            } else {
                if (log.isInfoEnabled()) log.info("executeDefaultQuery - creating default query");

                defaultQuery = "default query";

                // create it only if it does not exist
                if (queryModel.getIndexOf(defaultQuery) < 0) {
                    queryHelper.saveQuery(defaultQuery, false);
                }
                queryHelper.setDefaultQuery(defaultQuery);

                // Reloads the model before selecting, so the newly saved name is in the list when
                // it is selected and run on the event thread.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        queryModel.reloadData();
                        queryModel.setSelectedItem(defaultQuery);
                        queryHelper.loadActionListener.execute(defaultQuery);
                    }
                });

            }

        }

        private void loadComboPresets() {
            initializePresetValueSets();
            if (isFullView() || isContextual()) {
                // Locks tableModel, the same monitor the entry accessors use, while preset values
                // are read from it.
                synchronized (tableModel) {
                    LogViewerUtil.presetComboValues(editableCombos, editableComboColumns,
                                    tableModel, presetValueSets);
                }
            }
        }

        private void initializePresetValueSets() {
            // Created once and kept on the factory, so every component of this factory shares it.
            // There is one TreeSet per editable combo, at the same index as editableCombos and
            // editableComboColumns, which keeps preset values sorted and without duplicates.
            if (presetValueSets == null) {
                List presetValueList = new ArrayList();
                for (int i = 0; i < editableCombos.length; i++)
                    presetValueList.add(new TreeSet());
                presetValueSets = (TreeSet[]) presetValueList.toArray(new TreeSet[editableCombos.length]);
            }
        }

        /**
         * Fires an update with the last of the new entries to the content listeners.
         */
        public void notifyContentListeners(ArrayList newEntries) {
            // Only the newest (last) entry is forwarded; a null or empty list fires nothing.
            if (newEntries != null && !newEntries.isEmpty()) {
                int n = newEntries.size();
                Object[] entry = (Object[]) newEntries.get(n - 1);
                Object value = adaptValueObject(entry);
                if (value != null)
                    tableChangeSupport.fireContentChange("update", null, value);
            }
        }

        /**
         * Entries are positional: index 0 is the timestamp and index 12 is the uri, so every entry
         * needs at least 13 elements.
         */
        private Map adaptValueObject(Object[] entry) {
            if (entry == null) return null;

            Map map = new HashMap();
            map.put("timestamp", entry[0]);
            map.put("uri", entry[12]);
            return map;
        }

        private Map adaptValueObjectAt(int row) {
            // A negative row, such as -1 from getSelectedRow when nothing is selected, yields
            // null.
            if (row < 0) return null;
            Map newValue = null;
            synchronized (tableModel) {
                Object[] entry = tableModel.getEntryForRow(row);
                if (entry != null) {
                    newValue = adaptValueObject(entry);
                }
            }
            return newValue;
        }

        public void cleanup() {
            deregisterEventConsumer();
            autoRefreshManager.stopRefresh();
            saveAllSettings();
            setVisible(false);
            setGsmMonitor(null);
        }

        /**
         * Add a listener which is interested in the entries rendered on this component.
         */
        public synchronized void addListenerToComponent(PropertyChangeListener lis,
                        Object param) {
            if (tableChangeSupport != null) tableChangeSupport.addListener(lis, param);
            else
                log.warn("addListenerToComponent - table not initialized");
        }

        public synchronized void removeListenerFromComponent(PropertyChangeListener lis,
                        Object param) {
            if (tableChangeSupport != null) tableChangeSupport.removeListener(lis, param);
            else
                log.warn("removeListenerFromComponent - table not initialized");
        }

        /**
         * Builds a snapshot under the model lock so callers can iterate it freely; null entries
         * are skipped, so the result can be shorter than the model's entry list.
         */
        public Collection getEntries() {
            ArrayList events;
            synchronized (tableModel) {
                events = new ArrayList(tableModel.entries.size());
                for (Iterator iter = tableModel.entries.iterator(); iter.hasNext();) {
                    Object[] entry = (Object[]) iter.next();
                    if (entry != null) {
                        events.add(adaptValueObject(entry));
                    }
                }
            }
            return events;
        }

        public int getEntryCount() {
            synchronized (tableModel) {
                return tableModel.getRowCount();
            }
        }

        /**
         * The bounds check and the read happen under one lock, so the count cannot change between
         * them; getEntryCount re-enters the same monitor.
         */
        public Object getEntryAt(int index) {
            synchronized (tableModel) {
                int count = getEntryCount();
                if (index < 0 || index >= count) return null;
                return adaptValueObjectAt(index);
            }
        }

        /**
         * The view is contextual exactly when longID is set; longID is held on the factory, and
         * setFullView clears it.
         */
        public boolean isContextual() {
            return longID != null;
        }

        public void setFullView() {
            compact = false;
            longID = null;
        }

        public boolean isGsmConnected() {
            return gsm != null;
        }

        public boolean isCompact() {
            return compact;
        }

        /**
         * Compact mode hides the toolbar and search bar; invalidate makes the main panel lay out
         * again. mainPanel must already exist.
         */
        public void setCompact(boolean compact) {
            this.compact = compact;
            if (toolbar != null) {
                toolbar.setVisible(!compact);
            }
            if (searchBar != null) {
                searchBar.setVisible(!compact);
            }
            mainPanel.invalidate();
        }

        /**
         * Full view means neither compact nor contextual.
         */
        public boolean isFullView() {
            return !isCompact() && !isContextual();
        }

        public boolean isSubAlarmContextual() {
            return subAlarmMode && isContextual();
        }

        public boolean isDataOperationsHidden() {
            return dataOperationsHidden;
        }

        public void setDataOperationsHidden(boolean enabled) {
            dataOperationsHidden = enabled;
        }

        public Object getValue(Object key) {
            if (log.isDebugEnabled()) log.debug("getValue - " + key);
            if ("query".equals(key)) {
                Object value = null;
                try {
                    // Returns a copy of the current query; if cloning fails, null is returned
                    // after logging.
                    value = queryAction.getQueryClone();
                }
                catch (CloneNotSupportedException x) {
                    log.error("getValue - failed for " + key, x);
                }
                return value;
            }
            else
            if ("compactMode".equals(key)) {
                return new Boolean(isCompact());
            }
            else
            if ("selectedEntry".equals(key)) {
                Map map;
                synchronized (tableModel) {
                    map = adaptValueObjectAt( table.getSelectedRow());
                }
                return map;
            }
            return null;
        }

        public Object setValue(final Object key, final Object value) {
            if (log.isDebugEnabled()) log.debug("setValue - " + key + " = " + value);

            // A Scriptable value under "executeQuery" is applied as a search on the event thread.
            // TRUE is returned right away, so off that thread the search has not run yet when this
            // returns.
            if ("executeQuery".equals(key) && value instanceof Scriptable) {
                if (EventQueue.isDispatchThread()) {
                    applySearchValue(value);
                }
                else {
                    SwingUtilities.invokeLater(new Runnable() {

						public void run() {
                            applySearchValue(value);
                        }
                    });
                }
                return Boolean.TRUE;
            }

            // Any other key with a non-null value is applied as a setting on the event thread, and
            // the value is returned. A null value only logs a warning and returns null.
            if (value != null) {
                if (EventQueue.isDispatchThread()) {
                    applySettingsValue(key, value);
                }
                else {
                    SwingUtilities.invokeLater(new Runnable() {

						public void run() {
                            applySettingsValue(key, value);
                        }
                    });
                }
                return value;
            }

            log.warn("setValue - unknown key/value: " + key + "/" + value);
            return null;
        }

    }

}
