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
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.ServiceHost;
import com.sun.jini.lease.AbstractLease;
import com.sun.jini.lease.AbstractLeaseMap;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Container;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.InetAddress;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.security.Principal;
import java.text.DateFormat;
import java.text.DecimalFormat;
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
import java.util.TimeZone;
import java.util.TreeSet;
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
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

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
import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

/**
 * <code>LogViewerUtil</code> is a utility class for the log viewer plugins in
 * general, and this one in particular.
 * 
 */
public class LogViewerUtil {
	/** The log. */
	private final static Logger log = Logger.getLogger(LogViewerUtil.class);
	
	/** The Constant DYNAMIC_COLUMN_OFFSET. */
	public static final int DYNAMIC_COLUMN_OFFSET = 5000;
	
	/** The Constant SHOWS_STOP. */
	public static final boolean SHOWS_STOP = true;
	
	/** The Constant TEXT_BLANK. */
	public final static String TEXT_BLANK = "";
	
	/** The Constant STR_TYPE_STATUS. */
	final static String STR_TYPE_STATUS = "status"; //message string for State alarm types
	
	/** The Constant STR_TYPE_TEXT. */
	final static String STR_TYPE_TEXT = "text"; //message string for Text alarm types
	
	/** The Constant STR_TYPE_EVENT. */
	final static String STR_TYPE_EVENT = "event"; //message string for Event alarm types
	
	/** The Constant STR_TYPE_FOLDER. */
	final static String STR_TYPE_FOLDER = "folder"; //message string for Folder alarm types
	
	/** The Constant ANY_TEXT. */
	public final static String ANY_TEXT = "";
	
	/** The Constant ONE_DAY. */
	public final static long ONE_DAY = 24 * 3600000L;
	
	/** The Constant ONE_DAY_ELAPSED. */
	public final static String ONE_DAY_ELAPSED = "24 hours ago";
	
	/** The Constant DEFAULT_TIMESTAMP_PATTERN. */
	public final static String DEFAULT_TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
	
	/** The Constant DEFAULT_MIN_TIME. */
	public final static String DEFAULT_MIN_TIME = ONE_DAY_ELAPSED;
	
	/** The Constant DEFAULT_MAX_TIME. */
	public final static String DEFAULT_MAX_TIME = ANY_TEXT;
	
	/** The Constant TIME_PRESETS. */
	public final static String[] TIME_PRESETS = { ANY_TEXT, "30 minutes ago", 
		ONE_DAY_ELAPSED, "1 week ago", "1 month ago" };
	
	/** The Constant SINGLE_REALTIME_UPDATE. */
	public static final boolean SINGLE_REALTIME_UPDATE = Boolean.getBoolean("icontrol.logviewer.singleDynamicUpdate");
	
	/** The Constant DEFAULT_MAXIMUM_RESULTS. */
	public final static int DEFAULT_MAXIMUM_RESULTS = 10*1000;
	
	/** The Constant MAX_RESULTS_PROPERTY. */
	public final static String MAX_RESULTS_PROPERTY = "icontrol.logviewer.useResultLimit";
	
	/** The Constant MAX_PRESET_COUNT. */
	public final static int MAX_PRESET_COUNT = 20;
	
	/** The Constant PARAM_COMPACT_MODE. */
	public final static String PARAM_COMPACT_MODE = "compactMode";
	
	/** The Constant PARAM_SELECTED_ENTRY. */
	public final static String PARAM_SELECTED_ENTRY = "selectedEntry";
	
	/** The Constant PARAM_QUERY_EXECUTE. */
	public final static String PARAM_QUERY_EXECUTE = "executeQuery";
	
	/** The Constant PARAM_QUERY_GET. */
	public final static String PARAM_QUERY_GET = "query";
	
	/** The Constant MODULE_NAME. */
	public static final String MODULE_NAME = "iControl";
	
	/** The Constant PATH_LOGVIEWER. */
	public static final String PATH_LOGVIEWER = "miranda/icontrol/logviewer";
	
	/** The Constant PATH_LOGVIEWER_FORMAT. */
	public static final String PATH_LOGVIEWER_FORMAT = PATH_LOGVIEWER + "/format";
	
	/** The Constant PATH_LOGVIEWER_COLUMN. */
	public static final String PATH_LOGVIEWER_COLUMN = PATH_LOGVIEWER + "/column";
	
	/** The Constant PATH_LOGVIEWER_RESULTS. */
	public static final String PATH_LOGVIEWER_RESULTS = PATH_LOGVIEWER + "/results";
	
	/** The Constant PATH_LOGVIEWER_QUERIES. */
	public static final String PATH_LOGVIEWER_QUERIES = PATH_LOGVIEWER + "/queries";
	
	/** The Constant PATH_INCVIEWER. */
	public static final String PATH_INCVIEWER = "miranda/icontrol/incidentviewer";
	
	/** The Constant PATH_INCVIEWER_FORMAT. */
	public static final String PATH_INCVIEWER_FORMAT = PATH_INCVIEWER + "/format";
	
	/** The Constant PATH_INCVIEWER_COLUMN. */
	public static final String PATH_INCVIEWER_COLUMN = PATH_INCVIEWER + "/column";
	
	/** The Constant PATH_INCVIEWER_RESULTS. */
	public static final String PATH_INCVIEWER_RESULTS = PATH_INCVIEWER + "/results";
	
	/** The Constant PATH_INCVIEWER_QUERIES. */
	public static final String PATH_INCVIEWER_QUERIES = PATH_INCVIEWER + "/queries";
	
	/** The Constant KEY_TIMESTAMP. */
	public static final String KEY_TIMESTAMP = "timestamp";
	
	/** The Constant KEY_CUSTOM_TIMESTAMP. */
	public static final String KEY_CUSTOM_TIMESTAMP = "customtimestamp";
	
	/** The Constant KEY_CUSTOM_TIMESTAMP_CONTEXTUAL. */
	public static final String KEY_CUSTOM_TIMESTAMP_CONTEXTUAL = KEY_CUSTOM_TIMESTAMP + "-contextual";
	
	/** The Constant KEY_VISIBILITY. */
	public static final String KEY_VISIBILITY = "visibility";
	
	/** The Constant KEY_VISIBILITY_CONTEXTUAL. */
	public static final String KEY_VISIBILITY_CONTEXTUAL = KEY_VISIBILITY + "-contextual";
	
	/** The Constant KEY_COLUMN_WIDTH. */
	public static final String KEY_COLUMN_WIDTH = "columnwidth";

	/** The Constant KEY_COLUMN_WIDTH_CONTEXTUAL. */
	public static final String KEY_COLUMN_WIDTH_CONTEXTUAL = KEY_COLUMN_WIDTH + "-contextual";
	
	/** The Constant KEY_MAXIMUM. */
	public static final String KEY_MAXIMUM = "maximum";
	
	/** The Constant KEY_AUTO_UPDATE. */
	public static final String KEY_AUTO_UPDATE = "auto-update";

	/** The Constant KEY_AUTO_REFRESH. */
	public static final String KEY_AUTO_REFRESH = "auto-refresh";
	
	/** The Constant KEY_AUTO_REFRESH_INTERVAL. */
	public static final String KEY_AUTO_REFRESH_INTERVAL = "auto-refresh-interval";
	
	/** The Constant KEY_DYNAMIC_UPDATE. */
	public static final String KEY_DYNAMIC_UPDATE = "dynamic-update";
	
	/** The Constant BASE_COLUMN. */
	public static final String BASE_COLUMN = "basecolumn";
	
	/** The Constant HEADER_LABEL. */
	public static final String HEADER_LABEL = "headerlabel";
	
	/** The Constant TIME_ZONE_ID. */
	public static final String TIME_ZONE_ID = "timezoneid";
	
	/** The Constant TIME_ZONE_FORMAT. */
	public static final String TIME_ZONE_FORMAT = "timezoneformat";

	/** The Constant MAXIMUM_RESULTS_DEFAULT. */
	public static final int MAXIMUM_RESULTS_DEFAULT = 10000;
	
	/** The Constant DEFAULT_PAGE_SIZE. */
	public final static int DEFAULT_PAGE_SIZE = 1000;
	
	/** The Constant MIN_RESULTS. */
	public static final int MIN_RESULTS = 1;
	
	/** The Constant MAX_RESULTS. */
	public static final int MAX_RESULTS = Integer.MAX_VALUE;
	
	/** The Constant TITLE. */
	public static final String TITLE = "Preferences";
	
	/** The Constant TEXT_TIP_WILDCARD. */
	public static final String TEXT_TIP_WILDCARD = "Tip: use '%' as a wilcard character in text fields.";
	
	/** The Constant PATH_HELP_ICON. */
	public static final String PATH_HELP_ICON = "/com/briberia/icontrol/gsm/server/ui/images/about.gif";
	
	/** The Constant leaseManager. */
	public final static LogLeaseManager leaseManager = new LogLeaseManager();
	
	private JDialog dialog;
	private JTextField timestampPatternField;
	private NumericField maxRowsField;

	/**
	 * The icon is zero pixels high and 20 wide, so menu items carrying it reserve an icon slot
	 * without drawing anything.
	 */
	public static final Icon BLANK_ICON = new Icon() {
			public int getIconHeight() {
				return 0;
			}
			public int getIconWidth() {
				return 20;
			}
			public void paintIcon(Component c, Graphics g, int x, int y) {
				// this method intentionally left blank
			}
		};
		
	/** The Constant MSG_GSM_LOST. */
	public static final String MSG_GSM_LOST = "The connection to the GSM Server has been lost. Please make\n" +
										"sure the GSM Server is running and reopen the log viewer.";
	/** The Constant CLEAR_DATA_CONFIRMATION. */
	public static final String CLEAR_DATA_CONFIRMATION = "Are you sure you want to clear the database?  Type YES to proceed " +
														"(changes will only appear after the next query).\n\n" +
														"Note that you can save the current database to a CSV file for archival " +
														"purposes before proceeding.\n" +
														"You can access that functionality from the File menu.";
	
	/**
	 * The dialog is modal, so setVisible blocks until OK or Cancel disposes it.
	 */
	public void showDialog(Frame parent) {
		dialog = new JDialog(parent, TITLE, true);
		init();
		dialog.pack();
		dialog.setVisible(true);
	}
	
	private void init() {
		Container contentPane = dialog.getContentPane();		
		contentPane.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;		
		contentPane.add(createFormatPanel(), c);

		// The results panel, and with it maxRowsField, exists only when the
		// icontrol.logviewer.useResultLimit property is true.
		if (Boolean.getBoolean(MAX_RESULTS_PROPERTY)) {
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.HORIZONTAL;
			contentPane.add(createResultsPanel(), c);
		}
		
		// The button row keeps its natural size and sits at the trailing edge.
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
		
		//filler for horizontal expansion
		c.gridwidth = GridBagConstraints.REMAINDER;  
		c.weightx = 1;
		formatPanel.add(new JPanel(), c);
		
		return formatPanel;
	}
	
	private Container createResultsPanel() {
		PreferencesFacade prefs = PreferencesFacade.getInstance();						
		// The field starts from the stored maximum and accepts MIN_RESULTS up to
		// Integer.MAX_VALUE.
		int maxRows = prefs.getInt(LogViewerUtil.PATH_LOGVIEWER_RESULTS, LogViewerUtil.KEY_MAXIMUM, MAXIMUM_RESULTS_DEFAULT);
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
		
		//filler for horizontal expansion
		c.gridwidth = GridBagConstraints.REMAINDER;  
		c.weightx = 1;
		panel.add(new JPanel(), c);
		
		return panel;
	}

	private void createTimestampFormatField() {
		timestampPatternField = createTimestampField();
		configureTooltip(dialog, timestampPatternField);
	}

	public static JTextField createTimestampField() {
		String text = getPreferredTimestampPattern();
		// The width in columns is the default pattern length minus a third of it: 23 - 23/3 = 16.
		int len = DEFAULT_TIMESTAMP_PATTERN.length();
		return new JTextField(text, len - len/3);
	}
	
	public void configureTooltip(JDialog dialog, JComponent comp) {
		// Without a dialog to anchor it to, no tooltip is attached.
		if (dialog != null) {
			ToolTipUtil.createFieldToolTip(
				DATE_FORMAT_REFERENCE, dialog, comp);
		}
	}
	
    /** The Constant DATE_FORMAT_REFERENCE. */
    public final static String DATE_FORMAT_REFERENCE =
        "<html><table border=0 cellspacing=3 cellpadding=0 summary=\"Chart shows pattern letters, date/time component, presentation, and examples.\">\r\n"+
        "    <tr>\r\n"+
        "        <th align=left>Letter &nbsp;\r\n"+
        "        <th align=left>Date or Time Component &nbsp;\r\n"+
        "        <th align=left>Presentation &nbsp;\r\n"+
        "        <th align=left>Examples &nbsp;\r\n"+
        "    <tr>\r\n"+
        "        <td><code>G</code>\r\n"+
        "        <td>Era designator\r\n"+
        "        <td>Text\r\n"+
        "        <td><code>AD</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>y</code>\r\n"+
        "        <td>Year\r\n"+
        "        <td>Year\r\n"+
        "        <td><code>1996</code>; <code>96</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>M</code>\r\n"+
        "        <td>Month in year\r\n"+
        "        <td>Month\r\n"+
        "        <td><code>July</code>; <code>Jul</code>; <code>07</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>w</code>\r\n"+
        "        <td>Week in year\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>27</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>W</code>\r\n"+
        "        <td>Week in month\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>2</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>D</code>\r\n"+
        "        <td>Day in year\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>189</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>d</code>\r\n"+
        "        <td>Day in month\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>10</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>F</code>\r\n"+
        "        <td>Day of week in month\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>2</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>E</code>\r\n"+
        "        <td>Day in week\r\n"+
        "        <td>Text\r\n"+
        "        <td><code>Tuesday</code>; <code>Tue</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>a</code>\r\n"+
        "        <td>Am/pm marker\r\n"+
        "        <td>Text\r\n"+
        "        <td><code>PM</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>H</code>\r\n"+
        "        <td>Hour in day (0-23)\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>0</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>k</code>\r\n"+
        "        <td>Hour in day (1-24)\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>24</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>K</code>\r\n"+
        "        <td>Hour in am/pm (0-11)\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>0</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>h</code>\r\n"+
        "        <td>Hour in am/pm (1-12)\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>12</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>m</code>\r\n"+
        "        <td>Minute in hour\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>30</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>s</code>\r\n"+
        "        <td>Second in minute\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>55</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>S</code>\r\n"+
        "        <td>Millisecond\r\n"+
        "        <td>Number\r\n"+
        "        <td><code>978</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>z</code>\r\n"+
        "        <td>Time zone\r\n"+
        "        <td>General time zone\r\n"+
        "        <td><code>Pacific Standard Time</code>; <code>PST</code>; <code>GMT-08:00</code>\r\n"+
        "    <tr>\r\n"+
        "        <td><code>Z</code>\r\n"+
        "        <td>Time zone\r\n"+
        "        <td>RFC 822 time zone\r\n"+
        "        <td><code>-0800</code>\r\n"+
        "</table>\r\n"+
        "</html>";


    public static JComponent createToolBar(boolean searchVisible, JButton searchButton, JButton refreshButton, JButton stopButton, JButton deleteButton, JButton exportButton, JButton resetAllButton) {
    	Border border = BorderFactory.createEmptyBorder(0,0,0,10);
    	
		JToolBar toolbar = new JToolBar("Log viewer tools");
		toolbar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

		if (searchVisible) {
			searchButton.setBorder(border);
			toolbar.add(searchButton);
		}
		
		refreshButton.setBorder(border);
		// Every button except search starts disabled.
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
		// The delete button is hidden only when the property is the text false, in any case; when
		// the property is unset it stays visible.
		deleteButton.setVisible(!"false".equalsIgnoreCase(property)); //undocumented
		toolbar.add(deleteButton);
		
		exportButton.setBorder(border);
		exportButton.setEnabled(false);
		toolbar.add(exportButton);

		// The reset button and the wildcard tip belong to the search UI and appear only with it.
		if (searchVisible) {
			resetAllButton.setBorder(border);
			resetAllButton.setEnabled(false);
			toolbar.add(resetAllButton);
		}
				
		if (searchVisible) {
			Icon icon = new ImageIcon(LogViewerUtil.class.getResource(LogViewerUtil.PATH_HELP_ICON));
			JLabel tip = new JLabel(LogViewerUtil.TEXT_TIP_WILDCARD, icon, SwingConstants.LEADING);
			tip.setAlignmentX(0.5f);
			// The glue pushes the tip to the far end of the toolbar.
			toolbar.add(Box.createHorizontalGlue());
			toolbar.add(tip);
		}
    	return toolbar;
    }


	private String checkTimestampSettings(String text) throws Exception {
		try {
			// Building a formatter is the validation: SimpleDateFormat throws
			// IllegalArgumentException on a bad pattern. The untrimmed text is returned and later
			// stored.
			getDateFormatterText(text);
		} catch (Exception x) {
			log.warn("okButton.checkTimestampSettings - invalid pattern", x);
			showError("Invalid timestamp format.");
			throw x;
		}		
		return text;
	}
	
	private static String getDateFormatterText(String text) {
		String txt = text;
		if (txt != null) {
			// Null text skips validation and passes through as null.
			txt = txt.trim();
			createDateFormatter(txt);
		}
		return txt;
	}

	
	private int checkMaxRowsSettings() throws IllegalValueException {
		int value = MAXIMUM_RESULTS_DEFAULT;
		try {
			if (maxRowsField != null) {
				value = maxRowsField.getVal();
			} else {
				log.warn("checkMaxRowsSettings - unexpected check");
			}
		} catch (IllegalValueException x) {
			log.warn("saveMaxRowsSettings() value out of bounds: " + value);
			showError("Invalid maximum number of rows.");
			throw x;
		}
		return value;
	}

	private Container createButtonPanel() {		
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Input errors keep the dialog open; a failure while saving is reported, but the
				// dialog still closes.
				boolean ok = true;
				try {
					String text = checkTimestampSettings(timestampPatternField.getText());
					// Without the results panel, the stored maximum is left as it is.
					int maxRows = 1;
					if (maxRowsField != null) {
						maxRows = checkMaxRowsSettings();
					} 
					try {						
						PreferencesFacade prefs = PreferencesFacade.getInstance();						
						prefs.put(LogViewerUtil.PATH_LOGVIEWER_FORMAT, LogViewerUtil.KEY_TIMESTAMP, text);
						if (maxRowsField != null) {
							prefs.putInt(LogViewerUtil.PATH_LOGVIEWER_RESULTS, LogViewerUtil.KEY_MAXIMUM, maxRows);
						}
						// Changes go to the module preference file right away.
						prefs.saveFile(PreferencesFacade.makePathName(MODULE_NAME));
					} catch (Exception x) {
						LogViewerUtil.this.showError("Failed to save preferences.");
						log.error("okButton.actionPerformed - failed to save preferences", x);
					}
				} catch (Exception x) {
					ok = false;
					log.error("okButton.actionPerformed - invalid input", x);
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
		// Contextual and non-contextual settings use separate keys under the same path, so each
		// keeps its own layout.
		String visibilityKey = contextual?KEY_VISIBILITY_CONTEXTUAL:KEY_VISIBILITY;
		String columnWidthKey = contextual?KEY_COLUMN_WIDTH_CONTEXTUAL:KEY_COLUMN_WIDTH;
		String customTimeStampKey = contextual?KEY_CUSTOM_TIMESTAMP_CONTEXTUAL:KEY_CUSTOM_TIMESTAMP;
		
		PreferencesFacade prefs = PreferencesFacade.getInstance();
		// The module file is loaded before reading, so settings written by saveColumnSettings are
		// seen.
		prefs.loadFile(PreferencesFacade.makePathName(MODULE_NAME));
		
		int[] indices = prefs.getStringBasedIntArray(prefsPath, visibilityKey, null);
		int[] widths = prefs.getStringBasedIntArray(prefsPath, columnWidthKey, null);
		
		// An absent or empty stored list counts as first use.
		if (indices != null && indices.length >= 1) { //preferences are available for this path
			int count = colModel.getColumnCount(); 
			
			TableColumn[] visibleCols = new TableColumn[indices.length];
			
			for (int i= 0; i < indices.length; i++) {
				// Saved dynamic columns are numbered from DYNAMIC_COLUMN_OFFSET in the order they
				// were saved, so the offset is taken off and the current dynamic column count
				// added back. For example, a stored 5001 with 3 dynamic columns gives model index
				// 4, while a stored plain index such as 2 gives 2 - 5000 + 3 = -4995, and
				// isDynamicColumn is asked about that value.
				int modelIndex = (indices[i] - DYNAMIC_COLUMN_OFFSET)
						+ colProperties.getDynamicColumnCount();
				if (colProperties.isDynamicColumn(modelIndex)) {
					String path = prefsPath + "/" + customTimeStampKey + "/" + indices[i];
					
					String timeZoneId = prefs.get(path, TIME_ZONE_ID, null);
					String timeZoneFormat = prefs.get(path, TIME_ZONE_FORMAT, null);
					// The base column entry must exist: new Integer rejects a null string with
					// NumberFormatException. The column model is still unchanged at that point,
					// since removal happens later, but earlier dynamic columns may already have
					// been loaded.
					int baseColumn = new Integer(prefs.get(path, BASE_COLUMN, null));
					String headerLabel = prefs.get(path, HEADER_LABEL, null);
					
					// The column's own saved pattern is used, not the preferred timestamp pattern.
					DateFormat pattern = createDateFormatter(timeZoneFormat);
					BasicTimestampRenderer basicTimestampRenderer = new BasicTimestampRenderer(pattern);
					
					TableColumn tableColumn = new TableColumn(modelIndex);
					tableColumn.setCellRenderer(basicTimestampRenderer);
					tableColumn.setHeaderValue(headerLabel);
					
					visibleCols[i] = tableColumn;
					
					colProperties.loadDynamicColumn(TimeZone.getTimeZone(timeZoneId), baseColumn, timeZoneFormat, headerLabel);
				} else if (indices[i] < count) {
					// Other entries are taken by position from the column model as it stands
					// before removal.
					visibleCols[i] = colModel.getColumn(indices[i]);
				}
			}
			
			// Widths pair with columns by position; extra entries on either side are ignored.
			if (widths != null) {
				for (int i=0; i < Math.min(widths.length, visibleCols.length); i++) {
					if (visibleCols[i] != null) visibleCols[i].setPreferredWidth(widths[i]);
				}				
			}

			// count was taken before any change, and each removal shifts the rest down, so
			// removing index 0 count times empties the model.
			for (int i=0; i < count; i++) {
				colModel.removeColumn(colModel.getColumn(0));
			}
			
			// Columns the handler marks invisible stay out even if they were saved as visible.
			for (int i=0; i < visibleCols.length; i++) {
				if (visibleCols[i] != null && !colProperties.isInvisibleColumn(visibleCols[i].getModelIndex())) {
					colModel.addColumn(visibleCols[i]);
				}
			}
		} else {
			// remove hiddencols by default/first time
			Iterator iter = hiddenCols.iterator();
			// Only TableColumn elements are removed; anything else in the collection is ignored.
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
		// The column list and arrays are built here on the caller's thread; the pool thread below
		// only reads these final copies. Null columns are skipped, so positions in indices and
		// widths follow the non-null view order.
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
				// Dynamic columns are stored under consecutive numbers from DYNAMIC_COLUMN_OFFSET
				// in view order (first 5000, second 5001), not under their model index;
				// setupColumnVisibility undoes this by subtracting the offset. The same number
				// names the subtree that holds that column's settings.
				int dynamicOffset = DYNAMIC_COLUMN_OFFSET + dynamicColumnIndicesList.size();
				dynamicColumnIndicesList.add(new Integer(dynamicOffset));
				dynamicColumnList.add(colProperties.getDynamicColumn(col.getModelIndex()));
				
				indices[i] = dynamicOffset;				
			} else {
				indices[i] = col.getModelIndex();
			}
			
			// The current width is saved; it comes back as the preferred width.
			columnWidths[i] = col.getWidth();
		}

		final String visibilityKey = contextual?KEY_VISIBILITY_CONTEXTUAL:KEY_VISIBILITY;
		final String columnWidthKey = contextual?KEY_COLUMN_WIDTH_CONTEXTUAL:KEY_COLUMN_WIDTH;
		final String customTimeStampKey = contextual?KEY_CUSTOM_TIMESTAMP_CONTEXTUAL:KEY_CUSTOM_TIMESTAMP;
		
		// saved on a pool thread, synchronized on the shared preferences
		ThreadPool.start(new Runnable() {
			public void run() {
				PreferencesFacade prefs = PreferencesFacade.getInstance();				
				// Every save locks the shared preferences instance, so two saves in flight do not
				// interleave their writes.
				synchronized (prefs) {		
					if (log.isDebugEnabled()) {
						log.debug("saveColumnSettings.run");
					}
					
					prefs.putStringBasedIntArray(prefsPath, visibilityKey, indices);
					prefs.putStringBasedIntArray(prefsPath, columnWidthKey, columnWidths);
					
					try {
						String path = prefsPath + "/" + customTimeStampKey;
						// The whole custom timestamp subtree is dropped before writing, so
						// settings of dynamic columns no longer shown do not linger. If removal
						// fails, that is logged and the writes below still go ahead.
						prefs.remove(path);
					} catch (BackingStoreException e) {
						log.error("saveColumnSettings - problem with remove preference", e);
					}
					
					for (int t=0; t < dynamicColumnIndicesList.size(); t++) {
						Integer dynamicColumnIndice = (Integer) dynamicColumnIndicesList.get(t);
						
						String path = prefsPath + "/" + customTimeStampKey + "/" + dynamicColumnIndice.toString();
						DynamicColumn dynamicColumn = (DynamicColumn) dynamicColumnList.get(t);
						prefs.putInt(path, BASE_COLUMN, dynamicColumn.getBaseColumnModelIndex());
						prefs.put(path, TIME_ZONE_ID, dynamicColumn.getTimeZone().getID());
						prefs.put(path, TIME_ZONE_FORMAT, dynamicColumn.getTimeFormat());
						prefs.put(path, HEADER_LABEL, dynamicColumn.getHeaderLabel());
					}
					
					// Nothing reaches the module file until this call.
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
			// A listener passed back in is reused with only its param replaced, so the same object
			// stays the configuration key on the server and the key in the lease map. On failure
			// the listener is still returned so the caller can keep it or deregister it.
			if (remoteListener == null) {
				remoteListener = new LogListener(localListener, param, gsm, plugin, ui);
			} else {
				//todo: consider turning LogListener into an immutable value object
				remoteListener.setParam(param);
			}
			
			// SINGLE_REALTIME_UPDATE is read once, from a system property, when the class loads.
			// When set, only the given server is used; otherwise every known GSM with a log plugin
			// gets the same listener.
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

	/**
	 * Registers the given listener for all the real-time updates that can be
	 * supplied by the connected services.
	 * 
	 * @param listener
	 * @param ui 
	 * 
	 * @return the exception that occurred during the operation; or
	 *         <code>null</code> if no exception occurred
	 */
	private static Exception registerAllDynamicUpdates(LogListener listener, Component ui) {
		GSMAggregator agg = GSMAggregator.getInstance();
		Collection services = agg.getGSMServiceItems();
				
		Exception error = null;
		// A failure on one server does not stop registration on the others; only the first failure
		// is returned.
		for (Iterator iter = services.iterator(); iter.hasNext();) {			
			ServiceItem item = (ServiceItem) iter.next();			
			GSMServer gsm = (GSMServer)item.service;
			PluginHandle plugin = agg.getLogPluginHandle(gsm, null);
			
			if (plugin != null) {
				try {										
					doRegisterUpdateListener(gsm, plugin, listener, ui);
				} catch (Exception e) {
					Exception x = e;
					if (error == null) {
						error = x;
					}
					
					String msg = "registerAllDynamicUpdates - failed at " + toHostString(item);
					// Remote class-loading failures arrive as a ServerException wrapping an
					// UnmarshalException wrapping a ClassNotFoundException; the innermost one is
					// appended to the message.
					if (x instanceof ServerException) {
						//unpack common causes
						Throwable cause = ((ServerException)x).getCause();
						if (cause instanceof UnmarshalException) {
							cause = cause.getCause();
							if (cause instanceof ClassNotFoundException) {
								x = (ClassNotFoundException)cause;
								msg += " - " + x;
							}
						}
					}
					
					// Only the first failure gets a stack trace in the log, and only if it was not
					// unwrapped above; other failures log the message alone.
					if (x != error) {
						//avoid flooding the log
						log.warn(msg);
					} else {					
						log.warn(msg, x);
					}
				}
			}
		}
		
		return error;
	}

	
	/**
	 * Deregister, for all GSMs, the specified listener for receiving
	 * real-time update notifications from the viewer.
	 * 
	 * @param listener
	 */
	private static void deregisterAllDynamicUpdates(LogListener listener) {
		GSMAggregator agg = GSMAggregator.getInstance();
		Collection services = agg.getGSMServiceItems();
		for (Iterator iter = services.iterator(); iter.hasNext();) {			
			ServiceItem item = (ServiceItem) iter.next();			
			GSMServer gsm = (GSMServer)item.service;
			PluginHandle plugin = agg.getLogPluginHandle(gsm, null);
			
			if (plugin != null) {
				try {										
					doDeregisterUpdateListener(gsm, plugin, listener);
				} catch (Exception x) {
					log.warn("deregisterAllDynamicUpdates - failed for " + toHostString(item));
				}
			}
		}
	}

	/**
	 * Deregister, for the specified gsm, the specified listener for receiving
	 * real-time update notifications from the viewer.
	 * 
	 * @param listener
	 * @param gsm 
	 */
	public static void deregisterDynamicUpdates(final LogListener listener, final GSMServer gsm, final PluginHandle plugin) {
		if (log.isInfoEnabled()) {
			log.info("deregisterDynamicUpdates - " + listener);
		}
			
		// Deregistration runs on a pool thread so the caller does not wait for the remote calls; a
		// null listener makes it a no-op.
		ThreadPool.start(new Runnable() {
			public void run() {
				if (listener != null) { 
					try {
						if (SINGLE_REALTIME_UPDATE) {
							doDeregisterUpdateListener(gsm, plugin, listener);
						} else {
							deregisterAllDynamicUpdates(listener);
						}
					} catch (Exception x) {
						log.error("deregisterDynamicUpdates - failed for " + listener, x);
					}
				}
			}
		}, "Deregister dynamic updates");
	}


	/**
	 * Shows an error dialog box if a real-time update problem has occurred
	 * 
	 * @param error the exception that occurred; or <code>null</code> if no
	 * exception occurred
	 * @param parent the UI component that will own the dialog
	 */
	public static void showRealTimeUpdateRegisterError(Exception error, Component parent) {
		// The dialog is opt-in through the icontrol.logviewer.showUpdateRegisterErrors property,
		// and even then it appears only in single-server mode.
		if (!Boolean.getBoolean("icontrol.logviewer.showUpdateRegisterErrors")) {
			return;
		} 
		
		//note: ConnectException is not reported here
		if (error != null && !(error instanceof ConnectException) && SINGLE_REALTIME_UPDATE) {
			DialogUtils.showError(parent, "Failed to register for real-time updates."); 
		}
	}

	private static void doRegisterUpdateListener(GSMServer gsm, PluginHandle plugin, LogListener listener, Component ui) throws Exception {
		Object param = listener.getParam();
		// The listener itself is the configuration key and param its value. The lease starts only
		// if this registration succeeded, and each renewal re-sends the same pair.
		setPluginValue(gsm, plugin, listener, param, ui);
		leaseManager.startLease(listener);
	}

	private static void doDeregisterUpdateListener(GSMServer gsm, PluginHandle plugin, LogListener listener) throws Exception {
		// The lease is stopped before the registration is cleared, so no later renewal re-sends
		// the param. Cancelling through the renewal manager also calls LogLease.cancel, which
		// clears the same value; the explicit clear below still covers a listener that had no
		// lease.
		leaseManager.stopLease(listener);
		setPluginValue(gsm, plugin, listener, null);
	}
	

	/**
	 * Converts the given service item to its string representation
	 * (e.g., IP address).
	 * 
	 * @param si the service item
	 * 
	 * @return string representation for the service item
	 */
	public static String toHostString(ServiceItem si) {
		Object result = null;
		
		if (si != null) {
			result = getServiceHostAddress(si);
			if (result == null) {
				result = si.service;
			}
		}
		
		// The result is never null: a null item yields "null", and a missing address falls back to
		// the service object's text.
		return String.valueOf(result);
	}
	
	/**
	 * Retrieves the address, if available, for the service represented by
	 * the specified service item.
	 * 
	 * @param si the service item
	 * 
	 * @return the service address
	 */
	public static InetAddress getServiceHostAddress(ServiceItem si) {
		InetAddress address = null;
		if (si != null) {
			Entry[] attribs = si.attributeSets;
			if (attribs != null) {
				// The first ServiceHost with a non-null address wins; a null attribute array gives
				// null.
				for (int i = 0; i < attribs.length; i++) {
					if (attribs[i] instanceof ServiceHost) { 
						address = ((ServiceHost)attribs[i]).address;
						if (address != null) {
							break;
						}
					}
				}
			}
		}
		return address;
	}
	
	/**
	 * ID of the current session, typically the username of the signed in user,
	 * or <code>null</code>.
	 * @return the principal ID, or <code>null</code>
	 */
	public static String getPrincipalID() {
    	Principal principal = PrivilegeManager.getInstance().getPrincipal();
	    // This is null when no principal is signed in; otherwise it is the principal's toString.
	    return ObjectUtils .toString(principal,null);
	}

	/**
	 * Retrieves the preferred timestamp pattern used for displaying timestamps
	 * in table data.
	 * 
	 * @return the timestamp pattern
	 */
	public static String getPreferredTimestampPattern() {
		PreferencesFacade prefs = PreferencesFacade.getInstance();
		return prefs.get(LogViewerUtil.PATH_LOGVIEWER_FORMAT, LogViewerUtil.KEY_TIMESTAMP, DEFAULT_TIMESTAMP_PATTERN);
	}

	/**
	 * Creates a formatter configured according to the specified string template or pattern.
	 * 
	 * @param pattern the format pattern
	 * @return the configured formatter
	 */
	public static DateFormat createDateFormatter(String pattern) {
		return new SimpleDateFormat(pattern);
	}
	
	/**
	 * Retrieves, or creates, the timestamp formatter to use for displaying timestamps
	 * in table data.
	 * 
	 * @return the formatter to use for timestamps
	 */
	public static DateFormat getPreferredTimestampFormatter() {
		DateFormat formatter;
		try {
			// Each call builds a new formatter from the stored pattern; an invalid stored pattern
			// falls back to Util's default format instead of failing.
			formatter = createDateFormatter(getPreferredTimestampPattern());
		} catch (Exception x) {
			formatter = Util.getDefaultDateFormat();
			log.warn("getPreferredTimestampFormatter - invalid pattern; using default", x);
		}
		return formatter;
	}

	/**
	 * Retrieves the value in the search field represented by the given UI
	 * component filtered for white space. 
	 * 
	 * @param comp the UI component
	 * 
	 * @return the filtered value if non-<code>null</code> (not all white space);
	 *         <code>null</code> otherwise
	 */
	public static String filterSearchField(JComponent comp) {
		String text = null;
		// A combo gives its selected item's text and a text component its text; any other
		// component gives null.
		if (comp instanceof JComboBox) {
			Object item = ((JComboBox)comp).getSelectedItem();
			if (item != null) {
				text = item.toString();
			} 
		} else if (comp instanceof JTextComponent) {
			text = ((JTextComponent)comp).getText();
		}
			
		return filterSearchString(text);
	}

    /**
     * Filters the given text field value by trimming leading and trailing
     * spaces.
     * 
     * @param value the text value
     * 
     * @return the filtered text value; or <code>null</code> if empty value
     */
	public static String filterSearchString(String value) {
		if (value != null) {
			value = value.trim();
			// Whitespace-only input counts as no input.
			if (value.length() < 1) {
				value = null; //empty string not allowed
			}
		}
		return value;
	}

	/**
	 * Filters the input from the given numeric field; <code>null</code> if
	 * no input (even if there is dummy text).
	 * 
	 * @param field the field to query
	 * 
	 * @return a number or <code>null</code>
	 */
	public static Integer filterSearchNumber(NumericField field) throws IllegalValueException {
		Integer result = null;
		String str = filterSearchField(field); 
		if (str != null) {
			// getVal may throw IllegalValueException for out-of-range input.
			result = str.length()>0?new Integer(field.getVal()):null;
		}
		return result;
	}

	/**
	 * Retrieves the current timestamp values from the given text fields if the
	 * fields are not empty; otherwise, a <code>null</code> timestamp is used
	 * for each field value. The number of elements in the array is the same
	 * as the number of text fields.
	 *  
	 * @param fields the time text fields
	 * 
	 * @return one filter element (or null) per field
	 */
	public static Long[] filterSearchTime(JTextField[] fields) throws ParseException {
		// One now serves every field, so relative entries such as "30 minutes ago" in the from and
		// to fields resolve against the same instant.
		long now = System.currentTimeMillis();
		Long[] result = new Long[fields.length];
		for (int i=0; i < fields.length; i++) {
			result[i] = filterSearchTime(fields[i], now);
		}
		return result;
	}
	
	public static Long filterSearchTime(JComponent field, long now) throws ParseException {
		Long result = null;
		
		String value = null;
		DateFormat format = getPreferredTimestampFormatter();
		try {
			value = LogViewerUtil.filterSearchField(field);
			// A ParseException is rethrown as the unchecked ValidationException carrying the field
			// text, so callers can point at the bad value.
			result = Util.parseElapsedTimeCriterion(value, now, format);
		} catch (ParseException x) {
			//rethrow with the offending field value attached
			throw new ValidationException(x.getMessage(), x.getCause(), value);
		}

		if (log.isDebugEnabled()) {
			// value is changed only for the debug message.
			value += " --> " + (result==null?null:format.format(new Date(result.longValue())));
			log.debug("filterSearchTime - result: "+value);
		}
		
		return result;
	}

	/**
	 * Creates a numeric spinner widget.
	 * 
	 * @param len the maximum number of digits that can be typed
	 * @param value the initial value
	 * @param min the minimum value
	 * @param max the maxim value
	 * @param increment the value increment by one unit
	 * 
	 * @return the spinner
	 */
	public static JSpinner createDefaultSpinner(int len, int value, int min, int max, int increment) {
		// SpinnerNumberModel requires min <= value <= max and throws IllegalArgumentException
		// otherwise.
		JSpinner autoRefreshSpinner = new JSpinner (new SpinnerNumberModel(value, min, max, increment));
		// The cast holds because a number model gets a NumberEditor, which is a DefaultEditor.
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)autoRefreshSpinner.getEditor();
		editor.getTextField().setColumns(len);
		return autoRefreshSpinner;
	}

	/**
	 * Retrieves the value associated with the given key from the plugin configuration;
	 * on the event dispatch thread, the value is retrieved through a foxtrot worker. 
	 * 
	 * @param gsm
	 * @param plugin 
	 * @param key
	 * @return the configuration value
	 */
	public static Object getPluginValue(final GSMServer gsm, final PluginHandle plugin, final Object key) throws Exception {
		if (gsm == null) {
			throw new IllegalArgumentException("gsm is null - key: " + key);
		}
		
		Object result;
		if (SwingUtilities.isEventDispatchThread()) {
			// On the event dispatch thread, foxtrot's Worker.post runs the remote call on a worker
			// thread while events keep being pumped, then returns its result or rethrows its
			// exception here, so the UI does not freeze during the call.
			result = Worker.post(new Task() {
					public Object run() throws Exception {
						return gsm.getPluginConfiguration(plugin, key);
					}
				});
		} else {
			result = gsm.getPluginConfiguration(plugin, key);
		}
		return result;
	}
	
	public static Object getPluginValue(GSMServer gsm, PluginHandle plugin, Object key, GSMLifeMonitor gsmMonitor, Component owner) throws Exception {
		try {
			Object result = getPluginValue(gsm, plugin, key);
			return result;
		} catch (ConnectException x) {
			log.error("getPluginValue - can't reach GSM", x);
			boolean modal = SwingUtilities.isEventDispatchThread();
			//show error if necessary
			if (modal && (gsmMonitor == null || !gsmMonitor.isConnected())) { 
				showGSMLostMessage(owner);
			}
			if (gsmMonitor != null) {
				//notify monitor to handle failure
				gsmMonitor.handleGsmPresence(null);
			}
			throw x;
		}
	}

	/**
	 * Sets the value associated with the given key in the plugin configuration.
	 * 
	 * @param gsm the associated GSM
	 * @param plugin
	 * @param key the configuration key
	 * @param value the value to set  
	 */
	private static void setPluginValue(final GSMServer gsm, final PluginHandle plugin, final Object key, final Object value) throws Exception {
		if (gsm == null) {
			throw new IllegalArgumentException("gsm is null - key: " + key);
		}

		if (SwingUtilities.isEventDispatchThread()) {
			// As in getPluginValue, the remote call runs off the event thread, but this method
			// still waits for it to finish.
			Worker.post(new Task() {
				public Object run() throws Exception {
					gsm.setPluginConfiguration(plugin, key, value);
					return null;
				}
			});
		} else {
			gsm.setPluginConfiguration(plugin, key, value);
		}
	}

	
	public static void setPluginValue(GSMServer gsm, PluginHandle plugin, Object key, Object value, Component owner) throws Exception {
		try {
			// A ConnectException is logged and rethrown; other failures pass through without
			// logging.
			LogViewerUtil.setPluginValue(gsm, plugin, key, value);
		} catch (ConnectException x) {
			log.error("setPluginValue - can't reach GSM", x);
			throw x;
		}
	}

	public static void showGSMLostMessage(Component parent) {
		DialogUtils.showError(parent, MSG_GSM_LOST);
	}

	/**
	 * Sets the display value of the given progress bar.
	 * 
	 * @param bar the progress bar
	 * @param value the value
	 * @param max the maximum value (progress bar will be in indeterminate mode if 
	 * if this value is 0)
	 */
	public static void setProgressValue(final JProgressBar bar, final int value, final int max) {
		// With max 0 the text is a single space, which hides the percentage; otherwise null brings
		// back the default percentage text.
		bar.setString(max == 0 ? " " : null);
		bar.setValue(value);
		bar.setMaximum(max);
		bar.repaint();
	}
	
	/**
	 * Computes and returns a value suitable for the page size attribute
	 * to be used in queries.
	 * 
	 * @return the page size value
	 */
	public static int getDefaultPageSize() {
		int value = Util.getSystemPropertyValue("icontrol.logviewer.resultPageSize", DEFAULT_PAGE_SIZE);
		// A page size of 0 or less becomes 1; an unset property gives DEFAULT_PAGE_SIZE, 1000.
		return value > 0?value:1;
	}

	/**
	 * Retrieves the maximum number of results to use for queries. The limit
	 * is only read from the preferences if the system property
	 * {@link #MAX_RESULTS_PROPERTY} is set to <code>true</code>; otherwise,
	 * the default maximum is used.
	 * 
	 * @return the maximum number of results; 1 or more
	 * 
	 * @see #MAX_RESULTS_PROPERTY
	 */
	public static int getMaxResults() {
		int maxRows = DEFAULT_MAXIMUM_RESULTS;
		if (Boolean.getBoolean(LogViewerUtil.MAX_RESULTS_PROPERTY)) {										
			PreferencesFacade prefs = PreferencesFacade.getInstance();
			maxRows = prefs.getInt(LogViewerUtil.PATH_LOGVIEWER_RESULTS, LogViewerUtil.KEY_MAXIMUM, MAXIMUM_RESULTS_DEFAULT);
			// Stored values below 1 are raised to 1; an unset value gives 10000.
			if (maxRows < 1) {
				maxRows = 1;
			}
		}
		return maxRows;
	}

	

	///////////
	// GENERAL
	///////////
	
	public static String getFriendlyEventType(int type) {
		String alarmType;
		// Codes 4 and 5 both show as text; unlisted codes show as "unknown - " followed by the
		// code.
		switch (type) {
			case 1:
				alarmType = STR_TYPE_STATUS;
				break;
			case 2:
				alarmType = STR_TYPE_EVENT;
				break;
			case 8:
				alarmType = STR_TYPE_FOLDER;
				break;
			case 4:
			case 5:
				alarmType = STR_TYPE_TEXT;
				break;
			default :
				alarmType = "unknown - " + type;				
		}
		return alarmType;
	}
	
	public static Integer getEventType(int type) {
		switch (type) {
			case 1:
				return new Integer(1);
			case 2:
				return new Integer(2);
			case 8:
				return new Integer(8);
			case 4:
			case 5:
				// Code 5 collapses to 4; unlisted codes return null.
				return new Integer(4);
			default :
				return null;
		}
	}

	public static String getAlarmStatusString(byte status) {
		return AlarmRenderer.getNameForStatus(status);
	}

	public static String parseTimecode(long code) {
		// Negative codes render as blank text.
		if (code < 0) {
			return LogViewerUtil.TEXT_BLANK;
		}
		
		final int FIELD_SIZE = 8; 
		final int FIELD_COUNT = 4;
		
		DecimalFormat formatter = new DecimalFormat("00");
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < FIELD_COUNT; i++) {
			if (code >= 0) {
				if (i > 0) {
					buf.append(':');
				}
				
				// Each of the four fields is one byte of the low 32 bits, most significant first;
				// the upper 32 bits are ignored. For example, 0x01020304 gives "01:02:03:04". The
				// cast yields a signed byte, so a field of 0x80 or more prints as a negative
				// number.
				byte value = (byte) (code >> (8 * (FIELD_COUNT - i - 1)));				
				buf.append(formatter.format(value));
			}
		}
		
		return buf.toString();
	}

	
	////////////////
	// Swing helpers
	////////////////

	/**
	 * Creates the main menu for the log viewer.
	 *  
	 * @return the menu instance
	 */
	public static JMenu createFileMenu() {
		JMenu menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);
		menu.getAccessibleContext().setAccessibleDescription("This menu gives access to advanced functions of the log viewer");
		return menu;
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
					// The dialog comes from the plugin's Swing UI factory; any failure is only
					// logged and nothing is shown to the user.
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
	 * Creates the menu item for opening the plug-in preferences dialog.
	 *  
	 * @param owner the owner frame for the preferences dialog
	 * @return the menu item instance
	 */
	public static JMenuItem createPreferencesMenuItem(final JFrame owner) {
		JMenuItem menuItem = new JMenuItem("Preferences...", BLANK_ICON);
		menuItem.setMnemonic(KeyEvent.VK_P);
		menuItem.getAccessibleContext().setAccessibleDescription("Open the preferences panel");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {						
					// A fresh instance is made per click, since the dialog and field members serve
					// one showing.
					LogViewerUtil prefsView = new LogViewerUtil();				
					prefsView.showDialog(owner);
				} catch (Exception ee) {
					log.error("prefsMenuItemActionListener", ee);
				}
			}
		});
		return menuItem;
	}
	
	/**
	 * Creates the menu item that will save all the results to a comma separated file.
	 * 
	 * @param action the action proxy to use for the menu item
	 * @return the created menu item instance
	 */
	public static JMenuItem createFileSaveMenuItem(Action action) {
		JMenuItem menuItem = new JMenuItem(action);
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.getAccessibleContext().setAccessibleDescription("Save the current log view as a CSV file");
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
	 * Creates the menu for executing a database defragmentation operation.
	 * 
	 * @param action the action proxy to use for the menu item
	 * @return the created menu item instance
	 */
	public static JMenuItem createDefragDatabaseMenuItem(Action action) {
		JMenuItem menuItem = new JMenuItem(action);
		menuItem.setMnemonic(KeyEvent.VK_D);
		menuItem.getAccessibleContext().setAccessibleDescription("Defragment the database to reclaim disk space");
		return menuItem;
	}

	/**
	 * Creates the menu for executing a database repair operation.
	 * 
	 * @param action the action proxy to use for the menu item
	 * @return the created menu item instance
	 */
	public static JMenuItem createRepairDatabaseMenuItem(Action action) {
		JMenuItem menuItem = new JMenuItem(action);
		menuItem.setMnemonic(KeyEvent.VK_R);
		menuItem.getAccessibleContext().setAccessibleDescription("Repair the database");
		return menuItem;
	}

	public static JComboBox createComboField() {
		return createComboField(null);
	}

	public static JComboBox createComboField(String text) {
		JComboBox field = new JExtendedComboBox();
		// The prototype sets the width from 15 X characters instead of the longest item.
		field.setEditable(true);
		//important for preventing box from being too wide
		field.setPrototypeDisplayValue("XXXXXXXXXXXXXXX");
		//initialize field
		if (text != null) {
			field.setSelectedItem(text);
		}
		
		return field;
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
		// The assert is checked only when assertions are enabled.
		assert fields != null && indexes != null && fields.length == indexes.length; 
		
		for (int i=0; i < fields.length; i++) {
			JComboBox f = fields[i];
			Object oldValue = f.getSelectedItem();
			int col = indexes[i];
			// Replacing the model resets the selection, so the old value is put back afterwards;
			// an editable combo keeps a value that is not in the new list.
			f.setModel(new DefaultComboBoxModel(buildPresets(col, tableModel)));
			f.setSelectedItem(oldValue);
		}
	}
	
	private static Vector buildPresets(int col, TableModel tableModel) {
		Vector results = new Vector();
		int n = tableModel.getRowCount();
		// At most about MAX_PRESET_COUNT rows are sampled by stepping through the model. For
		// example, 45 rows give gap = ceil(45 / 20) = 3, reading rows 0, 3, ..., 42, which is 15
		// values. With 0 rows the gap is 0, but the loop does not run.
		int gap = (int) Math.ceil(n * 1.0/MAX_PRESET_COUNT);
		Format formatter = null;
		// Date columns get the relative time presets first, in their fixed order, then sampled
		// values formatted with the preferred timestamp pattern.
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
			
			// Values are distinct and sorted as text, so dates come out in time order only when
			// the pattern leads with the largest unit, as the default one does. If sampling
			// throws, the set is dropped and only the time presets are returned.
			results.addAll(set);
		} catch (RuntimeException x) {
			log.error("buildPresets - failed at column " + col, x);
		}
		return results;
	}


	public static void updateLabelUI(final JLabel label, final String text) {
		// The update is queued onto the event thread, so callers on other threads can use this
		// method.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				label.setText(text);
			}
		});
	}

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
			// For example, 12000 results with 10000 rows shown and the query completed give "12000
			// rows found (10000 displayed)". The stop note appears only in this case.
			buf.append(resultCount).append(" rows found (").append(rowCount).append(" displayed)");
			if (stopForced) {
				buf.append(" -- stopped by user");
			}
		} else {
			buf.append(rowCount).append(" rows found");
		}
		updateLabelUI(statusLabel, buf.toString());
	}
	
	public static void enableSubComponents(Container panel, boolean enabled) {
		if (panel == null) {
			return;
		}
		
		Component[] subs = panel.getComponents();
		for (int i = 0; i < subs.length; i++) {
			subs[i].setEnabled(enabled);
			// Every Swing component is a Container, so this reaches every descendant, not just
			// panels.
			if (subs[i] instanceof Container) {
				LogViewerUtil.enableSubComponents((Container)subs[i], enabled);
			}
		}
	}

	/**
	 * Handles the typical right-click scenario for JTable's in the context of finding
	 * out if the associated mouse event represents a selection click or not.
	 * 
	 * @param table the table component
	 * @param handler the abstract popup handler
	 * @param e the mouse event
	 * 
	 * @return <code>true</code> if the mouse click event was on a
	 * selected row; <code>false</code> otherwise
	 */
	public static boolean handleTableRightClick(JTable table,
			PopupHandler handler, MouseEvent e) {
		boolean selected = false;
		if (SwingUtilities.isRightMouseButton(e)) {
			if (table.equals(e.getSource())) {
				int row = table.rowAtPoint(e.getPoint());
				int col = table.columnAtPoint(e.getPoint());
				// Right-clicking an unselected row selects just that row first, so the popup acts
				// on it; right-clicking inside a selection keeps it. The popup is shown for any
				// right-click, even one from another source.
				if (!table.isRowSelected(row)) {
					table.changeSelection(row, col, false, false);
				}
				selected = table.isRowSelected(row);
			}
			handler.showPopup(e);
		}
		return selected;
	}

	/**
	 * Handles the typical mouse click scenario for JTable's in the context of
	 * finding out if the associated mouse event represents a selection click
	 * or not.
	 * 
	 * @param table the table component
	 * @param handler the abstract popup handler
	 * @param e the mouse event
	 * 
	 * @return <code>true</code> if the mouse click event was on a
	 * selected row; <code>false</code> otherwise
	 */
	public static boolean handleSelectionClick(JTable table, PopupHandler handler, MouseEvent e) {
		boolean selected = handleTableRightClick(table, handler, e);
		// Left clicks always count as selection clicks.
		return selected || SwingUtilities.isLeftMouseButton(e);
	}

	
	public interface LogConnectionHandler {
		void handleConnection(GSMServer gsm);
		
		boolean isViewerActive();
	}

	public interface PopupHandler {
		void showPopup(MouseEvent e);
	}

	public interface GSMLifeHandler {
		void handleGSMChange(GSMServer gsm);
		
		boolean isSubjectAlive();
		
		void destroy();
	}

	public static class ClearDatabaseAction extends AbstractAction {
		private static final long serialVersionUID = -5645111112425920897L;
		
		/** The log. */
		private final static Logger log = Logger.getLogger(ClearDatabaseAction.class);
		
		private final GSMServer gsm;
		private final PluginHandle pluginHandle;
		private final Frame owner;

		public ClearDatabaseAction(GSMServer gsm, PluginHandle pluginHandle, Frame owner) {
			super("Clear database...", BLANK_ICON);
			this.gsm = gsm;
			this.pluginHandle = pluginHandle;
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent evt) {			
			String string = JOptionPane.showInputDialog(owner, CLEAR_DATA_CONFIRMATION);
			// The check ignores case, so "yes" also confirms; cancelling the prompt returns null
			// and does nothing.
			if ("YES".equalsIgnoreCase(string)) {
				try {
					// The clear is requested through the plugin configuration key CLEAR_DATABASE
					// with no value.
					setPluginValue(gsm, pluginHandle, "CLEAR_DATABASE", null, owner);
				} catch (Exception e) {
					log.error("actionPerformed", e);
					DialogUtils.showError(owner, "Failed to clear database.");
				}
			}
		}
	}

	
	public static class JTimeZoneComboBox extends JComboBox {
		private static final long serialVersionUID = 1L;
		private DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
		
		public JTimeZoneComboBox() {
			// Every zone ID known to the runtime is listed as a TimeZone object; the renderer
			// casts each item to TimeZone.
			String[] ids = TimeZone.getAvailableIDs();
			for (int i = 0; i < ids.length; i++) {
				TimeZone timeZone = TimeZone.getTimeZone(ids[i]);
				cbModel.addElement(timeZone);				
			}
			
			setModel(cbModel);			
			setRenderer(new TimeZoneComboBoxCellRenderer());
			setMaximumRowCount(16);
		}
		
		public JTimeZoneComboBox(TimeZone defaultTimeZone) {
			this();
			setSelectedItem(defaultTimeZone);			
		}
		
		
		public void setSelectedItem(Object timeZoneObject) {
			// A zone not yet in the list is appended so it can still be selected.
			if (cbModel.getIndexOf(timeZoneObject) == -1) {
				cbModel.addElement(timeZoneObject);
			}
			
			super.setSelectedItem(timeZoneObject);
		}
		
		class TimeZoneComboBoxCellRenderer extends DefaultListCellRenderer {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				TimeZone timeZone = (TimeZone) value;
				// getRawOffset leaves out daylight saving, so the label shows the standard offset.
				// Hours are truncated toward zero and minutes taken as an absolute value; for
				// example, +5:30 is 330 minutes, giving "(GMT +05:30) " followed by the ID.
				int rawOffset = timeZone.getRawOffset() / 60000;
				int hours = rawOffset / 60;
				int minutes = Math.abs(rawOffset) % 60;
				
				String hrStr ="";
				if (Math.abs(hours) < 10) {
					if (hours < 0) {
						hrStr = "-0" + Math.abs(hours);
					} else {
						hrStr = "0" + Math.abs(hours);
					}
				} else {
					hrStr = Integer.toString(hours);
				}
				
				String minStr = minutes < 10 ? "0" + Integer.toString(minutes) : Integer.toString(minutes);
				
				String str = "(GMT " + (timeZone.getRawOffset() >= 0 ? "+" : "") + hrStr + ":" + minStr + ") " + timeZone.getID();
				
				return super.getListCellRendererComponent(list, str, index, isSelected, cellHasFocus);
			}
		}
	}

	public static class CustomTimestampAction extends AbstractAction {
		private String[] baseColumnName;
		private Component parentComponent;

		private static final long serialVersionUID = 1L;
		private CustomTimestampPanel mainPanel;
		private LogViewerUtil.TimeZoneColumnHandler timeZoneColumnHandler;
		
		public CustomTimestampAction(String [] baseColumnName, Component parentComponent, TimeZoneColumnHandler timeZoneColumnHandler) {
			this.baseColumnName = baseColumnName;
			this.parentComponent = parentComponent;
			this.timeZoneColumnHandler = timeZoneColumnHandler;
		}

		public void actionPerformed(ActionEvent e) {
			// The panel is built once and reused, so earlier entries are still there when the
			// dialog opens again.
			if (mainPanel == null) {
				mainPanel = new CustomTimestampPanel(baseColumnName);
			}
			
			Component[] components = { mainPanel.getTimeFormatField() };
			
			String helpMessage = LogViewerUtil.DATE_FORMAT_REFERENCE;
			String[] tooltips = { helpMessage };
			
			Object[] options = {"OK", "Cancel"};
			
			boolean again;
			// The dialog reopens until the input is accepted or the user cancels.
			do {
				again = false;
				final int option = DialogUtils.showDialogWithComponentsTooltips(parentComponent, mainPanel, "Custom timestamp column settings", -1, -1, null, options, mainPanel.getInitialComponent(), components, tooltips);			
				if (option == JOptionPane.OK_OPTION) {
					try {
						String headerLabel = mainPanel.getHeaderLabel();
						String timeZoneFormat = mainPanel.getTimeZoneFormat();
						TimeZone timeZone = mainPanel.getTimeZone();
						int baseColumnIndex = mainPanel.getBaseColumnIndex();
						
						// The pattern is checked trimmed, but the raw text is passed on. A blank
						// label and a blank pattern both end up under the header label message.
						if (!headerLabel.equals(LogViewerUtil.TEXT_BLANK)
								&& !LogViewerUtil.getDateFormatterText(mainPanel.getTimeZoneFormat()).equals(LogViewerUtil.TEXT_BLANK)) {
							timeZoneColumnHandler.addTimeZoneColumn(headerLabel, timeZoneFormat, timeZone, baseColumnIndex);
						} else {
							DialogUtils.showError(parentComponent, "Invalid header label.");
							again = true;
						}					
					} catch (Exception x) {
						// Any exception here, including one from addTimeZoneColumn, is reported as
						// an invalid timestamp format.
						DialogUtils.showError(parentComponent, "Invalid timestamp format.");
						log.error("execute - failed", x);
						again = true;
					}
				}
			} while (again);
		}

		class CustomTimestampPanel extends JPanel {
			private static final long serialVersionUID = 1L;
			
			JTextField headerLabelField = new JTextField(20);
			JTextField timeFormatField = LogViewerUtil.createTimestampField(); 
			JTimeZoneComboBox timeZoneComboBox = new JTimeZoneComboBox(TimeZone.getTimeZone("GMT"));
			JComboBox baseColumnComboBox = new JComboBox();
			
			public CustomTimestampPanel(String[] baseColumnName) {
				setLayout(new GridBagLayout());
				
				DefaultComboBoxModel model = new DefaultComboBoxModel(baseColumnName);
				baseColumnComboBox.setModel(model);

				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.NORTHWEST;
				c.insets = new Insets(0,10,10, 0);
				c.gridx = 0;
				c.gridy = 0;
				add(new JLabel("Header label:"), c);
				c.gridx = 1;
				c.gridy = 0;
				c.fill = GridBagConstraints.HORIZONTAL;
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
				return (TimeZone) timeZoneComboBox.getSelectedItem();
			}
			
			public int getBaseColumnIndex() {
				// This is an index into the baseColumnName array, or -1 when nothing is selected.
				return baseColumnComboBox.getSelectedIndex();
			}

			public Component getTimeFormatField() {
				return timeFormatField;
			}

			public Component getInitialComponent() {
				return headerLabelField;
			}
		}
	}

	public static class TimezoneUtil {
		/**
		 * Returns a Date whose fields in the default time zone read as the wall-clock time in
		 * timeZone. For example, 12:00 UTC with a UTC+2 target gives a Date that formats as 14:00
		 * in the default zone. The epoch value differs from currentDate unless both zones agree at
		 * that moment, and a wall-clock time that does not exist in the default zone is shifted by
		 * the lenient calendar.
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
	}
	
	/**
	 * A basic table cell, value renderer for the log viewer's main result
	 * table; also used to render custom time stamp columns.
	 */
	public static class BasicTimestampRenderer extends ResultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private DateFormat formatter;

		
		public BasicTimestampRenderer() {
		}
		
		public BasicTimestampRenderer(DateFormat formatter) {
			this.formatter = formatter;
		}
		
		protected void setValue(Object value) {
			String str = formatString(value);
			setText(str);
		}
		
		public String getValue(Object value) {
			return formatString(value);
		}
		
		private String formatString(Object value) {
			// Dates at or before the epoch render blank. formatter is set only by the one-argument
			// constructor.
			if (value instanceof Date && ((Date)value).getTime()<=0) {
				value = null;
			}
			return value==null?"":formatter.format(value);
		}
	}

	/**
	 * The default table cell, value renderer for the log viewer's main result
	 * table.
	 */
	public static class TimestampRenderer extends BasicTimestampRenderer {
		private static final long serialVersionUID = -6719012269373924284L;
		/**
		 * This field hides the inherited one, and setValue and getValue are overridden to use it;
		 * reloadFormatter picks up a newly saved preferred pattern.
		 */
		private DateFormat formatter;

		
		public TimestampRenderer() {
			reloadFormatter();
		}
		
		public void reloadFormatter() {
			formatter = LogViewerUtil.getPreferredTimestampFormatter();
		}
		
		protected void setValue(Object value) {
			String str = formatString(value);
			setText(str);
		}
		
		public String getValue(Object value) {
			return formatString(value);
		}
		
		private String formatString(Object value) {
			// DateFormat.format(Object) also accepts a Number, taken as milliseconds.
			if (value instanceof Date && ((Date)value).getTime()<=0) {
				value = null;
			}
			return value==null?"":formatter.format(value);
		}
	}
	
	/**
	 * A basic table cell (event) type renderer for the log viewer's
	 * alarm queries.
	 */
	public static class EventTypeTableCellRenderer extends ResultTableCellRenderer {
		private static final long serialVersionUID = -7571163826789971845L;
		
		public String asString(Object value) {
			// value must be a non-null Integer; setValue checks before calling this.
			return LogViewerUtil.getFriendlyEventType((Integer) value);
		}
		protected void setValue(Object value) {
			if (value instanceof Integer) {
				setText(asString(value));
			} else {
				super.setValue(value);
			}
		}
	}	
	
	/**
	 * A basic table cell time code renderer for the log viewer's
	 * alarm queries.
	 */
	public static class TimecodeRenderer extends ResultTableCellRenderer {
		private static final long serialVersionUID = -740006649805291427L;
		
		protected void setValue(Object value) {
			String text = null;
			// Anything other than a Long renders blank.
			if (value instanceof Long) {
				long code = ((Long)value).longValue();
				text = LogViewerUtil.parseTimecode(code);
			}
			setText(text == null ? "" : text);
		}
	}	
	
	public static class ContentChangeSupport {
		public static final String SELECTION = "selection";
		public static final String UPDATE = "update";
		
		private final PropertyChangeSupport changeSupport;

		public ContentChangeSupport(Object source) {
			this.changeSupport = new PropertyChangeSupport(source);
		}

		public synchronized void addListener(PropertyChangeListener lis, Object param) {
			// A String param limits the listener to that property; any other param, including
			// null, listens to all. Removal must pass the same kind of param as the addition did.
			if (param instanceof String) {
				final String property = (String) param;
				changeSupport.addPropertyChangeListener(property, lis);
			} else {
            	changeSupport.addPropertyChangeListener(lis);
			}
		}
		
		public synchronized void removeListener(PropertyChangeListener lis, Object param) {
			if (param instanceof String) {
				final String property = (String) param;
				changeSupport.removePropertyChangeListener(property, lis);
			} else {
            	changeSupport.removePropertyChangeListener(lis);
			}
		}
		
		public synchronized void fireContentChange(String property, Object oldValue, Object newValue) {
			// PropertyChangeSupport fires nothing when the old and new values are equal and
			// non-null.
			changeSupport.firePropertyChange(property, oldValue, newValue);
		}
	}

	public static class LogListener extends RemoteUpdateListenerImpl {
		private static final long serialVersionUID = 2777845819792588572L;
		
		private final GSMServer gsm;
		private final PluginHandle plugin;
		/**
		 * param can change after construction through setParam; LogLease reads gsm and plugin
		 * directly.
		 */
		private Object param;
		private final Component ui; 
		
		public LogListener(UpdateListener listener, Object param, GSMServer gsm, PluginHandle plugin, Component ui) throws RemoteException {
			super(listener);
			this.gsm = gsm;
			this.plugin = plugin;
			this.param = param;
			this.ui = ui;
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
	}
	
	public static class LogLifeHandler implements GSMLifeHandler, AlarmConsumer {
		/** The log. */
		private final static Logger log = Logger.getLogger(LogLifeHandler.class);

		/** The substitute GSM, if applicable */
		private GSMServer gsm;
		
		private final AlarmDescriptor healthDescriptor;

		private final LogConnectionHandler delegate;
		
		private boolean notified = false;
		
		public LogLifeHandler(GSMServer gsm, PluginHandle pluginHandle, LogConnectionHandler delegate) {
			if (gsm == null || pluginHandle == null || delegate == null) {
				throw new IllegalArgumentException("gsm=" + gsm + ", pluginHandle=" + pluginHandle + ", delegate=" + delegate);
			}
			
			this.gsm = gsm;
			this.delegate = delegate;
			
			Object value = null;
			// A missing descriptor is logged and leaves healthDescriptor null, after which no
			// health subscription is made.
			try {
				value = gsm.getPluginConfiguration(pluginHandle, "healthAlarmDescriptor");
			} catch (RemoteException x) {
				log.error("<init> - failed to retrieve descriptor", x);
			}
			if (value instanceof AlarmDescriptor) {
				healthDescriptor = (AlarmDescriptor) value;
			} else {
				healthDescriptor = null;
				log.error("<init> no health alarm for " + pluginHandle + " / " + pluginHandle.getID());
			}
		}
		
		/**
		 * Receive notification of GSM replacement
		 */
		public synchronized void handleGSMChange(GSMServer newGsm) {
			// After the first notification, a change to the same server is ignored here.
			if (notified && ObjectUtils.equals(gsm, newGsm)) {
				log.warn("handleGSMChange - same GSM ignored: " + newGsm);
				return;
			}
			
			notified = true;
			this.gsm = newGsm;
			
			// A new GSM subscribes to its health alarm, whose current state decides the
			// connection; null reports the disconnection right away.
			if (gsm != null) {
				setupLogHealthListener();
			} else {
				//not operational until we receive new GSM
				delegate.handleConnection(null);
			}
		}

		public boolean isSubjectAlive() {
			return delegate.isViewerActive();
		}

		public synchronized void destroy() {
			// Deactivation happens only when both a descriptor and a server are known.
			if (healthDescriptor != null && gsm != null) {
				AlarmDescriptor[] ad = {healthDescriptor};
				try {
					gsm.deactivateAlarms(this, ad);
				} catch (RemoteException x) {
					log.warn("destroy - " + x + " on " + gsm);
				}
			}
		}

		private void setupLogHealthListener() {
			try {
				//only setup listening if health descriptor is available
				if (healthDescriptor != null) {
					AlarmDescriptor[] ad = { healthDescriptor };
					AlarmProducer.SubscriptionResult res = gsm.activateAlarms(this, ad, null);
					// The current status returned by the subscription is applied at once, without
					// waiting for the next dispatch.
					alarmsReceived(res.currentStatus);
				}
			} catch (RemoteException x) {
				log.error("setupLogHealthListener - failed", x);
			}
		}

		private void alarmsReceived(final Alarm[] signal) {
			// Only the first alarm is used; a null or empty array is ignored.
			if (signal != null && signal.length > 0) {
				handleHealthAlarm(signal[0]);
			}	
		}

		private synchronized void handleHealthAlarm(Alarm a) {
			if (log.isInfoEnabled()) {
				log.info("handleHealthAlarm - " + a);
			}
			
	        // A null alarm, or a state outside the range below, reports the GSM as gone by passing
	        // null to the delegate.
	        GSMServer newGsm = null;
	        if (a != null) {
	            byte state = a.getState();
	            //states from -1 up to (but excluding) 40 keep the connection
	            if (state >= -1 && state < 40) {
	                newGsm = gsm;
	            }
	        }
			
			delegate.handleConnection(newGsm);
	    }
		
		public void dispatchAlarms(final Alarm[] signal) throws RemoteException {
			if (log.isDebugEnabled()) {
				log.debug("dispatchAlarms - " + this + " : " + ArrayUtils.toString(signal));
			}
			// The remote callback hands the work to a pool thread and returns without waiting for
			// it.
			ThreadPool.start(new Runnable() {
					public void run() {
						alarmsReceived(signal);
					}
			}, "Handle log health alarm");
		}
	}
	
	/**
	 * Tracks the presence of a given GSM and notifies its life handler
	 * when that GSM appears, changes or disappears.
	 */
	public static class GSMLifeMonitor implements GSMListener {
		/** The log. */
		private final static Logger log = Logger.getLogger(GSMLifeMonitor.class);

		private final ServiceID sid;
		private GSMLifeHandler handler;
		private GSMServer gsm;
		
		public GSMLifeMonitor(ServiceID sid, GSMLifeHandler handler) {
			assert sid != null && handler != null;
			this.sid = sid;
			this.handler = handler;
		}
		
		private void handleGsmPresence(GSMServer newGsm) {
			if (log.isInfoEnabled()) {
				log.info("handleGsmPresence - " + gsm + " -> " + newGsm);
			}
			// This locks the handler, the same lock LogLifeHandler's synchronized methods take, so
			// presence changes and health alarms for one viewer are handled one at a time. Once
			// the viewer is no longer active, the next event unregisters this monitor and tears
			// down the handler instead of notifying it.
			synchronized (handler) {
				if (handler.isSubjectAlive()) {
					// gsm changes only when the handler is notified, so repeated events for the
					// same server are dropped.
					if (!ObjectUtils.equals(gsm, newGsm)) {
						if (log.isInfoEnabled()) {
							log.info("handleGsmPresence - notifying " + handler);
						}
						gsm = newGsm;
						handler.handleGSMChange(newGsm);
					}
				} else {
					if (log.isInfoEnabled()) {
						log.info("handleGsmPresence - obsolete viewer: " + handler);
					}
					destroy();
				}
			}
		}
		
		public void destroy() {
			GSMDiscovery.getInstance().removeGSMListener(this);
			handler.destroy();
		}
		
		public boolean isConnected() {
			// This is true from a notified non-null GSM until the next removal.
			return gsm != null;
		}
		
		/**
		 * The handler starts with the item's GSM while the monitor starts with none, so the first
		 * discovery event for this ID reaches the handler. The listener is registered last, once
		 * both exist.
		 */
		public static GSMLifeMonitor createLogMonitor(ServiceItem serviceItem, PluginHandle pluginHandle, LogConnectionHandler subject) {
			ServiceID sid = serviceItem.serviceID;
			GSMServer gsm = (GSMServer) serviceItem.service;
			LogLifeHandler handler = new LogLifeHandler(gsm, pluginHandle, subject);
			GSMLifeMonitor monitor = new GSMLifeMonitor(sid, handler);
			GSMDiscovery.getInstance().addGSMListener(monitor);
			return monitor;
		}
		
		public void gsmAdded(GSMDiscovery.GSMEntry si, String ip) {
			if (sid.equals(si.serviceItem.serviceID)) {
				handleGsmPresence(si.getGSM());
			}
		}
		
		public void gsmChanged(GSMDiscovery.GSMEntry si, String ip) {
			// A change is treated like an addition; handleGsmPresence drops it when the server
			// object is equal.
			gsmAdded(si, ip);
		}
		
		public void gsmRemoved(ServiceID sid, String ip) {
			if (this.sid.equals(sid)) {
				handleGsmPresence(null);
			}
		}
	}
	
	private static class ErrorHandler implements LeaseListener {
		private final static Logger log = Logger.getLogger(ErrorHandler.class);
		
		private static final String ERROR_MSG = "Failed to renew registration for real-time updates.\n" +
												"Please make sure GSM is running and do a new search.";  
		private final Component ui;
		private boolean stopped = false;
		
		public ErrorHandler(Component ui) {
			this.ui = ui;
		}
		
		private synchronized void showRenewError() {
			if (Boolean.getBoolean("icontrol.logviewer.showUpdateLeaseRenewalErrors") && !stopped) {
				DialogUtils.showError(ui, ERROR_MSG);
			}
		}
		
		public synchronized void notify(LeaseRenewalEvent e) {
			// Only LogLeases are handed to the renewal manager, by startLease, so this cast holds.
			// Stopping the failed lease also clears the registration through LogLease.cancel.
			final LogListener listener = ((LogLease)e.getLease()).getListener();
			try {
				Throwable ex = e.getException();
				if (ex == null) {
					log.warn("expired before renewal: " + listener);
				} else {
					log.warn("renewal failed: " + listener + " - " + ex);
				}
				LogViewerUtil.leaseManager.stopLease(listener);
			} catch (Exception x) {
				log.warn("notify - failed to cancel lease for " + listener, x);
			}
			// The dialog appears at most once per handler, because stopped is set after the first
			// notification, and only when the icontrol.logviewer.showUpdateLeaseRenewalErrors
			// property is set.
			showRenewError();
			stopped = true;
		}
	}

	public static class LogLeaseManager {
		/** The log. */
		private final static Logger log = Logger.getLogger(LogLeaseManager.class);

		/**
		 * 2 * 60 * 1000 = 120000 ms, two minutes per renewal.
		 */
		public static final int RENEW_INCREMENT = 2*60*1000;
		private final LeaseRenewalManager delegate  = new LeaseRenewalManager();
		
		private final HashMap listenerMap = new HashMap();
		
		public synchronized void startLease(LogListener listener) {
			LogLease lease = (LogLease)listenerMap.get(listener);
			if (lease == null) {
				lease = new LogLease(listener);
				listenerMap.put(listener, lease);
			}
			//ensure that lease is long-lived
			delegate.renewFor(lease, Long.MAX_VALUE, RENEW_INCREMENT, lease.getErrorHandler());
		}
		
		public synchronized void stopLease(LogListener listener) {
			// The entry leaves the map first, so a second stop for the same listener does nothing.
			// UnknownLeaseException means the renewal manager no longer held the lease.
			final LogLease lease = (LogLease)listenerMap.remove(listener);
			if (lease != null) {
				try {
					delegate.cancel(lease);
				} catch (UnknownLeaseException x) {
					log.info("cancelLease - no lease for " + listener);
				} catch (Exception x) {
					log.warn("cancelLease - failed for " + listener, x);
				}
			}
		}
	}
	
	private static class LogLease extends AbstractLease {

		private static final long serialVersionUID = -605085779893330187L;
		
		/** The log. */
		private final static Logger log = Logger.getLogger(LogLease.class);

		/** Initial 2-min lease. */
		private static final int DEFAULT_EXPIRATION = 2*60*1000;
		
		private final LogListener listener;
		private final ErrorHandler errorHandler;
		
		protected LogLease(LogListener listener) {
			// The first expiry is two minutes after creation.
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
		 * Any two LogLeases may be batched, and the map below accepts any key, so the renewal
		 * manager may renew several leases together through renewAll.
		 */
		public boolean canBatch(Lease other) {
			return true;
		}

		public LeaseMap createLeaseMap(long duration) {
			return new BasicLeaseMap(this, duration);
		}

		protected long doRenew(long duration) throws LeaseDeniedException {
			if (log.isDebugEnabled()) {
				log.debug("doRenew - " + listener + " : " + duration);
			}
			try {
				// Each renewal re-sends the listener with its current param, so a param changed by
				// setParam reaches the server by the next renewal. Any failure becomes a
				// LeaseDeniedException, which the renewal manager reports to the ErrorHandler.
				if (SINGLE_REALTIME_UPDATE) {
					LogViewerUtil.setPluginValue(listener.gsm, listener.plugin, listener, listener.getParam());
				} else {
					renewOnAllServers();
				}
				return duration;
			} catch (Exception x) {
				log.warn("doRenew - failed for " + listener, x);
				throw new LeaseDeniedException("failed to renew");
			}
		}

		private void renewOnAllServers() throws Exception {
			GSMAggregator agg = GSMAggregator.getInstance();
			Exception error = null;
			boolean renewed = false;
			for (Iterator iter = agg.getGSMServiceItems().iterator(); iter.hasNext();) {
				GSMServer gsm = (GSMServer) ((ServiceItem) iter.next()).service;
				PluginHandle plugin = agg.getLogPluginHandle(gsm, null);
				if (plugin != null) {
					try {
						LogViewerUtil.setPluginValue(gsm, plugin, listener, listener.getParam());
						renewed = true;
					} catch (Exception x) {
						log.warn("doRenew - failed at " + gsm + " for " + listener + " - " + x);
						error = x;
					}
				}
			}
			if (!renewed && error != null) {
				throw error;
			}
		}

		public void cancel() {
			if (log.isDebugEnabled()) {
				log.debug("cancel - " + listener);
			}
			try {
				// Setting the value to null withdraws the registration on the server; failures are
				// logged and not thrown.
				LogViewerUtil.setPluginValue(listener.gsm, listener.plugin, listener, null);
			} catch (Exception x) {
				log.warn("cancel - failed - " + x + " - " + listener);
			}
		}
		
		private static class BasicLeaseMap extends AbstractLeaseMap {		
			
			/** The log. */
			private final static Logger log = Logger.getLogger(BasicLeaseMap.class);

			private static final long serialVersionUID = 7900698946439074821L;
			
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
					// Each lease is cancelled and the map emptied; an exception is logged and ends
					// the loop.
					for (Iterator iter = keySet().iterator(); iter.hasNext();) {
						Lease lease = (Lease)iter.next();
						if (lease != null) {
							lease.cancel();
						}
					}
					clear();
				} catch (Exception x) {
					log.error("cancelAll - failed", x);
				}
			}

			public void renewAll() throws LeaseMapException, RemoteException {
				try {
					for (Iterator iter = keySet().iterator(); iter.hasNext();) {
						Lease lease = (Lease)iter.next();
						if (lease != null) {
							// Every lease is renewed with the duration this map was created for.
							lease.renew(duration);
						}
					}
				} catch (Exception x) {
					log.error("renewAll - failed", x);
				}
			}
		}
	}

	/**
	 * Provides a common interface for all objects that represent a
	 * table column and that have dynamic column properties.
	 * 
	 */
	public interface ColumnPropertiesHandler {
		boolean isInvisibleColumn(int modelIndex);
		boolean isDynamicColumn(int modelIndex);
		int getDynamicColumnCount();
		TableColumnModel getColModel();
		DynamicColumn getDynamicColumn(int modelIndex);
		void loadDynamicColumn(TimeZone timeZone, int baseColumn, String timeZoneFormat, String headerLabel);
	}
	
	/**
	 * A handler for table column editing changes
	 *
	 */
	public static class ColumnSettingsHandler extends MouseAdapter implements TableColumnModelListener, ComponentListener {
		/** The log. */
		private static final Logger log = Logger.getLogger(ColumnSettingsHandler.class);

		private final ColumnPropertiesHandler colProperties;
		private final String prefsPath;
		private final boolean contextual;
		private boolean saveRequired = false;
		private boolean active = true;
		
		
		public ColumnSettingsHandler(ColumnPropertiesHandler colProperties, String prefsPath, boolean contextual) {
			this.colProperties = colProperties;
			this.prefsPath = prefsPath;
			this.contextual = contextual;
		}

		public synchronized void saveSettings() {
			// While active is false, saves are skipped.
			if (active) {
				if (log.isDebugEnabled()) {
					log.debug("saveSettings - " + prefsPath);
				}
				LogViewerUtil.saveColumnSettings(colProperties, prefsPath, contextual);
			}
		}
		
		public synchronized void saveColumnsBatch(JTable table, Collection tabCols) {
			if (log.isDebugEnabled()) {
				log.debug("saveColumnsBulk - " + tabCols);
			}
			// active is cleared so the columnAdded event from each addColumn skips saving, and a
			// single save follows. Those events re-enter this lock on the same thread.
			active = false;
			for (Iterator iter = tabCols.iterator(); iter.hasNext();) {
				Object elem = iter.next();
				if (elem instanceof TableColumn) {
					table.addColumn((TableColumn)elem);
				}
			}
			active = true;
			saveSettings();
		}		
		
		public void columnAdded(TableColumnModelEvent e) {
			//todo: take batch behavior into account (see saveColumnsBatch and its use of "active" flag)
			saveSettings();
		}

		public void columnRemoved(TableColumnModelEvent e) {
			saveSettings();
		}

		public void columnMoved(TableColumnModelEvent e) {
			// Moves with equal from and to indices arrive while a column is being dragged; only
			// real moves mark settings dirty.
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
			// Moves and resizes only mark settings dirty; the save waits for the next mouse
			// release, so a drag saves once.
			saveRequired = true;
		}

		public void mouseReleased(MouseEvent e) {
			if (log.isDebugEnabled()) {
				log.debug("mouseReleased - " + saveRequired);
			}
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
	
	/**
	 * These fields are saved by saveColumnSettings under the custom timestamp path plus the
	 * column's offset number, and read back by setupColumnVisibility.
	 */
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
	}
	
	public interface TimeZoneColumnHandler {
		void addTimeZoneColumn(String headerLabel, String timeZoneFormat, TimeZone timeZone, int baseColumnIndex);
	}
	
	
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
	
	public interface QueryBuilder {
		BaseQuery buildQuery();
	}
	
	public static class RefreshAction extends AbstractAction {
		private static final long serialVersionUID = 6537095626069306730L;

		private AbstractAction delegate;
		
		public RefreshAction(AbstractAction delegate) {
			super("Refresh", new ImageIcon(RefreshAction.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/RELOAD_up.png")));
			this.delegate = delegate;
		}

		public void actionPerformed(ActionEvent e) {
			delegate.actionPerformed(e);
		}
	}

	public static class SearchThisValueAction extends AbstractAction {
		private static final long serialVersionUID = -2099416529167155155L;
		
		/** The log. */
		private final Logger log = Logger.getLogger(SearchThisValueAction.class);

		private final Action searchAction;
		private final Action filterOnThisValueAction;
		private final Action resetAllAction;
		
		public SearchThisValueAction(Action resetAllAction, Action filterOnThisValueAction, Action searchAction) {
			super("Search with this value");
			this.searchAction = searchAction;
			this.filterOnThisValueAction = filterOnThisValueAction;
			this.resetAllAction = resetAllAction;
		}

		public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
			// A negative column, meaning none under the click, adds nothing and returns null.
			if (col >= 0) {
				return menu.add(this);
			} else {
				return null;
			}
		}

		/**
		 * The order matters: filters are reset, the clicked value is applied, then the search
		 * runs. A runtime failure is logged and skips the remaining steps.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				resetAllAction.actionPerformed(e);
				filterOnThisValueAction.actionPerformed(e);
				searchAction.actionPerformed(e);
			} catch (RuntimeException x) {
				log.error("actionPerformed - failed", x);
			}
		}
	}
}
