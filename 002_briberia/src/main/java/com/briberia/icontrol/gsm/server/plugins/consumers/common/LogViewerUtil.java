/*
 * Shared helpers and nested types for the Swing log and incident viewers, which query remote GSM
 * servers through a log plug-in and keep user settings in a shared PreferencesFacade. Only the
 * Preferences dialog (timestamp pattern and maximum rows) uses instance state; every other member
 * is static. Real-time updates flow from registerDynamicUpdates through doRegisterUpdateListener,
 * which sends a LogListener to the plug-in and then hands it to the static leaseManager. That
 * manager's LeaseRenewalManager re-sends the registration in LogLease.doRenew, and on failure
 * ErrorHandler stops the lease. Column layouts are read by setupColumnVisibility and written by
 * saveColumnSettings on a pool thread that holds the preferences lock.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.common;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.Util;
import com.briberia.icontrol.common.gui.IllegalValueException;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.common.gui.ToolTipUtil;
import com.briberia.icontrol.common.gui.swings.JExtendedComboBox;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.ServiceHost;
import com.sun.jini.lease.AbstractLease;
import com.sun.jini.lease.AbstractLeaseMap;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.InvalidClassException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.security.Principal;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeCellRenderer;

import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.LeaseMap;
import net.jini.core.lease.LeaseMapException;
import net.jini.core.lease.UnknownLeaseException;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.lease.LeaseListener;
import net.jini.lease.LeaseRenewalEvent;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Logger;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.TreeSet;
import javax.swing.SwingConstants;

/**
 * Instances exist only to build and run the Preferences dialog, whose dialog and field references
 * are per instance. Everything else is static and needs no instance.
 */
@SuppressWarnings({"MagicNumber", "HardCodedStringLiteral", "FieldAccessedSynchronizedAndUnsynchronized", "SynchronizationOnLocalVariableOrMethodParameter"})
public class LogViewerUtil {
    private static final Logger log = Logger.getLogger(LogViewerUtil.class);

    // Saved column lists store a dynamic (custom timestamp) column as this offset plus its rank
    // among dynamic columns, so it cannot clash with a static model index. On load, (saved - 5000)
    // + static column count gives the model index. For example, with 12 static columns the second
    // dynamic column is saved as 5001 and comes back as model index 13.
    public static final int DYNAMIC_COLUMN_OFFSET = 5000;

    // Always true, so the seven-argument createToolBar always adds the stop button and therefore
    // needs a non-null one.
    public static final boolean SHOWS_STOP = true;

    public final static String TEXT_BLANK = "";

    static final String STR_TYPE_STATUS = "status";
    static final String STR_TYPE_TEXT = "text";
    static final String STR_TYPE_EVENT = "event";
    static final String STR_TYPE_FOLDER = "folder";
    static final String STR_TYPE_NOT_LOGGED = "not logged";
    static final String STR_TYPE_INCIDENT = "incident";
    // Paired by position with STR_TYPES. getFriendlyEventType tests each bit here and joins the
    // names in this order. Type 3 sets bits 2 and 1, so it yields "event, status".
    static final int[] TYPES = {2, 8, 1, 4, 16, 32};
    static final String[] STR_TYPES = {STR_TYPE_EVENT, STR_TYPE_FOLDER, STR_TYPE_STATUS, STR_TYPE_TEXT, STR_TYPE_NOT_LOGGED, STR_TYPE_INCIDENT};
    // Filled in the second static block. Being a TreeMap, it iterates keys in ascending order, so
    // getModeName lists names in the order 1, 2, 4, 8.
    static final Map<Byte, String> MODE_NAMES;

    public static final String ANY_TEXT = TEXT_BLANK;

    // 24 × 3600 × 1000 = 86,400,000 milliseconds.
    public static final long ONE_DAY = 24L * 3600L * 1000L;
    public static final String ONE_DAY_ELAPSED = "24 hours ago";
    /**
     * Date and time formatting syntax.
     *
     * @see SimpleDateFormat
     */
    public static final String DEFAULT_TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Default lower bound of the search time range.
     */
    public static final String DEFAULT_MIN_TIME = ONE_DAY_ELAPSED;

    /**
     * Blank text denoting "until now".
     */
    public static final String DEFAULT_MAX_TIME = TEXT_BLANK;

    // buildPresets puts these texts at the top of the preset list of every Date column combo. The
    // blank entry equals DEFAULT_MAX_TIME, and "24 hours ago" equals DEFAULT_MIN_TIME.
    public static final String[] TIME_PRESETS = {DEFAULT_MAX_TIME, "30 minutes ago", DEFAULT_MIN_TIME, "1 week ago", "1 month ago"};

    private static String PROPERTY_NAME_SEPARATOR_ON_GSM = "icontrol.gsm.virtualAlarm.nameSeparator";
    private static String PROPERTY_NAME_CUSTOM_SEPARATOR_WITHSPACE = "icontrol.gsm.logViewer.virtualAlarm.nameSeparator.withLeadingSpace";
    private static String PROPERTY_NAME_CUSTOM_SEPARATOR = "icontrol.gsm.logViewer.virtualAlarm.nameSeparator";
    // TextCellRenderer replaces every occurrence of this separator (newline unless the property is
    // set) with LOGVIEWER_CUSTOM_NAME_SEPARATOR. With the defaults, "A\nB" is shown as "A, B".
    private static final String NAME_SEPARATOR_ON_GSM = System.getProperty(PROPERTY_NAME_SEPARATOR_ON_GSM, "\n");

    private static final String LOGVIEWER_CUSTOM_NAME_SEPARATOR = System.getProperty(PROPERTY_NAME_CUSTOM_SEPARATOR, ", ");

    // Set only by the static block below. When true, TextCellRenderer puts a space before the
    // custom separator, so "A\nB" becomes "A , B".
    private static boolean PUT_LEADING_SPACE = false;

    static {
        // Compared with exact, case-sensitive equals, so only the lowercase "true" turns the
        // leading space on.
        if ("true".equals(System.getProperty(PROPERTY_NAME_CUSTOM_SEPARATOR_WITHSPACE))) {
            PUT_LEADING_SPACE = true;
        }
    }

    // Read once at class load through Boolean.getBoolean. Changing the system property afterwards
    // has no effect.
    public static final boolean SINGLE_REALTIME_UPDATE = Boolean.getBoolean("icontrol.logviewer.singleDynamicUpdate");

    /**
     * True means Log Viewer receives dynamic update for each and all GSMs connected.
     */
    public static final boolean MULTI_GSM_AUTO_UPDATE = Boolean.getBoolean("icontrol.logviewer.multiGsmAutoUpdate");

    // Used both as the preference default and as the fixed limit when MAX_RESULTS_PROPERTY is off.
    // It has the same value as MAXIMUM_RESULTS_DEFAULT.
    public static final int DEFAULT_MAXIMUM_RESULTS = 10000;
    // When this system property is true, the Preferences dialog shows the Results panel and
    // getMaxResults reads the stored limit. Otherwise the stored limit is ignored.
    public static final String MAX_RESULTS_PROPERTY = "icontrol.logviewer.useResultLimit";

    // Caps combo presets. The three-argument buildPresets stops scanning once its value set
    // reaches 50 entries. The two-argument one reads only every ceil(rows / 50)th row.
    public final static int MAX_PRESET_COUNT = 50;

    //queries
    public static final String PARAM_COMPACT_MODE = "compactMode";
    public static final String PARAM_SELECTED_ENTRY = "selectedEntry";
    public static final String PARAM_QUERY_EXECUTE = "executeQuery";
    public static final String PARAM_QUERY_GET = "query";

    // Passed to PreferencesFacade.makePathName by the overloads that load and save a preferences
    // file explicitly.
    public static final String MODULE_NAME = "iControl";

    // preference paths - log viewer
    public static final String PATH_LOGVIEWER = "miranda/icontrol/logviewer";
    public static final String PATH_LOGVIEWER_FORMAT = PATH_LOGVIEWER + "/format";
    public static final String PATH_LOGVIEWER_COLUMN = PATH_LOGVIEWER + "/column";
    public static final String PATH_LOGVIEWER_RESULTS = PATH_LOGVIEWER + "/results";
    public static final String PATH_LOGVIEWER_QUERIES = PATH_LOGVIEWER + "/queries";

    // preference paths - incident viewer
    public static final String PATH_INCVIEWER = "miranda/icontrol/incidentviewer";
    public static final String PATH_INCVIEWER_FORMAT = PATH_INCVIEWER + "/format";
    public static final String PATH_INCVIEWER_COLUMN = PATH_INCVIEWER + "/column";
    public static final String PATH_INCVIEWER_RESULTS = PATH_INCVIEWER + "/results";
    public static final String PATH_INCVIEWER_QUERIES = PATH_INCVIEWER + "/queries";

    // Suffixes appended to a viewer's preference path. The five-argument setupColumnVisibility
    // tries them from last to first. For path "p" it reads "p/4.00", then "p/3.30", then "p", and
    // stops at the first that holds column indices. The four-argument saveColumnSettings writes
    // only under the last suffix.
    public static final String[] PATH_VIEWER_VERSIONS = {"", "/3.30", "/4.00"};

    // Each setting comes in three keys. The column methods pick the contextual key first, then the
    // embedded one, then the plain one.
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_CUSTOM_TIMESTAMP = "customtimestamp";
    public static final String KEY_CUSTOM_TIMESTAMP_CONTEXTUAL = "customtimestamp-contextual";
    public static final String KEY_CUSTOM_TIMESTAMP_EMBEDDED = "customtimestamp-embedded";
    public static final String KEY_VISIBILITY = "visibility";
    public static final String KEY_VISIBILITY_CONTEXTUAL = "visibility-contextual";
    public static final String KEY_VISIBILITY_EMBEDDED = "visibility-embedded";
    public static final String KEY_COLUMN_WIDTH = "columnwidth";
    public static final String KEY_COLUMN_WIDTH_CONTEXTUAL = "columnwidth-contextual";
    public static final String KEY_COLUMN_WIDTH_EMBEDDED = "columnwidth-embedded";
    public static final String KEY_MAXIMUM = "maximum";
    public static final String KEY_AUTO_UPDATE = "auto-update";
    public static final String KEY_AUTO_REFRESH = "auto-refresh";
    public static final String KEY_AUTO_REFRESH_INTERVAL = "auto-refresh-interval";
    public static final String KEY_DYNAMIC_UPDATE = "dynamic-update";
    public static final String KEY_SHOW_STATE_CHANGE_ONLY = "show_state_change_only";
    // These four keys live in one subnode per dynamic column, named after its saved index (for
    // example .../customtimestamp/5000), and together describe how to rebuild that column.
    public static final String BASE_COLUMN = "basecolumn";
    public static final String HEADER_LABEL = "headerlabel";
    public static final String TIME_ZONE_ID = "timezoneid";
    public static final String TIME_ZONE_FORMAT = "timezoneformat";

    public static final int MAXIMUM_RESULTS_DEFAULT = 10000;

    /**
     * The number of results (database rows) returned at a time during paged query.
     */
    public static final int DEFAULT_PAGE_SIZE = 10000;

    /**
     * The number of results (database rows) returned in the first page of paged query.
     */
    public static final int DEFAULT_FIRST_PASS_PAGE_SIZE = 50;

    // Bounds given to the NumericField in the Results panel and the floor that getMaxResults
    // applies.
    public static final int MIN_RESULTS = 1;

    public static final int MAX_RESULTS = Integer.MAX_VALUE;

    public static final String TITLE = "Preferences";

    public static final String TEXT_TIP_WILDCARD = "Tip: use '%' as a wildcard character in text boxes.";
    public static final String PATH_HELP_ICON = "/com/briberia/icontrol/gsm/server/ui/images/about.gif";
    public static final String TEXT_TEMPLATE_LABEL = "Report type: ";




    // One manager shared by every viewer in the JVM. It maps each LogListener to its lease, so
    // registering the same listener again reuses its lease.
    public static final LogLeaseManager leaseManager = new LogLeaseManager();

    // Created anew by each showDialog call and closed by the OK and Cancel handlers.
    private JDialog dialog;
    private JTextField timestampPatternField;
    // Stays null unless MAX_RESULTS_PROPERTY is on. Every use checks for null first.
    private NumericField maxRowsField;

    // A 20-pixel-wide, zero-height icon that paints nothing. Menu items built here use it so their
    // text starts after the same leading gap as items that carry an icon.
    public static final Icon BLANK_ICON = new Icon() {
        public int getIconHeight() {
            return 0;
        }

        public int getIconWidth() {
            return 20;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
        }
    };

    // Computed once in the static block as "hostname/address", or the exception text when the
    // local host cannot be resolved. getPluginValue adds it to every BaseQuery it sends.
    public static final String clientAddress;

    public static final String MSG_GSM_LOST =
        "The connection to the GSM Server has been lost. Please make\n" +
            "sure the GSM Server is running and reopen the log viewer.";

    // Shown by ClearDatabaseAction in an input dialog. Only an answer equal to YES, ignoring case,
    // goes ahead.
    public static final String CLEAR_DATA_CONFIRMATION =
        "Are you sure you want to clear the database?  Type YES to proceed (changes will only appear after the next query).\n\n" +
            "Note that you can save the current database to a CSV file for archival purposes before proceeding.\n" +
            "You can access that functionality from the File menu.";

    static {
        // Mode bits in the bitfield that getModeName decodes. Each key is a single bit, so several
        // modes can be set at once.
        MODE_NAMES = new TreeMap<Byte, String>();
        MODE_NAMES.put((byte) 1, "Offline");
        MODE_NAMES.put((byte) 2, "In maintenance");
        MODE_NAMES.put((byte) 4, "Snoozed");
        MODE_NAMES.put((byte) 8, "Inverted");

        String str;
        try {
            // On failure, the exception text takes the place of the address, so clientAddress is
            // never null.
            InetAddress host = InetAddress.getLocalHost();
            str = host.getHostName() + "/" + host.getHostAddress();
        }
        catch (UnknownHostException x) {
            log.warn("<clinit> - failed to get host address", x);
            str = x.toString();
        }
        clientAddress = str;
    }

    // SimpleDateFormat pattern letters as an HTML table. It is shown as the tooltip of timestamp
    // pattern fields in the Preferences dialog and in the custom timestamp column dialog.
    public static final String DATE_FORMAT_REFERENCE =
        "<html><table border=0 cellspacing=3 cellpadding=0 summary=\"Chart shows pattern letters, date/time component, presentation, and examples.\">\r\n" +
            "    <tr>\r\n" +
            "        <th align=left>Letter &nbsp;\r\n" +
            "        <th align=left>Date or Time Component &nbsp;\r\n" +
            "        <th align=left>Presentation &nbsp;\r\n" +
            "        <th align=left>Examples &nbsp;\r\n" +
            "    <tr>\r\n" +
            "        <td><code>G</code>\r\n" +
            "        <td>Era designator\r\n" +
            "        <td>Text\r\n" +
            "        <td><code>AD</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>y</code>\r\n" +
            "        <td>Year\r\n" +
            "        <td>Year\r\n" +
            "        <td><code>1996</code>; <code>96</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>M</code>\r\n" +
            "        <td>Month in year\r\n" +
            "        <td>Month\r\n" +
            "        <td><code>July</code>; <code>Jul</code>; <code>07</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>w</code>\r\n" +
            "        <td>Week in year\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>27</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>W</code>\r\n" +
            "        <td>Week in month\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>2</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>D</code>\r\n" +
            "        <td>Day in year\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>189</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>d</code>\r\n" +
            "        <td>Day in month\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>10</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>F</code>\r\n" +
            "        <td>Day of week in month\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>2</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>E</code>\r\n" +
            "        <td>Day in week\r\n" +
            "        <td>Text\r\n" +
            "        <td><code>Tuesday</code>; <code>Tue</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>a</code>\r\n" +
            "        <td>Am/pm marker\r\n" +
            "        <td>Text\r\n" +
            "        <td><code>PM</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>H</code>\r\n" +
            "        <td>Hour in day (0-23)\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>0</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>k</code>\r\n" +
            "        <td>Hour in day (1-24)\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>24</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>K</code>\r\n" +
            "        <td>Hour in am/pm (0-11)\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>0</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>h</code>\r\n" +
            "        <td>Hour in am/pm (1-12)\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>12</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>m</code>\r\n" +
            "        <td>Minute in hour\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>30</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>s</code>\r\n" +
            "        <td>Second in minute\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>55</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>S</code>\r\n" +
            "        <td>Millisecond\r\n" +
            "        <td>Number\r\n" +
            "        <td><code>978</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>z</code>\r\n" +
            "        <td>Time zone\r\n" +
            "        <td>General time zone\r\n" +
            "        <td><code>Pacific Standard Time</code>; <code>PST</code>; <code>GMT-08:00</code>\r\n" +
            "    <tr>\r\n" +
            "        <td><code>Z</code>\r\n" +
            "        <td>Time zone\r\n" +
            "        <td>RFC 822 time zone\r\n" +
            "        <td><code>-0800</code>\r\n" +
            "</table>\r\n" +
            "</html>";


    // The dialog is modal, so setVisible blocks until the OK or Cancel handler disposes of it.
    // init must run first, because it needs the dialog to attach the pattern tooltip.
    public void showDialog(Frame parent) {
        dialog = new JDialog(parent, TITLE, true);
        init();
        dialog.pack();
        dialog.setVisible(true);
    }

    // All three panels share one GridBagConstraints. The button panel keeps gridwidth REMAINDER
    // from the earlier rows, so it sits on its own row, aligned to the line end with its natural
    // size.
    private void init() {
        Container contentPane = dialog.getContentPane();

        contentPane.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(createFormatPanel(), c);

        // Rechecked each time the dialog opens. When the property is off, maxRowsField stays null
        // and the OK handler leaves the stored maximum untouched.
        if (Boolean.getBoolean(MAX_RESULTS_PROPERTY)) {
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.HORIZONTAL;
            contentPane.add(createResultsPanel(), c);
        }

        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_END;
        contentPane.add(createButtonPanel(), c);

        dialog.setResizable(false);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
    }

    private void showError(String msg) {
        DialogUtils.showError(dialog, msg);
    }

    // The pattern field must exist before it is added, hence the call first. The trailing empty
    // panel with weightx 1 takes up the spare width, so the label and field stay on the left.
    private Container createFormatPanel() {
        createTimestampFormatField();

        JPanel formatPanel = new JPanel();
        formatPanel.setBorder(BorderFactory.createTitledBorder("Formats"));
        formatPanel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        formatPanel.add(new JLabel("Timestamp format "), c);
        formatPanel.add(timestampPatternField, c);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        formatPanel.add(new JPanel(), c);

        return formatPanel;
    }

    // Prefills the field with the stored maximum, or 10,000. The NumericField accepts 1 through
    // Integer.MAX_VALUE.
    private Container createResultsPanel() {
        PreferencesFacade prefs = PreferencesFacade.getInstance();

        int maxRows = prefs.getInt(PATH_LOGVIEWER_RESULTS, KEY_MAXIMUM, DEFAULT_MAXIMUM_RESULTS);
        maxRowsField = new NumericField(MIN_RESULTS, MAX_RESULTS, maxRows);

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Results"));
        panel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel("Maximum number of rows "), c);
        panel.add(maxRowsField, c);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        panel.add(new JPanel(), c);

        return panel;
    }

    // The tooltip is attached relative to the dialog, so this must run after showDialog has
    // created it. configureTooltip adds no tooltip when the dialog is null.
    private void createTimestampFormatField() {
        timestampPatternField = createTimestampField();
        configureTooltip(dialog, timestampPatternField);
    }

    // Shows the stored pattern. Its width in columns is the default pattern's length minus a
    // third: that pattern has 23 characters, 23 / 3 = 7, so the field is 16 columns wide.
    public static JTextField createTimestampField() {
        String text = getPreferredTimestampPattern();
        int len = DEFAULT_TIMESTAMP_PATTERN.length();
        return new JTextField(text, len - len / 3);
    }

    public void configureTooltip(JDialog dialog, JComponent comp) {
        if (dialog != null) {
            ToolTipUtil.createFieldToolTip(DATE_FORMAT_REFERENCE, dialog, comp);
        }
    }

    // Each null argument is left out. Every button except search starts disabled, so callers
    // enable them once results exist. The report label, combo and go button are added only as a
    // group, when both the combo and the go button are given. The wildcard tip is added only with
    // a search button.
    public static JComponent createToolBar(
            JButton searchButton,
            JButton refreshButton,
            JButton stopButton,
            JButton deleteButton,
            JButton exportButton,
            JButton resetAllButton,
            JButton reportingGoButton,
            JComboBox reportTemplatesComboBox) {
        Border border = BorderFactory.createEmptyBorder(0, 0, 0, 10);

        JToolBar toolbar = new JToolBar("Log viewer tools");
        toolbar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

        if (searchButton != null) {
            searchButton.setBorder(border);
            toolbar.add(searchButton);
        }
        if (refreshButton != null) {
            refreshButton.setBorder(border);
            refreshButton.setEnabled(false);
            toolbar.add(refreshButton);
        }
        if (stopButton != null) {
            stopButton.setBorder(border);
            stopButton.setEnabled(false);
            toolbar.add(stopButton);
        }
        if (deleteButton != null) {
            deleteButton.setBorder(border);
            deleteButton.setEnabled(false);

            // The delete button is hidden only when this property equals "false", ignoring case.
            // When the property is absent it stays visible.
            String property = System.getProperty("com.briberia.logviewer.allowDelete");
            deleteButton.setVisible(!"false".equalsIgnoreCase(property));

            toolbar.add(deleteButton);
        }
        if (exportButton != null) {
            exportButton.setBorder(border);
            exportButton.setEnabled(false);
            toolbar.add(exportButton);
        }
        if (resetAllButton != null) {
            resetAllButton.setBorder(border);
            resetAllButton.setEnabled(false);
            toolbar.add(resetAllButton);
        }
        if (reportTemplatesComboBox != null && reportingGoButton != null) {
            JLabel templateLael = new JLabel(TEXT_TEMPLATE_LABEL);
            templateLael.setAlignmentX(Component.CENTER_ALIGNMENT);

            // The maximum size stops the combo from stretching across the whole toolbar.
            reportTemplatesComboBox.setMaximumSize(new Dimension(150, 25));
            reportingGoButton.setBorder(border);

            toolbar.add(templateLael);
            toolbar.add(reportTemplatesComboBox);
            toolbar.add(reportingGoButton);
        }
        if (searchButton != null) {
            Icon icon = (new ImageIcon(LogViewerUtil.class.getResource(PATH_HELP_ICON)));
            JLabel tip = new JLabel(TEXT_TIP_WILDCARD, icon, JLabel.LEADING);
            tip.setAlignmentX(Component.CENTER_ALIGNMENT);

            // The glue takes the spare toolbar width, which pushes the tip label to the far end.
            toolbar.add(Box.createHorizontalGlue());
            toolbar.add(tip);
        }

        return toolbar;
    }

    // The pattern counts as valid if a SimpleDateFormat can be built from its trimmed form. The
    // text is returned as typed. On failure the error dialog is shown and the exception is
    // rethrown, so the OK handler keeps the dialog open.
    private String checkTimestampSettings(String text) throws Exception {
        try {
            getDateFormatterText(text);
            return text;
        }
        catch (Exception x) {
            log.warn("checkTimestampSettings - invalid pattern", x);
            showError("Invalid timestamp format.");
            throw x;
        }
    }

    // Trims the text and builds a formatter only to validate it. An invalid pattern throws
    // IllegalArgumentException out of here. Null passes through as null. For example, " HH:mm "
    // returns "HH:mm".
    private static String getDateFormatterText(String text) {
        String txt = text;
        if (txt != null) {
            txt = txt.trim();
            createDateFormatter(txt);
        }
        return txt;
    }

    // getVal throws IllegalValueException when the entry is outside the field's bounds. In that
    // case value still holds the default when it is logged, because the assignment never happened.
    private int checkMaxRowsSettings() throws IllegalValueException {
        int value = DEFAULT_MAXIMUM_RESULTS;
        try {
            if (maxRowsField != null) {
                value = maxRowsField.getVal();
            }
            else {
                log.warn("checkMaxRowsSettings - unexpected check");
            }

            return value;
        }
        catch (IllegalValueException x) {
            log.warn("checkMaxRowsSettings - value out of bounds: " + value);
            showError("Invalid maximum number of rows.");
            throw x;
        }
    }

    private Container createButtonPanel() {
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // ok becomes false only when validation throws, which keeps the dialog open. A
                // failed save shows its own error but still closes the dialog.
                boolean ok = true;
                try {
                    // check input
                    String text = checkTimestampSettings(timestampPatternField.getText());

                    // Only a placeholder. It is neither checked nor stored when the Results panel
                    // is absent.
                    int maxRows = 1;

                    if (maxRowsField != null) {
                        maxRows = checkMaxRowsSettings();
                    }

                    // save if valid
                    try {
                        PreferencesFacade prefs = PreferencesFacade.getInstance();
                        prefs.put(PATH_LOGVIEWER_FORMAT, KEY_TIMESTAMP, text);
                        if (maxRowsField != null) {
                            prefs.putInt(PATH_LOGVIEWER_RESULTS, KEY_MAXIMUM, maxRows);
                        }
                    }
                    catch (Exception x) {
                        showError("Failed to save preferences.");
                        log.error("createButtonPanel.okButton.actionPerformed - failed to save preferences", x);
                    }
                }
                catch (Exception x) {
                    ok = false;
                    log.error("createButtonPanel.okButton.actionPerformed - invalid input", x);
                }
                if (ok) {
                    dialog.dispose();
                }
            }
        });

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    // Rebuilds the table's visible columns, their order and widths from the first path suffix that
    // has saved indices. Saved entries that are out of range, or dynamic entries missing a
    // setting, are skipped. With nothing saved, it only removes the default hidden columns. Widths
    // come from the same path as the indices. If that path has no widths, the current widths are
    // kept.
    public static void setupColumnVisibility(
            ColumnPropertiesHandler colProperties,
            Collection<TableColumn> hiddenCols,
            String prefsPath,
            boolean contextual,
            boolean embeddedInIncidentViewer) {
        TableColumnModel colModel = colProperties.getColModel();

        // Contextual takes precedence over embedded. When both flags are true, the contextual keys
        // are used.
        String visibilityKey = contextual ? KEY_VISIBILITY_CONTEXTUAL :
                embeddedInIncidentViewer ? KEY_VISIBILITY_EMBEDDED : KEY_VISIBILITY;
        String columnWidthKey = contextual ? KEY_COLUMN_WIDTH_CONTEXTUAL :
                embeddedInIncidentViewer ? KEY_COLUMN_WIDTH_EMBEDDED : KEY_COLUMN_WIDTH;
        String customTimeStampKey = contextual ? KEY_CUSTOM_TIMESTAMP_CONTEXTUAL :
                embeddedInIncidentViewer ? KEY_CUSTOM_TIMESTAMP_EMBEDDED : KEY_CUSTOM_TIMESTAMP;

        PreferencesFacade prefs = PreferencesFacade.getInstance();

        int[] indices = null;
        int[] widths = null;

        String pathNewVersion = prefsPath;

        // retrieve and load settings, newest version first
        for (int i = PATH_VIEWER_VERSIONS.length - 1; i >= 0; i--) {
            pathNewVersion = prefsPath + PATH_VIEWER_VERSIONS[i];
            indices = prefs.getStringBasedIntArray(pathNewVersion, visibilityKey, null);
            widths = prefs.getStringBasedIntArray(pathNewVersion, columnWidthKey, null);
            // An empty array counts as not found, so the loop falls back to the next older suffix.
            // If none match, pathNewVersion ends at the unsuffixed path.
            if (indices != null && indices.length > 0) {
                // version to be read found, exit
                break;
            }
        }

        // must display at least one column
        if (indices != null && indices.length >= 1) {
            int count = colModel.getColumnCount();

            TableColumn[] visibleCols = new TableColumn[indices.length];

            // rebuild saved column order
            for (int i = 0; i < indices.length; i++) {
                // The mapping for dynamic columns. It is worked out for every saved index, but
                // only used when the handler reports a dynamic column. Example: saved 5000 with 10
                // static columns gives model index 10.
                int modelIndex = (indices[i] - DYNAMIC_COLUMN_OFFSET) + colProperties.getStaticColumnCount();

                if (colProperties.isDynamicColumn(modelIndex)) {
                    // The subnode name reuses the saved index, matching the paths that
                    // saveColumnSettings writes.
                    String path = pathNewVersion + "/" + customTimeStampKey + "/" + indices[i];


                    String timeZoneId = prefs.get(path, TIME_ZONE_ID, null);
                    String timeZoneFormat = prefs.get(path, TIME_ZONE_FORMAT, null);
                    String bc = prefs.get(path, BASE_COLUMN, null);

                    // A dynamic column is rebuilt only when the base column, zone ID and format
                    // are all stored. Otherwise its slot stays null and the column is dropped.
                    if (bc != null && timeZoneId != null && timeZoneFormat != null) {
                        // A stored base column that is not numeric throws NumberFormatException
                        // out of this method.
                        int baseColumn = new Integer(bc).intValue();
                        String headerLabel = prefs.get(path, HEADER_LABEL, null);

                        // An invalid stored format throws IllegalArgumentException from the
                        // SimpleDateFormat constructor, and that also ends the whole restore.
                        DateFormat pattern = createDateFormatter(timeZoneFormat);

                        BasicTimestampRenderer basicTimestampRenderer = new BasicTimestampRenderer(pattern);

                        TableColumn tableColumn = new TableColumn(modelIndex);
                        tableColumn.setCellRenderer(basicTimestampRenderer);
                        tableColumn.setHeaderValue(headerLabel);

                        visibleCols[i] = tableColumn;

                        // Passes the restored settings to the handler. TimeZone.getTimeZone
                        // returns GMT for an ID it does not recognise.
                        colProperties.loadDynamicColumn(TimeZone.getTimeZone(timeZoneId), baseColumn, timeZoneFormat, headerLabel);
                    }
                }
                else if (indices[i] < count) {
                    // colModel.getColumn takes a view position, but the saved value is a model
                    // index. This relies on the current model still listing columns in model-index
                    // order, as it does before any reordering.
                    visibleCols[i] = colModel.getColumn(indices[i]);
                }
            }

            // set column widths
            if (widths != null) {
                // Widths are matched by position, so extra widths or extra columns are ignored.
                // Null slots skipped above get no width.
                for (int i = 0; i < Math.min(widths.length, visibleCols.length); i++) {
                    if (visibleCols[i] != null) {
                        visibleCols[i].setPreferredWidth(widths[i]);
                    }
                }
            }

            // remove all columns
            for (int i = 0; i < count; i++) {
                // Always removes position 0, because every removal shifts the rest left. After
                // count steps the model is empty.
                colModel.removeColumn(colModel.getColumn(0));
            }

            for (int i = 0; i < visibleCols.length; i++) {
                if (visibleCols[i] != null) {
                    // add visible columns
                    if (!colProperties.isInvisibleColumn(visibleCols[i].getModelIndex())) {
                        colModel.addColumn(visibleCols[i]);
                    }
                }
            }
        }
        else {
            // no saved settings: hide the default hidden columns
            for (TableColumn elem : hiddenCols) {
                if (elem != null) {
                    colModel.removeColumn(elem);
                }
            }
        }
    }

    // Takes a snapshot of the current view order on the caller's thread, then writes it under the
    // newest suffix on a pool thread. Dynamic columns are numbered in view order from 5000. For
    // example, the view [model 0, dynamic, model 3, dynamic] is saved as [0, 5000, 3, 5001].
    public static void saveColumnSettings(
            ColumnPropertiesHandler colProperties,
            String prefsPath,
            boolean contextual,
            boolean embeddedInIncidentViewer) {
        TableColumnModel colModel = colProperties.getColModel();

        // save current order
        int count = colModel.getColumnCount();

        // calculate visible columns
        List<TableColumn> list = new ArrayList<TableColumn>(count);

        for (int i = 0; i < count; i++) {
            TableColumn col = colModel.getColumn(i);
            if (col != null) {
                list.add(col);
            }
        }

        // put column model indices and widths into arrays
        final int[] indices = new int[list.size()];
        final int[] columnWidths = new int[list.size()];

        final List<Integer> dynamicColumnIndicesList = new LinkedList<Integer>();
        final List<DynamicColumn> dynamicColumnList = new LinkedList<DynamicColumn>();

        for (int i = 0; i < indices.length; i++) {
            TableColumn col = list.get(i);

            if (colProperties.isDynamicColumn(col.getModelIndex())) {
                int dynamicOffset = DYNAMIC_COLUMN_OFFSET + dynamicColumnIndicesList.size();

                dynamicColumnIndicesList.add(new Integer(dynamicOffset));
                dynamicColumnList.add(colProperties.getDynamicColumn(col.getModelIndex()));

                indices[i] = dynamicOffset;
            }
            else {
                indices[i] = col.getModelIndex();
            }

            // Stores the actual width, which the restore applies as the preferred width.
            columnWidths[i] = col.getWidth();
        }

        final String visibilityKey = contextual ? KEY_VISIBILITY_CONTEXTUAL :
                embeddedInIncidentViewer ? KEY_VISIBILITY_EMBEDDED : KEY_VISIBILITY;
        final String columnWidthKey = contextual ? KEY_COLUMN_WIDTH_CONTEXTUAL :
                embeddedInIncidentViewer ? KEY_COLUMN_WIDTH_EMBEDDED : KEY_COLUMN_WIDTH;
        final String customTimeStampKey = contextual ? KEY_CUSTOM_TIMESTAMP_CONTEXTUAL :
                embeddedInIncidentViewer ? KEY_CUSTOM_TIMESTAMP_EMBEDDED : KEY_CUSTOM_TIMESTAMP;


        final String pathNewVersion = prefsPath + PATH_VIEWER_VERSIONS[PATH_VIEWER_VERSIONS.length - 1];

        // asynchronous save
        ThreadPool.start(new Runnable() {
            public void run() {
                PreferencesFacade prefs = PreferencesFacade.getInstance();
                // Locks the shared preferences instance so that concurrent saves, and the
                // three-argument overload that also locks on it, do not interleave their writes.
                synchronized (prefs) {
                    log.debug("saveColumnSettings.run");

                    // save new order
                    prefs.putStringBasedIntArray(pathNewVersion, visibilityKey, indices);
                    prefs.putStringBasedIntArray(pathNewVersion, columnWidthKey, columnWidths);

                    //remove old preference tree
                    try {
                        String path = pathNewVersion + "/" + customTimeStampKey;
                        // Removes the whole dynamic-column subtree first, so settings of dynamic
                        // columns that are no longer shown do not survive. A failed removal is
                        // logged and writing continues.
                        prefs.remove(path);
                    }
                    catch (BackingStoreException e) {
                        log.error("saveColumnSettings.run - problem with remove preference", e);
                    }

                    //add preference tree
                    for (int t = 0; t < dynamicColumnIndicesList.size(); t++) {
                        Integer dynamicColumnIndice = dynamicColumnIndicesList.get(t);

                        String path = pathNewVersion + "/" + customTimeStampKey + "/" + dynamicColumnIndice.toString();
                        DynamicColumn dynamicColumn = dynamicColumnList.get(t);

                        // A handler that returns no DynamicColumn gets an index entry but no
                        // subnode, and that column is then dropped on the next load.
                        if (dynamicColumn != null) {
                            prefs.putInt(path, BASE_COLUMN, dynamicColumn.getBaseColumnModelIndex());
                            prefs.put(path, TIME_ZONE_ID, dynamicColumn.getTimeZone().getID());
                            prefs.put(path, TIME_ZONE_FORMAT, dynamicColumn.getTimeFormat());
                            prefs.put(path, HEADER_LABEL, dynamicColumn.getHeaderLabel());
                        }
                    }
                }
            }
        }, "Save visible columns " + ArrayUtils.toString(indices, "<null>"));
    }

    // Creates the listener on first use. Later calls keep the same listener and only replace its
    // parameter, so its lease is reused. With MULTI_GSM_AUTO_UPDATE it registers on every
    // discovered GSM, otherwise only on gsmInfo's server. Returns the listener, or null if
    // creating it threw.
    static public LogListener registerDynamicUpdates(
            LogListener remoteListener,
            UpdateListener localListener,
            Object param,
            final GSMInfo gsmInfo,
            final Component ui) {

        if (log.isDebugEnabled()) {
            log.debug("registerDynamicUpdates - " + remoteListener);
        }

        Exception error = null;

        try {
            if (remoteListener == null) {
                remoteListener = new LogListener(localListener, param, gsmInfo, ui);
            }
            else {//reset existing object
                remoteListener.setParam(param);
            }

            if (MULTI_GSM_AUTO_UPDATE) {
                error = registerAllDynamicUpdates(remoteListener, ui);
            }
            else {
                doRegisterUpdateListener(remoteListener, gsmInfo.getGsm(), gsmInfo.getPluginHandle(), ui);
            }
        }
        catch (Exception x) {
            log.error("registerDynamicUpdates - failed to register: " + remoteListener, x);
            error = x;
        }

        // Called on success as well. It does nothing for a null error.
        showRealTimeUpdateRegisterError(error, ui);

        return remoteListener;
    }

    // Tries each discovered GSM that has a log plug-in. One failure does not stop the rest.
    // Returns the first exception, or null if all succeeded. GSMs without a plug-in handle are
    // skipped silently.
    private static Exception registerAllDynamicUpdates(LogListener listener, Component ui) {
        final GSMAggregator agg = GSMAggregator.getInstance();
        Collection<ServiceItem> services = agg.getGSMServiceItems();

        Exception error = null;

        if (log.isInfoEnabled()) {
            final String str = StringUtils.join(agg.getGSMIPs().iterator(), '\n');
            log.info("registerAllDynamicUpdates - multi-gsm auto-update enabled\n" + str);
        }

        for (ServiceItem item : services) {
            final GSMServer gsm = (GSMServer)item.service;
            final PluginHandle plugin = agg.getLogPluginHandle(gsm, null);

            if (plugin != null) {
                try {
                    doRegisterUpdateListener(listener, gsm, plugin, ui);
                }
                catch (Exception e) {
                    Exception x = e;
                    if (error == null) {
                        error = x;
                    }

                    String msg = "registerAllDynamicUpdates - failed at " + toHostString(item);
                    // When a server rejects the call because it cannot unmarshal the listener's
                    // classes, the nested cause replaces the exception and the message marks the
                    // GSM as incompatible.
                    if (x instanceof ServerException) {
                        Throwable cause = ((ServerException)x).getCause();
                        if (cause instanceof UnmarshalException) {
                            cause = cause.getCause();
                            if (cause instanceof ClassNotFoundException || cause instanceof InvalidClassException) {
                                x = (Exception)cause;
                                msg = msg + " - incompatible GSM - " + x;
                            }
                        }
                    }

                    // A stack trace is attached only while x is still the first recorded error.
                    // Unwrapped causes and later failures are logged without one.
                    log.warn(msg, x == error ? x : null);
                }
            }
        }

        return error;
    }

    // Removes the listener from every GSM with a log plug-in. Each failure is logged without its
    // exception and the loop continues.
    private static void deregisterAllDynamicUpdates(LogListener listener) {
        final GSMAggregator agg = GSMAggregator.getInstance();
        Collection<ServiceItem> services = agg.getGSMServiceItems();

        for (ServiceItem item : services) {
            final GSMServer gsm = (GSMServer)item.service;
            final PluginHandle plugin = agg.getLogPluginHandle(gsm, null);

            if (plugin != null) {
                try {
                    doDeregisterUpdateListener(gsm, plugin, listener);
                }
                catch (Exception x) {
                    log.warn("deregisterAllDynamicUpdates - failed for " + toHostString(item));
                }
            }
        }
    }

    // Does the removal on a pool thread so the caller is not held up by remote calls. A null
    // listener does nothing. In multi-GSM mode the gsm and plugin arguments are not used.
    public static void deregisterDynamicUpdates(final LogListener listener, final GSMServer gsm, final PluginHandle plugin) {
        if (log.isInfoEnabled()) {
            log.info("deregisterDynamicUpdates - " + listener);
        }

        ThreadPool.start(new Runnable() {
            public void run() {
                if (listener != null) {
                    try {
                        if (!MULTI_GSM_AUTO_UPDATE) {
                            doDeregisterUpdateListener(gsm, plugin, listener);
                        }
                        else {
                            deregisterAllDynamicUpdates(listener);
                        }
                    }
                    catch (Exception x) {
                        log.error("deregisterDynamicUpdates - failed for " + listener, x);
                    }
                }
            }
        }, "Deregister dynamic updates");
    }

    /**
     * @param error possible error
     * @param ui    Parent UI
     */
    public static void showRealTimeUpdateRegisterError(Exception error, Component ui) {
        if (!Boolean.getBoolean("icontrol.logviewer.showUpdateRegisterErrors")) {
            return;
        }

        if (error != null && !(error instanceof ConnectException) && !MULTI_GSM_AUTO_UPDATE) {
            DialogUtils.showError(ui, "Failed to register for real-time updates.");
        }
    }

    // Sends the listener as the key and its parameter as the value. If that throws, startLease is
    // skipped, so only successful registrations get a lease.
    private static void doRegisterUpdateListener(LogListener listener, GSMServer gsm, PluginHandle plugin, Component ui) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("doRegisterUpdateListener - " + listener);
        }

        Object param = listener.getParam();
        setPluginValue(gsm, plugin, listener, param, ui);

        leaseManager.startLease(listener);
    }

    // Stops the lease before deregistering, so a renewal cannot send the registration again after
    // it has been removed. A null value asks the plug-in to drop the listener.
    private static void doDeregisterUpdateListener(GSMServer gsm, PluginHandle plugin, LogListener listener) throws Exception {
        leaseManager.stopLease(listener);
        setPluginValue(gsm, plugin, listener, null);
    }

    // Prefers the host address from the item's ServiceHost attribute. Otherwise it uses the
    // service object's text. A null item gives "null".
    public static String toHostString(ServiceItem si) {
        Object result = null;

        if (si != null) {
            result = getServiceHostAddress(si);
            if (result == null) {
                result = si.service;
            }
        }

        return String.valueOf(result);
    }

    // Returns the address of the first ServiceHost attribute whose address is non-null, or null
    // when there is none.
    public static InetAddress getServiceHostAddress(ServiceItem si) {
        InetAddress address = null;

        if (si != null) {
            Entry[] attribs = si.attributeSets;
            if (attribs != null) {
                for (int i = 0; i < attribs.length; i++) {
                    if (attribs[i] instanceof ServiceHost) {
                        address = ((ServiceHost)attribs[i]).address;
                        if (address != null) {
                            return address;
                        }
                    }
                }
            }
        }

        return address;
    }

    /**
     * Retrieve user ID from the current principal.
     *
     * @return Principal ID, or null
     */
    public static String getPrincipalID() {
        Principal principal = PrivilegeManager.getInstance().getPrincipal();

        // Returns null, not "null", when no principal is set.
        return ObjectUtils.toString(principal, null);
    }

    /**
     * Limit the ability to query the past only incrementally.
     * e.g. with the default limit, the minimum query time boundary
     * is 30 days backward from max end time.
     *
     * @param maxEnd current end time in milliseconds
     * @return absolute start time boundary for query
     */
    public static long getMinTimeLimit(long maxEnd) {
        // The default of 2,592,000,000 ms is 30 days. The timeIntervalLimit system property can
        // replace it.
        return getMinElapsedTime(maxEnd, "icontrol.logviewer.search.timeIntervalLimit", 2592000000L);
    }

    public static long getMinTimeDefault(long maxEnd) {
        // The default of 86,400,000 ms is one day. The minTimestampDefault system property can
        // replace it.
        return getMinElapsedTime(maxEnd, "icontrol.logviewer.search.minTimestampDefault", 86400000L);
    }

    // Long.getLong falls back to the default when the property is absent or not a number. For
    // example, maxEnd 1,000,000,000,000 with the one-day default gives 999,913,600,000.
    private static long getMinElapsedTime(long maxEnd, String property, long defaultValue) {
        long value = Long.getLong(property, defaultValue).longValue();
        if (value != defaultValue) {
            log.warn("getMinElapsedTime - custom value: " + value);
        }

        return maxEnd - value;
    }

    /**
     * @return preferred timestamp pattern
     * @see SimpleDateFormat
     */
    public static String getPreferredTimestampPattern() {
        PreferencesFacade prefs = PreferencesFacade.getInstance();
        return prefs.get(PATH_LOGVIEWER_FORMAT, KEY_TIMESTAMP, DEFAULT_TIMESTAMP_PATTERN);
    }

    // Callers use this to validate patterns: SimpleDateFormat throws IllegalArgumentException for
    // a bad pattern and NullPointerException for null.
    public static DateFormat createDateFormatter(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    // Builds a new formatter on every call from the stored pattern, so preference changes take
    // effect at once. A bad stored pattern falls back to the default date format of Util.
    public static DateFormat getPreferredTimestampFormatter() {
        DateFormat formatter;
        try {
            formatter = createDateFormatter(getPreferredTimestampPattern());
        }
        catch (Exception x) {
            formatter = Util.getDefaultDateFormat();
            log.warn("getPreferredTimestampFormatter - invalid pattern; using default", x);
        }

        return formatter;
    }

    /**
     * @param comp text component
     * @return trimmed text field or combo value, or null if received null or blank
     */
    public static String filterSearchField(JComponent comp) {
        // Combos contribute their selected item's text and text components their text. Any other
        // component yields null, which filterSearchString returns as null.
        String text = null;
        if (comp instanceof JComboBox) {
            Object item = ((JComboBox)comp).getSelectedItem();
            if (item != null) {
                text = item.toString();
            }
        }
        else if (comp instanceof JTextComponent) {
            text = ((JTextComponent)comp).getText();
        }

        return filterSearchString(text);
    }

    /**
     * @param value text value
     * @return trimmed text, or null if received null or blank
     */
    public static String filterSearchString(String value) {
        if (value != null) {
            value = value.trim();

            if (value.length() < 1) {
                value = null;
            }
        }

        return value;
    }

    /**
     * @param field NumericField
     * @return field value if valid, null if blank
     * @throws IllegalValueException outside boundaries
     */
    public static Integer filterSearchNumber(NumericField field) throws IllegalValueException {
        // A blank field gives null. Otherwise the number comes from getVal, which throws
        // IllegalValueException when it is outside the field's bounds.
        Integer result = null;

        String str = filterSearchField(field);
        if (str != null) {
            result = str.length() > 0 ? new Integer(field.getVal()) : null;
        }

        return result;
    }

    // All fields are parsed against one "now", so relative entries such as "30 minutes ago" in the
    // start and end fields refer to the same instant.
    public static Long[] filterSearchTime(JTextField[] fields) throws ParseException {
        long now = System.currentTimeMillis();
        Long[] result = new Long[fields.length];

        for (int i = 0; i < fields.length; i++) {
            result[i] = filterSearchTime(fields[i], now);
        }

        return result;
    }

    /**
     * @param field JComponent
     * @param now   time in milliseconds
     * @return parsed time if valid, null if blank
     */
    public static Long filterSearchTime(JComponent field, long now) throws ParseException {
        // Parses with the preferred formatter. ParseException is turned into the unchecked
        // ValidationException, which carries the text that failed so callers can report it.
        Long result = null;
        String value = null;

        DateFormat format = getPreferredTimestampFormatter();

        try {
            value = filterSearchField(field);
            result = Util.parseElapsedTimeCriterion(value, now, format);
        }
        catch (ParseException x) {
            throw new ValidationException(x.getMessage(), x.getCause(), value);
        }

        if (log.isDebugEnabled()) {
            // Only in debug mode: formats the parsed result back to text to show what the entry
            // resolved to.
            value = value + " --> " + ((result == null) ? null : format.format(new Date(result.longValue())));
            log.debug("filterSearchTime - result: " + value);
        }

        return result;
    }

    // Turns an elapsed-time entry into a report template parameter rather than a timestamp. Parse
    // errors become ValidationException carrying the text, just as in filterSearchTime.
    public static String filterTemplateTime(JComponent field) throws ParseException {
        String parameter = null;

        String value = null;
        try
        {
            value = filterSearchField(field);
            parameter = Util.parseTemplateElapsedTimeCriterion(value);
        }
        catch (ParseException x)
        {
            throw new ValidationException(x.getMessage(), x.getCause(), value);
        }

        if (log.isDebugEnabled()) {
            value = value + " --> " + ((parameter == null) ? null : parameter);
            log.debug("filterTemplateTime - result: " + value);
        }

        return parameter;
    }

    // len sets the editor's width in columns. SpinnerNumberModel throws IllegalArgumentException
    // when value is outside min to max.
    public static JSpinner createDefaultSpinner(int len, int value, int min, int max, int increment) {
        JSpinner autoRefreshSpinner = new JSpinner(new SpinnerNumberModel(value, min, max, increment));

        JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)autoRefreshSpinner.getEditor();
        editor.getTextField().setColumns(len);

        return autoRefreshSpinner;
    }

    // A null GSM throws IllegalArgumentException. Queries are stamped with the client address and
    // send time before the call. On the event dispatch thread, foxtrot's Worker.post runs the
    // remote call on a worker thread while still dispatching events, then returns its result or
    // rethrows its exception. Off that thread, the call is made directly.
    public static Object getPluginValue(final GSMServer gsm, final PluginHandle plugin, final Object key) throws Exception {
        if (gsm == null) {
            throw new IllegalArgumentException("gsm is null - key: " + key);
        }

        if (key instanceof BaseQuery) {
            BaseQuery q = (BaseQuery)key;
            q.setParameter("clientAddress", clientAddress);
            q.setParameter("queryTimestamp", new Long(System.currentTimeMillis()));
        }

        Object result;

        if (SwingUtilities.isEventDispatchThread()) {
            result = Worker.post(new Task() {
                public Object run() throws Exception {
                    return gsm.getPluginConfiguration(plugin, key);
                }
            });
        }
        else {
            result = gsm.getPluginConfiguration(plugin, key);
        }

        return result;
    }

    /**
     * Special handling of ConnectExceptions (GSM connection loss).
     *
     * @param gsm        GSM
     * @param plugin     Plugin
     * @param key        key
     * @param gsmMonitor GSM monitor, or null
     * @param owner      parent of the error message
     * @return plugin result.
     * @throws Exception on failure
     */
    public static Object getPluginValue(GSMServer gsm, PluginHandle plugin, Object key, GSMLifeMonitor gsmMonitor, Component owner) throws Exception {
        try {
            Object result = getPluginValue(gsm, plugin, key);
            return result;
        }
        catch (ConnectException x) {
            log.error("getPluginValue - can't reach GSM", x);

            // The dialog appears only on the event dispatch thread, and only when no monitor is
            // given or the monitor has not seen the GSM yet, so a known loss is not reported
            // twice.
            if (SwingUtilities.isEventDispatchThread() && (gsmMonitor == null || !gsmMonitor.isConnected())) {
                showGSMLostMessage(owner);
            }
            if (gsmMonitor != null) {
                // Tells the monitor the GSM is gone, which can notify the viewer or shut the
                // monitor down. The exception is then rethrown.
                gsmMonitor.handleGsmPresence(null);
            }

            throw x;
        }
    }

    // A null GSM throws IllegalArgumentException. It uses the same threading rule as
    // getPluginValue: on the event dispatch thread the call runs through Worker.post, elsewhere
    // directly.
    private static void setPluginValue(final GSMServer gsm, final PluginHandle plugin, final Object key, final Object value) throws Exception {
        if (gsm == null) {
            throw new IllegalArgumentException("gsm is null - key: " + key);
        }

        if (SwingUtilities.isEventDispatchThread()) {
            Worker.post(new Task() {
                public Object run() throws Exception {
                    gsm.setPluginConfiguration(plugin, key, value);

                    return null;
                }
            });
        }
        else {
            gsm.setPluginConfiguration(plugin, key, value);
        }
    }

    // Logs a lost connection before rethrowing. Callers such as ClearDatabaseAction show their own
    // error.
    public static void setPluginValue(GSMServer gsm, PluginHandle plugin, Object key, Object value, Component owner) throws Exception {
        try {
            setPluginValue(gsm, plugin, key, value);
        }
        catch (ConnectException x) {
            log.error("setPluginValue - can't reach GSM", x);

            throw x;
        }
    }

    public static void showGSMLostMessage(Component parent) {
        DialogUtils.showError(parent, MSG_GSM_LOST);
    }

    public static void setProgressValue(JProgressBar bar, int value, int max) {
        // A maximum of zero shows a single space instead of the percentage. Otherwise null
        // restores the bar's default text.
        bar.setString(max == 0 ? " " : null);
        bar.setValue(value);
        bar.setMaximum(max);
        bar.repaint();
    }

    public static int getDefaultPageSize() {
        int value = Util.getSystemPropertyValue("icontrol.logviewer.resultPageSize", DEFAULT_PAGE_SIZE);
        // Zero or negative overrides are raised to 1.
        return value > 0 ? value : 1;
    }

    public static int getDefaultFirstPassPageSize() {
        int value = Util.getSystemPropertyValue("icontrol.logviewer.resultFirstPassPageSize", DEFAULT_FIRST_PASS_PAGE_SIZE);
        return value > 0 ? value : 1;
    }

    // Without MAX_RESULTS_PROPERTY the limit is always 10,000, whatever is stored. With it, the
    // stored value is used, raised to at least 1.
    public static int getMaxResults() {
        int maxRows = DEFAULT_MAXIMUM_RESULTS;
        if (Boolean.getBoolean(MAX_RESULTS_PROPERTY)) {
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            maxRows = prefs.getInt(PATH_LOGVIEWER_RESULTS, KEY_MAXIMUM, DEFAULT_MAXIMUM_RESULTS);
            if (maxRows < MIN_RESULTS) {
                maxRows = MIN_RESULTS;
            }
        }

        return maxRows;
    }

    // Joins the name of every set bit in TYPES order. Bits outside TYPES are ignored. If no known
    // bit is set, the raw number is reported: 64 gives "unknown - 64".
    public static String getFriendlyEventType(int type) {
        String[] types = ArrayUtils.EMPTY_STRING_ARRAY;

        for (int i = 0; i < TYPES.length; i++) {
            if ((type & TYPES[i]) != 0) {
                types = (String[])ArrayUtils.add(types, STR_TYPES[i]);
            }
        }

        String alarmTypes;
        if (!ArrayUtils.isEmpty(types)) {
            alarmTypes = StringUtils.join(types, ", ");
        }
        else {
            alarmTypes = "unknown - " + type;
        }

        return alarmTypes;
    }

    // Picks one type by priority 2, 8, 1, 4, so 10 (bits 8 and 2) gives 2. Values with only bits
    // 16 or 32, or none, give null.
    public static Integer getEventType(int type) {
        if ((type & 2) != 0) {
            return new Integer(2);
        }
        if ((type & 8) != 0) {
            return new Integer(8);
        }
        if ((type & 1) != 0) {
            return new Integer(1);
        }
        if ((type & 4) != 0) {
            return new Integer(4);
        }

        return null;
    }

    /**
     * @param modes modes bitfield
     * @return mode names if appropriate bits are set
     */
    public static String getModeName(byte modes) {
        StringBuffer str = new StringBuffer();
        Iterator<Byte> iter = MODE_NAMES.keySet().iterator();
        while (iter.hasNext()) {
            byte b = iter.next().byteValue();
            if ((b & modes) == b) {
                String name = MODE_NAMES.get(b);
                if (name == null) {
                    name = String.valueOf(b);
                }

                if (str.length() > 0) {
                    str.append(", ");
                }

                str.append(name);
            }
        }

        return str.toString();
    }

    /**
     * @param status alarm status
     * @return short name
     */
    public static String getAlarmStatusString(byte status) {
        return AlarmRenderer.getNameForStatus(status);
    }

    public static String parseTimecode(long code) {
        return AlarmUtils.formatTimecode(code);
    }

    // Returns an empty menu. Callers add their own items.
    public static JMenu createFileMenu() {
        JMenu menu = new JMenu("File");
        menu.setMnemonic('F');
        menu.getAccessibleContext().setAccessibleDescription("This menu gives access to advanced functions of the log viewer");

        return menu;
    }

    // Fetches the plug-in's Swing UI factory from the GSM on each click and expects a
    // JDialogFactory. Any failure, including a wrong factory type, is only logged and no dialog
    // appears.
    public static JMenuItem createLogPropertiesMenuItem(final GSMInfo gsmInfo, final PluginHandle pluginHandle, final Object uiObject, final Frame owner) {
        JMenuItem menuItem = new JMenuItem("Log properties...", BLANK_ICON);
        menuItem.setMnemonic('A');
        menuItem.getAccessibleContext().setAccessibleDescription("Open the log properties panel");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    JDialog dialog = ((JDialogFactory)gsmInfo.getGsm().getPluginUIFactory(pluginHandle, "javax.swing").get()).getJDialog(uiObject, owner);

                    dialog.pack();
                    dialog.setLocationRelativeTo(owner);
                    dialog.setVisible(true);
                }
                catch (Exception x) {
                    log.error("createLogPropertiesMenuItem.menuItem.actionPerformed", x);
                }
            }
        });

        return menuItem;
    }

    // Each click builds a fresh LogViewerUtil, so the dialog always starts from stored preferences
    // rather than earlier unsaved edits.
    public static JMenuItem createPreferencesMenuItem(final JFrame owner) {
        JMenuItem menuItem = new JMenuItem("Preferences...", BLANK_ICON);
        menuItem.setMnemonic('P');
        menuItem.getAccessibleContext().setAccessibleDescription("Open the preferences panel");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // show preference dialog
                    new LogViewerUtil().showDialog(owner);
                }
                catch (Exception e1) {
                    log.error("createPreferencesMenuItem.menuItem.actionPerformed", e1);
                }
            }
        });

        return menuItem;
    }

    public static JMenuItem createFileSaveMenuItem(Action action) {
        JMenuItem menuItem = new JMenuItem(action);
        menuItem.setMnemonic('A');
        menuItem.getAccessibleContext().setAccessibleDescription("Save the current log view as a CSV file");

        return menuItem;
    }

    public static JMenuItem createClearDataMenuItem(GSMInfo gsmInfo, Component owner) {
        Action action = new ClearDatabaseAction(gsmInfo, owner);

        JMenuItem menuItem = new JMenuItem(action);
        menuItem.setMnemonic('C');
        menuItem.getAccessibleContext().setAccessibleDescription("Clear the database");

        return menuItem;
    }

    public static JMenuItem createDefragDatabaseMenuItem(Action action) {
        JMenuItem menuItem = new JMenuItem(action);
        menuItem.setMnemonic('D');
        menuItem.getAccessibleContext().setAccessibleDescription("Defragment the database to reclaim disk space");

        return menuItem;
    }

    public static JMenuItem createRepairDatabaseMenuItem(Action action) {
        JMenuItem menuItem = new JMenuItem(action);
        menuItem.setMnemonic('R');
        menuItem.getAccessibleContext().setAccessibleDescription("Repair the database");

        return menuItem;
    }

    public static JComboBox createComboField() {
        return createComboField(null);
    }

    // Editable, so users can type values that are not in the list. The 15-character prototype
    // fixes the preferred width however long the items are.
    public static JComboBox createComboField(String text) {
        JComboBox field = new JExtendedComboBox();
        field.setEditable(true);
        field.setPrototypeDisplayValue("XXXXXXXXXXXXXXX");

        if (text != null) {
            field.setSelectedItem(text);
        }

        return field;
    }

    /**
     * Fills the given combo boxes in the background with preset values taken from the table model columns.
     *
     * @param fields combo boxes to fill
     * @param indexes table model column of each combo box
     * @param tableModel source of the values
     * @param presetValueSets value set of each combo box
     */

    public static void presetComboValues(
            JComboBox[] fields,
            int[] indexes,
            final TableModel tableModel,
            final Set<String>[] presetValueSets) {
        // Only the first two arrays are checked. presetValueSets must have at least as many
        // entries as fields.
        assert fields != null && indexes != null && fields.length == indexes.length;

        for (int i = 0; i < fields.length; i++) {
            final JComboBox f = fields[i];

            // Captured before the background work starts, so the user's current entry is put back
            // after the list is replaced.
            final Object oldValue = f.getSelectedItem();
            final int col = indexes[i];

            // The caller's set is filled in place and kept. Values collected earlier stay in later
            // preset lists.
            final Set<String> valueSet = presetValueSets[i];

            Runnable task = new Runnable() {
                public void run() {
                    final Vector<String> values;
                    // Reads the table model under a lock on the model object. Only code that locks
                    // on the same object is kept out during the scan.
                    synchronized (tableModel) {
                        values = buildPresets(col, tableModel, valueSet);
                    }

                    // Swapping the combo model must happen on the event dispatch thread, so it is
                    // queued there.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            f.setModel(new DefaultComboBoxModel<String>(values));
                            f.setSelectedItem(oldValue);
                        }
                    });
                }
            };
            ThreadPool.start(task, "Build combo preset values (incident)");
        }
    }

    // Fills the given set with the column's non-null cell texts and returns them after any time
    // presets. The set's own ordering decides the list order. A runtime failure while reading is
    // logged and the partial list is returned.
    private static Vector<String> buildPresets(int col, TableModel tableModel, Set<String> presetValueSet) {
        Vector<String> results = new Vector<String>();

        int n = tableModel.getRowCount();

        Format formatter = null;
        boolean isDate = false;
        // Date columns get the preferred timestamp format and the TIME_PRESETS entries first, so
        // the presets come before any row values.
        if (tableModel.getColumnClass(col) == Date.class) {
            formatter = getPreferredTimestampFormatter();

            for (int i = 0; i < TIME_PRESETS.length; i++) {
                results.add(TIME_PRESETS[i]);
            }

            isDate = true;
        }

        try {
            if (presetValueSet != null) {
                // The scan ends after the last row, or once the set holds 50 values. For Date
                // columns it also ends when the set holds exactly one value, so a Date column that
                // starts with an empty set collects at most one row value.
                for (int i = 0; i < n && (presetValueSet.size() != 1 || !isDate) && presetValueSet.size() <= (MAX_PRESET_COUNT - 1); i++) {
                    Object value = tableModel.getValueAt(i, col);
                    if (value != null) {
                        String text;
                        if (formatter != null) {
                            text = formatter.format(value);
                        }
                        else {
                            text = value.toString();
                        }

                        presetValueSet.add(text);
                    }
                }

                results.addAll(presetValueSet);
            }
            else {
                log.error("buildPresets - presetValueSet is null");
            }
        }
        catch (RuntimeException x) {
            log.error("buildPresets - failed at column " + col, x);
        }
        return results;
    }

    // Handles only a GSMDatabaseException whose custom data is "CONNECTION_TIMEOUT". It updates
    // the label and shows an error on the calling thread, then returns true. Any other throwable
    // returns false untouched.
    public static boolean handleTimeoutError(Throwable x, JLabel label, Component parent) {
        boolean timeout = false;
        if (x instanceof GSMDatabaseException) {
            Object customData = ((GSMDatabaseException)x).getCustomData();
            if ("CONNECTION_TIMEOUT".equals(customData)) {
                timeout = true;
                updateLabelUI(label, "Database connection reset");

                DialogUtils.showDialog(
                        parent,
                        "The database connection has been reset. This may be \n" +
                                "due to the search taking too much time to complete.\n" +
                                "Please adjust your criteria and try again.",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }

        return timeout;
    }

    // Queues the change on the event dispatch thread, so it can be called from any thread.
    public static void updateLabelUI(final JLabel label, final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                label.setText(text);
            }
        });
    }

    public static void updateResultStatus(boolean gsmLost, int rowCount, boolean completed, boolean stopForced, final JLabel statusLabel) {
        final String text = toStatusLabelText(gsmLost, rowCount, completed, stopForced);
        updateLabelUI(statusLabel, text);
    }

    // Both branches write the row count. Only a completed search stopped by the user adds the
    // suffix. For example, (true, 42, true, true) gives "Lost GSM connection - 42 rows  (stopped
    // by user)", with two spaces before the parenthesis.
    public static String toStatusLabelText(boolean gsmLost, int rowCount, boolean completed, boolean stopForced) {
        if (log.isDebugEnabled()) {
            log.debug("toStatusLabelText - rows=" + rowCount + " - completed=" + completed);
        }

        StringBuffer buf = new StringBuffer();

        if (gsmLost) {
            buf.append("Lost GSM connection - ");
        }

        // set status
        if (!completed) {
            // search in progress
            buf.append(rowCount).append(" rows ");
        }
        else {
            buf.append(rowCount).append(" rows ");
            if (stopForced) {
                buf.append(" (stopped by user)");
            }
        }

        return buf.toString();
    }

    // Walks the whole component tree. Renderers are left with their enabled state unchanged but
    // are still descended into. A null container does nothing.
    public static void enableSubComponents(Container panel, boolean enabled) {
        if (panel == null) {
            return;
        }

        Component[] subs = panel.getComponents();
        for (int i = 0; i < subs.length; i++) {
            boolean ignored = subs[i] instanceof TableCellRenderer
                    || subs[i] instanceof TreeCellRenderer
                    || subs[i] instanceof ListCellRenderer;

            if (!ignored) {
                subs[i].setEnabled(enabled);
            }

            if (subs[i] instanceof Container) {
                enableSubComponents((Container)subs[i], enabled);
            }
        }
    }

    // Acts only on right clicks whose source is this table. If the row under the pointer is not
    // selected, it becomes the only selection. A click inside an existing selection keeps the
    // whole selection. Returns whether that row ends up selected.
    public static boolean handleTableRightClick(JTable table, PopupHandler handler, MouseEvent e) {
        boolean selected = false;
        if (SwingUtilities.isRightMouseButton(e) && table.equals(e.getSource())) {
            int row = table.rowAtPoint(e.getPoint());
            int col = table.columnAtPoint(e.getPoint());

            if (!table.isRowSelected(row)) {
                table.changeSelection(row, col, false, false);
            }

            selected = table.isRowSelected(row);
        }

        return selected;
    }

    // Also true for any left click, whether or not the click changed the selection.
    public static boolean handleSelectionClick(JTable table, PopupHandler handler, MouseEvent e) {
        boolean selected = handleTableRightClick(table, handler, e);
        return selected || SwingUtilities.isLeftMouseButton(e);
    }

    public interface QueryBuilder {
        public BaseQuery buildQuery();
    }

    // Asks the plug-in to clear its database after the user types YES. The request sends the key
    // "CLEAR_DATABASE" with a null value. Cancelling the input dialog gives null, so nothing is
    // sent.
    public static class ClearDatabaseAction extends AbstractAction {
        private static final long serialVersionUID = -5645111112425920897L;
        private static final Logger log = Logger.getLogger(ClearDatabaseAction.class);

        private final GSMInfo gsmInfo;

        private final Component owner;

        public ClearDatabaseAction(GSMInfo gsmInfo, Component owner) {
            super("Clear database...", BLANK_ICON);
            this.gsmInfo = gsmInfo;
            this.owner = owner;
        }

        /**
         * Wraps the separate server and handle into a fixed GSMInfo.
         */
        public ClearDatabaseAction(GSMServer gsm, PluginHandle pluginHandle, Component owner) {
            this(gsmInfo(gsm, pluginHandle), owner);
        }

        public void actionPerformed(ActionEvent event) {
            String string = JOptionPane.showInputDialog(owner, CLEAR_DATA_CONFIRMATION);
            if ("YES".equalsIgnoreCase(string)) {
                try {
                    setPluginValue(gsmInfo.getGsm(), gsmInfo.getPluginHandle(), "CLEAR_DATABASE", null, owner);
                }
                catch (Exception e) {
                    log.error("actionPerformed", e);
                    DialogUtils.showError(owner, "Failed to clear database.");
                }
            }
        }
    }

    // Shows dates at or before the epoch (time 0 or less) as blank, and other values through the
    // given formatter. The no-argument constructor leaves formatter null, which TimestampRenderer
    // works with by overriding both setValue and getValue.
    public static class BasicTimestampRenderer extends ResultTableCellRenderer {
        private static final long serialVersionUID = 1L;
        private DateFormat formatter;

        public BasicTimestampRenderer() {
        }

        public BasicTimestampRenderer(DateFormat formatter) {
            this.formatter = formatter;
        }

        //Set the value using the specific formatter.
        protected void setValue(Object value) {
            String str = formatString(value);
            setText(str);
        }

        public String getValue(Object value) {
            return formatString(value);
        }

        private String formatString(Object value) {
            if (value instanceof Date) {
                if (((Date)value).getTime() <= 0) {
                    value = null;
                }
            }

            return (value == null) ? TEXT_BLANK : formatter.format(value);
        }
    }

    // Uses its own formatter built from the preferred pattern in a chosen zone, which the
    // no-argument constructor sets to the default zone. Both setValue and getValue are overridden,
    // so the base class's formatter is never used.
    public static class TimestampRenderer extends BasicTimestampRenderer {
        private static final long serialVersionUID = -6719012269373924284L;

        private DateFormat formatter;
        private TimeZone timezone;

        public TimestampRenderer(TimeZone timezone) {
            super();
            this.timezone = timezone;
            reloadFormatter();
        }

        public TimestampRenderer() {
            super();
            this.timezone = TimeZone.getDefault();
            reloadFormatter();
        }

        /**
         * Rereads the stored pattern and applies this renderer's zone. Call it after the timestamp
         * preference changes.
         */
        public void reloadFormatter() {
            formatter = getPreferredTimestampFormatter();
            formatter.setTimeZone(timezone);
        }

        //Set the value using the specific formatter.
        protected void setValue(Object value) {
            String str = formatString(value);
            setText(str);
        }

        public String getValue(Object value) {
            return formatString(value);
        }

        private String formatString(Object value) {
            if (value instanceof Date) {
                if (((Date)value).getTime() <= 0) {
                    value = null;
                }
            }

            return (value == null) ? TEXT_BLANK : formatter.format(value);
        }
    }

    public static class TimezoneUtil {
        /**
         * Returns a Date whose wall-clock fields in the default zone equal those of currentDate
         * seen in timeZone. For example, 12:00 UTC with a GMT+02:00 zone gives a Date that shows
         * 14:00 locally.
         */
        public static Date getDateInTimeZone(Date currentDate, TimeZone timeZone) {
            Calendar mbCal = new GregorianCalendar(timeZone);
            mbCal.setTimeInMillis(currentDate.getTime());

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, mbCal.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, mbCal.get(Calendar.MONTH));
            cal.set(Calendar.DAY_OF_MONTH, mbCal.get(Calendar.DAY_OF_MONTH));
            cal.set(Calendar.HOUR_OF_DAY, mbCal.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, mbCal.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, mbCal.get(Calendar.SECOND));
            cal.set(Calendar.MILLISECOND, mbCal.get(Calendar.MILLISECOND));

            return cal.getTime();
        }


        /**
         * Uses the raw offset, so daylight saving is ignored. Hours are padded to two digits and
         * minutes are taken as an absolute value. For example, -330 minutes gives "(GMT -05:30) "
         * followed by the zone ID. With timezoneNameOnly it gives the display name in parentheses.
         */
        public static String getStringTimeZone(TimeZone timeZone, boolean timezoneNameOnly) {
            int rawOffset = timeZone.getRawOffset() / 60000;
            int hours = rawOffset / 60;
            int minutes = Math.abs(rawOffset) % 60;

            String hrStr = "";
            if (Math.abs(hours) < 10) {
                if (hours < 0) {
                    hrStr = "-0" + Math.abs(hours);
                }
                else {
                    hrStr = "0" + Math.abs(hours);
                }
            }
            else {
                hrStr = Integer.toString(hours);
            }

            String minStr = (minutes < 10) ? "0" + minutes : Integer.toString(minutes);

            String str = null;
            if (timezoneNameOnly) {
                str = "( " + timeZone.getDisplayName() + " )";
            }
            else {
                str = "(GMT " + (timeZone.getRawOffset() >= 0 ? "+" : "") +
                        hrStr + ":" + minStr + ") " +
                        timeZone.getID();
            }

            return str;
        }

        /**
         * Asks the GSM itself, with no plug-in handle, for the "timezone" key. Returns null when
         * the answer is not a TimeZone or the call fails.
         */
        public static TimeZone getServerTimeZone(GSMServer gsm) {
            try {
                Object o = gsm.getPluginConfiguration(null, "timezone");

                if (!(o instanceof TimeZone)) {
                    return null;
                }

                return (TimeZone)o;
            }
            catch (Exception e) {
                log.error("TimezoneUtil.getServerTimeZone", e);
            }
            return null;
        }
    }

    // Lists a TimeZone object for every ID the JVM knows. Each one is shown with its offset and
    // ID.
    @SuppressWarnings({"serial"})
    public static class JTimeZoneComboBox extends JComboBox {
        private static final long serialVersionUID = 1L;

        private DefaultComboBoxModel cbModel = new DefaultComboBoxModel();

        public JTimeZoneComboBox() {
            super();

            String ids[] = TimeZone.getAvailableIDs();

            for (int i = 0; i < ids.length; i++) {
                TimeZone timeZone = TimeZone.getTimeZone(ids[i]);
                cbModel.addElement(timeZone);
            }

            setModel(cbModel);
            setRenderer(new TimeZoneComboBoxCellRenderer());
            // Keeps the drop-down to 16 visible rows, given how many zones there are.
            setMaximumRowCount(16);
        }

        public JTimeZoneComboBox(TimeZone defaultTimeZone) {
            this();
            setSelectedItem(defaultTimeZone);
        }

        public void setSelectedItem(Object timeZoneObject) {
            //if the model doesn't already contain the time zone,
            // then add this item so it can be selected by the super class
            if (cbModel.getIndexOf(timeZoneObject) == -1) {
                cbModel.addElement(timeZoneObject);
            }
            super.setSelectedItem(timeZoneObject);
        }

        class TimeZoneComboBoxCellRenderer extends DefaultListCellRenderer {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {
                TimeZone timeZone = (TimeZone)value;
                String str = TimezoneUtil.getStringTimeZone(timeZone, false);

                return super.getListCellRendererComponent(list, str, index, isSelected, cellHasFocus);
            }
        }
    }

    // Only Long values are formatted as time codes. Anything else shows blank.
    public static class TimecodeRenderer extends ResultTableCellRenderer {
        private static final long serialVersionUID = -740006649805291427L;

        protected void setValue(Object value) {
            String text = null;
            if (value instanceof Long) {
                long code = ((Long)value).longValue();
                text = parseTimecode(code);
            }

            setText((text == null) ? TEXT_BLANK : text);
        }
    }

    public static class EventTypeTableCellRenderer extends ResultTableCellRenderer {
        private static final long serialVersionUID = -7571163826789971845L;

        /**
         * Casts without checking, so a non-Integer value throws ClassCastException. setValue calls
         * it only for Integers.
         */
        public String asString(Object value) {
            return getFriendlyEventType(((Integer)value).intValue());
        }

        protected void setValue(Object value) {
            if (value instanceof Integer) {
                setText(asString(value));
            }
            else {
                super.setValue(value);
            }
        }
    }

    public static class ModeTableCellRenderer extends ResultTableCellRenderer {
        private static final long serialVersionUID = 400L;

        /**
         * Narrows any Number to a byte before naming its modes, so 260 becomes 4, which gives
         * "Snoozed".
         */
        public String asString(Object value) {
            if (value instanceof Number) {
                Number n = (Number)value;
                return getModeName(n.byteValue());
            }

            return String.valueOf(value);
        }

        protected void setValue(Object value) {
            if (value instanceof Number) {
                setText(asString(value));
            }
            else {
                super.setValue(value);
            }
        }
    }

    public static class TextCellRenderer extends ResultTableCellRenderer {
        private static final long serialVersionUID = 7220021145062359003L;

        /**
         * Rewrites only String cells, replacing each separator with the configured one. Other
         * values go to the base renderer.
         */
        protected void setValue(Object value) {
            String text = null;
            if (value instanceof String) {
                String tempAlarmText = (String)value;

                if (PUT_LEADING_SPACE) {
                    text = StringUtils.replace(tempAlarmText, NAME_SEPARATOR_ON_GSM, " " + LOGVIEWER_CUSTOM_NAME_SEPARATOR);
                }
                else {
                    text = StringUtils.replace(tempAlarmText, NAME_SEPARATOR_ON_GSM, LOGVIEWER_CUSTOM_NAME_SEPARATOR);
                }

                setText(text);
            }
            else {
                super.setValue(value);
            }
        }
    }

    @SuppressWarnings({"serial"})
    public static class RefreshAction extends AbstractAction {
        private static final long serialVersionUID = 6537095626069306730L;
        private AbstractAction delegate;

        public RefreshAction(AbstractAction delegate) {
            super("Refresh",
                    new ImageIcon(RefreshAction.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/RELOAD_up.png")));
            this.delegate = delegate;
        }

        public void actionPerformed(ActionEvent e) {
            delegate.actionPerformed(e);
        }
    }

    @SuppressWarnings({"serial"})
    public static class DeleteAction extends AbstractAction {
        private static final long serialVersionUID = 7424082125810067919L;
        private static final Logger log = Logger.getLogger(DeleteAction.class);

        private final GSMInfo gsmInfo;

        private QueryBuilder queryBuilder;
        private ActionListener queryAction;

        private Component owner;
        private JLabel statusLabel;
        private GSMLifeMonitor gsmMonitor;

        public DeleteAction(QueryBuilder queryBuilder, ActionListener queryAction, GSMInfo gsmInfo, GSMLifeMonitor gsmMonitor, Component owner, JLabel statusLabel) {
            super("Delete all",
                    new ImageIcon(DeleteAction.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/DELETE_up.png")));

            this.queryBuilder = queryBuilder;
            this.gsmInfo = gsmInfo;
            this.queryAction = queryAction;
            this.gsmMonitor = gsmMonitor;
            this.owner = owner;
            this.statusLabel = statusLabel;
        }

        public void actionPerformed(ActionEvent e) {
            if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(owner, "Are you sure you want to delete the results of the current query from the database?", "Confirmation", JOptionPane.YES_NO_OPTION))
                return;

            try {
                doDelete(e);
            }
            catch (ConnectException x) {
                // already handled
            }
            catch (Exception x) {
                log.error("actionPerformed", x);
                updateStatus("An exception occurred: " + x);
            }
        }

        // The query comes from the builder at click time, so it reflects the current search
        // fields. Setting forDelete makes the same query remove the matching rows.
        protected void doDelete(ActionEvent e) throws Exception {
            updateStatus("Deleting...");

            BaseQuery query = queryBuilder.buildQuery();
            query.forDelete = true;

            if (log.isInfoEnabled()) {
                log.info("doDelete - deleting - GSM=" + gsmInfo.getGsm() + ", query=" + query);
            }

            Object value = getPluginValue(gsmInfo.getGsm(), gsmInfo.getPluginHandle(), query, gsmMonitor, owner);
            if (value instanceof QueryResult) {
                QueryResult result = (QueryResult)value;
                // Errors on the server side come back inside the result instead of being thrown. A
                // failed delete does not rerun the query.
                if (result.hasException()) {
                    updateStatus("A remote exception occurred: " + result.getException() + "; see log for details.");
                    log.warn("doDelete", result.getException());
                }
                else {
                    log.warn("doDelete - deletions: " + result.getTotalCount());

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

    // Unchecked, so it can leave methods that only declare ParseException. errorValue holds the
    // input text that failed.
    public static class ValidationException extends RuntimeException {

        private static final long serialVersionUID = -1755472307049238789L;
        private Object errorValue;

        public ValidationException() {
        }

        public ValidationException(String message, Throwable cause) {
            super(message, cause);
        }

        public ValidationException(String message, Throwable cause, Object errorValue) {
            this(message, cause);
            this.errorValue = errorValue;
        }

        public Object getErrorValue() {
            return errorValue;
        }

        public void setErrorValue(Object errorValue) {
            this.errorValue = errorValue;
        }
    }

    // Watches discovery events for one ServiceID and tells its handler when the GSM appears,
    // changes or disappears. When the handler's viewer is no longer alive, the monitor removes
    // itself from discovery and destroys the handler.
    public static class GSMLifeMonitor implements GSMListener {
        private static final Logger log = Logger.getLogger(GSMLifeMonitor.class);

        private final ServiceID sid;
        private GSMLifeHandler handler;
        private GSMServer gsm;

        public GSMLifeMonitor(ServiceID sid, GSMLifeHandler handler) {
            assert sid != null && handler != null;

            this.sid = sid;
            this.handler = handler;
        }

        /**
         * Runs under a lock on the handler, so discovery events and lost-connection reports are
         * handled one at a time. The handler is notified only when the GSM reference actually
         * changes.
         */
        private void handleGsmPresence(GSMServer newGsm) {
            if (log.isInfoEnabled()) {
                log.info("handleGsmPresence - " + gsm + " -> " + newGsm);
            }

            synchronized (handler) {
                if (handler.isSubjectAlive()) {
                    if (!ObjectUtils.equals(gsm, newGsm)) {
                        if (log.isInfoEnabled()) {
                            log.info("handleGsmPresence - notifying " + handler);
                        }

                        gsm = newGsm;
                        handler.handleGSMChange(newGsm);
                    }
                }
                else {
                    if (log.isInfoEnabled()) {
                        log.info("handleGsmPresence - obsolete viewer: " + handler);
                    }

                    destroy();
                }
            }
        }

        /**
         * Removes the monitor from discovery and lets the handler end its subscription. Nothing in
         * this class restarts it afterwards.
         */
        public void destroy() {
            GSMDiscovery.getInstance().removeGSMListener(this);
            handler.destroy();
        }

        public boolean isConnected() {
            return gsm != null;
        }

        /**
         * The handler's constructor makes a remote call before the monitor starts listening. The
         * caller must call destroy when the viewer closes, or rely on the viewer reporting itself
         * inactive.
         */
        public static GSMLifeMonitor createLogMonitor(ServiceItem serviceItem, PluginHandle pluginHandle, LogConnectionHandler subject) {
            ServiceID sid = serviceItem.serviceID;
            GSMServer gsm = (GSMServer)serviceItem.service;

            GSMLifeHandler handler = new LogLifeHandler(gsm, pluginHandle, subject);
            GSMLifeMonitor monitor = new GSMLifeMonitor(sid, handler);

            GSMDiscovery.getInstance().addGSMListener(monitor);

            return monitor;
        }

        public void gsmAdded(final GSMDiscovery.GSMEntry si, String ip) {
            if (sid.equals(si.serviceItem.serviceID)) {
                handleGsmPresence(si.getGSM());
            }
        }

        public void gsmChanged(final GSMDiscovery.GSMEntry si, String ip) {
            // A changed entry is handled exactly like a new one. It reaches the handler only if
            // the GSM reference differs from the one last seen.
            gsmAdded(si, ip);
        }

        public void gsmRemoved(ServiceID sid, String ip) {
            if (this.sid.equals(sid)) {
                handleGsmPresence(null);
            }
        }
    }

    public static interface GSMLifeHandler {
        public void handleGSMChange(GSMServer newGsm);

        public boolean isSubjectAlive();

        public void destroy();
    }

    // Judges the connection by the log plug-in's health alarm rather than by discovery alone. A
    // health state from -1 up to but not including 40 reports the GSM as connected. Any other
    // state, or no alarm, reports null to the delegate.
    public static class LogLifeHandler implements GSMLifeHandler, AlarmConsumer {
        private static final Logger log = Logger.getLogger(LogLifeHandler.class);

        private GSMServer gsm;

        private final LogConnectionHandler delegate;

        private final AlarmDescriptor healthDescriptor;

        private boolean notified = false;

        public LogLifeHandler(GSMServer gsm, PluginHandle pluginHandle, LogConnectionHandler delegate) {
            if (gsm == null || pluginHandle == null || delegate == null) {
                throw new IllegalArgumentException("gsm=" + gsm + ", pluginHandle=" + pluginHandle + ", delegate=" + delegate);
            }

            this.gsm = gsm;
            this.delegate = delegate;

            // Fetches the health alarm descriptor once. If that fails, healthDescriptor is null,
            // no subscription is ever made, and this handler then only passes on disconnections.
            Object value = null;
            try {
                value = gsm.getPluginConfiguration(pluginHandle, "healthAlarmDescriptor");
            }
            catch (RemoteException x) {
                log.error("<init> - failed to retrieve descriptor", x);
            }

            if (value instanceof AlarmDescriptor) {
                healthDescriptor = (AlarmDescriptor)value;
            }
            else {
                healthDescriptor = null;
                log.error("<init> no health alarm for " + pluginHandle + " / " + pluginHandle.getID());
            }
        }

        /**
         * The first call always goes ahead, even for the GSM passed to the constructor, so the
         * health subscription gets set up. A null GSM is passed straight to the delegate as a
         * disconnection.
         */
        public synchronized void handleGSMChange(GSMServer newGsm) {

            // After the first notification, a change to the same server is ignored here.
            if (notified && ObjectUtils.equals(gsm, newGsm)) {
                log.warn("handleGSMChange - same GSM ignored: " + newGsm);
                return;
            }

            notified = true;
            gsm = newGsm;

            if (gsm != null) {
                setupLogHealthListener();
            }
            else {
                delegate.handleConnection(null);
            }
        }

        public boolean isSubjectAlive() {
            return delegate.isViewerActive();
        }

        /**
         * Ends the health subscription on the GSM last seen. Remote failures are only logged.
         */
        public synchronized void destroy() {
            if (healthDescriptor != null && gsm != null) {
                AlarmDescriptor[] ad = {healthDescriptor};

                try {
                    gsm.deactivateAlarms(this, ad);
                }
                catch (RemoteException x) {
                    log.warn("destroy - " + x + " on " + gsm);
                }
            }
        }

        /**
         * activateAlarms also returns the current status, which is handled at once so the delegate
         * learns the state without waiting for the next change.
         */
        private void setupLogHealthListener() {
            try {

                if (healthDescriptor != null) {
                    AlarmDescriptor[] ad = {healthDescriptor};

                    AlarmProducer.SubscriptionResult res = gsm.activateAlarms(this, ad, null);
                    alarmsReceived(res.currentStatus);
                }

            }
            catch (RemoteException x) {
                log.error("setupLogHealthListener - failed", x);
            }
        }

        /**
         * Only the first alarm matters, since a single descriptor is subscribed. Null or empty
         * arrays are ignored.
         */
        private void alarmsReceived(Alarm[] signal) {
            if (signal != null && signal.length > 0) {
                handleHealthAlarm(signal[0]);
            }
        }

        /**
         * Synchronized with handleGSMChange, so the gsm it reports is not swapped out while it is
         * being read.
         */
        private synchronized void handleHealthAlarm(Alarm a) {
            if (log.isInfoEnabled()) {
                log.info("handleHealthAlarm - " + a);
            }

            GSMServer newGsm = null;
            if (a != null) {
                byte state = a.getState();
                if (state >= -1 && state < 40) {
                    newGsm = gsm;
                }
            }

            delegate.handleConnection(newGsm);
        }

        /**
         * Called remotely by the GSM. The work is handed to a pool thread so the remote call
         * returns at once.
         */
        public void dispatchAlarms(final Alarm[] signal) throws RemoteException {
            if (log.isDebugEnabled()) {
                log.debug("dispatchAlarms - " + LogLifeHandler.this + " : " + ArrayUtils.toString(signal));
            }

            ThreadPool.start(new Runnable() {
                public void run() {
                    alarmsReceived(signal);
                }
            }, "Handle log health alarm");
        }
    }

    // Listens for renewal failures of one lease. On failure or expiry it cancels the lease, which
    // deregisters the listener, and shows at most one error.
    private static class ErrorHandler implements LeaseListener {
        private static final Logger log = Logger.getLogger(ErrorHandler.class);

        private static final String ERROR_MSG =
            "Failed to renew registration for real-time updates.\n" +
                "Please make sure GSM is running and do a new search.";

        private final Component ui;

        private boolean stopped = false;

        public ErrorHandler(Component ui) {
            this.ui = ui;
        }

        /**
         * Shown only when the showUpdateLeaseRenewalErrors property is true, and never after the
         * first notification.
         */
        private synchronized void showRenewError() {
            if (Boolean.getBoolean("icontrol.logviewer.showUpdateLeaseRenewalErrors") && !stopped) {
                DialogUtils.showError(ui, ERROR_MSG);
            }
        }

        public synchronized void notify(LeaseRenewalEvent e) {
            LogListener listener = ((LogLease)e.getLease()).getListener();

            try {
                Throwable ex = e.getException();
                if (ex == null) {
                    log.warn("notify - expired before renewal: " + listener);
                }
                else {
                    log.warn("notify - renewal failed: " + listener + " - " + ex);
                }

                // stopLease cancels through the renewal manager, which leads to LogLease.cancel
                // and a deregistration on the GSM.
                leaseManager.stopLease(listener);
            }
            catch (Exception x) {
                log.warn("notify - failed to cancel lease for " + listener, x);
            }

            showRenewError();

            stopped = true;
        }
    }

    /**
     * Lease keeping a log listener registered on its GSM; cancelling it deregisters the listener.
     */
    private static class LogLease extends AbstractLease {
        private static final long serialVersionUID = -605085779893330187L;
        private static final Logger log = Logger.getLogger(LogLease.class);

        // initial expiration in milliseconds
        private static final int DEFAULT_EXPIRATION = 120000;

        private final LogListener listener;

        private final ErrorHandler errorHandler;

        protected LogLease(LogListener listener) {
            super(System.currentTimeMillis() + DEFAULT_EXPIRATION);

            assert listener != null;

            if (log.isDebugEnabled()) {
                log.debug("<init> - " + listener);
            }

            this.listener = listener;

            this.errorHandler = new ErrorHandler(listener.getUI());
        }

        public LogListener getListener() {
            return listener;
        }

        public ErrorHandler getErrorHandler() {
            return errorHandler;
        }

        /**
         * Any two of these leases may be batched, so the renewal manager can group them in a
         * BasicLeaseMap.
         */
        public boolean canBatch(Lease other) {
            return true;
        }

        public LeaseMap createLeaseMap(long duration) {
            return new BasicLeaseMap(this, duration);
        }

        /**
         * Granting always returns the requested duration. While the GSM is disconnected it renews
         * without any remote call, so the lease outlives the outage. A failed send throws
         * LeaseDeniedException, which the renewal manager reports to the ErrorHandler.
         */
        protected long doRenew(long duration) throws LeaseDeniedException {
            if (log.isDebugEnabled()) {
                log.debug("doRenew - " + listener + " : " + duration);
            }

            try {
                GSMInfo gsmInfo = listener.getGsmInfo();
                GSMServer gsm = gsmInfo.getGsm();
                if (gsm != null) {
                    setPluginValue(gsmInfo.getGsm(), gsmInfo.getPluginHandle(), listener, listener.getParam());
                }
                else {
                    log.info("doRenew - ignored disconnected GSM");
                }

                return duration;
            }
            catch (Exception x) {
                log.warn("doRenew - failed for " + listener, x);
                throw new LeaseDeniedException("failed to renew");
            }
        }

        /**
         * Called through the renewal manager by stopLease. It deregisters on the GSM. Failures are
         * logged and never thrown, so cancelling always appears to succeed.
         */
        public void cancel() {
            if (log.isDebugEnabled()) {
                log.debug("cancel - " + listener);
            }

            try {
                GSMInfo gsmInfo = listener.getGsmInfo();
                GSMServer gsm = gsmInfo.getGsm();
                if (gsm != null) {
                    setPluginValue(gsm, gsmInfo.getPluginHandle(), listener, null);
                }
                else {
                    log.info("cancel - ignored disconnected GSM");
                }
            }
            catch (Exception x) {
                log.warn("cancel - failed - " + x + " - " + listener);
            }
        }

        /**
         * Accepts any lease as a key. cancelAll cancels every lease and then empties the map.
         * renewAll renews each lease for the map's duration. In both, one failure ends the loop
         * and is only logged, so no LeaseMapException is thrown.
         */
        private static class BasicLeaseMap extends AbstractLeaseMap {
            private static final long serialVersionUID = 7900698946439074821L;
            private static final Logger log = Logger.getLogger(BasicLeaseMap.class);

            private final long duration;

            protected BasicLeaseMap(Lease lease, long duration) {
                super(lease, duration);
                this.duration = duration;
            }

            public boolean canContainKey(Object lease) {
                return true;
            }

            public synchronized void cancelAll() {
                try {
                    for (Iterator<?> iter = keySet().iterator(); iter.hasNext();) {
                        Lease lease = (Lease)iter.next();
                        if (lease != null) {
                            lease.cancel();
                        }
                    }

                    clear();
                }
                catch (Exception x) {
                    log.error("cancelAll - failed", x);
                }
            }

            public void renewAll() throws LeaseMapException, RemoteException {
                try {
                    for (Iterator<?> iter = keySet().iterator(); iter.hasNext();) {
                        Lease lease = (Lease)iter.next();
                        if (lease != null) {
                            lease.renew(duration);
                        }
                    }
                }
                catch (Exception x) {
                    log.error("renewAll - failed", x);
                }
            }
        }
    }

    // Keeps one LogLease per listener and has a LeaseRenewalManager renew it for an unlimited time
    // in two-minute steps, reporting failures to the lease's ErrorHandler. Both methods are
    // synchronized on the manager.
    public static class LogLeaseManager {
        private static final Logger log = Logger.getLogger(LogLeaseManager.class);

        // lease renewal duration in milliseconds
        public static final int RENEW_INCREMENT = 120000;

        private final LeaseRenewalManager delegate = new LeaseRenewalManager();

        private final Map<LogListener, LogLease> listenerMap = new HashMap<LogListener, LogLease>();

        public synchronized void startLease(LogListener listener) {
            // Looked up by the listener's equality, so registering an existing listener again
            // reuses its lease and handler.
            LogLease lease = listenerMap.get(listener);
            if (lease == null) {
                lease = new LogLease(listener);

                listenerMap.put(listener, lease);
            }

            delegate.renewFor(lease, Long.MAX_VALUE, RENEW_INCREMENT, lease.getErrorHandler());
        }

        public synchronized void stopLease(LogListener listener) {
            // Taken out of the map first, so a failed cancel still forgets the lease.
            // UnknownLeaseException means the renewal manager no longer held it, for example after
            // an earlier failure.
            LogLease lease = listenerMap.remove(listener);
            if (lease != null) {
                try {
                    delegate.cancel(lease);
                }
                catch (UnknownLeaseException x) {
                    log.info("stopLease - no lease for " + listener);
                }
                catch (Exception x) {
                    log.warn("stopLease - failed for " + listener, x);
                }
            }
        }
    }

    // The object sent to the GSM plug-in as the registration key, with param as its value. It
    // forwards updates to the local delegate and remembers the GSM and UI used for renewals and
    // error dialogs.
    public static class LogListener extends RemoteUpdateListenerImpl {
        private static final long serialVersionUID = 2777845819792588572L;

        private final GSMInfo gsmInfo;
        private Object param;

        private final Component ui;

        public LogListener(UpdateListener delegate, Object param, GSMInfo gsmInfo, Component ui) throws RemoteException {
            super(delegate);
            this.gsmInfo = gsmInfo;
            this.param = param;
            this.ui = ui;
        }

        public LogListener(UpdateListener delegate, Object param, GSMServer gsm, PluginHandle plugin, Component ui) throws RemoteException {
            this(delegate, param, gsmInfo(gsm, plugin), ui);
        }

        public GSMInfo getGsmInfo() {
            return gsmInfo;
        }

        public Component getUI() {
            return ui;
        }

        public Object getParam() {
            return param;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        /**
         * Used in log messages throughout. It shows the GSM and current parameter.
         */
        public String toString() {
            StrBuilder str = new StrBuilder();
            str.append("LogListener[gsm=").append(gsmInfo.getGsm()).append(", param=").append(getParam()).append(']');

            return str.toString();
        }
    }

    public static interface GSMInfo {
        public GSMServer getGsm();

        public PluginHandle getPluginHandle();
    }

    /** The server and plug-in pair as a GSMInfo, for the callers that hold the two apart. */
    static GSMInfo gsmInfo(final GSMServer gsm, final PluginHandle pluginHandle) {
        return new GSMInfo() {
            public GSMServer getGsm() {
                return gsm;
            }

            public PluginHandle getPluginHandle() {
                return pluginHandle;
            }
        };
    }

    // handleConnection receives the GSM when it is usable and null when it is lost. isViewerActive
    // decides whether the monitor keeps running.
    public static interface LogConnectionHandler {
        public void handleConnection(GSMServer gsm);

        public boolean isViewerActive();
    }

    public static interface PopupHandler {
        public void showPopup(MouseEvent e);
    }

    public static interface ColumnPropertiesHandler {
        public TableColumn createColumn(int modelIndex);

        public boolean isInvisibleColumn(int modelIndex);

        public boolean isDynamicColumn(int modelIndex);

        public int getStaticColumnCount();

        public TableColumnModel getColModel();

        public DynamicColumn getDynamicColumn(int modelIndex);

        public void loadDynamicColumn(TimeZone timeZone, int baseColumn, String timeFormat, String headerLabel);
    }

    // Describes one custom timestamp column: a base column re-formatted in another zone and format
    // under its own header. saveColumnSettings writes these fields to the column's subnode.
    public static class DynamicColumn {
        private String headerLabel;
        private String timeFormat;
        private TimeZone timeZone;
        private int baseColumnModelIndex;

        public TimeZone getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
        }

        public int getBaseColumnModelIndex() {
            return baseColumnModelIndex;
        }

        public void setBaseColumnModelIndex(int baseColumnModelIndex) {
            this.baseColumnModelIndex = baseColumnModelIndex;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public void setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
        }

        public String getHeaderLabel() {
            return headerLabel;
        }

        public void setHeaderLabel(String headerLabel) {
            this.headerLabel = headerLabel;
        }

        public String toString() {
            return ClassUtils.getShortClassName(getClass()) + ":" + getBaseColumnModelIndex();
        }
    }

    // A String parameter registers the listener for that property name. Any other parameter
    // registers it for all properties. fireContentChange is skipped when old and new values are
    // equal and non-null.
    public static class ContentChangeSupport {

        public static final String SELECTION = "selection";
        public static final String UPDATE = "update";

        private final PropertyChangeSupport changeSupport;

        public ContentChangeSupport(Object source) {
            changeSupport = new PropertyChangeSupport(source);
        }

        public synchronized void addListener(PropertyChangeListener lis, Object param) {
            if (param instanceof String) {
                String property = (String)param;
                changeSupport.addPropertyChangeListener(property, lis);
            }
            else {
                changeSupport.addPropertyChangeListener(lis);
            }
        }

        public synchronized void removeListener(PropertyChangeListener lis, Object param) {
            if (param instanceof String) {
                String property = (String)param;
                changeSupport.removePropertyChangeListener(property, lis);
            }
            else {
                changeSupport.removePropertyChangeListener(lis);
            }
        }

        public synchronized void fireContentChange(String property, Object oldValue, Object newValue) {
            changeSupport.firePropertyChange(property, oldValue, newValue);
        }
    }

    public static interface TimeZoneColumnHandler {
        void addTimeZoneColumn(String headerLabel, String timeZoneFormat, TimeZone timeZone, int baseColumnIndex);
    }

    // Saves column settings when columns are added or removed. Moves between different positions
    // and component resizes only mark the settings dirty, and the next mouse release saves them
    // once, so dragging a header does not save at every step. Width drags alone do not mark them
    // dirty.
    public static class ColumnSettingsHandler extends MouseAdapter implements TableColumnModelListener, ComponentListener {
        private static final Logger log = Logger.getLogger(ColumnSettingsHandler.class);

        private final ColumnPropertiesHandler colProperties;
        private final String prefsPath;
        private final boolean contextual;

        private boolean saveRequired = false;

        private boolean active = true;

        private boolean embeddedInIncidentViewer;

        public ColumnSettingsHandler(ColumnPropertiesHandler colProperties, String prefsPath, boolean contextual, boolean embeddedInIncidentViewer) {
            this.colProperties = colProperties;
            this.prefsPath = prefsPath;
            this.contextual = contextual;
            this.embeddedInIncidentViewer = embeddedInIncidentViewer;
        }

        /**
         * Does nothing while a batch is running. The save itself snapshots the model and writes on
         * a pool thread.
         */
        public synchronized void saveSettings() {
            if (active) {
                if (log.isDebugEnabled()) {
                    log.debug("saveSettings - " + prefsPath);
                }

                saveColumnSettings(colProperties, prefsPath, contextual, embeddedInIncidentViewer);
            }
        }

        /**
         * Turns saving off while the columns are added, so each column-added event is ignored,
         * then saves once for the whole batch. Null entries are skipped.
         */
        public synchronized void saveColumnsBatch(JTable table, Collection<TableColumn> tabCols) {

            if (log.isDebugEnabled()) {
                log.debug("saveColumnsBatch - " + tabCols);
            }

            active = false;

            for (TableColumn elem : tabCols) {
                if (elem != null) {
                    table.addColumn(elem);
                }
            }

            active = true;

            saveSettings();
        }

        public void columnAdded(TableColumnModelEvent e) {
            saveSettings();
        }

        public void columnRemoved(TableColumnModelEvent e) {
            saveSettings();
        }

        public void columnMoved(TableColumnModelEvent e) {
            // A move event with equal from and to positions is ignored and does not mark the
            // settings dirty.
            if (e.getFromIndex() != e.getToIndex()) {
                settingsChanged();
            }
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }

        private void settingsChanged() {
            if (log.isDebugEnabled()) {
                log.debug("settingsChanged - was " + saveRequired);
            }

            saveRequired = true;
        }

        public void mouseReleased(MouseEvent e) {
            if (log.isDebugEnabled()) {
                log.debug("mouseReleased - " + saveRequired);
            }

            // The flag is cleared after the save, so later releases do nothing until the next
            // change.
            if (saveRequired) {
                saveSettings();
                saveRequired = false;
            }
        }

        public void componentResized(ComponentEvent e) {
            settingsChanged();
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }
    }

    // Opens a dialog for defining a custom timestamp column and passes valid input to the
    // TimeZoneColumnHandler. The panel is built on first use and kept, so fields show the previous
    // entries.
    public static class CustomTimestampAction extends AbstractAction {

        private String[] baseColumnName;
        private Component parentComponent;
        private TimeZoneColumnHandler timeZoneColumnHandler;

        private static final long serialVersionUID = 1L;

        private CustomTimestampPanel mainPanel;

        public CustomTimestampAction(String[] baseColumnName, Component parentComponent, TimeZoneColumnHandler timeZoneColumnHandler) {

            this.baseColumnName = baseColumnName;
            this.parentComponent = parentComponent;
            this.timeZoneColumnHandler = timeZoneColumnHandler;
        }

        public void actionPerformed(ActionEvent e) {
            if (mainPanel == null) {
                mainPanel = new CustomTimestampPanel(baseColumnName);
            }

            Component[] components = new Component[1];
            components[0] = mainPanel.getTimeFormatField();

            String[] tooltips = new String[1];
            tooltips[0] = DATE_FORMAT_REFERENCE;

            Object[] options = new Object[]{"OK", "Cancel"};

            boolean again = true;

            // Shows the dialog again until OK is pressed with valid input, or the dialog is
            // dismissed some other way. The focus request is queued first, so it runs once the
            // modal dialog is up.
            do {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        mainPanel.getInitialComponent().requestFocus();
                    }
                });

                again = false;
                int option = DialogUtils.showDialogWithComponentsTooltips(parentComponent, mainPanel, "Custom Timestamp Column Settings", -1, -1, null, options, mainPanel.getInitialComponent(), components, tooltips);

                // Option 0 is "OK". Cancel, or closing the window, returns another value and ends
                // the loop.
                if (option == 0) {
                    try {
                        String headerLabel = mainPanel.getHeaderLabel();
                        String timeZoneFormat = mainPanel.getTimeZoneFormat();
                        TimeZone timeZone = mainPanel.getTimeZone();
                        int baseColumnIndex = mainPanel.getBaseColumnIndex();

                        // A blank header, or a pattern that is blank after trimming, keeps the
                        // dialog open and moves focus to the field at fault. An invalid pattern
                        // throws from getDateFormatterText and is handled below.
                        if (headerLabel.equals("") || LogViewerUtil.getDateFormatterText(mainPanel.getTimeZoneFormat()).equals("")) {
                            if (headerLabel.equals("")) {
                                DialogUtils.showError(parentComponent, "Invalid header label.");
                                mainPanel.setInitialComponent(true);
                            }
                            else {
                                DialogUtils.showError(parentComponent, "Invalid timestamp format.");
                                mainPanel.setInitialComponent(false);
                            }

                            again = true;
                        }
                        else {
                            timeZoneColumnHandler.addTimeZoneColumn(headerLabel, timeZoneFormat, timeZone, baseColumnIndex);
                        }
                    }
                    catch (Exception x) {
                        DialogUtils.showError(parentComponent, "Invalid timestamp format.");
                        log.error("execute - failed", x);
                        again = true;
                    }
                }
            }
            while (again);
        }

        /**
         * Four label and field rows: header, pattern, base column and zone. The zone starts at GMT
         * and the pattern at the stored preferred one. The base column index is the position in
         * the names array, or -1 when nothing is selected.
         */
        class CustomTimestampPanel extends JPanel {
            private static final long serialVersionUID = 1L;

            JTextField headerLabelField = new JTextField(20);
            JTextField timeFormatField = createTimestampField();
            JTimeZoneComboBox timeZoneComboBox = new JTimeZoneComboBox(TimeZone.getTimeZone("GMT"));
            JComboBox baseColumnComboBox = new JComboBox();

            /**
             * The field that gets focus when the dialog shows. It is switched to whichever field
             * failed validation.
             */
            Component initialComponent = headerLabelField;

            public CustomTimestampPanel(String[] baseColumnName) {

                setLayout(new GridBagLayout());

                DefaultComboBoxModel model = new DefaultComboBoxModel(baseColumnName);
                baseColumnComboBox.setModel(model);

                GridBagConstraints c = new GridBagConstraints();
                c.anchor = GridBagConstraints.WEST;
                c.insets = new Insets(0, 10, 10, 0);

                c.gridx = 0;
                c.gridy = 0;
                add(new JLabel("Header label:"), c);
                c.gridx = 1;
                c.gridy = 0;
                c.fill = java.awt.GridBagConstraints.HORIZONTAL;
                c.weightx = 1;
                add(headerLabelField, c);

                c.gridx = 0;
                c.gridy = 1;
                add(new JLabel("Timestamp format:"), c);
                c.gridx = 1;
                c.gridy = 1;
                add(timeFormatField, c);

                c.gridx = 0;
                c.gridy = 2;
                add(new JLabel("Base column:"), c);
                c.gridx = 1;
                c.gridy = 2;
                add(baseColumnComboBox, c);

                c.gridx = 0;
                c.gridy = 3;
                add(new JLabel("Time zone:"), c);
                c.gridx = 1;
                c.gridy = 3;
                add(timeZoneComboBox, c);
            }

            public String getHeaderLabel() {
                return headerLabelField.getText();
            }

            public String getTimeZoneFormat() {
                return timeFormatField.getText();
            }

            public TimeZone getTimeZone() {
                return (TimeZone)timeZoneComboBox.getSelectedItem();
            }

            public int getBaseColumnIndex() {
                return baseColumnComboBox.getSelectedIndex();
            }

            public Component getTimeFormatField() {
                return timeFormatField;
            }

            public Component getInitialComponent() {
                return initialComponent;
            }

            public void setInitialComponent(boolean headerField) {
                if (headerField) {
                    initialComponent = headerLabelField;
                }
                else {
                    initialComponent = timeFormatField;
                }
            }

        }
    }

    // Clears all search criteria and then filters on the clicked value. The order matters, because
    // resetting afterwards would undo the filter. A runtime failure in either step is only logged.
    public static class SearchThisValueAction extends AbstractAction {
        private static final long serialVersionUID = -2099416529167155155L;

        private final Logger log = Logger.getLogger(SearchThisValueAction.class);

        private final Action filterOnThisValueAction;
        private final Action resetAllAction;


        public SearchThisValueAction(Action resetAllAction, Action filterOnThisValueAction) {
            super("Search with this value only");
            this.filterOnThisValueAction = filterOnThisValueAction;
            this.resetAllAction = resetAllAction;
        }

        /**
         * Adds itself to the menu only for a real column (0 or more) and returns the new item.
         * Otherwise it returns null.
         */
        public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
            if (col >= 0) {
                return menu.add(this);
            }

            return null;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                resetAllAction.actionPerformed(e);

                filterOnThisValueAction.actionPerformed(e);
            }
            catch (RuntimeException x) {
                log.error("actionPerformed - failed", x);
            }
        }
    }

    // Formats the query bounds with the pattern preferred at construction time. A null bound gives
    // a blank string.
    public static class TimestampBondary {
        private Long minTimeLong;
        private Long maxTimeLong;

        private DateFormat preferredTimestampFormatter;

        public TimestampBondary(Long minTime, Long maxTime) {
            preferredTimestampFormatter = getPreferredTimestampFormatter();

            this.minTimeLong = minTime;
            this.maxTimeLong = maxTime;
        }

        public String getMinTimestamp() {
            if (minTimeLong != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(minTimeLong.longValue());

                return preferredTimestampFormatter.format(cal.getTime());
            }

            return TEXT_BLANK;
        }

        public String getMaxTimestamp() {
            if (maxTimeLong != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(maxTimeLong.longValue());

                return preferredTimestampFormatter.format(cal.getTime());
            }

            return TEXT_BLANK;
        }
    }

    // Joins the elements' texts with " || ". Null elements become "null" and an empty array gives
    // "". For example, {"a", "b"} gives "a || b", and a null array gives null.
    public static String stringArraysToString(Object[] fieldArray) {
        if (fieldArray == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < fieldArray.length; i++) {
            sb.append(String.valueOf(fieldArray[i]));

            if (i != fieldArray.length - 1) {
                sb.append(" || ");
            }
        }

        return sb.toString();
    }

    // Splits on " || " by regular expression. String.split drops trailing empty parts and "null"
    // stays text. For example, "a || b" gives {"a", "b"}.
    public static String[] stringToStringArrays(Object field) {
        if (field != null) {
            return String.valueOf(field).split(" \\|\\| ");
        }

        return null;
    }

    // Unlike the eight-argument version, this one needs non-null refresh, stop, delete and export
    // buttons. Search and reset buttons are needed only when searchVisible is true, and are added
    // only then, together with the wildcard tip.
    public static JComponent createToolBar(boolean searchVisible, JButton searchButton, JButton refreshButton, JButton stopButton, JButton deleteButton, JButton exportButton, JButton resetAllButton) {
    	Border border = BorderFactory.createEmptyBorder(0,0,0,10);
    	
		JToolBar toolbar = new JToolBar("Log viewer tools");
		toolbar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

		if (searchVisible) {
			searchButton.setBorder(border);
			toolbar.add(searchButton);
		}
		
		refreshButton.setBorder(border);
		refreshButton.setEnabled(false);
		toolbar.add(refreshButton);
		
		if (SHOWS_STOP) {
			stopButton.setBorder(border);
			stopButton.setEnabled(false);
			toolbar.add(stopButton);
		}
	
		deleteButton.setBorder(border);
		deleteButton.setEnabled(false);
		String property = System.getProperty("com.briberia.logviewer.allowDelete");
		deleteButton.setVisible(!"false".equalsIgnoreCase(property)); //undocumented
		toolbar.add(deleteButton);
		
		exportButton.setBorder(border);
		exportButton.setEnabled(false);
		toolbar.add(exportButton);

		if (searchVisible) {
			resetAllButton.setBorder(border);
			resetAllButton.setEnabled(false);
			toolbar.add(resetAllButton);
		}
				
		if (searchVisible) {
			Icon icon = new ImageIcon(LogViewerUtil.class.getResource(LogViewerUtil.PATH_HELP_ICON));
			JLabel tip = new JLabel(LogViewerUtil.TEXT_TIP_WILDCARD, icon, SwingConstants.LEADING);
			tip.setAlignmentX(0.5f);
			toolbar.add(Box.createHorizontalGlue());
			toolbar.add(tip);
		}
    	return toolbar;
    }

	/**
	 * Retrieves the user's preferred column visibility from the preferences
	 * store and configures the column model. If no preferences have been
	 * saved, the default column model is used.
	 * 
	 * @param colProperties the column properties handler
	 * @param hiddenCols the allowed hidden columns
	 * @param prefsPath the preferences path
	 * @param contextual <code>true</code> if column preferences should be
	 * tailored to the content; <code>false</code> otherwise
	 */
	public static void setupColumnVisibility(ColumnPropertiesHandler colProperties, Collection hiddenCols, String prefsPath, boolean contextual) {
		TableColumnModel colModel = colProperties.getColModel();
		String visibilityKey = contextual?KEY_VISIBILITY_CONTEXTUAL:KEY_VISIBILITY;
		String columnWidthKey = contextual?KEY_COLUMN_WIDTH_CONTEXTUAL:KEY_COLUMN_WIDTH;
		String customTimeStampKey = contextual?KEY_CUSTOM_TIMESTAMP_CONTEXTUAL:KEY_CUSTOM_TIMESTAMP;
		
		PreferencesFacade prefs = PreferencesFacade.getInstance();
		prefs.loadFile(PreferencesFacade.makePathName(MODULE_NAME));
		
		int[] indices = prefs.getStringBasedIntArray(prefsPath, visibilityKey, null);
		int[] widths = prefs.getStringBasedIntArray(prefsPath, columnWidthKey, null);
		
		if (indices != null && indices.length >= 1) { //preferences are available for this path
			int count = colModel.getColumnCount(); 
			
			TableColumn[] visibleCols = new TableColumn[indices.length];
			
			for (int i= 0; i < indices.length; i++) {
				int modelIndex = (indices[i] - DYNAMIC_COLUMN_OFFSET)
						+ colProperties.getStaticColumnCount();
				if (colProperties.isDynamicColumn(modelIndex)) {
					String path = prefsPath + "/" + customTimeStampKey + "/" + indices[i];
					
					String timeZoneId = prefs.get(path, TIME_ZONE_ID, null);
					String timeZoneFormat = prefs.get(path, TIME_ZONE_FORMAT, null);
					int baseColumn = new Integer(prefs.get(path, BASE_COLUMN, null));
					String headerLabel = prefs.get(path, HEADER_LABEL, null);
					
					DateFormat pattern = createDateFormatter(timeZoneFormat);
					BasicTimestampRenderer basicTimestampRenderer = new BasicTimestampRenderer(pattern);
					
					TableColumn tableColumn = new TableColumn(modelIndex);
					tableColumn.setCellRenderer(basicTimestampRenderer);
					tableColumn.setHeaderValue(headerLabel);
					
					visibleCols[i] = tableColumn;
					
					colProperties.loadDynamicColumn(TimeZone.getTimeZone(timeZoneId), baseColumn, timeZoneFormat, headerLabel);
				} else if (indices[i] < count) {
					visibleCols[i] = colModel.getColumn(indices[i]);
				}
			}
			
			if (widths != null) {
				for (int i=0; i < Math.min(widths.length, visibleCols.length); i++) {
					if (visibleCols[i] != null) visibleCols[i].setPreferredWidth(widths[i]);
				}				
			}

			for (int i=0; i < count; i++) {
				colModel.removeColumn(colModel.getColumn(0));
			}
			
			for (int i=0; i < visibleCols.length; i++) {
				if (visibleCols[i] != null && !colProperties.isInvisibleColumn(visibleCols[i].getModelIndex())) {
					colModel.addColumn(visibleCols[i]);
				}
			}
		} else {
			// remove hiddencols by default/first time
			Iterator iter = hiddenCols.iterator();
			// Only TableColumn elements are removed. Anything else in the collection is ignored.
			while (iter.hasNext()) {
				Object elem = iter.next();
				if (elem instanceof TableColumn) {
					colModel.removeColumn((TableColumn)elem);
				}
			}
		}
	}

	
    /**
     * Saves the user's preferred column visibility and order settings to the
     * preferences store.
     * 
     * @param colProperties the column properties handler
     * @param contextual <code>true</code> if column preferences should be
     * tailored to the content; <code>false</code> otherwise
     */
	public static void saveColumnSettings(ColumnPropertiesHandler colProperties, final String prefsPath, boolean contextual) {
		TableColumnModel colModel = colProperties.getColModel();
		int count= colModel.getColumnCount(); 
		ArrayList list = new ArrayList(count);
		for (int i=0; i < count; i++) {
			TableColumn col = colModel.getColumn(i);
			if (col != null) {
				list.add(colModel.getColumn(i)); 
			}
		}
		final int[] indices = new int[list.size()];
		final int[] columnWidths = new int[list.size()];
		final List dynamicColumnIndicesList = new LinkedList();
		final List dynamicColumnList = new LinkedList();
		for (int i=0; i < indices.length; i++) {
			TableColumn col = (TableColumn) list.get(i);
			
			if (colProperties.isDynamicColumn(col.getModelIndex())) {
				int dynamicOffset = DYNAMIC_COLUMN_OFFSET + dynamicColumnIndicesList.size();
				dynamicColumnIndicesList.add(new Integer(dynamicOffset));
				dynamicColumnList.add(colProperties.getDynamicColumn(col.getModelIndex()));
				
				indices[i] = dynamicOffset;				
			} else {
				indices[i] = col.getModelIndex();
			}
			
			columnWidths[i] = col.getWidth();
		}

		final String visibilityKey = contextual?KEY_VISIBILITY_CONTEXTUAL:KEY_VISIBILITY;
		final String columnWidthKey = contextual?KEY_COLUMN_WIDTH_CONTEXTUAL:KEY_COLUMN_WIDTH;
		final String customTimeStampKey = contextual?KEY_CUSTOM_TIMESTAMP_CONTEXTUAL:KEY_CUSTOM_TIMESTAMP;
		
		// saved on a pool thread, synchronized on the shared preferences
		ThreadPool.start(new Runnable() {
			public void run() {
				PreferencesFacade prefs = PreferencesFacade.getInstance();				
				synchronized (prefs) {		
					if (log.isDebugEnabled()) {
						log.debug("saveColumnSettings.run");
					}
					
					prefs.putStringBasedIntArray(prefsPath, visibilityKey, indices);
					prefs.putStringBasedIntArray(prefsPath, columnWidthKey, columnWidths);
					
					try {
						String path = prefsPath + "/" + customTimeStampKey;
						prefs.remove(path);
					} catch (BackingStoreException e) {
						log.error("saveColumnSettings - problem with remove preference", e);
					}
					
					for (int t=0; t < dynamicColumnIndicesList.size(); t++) {
						Integer dynamicColumnIndice = (Integer) dynamicColumnIndicesList.get(t);
						
						String path = prefsPath + "/" + customTimeStampKey + "/" + dynamicColumnIndice.toString();
						DynamicColumn dynamicColumn = (DynamicColumn) dynamicColumnList.get(t);
						// Unlike the four-argument version, a null DynamicColumn from the handler
						// throws NullPointerException on the pool thread.
						prefs.putInt(path, BASE_COLUMN, dynamicColumn.getBaseColumnModelIndex());
						prefs.put(path, TIME_ZONE_ID, dynamicColumn.getTimeZone().getID());
						prefs.put(path, TIME_ZONE_FORMAT, dynamicColumn.getTimeFormat());
						prefs.put(path, HEADER_LABEL, dynamicColumn.getHeaderLabel());
					}
					
					// Writing the file inside the lock means the file always holds a complete set
					// of column settings.
					prefs.saveFile(PreferencesFacade.makePathName(MODULE_NAME));
				}
			}
		}, "Save visible columns "+ ArrayUtils.toString(indices, "<null>"));
	}

	/**
	 * Either registers the given listener for *all* real-time updates or for
	 * the updates that will appear in its associated view depending on the
	 * value of the SINGLE_REALTIME_UPDATE flag.
	 * 
	 * @param remoteListener the remote update listener
	 * @param localListener the local update listener
	 * @param param the listener parameter
	 * @param gsm the gsm
	 * @param plugin the plugin handle
	 * @param ui the UI component
	 * @return the remote update listener
	 */
	public static LogListener registerDynamicUpdates(LogListener remoteListener, UpdateListener localListener, Object param, GSMServer gsm, PluginHandle plugin, Component ui) {
		if (log.isDebugEnabled()) {
			log.debug("registerDynamicUpdates - " + remoteListener);
		}
		
		Exception error = null;
		try {
			if (remoteListener == null) {
				remoteListener = new LogListener(localListener, param, gsm, plugin, ui);
			} else {
				//todo: consider turning LogListener into an immutable value object
				remoteListener.setParam(param);
			}
			
			if (SINGLE_REALTIME_UPDATE) {
				doRegisterUpdateListener(gsm, plugin, remoteListener, ui);
			} else {
				error = registerAllDynamicUpdates(remoteListener, ui);
			}
		} catch (Exception x) {
			log.error("registerDynamicUpdates - failed to register: " + remoteListener, x);
			error = x;
		}
		showRealTimeUpdateRegisterError(error, ui);
		
		return remoteListener;
	}

	// The same order as the other overload: the remote registration first, and a lease only if it
	// succeeds.
	private static void doRegisterUpdateListener(GSMServer gsm, PluginHandle plugin, LogListener listener, Component ui) throws Exception {
		Object param = listener.getParam();
		setPluginValue(gsm, plugin, listener, param, ui);
		leaseManager.startLease(listener);
	}

	
	/**
	 * Creates the menu item for opening the plug-in configuration dialog for the log viewer.
	 *  
	 * @param gsm the GSM instance
	 * @param pluginHandle the plug-in instance
	 * @param uiObject the UI object associated to the log viewer for the configuration functionality
	 * @param owner the owner frame for the configuration dialog
	 * @return the menu item instance
	 */
	public static JMenuItem createLogPropertiesMenuItem(final GSMServer gsm, final PluginHandle pluginHandle, final Object uiObject, final Frame owner) {
		JMenuItem menuItem = new JMenuItem("Log properties...", BLANK_ICON);
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.getAccessibleContext().setAccessibleDescription("Open the log properties panel");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {						
					JDialogFactory factory = (JDialogFactory) gsm.getPluginUIFactory(pluginHandle, "javax.swing").get();
			        JDialog dialog = factory.getJDialog(uiObject, owner);
			        
			        dialog.pack();
			        dialog.setLocationRelativeTo(owner);
			        dialog.setVisible(true);
				} catch (Exception x) {
					log.error("logPropertiesMenuItemActionListener", x);
				}
			}
		});
		return menuItem;
	}

	
	/**
	 * Creates the menu for executing a database clear operation.
	 * 
	 * @param gsm the GSM instance
	 * @param pluginHandle the plugin instance
	 * @param owner the owner frame for the confirmation dialog
	 * @return the menu item instance
	 */
	public static JMenuItem createClearDataMenuItem(final GSMServer gsm, final PluginHandle pluginHandle, final Frame owner) {
		Action action = new ClearDatabaseAction(gsm, pluginHandle, owner);
		JMenuItem menuItem = new JMenuItem(action);
		menuItem.setMnemonic(KeyEvent.VK_C);
		menuItem.getAccessibleContext().setAccessibleDescription("Clear the database");
		return menuItem;
	}

	/**
	 * Sets the preset values of the specified combos using the specified model column.
	 * The behavior is undefined if any of the parameters is <code>null</code>.
	 * 
	 * @param fields the combos
	 * @param indexes the corresponding model indexes
	 * @param tableModel the model
	 */
	public static void presetComboValues(JComboBox[] fields, int[] indexes, TableModel tableModel) {
		assert fields != null && indexes != null && fields.length == indexes.length; 
		
		for (int i=0; i < fields.length; i++) {
			JComboBox f = fields[i];
			Object oldValue = f.getSelectedItem();
			int col = indexes[i];
			f.setModel(new DefaultComboBoxModel(buildPresets(col, tableModel)));
			f.setSelectedItem(oldValue);
		}
	}

	
	// Samples rows with step ceil(rows / 50), so about 50 values at most are read. With 120 rows
	// the step is 3, so rows 0, 3, up to 117 are read: 40 rows. Values are sorted and made unique,
	// and come after any time presets.
	private static Vector buildPresets(int col, TableModel tableModel) {
		Vector results = new Vector();
		int n = tableModel.getRowCount();
		// With zero rows the step is 0, but the loop does not run, so it cannot loop forever.
		int gap = (int) Math.ceil(n * 1.0/MAX_PRESET_COUNT);
		Format formatter = null;
		if (tableModel.getColumnClass(col) == Date.class) {
			formatter = LogViewerUtil.getPreferredTimestampFormatter();
			for (int i=0; i < TIME_PRESETS.length; i++) {
				results.add(TIME_PRESETS[i]);
			}
		}
		
		try  {
			//we use a tree-set to ensure that values are sorted
			TreeSet set = new TreeSet();
			
			//iterate over model
			Object value;
			for (int i = 0; i < n; i+=gap) {
				value = tableModel.getValueAt(i, col);
				if (value != null) {
					String text;
					if (formatter != null) {
						text = formatter.format(value);
					} else {
						text = value.toString();
					}
					set.add(text); 
				}
			}
			
			results.addAll(set);
		} catch (RuntimeException x) {
			log.error("buildPresets - failed at column " + col, x);
		}
		return results;
	}

	// Builds the text on the caller's thread and shows it through updateLabelUI. When a completed
	// search displays fewer rows than it found, both counts are shown: 100 of 250 gives "250 rows
	// found (100 displayed)". Otherwise only the displayed count appears, and the stopped-by-user
	// note is dropped.
	public static void updateResultStatus(boolean gsmLost, int rowCount, int resultCount, boolean completed, boolean stopForced, JLabel statusLabel) {
		if (log.isDebugEnabled()) {
			log.debug("updateResultStatus - results=" + resultCount + " - rows=" + rowCount + " - completed=" + completed);
		}
		StringBuffer buf = new StringBuffer();
		if (gsmLost) {
			buf.append("Lost GSM connection - ");
		}
		
		//todo: distinguish between # of rows above *and* below # of results
		if (rowCount < resultCount && completed) {
			buf.append(resultCount).append(" rows found (").append(rowCount).append(" displayed)");
			if (stopForced) {
				buf.append(" -- stopped by user");
			}
		} else {
			buf.append(rowCount).append(" rows found");
		}
		updateLabelUI(statusLabel, buf.toString());
	}
}
