package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.EventPK;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatusModel;
import com.briberia.icontrol.scripting.js.JSUtils;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

/**
 * User-interface factory for the GSM log viewer.
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory
{

    /**
     * Sorts result rows, each an Object[], by one element. Rows that are not arrays, rows too
     * short for the index, and null cells all sort before real values when ascending and after
     * them when descending.
     */
    public static class RowComparator implements Comparator
    {
        private int index;
        /**
         * Holds +1 for ascending or -1 for descending, and is used as a multiplier on every
         * result.
         */
        private int ascending;

        public RowComparator(int index, boolean ascending) {
            update(index, ascending);
        }

        /**
         * Returns this so a reused comparator can be updated and passed on in one expression.
         */
        public RowComparator update(int index, boolean ascending) {
            this.index = index;
            this.ascending = ascending ? 1 : -1;
            return this;
        }

        public int compare(Object o1, Object o2) {
            if (!(o1 instanceof Object[])) {
                return -ascending;
            } else if (!(o2 instanceof Object[])) {
                return ascending;
            }
            Object[] object1 = (Object[])o1;
            if (index >= object1.length) {
                return -ascending; // out of range
            }
            // A left value that is null or not Comparable is treated as missing and placed first
            // in ascending order.
            if (object1[index] == null || !(object1[index] instanceof Comparable)) {
                return -ascending;
            }
            Object[] object2 = (Object[])o2;
            if (index >= object2.length) {
                return ascending; // out of range
            }
            if (object2[index] == null) {
                return ascending;
            }
            // For example, ascending on index 2 with cells 5 and 7: 1 * (-1) = -1. Descending, the
            // same pair gives +1.
            return ascending * ((Comparable)object1[index]).compareTo(object2[index]);
        }
    }


    class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo
    {
        private final Logger log = Logger.getLogger(LogViewerComponent.class);

        /** GSM interface */
        private GSMServer gsm;
        /** Panel containing search fields */
        private JPanel searchBar;
        /** Columns model where table column configs and their renderers are stored */
        private TableColumnModel colModel;

        /** Action used for querying events from the server */
        private QueryAction queryAction = new QueryAction();
        /** Action to execute the search */
        private SearchAction searchAction = new SearchAction();

        private JCheckBox checkBoxPrimitiveAlarm;
        private JCheckBox checkBoxLastOccurence;

        /** Auto-update during query */
        private JCheckBox autoUpdateCheck;
        /** Dynamic update when new events are created */
        private JRadioButton dynamicUpdateCheck;
        /** Dynamic update manager object */
        private DynamicUpdateManager dynamicUpdateManager;
        /** Auto-refresh the query results */
        private JRadioButton autoRefreshCheck;
        /** Auto-refresh interval */
        private JSpinner autoRefreshSpinner;
        /** Auto-refresh interval label */
        private JLabel autoRefreshRateLabel;
        /** Auto-refresh manager object */
        private AutoRefreshManager autoRefreshManager;
        /** Is the table filled after the query was executed */
        private boolean isSearchDone;

        /** Table component where results are shown */
        JTable table = new CustomJTable();
        /** Timestamp renderer */
        private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();
        /** Local timezone timestamp renderer */
        private LogViewerUtil.TimestampRenderer timestampRendererTimeZone;
        /** Event-type renderer */
        private final LogViewerUtil.EventTypeTableCellRenderer typeRenderer = new LogViewerUtil.EventTypeTableCellRenderer();
        /** Text renderer for long strings */
        private final LogViewerUtil.TextCellRenderer textRenderer = new LogViewerUtil.TextCellRenderer();
        /** Mode renderer */
        private final LogViewerUtil.ModeTableCellRenderer modeRenderer = new LogViewerUtil.ModeTableCellRenderer();

        /* Search fields */

        /** Earliest event timestamp */
        private JComboBox searchMinTime;
        /** Latest event timestamp */
        private JComboBox searchMaxTime;
        /** Event type field */
        private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);
        /** Device URI text field */
        private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);
        /** Device class field */
        private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
        /** Alarm URI text field */
        private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();
        /** Alarm name text field */
        private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
        /** Group path field */
        private final JComboBox searchPathField = LogViewerUtil.createComboField();
        /** User */
        private final JComboBox searchUserField = LogViewerUtil.createComboField();
        /** Previous alarm status */
        private final JComboBox searchPreviousState = new JComboBox(new MultiAlarmStatusModel());
        /** Next alarm status */
        private final JComboBox searchNextState = new JComboBox(new MultiAlarmStatusModel());
        /** Extra information field */
        private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();

        /** Device metadata: label */
        private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();
        /** Device metadata: short label */
        private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();
        /** Device metadata: source ID */
        private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();
        /** Device metadata: frame */
        private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();
        /** Device metadata: slot */
        private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();
        /** Device metadata: comments */
        private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();

        /** Search button */
        private final JButton searchGoButton = new JButton(searchAction);
        /** Reporting templates selector */
        private JComboBox reportTemplatesComboBox;
        /** Reporting action GO button */
        private JButton reportingGoButton = new JButton(reportingAction);
        /** Refresh button */
        private final JButton refreshButton = new JButton(refreshAction);
        /** Delete button */
        private JButton deleteButton;
        /** Column config manager */
        private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;
        /** Column properties manager */
        private LogViewerUtil.ColumnPropertiesHandler colProperties;
        /** Flag to determine whether the refresh interval is in seconds (true) or minutes (false) */
        private final boolean refreshInSeconds = Boolean.getBoolean("icontrol.logviewer.refreshInSeconds");
        /** Row comparator used for sorting operations */
        private RowComparator rowComparator;
        /** button to execute table query*/
        private JButton goQueryButton;

        /** Set the search values in the search form and execute the query */
        private void applySearchValue(Object value)
        {
            if (log.isDebugEnabled()) {
                log.debug("applySearchValue - " + value);
            }
            // The value must be a Rhino Scriptable, and any other type fails this cast with
            // ClassCastException.
            Scriptable data = (Scriptable)value;
            EventQuery q = new EventQuery();
            q.minTimestamp = JSUtils.getElapsedTime(data, "minTimestamp");
            q.maxTimestamp = JSUtils.getElapsedTime(data, "maxTimestamp");
            // Only the lower bound gets a default when absent. A missing maxTimestamp stays null.
            if (q.minTimestamp == null) {
                q.minTimestamp = new Long(LogViewerUtil.getMinTimeDefault(System.currentTimeMillis()));
                if (log.isInfoEnabled()) {
                    log.info("setValue - using default minimum timestamp: " + DateFormatUtils.format(q.minTimestamp.longValue(), "yyyy-MM-dd HH:mm:ss.SSS"));
                }
            }
            q.alarmURIs = JSUtils.getStrings(data, "alarmURI");
            q.alarmNames = JSUtils.getStrings(data, "alarmName");
            q.deviceURIs = JSUtils.getStrings(data, "deviceURI");
            q.deviceClasses = JSUtils.getStrings(data, "deviceClass");
            q.user = JSUtils.getString(data, "user");
            q.groupPaths = JSUtils.getStrings(data, "path");
            q.texts = JSUtils.getStrings(data, "text");
            q.extraInfo = JSUtils.getString(data, "extraInfo");
            q.type = JSUtils.getInteger(data, "type");
            q.oldStates = JSUtils.getIntegersFromString(data, "oldStates");
            q.newStates = JSUtils.getIntegersFromString(data, "newStates");
            q.oldLatch = JSUtils.getInteger(data, "oldLatch");
            q.newLatch = JSUtils.getInteger(data, "newLatch");
            q.oldAck = JSUtils.getInteger(data, "oldAck");
            q.newAck = JSUtils.getInteger(data, "newAck");
            q.oldMode = JSUtils.getInteger(data, "oldMode");
            q.newMode = JSUtils.getInteger(data, "newMode");
            q.parentAlarm = JSUtils.getString(data, "parentAlarm");

            // use single state filters only when no state lists are defined
            if (q.oldStates == null) {
                q.oldState = JSUtils.getInteger(data, "oldState");
            }
            if (q.newStates == null) {
                q.newState = JSUtils.getInteger(data, "newState");
            }

            if (q.alarmURI != null) {
                Long timestamp = JSUtils.getLong(data, "timestamp");
                if (timestamp != null) {
                    q.id = new EventPK(timestamp.longValue(), q.alarmURI);
                }
            }

            // Metadata filters apply only when "metadata" is itself a script object. Any other
            // value leaves metaDataQuery null.
            Object obj = data.get("metadata", data);
            if (obj instanceof Scriptable) {
                Scriptable meta = (Scriptable)obj;
                MetaDataQuery mq = new MetaDataQuery();
                mq.setLabels(JSUtils.getStrings(meta, "label"));
                mq.setShortLabels(JSUtils.getStrings(meta, "shortLabel"));
                mq.setSources(JSUtils.getStrings(meta, "sourceID"));
                mq.setFrames(JSUtils.getStrings(meta, "frame"));
                mq.setRack(JSUtils.getString(meta, "rack"));
                mq.setSlots(JSUtils.getStrings(meta, "slot"));
                mq.setComments(JSUtils.getStrings(meta, "comments"));
                mq.setCustomInfo(JSUtils.getString(meta, "customInfo"));
                q.metaDataQuery = mq;
            }

            String strMinTime = JSUtils.getString(data, "minTimestamp");
            String strMaxTime = JSUtils.getString(data, "maxTimestamp");
            // set the min time text using the preferred timestamp formatter
            if (StringUtils.trimToNull(strMinTime) == null && q.minTimestamp != null) {
                DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
                strMinTime = formatter.format(new Date(q.minTimestamp.longValue()));
            }

            // The order here must match the fields array in copyQueryToFields position by
            // position. The time fields get the raw strings rather than the parsed timestamps.
            Object[] values = {
                    strMinTime, strMaxTime, q.type,
                    LogViewerUtil.stringArraysToString(q.groupPaths),
                    LogViewerUtil.stringArraysToString(q.alarmURIs), LogViewerUtil.stringArraysToString(q.alarmNames),
                    q.oldState, q.newState,
                    q.oldLatch, q.newLatch, q.oldAck, q.newAck,
                    q.oldMode, q.newMode, LogViewerUtil.stringArraysToString(q.texts), q.user,
                    LogViewerUtil.stringArraysToString(q.deviceURIs), q.deviceClasses
            };

            if (q.metaDataQuery != null) {
                MetaDataQuery mq = q.metaDataQuery;
                Object[] metaValues = {
                        LogViewerUtil.stringArraysToString(mq.getLabels()), LogViewerUtil.stringArraysToString(mq.getShortLabels()), LogViewerUtil.stringArraysToString(mq.getSources()),
                        LogViewerUtil.stringArraysToString(mq.getFrames()), mq.getRack(), LogViewerUtil.stringArraysToString(mq.getSlots()),
                        LogViewerUtil.stringArraysToString(mq.getComments())
                };
                // With metadata appended, the array grows to 25 entries and ends at the comments
                // field.
                values = (Object[])ArrayUtils.addAll(values, metaValues);
            }

            // The form is filled before the query runs, so the fields reflect the query being
            // executed.
            copyQueryToFields(values);
            clearPreviousTimeBoundaries();
            searchAction.executeQuery(q);
        }

        /** Apply a single setting value */
        private void applySettingsValue(Object key, Object value)
        {
            // The value is parsed from its string form. Only values BooleanUtils recognises as
            // true give true; null and anything unrecognised give false.
            Boolean bool = BooleanUtils.toBooleanObject(ObjectUtils.toString(value));
            boolean isTrue = BooleanUtils.isTrue(bool);
            // Only compactMode is handled, and any other key is ignored.
            if ("compactMode".equals(key)) {
                setCompact(isTrue);
            }
        }

        /** Copy query values into query fields */
        private void copyQueryToFields(Object[] values)
        {
            // Each position pairs with the same position in the values array built by
            // applySearchValue. That array has 18 base entries, or 25 when the 7 metadata entries
            // are appended. A null slot drops the value at that position because no form field
            // shows it: latch, ack and mode at positions 8 to 13, and rack at 22. Inserting or
            // removing a field shifts every later value into the wrong combo box.
            JComboBox[] fields = {
                    searchMinTime, searchMaxTime, searchEventType,
                    searchPathField, searchAlarmURIField, searchAlarmNameField,
                    searchPreviousState, searchNextState,
                    null, null, null, null, null, null, // old latch, new latch, old ack, new ack, old mode, new mode
                    searchExtraInfoField, searchUserField, searchDeviceURIField,
                    searchDeviceClassField, searchDeviceLabel, searchDeviceShortLabel,
                    searchDeviceSourceID, searchDeviceFrame, null, searchDeviceSlot,
                    searchDeviceComments};
            // Checked only when assertions are enabled with -ea. Otherwise a longer values array
            // fails with ArrayIndexOutOfBoundsException.
            assert fields.length >= values.length;
            for (int i = 0; i < values.length; i++) {
                JComboBox f = fields[i];
                // Hidden fields are skipped, so values for columns or options not shown in this
                // layout are silently dropped.
                if (f != null && f.isVisible()) {
                    Object newValue = values[i];
                    if (f.isEditable()) {
                        // Editable fields take the text form, so a null value becomes an empty
                        // string and clears the field.
                        f.setSelectedItem(ObjectUtils.toString(newValue));
                    } else {
                        f.setSelectedItem(newValue);
                        // A non-editable combo box ignores items not in its list. If nothing ends
                        // up selected, the first entry is selected.
                        int index = f.getSelectedIndex();
                        if (index < 0) {
                            f.setSelectedIndex(0);
                        }
                    }
                }
            }
        }

        /** Return true if this component is visible */
        public boolean isViewerActive()
        {
            return isVisible();
        }

        /** GSM connection handler */
        public void handleConnection(GSMServer newGsm)
        {
            final boolean connected = newGsm != null;
            // ObjectUtils.equals is null-safe, so repeated disconnects (null to null) and
            // reconnecting the same server are both no-ops.
            final boolean changed = ! ObjectUtils.equals(gsm, newGsm);
            if (log.isInfoEnabled()) {
                log.info("handleConnection - " + changed + ": " + newGsm);
            }
            if (! changed) {
                return;
            }

            // The field is set on the calling thread. All Swing updates are deferred to the
            // event-dispatch thread below.
            gsm = newGsm;
            SwingUtilities.invokeLater(new Runnable() { // run during the next AWT loop
                public void run() {
                    Container top = getTopLevelAncestor();
                    if (top instanceof LogViewerFrame) {
                        ((LogViewerFrame)top).handleGSMPresence(connected);
                    }
                    // Controls that act on results need both a connection and a completed query.
                    final boolean resultConnected = connected && queryAction.isCompleted();
                    searchGoButton.setEnabled(connected);
                    refreshButton.setEnabled(resultConnected);
                    deleteButton.setEnabled(resultConnected);

                    goQueryButton.setEnabled(connected);
                    autoUpdateCheck.setEnabled(resultConnected);
                    checkBoxPrimitiveAlarm.setEnabled(resultConnected);
                    checkBoxLastOccurence.setEnabled(resultConnected);
                    // Reporting also needs a template to be selected.
                    reportingGoButton.setEnabled(reportTemplatesComboBox.getSelectedIndex() != -1 && resultConnected);
                    reportTemplatesComboBox.setEnabled(resultConnected);
                    if (searchBar != null) {
                        LogViewerUtil.enableSubComponents(searchBar, connected);
                    }
                    // Dynamic updates start only while connected. The auto-refresh manager and the
                    // row status run on both connect and disconnect.
                    if (connected) {
                        refreshAutoUpdateOption();
                        dynamicUpdateManager.execute();
                    }
                    autoRefreshManager.execute();
                    updateRowsFoundStatus();
                }
            });
        }

        /** Create a row comparator given the column and sort order */
        private RowComparator updateRowComparator(int col, boolean asc)
        {
            // Column 24 shows the same timestamp in local time, so it is sorted on the raw values
            // of column 0. Dynamic columns have no row data of their own and sort on their base
            // column.
            if (col == 24) { // local time
                col = 0; // fallback to the default timestamp column
            } else if (colProperties.isDynamicColumn(col)) {
                LogViewerUtil.DynamicColumn dynamicColumn = colProperties.getDynamicColumn(col);
                col = dynamicColumn.getBaseColumnModelIndex(); // map to static column
            }
            // A single comparator instance is reused and mutated on each sort, so any holder of
            // the previous instance sees the new column and order.
            if (rowComparator == null) {
                rowComparator = new RowComparator(col, asc);
            } else {
                rowComparator.update(col, asc);
            }

            return rowComparator;
        }

        /** Create the dynamic update panel */
        private Component createDynaUpdatePanel()
        {
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            boolean selected = prefs.getBoolean("miranda/icontrol/logviewer/results", "dynamic-update", false);
            dynamicUpdateCheck = new JRadioButton("Add new entries in real time", selected);
            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.NONE; // not-expandable
            c.weightx = 0;
            panel.add(dynamicUpdateCheck, c);
            return panel;
        }

        /** Create the auto-refresh panel */
        private Component createAutoRefreshPanel()
        {
            final int min = 1, max = 999, def = 10;
            final int len = 3;
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            boolean selected = prefs.getBoolean("miranda/icontrol/logviewer/results", "auto-refresh", false);
            // The preference is stored in seconds, which saveAutoUpdateSettings writes through
            // autoRefreshManager.getInterval(). It is only converted for display.
            int interval = prefs.getInt("miranda/icontrol/logviewer/results", "auto-refresh-interval", def);
            String unitText;
            if (refreshInSeconds) {
                unitText = " seconds";
            } else {
                unitText = " minutes";
                // In minute mode the stored seconds are rounded to whole minutes with Math.rint,
                // which rounds halves to even. For example, 90 s gives 1.5 and then 2 min, and 150
                // s gives 2.5 and then 2 min. The default of 10 gives 0.17, which rounds to 0 and
                // is then raised to the minimum of 1.
                interval = (int)Math.rint(interval / 60.);
            }
            // Clamp into the spinner range 1..999, which the 3-column spinner width is sized for.
            if (interval < min) {
                interval = min;
            } else if (interval > max) {
                interval = max;
            }
            autoRefreshCheck = new JRadioButton("Refresh every ", selected);
            autoRefreshSpinner = LogViewerUtil.createDefaultSpinner(len, interval, min, max, 1);
            autoRefreshRateLabel = new JLabel(unitText);
            autoRefreshRateLabel.setLabelFor(autoRefreshSpinner);

            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.NONE; // not-expandable
            c.weightx = 0;
            panel.add(autoRefreshCheck, c);
            panel.add(autoRefreshSpinner, c);
            panel.add(autoRefreshRateLabel, c);

            return panel;
        }

        /** Update the enabled status of the auto-update option */
        private void refreshAutoUpdateOption()
        {
            // Auto-update can only be offered once a search has filled the table.
            if (autoUpdateCheck.isEnabled() != isSearchDone) {
                autoUpdateCheck.setEnabled(isSearchDone);
            }
            if (log.isDebugEnabled()) {
                log.debug("refreshAutoUpdateOption - " + autoUpdateCheck.isEnabled());
            }
            refreshDynaUpdateOption();
            refreshAutoRefreshOption();
            // Keeps one of the two radio options selected, defaulting to dynamic update.
            if (! (autoRefreshCheck.isSelected() || dynamicUpdateCheck.isSelected())) {
                dynamicUpdateCheck.setSelected(true);
            }
        }

        /** Refresh the dynamic update option */
        private void refreshDynaUpdateOption()
        {
            // Sub-options are usable only while auto-update is both enabled and checked.
            boolean avail = autoUpdateCheck.isEnabled() && autoUpdateCheck.isSelected();
            if (log.isDebugEnabled()) {
                log.debug("refreshDynaUpdateOption - " + avail);
            }
            dynamicUpdateCheck.setEnabled(avail);
        }

        /** Refresh the auto-refresh option */
        private void refreshAutoRefreshOption()
        {
            boolean avail = autoUpdateCheck.isEnabled() && autoUpdateCheck.isSelected();
            if (log.isDebugEnabled()) {
                log.debug("refreshAutoRefreshOption - " + avail);
            }
            autoRefreshCheck.setEnabled(avail);
            autoRefreshSpinner.setEnabled(avail);
            autoRefreshRateLabel.setEnabled(avail);
        }

        /** Return the columns hidden by default */
        private List<TableColumn> getDefaultHiddenColumns()
        {
            // These are positions in the column model as it currently stands, not model indexes.
            // The model must hold at least 27 columns when this is called, or getColumn throws.
            List<TableColumn> list = new ArrayList<TableColumn>(27);
            list.add(colModel.getColumn(16));
            list.add(colModel.getColumn(15));

            list.add(colModel.getColumn(12));
            list.add(colModel.getColumn(11));
            list.add(colModel.getColumn(10));
            list.add(colModel.getColumn(9));
            list.add(colModel.getColumn(8));
            list.add(colModel.getColumn(26));
            list.add(colModel.getColumn(25));
            list.add(colModel.getColumn(3));
            list.add(colModel.getColumn(2));
            list.add(colModel.getColumn(17));

            list.add(colModel.getColumn(19));
            list.add(colModel.getColumn(20));
            list.add(colModel.getColumn(21));
            list.add(colModel.getColumn(22));
            list.add(colModel.getColumn(23));

            // Columns 5 and 1 are hidden by default only in contextual mode.
            if (isContextual()) {
                list.add(colModel.getColumn(5));
            }
            list.add(colModel.getColumn(4));
            if (isContextual()) {
                list.add(colModel.getColumn(1));
            }
            return list;
        }

        /** Add columns not yet present in the column model */
        private void addRemainingColumns()
        {
            List<TableColumn> list = new ArrayList<TableColumn>();
            // The 27 model indexes run from 0 to 26. Renderers are chosen by model index, and
            // columns not listed below use the table's default renderer.
            for (int i = 0; i < 27; i++) {
                if (checkColumnShowable(i)) {
                    TableColumn tableColumn = new TableColumn(i);
                    switch (i) {
                    case 0:
                    case 17:
                        tableColumn.setCellRenderer(timestampRenderer);
                        break;
                    case 3:
                        tableColumn.setCellRenderer(typeRenderer);
                        break;
                    case 16:
                        tableColumn.setCellRenderer(textRenderer);
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        // Model indexes 6 through 11 are rendered as alarm states.
                        tableColumn.setCellRenderer(AlarmRenderer.getInstance());
                        break;
                    case 24: // local time timestamp
                        tableColumn.setCellRenderer(timestampRendererTimeZone);
                        break;
                    case 26:
                        tableColumn.setCellRenderer(modeRenderer);
                        break;
                    case 25:
                        tableColumn.setCellRenderer(modeRenderer);
                        break;

                    } // end switch
                    list.add(tableColumn);
                } // end if
            } // end for i

            // New columns are handed over in one batch rather than added one at a time.
            colSettingsHandler.saveColumnsBatch(table, list);
        } // end addRemainingColumns

        /** Return true if the column may be shown and is not already in the column model */
        private boolean checkColumnShowable(int index)
        {
            boolean invisible = colProperties.isInvisibleColumn(index);
            // Setting the system property icontrol.logviewer.showAllColumns to true also allows
            // columns marked invisible.
            boolean showable = ! invisible || Boolean.getBoolean("icontrol.logviewer.showAllColumns");
            return showable && ! checkColumnVisible(index);
        }

        /** Return true if a column with the given model index is already in the column model */
        private boolean checkColumnVisible(int index)
        {
            // This is a linear scan of the model indexes in the current column model.
            synchronized (colModel) {
                for (int j = 0, n = colModel.getColumnCount(); j < n; j++) {
                    if (colModel.getColumn(j).getModelIndex() == index) {
                        return true;
                    }
                }
                return false;
            }
        } // end checkColumnVisible

        /** Convenience method to save all settings */
        private void saveAllSettings()
        {
            if (log.isDebugEnabled()) {
                log.debug("saveAllSettings - " + this);
            }
            // Currently only the auto-update settings are persisted.
            saveAutoUpdateSettings();
        }

        /** Save the auto-update settings */
        private void saveAutoUpdateSettings()
        {
            if (log.isDebugEnabled()) {
                log.debug("saveAutoUpdateSettings - " + this);
            }
            // Component state is read here on the calling thread, so the pool thread only writes
            // preferences and never touches Swing.
            final boolean autoUpdateSelected = autoUpdateCheck.isSelected();
            final boolean dynaUpdateSelected = dynamicUpdateCheck.isSelected();
            final boolean autoRefreshSelected = autoRefreshCheck.isSelected();
            // Saved in seconds regardless of the unit shown in the spinner.
            final int autoRefreshInterval = autoRefreshManager.getInterval(); //seconds
            ThreadPool.start(new Runnable()
            {
                public void run() {
                    PreferencesFacade prefs = PreferencesFacade.getInstance();
                    prefs.putBoolean("miranda/icontrol/logviewer/results", "auto-update", autoUpdateSelected);
                    prefs.putBoolean("miranda/icontrol/logviewer/results", "dynamic-update", dynaUpdateSelected);
                    prefs.putBoolean("miranda/icontrol/logviewer/results", "auto-refresh", autoRefreshSelected);
                    prefs.putInt("miranda/icontrol/logviewer/results", "auto-refresh-interval", autoRefreshInterval);
                }
            }, "Save auto-update settings");
        }
    } // end class LogViewerComponent


    /** Log4j category */
    private static final Logger log = Logger.getLogger(LogViewerUIFactory.class);

}
