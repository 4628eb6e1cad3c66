package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.scripting.js.JSUtils;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory
{
    /**
     * Incident viewer panel with a search form, a sortable incident table and a detail view. It
     * reacts to GSM server connects and disconnects, and exposes its rows to script and bridge
     * callers as maps holding only "id" and "uri".
     */
    private static class GeneralView extends JPanel implements LogViewerComponentBridge,
        LogViewerUtil.LogConnectionHandler
    {
        private static final Logger log;
        private GSMServer gsm;
        private boolean shouldStop;
        private TemplateManager templateMgr;
        private LogViewerUtil.LogListener eventConsumer;
        private SearchAction searchAction = new SearchAction();
        private QueryAction queryAction = new QueryAction();
        private UpdateIncidentAction ackAction = new UpdateIncidentAction(10, "Acknowledge...", "Acknowledge");
        private UpdateIncidentAction unackAction = new UpdateIncidentAction(11, "Unacknowledge...", "Unacknowledge");
        private UpdateIncidentAction clearAction = new UpdateIncidentAction(20, "Clear...", "Clear");
        private UpdateIncidentAction reopenAction = new UpdateIncidentAction(21, "Reopen...", "Reopen");
        private IncidentAlarmAction snoozeAction = new IncidentAlarmAction(23, "Snooze...", "Snooze");
        private IncidentAlarmAction deSnoozeAction = new IncidentAlarmAction(24, "Desnooze", "Desnooze");
        private IncidentAlarmAction scheduleAction = new IncidentAlarmAction(25, "Create schedule...",
            "Create schedule...");
        private UpdateIncidentAction escalateAction = new UpdateIncidentAction(30, "Escalate...", "Escalate");
        private UpdateIncidentAction commentAction = new UpdateIncidentAction(40, "Add comment...", "Add Comment");
        private EditResolutionAction resolutionAction = new EditResolutionAction();
        private DetailAction detailAction = new DetailAction();
        private MainTable table;
        private MainTableModel tableModel;
        private RowPopupHandler rowPopupHandler;
        private LogViewerUtil.ContentChangeSupport tableChangeSupport;
        private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;
        private final JComponent fieldPanel;
        private DetailView detailView;
        private JSplitPane splitArea;
        private ArrayList detailWindows;
        private JButton searchGoButton = new JButton(searchAction);
        private final JButton searchStopButton = new JButton(new StopAction());
        private final JButton refreshButton = new JButton(refreshAction);
        private final JButton deleteButton;
        private JTextField idField = new JTextField(7);
        private JComboBox summaryField = LogViewerUtil.createComboField();
        private JComboBox triggerField = LogViewerUtil.createComboField();
        private NumericField escField = new NumericField(2);
        private JCheckBox subCheck = new JCheckBox("Include sub-incidents in the search");
        private JComboBox startMinField = LogViewerUtil.createComboField();
        private JComboBox startMaxField = LogViewerUtil.createComboField();
        private JComboBox ackCombo = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
        private JComboBox ackMinField = LogViewerUtil.createComboField();
        private JComboBox ackMaxField = LogViewerUtil.createComboField();
        private JComboBox clearCombo = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
        private JComboBox clearMinField = LogViewerUtil.createComboField();
        private JComboBox clearMaxField = LogViewerUtil.createComboField();
        private JComboBox resolvedTimeCombo = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
        private JComboBox resolvedTimeMinField = LogViewerUtil.createComboField();
        private JComboBox resolvedTimeMaxField = LogViewerUtil.createComboField();
        private NumericField durationField = new NumericField(3);
        private JComboBox timeUnitCombo = new JComboBox<>(TimeUnit.ALL_UNITS);
        private JTextField idFieldExcl = new JTextField(7);
        private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();
        private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();
        private NumericField escFieldExcl = new NumericField(2);
        private JCheckBox subCheckExcl = new JCheckBox("Include sub-incidents in the search");
        private JComboBox startMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox startMaxFieldExcl = LogViewerUtil.createComboField();
        private JComboBox ackComboExcl = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
        private JComboBox ackMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox ackMaxFieldExcl = LogViewerUtil.createComboField();
        private JComboBox clearComboExcl = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
        private JComboBox clearMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox clearMaxFieldExcl = LogViewerUtil.createComboField();
        private JComboBox resolvedTimeComboExcl = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
        private NumericField durationFieldExcl = new NumericField(3);
        private JComboBox timeUnitComboExcl = new JComboBox<>(TimeUnit.ALL_UNITS);

        /**
         * Handles three cases. An "executeQuery" key with a Scriptable value runs a search and
         * returns its success as a Boolean. Any other non-null value is returned unchanged,
         * whether or not the key is known. A null value is only logged, and null is returned.
         */
        public Object setValue(Object key, Object value)
        {
            if (log.isDebugEnabled())
            {
                log.debug(new StringBuffer().append("setValue - ").append(key).append(" = ").append(value).toString());
            }

            // scripted query: the value holds the query fields by name
            if ("executeQuery".equals(key) && value instanceof Scriptable)
            {
                Scriptable data = (Scriptable)value;
                IncidentQuery q = new IncidentQuery();
                // Absent script properties are left to the JSUtils getters; only subsIncluded is
                // read as a primitive boolean, the others as objects.
                q.id = JSUtils.getInteger(data, "id");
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
                q.escalations = JSUtils.getInteger(data, "escalations");
                q.subsIncluded = JSUtils.getBooleanValue(data, "subsIncluded");
                boolean success = searchAction.executeQuery(q);
                return new Boolean(success);
            }

            if (value != null)
            {
                // Commons-lang parses "true", "yes" and "on" (any case) as TRUE. Any other text
                // gives null or FALSE, and isTrue then yields false, so an unparsable value turns
                // the mode off.
                Boolean bool = BooleanUtils.toBooleanObject(ObjectUtils.toString(value));
                boolean isTrue = BooleanUtils.isTrue(bool);
                if ("compactMode".equals(key))
                {
                    setCompact(isTrue);
                }
                else if ("dynamicUpdateEnabled".equals(key))
                {
                    setDynamicUpdateEnabled(isTrue);
                }
                return value;
            }

            log.warn(new StringBuffer().append("setValue - unknown key/value: ").append(key).append("/").append(value)
                .toString());
            return null;
        }

        /**
         * Expects the old value at index 0 and the new value at index 1.
         */
        private void notifyContentListeners(Incident[] change)
        {
            if (change != null && change.length >= 2)
            {
                Incident oldValue = change[0];
                Incident newValue = change[1];
                notifyContentListeners(oldValue, newValue);
                return;
            }

            log.error(new StringBuffer().append("notifyContentListeners - illegal change: ").append(change).toString());
        }

        private void notifyContentListeners(Incident oldValue, Incident newValue)
        {
            // At least one side must be present. A one-sided change is still fired as "update",
            // with null for the missing side.
            if (oldValue == null && newValue == null)
            {
                log.warn("notifyContentListeners - invalid notification ignored");
            }
            else
            {
                if (log.isDebugEnabled())
                {
                    log.debug("notifyContentListeners - firing update");
                }
                Object oldEntry = adaptValueObject(oldValue);
                Object newEntry = adaptValueObject(newValue);
                tableChangeSupport.fireContentChange("update", oldEntry, newEntry);
            }
        }

        /**
         * Listeners see only the id and source URI, not the Incident itself. A null incident maps
         * to null.
         */
        private Map adaptValueObject(Incident entry)
        {
            if (entry == null)
            {
                return null;
            }

            Map map = new HashMap<>();
            map.put("id", entry.getId());
            map.put("uri", entry.getSource());
            return map;
        }

        private Map adaptValueObjectAt(int row)
        {
            // A negative row, such as the -1 JTable reports for "no selection", gives null rather
            // than an exception.
            if (row < 0)
            {
                return null;
            }

            Map newValue = null;
            // The sorted lookup is made under the model lock so rows cannot shift between the
            // index and the read.
            synchronized (tableModel)
            {
                IncidentUI entry = table.getSortedEntryAt(row);
                if (entry != null)
                {
                    newValue = adaptValueObject(entry.getPeer());
                }
            }
            return newValue;
        }

        public void cleanup()
        {
            // The event consumer is deregistered before the table is cleaned up, so updates stop
            // before the table is torn down.
            deregisterEventConsumer();
            table.cleanup();
            setVisible(false);
            setGsmMonitor(null);
            if (detailView != null)
            {
                detailView.cleanup();
            }
        }

        public synchronized void addListenerToComponent(PropertyChangeListener lis, Object param)
        {
            // tableChangeSupport exists only after setupTable. Listeners offered earlier are
            // dropped with a warning, not queued.
            if (tableChangeSupport != null)
            {
                tableChangeSupport.addListener(lis, param);
            }
            else
            {
                log.warn("addListenerToComponent - table not initialized");
            }
        }

        public synchronized void removeListenerFromComponent(PropertyChangeListener lis, Object param)
        {
            if (tableChangeSupport != null)
            {
                tableChangeSupport.removeListener(lis, param);
            }
            else
            {
                log.warn("removeListenerFromComponent - table not initialized");
            }
        }

        public void clearAllComponents()
        {
            summaryField.setSelectedItem("");
            startMinField.setSelectedItem("");
            startMaxField.setSelectedItem("");
            ackCombo.setSelectedItem("");
            ackMinField.setSelectedItem("");
            ackMaxField.setSelectedItem("");
            // Clear and Resolved reset to "No" while Ack resets to blank, matching the defaults
            // set in getTimePanel.
            clearCombo.setSelectedItem("No");
            clearMinField.setSelectedItem("");
            clearMaxField.setSelectedItem("");
            resolvedTimeCombo.setSelectedItem("No");
            resolvedTimeMinField.setSelectedItem("");
            resolvedTimeMaxField.setSelectedItem("");
            timeUnitCombo.setSelectedItem(TimeUnit.SECONDS);
            durationField.setText("");
            escField.setText("");
            triggerField.setSelectedItem("");
            idField.setText("");
            summaryFieldExcl.setSelectedItem("");
            startMinFieldExcl.setSelectedItem("");
            startMaxFieldExcl.setSelectedItem("");
            ackComboExcl.setSelectedItem("");
            ackMinFieldExcl.setSelectedItem("");
            ackMaxFieldExcl.setSelectedItem("");
            // The exclusion Clear combo resets to blank, matching setupFieldPanelExcl, not to
            // "No".
            clearComboExcl.setSelectedItem("");
            clearMinFieldExcl.setSelectedItem("");
            clearMaxFieldExcl.setSelectedItem("");
            timeUnitComboExcl.setSelectedItem(TimeUnit.SECONDS);
            durationFieldExcl.setText("");
            escFieldExcl.setText("");
            triggerFieldExcl.setSelectedItem("");
            idFieldExcl.setText("");
        }

        public Collection getEntries()
        {
            // Entries come from the model's own collection, while getEntryAt indexes the sorted
            // view. Null entries are skipped, so the result can hold fewer than incList.size()
            // items.
            Collection incList = tableModel.getAllEntries();
            Collection entries = new ArrayList<>(incList.size());
            Iterator iter = incList.iterator();
            while (iter.hasNext())
            {
                Incident inc = (Incident)iter.next();
                if (inc != null)
                {
                    entries.add(adaptValueObject(inc));
                }
            }
            return entries;
        }

        public int getEntryCount()
        {
            return tableModel.getRowCount();
        }

        public Object getEntryAt(int index)
        {
            // The count check and the sorted lookup share one lock, so an index that passes the
            // bounds test cannot go stale before it is read.
            synchronized (tableModel)
            {
                int count = getEntryCount();
                if (index < 0 || index >= count)
                {
                    return null;
                }
                IncidentUI entry = table.getSortedEntryAt(index);
                return entry == null ? null : adaptValueObject(entry.getPeer());
            }
        }

        public void searchSpecific(int id)
        {
            idField.setText(String.valueOf(id));
            doClickSearch();
        }

        public void stopLoading()
        {
            // Only raises the flag that isStopForced reports; the loading code polls it.
            shouldStop = true;
        }

        private boolean isStopForced()
        {
            return shouldStop;
        }

        private void setStopEnabled(boolean enabled)
        {
            searchStopButton.setEnabled(enabled);
        }

        public boolean isViewerActive()
        {
            return isVisible();
        }

        public synchronized void handleConnection(GSMServer newGsm)
        {
            boolean connected = newGsm != null;
            // ObjectUtils.equals treats two nulls as equal, so a repeated disconnect, or a
            // reconnect to an equal server, returns at once.
            boolean changed = !ObjectUtils.equals(gsm, newGsm);
            if (log.isInfoEnabled())
            {
                log.info(new StringBuffer().append("handleConnection - ").append(changed).append(": ").append(newGsm)
                    .toString());
            }
            if (!changed)
            {
                return;
            }

            gsm = newGsm;
            if (detailView != null)
            {
                detailView.setGsm(gsm);
            }
            if (deleteButton != null)
            {
                // The delete action is rebuilt so that it acts on the new server.
                deleteButton.setAction(getDeleteAction());
            }
            Container top = getTopLevelAncestor();
            if (top instanceof ViewerFrame)
            {
                ((ViewerFrame)top).handleGSMPresence(connected);
            }

            // Refresh and delete need both a connection and a finished query. Connecting alone
            // enables only the search button.
            boolean resultConnected = connected && queryAction.isCompleted();
            searchGoButton.setEnabled(connected);
            refreshButton.setEnabled(resultConnected);
            deleteButton.setEnabled(resultConnected);
            // In compact mode the field panel is not touched here.
            if (!isCompact())
            {
                LogViewerUtil.enableSubComponents(fieldPanel, connected);
            }
            rowPopupHandler.setGSMLost(!connected);
            if (connected)
            {
                if (isSplitViewMode())
                {
                    // With a weight of 0.6, the table gets 60% of any extra space and the detail
                    // pane 40%. This restores the layout collapsed on disconnect.
                    splitArea.setResizeWeight(0.6);
                }
                table.registerGsm(gsm);
                // Re-runs the last query only when it had finished, so a query still in progress
                // is not started again.
                if (queryAction.isCompleted())
                {
                    queryAction.execute();
                }
                registerEventConsumer();
            }
            else
            {
                if (eventConsumer != null)
                {
                    // The event consumer's lease is stopped on disconnect.
                    LogViewerUtil.leaseManager.stopLease(eventConsumer);
                }
                if (isSplitViewMode())
                {
                    detailView.setIncident(null);
                    // push the divider to the far end to hide the detail pane
                    splitArea.setResizeWeight(1.0);
                    // A resize weight of 1.0 gives all extra space to the table. A divider
                    // location beyond the pane's size is clamped to the end, which hides the
                    // detail pane.
                    splitArea.setDividerLocation(999999);
                }
                else if (detailWindows != null)
                {
                    // Detail windows are disposed and the list cleared under its own lock, so
                    // windows registered concurrently are not missed.
                    synchronized (detailWindows)
                    {
                        Iterator iter = detailWindows.iterator();
                        while (iter.hasNext())
                        {
                            Window win = (Window)iter.next();
                            win.dispose();
                        }
                        detailWindows.clear();
                    }
                }

                // The field is cleared before termination starts, so nothing else picks up a
                // manager that is shutting down. Termination runs on a pool thread, so the caller,
                // which holds this object's monitor, does not wait on it.
                TemplateManager tm = templateMgr;
                templateMgr = null;
                if (tm != null)
                {
                    ThreadPool.start(new Runnable()
                    {
                        public void run()
                        {
                            GeneralView.log.info("handleGSMChange.run - dispose template manager");
                            tm.terminate();
                        }
                    }, "Dispose incident template manager");
                }
                // Runs only on disconnect, to refresh the row-count status.
                updateRowsFoundStatus();
            }
        }

        private synchronized void setupTable()
        {
            tableModel = new MainTableModel();
            table = MainTable.create(tableModel, gsm);
            tableChangeSupport = new LogViewerUtil.ContentChangeSupport(table);
            table.addMouseListener(new TableMouseHandler());
            // Array order is the popup menu order, with separators grouping ack, clear,
            // snooze/schedule, and escalate/resolution/comment items ahead of details.
            Object[] popupItems = {
                ackAction, unackAction, new JPopupMenu.Separator(), clearAction, reopenAction,
                new JPopupMenu.Separator(), snoozeAction, deSnoozeAction, scheduleAction,
                new JPopupMenu.Separator(), escalateAction, resolutionAction, commentAction,
                new JPopupMenu.Separator(), detailAction
            };
            rowPopupHandler = new RowPopupHandler(table, detailAction, popupItems);
            table.addMouseListener(rowPopupHandler);
            table.getTableHeader().addMouseListener(new ColumnPopupHandler());
            table.setTransferHandler(new CollectionTransferHandler(new IncidentDragHandler(), null));
            // With auto-resize off, columns keep their own widths and the table scrolls
            // horizontally instead of squeezing them.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // Turning off column auto-creation keeps the saved column setup when the model fires a
            // structure change; otherwise Swing would rebuild the columns from the model.
            table.setAutoCreateColumnsFromModel(false);
            TableColumnModel colModel = table.getColumnModel();
            int n = colModel.getColumnCount();
            for (int i = 0; i < n; i++)
            {
                TableColumn column = colModel.getColumn(i);
                // A minimum width of 5 lets the user shrink columns almost to nothing without them
                // vanishing.
                column.setMinWidth(5);
            }
            LogViewerUtil.ColumnPropertiesHandler columnProperties = new ColumnProperties(colModel, 11, tableModel);
            // Column settings are stored under this preference path. The handler listens to the
            // column model, the table and the header, so moves, resizes and header clicks are all
            // saved.
            colSettingsHandler = new LogViewerUtil.ColumnSettingsHandler(columnProperties,
                "miranda/icontrol/incidentviewer/column", false);
            colModel.addColumnModelListener(colSettingsHandler);
            table.addComponentListener(colSettingsHandler);
            table.getTableHeader().addMouseListener(colSettingsHandler);
        }

        private JComponent setupFieldPanel()
        {
            JPanel genPanel = getGenPanel(summaryField, triggerField, subCheck, idField);
            JPanel timePanel = getTimePanel(startMinField, startMaxField, ackCombo, ackMinField, ackMaxField,
                clearCombo, clearMinField, clearMaxField, resolvedTimeCombo, resolvedTimeMinField,
                resolvedTimeMaxField);
            JPanel durPanel = getDurPanel(durationField, timeUnitCombo, escField);
            GridBagConstraints c = new GridBagConstraints();
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridx = 0;
            c.gridy = GridBagConstraints.RELATIVE;
            // REMAINDER with a RELATIVE row puts the duration panel on its own full-width row
            // below the state rows.
            timePanel.add(durPanel, c);
            JPanel fieldPanel = getFieldPanel(genPanel, timePanel);
            return fieldPanel;
        }

        private JComponent setupFieldPanelExcl()
        {
            JPanel genPanelExcl = getGenPanel(summaryFieldExcl, triggerFieldExcl, subCheckExcl, idFieldExcl);
            JPanel timePanelExcl = getTimePanel(startMinFieldExcl, startMaxFieldExcl, ackComboExcl, ackMinFieldExcl,
                ackMaxFieldExcl, clearComboExcl, clearMinFieldExcl, clearMaxFieldExcl, resolvedTimeComboExcl,
                resolvedTimeMinFieldExcl, resolvedTimeMaxFieldExcl);
            JPanel durPanelExcl = getDurPanel(durationFieldExcl, timeUnitComboExcl, escFieldExcl);
            // This runs after getTimePanel, replacing the "No" default it sets on the Clear combo,
            // so the exclusion form starts with Clear left blank.
            clearComboExcl.setSelectedItem("");
            GridBagConstraints c1 = new GridBagConstraints();
            c1.gridwidth = GridBagConstraints.REMAINDER;
            c1.gridx = 0;
            c1.gridy = GridBagConstraints.RELATIVE;
            timePanelExcl.add(durPanelExcl, c1);
            JPanel fieldPanel = getFieldPanel(genPanelExcl, timePanelExcl);
            return fieldPanel;
        }

        private JPanel getGenPanel(JComboBox aSummaryField, JComboBox aTriggerField, JCheckBox aSubCheck,
            JTextField aidField)
        {
            Insets SMALL_INSETS = new Insets(0, 2, 0, 2);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = GridBagConstraints.RELATIVE;
            // Labels use genC, a single column. Fields use genCx, which spans the rest of the row
            // and takes all horizontal slack.
            GridBagConstraints genC = (GridBagConstraints)constraints.clone();
            GridBagConstraints genCx = (GridBagConstraints)constraints.clone();
            genCx.weightx = 1.0;
            genCx.gridwidth = GridBagConstraints.REMAINDER;
            genCx.fill = GridBagConstraints.HORIZONTAL;
            JPanel genPanel = new JPanel(new GridBagLayout());
            int y = 0;
            // the ID field is only shown when enabled by system property
            if (Boolean.getBoolean("icontrol.gsm.incidentlog.showIDField"))
            {
                genC.gridy = y++;
                genPanel.add(new JLabel("ID:"), genC);
                genPanel.add(aidField, genCx);
            }
            genC.gridy = y++;
            genPanel.add(new JLabel("Name:"), genC);
            genPanel.add(aSummaryField, genCx);
            genC.gridy = y++;
            genPanel.add(new JLabel("URI:"), genC);
            genPanel.add(aTriggerField, genCx);
            // The checkbox spans the whole row under the label and field columns.
            genC.gridwidth = GridBagConstraints.REMAINDER;
            genC.gridy = y++;
            genPanel.add(aSubCheck, genC);
            return genPanel;
        }

        private JPanel getTimePanel(JComboBox aStartMinField, JComboBox aStartMaxField, JComboBox aAckCombo,
            JComboBox aAckMinField, JComboBox aAckMaxField, JComboBox aClearCombo, JComboBox aClearMinField,
            JComboBox aClearMaxField, JComboBox aResoltTimeCombo, JComboBox aResoltTimeMinField,
            JComboBox aResoltTimeMaxField)
        {
            Insets SMALL_INSETS = new Insets(0, 2, 0, 2);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = GridBagConstraints.RELATIVE;
            JPanel timePanel = new JPanel(new GridBagLayout());
            JComboBox[] fields = {
                aStartMinField, aStartMaxField, aAckMinField, aAckMaxField, aClearMinField, aClearMaxField
            };
            for (int i = 0; i < fields.length; i++)
            {
                String text = i % 2 == 0 ? "" : "";
                fields[i].setSelectedItem(text);
            }
            int y = 0;
            constraints.gridy = y++;
            // The Start label spans two columns, which lines up the "between" row with the state
            // rows added by setupStateFields.
            constraints.gridwidth = 2;
            timePanel.add(new JLabel("Start:"), constraints);
            constraints.gridwidth = 1;
            timePanel.add(new JLabel("between"), constraints);
            timePanel.add(aStartMinField, constraints);
            timePanel.add(new JLabel("and"), constraints);
            timePanel.add(aStartMaxField, constraints);
            setupStateFields(timePanel, constraints, "Ack:", aAckCombo, aAckMinField, aAckMaxField);
            setupStateFields(timePanel, constraints, "Clear:", aClearCombo, aClearMinField, aClearMaxField);
            // The Clear and Resolved defaults are set after their rows are built.
            // clearAllComponents restores the same defaults.
            aClearCombo.setSelectedItem("No");
            setupStateFields(timePanel, constraints, "Resolved:", aResoltTimeCombo, aResoltTimeMinField,
                aResoltTimeMaxField);
            aResoltTimeCombo.setSelectedItem("No");
            return timePanel;
        }
    }
}
