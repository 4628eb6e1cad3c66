package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.data.EventPK;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.UpdateListener;
import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

/**
 * LogViewerUIFactory creates the UI component/window for the Log Viewer.
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {
    /**
     * Serial version ID.
     */
    public static final long serialVersionUID = 230980349L;

    /**
     * logger
     */
    private static final Logger log =
        Logger.getLogger(LogViewerUIFactory.class);

    /**
     * Title
     */
    public static final String TITLE = "Log viewer";

    /**
     * The SHOW_RAW_QUERY variable modifies whether the raw query text field is
     * visible in the window or not.
     */
    public static final boolean SHOW_RAW_QUERY = false;

    /**
     * The DEBUG_CONTEXTUAL_LOG variable when true allows slightly more
     * information to be written out when writing contextual logs
     */
    public static final boolean DEBUG_CONTEXTUAL_LOG = false;

    /**
     * The SHOW_EXTRA_INFO_FIELD variable modifies whether the additional
     * information field is visible.
     */
    public static final boolean SHOW_EXTRA_INFO_FIELD = false;

    /**
     * SHOW_STOP_BUTTON
     */
    private static final boolean SHOW_STOP_BUTTON = true;

    /**
     * Property key for using the tabbed inclusion/exclusion editor.
     */
    public static final String INCLUSION_EXCLUSION_PROPERTY =  "icontrol.logviewer.useInclusionExclusionTabbed";

    /**
     * Alarm level 'any"
     */
    private static final Integer ALARM_LEVEL_ANY = new Integer(-99);

    /**
     * Alarm status choices
     */
    public static final Object ALARM_STATUS_CHOICES[] = new Object[] {
            ALARM_LEVEL_ANY, new Integer(10),
            new Integer(20), new Integer(25),
            new Integer(30), new Integer(40),
            new Integer(-1),
            new Integer(-3),
            new Integer(-4)
    };


    /**
     * String list for selecting the eventType.
     */
    public static final Object[] EVENT_TYPE_CHOICES = new Object[] {
        new Integer(1),
        new Integer(4),
        new Integer(2),
        null
    };
    /**
     * This is index 3, the null entry, which the event type renderer shows as "*any*".
     */
    private static final int DEFAULT_TYPE_INDEX = EVENT_TYPE_CHOICES.length - 1;

    /**
     * The initial buffer size
     */
    private static final int INITIAL_BUFFER_SIZE = 10000;

    /**
     * Column sub menu.
     */
    private JMenu subMenuCol;

    /**
     * PluginHandle instance use to create the log viewer
     */
    private PluginHandle pluginHandle = null;

    /**
     * long 'device link' URI for the device
     */
    private String longID;

    /**
     * Constructor for the UI factory
     *
     * @param pluginHandle the plugin handle
     */
    LogViewerUIFactory(final PluginHandle pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    /**
     * LogViewerUIFactory
     *
     * @param pluginHandle the PluginHandle
     * @param longID the device ID for this compact viewer
     */
    LogViewerUIFactory(final PluginHandle pluginHandle, final String longID) {
        // longID stays null with the single-argument constructor.
        this(pluginHandle);
        this.longID = longID;
    }

    /**
     * @param roleObject the role object.
     *
     * @return a new component/jframe using the jcomponent/jframe factory the ui factory
     * returns that component/jframe
     *
     * @see net.jini.lookup.ui.factory.JFrameFactory#getJFrame(java.lang.Object)
     * @see net.jini.lookup.ui.factory.JComponentFactory#getJComponent(java.lang.Object)
     */
    public JFrame getJFrame(final Object roleObject) {
        // roleObject must be a PluginUIRoleObject, otherwise the cast throws ClassCastException.
        return createViewerWindow((PluginUIRoleObject) roleObject);
    }

    /**
     * @param roleObject the role object.
     *
     * @return a new component/jframe using the jcomponent/jframe factory the ui factory
     * returns that component/jframe
     *
     * @see net.jini.lookup.ui.factory.JFrameFactory#getJFrame(java.lang.Object)
     * @see net.jini.lookup.ui.factory.JComponentFactory#getJComponent(java.lang.Object)
     */
    public JComponent getJComponent(final Object roleObject) {
        PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
        return createViewerComponent(uiObject.serviceItem);
    }

    /**
     * Create a 'compact' viewer component for the specified long ID
     * @param gsm the target GSM
     * @return LogViewerComponent
     */
    LogViewerComponent createCompactViewerComponent(final GSMServer gsm) {
        // Unlike createViewerComponent, no GSM life monitor is attached here.
        return new LogViewerComponent(gsm, true);
    }

    /**
     * Creates a new log viewer component for the specified target.
     * @param serviceItem the service item representing the target
     * @return LogViewerComponent
     */
    private LogViewerComponent createViewerComponent(final ServiceItem serviceItem) {
        // serviceItem.service must be a GSMServer. The monitor is created with the view so it can
        // act on that view.
        LogViewerComponent view = new LogViewerComponent((GSMServer) serviceItem.service);
        LogViewerUtil.GSMLifeMonitor monitor = LogViewerUtil.GSMLifeMonitor.createLogMonitor(serviceItem, pluginHandle, view);
        view.setGsmMonitor(monitor);
        return view;
    }

    /**
     * Creates a new log viewer window for the specified target.
     * @param uiObject the UI role object representing the target
     * @return JFrame the log viewer window for the target
     */
    public JFrame createViewerWindow(final PluginUIRoleObject uiObject) {
        LogViewerComponent view = createViewerComponent(uiObject.serviceItem);
        return new LogViewerFrame(uiObject, view);
    }

    /**
     * Renderer for event type
     */
    static class EventTypeListCellRenderer extends DefaultListCellRenderer {
        /**
         * Serial version ID.
         */
        private static final long serialVersionUID = -773409156823573919L;

        /**
         * LABEL_STATUS
         */
        public static final String LABEL_STATUS = "status";

        /**
         * LABEL_TEXT
         */
        public static final String LABEL_TEXT = "text";

        /**
         * LABEL_EVENT
         */
        public static final String LABEL_EVENT = "event";

        /**
         * LABEL_ANY
         */
        public static final String LABEL_ANY = "*any*";


        public Component getListCellRendererComponent(final JList list,
                final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

            // Null or non-Integer values leave type at 0. A failed cast is only logged, so the
            // default branch shows the "any" label.
            int type = 0;
            try {
                if (value != null)
                    type = ((Integer) value).intValue();
            } catch (RuntimeException x) {
                log.error("getListCellRendererComponent - failed: " + value, x);
            }
            String text;
            switch (type) {
                case (1):
                    text = LABEL_STATUS;
                    break;


                case (4):
                    text = LABEL_TEXT;
                    break;

                case (2):
                    text = LABEL_EVENT;
                    break;

                // An unknown type falls through into the -1 case, so it also shows the "any"
                // label.
                default:
                case (-1):
                    text = LABEL_ANY;
                    break;
            }
            setText(text);
            return this;
        }
    }

    /**
     * Container for query results.
     */
    public static class Result implements Serializable {
        /** serialVersionUID */
        private static final long serialVersionUID = 7811606941490398012L;

        /**
         * Exception through which an error occurred during query processing.
         */
        public Throwable exception = null;

        /**
         * Query result bytes.
         */
        public byte[] result;

    }

    /**
     * Container for query parameters.
     */
    public static class Query implements Serializable {
        /**
         * Serial version UID.
         */
        private static final long serialVersionUID = 6709546808325986168L;

        /**
         * 1 for old style XPath query
         */
        public static final int TYPE_XPATH = 1;

        /**
         * 2 for old style range query
         */
        public static final int TYPE_RANGE = 2;

        /**
         * 3 for new style SQL query
         */
        public static final int TYPE_SQL = 3;

        /**
         * 4 for new style SQL update
         */
        public static final int TYPE_SQL_UPDATE = 4;

        /**
         * 5 for new style SQL query with index range
         */
        public static final int TYPE_NEXT_RANGE = 5;

        /**
         * Type of query, defaults to SQL.
         * @see #TYPE_XPATH
         * @see #TYPE_RANGE
         * @see #TYPE_SQL
         * @see #TYPE_NEXT_RANGE
         */
        public int type = TYPE_SQL;

        /**
         * Query string
         */
        public String query;

        /**
         * First index of query results to return.
         */
        public int firstIndex;

        /**
         * Last index of query results to return.
         */
        public int lastIndex;
    }

    /**
     * Replaces the string "null" by an empty string.
     *
     * @param obj Object that should be converted to a String.
     *
     * @return The string representation of the object, or an empty string in case of <code>null</code>.
     */
    public static final String makeNonNullString(final Object obj) {
        // Null becomes an empty string rather than the text "null".
        return obj != null ? obj.toString() : "";
    }

    /**
     * The encodeForSQL method escapes single quotes by doubling them.
     *
     * @param in Input string
     *
     * @return String SQL escaped string
     */
    public static final String encodeForSQL(final String in) {
        if (in == null)
            return null;

        // Each single quote is doubled, so it's becomes it''s. A null input is returned as null.
        return in.replaceAll("'", "''");
    }

    /**
     * Reads all bytes from the stream and closes it.
     */
    public static byte[] readFully(final InputStream is) throws IOException {
        // The buffer starts at INITIAL_BUFFER_SIZE and doubles whenever it fills, so 25000 bytes
        // grow it from 10000 to 20000 to 40000. The result is then trimmed to exactly 25000 bytes.
        // An empty stream yields a zero-length array.
        int size = INITIAL_BUFFER_SIZE;
        int offset = 0;
        byte[] ret = new byte[size];
        try {
            int got = 0;
            do {
                got = is.read(ret, offset, size - offset);
                if (got == -1)
                    break;
                offset += got;
                // The buffer is enlarged as soon as it is full, so the next read always has room.
                // The loop ends only when read returns -1.
                if (offset == size) {
                    size *= 2;
                    final byte[] tmp = new byte[size];
                    System.arraycopy(ret, 0, tmp, 0, offset);
                    ret = tmp;
                }
            } while (true);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    log.warn("readFully - closing stream", e);
                }
            }
        }
        // Doubling happens immediately on a full buffer, so offset is below size here and the
        // array is copied down to the bytes actually read.
        if (offset != size) {
            byte[] tmp = new byte[offset];
            System.arraycopy(ret, 0, tmp, 0, offset);
            ret = tmp;
        }
        return ret;
    }

    /**
     * Compares rows by the column at the specified index.
     */
    public static class RowComparator implements Comparator {

        /**
         * index to compare
         */
        int index;
        /**
         * ascending (positive) or descending (negative)
         */
        int ascending;

        /**
         * Constructor
         * @param index the index
         * @param ascending ascending (positive) or descending (negative)
         */
        public RowComparator(final int index, final boolean ascending) {
            update(index, ascending);
        }

        /**
         * Update this row comparator.
         */
        public RowComparator update(final int index, final boolean ascending) {
            this.index = index;
            // Direction is stored as +1 or -1, so compare can flip its result by multiplying.
            this.ascending = ascending ? 1 : -1;
            return this;
        }

        /**
         * Non-array rows, short rows, and null or non-Comparable cells in the first row sort first
         * when ascending and last when descending. A null cell in the second row puts that row
         * after.
         */
        public int compare(final Object o1, final Object o2) {
            if (!(o1 instanceof Object[]))
                return -ascending;
            if (!(o2 instanceof Object[]))
                return ascending;

            final Object[] row1 = (Object[]) o1;

            if (index >= row1.length)
                return -ascending;
            if (row1[index] == null || !(row1[index] instanceof Comparable))
                return -ascending;

            final Object[] row2 = (Object[]) o2;
            if (index >= row2.length)
                return ascending;
            if (row2[index] == null)
                return ascending;

            return ascending * ((Comparable) row1[index]).compareTo(row2[index]);
        }
    }

    /**
     * This class implements callback to receive log events
     */
    static class LogEventConsumer implements UpdateListener {

        /**
        * logger
        */
        private static final Logger log = Logger.getLogger(LogEventConsumer.class);

        /**
         * name
         */
        private String name;

        /**
         * The log viewer component
         */
        private LogViewerComponent view;

        /**
         *  Parameterized constructor.
         *   @param name the consumer name
         *   @param view the log viewer component
         */
        public LogEventConsumer(final String name, final LogViewerComponent view) {
            this.name = name;
            this.view = view;
        }

        /**
         * Handles notification of dynamic updates.
         *
         * @param obj update object
         * @throws Exception
         */
        public void handleUpdate(final Object obj) throws Exception {
            if (log.isDebugEnabled())
                log.debug("handleUpdate - " + obj);

            // Only Collections are handled, and any other update object is ignored.
            if (obj instanceof Collection) {
                final Collection list = (Collection) obj;

                // Work is handed to the ThreadPool, so this callback returns without waiting for
                // the table update.
                if (view != null && view.isShowing()) {

                    ThreadPool.start(new Runnable() {
                        public void run() {
                            processNewEntries(list);
                        }
                    }, "Dynamic update - " + name);

                } else if (view != null) {
                    view.deregisterEventConsumer();
                }
            }
        }

        /**
         * @param list process new entries
         */
        protected void processNewEntries(final Collection list) {
            if (!list.isEmpty()) {
                // resultCount grows by the full incoming batch size.
                view.resultCount += list.size();
                view.tableModel.addEventData(list);
                view.updateRowsFoundStatus();
            }
        }


        public String toString() {
            return name;
        }
    }

    /**
     *
     * Table model holding the log entries.
     *
     */
    private class LogTableModel extends BasicLogTableModel {
        /**
         * Serial version UID.
         */
        private static final long serialVersionUID = 4106836731410663637L;

        /**
         * Vector containing Object arrays for the log entries.
         *
         * @see #createEntry(Event)
         */
        private final Vector entries = new Vector();

        /**
         * Set of keys for entries.
         */
        private final Set keys = new HashSet();

        /**
         * To block if query is in progress.
         */
        private final Object allLoadedLock = new Object();

        /**
         * Map of dynamic column.
         */
        private Map mapOfDynamicColumn = new LinkedHashMap();

        /**
         * Flag set after a query execute and data fetch has been performed.
         */
        private boolean allLoaded = true;

        /**
         * the viewer component
         */
        private LogViewerComponent viewerComponent;

        /**
         * Matching entry
         */
        private Object[] contextEntry;

        /**
         * Determines if this model should be setup for determining a contextual
         * log or not.
         */
        private boolean contextual = false;

         /**
          * Sets the viewer component
          * @param logViewer
          */
         public void setViewerComponent(final LogViewerComponent logViewer) {
             this.viewerComponent = logViewer;
         }

        /**
         * Add dynamic event data.
         *
         * @param newEntries log entries
         */
        private void addData(final Collection newEntries) {
            if (newEntries != null) {

                try {
                    // The flag is cleared before the lock is taken so that getValueAt returns null
                    // and getEntryForRow waits while rows are changing. The finally block sets it
                    // back even if a row fails to convert, which releases every waiter.
                    setAllLoaded(false);
                    synchronized (entries) {
                        Iterator iter = newEntries.iterator();
                        while (iter.hasNext()) {
                            Object[] e = (Object[]) iter.next();
                            // Index 15 holds the EventPK from createEntry. Rows with no key, or
                            // with a key already present, are dropped, so repeated batches never
                            // duplicate a row.
                            Object id = e[15];
                            if (id != null && !keys.contains(id)) {
                                entries.add(e);
                                keys.add(id);

                                // In contextual mode the first added row whose device URI (index
                                // 2) equals longID becomes contextEntry, and it is never replaced
                                // afterwards. This mode needs longID to be non-null.
                                if (contextual) {
                                    if (contextEntry == null) {
                                        if (longID.equals(e[2])) {
                                            contextEntry = e;
                                        }
                                    }
                                }
                            } else if (log.isDebugEnabled())
                                log.debug("addData - ignored: " + id);
                        }
                        // This runs inside the entries lock, so the sort and trim happen together
                        // with the insert and no reader sees an unsorted or oversized list.
                        adjustTableSize();
                    }
                } finally {
                    setAllLoaded(true);
                }
            }

            fireTableDataChanged();
        }

        /**
         * Clear data.
         */
        public void clearData() {
            setEventData(null);
        }

        /**
         * This method waits until all the data has been loaded.
         *
         * @see #allLoaded
         */
        public void waitUntilAllLoaded() {
            if (log.isDebugEnabled())
                log.debug("waitUntilAllLoaded - acquiring lock: allLoadedLock");

            synchronized (allLoadedLock) {
                // The flag is rechecked after every wakeup, so a notify that arrives before
                // loading finishes does not release the caller.
                while (!allLoaded) {
                    try {
                        allLoadedLock.wait();
                    } catch (InterruptedException e) {
                        log.error("waitUntilAllLoaded", e);
                        // After an interrupt this returns without waiting further, so the caller
                        // may continue while data is still loading.
                        return;
                    }
                }
            }
        }

        /**
         * Changes the flag representing whether all data for the current
         * query has been loaded or not.
         *
         * @param loaded <code>true</code> if all data for the current query
         * 			    has been loaded, <code>false</code> otherwise.
         *
         * @see #allLoaded
         */
        private void setAllLoaded(final boolean loaded) {
            if (log.isInfoEnabled())
                log.info("setAllLoaded - " + allLoaded + " --> " + loaded);

            // The lock is taken and waiters are notified only when the flag actually changes.
            // notifyAll wakes every thread blocked in waitUntilAllLoaded.
            if (allLoaded != loaded) {
                synchronized (allLoadedLock) {
                    if (log.isInfoEnabled())
                        log.info("setAllLoaded - " + loaded);

                    allLoaded = loaded;
                    allLoadedLock.notifyAll();
                }
            }
        }

        /**
         * @inheritDoc
         */
        public int getColumnCount() {
            // The 24 fixed columns come from createEntry, and dynamic time zone columns are
            // appended after them.
            return 24 + mapOfDynamicColumn.size();
        }

        /**
         * @inheritDoc
         */
        public int getRowCount() {
            return entries.size();
        }

        /**
         * @inheritDoc
         */
        public boolean isCellEditable(final int rowIndex, final int columnIndex) {
            return false;
        }

        /**
         * @param rowIndex
         * @return Object[] row
         */
        private Object[] getEntryForRow(final int rowIndex) {
            // Reading waits for any load in progress. An index past the end is logged and gives
            // null.
            waitUntilAllLoaded();
            try {
                Object[] row = (Object[]) entries.get(rowIndex);

                if (row == null) {
                    log.error("getEntryForRow - row " + rowIndex + " not ready - should never happen");
                }
                return row;
            } catch (ArrayIndexOutOfBoundsException xcpt) {
                log.error("getEntryForRow - row " + rowIndex + " out of bounds - should never happen", xcpt);
            }
            return null;

        }

        /**
         * @return the dynamic columns
         */
        public Map getMapOfDynamicColumn() {
            return mapOfDynamicColumn;
        }

        /**
         * @inheritDoc
         */
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            // While a load is in progress this returns null right away instead of blocking, so the
            // table shows blanks until the next data change notification.
            synchronized (allLoadedLock) {
                if (!allLoaded) {
                    return null;
                }
            }

            Object[] entryForRow = getEntryForRow(rowIndex);

            if (entryForRow == null) {
                log.warn("getValueAt - No entry found for row " + rowIndex); //$NON-NLS-1$
                return null;
            }
            Date date = null;
            // Dynamic columns are keyed by model index from 24 upward. Their value is taken from
            // the base column, which must hold a Date, and is shifted into the column's time zone.
            if (mapOfDynamicColumn.get(new Integer(columnIndex)) != null) {
                LogViewerUtil.DynamicColumn dynamicColumn = (LogViewerUtil.DynamicColumn) mapOfDynamicColumn.get(new Integer(columnIndex));
                int baseColumnModelIndex = dynamicColumn.getBaseColumnModelIndex();
                TimeZone timeZone = dynamicColumn.getTimeZone();

                if (entryForRow[baseColumnModelIndex] instanceof Date) {
                    date = (Date) entryForRow[baseColumnModelIndex];
                } else {
                    log.warn("getValueAt - entryForRow[BasicLogTableModel.COLUMN_TIMESTAMP] is not instanceof Date "); //$NON-NLS-1$
                    return null;
                }
                date = LogViewerUtil.TimezoneUtil.getDateInTimeZone(date, timeZone);
                return date;
            }
            return entryForRow[columnIndex];
        }

        /**
         * Resets the model data to contain the specified events.
         *
         * @param events Collection of <code>Event</code>s
         */
        private void setEventData(final Collection events) {
            waitUntilAllLoaded();

            // Entries and keys are cleared together so the duplicate check starts empty.
            // addEventData re-enters this same monitor in addData, which Java allows. With null
            // events the table is simply emptied and repainted.
            synchronized (this.entries) {
                this.entries.clear();
                this.keys.clear();

                if (events != null) {
                    addEventData(events);
                } else {
                    fireTableDataChanged();
                }
            }
        }

        /**
         * Adds the specified dynamic events.
         *
         * @param events Collection of <code>Event</code>s
         */
        private void addEventData(final Collection events) {
            ArrayList list  = asEntries(events);
            addData(list);
            // Listeners receive every converted row, including rows addData dropped as duplicates
            // or trimmed away.
            viewerComponent.notifyContentListeners(list);
        }

        private ArrayList asEntries(final Collection events) {
            ArrayList results = new ArrayList();
            if (events != null) {
                Iterator iter = events.iterator();
                while (iter.hasNext()) {
                    Event e = (Event) iter.next();
                    results.add(createEntry(e));
                }
            }
            return results;
        }

        /**
         * Creates an entry based on the specified event. The entry is an
         * Object array with the following fields:
         * <ul>
         * <li>[0] java.util.Date containing timestamp for event</li>
         * <li>[1] String with type of device, or empty string</li>
         * <li>[2] String with device URI, or empty string</li>
         * <li>[3] Integer with event type, see {@link Event}</li>
         * <li>[4] String with user name, or empty string</li>
         * <li>[5] String with group path, or empty string</li>
         * <li>[6] Integer with old status</li>
         * <li>[7] Integer with new status</li>
         * <li>[8] Integer with old latch status</li>
         * <li>[9] Integer with new latch status</li>
         * <li>[10] Integer with old ack status</li>
         * <li>[11] Integer with new ack status</li>
         * <li>[12] String with alarm URI, or empty string</li>
         * <li>[13] String with alarm name, or empty string</li>
         * <li>[14] parsed timecode</li>
         * <li>[15] EventPK for this event (primary key)</li>
         * <li>[16] String with text message, or empty string</li>
         * <li>[17] java.util.Date containing timestamp for GSM</li>
         * <li>[18] String with device label, or empty string</li>
         * <li>[19] String with device short label, or empty string</li>
         * <li>[20] String with device source, or empty string</li>
         * <li>[21] String with device comments, or empty string</li>
         * <li>[22] String with frame, or empty string</li>
         * <li>[23] String with slot, or empty string</li>
         * </ul>
         *
         * @param e the Event
         */
        private Object[] createEntry(final Event e) {
            // A missing DeviceInfo is replaced on the Event itself, so the device fields below
            // become empty strings rather than failing.
            DeviceInfo deviceInfo = e.getDeviceInfo();
            if (null == deviceInfo) {
                e.setDeviceInfo(new DeviceInfo());
                deviceInfo = e.getDeviceInfo();
            }
            Object[] entry = null;

            // The 24 slots must match the fixed count in getColumnCount. Indices 2 and 15 are also
            // read by addData, and indices 0, 6, 7, 12, 13 and 15 by asEvent.
            entry = new Object[24];

            entry[0] = new java.util.Date(e.getTimestamp());
            entry[17] = new java.util.Date(e.getGsmTimestamp());
            entry[2] = LogViewerUIFactory.makeNonNullString(e.getDeviceURI());
            entry[1] = LogViewerUIFactory.makeNonNullString(deviceInfo.getType());
            entry[3] = new Integer(e.getType());
            entry[4] = LogViewerUIFactory.makeNonNullString(e.getUser());
            entry[5] = LogViewerUIFactory.makeNonNullString(e.getGroupPath());
            entry[6] = new Integer(e.getOldState());
            entry[7] = new Integer(e.getNewState());
            entry[8] = new Integer(e.getOldLatch());
            entry[9] = new Integer(e.getNewLatch());
            entry[10] = new Integer(e.getOldAck());
            entry[11] = new Integer(e.getNewAck());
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
         * asEvent
         * @param entry the row
         * @return Event
         */
        protected Event asEvent(final Object[] entry) {
            // This relies on the row layout from createEntry. Only the key, timestamp, alarm URI,
            // alarm name and states are copied back, and all other Event fields keep their
            // defaults.
            EventPK id = (EventPK) entry[15];
            long time = ((Date) entry[0]).getTime();
            String uri = entry[12].toString();
            String name = entry[13].toString();
            int prevState = ((Integer) entry[6]).intValue();
            int currState = ((Integer) entry[7]).intValue();
            Event e = new Event(id);
            e.setTimestamp(time);
            e.setAlarmURI(uri);
            e.setAlarmName(name);
            e.setOldState(prevState);
            e.setNewState(currState);
            return e;
        }

        /**
         * Sort and trim entries to the number
         * returned by {@link LogViewerUtil#getMaxResults()}.
         */
        private void adjustTableSize() {
            int size = entries.size();
            int maxRows = LogViewerUtil.getMaxResults();

            if (log.isDebugEnabled())
                log.debug("adjustTableSize - " + size + " -> " + maxRows);

            // ensure the entries are sorted
            try {
                // Sorting comes before trimming, so the rows removed are the ones at the end of
                // the current sort order. If sorting fails, the trim still runs on whatever order
                // remains.
                Collections.sort(entries, viewerComponent.rowComparator);
            } catch (RuntimeException x) {
                log.error("sortTableRows - failed to sort entries", x);
            }

            // remove extra entries
            int diff = size - maxRows;
            for (int i = 0; i < diff; ++i) {
                try {
                    final Object[] entry = (Object[]) entries.get(maxRows);
                    // The key is removed together with the row so that the same event can be added
                    // again later.
                    keys.remove(entry[15]);
                    entries.removeElementAt(maxRows);
                } catch (RuntimeException x) {
                    log.error("adjustTableSize - failed to discard entry " + maxRows, x);
                }
            }
        }

        /**
         * Add dynamic column.
         *
         * @param timeZone Timezone.
         * @param baseColumnIndex Index of the base column.
         * @param timeFormat Time format.
         * @param headerLabel Header label.
         * @return newModelIndex model index of the dynamic column.
         */
        public int addDynamicColumn(final TimeZone timeZone, final int baseColumnIndex,
                                  final String timeFormat, final String headerLabel) {

            int newModelIndex = loadDynamicColumn(timeZone, baseColumnIndex, timeFormat, headerLabel);
            fireTableStructureChanged();
            return newModelIndex;
        }

        /**
         * Load the dynamic column.
         *
         * @param timeZone Timezone.
         * @param baseColumnIndex Index of the base column.
         * @param timeFormat Time format.
         * @param headerLabel Header label.
         * @return newModelIndex model index of the dynamic column.
         */
        public int loadDynamicColumn(final TimeZone timeZone, final int baseColumnIndex,
                                    final String timeFormat, final String headerLabel) {

            // The new column takes the next free model index, so with 24 fixed columns and 2
            // dynamic ones it gets 26. No structure event is fired here; addDynamicColumn does
            // that.
            int newModelIndex = getColumnCount();
            LogViewerUtil.DynamicColumn dynamicColumn = new LogViewerUtil.DynamicColumn();

            dynamicColumn.setTimeZone(timeZone);
            dynamicColumn.setBaseColumnModelIndex(baseColumnIndex);
            dynamicColumn.setTimeFormat(timeFormat);
            dynamicColumn.setHeaderLabel(headerLabel);

            mapOfDynamicColumn.put(new Integer(newModelIndex), dynamicColumn);
            return newModelIndex;
        }


        /**
         * Remove the dynamic column with the given index.
         *
         * @param modelIndex column index.
         */
        public void removeDynamicColumn(final int modelIndex) {
            // The other dynamic columns keep their model indices after this removal.
            mapOfDynamicColumn.remove(new Integer(modelIndex));
            fireTableStructureChanged();
        }

    }

}
