package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.data.EventPK;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.UpdateListener;
import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {
	private static final Logger log = Logger.getLogger(LogViewerUIFactory.class);
	private String longID;

	private class LogTableModel extends BasicLogTableModel {
		private static final long serialVersionUID = 4106836731410663637L;
		private final List originalEntries = new Vector<>();
		private final List entries = new Vector<>();
		private final Set keys = new HashSet<>();
		private final Object allLoadedLock = new Object();
		private Map mapOfDynamicColumn = new LinkedHashMap<>();
		private boolean allLoaded = true;
		private LogViewerComponent viewerComponent;
		private Object[] contextEntry;
		private boolean contextual = false;
		private boolean filteringAllowed = false;

		public LogTableModel(LogViewerComponent logViewer, GSMServer gsm) {
			super(gsm);
			viewerComponent = logViewer;
		}

		/**
		 * Marks the model as loading for the whole merge so getValueAt returns null and
		 * getEntryForRow waits instead of reading a list being sorted or trimmed. The finally
		 * restores the flag even if a cast or the sort throws.
		 */
		private void addData(Collection newEntries) {
			if (newEntries != null) {
				try {
					setAllLoaded(false);
					synchronized (entries) {
						Iterator iter = newEntries.iterator();
						while (iter.hasNext()) {
							Object[] e = (Object[]) iter.next();
							// column 15 holds the event key; duplicates are skipped
							Object id = e[15];
							// Entries with a null key are dropped as well as duplicates. Keys
							// removed by adjustTableSize free that event to be added again later.
							if (id != null && !keys.contains(id)) {
								if (filteringAllowed) {
									originalEntries.add(e);
								}
								entries.add(e);
								keys.add(id);
								// Only the first entry whose device URI (column 2) matches longID
								// becomes the context entry. Later matches are ignored until the
								// data is cleared.
								if (contextual && contextEntry == null && LogViewerUIFactory.this.longID.equals(e[2])) {
									contextEntry = e;
								}
								continue;
							}
							if (LogViewerUIFactory.log.isDebugEnabled()) {
								LogViewerUIFactory.log.debug("addData - ignored: " + id);
							}
						}
						adjustTableSize();
					}
				} finally {
					setAllLoaded(true);
				}
			}
			fireTableDataChanged();
		}

		public void clearData() {
			setEventData(null);
		}

		public void waitUntilAllLoaded() {
			if (LogViewerUIFactory.log.isDebugEnabled()) {
				LogViewerUIFactory.log.debug("waitUntilAllLoaded - acquiring lock: allLoadedLock");
			}
			synchronized (allLoadedLock) {
				// An interrupt ends the wait early, so the caller may go on while a load is still
				// in progress.
				while (!allLoaded) {
					try {
						allLoadedLock.wait();
					} catch (InterruptedException e) {
						LogViewerUIFactory.log.error("waitUntilAllLoaded", e);
						return;
					}
				}
				return;
			}
		}

		private void setAllLoaded(boolean loaded) {
			if (LogViewerUIFactory.log.isDebugEnabled()) {
				LogViewerUIFactory.log.debug("setAllLoaded - " + allLoaded + " --> " + loaded);
			}
			// Waiters are only woken when the flag actually changes.
			if (allLoaded != loaded) {
				synchronized (allLoadedLock) {
					if (LogViewerUIFactory.log.isDebugEnabled()) {
						LogViewerUIFactory.log.debug("setAllLoaded - " + loaded);
					}
					allLoaded = loaded;
					allLoadedLock.notifyAll();
				}
			}
		}

		@Override
		public int getColumnCount() {
			return 27 + mapOfDynamicColumn.size();
		}

		@Override
		public int getRowCount() {
			return entries.size();
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		private Object[] getEntryForRow(int rowIndex) {
			waitUntilAllLoaded();
			try {
				Object[] row = (Object[]) entries.get(rowIndex);
				if (row == null) {
					LogViewerUIFactory.log.error("getEntryForRow - row " + rowIndex + " not ready - should never happen");
				}
				return row;
			} catch (ArrayIndexOutOfBoundsException xcpt) {
				LogViewerUIFactory.log.error("getEntryForRow - row " + rowIndex + " out of bounds - should never happen",
						xcpt);
				return null;
			}
		}

		public Map getMapOfDynamicColumn() {
			return mapOfDynamicColumn;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// While loading, this returns null instead of blocking the caller, which is usually
			// the Swing paint thread.
			synchronized (allLoadedLock) {
				if (!allLoaded) {
					return null;
				}
			}
			Object[] entryForRow = getEntryForRow(rowIndex);
			if (entryForRow == null) {
				LogViewerUIFactory.log.warn("getValueAt - No entry found for row " + rowIndex);
				return null;
			}
			if (mapOfDynamicColumn.get(new Integer(columnIndex)) != null) {
				// dynamic columns show a base date column converted to another time zone
				LogViewerUtil.DynamicColumn dynamicColumn = (LogViewerUtil.DynamicColumn) mapOfDynamicColumn
						.get(new Integer(columnIndex));
				int baseColumnModelIndex = dynamicColumn.getBaseColumnModelIndex();
				TimeZone timeZone = dynamicColumn.getTimeZone();
				if (entryForRow[baseColumnModelIndex] instanceof Date) {
					Date date = LogViewerUtil.TimezoneUtil.getDateInTimeZone((Date) entryForRow[baseColumnModelIndex],
							timeZone);
					return date;
				}
				LogViewerUIFactory.log.warn("getValueAt - entryForRow[COLUMN_TIMESTAMP] is not instanceof Date");
				return null;
			}
			// column 24 shows the timestamp of column 0
			if (columnIndex == 24) {
				return entryForRow[0];
			}
			return entryForRow[columnIndex];
		}

		private void setEventData(Collection events) {
			// Any running merge must finish before the lists are cleared. A null collection just
			// empties the table.
			waitUntilAllLoaded();
			synchronized (entries) {
				entries.clear();
				originalEntries.clear();
				keys.clear();
			}
			if (events != null) {
				addEventData(events);
			} else {
				fireTableDataChanged();
			}
		}

		private void addEventData(Collection events) {
			ArrayList list = asEntries(events);
			addData(list);
			viewerComponent.notifyContentListeners(list);
		}

		private ArrayList asEntries(Collection events) {
			ArrayList results = new ArrayList<>();
			if (events != null) {
				Iterator iter = events.iterator();
				while (iter.hasNext()) {
					Event e = (Event) iter.next();
					results.add(createEntry(e));
				}
			}
			return results;
		}

		private Object[] createEntry(Event e) {
			DeviceInfo deviceInfo = e.getDeviceInfo();
			// Attaches an empty DeviceInfo to the event itself, so the caller's event is changed
			// as well.
			if (deviceInfo == null) {
				e.setDeviceInfo(new DeviceInfo());
				deviceInfo = e.getDeviceInfo();
			}
			Object[] entry = null;
			// The entry always has 27 slots. Slot 24 stays null.
			entry = new Object[27];
			entry[0] = new Date(e.getTimestamp());
			entry[17] = new Date(e.getGsmTimestamp());
			entry[2] = LogViewerUIFactory.makeNonNullString(e.getDeviceURI());
			entry[1] = LogViewerUIFactory.makeNonNullString(e.getDeviceClass());
			entry[3] = new Integer(e.getType());
			entry[4] = LogViewerUIFactory.makeNonNullString(e.getUser());
			entry[5] = LogViewerUIFactory.makeNonNullString(e.getGroupPath());
			entry[6] = new Integer(e.getOldState());
			entry[7] = new Integer(e.getNewState());
			entry[8] = new Integer(e.getOldLatch());
			entry[9] = new Integer(e.getNewLatch());
			entry[10] = new Integer(e.getOldAck());
			entry[11] = new Integer(e.getNewAck());
			entry[25] = new Integer(e.getOldMode());
			entry[26] = new Integer(e.getNewMode());
			entry[12] = LogViewerUIFactory.makeNonNullString(e.getAlarmURI());
			entry[13] = LogViewerUIFactory.makeNonNullString(e.getAlarmName());
			entry[14] = LogViewerUtil.parseTimecode(e.getTimecode());
			entry[15] = e.getKey();
			entry[16] = LogViewerUIFactory.makeNonNullString(e.getText());
			entry[18] = LogViewerUIFactory.makeNonNullString(deviceInfo.getLabel());
			entry[19] = LogViewerUIFactory.makeNonNullString(deviceInfo.getShortLabel());
			entry[20] = LogViewerUIFactory.makeNonNullString(deviceInfo.getSource());
			entry[21] = LogViewerUIFactory.makeNonNullString(deviceInfo.getComments());
			entry[22] = LogViewerUIFactory.makeNonNullString(deviceInfo.getFrame());
			entry[23] = LogViewerUIFactory.makeNonNullString(deviceInfo.getSlot());
			return entry;
		}

		/**
		 * Builds a partial Event holding only the key, timestamp, alarm URI and name, and the old
		 * and new state. Columns 6 and 7 must hold Integers, and columns 12 and 13 must be
		 * non-null.
		 */
		protected Event asEvent(Object[] entry) {
			EventPK id = (EventPK) entry[15];
			long time = ((Date) entry[0]).getTime();
			String uri = entry[12].toString();
			String name = entry[13].toString();
			int prevState = (Integer) entry[6];
			int currState = (Integer) entry[7];
			Event e = new Event(id);
			e.setTimestamp(time);
			e.setAlarmURI(uri);
			e.setAlarmName(name);
			e.setOldState(prevState);
			e.setNewState(currState);
			return e;
		}

		/**
		 * Sorts the entries and drops those beyond the maximum result count.
		 */
		private void adjustTableSize() {
			List entries = filteringAllowed ? originalEntries : this.entries;
			int size = entries.size();
			int maxRows = LogViewerUtil.getMaxResults();
			if (LogViewerUIFactory.log.isDebugEnabled()) {
				LogViewerUIFactory.log.debug("adjustTableSize - " + size + " -> " + maxRows);
			}
			try {
				Collections.sort(entries, viewerComponent.rowComparator);
			} catch (RuntimeException x) {
				LogViewerUIFactory.log.error("sortTableRows - failed to sort entries", x);
			}
			int diff = size - maxRows;
			for (int i = 0; i < diff; i++) {
				try {
					Object[] entry = (Object[]) entries.get(maxRows);
					keys.remove(entry[15]);
					entries.remove(maxRows);
				} catch (RuntimeException x) {
					LogViewerUIFactory.log.error("adjustTableSize - failed to discard entry " + maxRows, x);
				}
			}
			if (filteringAllowed) {
				this.entries.clear();
				this.entries.addAll(entries);
			}
		}

		public int addDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeFormat, String headerLabel) {
			int newModelIndex = loadDynamicColumn(timeZone, baseColumnIndex, timeFormat, headerLabel);
			fireTableStructureChanged();
			return newModelIndex;
		}

		public int loadDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeFormat, String headerLabel) {
			// The new column takes the next free model index. For example, with 27 fixed columns
			// and 2 dynamic ones, it gets index 29.
			int newModelIndex = getColumnCount();
			LogViewerUtil.DynamicColumn dynamicColumn = new LogViewerUtil.DynamicColumn();
			dynamicColumn.setTimeZone(timeZone);
			dynamicColumn.setBaseColumnModelIndex(baseColumnIndex);
			dynamicColumn.setTimeFormat(timeFormat);
			dynamicColumn.setHeaderLabel(headerLabel);
			mapOfDynamicColumn.put(new Integer(newModelIndex), dynamicColumn);
			return newModelIndex;
		}

		public void removeDynamicColumn(int modelIndex) {
			mapOfDynamicColumn.remove(new Integer(modelIndex));
			fireTableStructureChanged();
		}

		public void filterByPrimitiveAlarm(boolean filterPrimitiveAlarm) {
			synchronized (entries) {
				// Works from originalEntries, which only fills while filteringAllowed is set.
				// Entries whose alarm URI is not a String are dropped along with virtual alarms.
				if (filterPrimitiveAlarm) {
					entries.clear();
					for (int i = 0; i < originalEntries.size(); i++) {
						Object[] entry = (Object[]) originalEntries.get(i);
						if (entry[12] != null && entry[12] instanceof String) {
							String alarmUri = (String) entry[12];
							if (!alarmUri.startsWith("virtualAlarm")) {
								entries.add(originalEntries.get(i));
							}
						}
					}
				} else {
					entries.clear();
					entries.addAll(originalEntries);
				}
			}
			fireTableDataChanged();
		}

		public void filterByLastOccurenceAlarm(boolean filterLastOccurence, boolean filterPrimitiveAlarm) {
			synchronized (entries) {
				Vector entriesTmp = new Vector<>();
				// With the primitive filter on, this filters the already filtered rows, so the two
				// filters combine. Otherwise it starts again from all rows.
				if (filterPrimitiveAlarm) {
					entriesTmp.addAll(entries);
				} else {
					entriesTmp.addAll(originalEntries);
				}
				if (filterLastOccurence) {
					// keeps one entry per alarm URI
					HashMap hashMap = new HashMap<>();
					entries.clear();
					for (int i = 0; i < entriesTmp.size(); i++) {
						Object[] entry = (Object[]) entriesTmp.get(i);
						if (entry[12] != null && entry[12] instanceof String) {
							String alarmUri = (String) entry[12];
							Object[] objects = (Object[]) hashMap.get(alarmUri);
							if (objects != null) {
								if (objects[0] != null && objects[0] instanceof Date && entry[0] instanceof Date) {
									Date date = (Date) objects[0];
									Date dateEntry = (Date) entry[0];
									if (date.getTime() - dateEntry.getTime() > 0L) {
										hashMap.put(alarmUri, objects);
									}
								}
							} else {
								hashMap.put(alarmUri, entry);
							}
						}
					}
					// The rows come out in HashMap order, not in the comparator's order.
					entries.addAll(hashMap.values());
				} else {
					entries.clear();
					entries.addAll(entriesTmp);
				}
			}
			fireTableDataChanged();
		}
	}

	static class LogEventConsumer implements UpdateListener {
		private static final Logger log = Logger.getLogger(LogEventConsumer.class);
		private String name;
		private LogViewerComponent view;

		public LogEventConsumer(String name, LogViewerComponent view) {
			this.name = name;
			this.view = view;
		}

		public void handleUpdate(Object obj) throws Exception {
			if (log.isDebugEnabled()) {
				log.debug("handleUpdate - " + obj);
			}
			// Only collections are handled, and other updates are ignored. Processing runs on a
			// pool thread so the caller is not held up by the merge.
			if (obj instanceof Collection) {
				Collection list = (Collection) obj;
				if (view != null && view.isShowing()) {
					ThreadPool.start(new Runnable() {
						public void run() {
							LogEventConsumer.this.processNewEntries(list);
						}
					}, "Dynamic update - " + name);
				} else if (view != null) {
					view.deregisterEventConsumer();
				}
			}
		}

		protected void processNewEntries(Collection list) {
			if (!list.isEmpty()) {
				view.tableModel.addEventData(list);
				view.updateRowsFoundStatus();
			}
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static class RowComparator implements Comparator {
		private int index;
		private int ascending;

		public RowComparator(int index, boolean ascending) {
			update(index, ascending);
		}

		public RowComparator update(int index, boolean ascending) {
			this.index = index;
			// Stored as +1 or -1 so a single multiplication reverses the order.
			this.ascending = ascending ? 1 : -1;
			return this;
		}

		public int compare(Object o1, Object o2) {
			// Non-arrays, rows too short for the sort index, and null or non-Comparable cells sort
			// before real values when ascending and after them when descending.
			if (!(o1 instanceof Object[])) {
				return -ascending;
			}
			if (!(o2 instanceof Object[])) {
				return ascending;
			}
			Object[] object1 = (Object[]) o1;
			if (index >= object1.length) {
				return -ascending;
			}
			if (object1[index] != null && object1[index] instanceof Comparable) {
				Object[] object2 = (Object[]) o2;
				if (index >= object2.length) {
					return ascending;
				}
				if (object2[index] == null) {
					return ascending;
				}
				return ascending * ((Comparable) object1[index]).compareTo(object2[index]);
			}
			return -ascending;
		}
	}

	public static class Query implements Serializable {
		private static final long serialVersionUID = 6709546808325986168L;
		public static final int TYPE_XPATH = 1;
		public static final int TYPE_RANGE = 2;
		public static final int TYPE_SQL = 3;
		public static final int TYPE_SQL_UPDATE = 4;
		public static final int TYPE_NEXT_RANGE = 5;
		/**
		 * Queries default to SQL unless the type is set.
		 */
		public int type = TYPE_SQL;
		public String query;
		public int firstIndex;
		public int lastIndex;
	}

	public static class Result implements Serializable {
		private static final long serialVersionUID = 7811606941490398012L;
		public Throwable exception = null;
		public byte[] result;
	}

	static class EventTypeListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = -773409156823573919L;
		public static final String LABEL_STATUS = "status";
		public static final String LABEL_TEXT = "text";
		public static final String LABEL_EVENT = "event";
		public static final String LABEL_ANY = "*any*";

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Null values keep type 0 and show as the wildcard label.
			int type = 0;
			try {
				if (value != null) {
					type = (Integer) value;
				}
			} catch (RuntimeException x) {
				LogViewerUIFactory.log.error("EventTypeListCellRenderer.getListCellRendererComponent - failed: " + value,
						x);
			}
			String text;
			switch (type) {
			case 1:
				text = LABEL_STATUS;
				break;
			case 2:
				text = LABEL_EVENT;
				break;
			case 4:
				text = LABEL_TEXT;
				break;
			default:
				text = LABEL_ANY;
				break;
			}
			setText(text);
			return this;
		}
	}

	public interface FullViewInterface {
		void reContructUI();
	}
}
