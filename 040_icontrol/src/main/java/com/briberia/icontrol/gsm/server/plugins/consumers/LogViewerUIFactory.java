/*
 * Builds the Swing log viewer for a GSM server plugin, either as a framed window or as an embedded
 * panel, and drives its search, display, export and saved-query features. LogViewerComponent turns
 * the criteria combos into EventQuery objects through SearchAction, and QueryAction sends them
 * through the plugin. QueryAction first counts the matches, then fetches them page by page into
 * LogTableModel. LogTableModel turns each Event into a 24-slot row, drops duplicate keys, sorts
 * with the shared RowComparator and trims to the result limit. Live additions arrive through
 * LogEventConsumer, and a timer can rerun the current query; the auto-update radio buttons choose
 * between them. StoredQueryHelper keeps named criteria sets in preferences, and LogViewerFrame
 * adds menus whose server-dependent items follow the connection state reported through
 * handleConnection.
 */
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
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.browser.MTImageJScrollPane;
import com.briberia.icontrol.common.gui.ClipboardManager;
import com.briberia.icontrol.common.gui.DateTimePicker;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.scripting.js.JSUtils;
import java.awt.Font;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ObjectUtils;
import org.mozilla.javascript.Scriptable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.List;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import foxtrot.Task;
import foxtrot.Worker;
import java.util.prefs.BackingStoreException;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.IncidentTriggerData;
import java.rmi.ConnectException;
import java.util.TreeSet;
import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import java.net.URI;
import com.briberia.common.util.Util;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import javax.swing.JMenuBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;


/**
 * LogViewerUIFactory creates the UI component/window for the Log Viewer.
 */
/**
 * UI factory that displays log entries in a table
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
    /** Special value indicating the "any/none" option for alarm level **/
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
     * Points at the last entry of EVENT_TYPE_CHOICES, the null choice. With four choices it is 3,
     * which EventTypeListCellRenderer shows as "*any*", and buildQuery then passes null for the
     * event type.
     */
    private static final int DEFAULT_TYPE_INDEX = LogViewerUIFactory.EVENT_TYPE_CHOICES.length - 1;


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
    /**
     * if the LogViewer is used in a contextual mode, showing the log of
     * a specific alarm, the longID of the alarm must be passed here
     */
    private String longID; // set when running in "context" mode (null otherwise)


    /**
     * Constructor for the UI factory
     *
     * @param pluginHandle the plugin handle
     */
    LogViewerUIFactory(final PluginHandle pluginHandle) {
        // The handle is kept for the life of the factory. It is passed to every life monitor,
        // delete action, database menu item and plugin call made by the components this factory
        // creates.
        this.pluginHandle = pluginHandle;
    }


    /**
     * LogViewerUIFactory
     *
     * @param pluginHandle the PluginHandle
     * @param longID the device ID for this compact viewer
     */
    LogViewerUIFactory(final PluginHandle pluginHandle, final String longID) {
        // Runs the plain constructor first so the handle is stored before the context ID.
        this(pluginHandle);
        // A non-null longID makes every component this factory builds contextual, because
        // isContextual reads this factory field rather than a per-component copy.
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
        // Casts without a check, so a role object of any other type ends in a ClassCastException.
        // The returned frame owns a new component that is already wired to a life monitor.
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
        // Only the service item of the role object is used. The component gets a life monitor but
        // no frame, so no menus are built and no window listener calls cleanup for it.
        return createViewerComponent(uiObject.serviceItem);
    }


    /**
     * Create a 'compact' viewer component for the specified long ID
     * @param gsm the target GSM
     * @return LogViewerComponent
     */
    LogViewerComponent createCompactViewerComponent(final GSMServer gsm) {
        // Builds a compact component and attaches no life monitor to it. isFullView is false for
        // it, so the full criteria panel, the saved-query panel and the default query are not set
        // up.
        return new LogViewerComponent(gsm, true);
    }


    /**
     * Creates a new log viewer component for the specified target.
     * @param serviceItem the service item representing the target
     * @return LogViewerComponent
     */
    private LogViewerComponent createViewerComponent(final ServiceItem serviceItem) {
        // The server proxy comes straight from the service item. The view, which implements
        // LogViewerUtil.LogConnectionHandler, is handed to createLogMonitor, and setGsmMonitor
        // destroys any earlier monitor before storing the new one.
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
        // Creates a fresh component for each window, so two windows for the same server keep
        // separate tables, queries, timers and event consumers.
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


        /**
         * Maps the combo's Integer choices to labels: 1 becomes status, 4 text and 2 event.
         * Anything else, including the null choice and -1, becomes *any*, because the default
         * branch falls through to the same code as case -1.
         */
        public Component getListCellRendererComponent(final JList list,
                final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

            // Zero is the fallback, so a null value, or one that fails the Integer cast and is
            // logged, lands in the default branch and shows *any*.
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
        // Used for every String slot of a row, so table cells, sorting and CSV export never meet
        // null; a null URI, for example, becomes the empty string.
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
        // Null passes through unchanged, so callers must still handle a null result.
        if (in == null)
            return null;

        // replaceAll treats its first argument as a regular expression, but a single quote has no
        // special meaning there. "it's" becomes "it''s".
        return in.replaceAll("'", "''");
    }


    /**
     * Reads all bytes from the stream and closes it.
     */
    public static byte[] readFully(final InputStream is) throws IOException {
        // Starts with a 10000-byte buffer and doubles it whenever it fills. For a 25000-byte
        // stream the buffer grows to 20000 and then 40000, reading stops at end of stream, and the
        // final copy returns exactly 25000 bytes.
        int size = INITIAL_BUFFER_SIZE;
        int offset = 0;
        byte[] ret = new byte[size];
        try {
            int got = 0;
            do {
                // Each read asks only for the space still free, so offset can never pass size and
                // the equality test below is enough to detect a full buffer.
                got = is.read(ret, offset, size - offset);
                if (got == -1)
                    break;
                offset += got;
                if (offset == size) {
                    size *= 2;
                    final byte[] tmp = new byte[size];
                    System.arraycopy(ret, 0, tmp, 0, offset);
                    ret = tmp;
                }
            } while (true);
        } finally {
            // The stream is closed even when a read throws. A failing close is only logged, so it
            // never hides the data or the read's own exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    log.warn("readFully - closing stream", e);
                }
            }
        }
        // Copies the data into an array of exactly offset bytes; an empty stream yields a
        // zero-length array.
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
	/** Compares table rows (Object arrays) by the value in one column */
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
            // Delegates to update so construction and later reuse through updateRowComparator set
            // index and direction the same way.
            update(index, ascending);
        }

        /**
         * Update this row comparator.
         */
        public RowComparator update(final int index, final boolean ascending) {
            this.index = index;
            // Direction is stored as +1 or -1, so compare can flip its result by multiplying.
			// Stored as +1 or -1 so compare() can multiply by it instead of branching on
			// direction.
            this.ascending = ascending ? 1 : -1;
            return this;
        }

        /**
         * Rows that are not Object arrays, are too short, or hold null in the sort column sort
         * before valid rows when ascending and after them when descending. A value in row1 that is
         * not Comparable is placed the same way.
         */
        public int compare(final Object o1, final Object o2) {
            if (!(o1 instanceof Object[]))
                return -ascending;
            if (!(o2 instanceof Object[]))
                return ascending;

            final Object[] row1 = (Object[]) o1;

            if (index >= row1.length) // PREVENT ERROR
                return -ascending;
            if (row1[index] == null || !(row1[index] instanceof Comparable))
                return -ascending;

            final Object[] row2 = (Object[]) o2;
            if (index >= row2.length)
                return ascending;
            if (row2[index] == null)
                return ascending;

            // Multiplying by -1 reverses the natural order: comparing two dates with descending
            // order puts the newer one first, which is the viewer's starting order. A value of
            // another class in row2 makes compareTo throw; both sorting callers catch and log
            // RuntimeException.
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
            // The name only identifies the consumer in log output and in the names of pool
            // threads, and toString returns it.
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
            // Only Collection updates are handled; any other object is logged at debug level and
            // otherwise ignored.
            if (log.isDebugEnabled())
                log.debug("handleUpdate - " + obj);

            if (obj instanceof Collection) {
                final Collection list = (Collection) obj;

                // While the view is on screen, rows are added on a pool thread so the notifying
                // thread returns at once. Once the view is hidden or closed, the first update
                // makes the view deregister this consumer, which stops further delivery.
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
            // An empty batch changes nothing. resultCount is raised by the whole batch before
            // addData filters duplicate keys. Every element must be an Event, because addEventData
            // casts each one, and updateRowsFoundStatus posts the status refresh to the event
            // thread.
            if (!list.isEmpty()) {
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
             // Must be called before any data arrives: adjustTableSize sorts with the viewer's row
             // comparator, and addEventData notifies the viewer's content listeners.
             this.viewerComponent = logViewer;
         }

        /**
         * Add dynamic event data.
         *
         * @param newEntries log entries
         */
        private void addData(final Collection newEntries) {
            // Marks the model as loading for the whole insertion, so getValueAt returns null
            // instead of blocking while rows are added, sorted and trimmed. The finally block
            // clears the flag and wakes waiters even when a cast or a sort fails part way.
            if (newEntries != null) {

                try {
                    setAllLoaded(false);
                    synchronized (entries) {
                        Iterator iter = newEntries.iterator();
                        while (iter.hasNext()) {
                            Object[] e = (Object[]) iter.next();
                            // Slot 15 holds the EventPK. A null key, or one already in keys, drops
                            // the row, so an event delivered by a query page and again by a live
                            // update appears only once.
                            Object id = e[15];
                            if (id != null && !keys.contains(id)) {
                                entries.add(e);
                                keys.add(id);

                                // In contextual mode the first row whose device URI slot equals
                                // the factory's longID is kept as contextEntry. displayContextInfo
                                // later fills the read-only device fields from it.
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
                        // Sorting and trimming run inside the entries lock, so no other locked
                        // reader sees the list half sorted or longer than the limit.
                        adjustTableSize();
                    }
                } finally {
                    setAllLoaded(true);
                }
            }

            // Fired even when the collection was null, so the table is told to repaint after every
            // call.
            fireTableDataChanged();
        }

        /**
         * Clear data.
         */
        public void clearData() {
            // Goes through setEventData(null), which waits for any insertion to finish and then
            // empties both rows and keys. keys must be emptied too, or events seen in an earlier
            // search would be refused by the next one.
            setEventData(null);
        }

        /**
         * This method waits until all the data has been loaded.
         *
         * @see #allLoaded
         */
        public void waitUntilAllLoaded() {
            // Blocks until setAllLoaded(true) is called. An interrupt is logged and the method
            // returns before loading has finished; wait() clears the thread's interrupt status
            // when it throws.
            if (log.isDebugEnabled())
                log.debug("waitUntilAllLoaded - acquiring lock: allLoadedLock");

            synchronized (allLoadedLock) {
                while (!allLoaded) {
                    try {
                        allLoadedLock.wait();
                    } catch (InterruptedException e) {
                        log.error("waitUntilAllLoaded", e);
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
            // Notifies only when the flag actually changes, and notifyAll wakes every thread
            // waiting in waitUntilAllLoaded at once. The first comparison reads the flag outside
            // the lock, while the write itself happens inside it.
            if (log.isInfoEnabled())
                log.info("setAllLoaded - " + allLoaded + " --> " + loaded);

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
            // The 24 fixed row slots plus one per custom timestamp column. Custom columns take
            // model indices from 24 upward, which is how loadDynamicColumn numbers them.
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
            // Rows are read-only; the table is used for viewing, copying, filtering and export
            // only.
            return false;
        }

        /**
         * @param rowIndex
         * @return Object[] row
         */
        private Object[] getEntryForRow(final int rowIndex) {
            // Waits for any insertion first, so the index refers to the finished, sorted list. An
            // index past the end makes Vector.get throw ArrayIndexOutOfBoundsException, which is
            // logged and turned into null; callers check for null.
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
            // Returns null rather than waiting while rows are being inserted, so painting on the
            // event thread does not stall. The table is repainted once addData fires its
            // data-changed event.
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
            // A custom column has no slot of its own. Its value is the Date in its base column,
            // shifted by LogViewerUtil.TimezoneUtil to the column's time zone; with base index 17,
            // for example, the GSM timestamp is the value converted.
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
            // Static columns read the row slot directly, so columnIndex must be below 24 unless it
            // is a registered custom column.
            return entryForRow[columnIndex];
        }

        /**
         * Resets the model data to contain the specified events.
         *
         * @param events Collection of <code>Event</code>s
         */
        private void setEventData(final Collection events) {
            // Waits before taking the entries lock, so a reset never interleaves with a running
            // insertion. With events, the new rows go through addEventData, which fires its own
            // change event; with null, a data-changed event is fired here.
            waitUntilAllLoaded();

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
            // Converts first, then inserts, then tells content listeners about the converted
            // batch. The batch passed on includes rows that addData dropped as duplicates.
            ArrayList list  = asEntries(events);
            addData(list);
            viewerComponent.notifyContentListeners(list);
        }

        /**
         * Every element must be an Event; anything else fails the cast. A null collection gives an
         * empty list, so addData then only fires a change event.
         */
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
            // A missing DeviceInfo is replaced on the event itself by an empty one, so the device
            // slots below become empty strings instead of failing on null.
            DeviceInfo deviceInfo = e.getDeviceInfo();
            if (null == deviceInfo) {
                e.setDeviceInfo(new DeviceInfo());
                deviceInfo = e.getDeviceInfo();
            }
            Object[] entry = null;

            entry = new Object[24];

            // Both timestamps are stored as Date objects so the timestamp renderer, custom
            // timestamp columns and RowComparator can work with them chronologically.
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
            // The timecode slot holds whatever LogViewerUtil.parseTimecode returns, and
            // makeNonNullString is not applied to it.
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
            // Rebuilds only the fields an incident needs: key, timestamp, alarm URI and name, and
            // old and new state. It depends on the slot layout set by createEntry, so that layout
            // and this method must change together.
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
            // Worked example: with 1200 rows and a limit of 1000, the list is sorted and the row
            // at index 1000 is removed 200 times, its key dropped each time so the same event can
            // be admitted again later. Within the limit, diff is zero or negative and nothing is
            // removed.
            int size = entries.size();
            int maxRows = LogViewerUtil.getMaxResults();

            if (log.isDebugEnabled())
                log.debug("adjustTableSize - " + size + " -> " + maxRows);

            // ensure the entries are sorted
            try {
                // The sort order decides which rows survive the trim: with the default descending
                // timestamp order the oldest rows are cut. A sort failure is logged and trimming
                // goes on over the unsorted list.
                Collections.sort(entries, viewerComponent.rowComparator);
            } catch (RuntimeException x) {
                log.error("sortTableRows - failed to sort entries", x);
            }

            // remove extra entries
            int diff = size - maxRows;
            for (int i = 0; i < diff; ++i) {
                try {
                    final Object[] entry = (Object[]) entries.get(maxRows);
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

            // fireTableStructureChanged does not rebuild the table's columns, because column
            // auto-creation is switched off once the model is set. The caller adds the matching
            // TableColumn itself, as TimeZoneColumnImpl does.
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

            // The new index is the current column count, so the first custom column gets 24 and
            // the next 25. No structure event is fired here; addDynamicColumn fires one.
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
            // Removing an index that is not a custom column leaves the map unchanged, so
            // RemoveColumnAction can call this for any column. A structure event is fired either
            // way.
            mapOfDynamicColumn.remove(new Integer(modelIndex));
            fireTableStructureChanged();
        }

    }


	/**
	 * Fixed column layout of the log rows: index constants, header names and column classes,
	 * shared by LogTableModel. Its own row store and bounds-checked getValueAt apply only when it
	 * is used directly, because LogTableModel overrides getRowCount and getValueAt.
	 */
	static class BasicLogTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 6257982626284629233L;
		
		public static final int COLUMN_TIMESTAMP = 0;
		public static final int COLUMN_DEVICE_CLASS = 1;
		public static final int COLUMN_DEVICE_URI = 2;
		public static final int COLUMN_EVENT_TYPE = 3;
		public static final int COLUMN_PRINCIPAL = 4;
		public static final int COLUMN_PATH = 5;
		public static final int COLUMN_STATE_PREVIOUS = 6;
		public static final int COLUMN_STATE_CURRENT = 7;
		public static final int COLUMN_LATCH_PREVIOUS = 8;
		public static final int COLUMN_LATCH_CURRENT = 9;
		public static final int COLUMN_ACK_PREVIOUS = 10;
		public static final int COLUMN_ACK_CURRENT = 11;
		public static final int COLUMN_ALARM_URI = 12;
		public static final int COLUMN_ALARM_NAME = 13;
		public static final int COLUMN_TIMECODE = 14;
		public static final int COLUMN_ID = 15;
		public static final int COLUMN_TEXT = 16;
		public static final int COLUMN_GSM_TIMESTAMP = 17;
		public static final int COLUMN_DEVICE_LABEL = 18;
		public static final int COLUMN_DEVICE_SHORT_LABEL = 19;
		public static final int COLUMN_DEVICE_SOURCE_ID = 20;
		public static final int COLUMN_DEVICE_COMMENTS = 21;
		public static final int COLUMN_DEVICE_FRAME = 22;
		public static final int COLUMN_DEVICE_SLOT = 23;
		/**
		 * Index 24 is past COLUMN_COUNT, so getColumnCount never exposes this column.
		 */
		public static final int COLUMN_EXTRA_INFO = 24;
		public static final int COLUMN_COUNT = 24;
		
		/**
		 * Columns a custom timestamp column can be based on. TimeZoneColumnImpl turns the position
		 * chosen in the dialog into a model index, so position 1 means column 17.
		 */
		public static final int[] BASE_COLUMN = {
			COLUMN_TIMESTAMP, 
			COLUMN_GSM_TIMESTAMP,
		};
		
		private Vector entries = new Vector();

		public BasicLogTableModel() {}

		/**
		 * Returns the headers of the base columns in BASE_COLUMN order, that is {"Timestamp", "GSM
		 * timestamp"}, for the custom timestamp menu action.
		 */
		public String[] getBaseColumnName() {
			String[] result = new String[BASE_COLUMN.length];
			for (int t = 0; t < BASE_COLUMN.length; t += 1) {
				result[t] = getColumnName(BASE_COLUMN[t]);
			}
			return result;
		}
		public int getColumnCount() {
			return COLUMN_COUNT;
		}
		
		/**
		 * Indices without a case get a placeholder text. TimeZoneColumnImpl sets its own header
		 * value on the custom columns it adds.
		 */
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case COLUMN_TIMESTAMP: return "Timestamp";
			case COLUMN_DEVICE_CLASS: return "Device Type";
			case COLUMN_DEVICE_URI: return "Device URI";
			case COLUMN_EVENT_TYPE: return "Event type";
			case COLUMN_PRINCIPAL: return "User";
			case COLUMN_PATH: return "Path";
			case COLUMN_STATE_PREVIOUS: return "Previous state";
			case COLUMN_STATE_CURRENT: return "New state";
			case COLUMN_LATCH_PREVIOUS: return "Previous latch";
			case COLUMN_LATCH_CURRENT: return "New latch";
			case COLUMN_ACK_PREVIOUS: return "Previous ack.";
			case COLUMN_ACK_CURRENT: return "New ack.";
			case COLUMN_ALARM_URI: return "Alarm URI";
			case COLUMN_ALARM_NAME: return "Alarm name";
			case COLUMN_TIMECODE: return "Time code";
			case COLUMN_ID: return "*PK*";
			case COLUMN_TEXT: return "Text";
			case COLUMN_GSM_TIMESTAMP: return "GSM timestamp";
			case COLUMN_DEVICE_LABEL: return "Label";
			case COLUMN_DEVICE_SHORT_LABEL: return "Short label";
			case COLUMN_DEVICE_SOURCE_ID: return "Source ID";
			case COLUMN_DEVICE_COMMENTS: return "Comments";
			case COLUMN_DEVICE_FRAME: return "Frame";
			case COLUMN_DEVICE_SLOT: return "Slot";
			case COLUMN_EXTRA_INFO: return "Extra info";
			default: return "Fix column name!";
			}
		}
		/**
		 * Date for the two timestamps, Integer for the type and the six state and latch and ack
		 * columns, EventPK for the key, and String for everything else, including custom column
		 * indices.
		 */
		public Class getColumnClass(int columnIndex) {
			Class result = String.class;
			switch (columnIndex) {
			case COLUMN_TIMESTAMP: 
			case COLUMN_GSM_TIMESTAMP: 
				result = Date.class;
				break;
			case COLUMN_EVENT_TYPE: 
			case COLUMN_STATE_PREVIOUS: 
			case COLUMN_STATE_CURRENT: 
			case COLUMN_LATCH_PREVIOUS: 
			case COLUMN_LATCH_CURRENT: 
			case COLUMN_ACK_PREVIOUS: 
			case COLUMN_ACK_CURRENT: 
				result = Integer.class;
				break;
			case COLUMN_ID:
				result = EventPK.class;
				break;
			}
			return result;
		}
		
		public int getRowCount() {
			return entries.size();
		}
		
		/**
		 * Out-of-range rows or columns are logged and answered with null instead of an exception.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object result = null;
			if (rowIndex < entries.size()) {
				Object[] row = (Object[])entries.get(rowIndex);
				if (columnIndex < row.length)
					result = row[columnIndex];
				else
					log.warn("getValueAt - column is out of range: " + columnIndex);
			} else
				log.warn("getValueAt - row is out of range: " + rowIndex);
			
			return result;
		}
		
	}


    /**
     * Panel holding the criteria, toolbar, result table and status bar of one viewer. It
     * implements the bridge used by outside callers (getValue, setValue, getEntries) and receives
     * connection changes through handleConnection. Its mode follows two flags: full view when
     * neither compact nor contextual, contextual whenever the factory has a longID.
     */
    class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler {

		// ---------------------------------------------------------------------

		class QueriesModel extends DefaultComboBoxModel {
			private static final long serialVersionUID = 1944550180952471859L;


			public QueriesModel() {
				super();
				// Loads the saved names as soon as it is built, so the query combo is filled
				// before it is first shown.
				reloadData();
			}


			/**
			 * Synchronized on the model, so QueryManager.loadModel, which locks the same object,
			 * never copies a half-filled list. The selection is cleared, so reloading never picks
			 * or runs a query by itself.
			 */
			private synchronized void reloadData() {
				String[] names = queryHelper.getSavedQueryNames();
				super.removeAllElements();
				for (int i = 0; i < names.length; i++) {
					super.addElement(names[i]);
				}
				super.setSelectedItem(null);
			}
		}


        class ResetAllAction extends AbstractAction {

            /**
             * Default serial version id.
             */
            private static final long serialVersionUID = 1L;

            private LogViewerComponent logViewerComponent;

            public ResetAllAction(LogViewerComponent logViewerComponent) {
                super("Reset criteria");
                this.logViewerComponent = logViewerComponent;
            }

            /**
             * Reset the search criteria fields.
             */
            public void actionPerformed(ActionEvent e) {
                // Resets both inclusion and exclusion fields to their defaults through
                // StoredQueryHelper. No search is run; the table keeps its current rows.
                logViewerComponent.queryHelper.resetFields();
            }

        }

		class StopAction extends AbstractAction {
			private static final long serialVersionUID = 9170780034008953375L;
			
			StopAction() {
				super("Stop", new ImageIcon(LogViewerUIFactory.this.getClass().getResource(
						"/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
			}
			public void actionPerformed(ActionEvent e) {
				log.debug("StopAction.actionPerformed - setting shouldStop to true");
				// Only raises the stop flag. The paging loop in doQuery checks it before each
				// page, so the page already requested still completes.
				stopLoading();
				setStopEnabled(false);
			}
		}

		
		private static final long serialVersionUID = -6652546236278222500L;

		private final Logger log = Logger.getLogger(LogViewerComponent.class);


        // Panel main parts
		private GSMServer gsm;

		/**
		 * Set after construction by setGsmMonitor. It is still null while the constructor builds
		 * the first DeleteAction, and handleConnection later builds a new action with the current
		 * monitor.
		 */
		private LogViewerUtil.GSMLifeMonitor gsmMonitor;

		private Container mainPanel;
		private JComponent toolbar;

		private JPanel searchBar;

		
		// status panel fields
		private final JLabel statusLabel = new JLabel("Ready");

		private final JProgressBar progressBar = new JProgressBar(0, 100);

		
		// SQL display field
		private final JTextField queryField = new JTextField("SELECT * FROM event");

		
		// table fields
		private final LogTableModel tableModel;

		private final TableColumnModel colModel;

        // Table support
		private LogViewerUtil.ContentChangeSupport tableChangeSupport;
		// panel settings
		private boolean compact; //--- flag to hide toolbar and search bar
    /**
     * Set in contextual mode when longID starts with "virtualAlarm:". Searches then restrict by
     * parent alarm instead of by device URI.
     */
    private boolean         subAlarmMode;   // displays only sub alarms

		/**
		 * When true, the table popup leaves out the incident item. It changes only through
		 * setDataOperationsHidden.
		 */
		private boolean dataOperationsHidden = false;

		
		// other fields
		private volatile boolean shouldStop = false;

		/**
		 * The total number of rows found by the current query (if completed) or by the previous query.
		 * This value is never less than the table's row count after a query.
		 * @see #updateRowsFoundStatus()
		 */
		private int resultCount;

		/**
		 * Holds the current query and its completion state. The toolbar, the refresh action, the
		 * delete action and the scripting bridge all act through this one instance.
		 */
		private QueryAction queryAction = new QueryAction();

		private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);

		
		// actions
		private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();

		private ResetAllAction resetAllAction = new ResetAllAction(this);

		private SearchAction searchAction = new SearchAction();

		private CreateIncidentAction incidentAction = new CreateIncidentAction();

		
		
		// auto-update fields
		private JCheckBox autoUpdateCheck;

		private JRadioButton dynamicUpdateCheck;

		private DynamicUpdateManager dynamicUpdateManager;

		private JRadioButton autoRefreshCheck;

		private JSpinner autoRefreshSpinner;

		private JLabel autoRefreshRateLabel;

		private AutoRefreshManager autoRefreshManager;

		/**
		 * False until the first executeQuery call. Until then refreshAutoUpdateOption keeps the
		 * auto-update check box disabled.
		 */
		private boolean isSearchDone;

        // Event consumers
		private LogEventConsumer dynamicUpdateListener;

		
		// log event listener
		private LogViewerUtil.LogListener eventConsumer; // consumer reference

		/**
		 * Guards eventConsumer, so registering and deregistering live updates from item listeners,
		 * the property listeners and update threads never overlap.
		 */
		private final Object eventConsumerMutex = new Object();


		
        /**
         * View index of the last left-clicked header column, written by TableSortHandler just
         * before it sorts.
         */
        public int columnViewIndex;

		// Begin components
		final JTable table = new CustomJTable();

		/**
		 * One timestamp renderer serves both timestamp columns and the filter actions, which ask
		 * it to turn a cell value back into the form the criteria combos get.
		 */
		private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();

		private final LogViewerUtil.EventTypeTableCellRenderer typeRenderer = new LogViewerUtil.EventTypeTableCellRenderer();

		
		// search criteria panel fields
		private JTabbedPane tabbedInclusionExclusionCriteriaPane;

        /**
         * Assigned in the constructor rather than here, because its initial text depends on
         * isContextual.
         */
        private final JComboBox searchMinTime;

		private final JComboBox searchMaxTime;
		private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);
		/**
		 * The device URI criterion starts with the factory's longID, so a contextual viewer
		 * searches by that ID from its first query.
		 */
		private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);

		private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
		private final JComboBox searchPathField = LogViewerUtil.createComboField();

		private final JComboBox searchUserField = LogViewerUtil.createComboField();
		/**
		 * The state combos hold the ALARM_STATUS_CHOICES objects. Index 0 is the any value, which
		 * buildQuery leaves out of the query.
		 */
		private final JComboBox searchPreviousState = new JComboBox(ALARM_STATUS_CHOICES);
		private final JComboBox searchNextState = new JComboBox(ALARM_STATUS_CHOICES);
		private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();
	 private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();
	 private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();
	 private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();

		// exclusion
		/**
		 * Exclusion counterparts exist only for time, event type, device URI and class, alarm URI,
		 * name and path, and the two states. There are none for the extra device fields from label
		 * to comments.
		 */
        // "Exclude" group
		private final JComboBox searchMinTimeExcl;

		private final JComboBox searchMaxTimeExcl;
		private final JComboBox searchEventTypeExcl = new JComboBox(EVENT_TYPE_CHOICES);
		private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField(longID);
		private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField();

		private final JComboBox searchUserFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchPreviousStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
		private final JComboBox searchNextStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
		private final JComboBox searchExtraInfoFieldExcl = LogViewerUtil.createComboField();


		/**
		 * Paired by position with editableComboColumns: each combo gets preset values from the
		 * model column at the same position.
		 */
		private final JComboBox[] editableCombos;

		private final int[] editableComboColumns;

		
		/**
		 * Maps a model index to the width set by the last automatic sizing. A current width that
		 * differs from it shows that the user resized the column.
		 */
		private final Map baseColumnWidths = new HashMap();

		/**
		 * Once true, automatic column sizing stops for the life of the component.
		 */
		private boolean columnsResized = false;

		private final JButton searchGoButton = new JButton(searchAction);
		private final JButton searchStopButton = new JButton(new StopAction());
		private final JButton refreshButton = new JButton(refreshAction);

		/**
		 * Final, but handleConnection replaces its action whenever the server changes.
		 */
		private final JButton deleteButton;
		private final JButton exportButton = new JButton(fileSaveAsAction);
		private final JButton resetAllButton = new JButton(resetAllAction);

		
		// device panel fields
		private JTextField deviceURIField;  // used in contextual mode, no URI input required

		/**
		 * Created only in contextual mode and null otherwise; doQuery checks it before showing
		 * context information.
		 */
		private JTextField deviceClassField;

		private JTextField devicePathField;

		
		
		// End components
		// Begin others
		private final LogViewerUtil.ColumnSettingsHandler colSettingsHandler;

		private final LogViewerUtil.ColumnPropertiesHandler colProperties;

		private TablePopupHandler tablePopupHandler = new TablePopupHandler();

		private TableSortHandler tableSortHandler = new TableSortHandler();

		/**
		 * Created during field initialization, before the constructor assigns the time combos.
		 * That order is why StoredQueryHelper fills its field map on first use rather than at
		 * construction.
		 */
		private StoredQueryHelper queryHelper = new StoredQueryHelper();

        // sorting state
		boolean sortAscending = false;
		/**
		 * Read once from a system property. When false the spinner counts minutes and getInterval
		 * converts them to seconds.
		 */
		private final boolean refreshInSeconds = Boolean.getBoolean("icontrol.logviewer.refreshInSeconds");

		/**
		 * Starts on the timestamp column with sortAscending false, so the first results come
		 * newest first and the header reads "Timestamp <".
		 */
		int sortedColumn = BasicLogTableModel.COLUMN_TIMESTAMP;

		/**
		 * Shared with LogTableModel.adjustTableSize, which sorts with it on every insertion.
		 * updateRowComparator changes it in place, so the model and sortTableRows always use the
		 * same order.
		 */
		private RowComparator rowComparator;

		
		/**
		 * Name of the default saved query. Both renderers compare against this field, so a change
		 * shows only after the lists are repainted.
		 */
		private String defaultQuery;

		private JComboBox queryCombo;

		private QueriesModel queryModel;

		private JButton goQueryButton;


		
		private final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

		private final Insets SMALL_INSETS = new Insets(0, 2, 0, 2);


		private static final int INCLUSION_TABBED = 0;

		private LogViewerComponent(GSMServer gsm) {
			// The non-compact constructor used by the factory for windows and embedded components.
			this(gsm, false);
		}





// End others



   private LogViewerComponent(GSMServer gsmServer, boolean compactFlag)
   {
     gsm = gsmServer;
     compact = compactFlag;
	  // Built before setGsmMonitor runs, so this first action holds a null monitor until
	  // handleConnection replaces it.
	  deleteButton = new JButton(new DeleteAction(
		  searchAction,
		  gsm,
		  pluginHandle,
		  queryAction,
		  gsmMonitor,
		  this,
		  statusLabel));


     // The model must know this component before any rows arrive, since sorting and content
     // notifications go through it.
     tableModel = new LogTableModel();
	  tableModel.setViewerComponent(this);

     // Creates the comparator before any data can be added, because adjustTableSize sorts with it.
     updateRowComparator(sortedColumn, sortAscending);

     // Loads the preference file before the auto-update and refresh panels read their saved
     // options from it.
     PreferencesFacade p = PreferencesFacade.getInstance();
     p.loadFile(PreferencesFacade.makePathName("iControl"));

     // Non-contextual viewers start with "24 hours ago" as the lower time bound; contextual ones
     // start empty. The exclusion bounds always start empty.
     searchMinTime = LogViewerUtil.createComboField(getSearchMinTimeText());
     searchMaxTime = LogViewerUtil.createComboField("");
     searchMinTimeExcl = LogViewerUtil.createComboField();
     searchMaxTimeExcl = LogViewerUtil.createComboField("");

     // this is the main panel
     Container contentPane = this;
     contentPane.setLayout(new BorderLayout());
     mainPanel = new JPanel();
     contentPane.add(mainPanel, BorderLayout.CENTER);
     mainPanel.setLayout(new BorderLayout());

        queryField.setPreferredSize(new Dimension(200, queryField.getPreferredSize().height));
        statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        progressBar.setStringPainted(true);
        LogViewerUtil.setProgressValue(progressBar, 0, 0);

        // The model is set while column auto-creation is still on, so the 24 static columns are
        // created once, in model order. Switching auto-creation off afterwards keeps the user's
        // column layout when the model later fires structure changes for custom columns.
        table.setModel(tableModel);
        table.setRowSelectionAllowed(true);
        table.setAutoCreateColumnsFromModel(false);

		  table.setSelectionForeground(UIManager.getColor(
			  "Table.selectionForeground"));
		  table.setSelectionBackground(UIManager.getColor(
			  "Table.selectionBackground"));


		  //set renderes based on class (Object is base fallback in case class is not matching any)
		  table.setDefaultRenderer(Object.class, new ResultTableCellRenderer());

		  // Ctrl+C copies the selected cell's text to the clipboard
		  table.registerKeyboardAction(new ActionListener() {
				// Copies the focused cell. For cells drawn by AlarmRenderer, an Integer status
				// becomes its display name through a byte cast; other cells use toString.
				public void actionPerformed(ActionEvent e)
				{
					Object cr = table.getCellRenderer(
						table.getSelectedRow(), table.getSelectedColumn());
					Object cd = table.getValueAt(
						table.getSelectedRow(), table.getSelectedColumn());

					String data = "";
					if (cr instanceof AlarmRenderer) {
						if (cd instanceof Integer)
							data = AlarmRenderer.getNameForStatus(
								(byte) ((Integer)cd).intValue());
					}
					else {
					  	data = cd.toString();
					}
					ClipboardManager.get().
						setContent(data);
				}}, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK),
				JComponent.WHEN_FOCUSED);

        // ColumnProperties gives the settings handler access to the column model and to the custom
        // timestamp columns.
        colModel = table.getColumnModel();
        colProperties = new ColumnProperties(colModel, tableModel);
        colSettingsHandler = new LogViewerUtil.ColumnSettingsHandler(colProperties,
          "miranda/icontrol/logviewer/column", isContextual());
        table.addComponentListener(colSettingsHandler);
        // setupTableColumns runs before the column model listener is added on the next line, so
        // its renderer and visibility changes are not reported to the settings handler.
        setupTableColumns();
        colModel.addColumnModelListener(colSettingsHandler);

        JTableHeader tableHeader = table.getTableHeader();
	     // Header cells use the renderer that marks the sorted column.
	     tableHeader.setDefaultRenderer(createDefaultRenderer());

		  //enable reordering columns
		 tableHeader.setReorderingAllowed(true);

		 // create listener for table popup menu
		 tableHeader.addMouseListener(tablePopupHandler);
		 // create listener to sort by column
		 tableHeader.addMouseListener(tableSortHandler);

        tableHeader.addMouseListener(colSettingsHandler);
		  table.addMouseListener(tablePopupHandler);

		  // Listeners registered through addListenerToComponent attach to this support object, and
		  // notifyContentListeners and the click handler fire on it.
		  tableChangeSupport = new LogViewerUtil.ContentChangeSupport(table);
		  table.addMouseListener(new TableMouseHandler());

	     // The state combos show status names through AlarmRenderer. The visible row count equals
	     // the number of choices, so the list opens without scrolling.
	     searchPreviousState.setRenderer(AlarmRenderer.getInstance());
        searchPreviousState.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
	     searchPreviousStateExcl.setRenderer(AlarmRenderer.getInstance());
        searchPreviousStateExcl.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
        searchNextState.setRenderer(AlarmRenderer.getInstance());
        searchNextState.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
        searchNextStateExcl.setRenderer(AlarmRenderer.getInstance());
        searchNextStateExcl.setMaximumRowCount(ALARM_STATUS_CHOICES.length);

	     // Both type combos render their Integer choices and the null entry as words.
	     searchEventType.setRenderer(new EventTypeListCellRenderer());
	     searchEventTypeExcl.setRenderer(new EventTypeListCellRenderer());

     toolbar = LogViewerUtil.createToolBar(isFullView(), searchGoButton, refreshButton, searchStopButton,
													deleteButton, exportButton, resetAllButton);
        contentPane.add(toolbar, BorderLayout.NORTH);

        // Search panel

        JPanel timestampPanel = createTimeStampPanel(searchMinTime, searchMaxTime, searchEventType);

        // Device URI and Device class criteria
        JPanel devicePanel = createDevicePanel(
			  searchDeviceURIField,
			  searchDeviceClassField,
			  searchDeviceLabel,
			  searchDeviceShortLabel,
			  searchDeviceSourceID,
			  searchDeviceFrame,
			  searchDeviceSlot,
			  searchDeviceComments);

        // Alarm criteria
        JPanel alarmPanel = createAlarmPanel(searchPathField, searchAlarmURIField, searchAlarmNameField);

        // Alarm state criteria
        JPanel alarmStatePanel = createAlarmStatePanel(searchPreviousState, searchNextState, searchExtraInfoField);

	     // add criteria panels to search panel
	     JPanel searchPanel = createSearchPanel(timestampPanel, devicePanel, alarmPanel, alarmStatePanel);

	     // Exclusion panels are built only when this system property is true. Otherwise the Excl
	     // combos exist but are never placed on screen, though saved queries still store their
	     // values.
	     if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")) {
		     JPanel timestampPanelExcl = createTimeStampPanel(searchMinTimeExcl, searchMaxTimeExcl, searchEventTypeExcl);

		     // Device URI and Device class criteria
		     JPanel devicePanelExcl = createDevicePanel(searchDeviceURIFieldExcl, searchDeviceClassFieldExcl, null, null, null, null, null, null);

		     // Alarm criteria
		     JPanel alarmPanelExcl = createAlarmPanel(searchPathFieldExcl, searchAlarmURIFieldExcl, searchAlarmNameFieldExcl);

		     // Alarm state criteria
		     JPanel alarmStatePanelExcl = createAlarmStatePanel(searchPreviousStateExcl, searchNextStateExcl, searchExtraInfoFieldExcl);

		     // add criteria panels to search panel
		     JPanel searchPanelExcl = createSearchPanel(timestampPanelExcl, devicePanelExcl, alarmPanelExcl, alarmStatePanelExcl);


		     tabbedInclusionExclusionCriteriaPane = new JTabbedPane();
		     tabbedInclusionExclusionCriteriaPane.add("Inclusion criteria", searchPanel);
		     tabbedInclusionExclusionCriteriaPane.add("Exclusion criteria", searchPanelExcl);


	     }


        // third row:
        JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        // Saved-query controls appear only in full view.
        if (isFullView()) {
            optionPanel.add(createQueryPanel());
            optionPanel.add(Box.createHorizontalStrut(20));
        }
        // Also creates the auto-update check box and radio buttons that handleConnection,
        // saveAutoUpdateSettings and the managers use, so it runs in every mode.
        optionPanel.add(createAutoUpdatePanel(p));





        JTabbedPane tabs = null;

        if(isFullView())
        {
            JPanel searchAndTipPanel = new JPanel();
            searchAndTipPanel.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1;

				// The same property chooses between the tabbed inclusion and exclusion pane and
				// the plain inclusion panel.
				if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed"))
					searchAndTipPanel.add(tabbedInclusionExclusionCriteriaPane, gbc);
				else
					searchAndTipPanel.add(searchPanel, gbc);

				gbc.gridy = GridBagConstraints.RELATIVE;
            searchAndTipPanel.add(optionPanel, gbc);



            // Both type combos start on the null choice, index 3.
            searchEventType.setSelectedIndex(DEFAULT_TYPE_INDEX);
		      searchEventTypeExcl.setSelectedIndex(DEFAULT_TYPE_INDEX);
            searchBar = searchAndTipPanel;
            if (tabs != null)
				    tabs.addTab("Search", searchBar);

            // Runs the saved default query, if one is set and still exists, through invokeLater
            // rather than inline.
            executeDefaultQuery();




        } else if (isContextual()) {
            // A longID with the virtualAlarm: prefix marks sub-alarm mode, which buildQuery turns
            // into a parent-alarm restriction.
            if (longID.startsWith("virtualAlarm:"))
                subAlarmMode = true;

            // The contextual bar shows device class, URI and path as read-only text, filled after
            // each search by displayContextInfo.
            searchBar = new JPanel();
				GridBagConstraints gbc = new GridBagConstraints();

				searchBar.setLayout(new GridBagLayout());
            gbc.insets = new Insets(1, 3, 1, 3);
				gbc.gridx = 0;   gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.WEST;
            searchBar.add(new JLabel("Device class:", SwingConstants.LEFT), gbc);

				gbc.gridy++;
            searchBar.add(new JLabel("Device URI:", SwingConstants.LEFT), gbc);
				gbc.gridy++;
            searchBar.add(new JLabel("Path:", SwingConstants.LEFT), gbc);
				gbc.gridx = 1;
				gbc.gridy = 0;
            gbc.fill = GridBagConstraints.BOTH;
			   gbc.weightx = 1;
            searchBar.add(deviceClassField = new JTextField(), gbc);
			   deviceClassField.setEditable(false);
				gbc.gridy++;
            searchBar.add(deviceURIField = new JTextField(longID), gbc);
			   deviceURIField.setEditable(false);
				gbc.gridy++;
            searchBar.add(devicePathField = new JTextField(), gbc);
            devicePathField.setEditable(false);

            JPanel tmpPanel = new JPanel();
            tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.Y_AXIS));
				tmpPanel.add(searchBar);

            tmpPanel.add(optionPanel);
            searchBar = tmpPanel;
            searchEventType.setSelectedIndex(DEFAULT_TYPE_INDEX);
		      searchEventTypeExcl.setSelectedIndex(DEFAULT_TYPE_INDEX);
            // Contextual viewers search at once. The click is queued on the event thread instead
            // of being run inline, so it comes after the rest of this constructor.
            doClickSearch();


        }

        boolean USE_SPLITTER = false;
        JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        splitter.setOneTouchExpandable(true);
            // In compact non-contextual mode searchBar stays null, and only the table and the
            // status bar are shown.
            if (tabs != null || searchBar != null)
            {
                JComponent component = tabs != null ? tabs : searchBar;
                mainPanel.add(BorderLayout.NORTH, component);
            }


				MTImageJScrollPane pane = new MTImageJScrollPane(table);
				pane.setBackgroundImage();


            mainPanel.add(BorderLayout.CENTER, pane);


        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 1;
        gbc.weightx = 1;
        statusPanel.add(statusLabel, gbc);
        gbc.gridx++;
        gbc.weightx = 0;
        statusPanel.add(progressBar, gbc);
        mainPanel.add(BorderLayout.SOUTH, statusPanel);


        // Setup presets for editable combos:
        editableCombos = new JComboBox[] {
            searchMinTime,
            searchMaxTime,
            searchDeviceURIField,
            searchDeviceClassField,
            searchAlarmURIField,
            searchAlarmNameField,
            searchPathField,
            searchUserField,
            searchExtraInfoField,
        };
        // Model columns giving presets: both time combos read column 0, then device URI 2, device
        // class 1, alarm URI 12, alarm name 13, path 5, user 4 and extra info 16.
        editableComboColumns = new int[] {
            0, 0, 2, 1, 12, 13, 5, 4, 16
        };

        // The model is still empty in a new component; QueryAction.execute calls loadComboPresets
        // again after every query.
        loadComboPresets();








		  // eventConsumer is still null on a new component, so this call does nothing at this
		  // point.
		  deregisterEventConsumer();

		  // For a viewer without context the name reads "LogViewer:null@" followed by the hash
		  // code.
		  String name = "LogViewer:" + longID + "@" + hashCode();

		  // Created last. registerEventConsumer passes it to LogViewerUtil, so live updates always
		  // report to this component.
		  dynamicUpdateListener = new LogEventConsumer(name, this);

    }       //LogViewerComponent() constructor

       //LogViewerComponent() constructor

	  // lays the four criteria panels out side by side
	private JPanel createSearchPanel(JPanel timestampPanel,
												JPanel devicePanel,
												JPanel alarmPanel,
												JPanel alarmStatePanel)
	{
		// The four panels share one row with equal weights, so extra width is split evenly among
		// them.
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = SMALL_INSETS;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;

		constraints.gridx = 0;
		constraints.gridy = 0;
		searchPanel.add(timestampPanel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		searchPanel.add(devicePanel, constraints);

		constraints.gridx = 2;
		constraints.gridy = 0;
		searchPanel.add(alarmPanel, constraints);

		constraints.gridx = 3;
		constraints.gridy = 0;
		searchPanel.add(alarmStatePanel, constraints);

		return searchPanel;
	}


	  // event time range (with date pickers) and event type criteria
	  private JPanel createTimeStampPanel(final JComboBox aSearchMinTime,
													  final JComboBox aSearchMaxTime,
													  JComboBox aSearchEventType)
	{
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.weighty = 1;
		constraints.insets = SMALL_INSETS;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		JPanel timestampPanel = new JPanel();
		timestampPanel.setBorder(BorderFactory.createTitledBorder(
			"Event time"));
		timestampPanel.setLayout(new GridBagLayout());

		JPanel timestampPanelInner = new JPanel();
		timestampPanelInner.setLayout(new GridBagLayout());
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.1;
		timestampPanelInner.add(new JLabel("between:"), constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 0.8;
		timestampPanelInner.add(aSearchMinTime, constraints);

		// The button opens a DateTimePicker. The picked date is formatted with the preferred
		// timestamp format and added to the combo's model, so every pick adds another entry to the
		// list.
		final JButton dateBetween = new JButton("...");
		dateBetween.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
					final DateTimePicker pick = new DateTimePicker();

					ActionListener ac = new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent e)
						{
   						// The cast assumes the combo was built on a DefaultComboBoxModel.
   						final DefaultComboBoxModel mod = (DefaultComboBoxModel) aSearchMinTime.getModel();
							String date = LogViewerUtil.getPreferredTimestampFormatter().format(pick.getDate());
							mod.addElement(date);
							mod.setSelectedItem(date);
						}

					};

					pick.setAction(ac);

					pick.show(dateBetween, 0, 0);

				}
		});

		dateBetween.setMargin(new Insets(0, 0, 0, 0));
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.weightx = 0.1;
		timestampPanelInner.add(dateBetween, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0.1;
		timestampPanelInner.add(new JLabel("and:"), constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 0.8;
		timestampPanelInner.add(aSearchMaxTime, constraints);

		// Same as the lower bound button, but writes the upper bound combo.
		final JButton dateNow = new JButton("...");
		dateNow.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
					final DateTimePicker pick = new DateTimePicker();

					ActionListener ac = new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent e)
						{
   						final DefaultComboBoxModel mod = (DefaultComboBoxModel) aSearchMaxTime.getModel();
							String date = LogViewerUtil.getPreferredTimestampFormatter().format(pick.getDate());
							mod.addElement(date);
							mod.setSelectedItem(date);
						}

					};

					pick.setAction(ac);

					pick.show(dateNow, 0, 0);

				}
		});

		dateNow.setMargin(new Insets(0, 0, 0, 0));
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.weightx = 0.1;
		timestampPanelInner.add(dateNow, constraints);


		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0.1;
		timestampPanelInner.add(new JLabel("Type:"), constraints);

		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.weightx = 0.8;
		timestampPanelInner.add(aSearchEventType, constraints);


		// Zero insets for the inner panel, since its cells already carry small ones.
		constraints.insets = ZERO_INSETS;
		timestampPanel.add(timestampPanelInner, constraints);
		return timestampPanel;
	}


        /**
         * Lays out eight label and combo rows in the order type, label, short label, source ID,
         * frame, slot, URI and comments; the combo column takes all extra width.
         */
        private JPanel createDevicePanel(JComboBox aSearchDeviceURIField,
                                             JComboBox aSearchDeviceClassField,
                                             JComboBox aSearchDeviceLabelField,
                                             JComboBox aSearchDeviceShortLabelField,
                                             JComboBox aSearchDeviceSourceIDField, 
                                             JComboBox aSearchDeviceFrameField,
                                             JComboBox aSearchDeviceSlotField,
                                             JComboBox aSearchDeviceCommentsField) {

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.weighty = 1;
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel devicePanel = new JPanel();

            devicePanel.setBorder(BorderFactory
                    .createTitledBorder("Device properties"));
            devicePanel.setLayout(new GridBagLayout());

            JPanel devicePanelInner = new JPanel();

            devicePanelInner.setLayout(new GridBagLayout());

            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Type:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceClassField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Label:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceLabelField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Short label:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceShortLabelField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 3;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Source ID:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 3;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceSourceIDField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 4;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Frame:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 4;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceFrameField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 5;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Slot:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 5;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceSlotField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 6;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("URI:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 6;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceURIField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 7;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Comments:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 7;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceCommentsField, constraints);

            constraints.insets = ZERO_INSETS;
            devicePanel.add(devicePanelInner, constraints);

            return devicePanel;
        }


        /**
         * Three rows: path, alarm URI and alarm name, with the combo column taking the extra
         * width.
         */
        private JPanel createAlarmPanel(JComboBox aSearchPathField,
                                            JComboBox aSearchAlarmURIField, JComboBox aSearchAlarmNameField) {
            GridBagConstraints constraints = new GridBagConstraints();

            constraints.weighty = 1;
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel alarmPanel = new JPanel();

            alarmPanel.setBorder(BorderFactory
                    .createTitledBorder("Alarm properties"));
            alarmPanel.setLayout(new GridBagLayout());

            JPanel alarmPanelInner = new JPanel();

            alarmPanelInner.setLayout(new GridBagLayout());

            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("Path:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.weightx = 1;
            alarmPanelInner.add(aSearchPathField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("URI:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1;
            alarmPanelInner.add(aSearchAlarmURIField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("Name:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.weightx = 1;
            alarmPanelInner.add(aSearchAlarmNameField, constraints);

            constraints.insets = ZERO_INSETS;
            alarmPanel.add(alarmPanelInner, constraints);

            return alarmPanel;
        }


        /**
         * Three rows: previous state, new state and the extra information text.
         */
        private JPanel createAlarmStatePanel(JComboBox aSearchPreviousState,
                                                 JComboBox aSearchNextState, JComboBox aSearchExtraInfoField) {
            GridBagConstraints constraints = new GridBagConstraints();

            constraints.weightx = 1;
            constraints.weighty = 1;
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel alarmStatePanel = new JPanel();

            alarmStatePanel.setBorder(BorderFactory
                    .createTitledBorder("Alarm state"));
            alarmStatePanel.setLayout(new GridBagLayout());

            JPanel alarmStatePanelInner = new JPanel();

            alarmStatePanelInner.setLayout(new GridBagLayout());

            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("Previous:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.weightx = 1;
            alarmStatePanelInner.add(aSearchPreviousState, constraints);

            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("New:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1;
            alarmStatePanelInner.add(aSearchNextState, constraints);

            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("Extra:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.weightx = 1;
            alarmStatePanelInner.add(aSearchExtraInfoField, constraints);

            constraints.insets = ZERO_INSETS;
            alarmStatePanel.add(alarmStatePanelInner, constraints);

            return alarmStatePanel;
        }


        /**
         * Destroys the previous monitor before replacing it, so a component never keeps two
         * monitors. cleanup passes null to destroy the last one.
         */
        protected void setGsmMonitor(LogViewerUtil.GSMLifeMonitor monitor) {
            if (gsmMonitor != null) {
                gsmMonitor.destroy();
            }

            gsmMonitor = monitor;
        }


        /**
         * Uses view positions as model indices, which holds only while the freshly created columns
         * are still in model order. States 6 to 11 get AlarmRenderer, both timestamps the
         * timestamp renderer, and column 3 the type renderer.
         */
        private void setupTableColumns() {
            // instantiate columns renderers
            AlarmRenderer alarmRenderer = AlarmRenderer.getInstance();

            for (int i = 6; i <= 11; i++) {
                TableColumn c = colModel.getColumn(i);
                c.setCellRenderer(alarmRenderer);
            }

            colModel.getColumn(0).setCellRenderer(
                    timestampRenderer);

            colModel.getColumn(17).setCellRenderer(
                    timestampRenderer);

            colModel.getColumn(3).setCellRenderer(
                    typeRenderer);

            // disable auto resize mode
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            // give a minimum width to all columns
            int columnCount = colModel.getColumnCount();

            for (int i = 0; i < columnCount; i++) {
                TableColumn col = colModel.getColumn(i);

                // A 5-pixel minimum keeps every column wide enough to grab, even after the user
                // shrinks it.
                col.setMinWidth(5 /* pixels */);
            }

            // Column visibility is handed to LogViewerUtil with the default hidden list.
            // getDefaultHiddenColumns looks columns up by position, so this must run before any
            // column is moved.
            LogViewerUtil.setupColumnVisibility(colProperties, getDefaultHiddenColumns(),
                    "miranda/icontrol/logviewer/column",
                    isContextual());
        }


        /**
         * Replaces all rows, then sizes the columns from the first row and posts the found-rows
         * status.
         */
        public void setEventsInTable(Collection eventsData) {
            tableModel.setEventData(eventsData);
            
            setupColumnWidths();

            updateRowsFoundStatus();
        }


        public void setTablePreferredSize(Dimension dim) {
            table.setPreferredScrollableViewportSize(dim);
        }


        /**
         * The flag is volatile, so a value set by one thread is seen by whichever thread runs the
         * paging loop.
         */
        public void stopLoading() {
            this.shouldStop = true;
        }


        private boolean isStopForced() {
            return this.shouldStop;
        }


        private void setStopEnabled(boolean enabled) {
            searchStopButton.setEnabled(enabled);
        }


        /**
         * Posted to the event thread so pool threads adding live rows can call it. It reads row
         * count, resultCount, completion and stop state when it runs, not when it is posted.
         */
        private void updateRowsFoundStatus() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LogViewerUtil.updateResultStatus(gsm == null, tableModel.getRowCount(), resultCount, queryAction.isCompleted(), isStopForced(), statusLabel);
                }
            });
        }


        /**
         * With the tabbed layout the combos come from whichever tab is selected, index 0 being
         * inclusion; without it, always from the inclusion set.
         */
        public JComponent[] getRelatedComboBox(int modelIndex) {
            if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")) {
                int selectedTabbed = tabbedInclusionExclusionCriteriaPane.getSelectedIndex();

                if (selectedTabbed == 0) {
                    return getRelatedInclusionComboBox(modelIndex);
                } else {
                    return getRelatedExclusionComboBox(modelIndex);
                }
            } else {
                return getRelatedInclusionComboBox(modelIndex);
            }
        }


        /**
         * Columns without a case, such as user, the key and the text, return null. The popup then
         * offers no filter or search item for them.
         */
        private JComponent[] getRelatedInclusionComboBox(int modelIndex) {
            switch (modelIndex) {
                case 0:
                    return new JComponent[]{searchMinTime, searchMaxTime};
                case 3:
                    return new JComponent[]{searchEventType};
                case 2:
                    return new JComponent[]{searchDeviceURIField};
                case 5:
                    return new JComponent[]{searchPathField};
                case 1:
                    return new JComponent[]{searchDeviceClassField};
                case 12:
                    return new JComponent[]{searchAlarmURIField};
                case 13:
                    return new JComponent[]{searchAlarmNameField};
                case 6:
                    return new JComponent[]{searchPreviousState};
                case 7:
                    return new JComponent[]{searchNextState};
                case 18:
                    return new JComponent[]{searchDeviceLabel};
                case 19:
                    return new JComponent[]{searchDeviceShortLabel};
                case 20:
                    return new JComponent[]{searchDeviceSourceID};
                case 22:
                    return new JComponent[]{searchDeviceFrame};
                case 23:
                    return new JComponent[]{searchDeviceSlot};
                case 21:
                    return new JComponent[]{searchDeviceComments};
                default:
                    return null;
            }
        }


        /**
         * Exclusion has no combos for the device label, short label, source, frame, slot and
         * comments columns, so those also return null here.
         */
        private JComponent[] getRelatedExclusionComboBox(int modelIndex) {
            switch (modelIndex) {
                case 0:
                    return new JComponent[]{searchMinTimeExcl, searchMaxTimeExcl};
                case 3:
                    return new JComponent[]{searchEventTypeExcl};
                case 2:
                    return new JComponent[]{searchDeviceURIFieldExcl};
                case 5:
                    return new JComponent[]{searchPathFieldExcl};
                case 1:
                    return new JComponent[]{searchDeviceClassFieldExcl};
                case 12:
                    return new JComponent[]{searchAlarmURIFieldExcl};
                case 13:
                    return new JComponent[]{searchAlarmNameFieldExcl};
                case 6:
                    return new JComponent[]{searchPreviousStateExcl};
                case 7:
                    return new JComponent[]{searchNextStateExcl};
                default:
                    return null;
            }
        }


        /**
         * Lists each showable column not yet in the view. "All" starts disabled and the first such
         * column enables it, so it is clickable only when something can be added.
         */
        private JMenu createAddColumnsMenu() {
            JMenu addColumnMenu = new JMenu("Add other columns...");
            JMenuItem menuItemAll = new JMenuItem("All");

            menuItemAll.setEnabled(false);
            addColumnMenu.add(menuItemAll).addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            addRemainingColumns();
                        }
                    });

            addColumnMenu.addSeparator();

            for (int i = 0; i < 24; i++) {
                if (checkColumnShowable(i)) {
                    int j;

                    for (j = 0; j < colModel.getColumnCount(); j++) {
                        if (colModel.getColumn(j).getModelIndex() == i) {
                            break;
                        }
                    }

                    // only columns not yet shown get a menu entry
                    if (j == colModel.getColumnCount()) {
                        menuItemAll.setEnabled(true);

                        String columnName = table.getModel().getColumnName(
                                i);
                        final int columnModelIndexToAdd = i;

                        addColumnMenu.add(columnName).addActionListener(
                                new ActionListener() {
                                    public void actionPerformed(
                                            ActionEvent evt) {
                                        System.out
                                                .print(columnModelIndexToAdd);

                                        // The new column is appended at the right end with model
                                        // index i. Its renderer matches what setupTableColumns
                                        // assigns to the same model index.
                                        TableColumn tableColumn = new TableColumn(
                                                columnModelIndexToAdd);

                                        table.addColumn(tableColumn);

                                        switch (columnModelIndexToAdd) {
                                            case 6:
                                            case 7:
                                            case 8:
                                            case 9:
                                            case 10:
                                            case 11:
                                                tableColumn
                                                        .setCellRenderer(AlarmRenderer
                                                                .getInstance());
                                                break;
                                            case 0:
                                            case 17:
                                                tableColumn.setCellRenderer(timestampRenderer);
                                                break;
                                            case 3:
                                                tableColumn.setCellRenderer(typeRenderer);
                                                break;
                                        }
                                    }
                                });
                    }
                }
            }

            if (menuItemAll.isEnabled()) {
                addColumnMenu.addSeparator();
            }

            // The custom timestamp item is always offered. TimeZoneColumnImpl receives the chosen
            // base column, zone and format.
            addColumnMenu.add("Custom Timestamp").addActionListener(
                    new LogViewerUtil.CustomTimestampAction(tableModel.getBaseColumnName(), this,
                            new TimeZoneColumnImpl()));

            return addColumnMenu;
        }


        /**
         * The check box and both radio buttons start from saved preferences, and the button group
         * keeps one radio selected at a time. refreshAutoUpdateOption runs before the managers are
         * attached, so setting the initial enabled states triggers no registration and no timer.
         */
        private JPanel createAutoUpdatePanel(PreferencesFacade prefs) {
            boolean selected = prefs.getBoolean(
                    "miranda/icontrol/logviewer/results", "auto-update", 
                    false);
            
            autoUpdateCheck = new JCheckBox("Auto-update mode", selected);
            
            Component dynaUpdatePanel = createDynaUpdatePanel();
            Component autoRefreshPanel = createAutoRefreshPanel();

            ButtonGroup bgroup = new ButtonGroup();
            bgroup.add(dynamicUpdateCheck);
            bgroup.add(autoRefreshCheck);

            JPanel radioPanel = new JPanel(new GridLayout(1, 0));
            radioPanel.add(dynaUpdatePanel);
            radioPanel.add(autoRefreshPanel);

            JPanel autoUpdatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,
                    0, 0));
            autoUpdatePanel.add(autoUpdateCheck);
            autoUpdatePanel.add(radioPanel);

            refreshAutoUpdateOption();

            dynamicUpdateManager = new DynamicUpdateManager();
            
            // The managers react to both enabling and selection changes, so disabling the
            // auto-update check box also stops the live feed or the timer.
            dynamicUpdateCheck.addPropertyChangeListener("enabled", dynamicUpdateManager);
            dynamicUpdateCheck.addItemListener(dynamicUpdateManager);

            autoRefreshManager = new AutoRefreshManager();
            
            autoRefreshCheck.addPropertyChangeListener("enabled", autoRefreshManager);
            autoRefreshCheck.addItemListener(autoRefreshManager);

            autoRefreshSpinner.addChangeListener(autoRefreshManager);

            AutoUpdateManager updateMgr = new AutoUpdateManager();
            autoUpdateCheck.addPropertyChangeListener("enabled", updateMgr);
            autoUpdateCheck.addItemListener(updateMgr);

            return autoUpdatePanel;
        }


        class AutoUpdateManager implements PropertyChangeListener,
                ItemListener {

            /**
             * Reacts to the check box being enabled or disabled. When it is selected, the radio
             * buttons are enabled or disabled to match, and their own listeners then start or stop
             * updates.
             */
            public void propertyChange(PropertyChangeEvent evt) {
                if (autoUpdateCheck.isSelected()) {
                    refreshAutoUpdateOption();                    
                }
            }

            public void itemStateChanged(ItemEvent e) {
                // Selection changes reach the radio buttons only while the box is enabled.
                if (autoUpdateCheck.isEnabled()) {
                    refreshAutoUpdateOption();
                }

                // Saved on every selection change, even while the checkbox is disabled and no
                // refresh happened.
				// Settings are saved on every toggle, even while the check box is disabled.
                saveAutoUpdateSettings();
            }            
        }


		// ---------------------------------------------------------------------

		class QueryRenderer extends DefaultListCellRenderer {
			private static final long serialVersionUID = -1199058890622440807L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				// The default query is shown in bold, or in italics if the font is already bold,
				// so it always stands out.
				// the default query is shown in bold, or in italics when the font is already bold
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

			// The model loads the saved names itself and starts with no selection.
			queryModel = new QueriesModel();
			queryCombo = new JComboBox(queryModel);

			queryCombo.setRenderer(new QueryRenderer());

			JLabel label = new JLabel("Query:");
			label.setLabelFor(queryCombo);

			queryCombo.setSelectedIndex(-1);

			goQueryButton = new JButton("Go");
			goQueryButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Runs the selected saved query. With nothing selected the name is null, and
					// the load listener only logs an error.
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
			// The default is run only while its name is still among the saved queries in the
			// combo, so a stale default name is ignored. Selecting and loading are queued through
			// invokeLater.
			defaultQuery = queryHelper.getDefaultQuery();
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
			// Only full view has the criteria panel. The model lock makes presets wait for a
			// running doQuery, which holds the same lock.
			if (isFullView()) { //--- search panel only in full view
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
			// Only the newest element of the batch is reported, as an "update" event whose new
			// value is its timestamp and URI map. A null or empty batch fires nothing.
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
			// Exposes only two fields to outside listeners: "timestamp" is the event Date from
			// slot 0 and "uri" is the alarm URI from slot 12.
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
			// A negative row, as from getSelectedRow with no selection, gives null.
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
			// Stops live updates before the timer, saves the auto-update options, hides the panel
			// and destroys the life monitor.
			deregisterEventConsumer();

			autoRefreshManager.stopRefresh();

			saveAllSettings();

			setVisible(false);

			setGsmMonitor(null);
		}


		// ---------------------------------------------------------------------

		public synchronized void addListenerToComponent(PropertyChangeListener lis, Object param) {
			// Listeners added here receive "update" events for new rows and "selection" events for
			// single clicks. Without the support object the call is only logged.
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
			// Returns one timestamp and URI map per row, in the current table order. The model
			// lock makes it wait for a running doQuery.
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
			// Out-of-range indices give null instead of an exception.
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
			// Reads the factory's longID, so every component from a factory built with an ID is
			// contextual.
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
			// Only toggles the visibility of the bars. The layout chosen at construction is not
			// rebuilt, though isFullView reads the new flag.
			this.compact = compact;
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
			// Runs on the caller's thread. Known keys: "query" gives a clone of the current query,
			// "compactMode" a Boolean, and "selectedEntry" the selected row's map or null. Any
			// other key gives null.
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("getValue - ").append(key).toString());
			}

			if ("query".equals(key)) {
				Object value = null;
				try {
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

			// An "executeQuery" key with a script object builds an EventQuery from its properties
			// and runs it at once through SearchAction, bypassing the criteria fields. The
			// returned Boolean reports success.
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

				// A missing timestamp becomes 0. The key is always set here, so doQuery skips the
				// count request and fetches at most one row.
				Long ts = JSUtils.getLong(data, "timestamp"); // 0 if no timestamp given
				long timestamp = ts == null ? 0 : ts.longValue();
				q.id = new EventPK(timestamp, q.alarmURI);

				boolean success = searchAction.executeQuery(q);
				return new Boolean(success);
			} else if (value != null) {
				// Any other non-null value is read as a boolean through commons-lang, where
				// "true", "on" and "yes" count as true in any case. Only "compactMode" acts on it,
				// and the value is returned unchanged.
				Boolean bool = BooleanUtils.toBooleanObject(ObjectUtils.toString(value));
				boolean isTrue = BooleanUtils.isTrue(bool);

				if ("compactMode".equals(key)) {
					setCompact(isTrue);
				}

				return value;
			}

			// Reached only with a null value, or with an executeQuery key whose value is not a
			// script object.
			log.warn(new StringBuffer().append("setValue - unknown key/value: ").append(key).append("/").append(value).toString());
			return null;
		}


		// ---------------------------------------------------------------------

		public boolean isViewerActive() {
			return isVisible();
		}


		// ---------------------------------------------------------------------

		public void handleConnection(GSMServer newGsm) {
			// Does nothing when the new server equals the old one, so repeated reports of the same
			// connection change no state.
			boolean connected = newGsm != null;
			boolean changed = !ObjectUtils.equals(gsm, newGsm);

			if (log.isInfoEnabled()) {
				log.info(new StringBuffer().append("handleGSMChange - ").append(changed).append(": ").append(newGsm).toString());
			}

			if (!changed) {
				return;
			}

			gsm = newGsm;

			if (deleteButton != null) {
				// A fresh DeleteAction binds the new server and the current monitor, replacing the
				// one made during construction.
				deleteButton.setAction(new DeleteAction(searchAction, gsm, pluginHandle, queryAction, gsmMonitor, this, statusLabel));
			}

			// Refresh, delete and auto-update need both a connection and no running query. Search
			// and the saved-query Go button need only a connection.
			boolean resultConnected = connected && queryAction.isCompleted();

			searchGoButton.setEnabled(connected);
			refreshButton.setEnabled(resultConnected);
			deleteButton.setEnabled(resultConnected);
			if (goQueryButton != null) goQueryButton.setEnabled(connected);
			autoUpdateCheck.setEnabled(resultConnected);

			if (searchBar != null) {
				LogViewerUtil.enableSubComponents(searchBar, connected);
			}

			// Starts or stops the refresh timer to match the radio state.
			autoRefreshManager.execute();

			updateRowsFoundStatus();

			// Only a LogViewerFrame has GSM-dependent menu items to update; an embedded component
			// skips this.
			Container top = getTopLevelAncestor();
			if (top instanceof LogViewerFrame) {
				((LogViewerFrame)top).handleGSMPresence(connected);
			}
		}


		// ---------------------------------------------------------------------

		private RowComparator updateRowComparator(int col, boolean asc) {
			// Changes the shared comparator in place instead of replacing it, so LogTableModel
			// keeps sorting with the current order.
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
			// The radio starts from the saved dynamic-update preference. It is grouped with the
			// refresh radio in createAutoUpdatePanel.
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
			// The stored interval is in seconds. In minutes mode it is rounded to minutes: 600
			// becomes 10, while the default of 10, read as seconds, rounds to 0 and is raised to
			// the minimum of 1. In seconds mode a stored 5000 is cut to 999.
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
				interval = (int)Math.rint(interval / 60.0);
			}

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

			// The sub-options are usable only when the check box is both enabled and selected.
			refreshDynaUpdateOption();
			refreshAutoRefreshOption();

			// make sure one is selected
			if (!autoRefreshCheck.isSelected() && !dynamicUpdateCheck.isSelected()) {
				// Live updates are the fallback, so the group never has neither button selected.
				dynamicUpdateCheck.setSelected(true);
			}
		}


		// ---------------------------------------------------------------------

		/** enable/disable dynamic update option */
		private void refreshDynaUpdateOption() {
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
			// Looks columns up by position, which equals the model index only before the user
			// moves anything. Visible by default are timestamp, device type, path, both states,
			// alarm name, time code and label. Contextual viewers also hide path and device type,
			// which the context fields show.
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
			// Collects a column for every showable column not in view and lets the settings
			// handler add and store them in one batch.
			ArrayList list = new ArrayList();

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
			// Only the key column 15 is invisible, and the showAllColumns system property
			// overrides even that. A column already in view is never showable.
			boolean invisible = colProperties.isInvisibleColumn(index);
			boolean showable = !invisible || Boolean.getBoolean("icontrol.logviewer.showAllColumns");

			return showable && !checkColumnVisible(index);
		}


		// ---------------------------------------------------------------------

		private boolean checkColumnVisible(int index) {
			// Searches by model index because view positions change when the user drags columns.
			synchronized (colModel) {
				int n = colModel.getColumnCount();
				for (int j = 0; j < n; j++) {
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

			// Reads the widgets on the calling thread and writes the file on a pool thread. The
			// interval is saved in seconds, whatever unit the spinner shows.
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
			// Used both for the initial lower bound and by resetFields.
			return isContextual() ? "" : "24 hours ago";
		}


		// ---------------------------------------------------------------------

		private void doClickSearch() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Clicking the button follows the same path as a user click on Search.
					searchGoButton.doClick(); // run search
				}
			});
		}


        // header renderer
        
        protected TableCellRenderer createDefaultRenderer() {
            // Header cells are centred and built with the renderer class below, which marks the
            // sorted column.
            DefaultTableCellRenderer label = new UIResourceTableCellRenderer();
            label.setHorizontalAlignment(JLabel.CENTER);
            return label;
         }

        
        // header cell that uses the header look and marks the sorted column
        
        private class UIResourceTableCellRenderer
            extends DefaultTableCellRenderer implements javax.swing.plaf.UIResource {
					
				private static final long serialVersionUID = 539100370881662263L;

			public Component getTableCellRendererComponent(
              JTable myTable, Object value, boolean isSelected,
              boolean hasFocus, int row, int column) {
            
              // Copies the header colours and font, so the replacement renderer still looks like a
              // header.
              if (myTable != null) {
                JTableHeader header = myTable.getTableHeader();
                if (header != null) {
                  setForeground(header.getForeground());
                  setBackground(header.getBackground());
                  setFont(header.getFont());
                 }
                }
              
              String labelText = (value == null) ? "" : value.toString();
              // Marks the sorted column by model index, so the marker follows the column when it
              // is moved. Ascending adds " >", descending " <".
              if (colModel.getColumn(column).getModelIndex() == sortedColumn){
            	  if (sortAscending) labelText = labelText + " >";
            	  else labelText = labelText + " <";
              }
              setText(labelText);
              setBorder(UIManager.getBorder("TableHeader.cellBorder"));
              return this;
              }
            }

        
        private void updateStatus(String text) {
            LogViewerUtil.updateLabelUI(statusLabel,text);
        }

        
        // sort table rows according to the current row comparator
        private void sortTableRows(){
        	// Waits for insertions to finish, then sorts the rows in place and forces a full
        	// redraw. The header is repainted too, so the sort marker moves.
        	tableModel.waitUntilAllLoaded();
            try { 
            	Collections.sort(tableModel.entries, rowComparator);
        	} catch (RuntimeException x) {
        		log.error("sortTableRows - failed to sort entries", x);
        	}
            //redraw 
    		table.tableChanged(new TableModelEvent(tableModel));
    		table.getTableHeader().repaint();
    		table.repaint();
        }


        
        /**
         * Hands the old consumer to LogViewerUtil, which returns the consumer to keep. The mutex
         * keeps this from racing with deregistration.
         */
        private void registerEventConsumer(EventQuery query ) {
            synchronized (eventConsumerMutex) {
                eventConsumer = LogViewerUtil.registerDynamicUpdates(eventConsumer,
                        dynamicUpdateListener, query, gsm,
                        LogViewerUIFactory.this.pluginHandle, this);
            }
        }

        
        private void deregisterEventConsumer() {
            synchronized (eventConsumerMutex) {
                // Clears the reference after deregistering, so a second call does nothing.
                if (eventConsumer != null) {
                    LogViewerUtil.deregisterDynamicUpdates(eventConsumer, gsm, LogViewerUIFactory.this.pluginHandle);
                    eventConsumer = null;
                }
            }
        }


        private Object getPluginValue(Object key) throws Exception {
            return LogViewerUtil.getPluginValue(gsm, LogViewerUIFactory.this.pluginHandle, key, gsmMonitor, this);
        }


        private LogUIFactory.Config getRemoteConfig() {
            LogUIFactory.Config cfg = null;
            try {
                // A null key asks the plugin for its configuration. Any failure is logged and
                // gives null.
                cfg = (LogUIFactory.Config) getPluginValue(null);
            } catch (Exception x) {
                log.error(
                        "<init> - failed to get configuration", x);
            }
            return cfg;
        }

        
        private int getTableRowCount() {
            // Returns -1 when no model exists, which getStringValueAt treats as an empty table.
            if (tableModel == null) return -1;
            synchronized (tableModel) {
                return tableModel.getRowCount();
            }
        }

        
        /**
         * Takes a view column and converts it to the model index. States become status names,
         * column 0 uses the given formatter and column 3 the type renderer's text; every other
         * value, the GSM timestamp included, uses toString. An empty table or a null cell gives
         * null.
         */
        private String getStringValueAt(int row, int col, DateFormat formatter) {
            if (getTableRowCount() < 1) return null;
            String result = null;
            int index = colModel.getColumn(col).getModelIndex();
            Object value = tableModel.getValueAt(row,index);
            if (value != null) {
                if ((index >= 6) && (index <= 11)) {
                    result = LogViewerUtil.getAlarmStatusString(((Integer)value).byteValue());
                } else if (index == 0) {
                    result = formatter.format(value);
                } else if (index == 3) {
                    result = typeRenderer.asString(value);
                } else {
                    result = value.toString();
                }
            }
            return result;
        }

        
        /**
         * Sizes columns automatically until the user resizes one. Each call first compares current
         * widths with those stored last time, and the first difference sets columnsResized for
         * good. Otherwise every column gets a computed preferred width, stored by model index.
         */
        private void setupColumnWidths() {
            if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                
            } 

            TableColumnModel colModel = table.getColumnModel();
            int n = colModel.getColumnCount();
            if (!columnsResized) {
                for(int i=0; i<n; i++) {
                    TableColumn column = colModel.getColumn(i);
                    int index = column.getModelIndex();
                    int width = column.getWidth();
                    Object value = baseColumnWidths.get(new Integer(index));
                    if (value != null) {
                        int baseWidth = ((Integer)value).intValue();
                        if ((baseWidth != 0) && (baseWidth != width)) {
                            columnsResized = true; // stop trying
                            break;
                        }
                    }
                }
                if (!columnsResized) {
                    for(int i=0; i<n; i++) {
                        int width = computeColumnWidth(i);
                        TableColumn column = colModel.getColumn(i);
			column.setPreferredWidth(width);
                        int index = column.getModelIndex();
                        baseColumnWidths.put(new Integer(index),new Integer(width));
                    }
                }
            }
        }

        
        /**
         * Allows six pixels per character of row 0. State columns are fixed at 70; a 20-character
         * cell gives 125; an empty column falls back to its header, so "Alarm name" gives 10 times
         * 6 plus 15, that is 75.
         */
        private int computeColumnWidth(int col) {
            DateFormat timeFormat = LogViewerUtil.getPreferredTimestampFormatter();
            int index = colModel.getColumn(col).getModelIndex();
            int width;
            if ((index >= 6) && (index <= 11)) {
                width = 70; 
            } else {
                String str = getStringValueAt(0,col,timeFormat);
                if ((str != null) && (str.length() > 0)) {
                    width = str.length() * 6 + 5; // heuristic
                } else {
                    int len = tableModel.getColumnName(index).length();
                    width = len * 6 + 15; // heuristic
                }
            }
            return width;        
        }

        
        private class TableMouseHandler extends MouseAdapter {
            public void mouseClicked(MouseEvent e) {
                // Only single clicks count.
                if (e.getClickCount() !=  1) return;
                if (LogViewerUtil.handleSelectionClick(table,tablePopupHandler,e)) {
                    // do selection processing
                    int row = table.rowAtPoint(e.getPoint());
                    // Clicking a row fires a "selection" event carrying that row's timestamp and
                    // URI map.
                    if (row >= 0) {
                        Map newValue = adaptValueObjectAt(row);
                        if (newValue != null) {
                            tableChangeSupport.fireContentChange("selection",null,newValue);                            
                        }
                    }
                }
            }
        }

              
        private class TablePopupHandler extends MouseAdapter implements LogViewerUtil.PopupHandler {

            /**
             * Fetched when first needed and then reused. A failed fetch leaves it null, so the
             * next popup asks again.
             */
            private LogUIFactory.Config config;
            private RemoveColumnAction removeColumnAction = new RemoveColumnAction(table);
            private FilterOnThisValueAction filterOnThisValueAction;
            private LogViewerUtil.SearchThisValueAction searchThisValueAction;

            
            public void mouseClicked(MouseEvent e) {
                LogViewerUtil.handleSelectionClick(table,this,e);
            }
            
            /**
             * Builds a new menu each time. Column items appear only with more than one column
             * shown; filter and search items only when the clicked column has criteria combos.
             * Incident creation needs a server, visible data operations, a selection and incidents
             * enabled in the configuration.
             */
            public void showPopup(MouseEvent e) {
                JPopupMenu popup = new JPopupMenu();
                // Handle column removal
                if (table.getColumnCount() > 1) {
                    // The column comes from the x coordinate only, so a click on the header or on
                    // a cell picks the same column.
                    int col = table.getColumnModel().getColumnIndexAtX(e.getX());
                    removeColumnAction.updatePopupMenu(col,popup);
                    // filter and search on the clicked value
                    TableColumn tableColumn  = table.getColumnModel().getColumn(col);
                    int index = tableColumn.getModelIndex();
                    JComponent[] components = getRelatedComboBox(index);
                    if (components != null) {
                              filterOnThisValueAction = new FilterOnThisValueAction(table,components,searchAction);
                              filterOnThisValueAction.updatePopupMenu(col,popup);
                              searchThisValueAction = new LogViewerUtil.SearchThisValueAction(resetAllAction,filterOnThisValueAction,searchAction);
                              searchThisValueAction.updatePopupMenu(col,popup);
                          }
                }
                // add "Add Column" menu list
                JMenu addColumnMenu = createAddColumnsMenu();
                popup.add(addColumnMenu);
                if (addColumnMenu.getItemCount() <= 0) {
                    addColumnMenu.setEnabled(false);
                }
                // add "Create incident"
                if ((gsm != null) && !isDataOperationsHidden()) {
                    int selection = table.getSelectedRowCount();
                    if (selection > 0) {
                        if (config == null) {
                            config = getRemoteConfig();
                        }
                        if ((config != null) && config.isIncidentEnabled()) {
                            popup.addSeparator();
                            popup.add(incidentAction);
                        } else {
                            log.warn("showPopup - incident log disabled: " + config);
                        }
                    }
                }
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }

        
        class RemoveColumnAction extends AbstractAction {
			
			private static final long serialVersionUID = -2099416529167155155L;
			private final Logger log = Logger.getLogger(RemoveColumnAction.class);
            
            private int activeColumn = -1;
            private final JTable table;
            
            public RemoveColumnAction(JTable table) {
                super("Remove column from view");
                this.table = table;
            }
            
            public int getActiveColumn() {
                return activeColumn;
            }
            
            /**
             * Renames the menu entry after the clicked column's header, for example Remove "Alarm
             * name" column from view.
             */
            public void setActiveColumn(int column) {
                activeColumn = column;
                StringBuffer buf = new StringBuffer("Remove \"");
                buf.append(table.getColumnModel().getColumn(column).getHeaderValue());
                buf.append("\" column from view");
                super.putValue("Name",buf.toString());
            }

            public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
                if (col >= 0) {
                    setActiveColumn(col);
                    return menu.add(this);
                } else {
                    return null;
                }
            }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    doRemoveColumn();
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }
            
            private void doRemoveColumn() {
                if (log.isInfoEnabled()) {
                    log.info("doRemoveColumn - " + getActiveColumn());
                }
                TableColumnModel colModel = table.getColumnModel();
                int n = colModel.getColumnCount();
                int col = getActiveColumn();
                int modelIndex = colModel.getColumn(col).getModelIndex();
                // Keeps at least one column. Removing a custom timestamp column also drops its
                // model mapping; for a static column removeDynamicColumn changes nothing.
                if ((n > 1) && (col >= 0) && (col < n)) {
                    tableModel.removeDynamicColumn(modelIndex); 
                    colModel.removeColumn(colModel.getColumn(col));
                }
            }
            
        }

        
        class CopyToAllColumnAction extends AbstractAction {
			
			private static final long serialVersionUID = -2099416529167155155L;
			private final Logger log = Logger.getLogger(CopyToAllColumnAction.class);
            
            private int activeColumn = -1;
            private final JTable table;
            private List[] listOfComponents;

            
            public CopyToAllColumnAction(JTable table, List[] listOfComponents) {
                super("Copy to all criteria");
                this.table = table;
                this.listOfComponents = listOfComponents;
            }
            
            public int getActiveColumn() {
                return activeColumn;
            }
            
            public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
                if (col >= 0) {
                    return menu.add(this);
                } else {
                    return null;
                }
            }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    doCopyToAllColumn( e);
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }
            
            /**
             * For the selected row, each model column's value goes into every combo listed for
             * that column. Column 0 is converted by the timestamp renderer and column 3 to an
             * event type first.
             */
            private void doCopyToAllColumn(ActionEvent e) {
                if (log.isInfoEnabled()) {
                    log.info("doCopyToAllColumn - " + getActiveColumn());
                }
                int colCount = table.getModel().getColumnCount();
                int rowCount = table.getRowCount();
                int col = getActiveColumn();
                int row	= table.getSelectedRow();
 
                
                 if ((colCount > 1) &&
                	(col < colCount) &&
                	(rowCount > 0) &&
                	(row < rowCount)){
                	for (int t = 0; t < colCount; t++) {
                      	Object value = table.getModel().getValueAt(row, t);
                      	switch (t) {
                      		case (0):
                      			value =timestampRenderer.getValue(value);
                      			break;
                      		case (3):
                      			value = LogViewerUtil.getEventType((Integer)value);
                      			break;                			
                     	}
                    	if (value != null && listOfComponents[t] != null) {
                    		for (int i = 0; i < listOfComponents[t].size(); i++ ){
                    			if (listOfComponents[t].get(i) instanceof JComboBox)
                    				((JComboBox)listOfComponents[t].get(i)).setSelectedItem(value);
                    		}
                    	}
                    }
                }
            }
            
        }

        
        public class FilterOnThisValueAction extends AbstractAction {
			
			private static final long serialVersionUID = -2099416529167155155L;
			private final Logger log = Logger.getLogger(FilterOnThisValueAction.class);
            
            private int activeColumn = -1;
            private final JTable table;
            private final JComponent[] components;
            private final Action searchAction; 
           	            
            public FilterOnThisValueAction(JTable table, JComponent[] components, Action searchAction) {
                super("Filter on this value");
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
                } else {
                    return null;
                }
            }
            
            /**
             * Sets the combos first and then runs the search with the same event, so the table
             * reloads with the new criterion.
             */
            public void actionPerformed(ActionEvent e) {
                try {
                    doFilter();
                    searchAction.actionPerformed(e);
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }
            
            /**
             * Needs a selected row inside the table and a valid column. The cell value is
             * converted according to the column's renderer type, for timestamps and event types,
             * and every related combo gets the same value.
             */
            private void doFilter() {
                if (log.isInfoEnabled()) {
                    log.info("doFilter - " + getActiveColumn());
                }
                TableColumnModel tableColumnModel = table.getColumnModel();
                int colCount = tableColumnModel.getColumnCount();
                int rowCount = table.getRowCount();
                int col = getActiveColumn();
                int row	= table.getSelectedRow();
                if ((colCount > 1) && (col >= 0) && (col < colCount) &&
                	(rowCount > 0) && (row >= 0) && (row < rowCount)) {

                	TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();
                	Object value = table.getValueAt(row,col);
                	if (tableCellRenderer instanceof LogViewerUtil.TimestampRenderer) {
                		value = ((LogViewerUtil.TimestampRenderer) tableCellRenderer).getValue(value);
                	} else if (tableCellRenderer instanceof LogViewerUtil.EventTypeTableCellRenderer) {
                		value = LogViewerUtil.getEventType((Integer)value);
                    }
                	if (value != null) {
                		for (int t = 0; t < components.length; t++ ){
                				if (components[t] instanceof JComboBox) {
                					((JComboBox)components[t]).setSelectedItem(value);
                				}
                			}
                		}    
                   }
            }
        
        }


        
		public class ColumnProperties implements LogViewerUtil.ColumnPropertiesHandler {
			private TableColumnModel colModel;
			private LogTableModel tableModel;
			private final int staticColumnCount = 24;

			public ColumnProperties(TableColumnModel colModel,
					LogTableModel tableModel) {
				this.colModel = colModel;
				this.tableModel = tableModel;
			}
			
			// hide column from user perspective
			public boolean isInvisibleColumn(int col) {
				// Only the primary key column 15 is hidden from users.
				return col == 15;
			}
			
			public boolean isDynamicColumn(int modelIndex) {
				// Model indices from 24 up are custom timestamp columns.
				return modelIndex > 23;
			}

			public TableColumnModel getColModel() {
				return colModel;
			}
			
			/**
			 * Registers a saved custom column in the model without firing a structure event.
			 */
			public void loadDynamicColumn(TimeZone timeZone, int modeledIndex,
					String timeZoneFormat, String timeZoneName) {
				tableModel.loadDynamicColumn(timeZone, modeledIndex,
						timeZoneFormat, timeZoneName);
			}

			public LogViewerUtil.DynamicColumn getDynamicColumn(int modelIndex) {
                Map mapOfDynamicColumn = tableModel.getMapOfDynamicColumn();
				return (LogViewerUtil.DynamicColumn) mapOfDynamicColumn.get(new Integer(modelIndex));
			}

			public int getDynamicColumnCount() {
				return staticColumnCount;
			}

		}



        // sorts on the clicked header column
        class TableSortHandler extends MouseAdapter {
            public void mouseClicked(MouseEvent e) {
                if ( SwingUtilities.isLeftMouseButton(e)){
                    columnViewIndex = colModel.getColumnIndexAtX(e.getX());
                      updateSort();
                }
            }
            
            /**
             * Clicking the sorted column again flips the direction, while a new column always
             * starts ascending. From the default descending timestamp, one click on Timestamp
             * sorts ascending; a click on Alarm name then sorts by name, ascending.
             */
            private void updateSort() {
                int modeledIndex = colModel.getColumn(columnViewIndex).getModelIndex();
                
                // Ignore unknown columns
                if (modeledIndex < 0) {
                    return;
                }

    			// Update last sort column
    			
                if (sortedColumn == modeledIndex) {
                    sortAscending = !sortAscending;
                } else {
                	sortAscending = true;
                	sortedColumn = modeledIndex;
                }
               
                // Update the row comparator             
                updateRowComparator(sortedColumn, sortAscending);
    			sortTableRows();
            }
        }

    

    
    
    /**
     * Saves, loads, lists and removes named criteria sets in the preferences store, one node per
     * query under the queries path with one key per field. It also resets the fields to their
     * defaults.
     */
    class StoredQueryHelper {
      private PreferencesFacade prefs;
      private Map fieldMap;
      private LoadQueryActionListener loadActionListener;

      private final String SEARCH_MIN_TIME_KEY       = "searchMinTime";
      private final String SEARCH_MAX_TIME_KEY       = "searchMaxTime";
      private final String SEARCH_EVENT_TYPE_KEY     = "searchEventType";
      private final String SEARCH_DEVICE_URI_KEY     = "searchDeviceURIField";
      private final String SEARCH_DEVICE_CLASS_KEY   = "searchDeviceClassField";
      private final String SEARCH_PATH_KEY           = "searchPathField";
      private final String SEARCH_ALARM_URI_KEY      = "searchAlarmURIField";
      private final String SEARCH_ALARM_NAME_KEY     = "searchAlarmNameField";
      private final String SEARCH_PREV_STATE_KEY     = "searchPreviousState";
      private final String SEARCH_NEXT_STATE_KEY     = "searchNextState";
      private final String SEARCH_DEV_LABEL_KEY      = "searchDeviceLabel";
      private final String SEARCH_DEV_SHORT_LABEL_KEY = "searchDeviceShortLabel";
      private final String SEARCH_DEV_SOURCEID_KEY   = "searchDeviceSourceID";
      private final String SEARCH_DEV_FRAME_KEY      = "searchDeviceFrame";
      private final String SEARCH_DEV_SLOT_KEY       = "searchDeviceSlot";
      private final String SEARCH_DEV_COMMENTS_KEY   = "searchDeviceComments";
      private final String SEARCH_EXTRA_KEY          = "searchExtraInfoField";

      private final String SEARCH_MIN_TIME_EXCLUDE_KEY       = "searchMinTimeExcl";
      private final String SEARCH_MAX_TIME_EXCLUDE_KEY       = "searchMaxTimeExcl";
      private final String SEARCH_EVENT_TYPE_EXCLUDE_KEY     = "searchEventTypeExcl";
      private final String SEARCH_DEVICE_URI_EXCLUDE_KEY     = "searchDeviceURIFieldExcl";
      private final String SEARCH_DEVICE_CLASS_EXCLUDE_KEY   = "searchDeviceClassFieldExcl";
      private final String SEARCH_PATH_EXCLUDE_KEY           = "searchPathFieldExcl";
      private final String SEARCH_ALARM_URI_EXCLUDE_KEY      = "searchAlarmURIFieldExcl";
      private final String SEARCH_ALARM_NAME_EXCLUDE_KEY     = "searchAlarmNameFieldExcl";
      private final String SEARCH_PREV_STATE_EXCLUDE_KEY     = "searchPreviousStateExcl";
      private final String SEARCH_NEXT_STATE_EXCLUDE_KEY     = "searchNextStateExcl";

      private final String SEARCH_EXTRA_INFO_EXCLUDE_KEY = "searchExtraInfoFieldExcl";

      /**
       * Order matters: resetFields and saveQuery build value arrays in this exact order, 17
       * inclusion fields then 11 exclusion fields, and createParams pairs them by position.
       */
      private final String[] FIELD_NAMES = { 
          SEARCH_MIN_TIME_KEY, 
          SEARCH_MAX_TIME_KEY,
          SEARCH_EVENT_TYPE_KEY,
          SEARCH_DEVICE_URI_KEY,
          SEARCH_DEVICE_CLASS_KEY,
          SEARCH_PATH_KEY,
          SEARCH_ALARM_URI_KEY,
          SEARCH_ALARM_NAME_KEY,
          SEARCH_PREV_STATE_KEY,
          SEARCH_NEXT_STATE_KEY,
          SEARCH_DEV_LABEL_KEY,
          SEARCH_DEV_SHORT_LABEL_KEY,
          SEARCH_DEV_SOURCEID_KEY,
          SEARCH_DEV_FRAME_KEY,
          SEARCH_DEV_SLOT_KEY,
          SEARCH_DEV_COMMENTS_KEY,
          SEARCH_EXTRA_KEY,
          SEARCH_MIN_TIME_EXCLUDE_KEY, 
          SEARCH_MAX_TIME_EXCLUDE_KEY,
          SEARCH_EVENT_TYPE_EXCLUDE_KEY,
          SEARCH_DEVICE_URI_EXCLUDE_KEY,
          SEARCH_DEVICE_CLASS_EXCLUDE_KEY,
          SEARCH_PATH_EXCLUDE_KEY,
          SEARCH_ALARM_URI_EXCLUDE_KEY,
          SEARCH_ALARM_NAME_EXCLUDE_KEY,
          SEARCH_PREV_STATE_EXCLUDE_KEY,
          SEARCH_NEXT_STATE_EXCLUDE_KEY,
          SEARCH_EXTRA_INFO_EXCLUDE_KEY,
      };
      
      
      
      /**
       * Only keeps references here. The field map is filled later because the criteria combos are
       * assigned after this helper is created.
       */
      StoredQueryHelper() {
        prefs = PreferencesFacade.getInstance();
        loadActionListener = new LoadQueryActionListener();
      }

      
      
      /**
       * Filled once, on first use. The map keys double as the stored preference keys.
       */
      private void setupFieldMap() {
        if (fieldMap == null) {
          fieldMap =  new HashMap();
        }
        if (fieldMap.keySet().isEmpty()) {
          fieldMap.put(SEARCH_MIN_TIME_KEY,          searchMinTime);
          fieldMap.put(SEARCH_MAX_TIME_KEY,          searchMaxTime);
          fieldMap.put(SEARCH_EVENT_TYPE_KEY,        searchEventType);
          fieldMap.put(SEARCH_DEVICE_URI_KEY,        searchDeviceURIField);
          fieldMap.put(SEARCH_DEVICE_CLASS_KEY,      searchDeviceClassField);
          fieldMap.put(SEARCH_PATH_KEY,              searchPathField);
          fieldMap.put(SEARCH_ALARM_URI_KEY,         searchAlarmURIField);
          fieldMap.put(SEARCH_ALARM_NAME_KEY,        searchAlarmNameField);
          fieldMap.put(SEARCH_PREV_STATE_KEY,        searchPreviousState);
          fieldMap.put(SEARCH_NEXT_STATE_KEY,        searchNextState);
          fieldMap.put(SEARCH_DEV_LABEL_KEY,         searchDeviceLabel);
          fieldMap.put(SEARCH_DEV_SHORT_LABEL_KEY,   searchDeviceShortLabel);
          fieldMap.put(SEARCH_DEV_SOURCEID_KEY,      searchDeviceSourceID);
          fieldMap.put(SEARCH_DEV_FRAME_KEY,         searchDeviceFrame);
          fieldMap.put(SEARCH_DEV_SLOT_KEY,          searchDeviceSlot);
          fieldMap.put(SEARCH_DEV_COMMENTS_KEY,      searchDeviceComments);
          fieldMap.put(SEARCH_EXTRA_KEY,             searchExtraInfoField);

          fieldMap.put(SEARCH_MIN_TIME_EXCLUDE_KEY,       searchMinTimeExcl);
          fieldMap.put(SEARCH_MAX_TIME_EXCLUDE_KEY,       searchMaxTimeExcl);
          fieldMap.put(SEARCH_EVENT_TYPE_EXCLUDE_KEY,     searchEventTypeExcl);
          fieldMap.put(SEARCH_DEVICE_URI_EXCLUDE_KEY,     searchDeviceURIFieldExcl);
          fieldMap.put(SEARCH_DEVICE_CLASS_EXCLUDE_KEY,   searchDeviceClassFieldExcl);
          fieldMap.put(SEARCH_PATH_EXCLUDE_KEY,           searchPathFieldExcl);
          fieldMap.put(SEARCH_ALARM_URI_EXCLUDE_KEY,      searchAlarmURIFieldExcl);
          fieldMap.put(SEARCH_ALARM_NAME_EXCLUDE_KEY,     searchAlarmNameFieldExcl);
          fieldMap.put(SEARCH_PREV_STATE_EXCLUDE_KEY,     searchPreviousStateExcl);
          fieldMap.put(SEARCH_NEXT_STATE_EXCLUDE_KEY,     searchNextStateExcl);
          fieldMap.put(SEARCH_EXTRA_INFO_EXCLUDE_KEY,     searchExtraInfoFieldExcl);

        }
      }
      
      
      
      /**
       * Rejects a null array, or one whose length differs from FIELD_NAMES, which catches a field
       * added to one list but not the other. Each result row is {key, value}.
       */
      private Object[][] createParams(Object[] objects) {
        if (objects == null) { 
          throw new IllegalArgumentException("null values array"); 
        }
        Object[][] params = new Object[FIELD_NAMES.length][2];
        if (objects.length != FIELD_NAMES.length) {
          throw new IllegalArgumentException("invalid array size: "+objects.length);
        }
        for (int n = 0; n < params.length; n++) {
          params[n][0] = FIELD_NAMES[n];
          params[n][1] = objects[n];
        }
        return params;
      }


      /**
       * Defaults are written as strings through putFieldValue. Non-editable combos read them as
       * indices, so type "3" selects the null choice and states "0" select the any value.
       */
      public void resetFields() {
        final String DEFAULT_TEXT = "";
        final Integer ZERO = new Integer(0);
        
        setupFieldMap();
        Object[] objects = new Object[] { 

          getSearchMinTimeText(),     //  searchMinTime
          DEFAULT_TEXT,               //  searchMaxTime
          new Integer(DEFAULT_TYPE_INDEX),  //  searchEventType
          DEFAULT_TEXT,               //  searchDeviceURIField
          DEFAULT_TEXT,               //  searchDeviceClassField
          DEFAULT_TEXT,               //  searchPathField
          DEFAULT_TEXT,               //  searchAlarmURIField
          DEFAULT_TEXT,               //  searchAlarmNameField
          ZERO,                       //  searchPreviousState
          ZERO,                       //  searchNextState
          DEFAULT_TEXT,               //  searchDeviceLabel
          DEFAULT_TEXT,               //  searchDeviceShortLabel
          DEFAULT_TEXT,               //  searchDeviceSourceID
          DEFAULT_TEXT,               //  searchDeviceFrame
          DEFAULT_TEXT,               //  searchDeviceSlot
          DEFAULT_TEXT,               //  searchDeviceComments
          DEFAULT_TEXT,               //  searchExtraInfoField
          
          DEFAULT_TEXT,               //  searchMinTimeExcl
          DEFAULT_TEXT,               //  searchMaxTimeExcl
          new Integer(DEFAULT_TYPE_INDEX),        //  searchEventTypeExcl
          DEFAULT_TEXT,               //  searchDeviceURIFieldExcl
          DEFAULT_TEXT,               //  searchDeviceClassFieldExcl
          DEFAULT_TEXT,               //  searchPathFieldExcl
          DEFAULT_TEXT,               //  searchAlarmURIFieldExcl
          DEFAULT_TEXT,               //  searchAlarmNameFieldExcl
          ZERO,                       //  searchPreviousStateExcl
          ZERO,                       //  searchNextStateExcl
          DEFAULT_TEXT,               //  searchExtraInfoFieldExcl
        };
        Object[][] params = createParams(objects);
        for (int n = 0; n < params.length; n++) {
          Object field  = fieldMap.get(params[n][0]);
          // Every default value is non-null, so toString here cannot fail.
          String value  = params[n][1].toString();
          putFieldValue(field, value);
        }
      }
      

      
      /**
       * Non-editable combos store their selected index and editable ones their selected item; a
       * null item is stored as an empty string.
       */
      public boolean saveQuery(String name) {
        final String PATH_INIT_KEY = "iControl";
        
        String path = getStorePath(name);
        boolean ok  = false;
        boolean exists = false;
        if (queryAlreadyExists(name)) {
          int answer = 
            DialogUtils.showConfirmation(LogViewerComponent.this,
                      "Overwrite the selected query?", 0);
                                         
          // Only answer 0 from the confirmation counts as consent to overwrite.
          ok = answer == 0;
        }
        else {
          ok = true;
          exists = true;
        }

        if (ok) {
          Object[] objects = new Object[] { searchMinTime.getSelectedItem(),
                                            searchMaxTime.getSelectedItem(),
                                            new Integer(searchEventType.getSelectedIndex()),
                                            searchDeviceURIField.getSelectedItem(),
                                            searchDeviceClassField.getSelectedItem(),
                                            searchPathField.getSelectedItem(),
                                            searchAlarmURIField.getSelectedItem(),
                                            searchAlarmNameField.getSelectedItem(),
                                            new Integer(searchPreviousState.getSelectedIndex()),
                                            new Integer(searchNextState.getSelectedIndex()),
                                            searchDeviceLabel.getSelectedItem(),
                                            searchDeviceShortLabel.getSelectedItem(),
                                            searchDeviceSourceID.getSelectedItem(),
                                            searchDeviceFrame.getSelectedItem(),
                                            searchDeviceSlot.getSelectedItem(),
                                            searchDeviceComments.getSelectedItem(),
                                            searchExtraInfoField.getSelectedItem(),
                                             
                                            searchMinTimeExcl.getSelectedItem(),
                                            searchMaxTimeExcl.getSelectedItem(),
                                            new Integer(searchEventTypeExcl.getSelectedIndex()),
                                            searchDeviceURIFieldExcl.getSelectedItem(),
                                            searchDeviceClassFieldExcl.getSelectedItem(),
                                            searchPathFieldExcl.getSelectedItem(),
                                            searchAlarmURIFieldExcl.getSelectedItem(),
                                            searchAlarmNameFieldExcl.getSelectedItem(),
                                            new Integer(searchPreviousStateExcl.getSelectedIndex()),
                                            new Integer(searchNextStateExcl.getSelectedIndex()),
                                            searchExtraInfoFieldExcl.getSelectedItem(),
                       };
          Object[][] params = createParams(objects);
          for (int n = 0; n < params.length; n++) {
            String key    = params[n][0].toString();
            String value  = (params[n][1] != null) 
                              ? params[n][1].toString() : "";
            prefs.put(path, key, value);
          }
          prefs.saveFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        }
        // true only when a query that did not exist before was stored
        return (exists) ? ok : false;
      }
      

      /**
       * Reloads the file first, so a query saved by another viewer is seen. A node with no keys
       * counts as absent.
       */
      private boolean queryAlreadyExists(String name) {
        final String PATH_INIT_KEY = "iControl";
        
        prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        String path = getStorePath(name);
        String[] keys = prefs.keys(path);
        return (keys.length > 0);
      }
      
      
      /**
       * Applies only keys known to the field map. Fields a stored query lacks keep their current
       * values, so a query saved before a field existed leaves that field unchanged.
       */
      public void loadQuery(String name) {
        final String PATH_INIT_KEY = "iControl";

        setupFieldMap();
        prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        String path = getStorePath(name);
        String[] keys = prefs.keys(path);
        for (int n = 0; n < keys.length; n++) {
          Object field = fieldMap.get(keys[n]);
          if (field != null) {
            String value = prefs.get(path, keys[n], "");
            putFieldValue(field, value);
          }
        }
      }
      

      
      /**
       * Text components take the value as text; combos go through setComboBoxSelection with index
       * 0 as fallback. Other field types are left alone.
       */
      private void putFieldValue(Object field, String value) {
        if (value == null) {
          value = "";
        }
        if (field instanceof JTextComponent) {
          ((JTextComponent) field).setText(value);
        }
        else if (field instanceof JComboBox) {
          JComboBox combo = (JComboBox) field;
          setComboBoxSelection(combo, value, 0);
        }
      }
      
      
      
      /**
       * Null names are skipped. The file is reloaded before the removals and saved after them.
       */
      public void removeQueries(Object[] names) throws BackingStoreException {
        final String PATH_INIT_KEY = "iControl";
        
        if (names != null) {
          prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
          for (int n = 0; n < names.length; n++) {
            if (names[n] != null) {
              String path = getStorePath(names[n].toString());
              prefs.remove(path);
            }
          }
          prefs.saveFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        }
      }
      
      
      /**
       * Each query name becomes a child node of the queries path. The default query name is stored
       * as a key on the parent node instead.
       */
      private String getStorePath(String name) {
        StringBuffer b = new StringBuffer("miranda/icontrol/logviewer/queries/");
        b.append(name);
        return b.toString();
      }


      
      /**
       * Editable combos take the text as the item. Others expect an index: "2" selects the third
       * entry, unparsable text falls back to def when that index exists, and an empty combo gets
       * -1, which clears the selection.
       */
      private void setComboBoxSelection(JComboBox combo, String value, int def) {
        int pos = -1;
        if (combo.isEditable()) {
          combo.setSelectedItem(value);
        }
        else {
          if (combo.getItemCount() > 0) {
            try {
              pos = Integer.parseInt(value);
            }
            catch (NumberFormatException x) {
              log.warn("setComboBoxSelection - failed to parse: "+value);
              if (def < combo.getItemCount()) {
                pos = def;
              }
            }
          } 
          combo.setSelectedIndex(pos);
        }
      }

      
      /**
       * Offers the existing names in an editable combo, so a name can be picked for overwriting or
       * typed new. Focus is requested after the dialog appears.
       */
      private String askQueryName() {
        String name = null;
        String[] names = getSavedQueryNames();
        final JComboBox combo = new JComboBox(names);
        combo.setEditable(true);
        combo.setSelectedIndex(-1);
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            combo.requestFocusInWindow();
          }
        });
        final JOptionPane pane = new JOptionPane("Save query");

        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
        // Enter in the editor commits the typed text as the selection and sets the pane value to
        // "OK", which closes the dialog as an OK answer.
        editor.getInputMap().put(enter, "pressed");
        editor.getActionMap().put("pressed", new AbstractAction() {
          private static final long serialVersionUID = -7294828411145162904L;

          public void actionPerformed(ActionEvent e) {
            combo.setSelectedItem(combo.getEditor().getItem());
            pane.setValue("OK");
          }
        });

        pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
        Object[] array = new Object[] { "Save query", combo };
        pane.setMessage(array);
        Object[] options = new Object[] { "OK", "Cancel" };
        pane.setOptions(options);
        JDialog dialog = pane.createDialog(LogViewerComponent.this, "Save query");
        dialog.setVisible(true);
        Object result = pane.getValue();
        // Any result other than "OK", including closing the window, counts as cancel and gives
        // null.
        int answer = ("OK".equals(result)) ? 
            JOptionPane.OK_OPTION : 1;
        if (answer == JOptionPane.OK_OPTION) {
          Object item = combo.getSelectedItem();
          if (item != null) {
            name = item.toString();
          }
        }
        return name;
      }
      
      
      /**
       * Only child nodes holding at least one key are listed, so empty nodes left behind are
       * skipped.
       */
      public String[] getSavedQueryNames() {
        final String PATH_INIT_KEY = "iControl";
        
        prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        String[] names = prefs.childrenNames("miranda/icontrol/logviewer/queries");
        ArrayList list = new ArrayList();
        for (int n = 0; n < names.length; n++) {
          String path = getStorePath(names[n]);
          String[] keys = prefs.keys(path);
          if (keys != null && keys.length > 0) {
            list.add(names[n]);
          }
        }
        names = (String[]) list.toArray(new String[list.size()]);
        return names;
      }
      
      
      /**
       * Each item's text is the query name and also its action command, which
       * LoadQueryActionListener reads as the name to load. A null array gives an empty one.
       */
      public JMenuItem[] getSavedQueryMenuItems(String[] names) {
        JMenuItem[] items = null;
        if (names != null) {
          items = new JMenuItem[names.length];
          for (int n = 0; n < names.length; n++) {
            items[n] = new JMenuItem(names[n]);
            items[n].addActionListener(loadActionListener);
          }
        }
        if (items == null) {
          items = new JMenuItem[] {};
        }
        return items;
      }
      
      
      /**
       * Reloads the file and returns null when no default is stored.
       */
      public String getDefaultQuery() {
        final String PATH_INIT_KEY = "iControl";
        final String path = "miranda/icontrol/logviewer/queries";
        
        prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        String name = prefs.get(path, "default", null);
        return name;
      }

      
      public void setDefaultQuery(String name) {
        final String PATH_INIT_KEY = "iControl";
        final String path = "miranda/icontrol/logviewer/queries";
        
        prefs.put(path, "default", name);
        prefs.saveFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
      }
      
      
      
      class LoadQueryActionListener implements ActionListener {
        
        /**
         * Worker.post runs the load on a worker thread while the event thread keeps dispatching,
         * and returns when the load ends. A failure shows an error dialog naming the query.
         */
        private void doLoadQuery(final String name) {
          try {
            Worker.post(new Task() { 
              public Object run() throws Exception {
                loadQuery(name); 
                return null;
              } 
            });
          }
          catch (Exception x) {
            log.error("doLoadQuery - loadQuery failed", x);
            String msg = "Failed to load query \""+name+"\".";
            DialogUtils.showError(LogViewerComponent.this, msg);
          }
        }
        
        
        public void execute(final String name) {
          execute(name, false);
        }
        
        /**
         * Loads the criteria and then queues a search click, so the search sees the loaded values.
         * With saveDefault the name is also stored as the default on a pool thread.
         */
        public void execute(final String name, boolean saveDefault) {
          if (name != null) {
            doLoadQuery(name);
            doClickSearch();
            if (saveDefault) {
              ThreadPool.start(new Runnable() { 
                public void run() { setDefaultQuery(name); } 
              },
              "save default query "+name);
            }
          }
          else {
            log.error("LoadQueryActionListener.execute - name is null");
          }
        }
        
        
        public void actionPerformed(ActionEvent e) {
          execute(e.getActionCommand());
        }
        
        
      }
      
      
      
    }


		private class CreateIncidentAction extends AbstractAction {

			private static final long serialVersionUID = 2329935696590007601L;

			private final Logger log = Logger
					.getLogger(CreateIncidentAction.class);

			private static final String INCIDENT_NAME_SUFFIX = " incident";

			CreateIncidentAction() {
				super("Create incident template...");
			}

			/**
			 * Reads the configuration fresh each time. When it is missing or incidents are off,
			 * only an error dialog appears.
			 */
			public void actionPerformed(ActionEvent e) {
				int[] indices = table.getSelectedRows();
				if (indices.length > 0) {
					LogUIFactory.Config config = getRemoteConfig();
					if (config==null || !config.isIncidentEnabled()) {
						log.warn("actionPerformed - incidents disabled: "+config);
						String msg = "The incident log is currently disabled. " +
								"It can be\nenabled through the log properties.";
						DialogUtils.showError(LogViewerComponent.this, msg);
					} else {
						execute(indices);
					}
				}
			}

			/**
			 * The input panel is created once and refilled for each use. The dialog reopens after
			 * a duplicate-name error so a new name can be entered; any other error, or Cancel,
			 * ends the loop.
			 */
			private void execute(int[] indices) {
				if (mainPanel == null) {
					mainPanel = new MainPanel();
				}
				mainPanel.initData(indices);
				Object[] options = { "OK", "Cancel" };
				boolean again;
				do {
					again = false;
					int option = DialogUtils.showDialog(LogViewerComponent.this,
							mainPanel, "New incident template", -1, -1, null,
							options, mainPanel.getInitialComponent());
					if (option == JOptionPane.OK_OPTION) {
						try {
							createIncident();
						} catch (Exception x) {
							log.error("execute - failed", x);
							again = handleError(x);
						}
					}
				} while (again);
			}

			/**
			 * Returns true only for a GSMDatabaseException whose custom data is
			 * "DUPLICATE_TRIGGER". Every error shows exactly one message.
			 */
			private boolean handleError(Exception x) {
				boolean known = false;
				if (x instanceof GSMDatabaseException) {
					GSMDatabaseException error = (GSMDatabaseException) x;
					Object data = error.getCustomData();
					if ("DUPLICATE_TRIGGER".equals(data)) {
						known = true;
						String msg = "A trigger with that name already exists. Please enter a different name.";
						DialogUtils.showError(LogViewerComponent.this, msg);
					}
				}
				if (!known) {
					DialogUtils.showError(LogViewerComponent.this,
							"Failed to create incident.");
				}
				return known;
			}

			/**
			 * Sends name, selected events, current user, comments and the forced flag to the
			 * plugin. An Exception returned as the value is rethrown, so handleError sees it.
			 */
			private void createIncident() throws Exception {
				IncidentTriggerData data = new IncidentTriggerData();
				data.summary = mainPanel.summaryField.getText();
				data.events = mainPanel.events;
				data.user = LogViewerUtil.getPrincipalID();
				data.comments = mainPanel.commentArea.getText();
				data.forced = mainPanel.forcedCheck.isSelected();
				Object result = getPluginValue(data);
				if (result instanceof Exception) {
					throw (Exception) result;
				}
			}

			private MainPanel mainPanel;

			private class MainPanel extends JPanel {
				private static final long serialVersionUID = -8937542272624550411L;

				JTextField summaryField = new JTextField(20);

				JList nameList = new JList();

				JTextArea commentArea = new JTextArea(5, 30);

				TreeSet events = new TreeSet();

				JCheckBox forcedCheck = new JCheckBox(
						"Create a new incident even if there is no fault");

				MainPanel() {
					nameList.setVisibleRowCount(4);
					nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					commentArea.setLineWrap(true);
					commentArea.setWrapStyleWord(true);
					JPanel top = new JPanel(new BorderLayout());
					top.add(new JLabel("Name"), BorderLayout.NORTH);
					top.add(summaryField, BorderLayout.CENTER);
					JPanel middle = new JPanel(new BorderLayout());
					middle.add(new JLabel("Comments"), BorderLayout.NORTH);
					middle.add(new JScrollPane(commentArea),
							BorderLayout.CENTER);
					JPanel bottom = new JPanel(new BorderLayout());
					bottom.add(new JLabel("Events"), BorderLayout.NORTH);
					bottom.add(new JScrollPane(nameList), BorderLayout.CENTER);
					this.setLayout(new GridBagLayout());
					GridBagConstraints c = new GridBagConstraints();
					c.anchor = GridBagConstraints.NORTHWEST;
					c.insets = new Insets(0, 0, 10, 0);
					c.weightx = 1.0;
					c.fill = GridBagConstraints.BOTH;
					// gridwidth 0 is GridBagConstraints.REMAINDER, so each part takes a full row.
					c.gridwidth = 0;
					c.gridy = 0;
					add(top, c);
					c.weighty = 0.5;
					c.gridy++;
					add(middle, c);
					c.gridy++;
					add(bottom, c);
					c.gridy++;
					add(forcedCheck, c);
				}

				/**
				 * Each selected row becomes a list label, the formatted timestamp followed by the
				 * alarm URI in parentheses, and an Event built by asEvent. The default name is the
				 * alarm name of the first event in the set's order plus " incident".
				 */
				void initData(int[] indices) {
					Object[] values = new Object[indices.length];
					for (int i = 0; i < indices.length; i++) {
						values[i] = tableModel.getEntryForRow(indices[i]);
					}
					DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
					String[] names = new String[values.length];
					events.clear();
					for (int i = 0; i < values.length; ++i) {
						Object[] va = (Object[]) values[i];
						Date date = (Date) va[0];
						names[i] = formatter.format(date);
						names[i] = names[i] + " (" + va[12]
								+ ")";
						Event e = tableModel.asEvent(va);
						events.add(e);
					}
					nameList.setListData(names);
					Event first = (Event) events.first();
					summaryField.setText(first.getAlarmName()
							+ INCIDENT_NAME_SUFFIX);
				}

				public Component getInitialComponent() {
					// Selects the name so typing replaces it.
					summaryField.selectAll();
					return summaryField;
				}

			}
		}


		class SaveQueryAction extends AbstractAction {

			private static final long serialVersionUID = 4382667164974364646L;

			SaveQueryAction() {
				super("Save current criteria as...");
			}

			/**
			 * If listing the existing names fails, an error is shown and name stays null, so
			 * nothing is saved.
			 */
			public void actionPerformed(ActionEvent e) {
				String name = null;
				try {
					name = queryHelper.askQueryName();
				} catch (Exception x) {
					log
							.error(
									"SaveQueryAction.actionPerformed - failed to retrieve existing queries.",
									x);
					DialogUtils
							.showError(LogViewerComponent.this, "Unable to show current queries.");
				}
				if (name != null) {
					try {
						final String finalName = name;
						Worker.post(new Task() {
							public Object run() throws Exception {
								// Only a newly created name is added to the combo model; an
								// overwritten one is already there.
								if (queryHelper.saveQuery(finalName)) {
									queryModel.addElement(finalName);
								}
								return null;
							}
						});
					} catch (Exception x) {
						DialogUtils
								.showError(LogViewerComponent.this, "Failed to save current criteria as \""
										+ name + "\".");
					}
				}
			}
		}


		class ManageQueriesAction extends AbstractAction {
			private static final long serialVersionUID = 5402163154756036110L;

			private QueryManager manager;

			ManageQueriesAction() {
				super("Manage queries...");
			}

			public void actionPerformed(ActionEvent e) {
				// The manager and its dialog parts are built once and reused.
				if (manager == null) {
					manager = new QueryManager();
				}
				manager.showDialog();
			}

		}


		class QueryManager {
			private final String RELOAD_TEXT = "Refresh";

			private final String REMOVE_TEXT = "Remove";

			private final String SET_DEFAULT_TEXT = "Set default";

			private final String CLEAR_DEFAULT_TEXT = "Clear default";

			private JPanel topPanel;

			private JList mainList;

			private DefaultListModel dataModel;

			private JButton loadButton = new JButton(RELOAD_TEXT);

			private JButton removeButton = new JButton(REMOVE_TEXT);

			private JButton setDefaultButton = new JButton(SET_DEFAULT_TEXT);

			private JButton clearDefaultButton = new JButton(CLEAR_DEFAULT_TEXT);

			private void init() {
				dataModel = new DefaultListModel();
				mainList = new JList(dataModel);
				mainList.setCellRenderer(new QueryRenderer());

				loadButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Refresh reloads the names from preferences into the combo model, then
						// copies them into this list.
						queryModel.reloadData();
						loadModel();
					}
				});
				removeButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							int answer = DialogUtils.showConfirmation(LogViewerComponent.this, "Remove the selected queries?",
									0);
							if (answer==JOptionPane.YES_OPTION) {
								removeSelections();
							}
						} catch (Exception x) {
							log.error(
									"QueryManager.removeButton - remove failed",
									x);
							DialogUtils
									.showError(LogViewerComponent.this, "Failed to remove the selected queries.");
						}
					}
				});
				setDefaultButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Object value = mainList.getSelectedValue();
						if (value != null) {
							// Setting the default updates the field the renderers read, stores it,
							// and repaints both lists so the marker moves.
							defaultQuery = value.toString();
							queryHelper.setDefaultQuery(defaultQuery);
							mainList.repaint();
							queryCombo.repaint();
						}
					}
				});
				clearDefaultButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						defaultQuery = null;
						queryHelper.setDefaultQuery(defaultQuery);
						mainList.repaint();
						queryCombo.repaint();
					}
				});
				ListSelectionListener selectListener = new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						updateButtonStates();
					}
				};
				mainList.addListSelectionListener(selectListener);
				// Remove and set default need a selection; clear default is always available.
				updateButtonStates();

				JPanel apanel = new JPanel(new GridLayout(0, 1, 0, 2));
				apanel.add(loadButton);
				apanel.add(removeButton);
				apanel.add(setDefaultButton);
				apanel.add(clearDefaultButton);
				Box bpanel = Box.createVerticalBox();
				bpanel.add(Box.createVerticalGlue());
				bpanel.add(apanel);
				bpanel.add(Box.createVerticalGlue());
				JPanel cpanel = new JPanel();
				cpanel.setLayout(new BoxLayout(cpanel, BoxLayout.Y_AXIS));
				cpanel.add(Box.createVerticalGlue());
				cpanel.add(bpanel);
				cpanel.add(Box.createVerticalGlue());
				topPanel = new JPanel(new BorderLayout(5, 5));
				topPanel.add(new JLabel("Saved queries"), BorderLayout.NORTH);
				topPanel.add(new JScrollPane(mainList), BorderLayout.CENTER);
				topPanel.add(cpanel, BorderLayout.EAST);
			}

			public void showDialog() {
				if (dataModel == null) {
					init();
				}
				// The list is copied from the combo model, not reread from preferences.
				loadModel();
				mainList.clearSelection();
				Object[] options = { "Close" };
				DialogUtils.showDialog(LogViewerComponent.this, topPanel, "Manage queries", -1,
						-1, null, options, options[0]);
			}

			private void updateButtonStates() {
				boolean selected = mainList != null
						&& mainList.getSelectedIndex() >= 0;
				removeButton.setEnabled(selected);
				setDefaultButton.setEnabled(selected);
			}

			/**
			 * Runs through Worker.post. The names are removed from preferences first, then from
			 * both list models while the list reports adjusting.
			 */
			private void removeSelections() throws Exception {
				Worker.post(new Task() {
					public Object run() throws BackingStoreException {
						Object[] values = mainList.getSelectedValues();
						queryHelper.removeQueries(values);
						mainList.setValueIsAdjusting(true);
						for (int i = 0; i < values.length; ++i) {
							Object name = values[i];
							dataModel.removeElement(name);
							queryModel.removeElement(name);
						}
						mainList.setValueIsAdjusting(false);
						return null;
					}
				});
			}

			private void loadModel() {
				// Locks the combo model, whose reloadData is synchronized on the same object.
				synchronized (queryModel) {
					dataModel.clear();
					int n = queryModel.getSize();
					for (int i = 0; i < n; i++) {
						dataModel.addElement(queryModel.getElementAt(i));
					}
				}
			}

		}


		class DeleteAction extends AbstractAction {
			private static final long serialVersionUID = 7424082125810067919L;

			private final Logger log = Logger
					.getLogger(DeleteAction.class);

			private LogViewerUtil.QueryBuilder queryBuilder;

			private GSMServer gsm;

			private PluginHandle plugin;

			private ActionListener queryAction;

			private Component owner;

			private JLabel statusLabel;

			private LogViewerUtil.GSMLifeMonitor gsmMonitor;

            /**
             * Captures server, handle and monitor at construction. handleConnection replaces the
             * whole action when the server changes.
             */
            public DeleteAction(LogViewerUtil.QueryBuilder queryBuilder, GSMServer gsm,
                    PluginHandle plugin, ActionListener queryAction,
                    LogViewerUtil.GSMLifeMonitor gsmMonitor, Component owner,
                    JLabel statusLabel) {
                super("Delete all", new ImageIcon(DeleteAction.class
                        .getResource("/com/briberia/icontrol/gsm/server/ui/images/DELETE_up.png")));
                this.queryBuilder = queryBuilder;
                this.gsm = gsm;
                this.plugin = plugin;
                this.queryAction = queryAction;
                this.gsmMonitor = gsmMonitor;
                this.owner = owner;
                this.statusLabel = statusLabel;
            }

            public void actionPerformed(ActionEvent e) {
                int result = JOptionPane
                        .showConfirmDialog(
                                owner,
                                "Are you sure you want to delete the results of the current query from the database?",
                                "Confirmation", JOptionPane.YES_NO_OPTION);
                if (result != JOptionPane.YES_OPTION) {
                    return;
                } 
                try {
                    doDelete(e);
                } catch (ConnectException x) {
                } catch (Exception x) {
                    log.error("actionPerformed", x);
                    updateStatus("An exception has occured: " + x);
                }
            }

			/**
			 * Builds the same combined inclusion, exclusion and metadata query a search would,
			 * marks it forDelete and sends it through the plugin. The casts require the query
			 * builder to be a SearchAction. After a result without exception the current query
			 * runs again, so the table shows what remains.
			 */
			protected void doDelete(ActionEvent e) throws Exception {
				updateStatus("Deleting...");
				BaseQuery query = queryBuilder.buildQuery();
				EventQuery eventQuery = (EventQuery) query;
				eventQuery.eventQuery = (EventQuery) ((SearchAction) queryBuilder).buildQueryExcl();
				eventQuery.metaDataQuery = (MetaDataQuery) ((SearchAction) queryBuilder)
						.buildMetaDataQuery();
				query.forDelete = true;
				Object value = LogViewerUtil.getPluginValue(gsm, plugin, eventQuery, gsmMonitor,
						owner);
				if (value instanceof QueryResult) {
					QueryResult result = (QueryResult) value;
					if (result.hasException()) {
						updateStatus("A remote exception has occured: "
								+ result.getException() + "; see log for details.");
						log.warn("actionPerformed", result.getException());
					} else {
					    log.warn("doDelete - deletions: "+result.getTotalCount());
						if (queryAction != null) {
							queryAction.actionPerformed(e);
						}
					}
				}
			}

			private void updateStatus(final String text) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						statusLabel.setText(text);
					}
				});
			}
		}



        class SearchAction extends AbstractAction implements LogViewerUtil.QueryBuilder {

            private static final long serialVersionUID = -2258764432225234935L;

            private final Logger log = Logger.getLogger(SearchAction.class);

            StringBuffer conditions = null;

            public SearchAction() {
                super("Search", new ImageIcon(LogViewerUIFactory.this.getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/GO_up.png")));
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    doSearch(e);
                } catch (RuntimeException x) {

                    log.error("actionPerformed - failed", x);
                }
            }

            /**
             * Exclusion and metadata criteria hang on the inclusion query. A null inclusion query
             * is still passed on, so executeQuery marks the action invalid.
             */
            private void doSearch(ActionEvent e) {
                EventQuery q = (EventQuery)buildQuery();
                if (q != null) {
                    q.eventQuery=(EventQuery)buildQueryExcl();
                    q.metaDataQuery=(MetaDataQuery)buildMetaDataQuery();
                }
                executeQuery(q);
            }

            /**
             * Build a Query based on the provided search criteria. Do not alter the current
             * query (if any) or perform the search.
             */
            public BaseQuery buildQuery() {

                // Both time bounds are converted against one now value, so they share a reference
                // time.
                EventQuery query = new EventQuery();

                try {

                    // set date range
                    long now = System.currentTimeMillis(); // GMT
                    query.minTimestamp = LogViewerUtil.filterSearchTime(searchMinTime, now);
                    query.maxTimestamp = LogViewerUtil.filterSearchTime(searchMaxTime, now);

                    if (isSubAlarmContextual()) {
                         // restrict the search to the sub-alarms of this alarm
                         query.parentAlarm = longID;
                         // In sub-alarm mode the device URI combo, which starts with longID, is
                         // cleared so only the parent restriction applies.
                         searchDeviceURIField.setSelectedItem("");
                    }

                    // set String values
                    String [] names = EventQuery.TEXT_ATTRIBUTES;
                    // Matched by position with EventQuery.TEXT_ATTRIBUTES; a null entry leaves
                    // that attribute unset.
                    JComponent [] fields = {
                            searchAlarmURIField,
                            searchAlarmNameField,
                            searchDeviceURIField,
                            searchUserField,
                            searchPathField,
                            null,
                            searchExtraInfoField
                          };

                    for (int i = 0; i < names.length; i++) {
						if (fields[i] != null) {
							String value = LogViewerUtil.filterSearchField(fields[i]);
							query.setFieldValue(names[i], value);
						}
					}

                    // set numeric values
                    names = EventQuery.INTEGER_ATTRIBUTES;
                    JComboBox [] combos = {
                            searchEventType,
                            searchPreviousState,
                            searchNextState
                          } ;
                    for (int i = 0; i < combos.length; i++) {
                        Object value = combos[i].getSelectedItem();
                        // The type is always set, even to null for the any choice, while a state
                        // equal to ALARM_LEVEL_ANY is left out.
                        if (combos[i] == (searchEventType) || !ALARM_LEVEL_ANY.equals(value)) {
                            query.setFieldValue(names[i], value);
                        }
                    }
                } catch (Exception x) {
                    // A validation failure shows the bad value in the status. Any failure is
                    // logged, clears the query and returns null.
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \"" +
                            ((LogViewerUtil.ValidationException) x).getErrorValue() + "\"");
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                return query;
            }
            /** {@inheritDoc}  */
            public BaseQuery buildMetaDataQuery(){
            	// Same position-matched scheme over MetaDataQuery.TEXT_ATTRIBUTES; two positions
            	// have no field and stay unset. The device URI appears in both the event query and
            	// the metadata query.
            	MetaDataQuery query = new MetaDataQuery();

            	try {

                    // set String values
                    String [] names = MetaDataQuery.TEXT_ATTRIBUTES;
                    JComponent [] fields = {
                    		searchDeviceURIField,
                    		searchDeviceClassField,
                    		searchDeviceLabel,
                    		searchDeviceShortLabel,
                    		searchDeviceSourceID,
                    		searchDeviceComments,
                    		searchDeviceFrame,
                    		null,
                    		searchDeviceSlot,
                    		null
                          };
                    for (int i = 0; i < names.length; i++) {
                    	if (fields[i] != null) {
							String value = LogViewerUtil.filterSearchField(fields[i]);
							query.setFieldValue(names[i], value);
                    	}
					}
          } catch (Exception x) {
              if (x instanceof LogViewerUtil.ValidationException) {
                  updateStatus("Invalid search value: \"" +
                      ((LogViewerUtil.ValidationException) x).getErrorValue() + "\"");
              } else {
                  updateStatus("Invalid search criteria.");
              }
              log.warn("buildQuery - invalid search: " + query, x);
              query = null;
          }

	return query;
}
        /**
         * Excluding criteria builder
         */

        public BaseQuery buildQueryExcl() {

            // Mirror of buildQuery over the exclusion combos. In sub-alarm mode it also sets the
            // parent alarm and clears the exclusion device URI.
            EventQuery query = new EventQuery();

            try {

                // set date range
                long now = System.currentTimeMillis(); // GMT
                query.minTimestamp = LogViewerUtil.filterSearchTime(searchMinTimeExcl, now);
                query.maxTimestamp = LogViewerUtil.filterSearchTime(searchMaxTimeExcl, now);

                if (isSubAlarmContextual()) {
                    // restrict the search to the sub-alarms of this alarm
                    query.parentAlarm = longID;
                    searchDeviceURIFieldExcl.setSelectedItem("");
                }

                // set String values
                String [] names = EventQuery.TEXT_ATTRIBUTES;
                JComponent [] fields = {
                        searchAlarmURIFieldExcl,
                        searchAlarmNameFieldExcl,
                        searchDeviceURIFieldExcl,
                        searchUserFieldExcl,
                        searchPathFieldExcl,
                        null,
                        searchExtraInfoFieldExcl
                      };

                for (int i = 0; i < names.length; i++) {
					if (fields[i] != null) {
						String value = LogViewerUtil.filterSearchField(fields[i]);
						query.setFieldValue(names[i], value);
					}
				}

                // set numeric values
                names = EventQuery.INTEGER_ATTRIBUTES;
                JComboBox [] combos = {
                        searchEventTypeExcl,
                        searchPreviousStateExcl,
                        searchNextStateExcl
                      } ;
                for (int i = 0; i < combos.length; i++) {
                    Object value = combos[i].getSelectedItem();
                    if (combos[i] == (searchEventTypeExcl) || !ALARM_LEVEL_ANY.equals(value)) {
                        query.setFieldValue(names[i], value);
                    }
                }

            } catch (Exception x) {
                if (x instanceof LogViewerUtil.ValidationException) {
                    updateStatus("Invalid search value: \"" +
                        ((LogViewerUtil.ValidationException) x).getErrorValue() + "\"");
                } else {
                    updateStatus("Invalid search criteria.");
                }
                log.warn("buildQuery - invalid search: " + query, x);
                query = null;
            }
            return query;
        }


        /**
         * Execute the provided query through the query action and, after the first search,
         * trigger the dynamic update manager on success.
         * @return true if the query completed successfully; false if the query is invalid
         * or the query failed
         */
        public boolean executeQuery(EventQuery q) {
            // Stores the query and its validity before running, so queryAction can rerun it later.
            // The first call only marks a search as done and refreshes the auto-update options,
            // which enables the check box. Later successful calls re-register live updates for the
            // new query.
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
        }


        /**
         * Manages the execution of queries.
         */
        private class QueryAction extends AbstractAction {

            private static final long serialVersionUID = 6202184298157887894L;

            private final Logger log = Logger.getLogger(QueryAction.class);
            /**
             * Read once, when the action is created.
             */
            private final int defaultPageSize = LogViewerUtil.getDefaultPageSize();
            private EventQuery currentQuery;
            private boolean valid = true;
            /**
             * True while idle, so the controls start enabled.
             */
            private boolean completed = true;

            public QueryAction() {
                super("Query");
            }

            /** {@inheritDoc}  */
            public void actionPerformed(ActionEvent e) {
                execute();
            }

            /**
             * Run doQuery, updating the status and the controls.
             * @return true if the query completed successfully;
             * otherwise the query was skipped or failed
             */
            public boolean execute() {
                // Skips without a server or with an invalid query. Otherwise it disables the
                // controls, clears the stop flag and runs doQuery. Its finally block re-enables
                // the controls and resets the progress bar, whatever the outcome.
                if (gsm == null) {
                    log.warn("execute - lost GSM - skipped");
                    return false;
                }
                if (!isValid()) {
                    log.warn("execute - skipped invalid query");
                    return false;
                }
                boolean success = false;
                try {
                    setCompleted(false);
                    setStopEnabled(true);
                    shouldStop = false;
                    timestampRenderer.reloadFormatter();
                    updateStatus("Searching...");
                    QueryResult result = doQuery();
                    if (result == null) {
                        log.error("execute - result is null");
                    } else {
                        // A remote exception inside the result counts as failure and is shown in
                        // the status.
                        Throwable x = result.getException();
                        if (x != null) {
                            // server exception
                            updateStatus("A remote exception has occurred: " + x);
                            log.warn("execute - remote exception", x);
                        } else {
                            // success
                            success = true;
                        }
                    }
                } catch (Exception x) {
                    log.error("actionPerformed - failed", x);
                    updateStatus("An exception has occurred: " + x);
                } finally {
                    setCompleted(true);
                    setStopEnabled(false);
                    LogViewerUtil.setProgressValue(progressBar, 0, 0);
                    if (success) {
                        updateRowsFoundStatus();
                    } // else the error has already been reported in the status
                }
                // Combo presets are refreshed from the rows now in the table, also after a
                // failure.
                loadComboPresets();
                return success;
            }

            /**
             *
             * @return true if the query already executed or if it was not yet started
             */
            public boolean isCompleted() {
                return completed;
            }

            /**
             * Controls follow the completion state only while connected, so without a server they
             * stay as handleConnection left them.
             */
            private void setCompleted(boolean completed) {
                this.completed = completed;
                setStopEnabled(!completed);
                if (isGsmConnected()) {
		                searchGoButton.setEnabled(completed);
		                refreshButton.setEnabled(completed);
		                deleteButton.setEnabled(completed);
		                fileSaveAsAction.setEnabled(completed);
		                resetAllAction.setEnabled(completed);
		                if (goQueryButton != null)
		                   goQueryButton.setEnabled(completed);

                }

            }

            /**
             *
             * @return true if the query is ready to be executed
             */
            public boolean isValid() {
                return valid;
            }

            public void setValid(boolean valid) {
                this.valid = valid;
            }

            /**
             * Returns a copy of the current query.
             */
            private EventQuery getQueryClone() throws CloneNotSupportedException {
                // Creates an empty current query first if none was set.
                return (EventQuery)getQuery().clone();
            }

            /**
             * Returns a copy of the current query, with the necessary constraints added
             * by the client.
             */
            public EventQuery getClientQuery() throws CloneNotSupportedException {
                return addExternalConstraints(getQueryClone());
            }

            /**
             * @return the current query, created if none is set
             */
            public EventQuery getQuery() {
                if (currentQuery == null) {
                    currentQuery = new EventQuery();
                }
                return currentQuery;
            }

            /**
             * Set the current query which is served by this action.
             */
            protected void setQuery(EventQuery query) {
                currentQuery = query;
            }

            /** @return the query with the necessary constraints added by the client */
            private EventQuery addExternalConstraints(EventQuery q) {
                // Both old and new mode are set to the client's current operating mode.
                q.oldMode = new Integer(AlarmHelper.getClientOpMode());
                q.newMode = q.oldMode;
                return q;
            }

            /**
             * Count the number of rows which match the current query, then fetch them page by page
             * into the table model, up to {@link LogViewerUtil#getMaxResults()} rows.
             * Stops when a stop is forced or if any remote exception is caught (on either the
             * count query or an intermediate data query).
             * @return a QueryResult representing the last result received, or null if none
             */
            private QueryResult doQuery() throws Exception {
                // Holds the model lock for the whole search, so getEntries, getEntryAt and the
                // export wait for it to finish. A query with an ID counts as one row; otherwise a
                // counting request comes first. Only a known count clears the table and starts
                // paging.
                QueryResult result = null;
                EventQuery q = getClientQuery();
                if (log.isInfoEnabled()) {
                    log.info("doQuery - q: " + q);
                }
                synchronized (tableModel) {
                    // prepare table model for data
                    tableModel.contextual = isContextual();
                    tableModel.contextEntry = null;

                    int total = -1;
                    if (q.id != null) {
                        // single result by ID
                        total = 1;
                    } else {
                        // initial totcount query
                        q.counting = true;
                        Object value = getPluginValue(q);
                        if (value instanceof QueryResult) {
                            result = (QueryResult)value;
                            if (result != null && !result.hasException()) {
                                total = result.getTotalCount();
                            }
                        } else {
                            log.warn("doQuery - unexpected result: " + value);
                        }
                    }
                    // Example: with a count of 2500, a result limit of 1000 and a page size of
                    // 400, resultCount becomes 2500 and paging is capped at 1000. Pages then start
                    // at rows 0, 400 and 800, the last fetching 200 rows.
                    if (total > -1) {
                        q.counting = false;
                        q.firstRow = 0;
                        resultCount = total;
                        tableModel.clearData();
                        total = Math.min(LogViewerUtil.getMaxResults(), total);
                        LogViewerUtil.setProgressValue(progressBar, 0, total);
                        // multiple paged queries
                        // q.maxRows is the page size, capped by the remaining rows
                        while (q.firstRow < total && !isStopForced()) {
                            // A zero page size means nothing remains, which ends the loop.
                            q.maxRows = getPageSize(q.firstRow, total);
                            if (q.maxRows < 1) {
                                break;
                            }
                            // The bar shows the end of the page being requested, before it
                            // arrives.
                            progressBar.setValue(q.firstRow + q.maxRows);
                            // A null result, or one carrying an exception, stops paging. That
                            // result is returned, so execute can report it.
                            if ((result = (QueryResult)getPluginValue(q)) == null) {
                                break;
                            } else if (result.hasException()) {
                                break;
                            }
                            tableModel.addEventData(result.getResultList());
                            q.firstRow += q.maxRows;
                        }
                    }
                    // Live updates can push the row count above the server count, so the count is
                    // raised to the rows shown.
                    if (resultCount < tableModel.getRowCount()) {
                        // adjust local row count
                        resultCount = tableModel.getRowCount();
                    }
                    // Context fields are filled from the first row matching longID, through
                    // Worker.post.
                    if (isContextual() && deviceClassField != null) {
                        Worker.post(new Task() {
                            public Object run() throws Exception {
                            	displayContextInfo(tableModel.contextEntry);
                                return null;
                            }
                        });
                    }
                }
                return result;
            }

            /** Update the alarm context information **/
            private void displayContextInfo(Object [] context) {
                // Prefers the matching row's class, URI and path. Without one, it asks the server
                // for the alarm's current status through activateAlarms and reads its descriptor.
                // If that fails or returns no alarm, the fields keep their previous text.
                String clazz = null;
                String uri = null;
                String path = null;
                if (context != null) {
                    clazz = (String) context[1];
                    uri = (String) context[2];
                    path = (String) context[5];
                } else {
                    try {
                        AlarmDescriptor desc = new AlarmDescriptorImpl(new URI(longID));
                        AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, new AlarmDescriptor [] {desc}, null);
                        Alarm a = result.currentStatus[0];
                        if (a != null) {
                            clazz = makeNonNullString(a.getDescriptor().getDeviceClass());
                            uri = makeNonNullString(a.getDescriptor().getDeviceURI());
                            path = makeNonNullString(AlarmImpl.pathToString(a.getDescriptor().getPath()));
                        }
                    } catch (Exception x) {
                        log.warn("displayContextInfo - failed to get status from GSM", x);
                    }
                }if (clazz != null) {
					deviceClassField.setText(clazz);
					deviceURIField.setText(uri);
					devicePathField.setText(path);
				}
            }


            /**
             * Return the specified remaining row count or the default limit, whichever is smaller.
             */
            private int getPageSize(int currentRow, int total) {
                // Smaller of the default page size and the rows left: with 1000 rows and 800 done,
                // a page size of 400 gives 200. A negative remainder is logged and treated as
                // zero.
                int remainder = total - currentRow;
                if (remainder < 0) {
                    log.warn("getPageSize - unexpected remainder: " + remainder);
                    remainder = 0;
                }
                // may return zero
                return Math.min(defaultPageSize, remainder);
            }
        }


		class FileSaveAsAction extends AbstractAction {
			private static final long serialVersionUID = 1019913789622397685L;

			public static final char CSV_SEPARATOR = ',';
			public static final char CSV_STRING_MARKER = '"';

			FileSaveAsAction() {
				super("Export...", new ImageIcon(LogViewerUIFactory.this.getClass().getResource(
						"/com/briberia/icontrol/web/images/shortcutIcons/save.gif")));
			}

			/**
			 * Writes the visible columns in their current order as CSV. The first line holds the
			 * quoted model column names, then comes one line per row with every value quoted, each
			 * ending in carriage return and line feed. The model lock makes the export wait for a
			 * running doQuery.
			 */
			public void actionPerformed(ActionEvent e) {
				File file = Util.chooseFile(LogViewerComponent.this, ".csv",
						true);
				if (file == null) {
					return;
				}

				try {
					DateFormat df;
					if (log.isInfoEnabled()) {
						log
								.info("FileSaveAsAction.actionPerformed - acquiring lock: tableModel");
					}
					synchronized (tableModel) {
						df = LogViewerUtil.getPreferredTimestampFormatter();
						FileWriter fw = new FileWriter(file);

						// output the header line
						int colCount = colModel.getColumnCount();
						if (colCount > 0) {
							for (int i = 0; i < colCount; i++) {
								if (i > 0)
									// put a separator prior to the non-first
									// column values
									fw.write(CSV_SEPARATOR);
								fw.write(CSV_STRING_MARKER);
								fw
										.write(tableModel.getColumnName(colModel
												.getColumn(i).getModelIndex()));
								fw.write(CSV_STRING_MARKER);
							}
							fw.write(13);
							fw.write(10);

							int rowCount = tableModel.getRowCount();
							for (int row = 0; row < rowCount; row++) {
								for (int i = 0; i < colCount; i++) {
									// put a separator prior to the non-first
									// column values
									if (i > 0)
										fw.write(CSV_SEPARATOR);

									// treat all returned values as strings, even
									// if they're really numbers or dates
									fw.write(CSV_STRING_MARKER);
									// Each cell is formatted by getStringValueAt. A
									// NullPointerException for one cell is logged with whichever
									// of model, column model, column or value is found missing,
									// and that cell gets a marker text, so the rest of the file is
									// still written.
									try {
										String value = getStringValueAt(row, i,
												df);
										if (value != null) {
											fw.write(value);
										}
									} catch (NullPointerException xcpt) {
										log
												.error(
														"LogViewerComponent.FileSaveAsAction.actionPerformed - "
																+ i
																+ " of "
																+ colCount
																+ " columns,",
														xcpt);
										if (tableModel == null) {
											log
													.error("LogViewerComponent.FileSaveAsAction.actionPerformed - tableModel is null");
										} else if (colModel == null) {
											log
													.error("LogViewerComponent.FileSaveAsAction.actionPerformed - colModel is null");
										} else if (colModel.getColumn(i) == null) {
											log
													.error("LogViewerComponent.FileSaveAsAction.actionPerformed - column "
															+ i + " is null");
										} else {
											log
													.error("LogViewerComponent.FileSaveAsAction.actionPerformed - value at "
															+ i
															+ ","
															+ row
															+ " is null");
										}
										fw.write("??? exception ???");
									}
									fw.write(CSV_STRING_MARKER);
								}
								fw.write(13);
								fw.write(10);
							}
						}
						fw.flush();
						fw.close();
					}
				} catch (IOException ioxcpt) {
					log.error(
							"LogViewerComponent.FileSaveAsAction.actionPerformed",
							ioxcpt);
				}
			}
		}


		class DynamicUpdateManager implements PropertyChangeListener,
				ItemListener {
			private final Logger log = Logger
					.getLogger(DynamicUpdateManager.class);

			/**
			 * Registers live updates only when the real-time radio is enabled and selected and the
			 * query is valid; the query used is a clone with client constraints. In every other
			 * case it deregisters, so switching to auto-refresh or disabling auto-update ends the
			 * feed.
			 */
			public void execute() {
				EventQuery q = null;
				if (dynamicUpdateCheck.isEnabled() && dynamicUpdateCheck.isSelected() && queryAction.isValid()) {
					try {
						q = queryAction.getClientQuery();
					} catch (CloneNotSupportedException x) {
						log.error("execute - failed", x);
					}
				}
				if (q != null) {
					registerEventConsumer(q);
				} else {
					deregisterEventConsumer();
				}
			}

			/**
			 * Enabling or disabling the selected radio starts or stops the feed.
			 */
			public void propertyChange(PropertyChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("propertyChange - " + e);
				}
				if (dynamicUpdateCheck.isSelected()) {
					execute();
				}
			}

			/**
			 * Selection changes act only while the radio is enabled; the options are saved either
			 * way.
			 */
			public void itemStateChanged(ItemEvent e) {
				if (log.isInfoEnabled()) {
					log.info("itemStateChanged - " + e);
				}
				if (dynamicUpdateCheck.isEnabled()) {
					execute();
				}
				saveAutoUpdateSettings();
			}

		}


		class AutoRefreshManager implements PropertyChangeListener,
				ItemListener, ChangeListener {
			private javax.swing.Timer timer;
			private TimerListener listener = new TimerListener();

			/**
			 * Always in seconds: a spinner value of 10 in minutes mode gives 600.
			 */
			private int getInterval() {
				// returns seconds
				int value = ((Integer) autoRefreshSpinner.getValue())
						.intValue();
				if (!refreshInSeconds)
					value *= 60; // multiply minutes by 60 to get seconds
				return value;
			}

			/**
			 * Ensure the refresh timer is running.
			 */
			public void startRefresh() {
				if (log.isDebugEnabled())
					log.debug("AutoRefreshManager.startRefresh - timer="
							+ timer);
				// Stops any running timer first, so a changed interval never leaves two timers
				// firing.
				if (timer != null) {
					timer.stop();
				}
				int interval = getInterval() * 1000;
				if (log.isDebugEnabled())
					log
							.debug("AutoRefreshManager.startRefresh - interval="
									+ interval);

				// create timer for the configured interval
				timer = new javax.swing.Timer(interval, listener);
				// A Swing timer repeats by default and fires on the event thread; an interval of
				// 10 minutes gives 600000 milliseconds between refreshes.
				timer.start();
			}

			/**
			 * Ensure the refresh timer is stopped.
			 */
			public void stopRefresh() {
				if (log.isDebugEnabled())
					log.debug("AutoRefreshManager.stopRefresh - timer=" + timer);

				if (timer != null) {
					timer.stop();
					timer = null;
				}
			}

			/**
			 * Reset the timer.
			 */
			public void execute() {

				// Runs the timer only while the refresh radio is enabled and selected.
				if (log.isDebugEnabled())
					log.debug("AutoRefreshManager.execute");

				// start or stop the refresh
				if (autoRefreshCheck.isEnabled()
						&& autoRefreshCheck.isSelected()) {
					startRefresh();
				} else {
					stopRefresh();
				}
			}

			public void propertyChange(PropertyChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("AutoRefreshManager.propertyChange - " + e);
				}
				if (autoRefreshCheck.isSelected()) {
					execute();
				}
			}

			public void itemStateChanged(ItemEvent e) {
				if (log.isInfoEnabled()) {
					log.info("AutoRefreshManager.itemStateChanged - " + e);
				}
				if (autoRefreshCheck.isEnabled()) {
					execute();
				}
				saveAutoUpdateSettings();
			}

			/**
			 * A spinner change restarts the timer with the new interval while refresh is active,
			 * and the options are saved either way.
			 */
			public void stateChanged(ChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("stateChanged - " + e);
				}
				if (autoRefreshCheck.isEnabled()
						&& autoRefreshCheck.isSelected()) {
					execute();
				}
				saveAutoUpdateSettings();
			}

			private class TimerListener implements ActionListener {
				public void actionPerformed(ActionEvent e) {

					if (log.isDebugEnabled())
						log
								.debug("AutoRefreshManager.TimerListener.actionPerformed - "
										+ LogViewerComponent.this);

					// Refreshes only while the panel is on screen. Once it is hidden, the timer
					// stops itself and runs again only after execute.
					if (isShowing()) {
						refreshAction.actionPerformed(e);
					} else {
						if (log.isInfoEnabled())
							log
									.info("TimerListener.actionPerformed - "
											+ "component not showing, stopping autorefresh");
						stopRefresh();
					}
				}
			}
		}


		class DefragDatabaseAction extends AbstractAction {
			private static final long serialVersionUID = -6100172760238402600L;

			DefragDatabaseAction() {
				super("Defragment database", LogViewerUtil.BLANK_ICON);
			}

			/**
			 * Sends a command query through the plugin and shows the outcome in the status. A
			 * result that is not a QueryResult fails the cast and is reported as an exception.
			 */
			public void actionPerformed(ActionEvent e) {
				try {
					updateStatus("Defragmenting...");
					EventQuery query = new EventQuery();
					query.command = "DEFRAG";
					QueryResult result = (QueryResult) getPluginValue(query);
					if (result.hasException()) {
						updateStatus("A remote exception has occured: "
								+ result.getException()
								+ "; see log for details.");
						log.warn(
								"LogViewerComponent.DefragDatabaseAction.actionPerformed",
								result.getException());
					} else {
						updateStatus("Ready");
					}
				} catch (Exception exception) {
					updateStatus("An exception has occured: " + exception);
					log
							.error(
									"LogViewerComponent.DefragDatabaseAction.actionPerformed",
									exception);
				}
			}
		}


		class RepairDatabaseAction extends AbstractAction {
			private static final long serialVersionUID = -3965413777042506872L;

			RepairDatabaseAction() {
				super("Repair database", LogViewerUtil.BLANK_ICON);
			}

			/**
			 * Same flow as defragmenting, with the table repair command.
			 */
			public void actionPerformed(ActionEvent e) {
				try {
					updateStatus("Repairing...");
					EventQuery query = new EventQuery();
					query.command = "REPAIR_TABLES";
					QueryResult result = (QueryResult) getPluginValue(query);
					if (result.hasException()) {
						updateStatus("A remote exception has occured: "
								+ result.getException()
								+ "; see log for details.");
						log
								.warn(
										"LogViewerComponent.RepairDatabaseAction.actionPerformed",
										result.getException());
					} else {
						updateStatus("Ready");
					}
				} catch (Exception exception) {
					updateStatus("An exception has occured: " + exception);
					log
							.error(
									"LogViewerComponent.RepairDatabaseAction.actionPerformed",
									exception);
				}
			}
		}


		class TimeZoneColumnImpl implements LogViewerUtil.TimeZoneColumnHandler {
			/**
			 * Converts the chosen base position through BASE_COLUMN, so 0 gives column 0 and 1
			 * gives 17. It then registers the custom column in the model and appends a view column
			 * with the chosen label and a renderer for the given format.
			 */
			public void addTimeZoneColumn(String headerLabel,
					String timeZoneFormat, TimeZone timeZone,
					int baseColumnIndex) {
				// convert the index of the base column to the model index
				// of that column
				int baseColumnModelIndex = LogTableModel.BASE_COLUMN[baseColumnIndex];

				int modelIndex = tableModel.addDynamicColumn(timeZone,
						baseColumnModelIndex, timeZoneFormat, headerLabel);

				DateFormat pattern = LogViewerUtil
						.createDateFormatter(timeZoneFormat);
				LogViewerUtil.BasicTimestampRenderer basicTimestampRenderer = new LogViewerUtil.BasicTimestampRenderer(
						pattern);

				TableColumn tableColumn = new TableColumn(modelIndex);
				tableColumn.setCellRenderer(basicTimestampRenderer);
				tableColumn.setHeaderValue(headerLabel);

				table.addColumn(tableColumn);
			}
		}

	}


	private class LogViewerFrame extends JFrame {

		private static final long serialVersionUID = 8124405715798582108L;

		private final LogViewerComponent lvc;

		private final ArrayList gsmDependentItems = new ArrayList();

		public LogViewerFrame(final PluginUIRoleObject uiObject,
				LogViewerComponent lvc) {
			super("Log viewer");
			final ServiceItem serviceItem = uiObject.serviceItem;
			final GSMServer gsmServer = (GSMServer) serviceItem.service;
			InetAddress address = LogViewerUtil
					.getServiceHostAddress(serviceItem);
			// The window title shows the server's host address.
			setTitle("Log viewer - " + address);
			this.lvc = lvc;

			JMenuBar menuBar = new JMenuBar();

			// Build the File menu.
			final JMenu fileMenu = new JMenu("File");
			fileMenu.setMnemonic(KeyEvent.VK_F);
			fileMenu
					.getAccessibleContext()
					.setAccessibleDescription(
							"This menu gives access to advanced functions of the log viewer");

			final JMenuItem logPropertiesMenuItem = LogViewerUtil
					.createLogPropertiesMenuItem(gsmServer, pluginHandle,
							uiObject, this);

			final JMenuItem prefsMenuItem = new JMenuItem("Preferences...",
					LogViewerUtil.BLANK_ICON);
			prefsMenuItem.setMnemonic(KeyEvent.VK_P);
			prefsMenuItem.getAccessibleContext().setAccessibleDescription(
					"Open the preferences panel");
			prefsMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// A new LogViewerUtil instance shows the preferences dialog; failures are
						// only logged.
						LogViewerUtil util = new LogViewerUtil();
						util.showDialog(LogViewerFrame.this);
					} catch (Exception e1) {
						log.error("prefsMenuItemActionListener", e1);
					}
				}
			});

			final JMenuItem saveAsMenuItem = new JMenuItem(
					this.lvc.fileSaveAsAction);
			saveAsMenuItem.setMnemonic(KeyEvent.VK_A);
			saveAsMenuItem.getAccessibleContext().setAccessibleDescription(
					"Save the current log view as a CSV file");

			JMenuItem clearMenuItem = new JMenuItem(
					new LogViewerUtil.ClearDatabaseAction(gsmServer,
							pluginHandle, this));
			clearMenuItem.setMnemonic(KeyEvent.VK_C);
			clearMenuItem.getAccessibleContext().setAccessibleDescription(
					"Clear the database");

			// Which database item appears depends on the plugin type. If the handle passes both
			// checks, the repair item replaces the defragment one; with neither, no item is added.
			JMenuItem repairMenuItem = null;
			if (pluginHandle
					.isA("com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin")) {
				repairMenuItem = LogViewerUtil.createDefragDatabaseMenuItem(lvc.new DefragDatabaseAction());
			}
			if (pluginHandle
					.isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin")) {
				repairMenuItem = LogViewerUtil.createRepairDatabaseMenuItem(lvc.new RepairDatabaseAction());
			}

			// add the log properties and preferences items
			addMenuItem(fileMenu, logPropertiesMenuItem, true);
			addMenuItem(fileMenu, prefsMenuItem, false);

			fileMenu.addSeparator();
			addMenuItem(fileMenu, saveAsMenuItem, false);

			// add the menu items requiring a connection to the GSM server
			addMenuItem(fileMenu, repairMenuItem, true);
			// Items added with true are tracked and follow the connection through
			// handleGSMPresence.
			addMenuItem(fileMenu, clearMenuItem, true);

			menuBar.add(fileMenu);

			final JMenuItem queriesMenu = createQueriesMenu();
			final JMenu colMenu = new JMenu("Columns");
			subMenuCol = colMenu;
			// The Columns menu is rebuilt each time it opens, so it lists exactly the columns
			// hidden at that moment.
			colMenu.addMenuListener(new MenuListener() {
				public void menuSelected(MenuEvent e) {
					colMenu.removeAll();
					colMenu.add(lvc.createAddColumnsMenu());
				}

				public void menuDeselected(MenuEvent e) {
				}

				public void menuCanceled(MenuEvent e) {
				}
			});
			
			setJMenuBar(menuBar);
			// Saved queries need the full criteria panel, so the Query menu is added only in full
			// view.
			if (lvc.isFullView())
				menuBar.add(queriesMenu);
			menuBar.add(colMenu);

			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// Closing the window ends live updates and the timer, saves the options and
					// destroys the monitor.
					lvc.cleanup();
				}
			});

			getContentPane().add(lvc);
			pack();
		}

		private JMenu createQueriesMenu() {
			// Groups save, manage and reset; the save and manage actions are inner instances bound
			// to this frame's component.
			JMenuItem resetItem = new JMenuItem("Reset current criteria");
			resetItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lvc.queryHelper.resetFields();
				}
			});
			JMenu subMenu = new JMenu("Query");
			subMenu.setMnemonic(KeyEvent.VK_Q);
			subMenu.add(lvc.new SaveQueryAction());
			subMenu.add(lvc.new ManageQueriesAction());
			subMenu.add(resetItem);
			return subMenu;
		}

		/**
		 * Null items are skipped, which covers the optional database item.
		 */
		private void addMenuItem(JMenu menu, JMenuItem item, boolean needsGsm) {
			if (item != null) {
				menu.add(item);
				if (needsGsm) {
					this.gsmDependentItems.add(item);
				}
			}
		}

		/**
		 * Enables or disables every tracked item together; the component's handleConnection calls
		 * it.
		 */
		public void handleGSMPresence(boolean connected) {
			for (Iterator iter = gsmDependentItems.iterator(); iter.hasNext();) {
				JMenuItem item = (JMenuItem) iter.next();
				item.setEnabled(connected);
			}
		}
	}

}
