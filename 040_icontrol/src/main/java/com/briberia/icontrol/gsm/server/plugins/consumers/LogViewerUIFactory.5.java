package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.EventPK;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.scripting.js.JSUtils;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ObjectUtils;
import org.mozilla.javascript.Scriptable;

/**
 * UI factory that displays log entries in a table
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {
	private PluginHandle pluginHandle = null;
	private String longID; // set when running in "context" mode (null otherwise)

	public static class RowComparator implements Comparator {
		int index;
		int ascending;

		public RowComparator(int index, boolean ascending) {
			update(index, ascending);
		}

		/**
		 * Returns this so one instance can be reused for every column or direction change without
		 * allocating.
		 */
		public RowComparator update(int index, boolean ascending) {
			this.index = index;
			// Stored as +1 or -1 so compare() can multiply by it instead of branching on
			// direction.
			this.ascending = ascending ? 1 : -1;
			return this;
		}

		/**
		 * Rows that are not arrays, are too short for the sort column, or hold null there count as
		 * smaller than any value. They lead in ascending order and trail in descending order.
		 */
		public int compare(Object o1, Object o2) {
			if (!(o1 instanceof Object[])) {
				return -ascending;
			} else if (!(o2 instanceof Object[])) {
				return ascending;
			}

			Object[] object1 = (Object[])o1;
			if (index >= object1.length) { // PREVENT ERROR
				return -ascending;
			} else if (object1[index] == null || !(object1[index] instanceof Comparable)) {
				return -ascending;
			}

			Object[] object2 = (Object[])o2;
			if (index >= object2.length) { // PREVENT ERROR
				return ascending;
			} else if (object2[index] == null) {
				return ascending;
			}

			// The direction sign flips the natural order, e.g. compareTo giving 3 becomes -3 when
			// descending.
			return ascending * ((Comparable)object1[index]).compareTo(object2[index]);
		}
	}

	// ---------------------------------------------------------------------

	@SuppressWarnings("serial")
	class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler {

		private GSMServer gsm;
		private LogViewerUtil.GSMLifeMonitor gsmMonitor;
		private Container mainPanel;
		private JComponent toolbar;
		private JPanel searchBar;
		private final JLabel statusLabel = new JLabel("Ready");
		private final LogTableModel tableModel;
		private final TableColumnModel colModel;
		private LogViewerUtil.ContentChangeSupport tableChangeSupport;
		private boolean compact; //--- flag to hide toolbar and search bar
		private boolean subAlarmMode;
		private boolean dataOperationsHidden = false;
		private QueryAction queryAction = new QueryAction();
		private SearchAction searchAction = new SearchAction();
		private JCheckBox autoUpdateCheck;
		private JRadioButton dynamicUpdateCheck;
		private JRadioButton autoRefreshCheck;
		private JSpinner autoRefreshSpinner;
		private JLabel autoRefreshRateLabel;
		private AutoRefreshManager autoRefreshManager;
		private boolean isSearchDone;
		final JTable table = new CustomJTable();
		private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();
		private final JComboBox[] editableCombos;
		private final int[] editableComboColumns;
		private final JButton searchGoButton = new JButton(searchAction);
		private final JButton refreshButton = new JButton(refreshAction);
		private final JButton deleteButton;
		private final LogViewerUtil.ColumnSettingsHandler colSettingsHandler;
		private final LogViewerUtil.ColumnPropertiesHandler colProperties;
		private StoredQueryHelper queryHelper = new StoredQueryHelper();
		/**
		 * Read once per component; it chooses seconds or minutes for the auto-refresh spinner.
		 */
		private final boolean refreshInSeconds = Boolean.getBoolean("icontrol.logviewer.refreshInSeconds");
		private RowComparator rowComparator;
		private String defaultQuery;
		private JComboBox queryCombo;
		private QueriesModel queryModel;
		private JButton goQueryButton;

		// ---------------------------------------------------------------------

		class QueriesModel extends DefaultComboBoxModel {
			private static final long serialVersionUID = 1944550180952471859L;

			public QueriesModel() {
				reloadData();
			}

			private synchronized void reloadData() {
				String[] names = queryHelper.getSavedQueryNames();
				// Cleared and refilled from the helper, then left with no selection so nothing is
				// preselected.
				super.removeAllElements();
				for (int i = 0; i < names.length; i++) {
					super.addElement(names[i]);
				}
				super.setSelectedItem(null);
			}
		}

		// ---------------------------------------------------------------------

		class QueryRenderer extends DefaultListCellRenderer {
			private static final long serialVersionUID = -1199058890622440807L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				// The default query is shown in bold, or in italics if the font is already bold,
				// so it always stands out.
				if (value != null && value.equals(defaultQuery)) {
					if ((getFont().getStyle() & Font.BOLD) == 0) {
						setText(new StringBuffer().append("<html><b>").append(value).append("</b></html>").toString());
					} else {
						setText(new StringBuffer().append("<html><i>").append(value).append("</i></html>").toString());
					}
				}

				return this;
			}
		}

		// ---------------------------------------------------------------------

		private JPanel createQueryPanel() {
			Object[] items = null;
			try {
				items = queryHelper.getSavedQueryNames();
			} catch (Exception x) {
				log.error("createQueryPanel - failed to retrieve queries", x);
			}

			if (items == null) {
				items = new Object[0];
			}

			queryModel = new QueriesModel();
			queryCombo = new JComboBox(queryModel);

			queryCombo.setRenderer(new QueryRenderer());

			JLabel label = new JLabel("Query:");
			label.setLabelFor(queryCombo);

			queryCombo.setSelectedIndex(-1);

			goQueryButton = new JButton("Go");
			goQueryButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Does nothing while the list is empty. The selected name may still be null if
					// nothing is chosen.
					if (queryCombo.getItemCount() > 0) {
						String name = (String)queryCombo.getSelectedItem();
						queryHelper.loadActionListener.execute(name);
					}
				}
			});

			// add the components
			JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			topPanel.add(label);
			topPanel.add(queryCombo);
			topPanel.add(goQueryButton);

			return topPanel;
		}

		// ---------------------------------------------------------------------

		private void executeDefaultQuery() {
			defaultQuery = queryHelper.getDefaultQuery();
			// Runs the default only if it is still among the saved names. The selection and load
			// go through invokeLater so they happen on the event thread.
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

		// ---------------------------------------------------------------------

		private void loadComboPresets() {
			if (isFullView()) { //--- search panel only in full view
				// Locked so the presets see a stable set of table entries.
				synchronized (tableModel) {
					LogViewerUtil.presetComboValues(editableCombos, editableComboColumns, tableModel);
				}
			}
		}

		// ---------------------------------------------------------------------

		/**
		 * handle external table changes
		 */
		public void notifyContentListeners(ArrayList newEntries) {
			// A null or empty list fires nothing. Only the newest entry is sent, not one event per
			// entry.
			if (newEntries != null && !newEntries.isEmpty()) {
				int n = newEntries.size();
				Object[] entry = (Object[])newEntries.get(n - 1); // report the last one only

				Object value = adaptValueObject(entry); // may be null

				if (value != null) {
					tableChangeSupport.fireContentChange("update", null, value);
				}
			}
		}

		// ---------------------------------------------------------------------

		private Map adaptValueObject(Object[] entry) {
			// Entries must have at least 13 elements; index 0 is the timestamp and 12 the alarm
			// URI.
			if (entry == null) {
				return null;
			}

			Map map = new HashMap();
			map.put("timestamp", entry[0]);
			map.put("uri", entry[12]);

			return map;
		}

		// ---------------------------------------------------------------------

		private Map adaptValueObjectAt(int row) {
			// A negative row, e.g. -1 from getSelectedRow() with no selection, yields null.
			if (row < 0) {
				return null;
			}

			Map newValue = null;

			synchronized (tableModel) { // sync to prevent changes while accessing
				Object[] entry = tableModel.getEntryForRow(row);

				if (entry != null) {
					newValue = adaptValueObject(entry);
				}
			}

			return newValue;
		}

		// ---------------------------------------------------------------------

		public void cleanup() {
			deregisterEventConsumer();

			autoRefreshManager.stopRefresh();

			saveAllSettings();

			setVisible(false);

			setGsmMonitor(null);
		}

		// ---------------------------------------------------------------------

		public synchronized void addListenerToComponent(PropertyChangeListener lis, Object param) {
			// Listeners added before the table support exists are dropped with a warning, not
			// queued.
			if (tableChangeSupport != null) {
				tableChangeSupport.addListener(lis, param);
			} else {
				log.warn("addListenerToComponent - table not initialized");
			}
		}

		// ---------------------------------------------------------------------

		public synchronized void removeListenerFromComponent(PropertyChangeListener lis, Object param) {
			if (tableChangeSupport != null) {
				tableChangeSupport.removeListener(lis, param);
			} else {
				log.warn("removeListenerFromComponent - table not initialized");
			}
		}

		// ---------------------------------------------------------------------

		public Collection getEntries() {
			ArrayList events;

			synchronized (tableModel) { // sync to prevent changes while getting data
				events = new ArrayList(tableModel.entries.size());

				for (Iterator iter = tableModel.entries.iterator(); iter.hasNext();) {
					Object[] entry = (Object[])iter.next();
					if (entry != null) {
						events.add(adaptValueObject(entry));
					}
				}
			}

			return events;
		}

		// ---------------------------------------------------------------------

		public int getEntryCount() {
			synchronized (tableModel) { // sync to prevent changes while getting data
				return tableModel.getRowCount();
			}
		}

		// ---------------------------------------------------------------------

		public Object getEntryAt(int index) {
			// Valid indices are 0..count-1; anything else returns null. The nested lock on
			// tableModel in getEntryCount() is reentrant.
			synchronized (tableModel) { // sync to prevent changes while getting data
				int count = getEntryCount();
				if (index < 0 || index >= count) {
					return null;
				}

				return adaptValueObjectAt(index);
			}
		}

		// ---------------------------------------------------------------------

		public boolean isContextual() {
			return longID != null;
		}

		// ---------------------------------------------------------------------

		public boolean isGsmConnected() {
			return gsm != null;
		}

		// ---------------------------------------------------------------------

		public boolean isCompact() {
			return compact;
		}

		// ---------------------------------------------------------------------

		/** hide toolbar and search bar in compact mode */
		public void setCompact(boolean compact) {
			this.compact = compact;
			// The toolbar and search bar may not exist; mainPanel must. Invalidating it makes the
			// layout recompute after visibility changes.
			if (toolbar != null) {
				toolbar.setVisible(!compact);
			}
			if (searchBar != null) {
				searchBar.setVisible(!compact);
			}
			mainPanel.invalidate();
		}

		// ---------------------------------------------------------------------

		public boolean isFullView() {
			// Full view means neither compact nor contextual; only then is the search panel built,
			// see loadComboPresets().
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

		// ---------------------------------------------------------------------

		/** calling thread will do the work */
		public Object getValue(Object key) {
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("getValue - ").append(key).toString());
			}

			if ("query".equals(key)) {
				Object value = null;
				try {
					// A clone is returned so callers cannot change the live query. The result is
					// null if cloning fails.
					value = queryAction.getQueryClone();
				} catch (CloneNotSupportedException x) {
					log.error(new StringBuffer().append("getValue - failed for ").append(key).toString(), x);
				}
				return value;
			} else if ("compactMode".equals(key)) {
				return new Boolean(isCompact());
			} else if ("selectedEntry".equals(key)) {
				synchronized (tableModel) { // sync to prevent changes while accessing
					return adaptValueObjectAt(table.getSelectedRow());
				}
			}

			return null;
		}

		// ---------------------------------------------------------------------

		/** calling thread will do the work */
		public Object setValue(Object key, Object value) {
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("setValue - ").append(key).append(" = ").append(value).toString());
			}

			// Only a Scriptable value runs a query. Missing script properties are left to JSUtils
			// defaults, and the result is the search's success flag.
			if ("executeQuery".equals(key) && value instanceof Scriptable) {
				Scriptable data = (Scriptable)value;
				EventQuery q = new EventQuery();
				q.minTimestamp = JSUtils.getElapsedTime(data, "minTimestamp");
				q.maxTimestamp = JSUtils.getElapsedTime(data, "maxTimestamp");
				q.alarmURI = JSUtils.getString(data, "alarmURI");
				q.alarmName = JSUtils.getString(data, "alarmName");
				q.deviceURI = JSUtils.getString(data, "deviceURI");
				q.user = JSUtils.getString(data, "user");
				q.groupPath = JSUtils.getString(data, "path");
				q.text = JSUtils.getString(data, "text");
				q.extraInfo = JSUtils.getString(data, "extraInfo");
				q.type = JSUtils.getInteger(data, "type");
				q.oldState = JSUtils.getInteger(data, "oldState");
				q.newState = JSUtils.getInteger(data, "newState");
				q.oldLatch = JSUtils.getInteger(data, "oldLatch");
				q.newLatch = JSUtils.getInteger(data, "newLatch");
				q.oldAck = JSUtils.getInteger(data, "oldAck");
				q.newAck = JSUtils.getInteger(data, "newAck");
				q.parentAlarm = JSUtils.getString(data, "parentAlarm");

				Long ts = JSUtils.getLong(data, "timestamp"); // 0 if no timestamp given
				long timestamp = ts == null ? 0 : ts.longValue();
				q.id = new EventPK(timestamp, q.alarmURI);

				boolean success = searchAction.executeQuery(q);
				return new Boolean(success);
			} else if (value != null) {
				// Non-boolean text gives a null Boolean, which isTrue treats as false. Only
				// compactMode acts on it; any other key with a non-null value is returned
				// unchanged and does nothing.
				Boolean bool = BooleanUtils.toBooleanObject(ObjectUtils.toString(value));
				boolean isTrue = BooleanUtils.isTrue(bool);

				if ("compactMode".equals(key)) {
					setCompact(isTrue);
				}

				return value;
			}

			// Reached only when value is null.
			log.warn(new StringBuffer().append("setValue - unknown key/value: ").append(key).append("/").append(value).toString());
			return null;
		}

		// ---------------------------------------------------------------------

		public boolean isViewerActive() {
			return isVisible();
		}

		// ---------------------------------------------------------------------

		public void handleConnection(GSMServer newGsm) {
			boolean connected = newGsm != null;
			// Two nulls count as equal, so repeated disconnect notices are ignored.
			boolean changed = !ObjectUtils.equals(gsm, newGsm);

			if (log.isInfoEnabled()) {
				log.info(new StringBuffer().append("handleGSMChange - ").append(changed).append(": ").append(newGsm).toString());
			}

			if (!changed) {
				return;
			}

			if (deleteButton != null) {
				deleteButton.setAction(new DeleteAction(searchAction, gsm, pluginHandle, queryAction, gsmMonitor, this, statusLabel));
			}

			// Refresh, delete and auto-update need both a connection and a completed query. Search
			// and Go need only a connection.
			boolean resultConnected = connected && queryAction.isCompleted();

			searchGoButton.setEnabled(connected);
			refreshButton.setEnabled(resultConnected);
			deleteButton.setEnabled(resultConnected);
			goQueryButton.setEnabled(connected);
			autoUpdateCheck.setEnabled(resultConnected);

			if (searchBar != null) {
				LogViewerUtil.enableSubComponents(searchBar, connected);
			}

			autoRefreshManager.execute();

			updateRowsFoundStatus();

			Container top = getTopLevelAncestor();
			if (top instanceof LogViewerFrame) {
				((LogViewerFrame)top).handleGSMPresence(connected);
			}
		}

		// ---------------------------------------------------------------------

		private RowComparator updateRowComparator(int col, boolean asc) {
			// Reuses a single comparator for all sorts.
			if (rowComparator == null) {
				rowComparator = new RowComparator(col, asc);
			} else {
				rowComparator.update(col, asc);
			}
			return rowComparator;
		}

		// ---------------------------------------------------------------------

		/** create panel for "add new in real-time" option */
		private Component createDynaUpdatePanel() {
			PreferencesFacade prefs = PreferencesFacade.getInstance();
			boolean selected = prefs.getBoolean("miranda/icontrol/logviewer/results", "dynamic-update", false);

			dynamicUpdateCheck = new JRadioButton("Add new entries in real-time", selected);

			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.LINE_START;
			c.fill = GridBagConstraints.NONE; // size shoud depend on contents only
			c.weightx = 0.0;
			panel.add(dynamicUpdateCheck, c);

			return panel;
		}

		// ---------------------------------------------------------------------

		/** create panel for "auto-refresh every xx <minutes|seconds>" option */
		private Component createAutoRefreshPanel() {
			int def = 10;
			int len = 3; // field length
			int min = 1;
			int max = 999; // limit to 3 digits

			// initialize fields
			PreferencesFacade prefs = PreferencesFacade.getInstance();
			boolean selected = prefs.getBoolean("miranda/icontrol/logviewer/results", "auto-refresh", false);
			int interval = prefs.getInt("miranda/icontrol/logviewer/results", "auto-refresh-interval", def);
			String unitText;
			if (refreshInSeconds) {
				unitText = " seconds";
			} else {
				unitText = " minutes";
				// Preferences hold the interval in seconds; minutes mode rounds to the nearest
				// minute, e.g. 150 becomes 2.5 and rint gives 2, while 90 becomes 1.5 and gives 2
				// (halves round to even). The default 10 becomes 0 here and is then raised to 1
				// below.
				interval = (int)Math.rint(interval / 60.0);
			}

			// Clamp to the spinner range 1..999 so the spinner never starts outside its own
			// limits, e.g. a stored 0 shows as 1.
			if (interval < min) {
				interval = min;
			} else if (interval > max) {
				interval = max;
			}

			// create fields
			autoRefreshCheck = new JRadioButton("Refresh every ", selected);
			autoRefreshSpinner = LogViewerUtil.createDefaultSpinner(len, interval, min, max, 1);
			autoRefreshRateLabel = new JLabel(unitText);
			autoRefreshRateLabel.setLabelFor(autoRefreshSpinner);

			// pack panel row
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.LINE_START;
			c.fill = GridBagConstraints.NONE; // size shoud depend on contents only
			c.weightx = 0.0;
			panel.add(autoRefreshCheck, c);
			panel.add(autoRefreshSpinner, c);
			panel.add(autoRefreshRateLabel, c);

			return panel;
		}

		// ---------------------------------------------------------------------

		/** initialize auto-update option(s) */
		private void refreshAutoUpdateOption() {
			// enable auto-update when we have a meaningful result set
			autoUpdateCheck.setEnabled(isSearchDone);

			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("refreshAutoUpdateOption - ").append(autoUpdateCheck.isEnabled()).toString());
			}

			refreshDynaUpdateOption();
			refreshAutoRefreshOption();

			// make sure one is selected
			if (!autoRefreshCheck.isSelected() && !dynamicUpdateCheck.isSelected()) {
				dynamicUpdateCheck.setSelected(true);
			}
		}

		// ---------------------------------------------------------------------

		/** enable/disable dynamic update option */
		private void refreshDynaUpdateOption() {
			// Sub-options are usable only when auto-update is both enabled and checked.
			boolean avail = autoUpdateCheck.isEnabled() && autoUpdateCheck.isSelected();

			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("refreshDynaUpdateOption - ").append(avail).toString());
			}

			dynamicUpdateCheck.setEnabled(avail);
		}

		// ---------------------------------------------------------------------

		/** enable/disable auto-refresh option */
		private void refreshAutoRefreshOption() {
			boolean avail = autoUpdateCheck.isEnabled() && autoUpdateCheck.isSelected();

			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("refreshAutoRefreshOption - ").append(avail).toString());
			}

			autoRefreshCheck.setEnabled(avail);
			autoRefreshSpinner.setEnabled(avail);
			autoRefreshRateLabel.setEnabled(avail);
		}

		// ---------------------------------------------------------------------

		/** columns hidden by default */
		private ArrayList getDefaultHiddenColumns() {
			// Columns are taken from the column model by position before any are removed, so the
			// positions must still line up with the 24 model columns at call time. Capacity 24
			// matches that count.
			ArrayList list = new ArrayList(24); // prepare list of columns to remove

			list.add(colModel.getColumn(16));
			list.add(colModel.getColumn(15));
			list.add(colModel.getColumn(12));
			list.add(colModel.getColumn(11));
			list.add(colModel.getColumn(10));
			list.add(colModel.getColumn(9));
			list.add(colModel.getColumn(8));
			list.add(colModel.getColumn(3));
			list.add(colModel.getColumn(2));
			list.add(colModel.getColumn(17));
			list.add(colModel.getColumn(19));
			list.add(colModel.getColumn(20));
			list.add(colModel.getColumn(21));
			list.add(colModel.getColumn(22));
			list.add(colModel.getColumn(23));

			// Contextual views also hide columns 5 and 1, since those views already run in
			// "context" mode.
			if (isContextual()) {
				list.add(colModel.getColumn(5));
			}

			list.add(colModel.getColumn(4));

			if (isContextual()) {
				list.add(colModel.getColumn(1));
			}

			return list;
		}

		// ---------------------------------------------------------------------

		/** add showable columns that are not yet visible */
		private void addRemainingColumns() {
			ArrayList list = new ArrayList();

			// Model indices 0..23. Columns 0 and 17 get the timestamp renderer and 6..11 the alarm
			// renderer. The rest keep the table default. Columns already visible are skipped.
			for (int i = 0; i < 24; i++) {
				if (checkColumnShowable(i)) {
					TableColumn tableColumn = new TableColumn(i);

					switch (i) {
						case 0:
						case 17:
							tableColumn.setCellRenderer(timestampRenderer);
							break;
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
							tableColumn.setCellRenderer(AlarmRenderer.getInstance());
							break;
					}

					list.add(tableColumn);
				}
			}

			colSettingsHandler.saveColumnsBatch(table, list);
		}

		// ---------------------------------------------------------------------

		private boolean checkColumnShowable(int index) {
			boolean invisible = colProperties.isInvisibleColumn(index);
			// The showAllColumns system property overrides the invisible flag and is read on every
			// call.
			boolean showable = !invisible || Boolean.getBoolean("icontrol.logviewer.showAllColumns");

			return showable && !checkColumnVisible(index);
		}

		// ---------------------------------------------------------------------

		private boolean checkColumnVisible(int index) {
			synchronized (colModel) {
				int n = colModel.getColumnCount();
				for (int j = 0; j < n; j++) {
					// Matches by model index, not view position, so the test still holds after the
					// user reorders columns.
					if (colModel.getColumn(j).getModelIndex() == index) {
						return true;
					}
				}
			}
			return false;
		}

		//----------------------------------------------------------

		private void saveAllSettings() {
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("saveAllSettings - ").append(this).toString());
			}

			saveAutoUpdateSettings();
		}

		//----------------------------------------------------------

		private void saveAutoUpdateSettings() {
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("saveAutoUpdateSettings - ").append(this).toString());
			}

			// Widget states are read here, on the calling thread, so the background task touches
			// only the captured values and no Swing components.
			final boolean autoUpdateSelected = autoUpdateCheck.isSelected();
			final boolean dynaUpdateSelected = dynamicUpdateCheck.isSelected();
			final boolean autoRefreshSelected = autoRefreshCheck.isSelected();
			final int autoRefreshInterval = autoRefreshManager.getInterval();

			// save in background
			ThreadPool.start(new Runnable() {
				public void run() {
					PreferencesFacade prefs = PreferencesFacade.getInstance();

					prefs.putBoolean("miranda/icontrol/logviewer/results", "auto-update", autoUpdateSelected);

					prefs.putBoolean("miranda/icontrol/logviewer/results", "dynamic-update", dynaUpdateSelected);
					prefs.putBoolean("miranda/icontrol/logviewer/results", "auto-refresh", autoRefreshSelected);
					prefs.putInt("miranda/icontrol/logviewer/results", "auto-refresh-interval", autoRefreshInterval);

					prefs.saveFile(PreferencesFacade.makePathName("iControl"));
				}
			}, "Save auto-update settings");
		}

		//----------------------------------------------------------

		protected String getSearchMinTimeText() {
			// Contextual views start with no lower time bound; others default to the last 24
			// hours.
			return isContextual() ? "" : "24 hours ago";
		}

		// ---------------------------------------------------------------------

		private void doClickSearch() {
			// Clicks through the button on the event thread, so a disabled button fires no search.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					searchGoButton.doClick(); // run search
				}
			});
		}

	}
}
