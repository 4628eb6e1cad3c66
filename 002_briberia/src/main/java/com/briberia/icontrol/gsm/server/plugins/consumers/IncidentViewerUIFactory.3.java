package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.browser.MTImageJScrollPane;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.scripting.js.JSUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

    private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

    // -Dicontrol.gsm.incidentviewer.showDeleteButton=true
    private static final boolean SHOW_DELETE = Boolean.getBoolean("icontrol.gsm.incidentviewer.showDeleteButton");

    private PluginHandle pluginHandle;

    /** contextual view with double click */
    private String longID;

    /**
     * These sets are shared by every viewer instance, so a value seen in one viewer is offered in
     * the combos of all viewers. Each index matches the same index in editableCombos.
     */
    private static Set<String>[] presetValueSets;

    /**
     * General JComponent, NOT a GUI-Factory.
     */
    private static class GeneralView extends JPanel implements
        LogViewerComponentBridge,
        LogViewerUtil.LogConnectionHandler,
        LogViewerUtil.GSMInfo {

        private static final Logger log = Logger.getLogger(GeneralView.class);

        private GSMServer gsm;

        private PluginHandle pluginHandle;

        private String longID;

        private boolean compact;

        /** Flag for stopping the execution of the search query. */
        private boolean shouldStop;

        /**
         * Monitor for receiving GSM status updates (connect, disconnect).
         */
        private LogViewerUtil.GSMLifeMonitor gsmMonitor;

        // ========================= search/query fields/info =========================== //

        private QueriesModel queryModel;
        private String defaultQuery;
        private StoredQueryHelper queryHelper = new StoredQueryHelper();

        private final DetailController detailController = new DetailController();

        private final IncidentUpdateListener dynamicUpdateListener;

        private boolean dynamicUpdateEnabled;


        // ========================= swing components/actions =========================== //

        private SearchAction searchAction = new SearchAction();
        private QueryAction queryAction = new QueryAction();

        private MainTable table;

        private MainTableModel tableModel;

        private LogViewerUtil.ContentChangeSupport tableChangeSupport;

        private final JComponent mainPanel;
        private final JComponent toolbar;

        private final JComponent fieldPanel;
        private final JComponent fieldPanelExcl;
        private DetailView detailView;
        private JSplitPane splitArea;
        private List<Window> detailWindows;

        /**
         * Split view is on unless the property disables it. Without split view, every showDetails
         * call opens a separate window.
         */
        private boolean splitViewMode = !Boolean.getBoolean("icontrol.gsm.incidentviewer.splitViewDisabled");


        private final JLabel statusLabel = new JLabel("Ready");

        private JButton searchGoButton = new JButton(searchAction);
        private final JButton searchStopButton = new JButton(new StopAction());
        private final JButton refreshButton = new JButton(refreshAction);
        private final JButton deleteButton;
        private final JButton exportButton = new JButton(fileSaveAsAction);
        private final JButton resetAllButton = new JButton(resetAllAction);

        private JTabbedPane tabbedInclusionExclusionCriteriaPane;

        // =============================== inclusion search fields ===============================

        private JTextField idField = new JTextField(7);
        private JComboBox summaryField = LogViewerUtil.createComboField();
        private JComboBox triggerField = LogViewerUtil.createComboField();
        private NumericField escField = new NumericField(2);
        private NumericField occurencesField = new NumericField(2);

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

        // =============================== exclusion search fields ===============================


        private JTextField idFieldExcl = new JTextField(7);
        private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();
        private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();
        private NumericField escFieldExcl = new NumericField(2);
        private NumericField occurencesFieldExcl = new NumericField(2);

        private JComboBox startMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox startMaxFieldExcl = LogViewerUtil.createComboField();

        private JComboBox ackComboExcl = new JComboBox(STATE_LABELS);
        private JComboBox ackMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox ackMaxFieldExcl = LogViewerUtil.createComboField();

        private JComboBox clearComboExcl = new JComboBox(STATE_LABELS);
        private JComboBox clearMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox clearMaxFieldExcl = LogViewerUtil.createComboField();

        private NumericField durationFieldExcl = new NumericField(3);
        private JComboBox timeUnitComboExcl = new JComboBox(TimeUnit.ALL_UNITS);

        // ========================================================================================

        private final JComboBox[] editableCombos;
        private final int[] editableComboColumns;

        private AlarmStatusGetter statusGetter;

        public GeneralView(GSMServer gsm, PluginHandle plugin, String longID, boolean compact) {
            if (log.isInfoEnabled())
                log.info("<init> - " + plugin + " - " + longID);

            this.gsm = gsm;
            this.pluginHandle = plugin;
            this.longID = longID; // null -> not contextual
            this.deleteButton = new JButton(getDeleteAction());

            boolean disabled = Boolean.getBoolean("icontrol.gsm.incidentviewer.dynamicUpdateDisabled");
            setDynamicUpdateEnabled(!disabled);
            this.dynamicUpdateListener = new IncidentUpdateListener(this);
            setupTable();
            statusGetter = new TableAlarmStatusCache(this);

            Component statusbar = setupStatusBar();
            MTImageJScrollPane resultPane = new MTImageJScrollPane(table);
            resultPane.setBackgroundImage();
            fieldPanel = setupFieldPanel();
            fieldPanelExcl = setupFieldPanelExcl();
            // The same property is read again below. The tabbed pane exists only when the property
            // was true here.
            if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")) {
                tabbedInclusionExclusionCriteriaPane = new JTabbedPane();
                tabbedInclusionExclusionCriteriaPane.add("Inclusion criteria", fieldPanel);
                tabbedInclusionExclusionCriteriaPane.add("Exclusion criteria", fieldPanelExcl);
            }
            JPanel searchPanel = new JPanel(new BorderLayout());
            if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed"))
                searchPanel.add(tabbedInclusionExclusionCriteriaPane , BorderLayout.NORTH);
            else
                searchPanel.add(fieldPanel, BorderLayout.NORTH);
            searchPanel.add(resultPane, BorderLayout.CENTER);
            searchPanel.add(statusbar, BorderLayout.SOUTH);

            if (isSplitViewMode()) {
                // The detail view keeps its own monitor reference, and setGsmMonitor updates it
                // together with this view's reference.
                detailView = new DetailView(this, pluginHandle, gsmMonitor, detailController);
                detailView.loadIncident(null);
                detailView.setMinimumSize(DetailView.MIN_SIZE);
                // A small minimum size lets the divider move far enough to give the detail view
                // most of the height.
                searchPanel.setMinimumSize(new Dimension(400, 10));

                splitArea = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                splitArea.setOneTouchExpandable(true);
                // The top panel gets 60% of any extra space when the split pane resizes.
                splitArea.setResizeWeight(0.6D);
                splitArea.setTopComponent(searchPanel);
                splitArea.setBottomComponent(detailView);
                // The oversized pixel value pushes the divider to the bottom edge, so the detail
                // view starts collapsed. showDetails relies on this: it restores preferred sizes
                // only while the detail view is no larger than its minimum size.
                splitArea.setDividerLocation(999999); // bottom, initial
                mainPanel = splitArea;
            }
            else
                mainPanel = searchPanel;

            // A null slot leaves that button out. A contextual view has no search or reset button,
            // and the delete button appears only when the system property enables it.
            toolbar = LogViewerUtil.createToolBar(
                isContextual() ? null : searchGoButton,
                refreshButton,
                searchStopButton,
                SHOW_DELETE ? deleteButton : null,
                exportButton,
                isContextual() ? null : resetAllButton,
                null,
                null);

            // layout toolbar + main panel (searchPanel or splitArea)
            setLayout(new BorderLayout());
            add(toolbar, BorderLayout.NORTH);
            add(mainPanel, BorderLayout.CENTER);

            editableCombos = new JComboBox[] {
                summaryField, triggerField, startMinField, startMaxField,
                ackMinField, ackMaxField, clearMinField, clearMaxField,
                resolvedTimeMinField, resolvedTimeMaxField
            };
            // This array runs parallel to editableCombos: entry i is the table column whose values
            // preset combo i. Both arrays must keep the same length and order, and presetValueSets
            // is sized from editableCombos.
            editableComboColumns = new int[] {
                    0, 9, 1, 1, 2, 2, 4, 4, 3, 3
            };
            // This must run after editableCombos and setupTable, because it locks on tableModel
            // and indexes both arrays.
            loadComboPresets();

            // This needs toolbar, fieldPanel and mainPanel, so it must come after the layout is
            // built.
            setCompact(compact); // start like this

            // The two branches never both run: a full view is never contextual. A full view loads
            // the stored default query, and a contextual view searches at once.
            if (isFullView())
                executeDefaultQuery();

            // contextual view is searched directly
            if (isContextual())
                doClickSearch();
        }

        /**
         * Show search and results as "full" view, including query-store
         * and automatic query execution?
         */
        public boolean isFullView() {
            return !isCompact() && !isContextual();
        }

        public GSMServer getGsm() {
            return gsm;
        }

        public PluginHandle getPluginHandle() {
            return pluginHandle;
        }

        protected void setGsmMonitor(LogViewerUtil.GSMLifeMonitor monitor) {
            // The previous monitor is destroyed before it is replaced. Passing null, as cleanup
            // does, destroys the monitor and leaves none.
            if (gsmMonitor != null)
                gsmMonitor.destroy();

            this.gsmMonitor = monitor;
            if (detailView != null)
                detailView.gsmMonitor = monitor;
        }

        private void executeDefaultQuery() {
            defaultQuery = queryHelper.getDefaultQuery();
            // The default query runs only if it is still among the stored queries. It is deferred
            // to the event thread so that it runs after construction has finished.
            boolean exists = defaultQuery != null && queryModel.getIndexOf(defaultQuery) >= 0;
            if (exists) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        queryModel.setSelectedItem(defaultQuery);
                        queryHelper.loadActionListener.execute(defaultQuery);
                    }
                });
            }
        }

        /**
         * Action to delete all found incidents.
         */
        protected LogViewerUtil.DeleteAction getDeleteAction() {
            return new LogViewerUtil.DeleteAction(
                searchAction, queryAction, this, gsmMonitor, this, statusLabel);
        }

        /**
         * Preset the editable combo-boxes from the global static value sets.
         */
        private void loadComboPresets() {
            initializePresetValueSets();
            if (!isCompact() && !isContextual()) {
                synchronized (tableModel) {
                    LogViewerUtil.presetComboValues(editableCombos, editableComboColumns, tableModel, presetValueSets);
                }
            }
        }

        /**
         * Initialize global static sets containing preset combo-box values.
         */
        private void initializePresetValueSets() {
            // The sets are created once, by the first view, and sized from its combo count (10).
            // Later views reuse them. Each TreeSet keeps its values sorted and drops duplicates.
            if (presetValueSets == null) {
                presetValueSets = new Set[ editableCombos.length ];
                for (int i = 0; i < editableCombos.length; i++)
                    presetValueSets[i] = new TreeSet();
            }
        }

        private void showDetails() {
            Integer id = null;

            int[] rows = table.getSelectedModelRows();
            // A detail is shown only when exactly one row is selected. With zero or several
            // selected rows, the id stays null and an empty detail is loaded.
            if (rows.length == 1) {
                IncidentUI entry = table.getIncidentAt(rows[0]);
                if (entry != null)
                    id = entry.getId();
            }

            if (isSplitViewMode()) {
                detailView.loadIncident(id);
                if (!isDetailViewExpanded())
                    splitArea.resetToPreferredSizes();
            }
            else {
                if (detailWindows == null)
                    detailWindows = new ArrayList<Window>();

                // one new window per call
                DetailView newView = new DetailView(this, pluginHandle, gsmMonitor, detailController);
                // Every window is kept in detailWindows, and a new one opens on each call.
                detailWindows.add(newView.showInWindow(null, id));
            }
        }

        private boolean isSplitViewMode() {
            return splitViewMode;
        }

        private boolean isDetailViewExpanded() {
            assert isSplitViewMode();
            boolean result;
            // Only a detail view larger than its minimum size in the split direction counts as
            // expanded. Any other orientation counts as not expanded.
            int mode = splitArea.getOrientation();
            switch(mode) {
                case JSplitPane.VERTICAL_SPLIT:
                    result = detailView.getHeight() > DetailView.MIN_SIZE.getHeight();
                    break;
                case JSplitPane.HORIZONTAL_SPLIT:
                    result = detailView.getWidth() > DetailView.MIN_SIZE.getWidth();
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }

        public boolean isContextual() {
            return longID != null;
        }

        public boolean isGsmConnected() {
            return gsm != null;
        }

        public boolean isCompact() {
            return compact;
        }

        public void setCompact(boolean value) {
            this.compact = value;
            toolbar.setVisible(!isCompact());
            fieldPanel.setVisible(!isCompact());
            mainPanel.invalidate();
        }

        public boolean isDynamicUpdateEnabled() {
            return dynamicUpdateEnabled;
        }

        public synchronized void setDynamicUpdateEnabled(boolean enabled) {
            dynamicUpdateEnabled = enabled;
            if (!enabled)
                log.info("setDynamicUpdateEnabled - updates are DISABLED");
        }

        // --- LogViewerComponentBridge ---

        public Object getValue(Object key) {
            if (log.isDebugEnabled())
                log.debug("getValue - " + key);

            if ("query".equals(key)) {
                Object value = null;
                try {
                    // If cloning fails, the error is logged and null is returned.
                    value = queryAction.getQueryClone();
                } catch (CloneNotSupportedException x) {
                    log.error("getValue - failed for " + key, x);
                }
                return value;
            }
            else if ("dynamicUpdateEnabled".equals(key))
                return new Boolean(isDynamicUpdateEnabled());
            else if ("compactMode".equals(key))
                return new Boolean(isCompact());
            else if ("selectedEntry".equals(key)) {
                Map map;
                synchronized (tableModel) {
                    // The selected row is in view order and is resolved through the sorted
                    // entries. With no selection (-1), the result is null.
                    map = adaptValueObjectAt( table.getSelectedRow() );
                }
                return map;
            }

            return null;
        }

        public Object setValue(final Object key, final Object value) {
            if (log.isDebugEnabled())
                log.debug("setValue - " + key + " = " + value);

            // Only a Scriptable value triggers a search. Off the event thread, the search is
            // queued, and TRUE is returned before it runs.
            if ("executeQuery".equals(key) && value instanceof Scriptable) {
                // run in the dispatch thread
                if (EventQueue.isDispatchThread())
                    applySearchValue(value);
                else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            applySearchValue(value);
                        }
                    });
                }

                return Boolean.TRUE;
            }

            // Any other key with a non-null value is echoed back, even if applySettingsValue
            // ignores it. A null value is only logged.
            if (value != null) {
                // run in the dispatch thread
                if (EventQueue.isDispatchThread())
                    applySettingsValue(key, value);
                else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            applySettingsValue(key, value);
                        }
                    });
                }

                return value;
            }
            else
                log.warn("setValue - unknown key/value: " + key + "/" + value);

            return null;
        }

        /**
         * Depending on given scripting values, execute a search query.
         */
        private void applySearchValue(Object value) {
            if (log.isDebugEnabled())
                log.debug("applySearchValue - " + value);

            Scriptable data = (Scriptable) value;

            IncidentQuery q = new IncidentQuery();
            q.id = JSUtils.getInteger(data, "id");
            // The script keys differ from the query fields: "name" fills summary, and
            // "resolveTimeMin"/"resolveTimeMax" fill the resolved times. Only inclusion criteria
            // can be set from a script.
            q.summary = JSUtils.getString(data, "name");
            q.triggerURI = JSUtils.getString(data, "trigger");

            q.startTimeMin = JSUtils.getElapsedTime(data, "startTimeMin");
            q.startTimeMax = JSUtils.getElapsedTime(data, "startTimeMax");

            q.acked = JSUtils.getBoolean(data, "acknowledged");
            q.ackTimeMin = JSUtils.getElapsedTime(data, "ackTimeMin");
            q.ackTimeMax = JSUtils.getElapsedTime(data, "ackTimeMax");

            q.cleared = JSUtils.getBoolean(data, "cleared");
            q.clearTimeMin = JSUtils.getElapsedTime(data, "clearTimeMin");
            q.clearTimeMax = JSUtils.getElapsedTime(data, "clearTimeMax");

            q.resolved = JSUtils.getBoolean(data, "resolved");
            q.resolvedTimeMin = JSUtils.getElapsedTime(data, "resolveTimeMin");
            q.resolvedTimeMax = JSUtils.getElapsedTime(data, "resolveTimeMax");

            q.duration = JSUtils.getLong(data, "duration");
            q.escalations = JSUtils.getInteger(data, "escalations");

            q.subsIncluded = JSUtils.getBooleanValue(data, "subsIncluded");

            searchAction.executeQuery(q);
        }

        /**
         * Apply specific functional setting values, if relevant.
         * @see #setValue(Object, Object)
         */
        private void applySettingsValue(Object key, Object value) {
            if (log.isDebugEnabled())
                log.debug("applySettingsValue - " + key + " = " + value);

            // The value is read through its string form. "true", "on" and "yes" (case-insensitive)
            // give true, and anything unrecognized gives null, which counts as false.
            Boolean bool = BooleanUtils.toBooleanObject(ObjectUtils.toString(value));
            boolean isTrue = BooleanUtils.isTrue(bool);

            if ("compactMode".equals(key))
                setCompact(isTrue);
            else if ("dynamicUpdateEnabled".equals(key))
                setDynamicUpdateEnabled(isTrue);
        }

        /**
         * Notify listeners on all 'content' changes, e.g. table, create, update, delete.
         * @param change [0]=old, [1]=new Incident values
         */
        private void notifyContentListeners(Incident[] change) {
            // The array must hold the old value at [0] and the new value at [1]. A shorter array
            // or null is logged and dropped.
            if (change == null || change.length < 2) {
                log.error("notifyContentListeners - illegal change: " + change);
                return;
            }

            Incident oldValue = change[0];
            Incident newValue = change[1];

            notifyContentListeners(oldValue, newValue);
        }

        /**
         * Notify listeners on all 'content' changes, e.g. table, create, update, delete.
         * For main listener-interface usage.
         */
        private void notifyContentListeners(Incident oldValue, Incident newValue) {
            // The rows-found status is refreshed even when the notification is then ignored.
            updateRowsFoundStatus();

            // ignore
            if (oldValue == null && newValue == null)
                log.warn("notifyContentListeners - invalid notification ignored");
            else {
                if (log.isDebugEnabled())
                    log.debug("notifyContentListeners - firing update");

                // A null old value marks a creation, and a null new value marks a deletion. All
                // three cases are fired as "update".
                Object oldEntry = adaptValueObject(oldValue);
                Object newEntry = adaptValueObject(newValue);
                tableChangeSupport.fireContentChange("update", oldEntry, newEntry);
            }
        }

        private Map<String, Object> adaptValueObject(Incident entry) {
            if (entry == null)
                return null;

            // Listeners receive only the id and the source, under "uri".
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", entry.getId());
            map.put("uri", entry.getSource());

            return map;
        }

        /**
         * @param row actual row number (with sort and paging)
         * @return value mapping to send
         */
        private Map adaptValueObjectAt(int row) {
            // A negative row, such as -1 for no selection, yields null.
            if (row < 0)
                return null;

            Map newValue = null;
            // The lock is reentrant, so calls from getValue that already hold it do not block
            // here.
            synchronized (tableModel) {
                IncidentUI entry = table.getSortedEntryAt(row);
                if (entry != null)
                    newValue = adaptValueObject(entry.getPeer());
            }
            return newValue;
        }

        // --- whole component interface ---

        /**
         * Disconnects listeners and stops background activities.
         */
        public void cleanup() {
            // The event consumer is deregistered before the table is cleaned up, so incident
            // updates stop before teardown. setGsmMonitor(null) then destroys the monitor.
            deregisterEventConsumer();
            table.cleanup();

            setVisible(false);
            setGsmMonitor(null);

            if (detailView != null)
                detailView.cleanup();
        }

        // --- LogViewerComponentBridge ---

        public synchronized void addListenerToComponent(PropertyChangeListener lis, Object param) {
            // Listeners added before the table change support exists are dropped with only a
            // warning.
            if (tableChangeSupport != null)
                tableChangeSupport.addListener(lis, param);
            else
                log.warn("addListenerToComponent - table not initialized");
        }

        public synchronized void removeListenerFromComponent(PropertyChangeListener lis, Object param) {
            if (tableChangeSupport != null)
                tableChangeSupport.removeListener(lis, param);
            else
                log.warn("removeListenerFromComponent - table not initialized");
        }

        public void clearAllComponents() {
            summaryField.setSelectedItem("");
            startMinField.setSelectedItem("");
            startMaxField.setSelectedItem("");
            ackCombo.setSelectedItem("");
            ackMinField.setSelectedItem("");
            ackMaxField.setSelectedItem("");
            // In the inclusion criteria, cleared and resolved reset to "No", while the other state
            // combos reset to blank. The exclusion clear combo resets to blank.
            clearCombo.setSelectedItem("No");
            clearMinField.setSelectedItem("");
            clearMaxField.setSelectedItem("");
            resolvedTimeCombo.setSelectedItem("No");
            resolvedTimeMinField.setSelectedItem("");
            resolvedTimeMaxField.setSelectedItem("");
            timeUnitCombo.setSelectedItem(TimeUnit.SECONDS);
            durationField.setText("");
            escField.setText("");
            occurencesField.setText("");
            triggerField.setSelectedItem("");
            idField.setText("");
            summaryFieldExcl.setSelectedItem("");
            startMinFieldExcl.setSelectedItem("");
            startMaxFieldExcl.setSelectedItem("");
            ackComboExcl.setSelectedItem("");
            ackMinFieldExcl.setSelectedItem("");
            ackMaxFieldExcl.setSelectedItem("");
            clearComboExcl.setSelectedItem("");
            clearMinFieldExcl.setSelectedItem("");
            clearMaxFieldExcl.setSelectedItem("");
            timeUnitComboExcl.setSelectedItem(TimeUnit.SECONDS);
            durationFieldExcl.setText("");
            escFieldExcl.setText("");
            occurencesFieldExcl.setText("");
            triggerFieldExcl.setSelectedItem("");
            idFieldExcl.setText("");
        }

        // === accessibility access ===

        /**
         * Accessibility access to result entries.
         * @return collection of Map(id/uri)
         * @see #getEntryCount()
         */
        public Collection getEntries() {
            Collection<Incident> incList = tableModel.getAllEntries();
            Collection<Map<String, Object>> entries = new ArrayList<Map<String, Object>>(incList.size());

            for (Incident inc : incList) {
                // Null incidents are skipped, so this collection can be shorter than the table
                // model.
                if (inc == null)
                    continue;

                entries.add(adaptValueObject(inc));
            }

            return entries;
        }

        /**
         * Accessibility access to count of result entries.
         * @return size of entries from getEntries()
         * @see #getEntries()
         */
        public int getEntryCount() {
            return tableModel.getRowCount();
        }

        /**
         * Accessibility access to current list of entries.
         */
        public Object getEntryAt(int index) {
            synchronized (tableModel) {
                // The bounds check and the lookup share one lock, so the count and the entry come
                // from the same table state.
                int count = getEntryCount();
                if (index < 0 || index >= count)
                    return null;

                IncidentUI entry = table.getSortedEntryAt(index);
                return entry == null ? null : adaptValueObject(entry.getPeer());
            }
        }

        // === specific search ===

        /**
         * Set check field to given ID and perform search.
         */
        public void searchSpecific(int id) {
            // Only the ID field is replaced. Any other criteria still filled in also apply to this
            // search.
            idField.setText(String.valueOf(id));
            doClickSearch();
        }

        // === thread stop ===

        /**
         * @see com.briberia.icontrol.gsm.client.LogViewerComponentBridge#stopLoading()
         */
        public void stopLoading() {
            // The flag is only set here. The search loop reads it through isStopForced.
            shouldStop = true;
        }

        /**
         * @see com.briberia.icontrol.gsm.client.LogViewerComponentBridge#isViewerActive()
         */
        public boolean isViewerActive() {
            return isVisible();
        }

        private boolean isStopForced() {
            return shouldStop;
        }

        private void setStopEnabled(boolean enabled) {
            searchStopButton.setEnabled(enabled);
        }

        // === connection checks ===

        /**
         * Extra delegate for simple connection handling.
         */
        public synchronized void handleConnection(GSMServer newGsm) {
            final boolean connected = newGsm != null;
            // ObjectUtils.equals treats two nulls as equal, so repeated disconnects, or reconnects
            // to the same server, do nothing.
            boolean changed = !ObjectUtils.equals(gsm, newGsm);
            if (log.isInfoEnabled())
                log.info("handleConnection - " + changed + ": " + newGsm);

            if (!changed)
                return;

            // The new server is stored at once under the lock. The GUI redraw is queued on the
            // event thread with the connection state captured now.
            gsm = newGsm;

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    redrawGuiForGsmStatus(connected);
                }
            });
        }
    }
}
