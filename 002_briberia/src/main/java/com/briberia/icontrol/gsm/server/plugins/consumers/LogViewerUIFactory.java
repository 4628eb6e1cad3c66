/*
 * Builds the Swing log viewer that queries a GSM server's event log through a plugin and shows the
 * events in a sortable, filterable table. The factory returns either a framed window or a bare
 * component. Both wrap a LogViewerComponent, which owns the search fields, toolbar, table and
 * status bar, and whose compact, contextual and full layouts follow from the constructor flags and
 * from whether the factory's longID is set. A search reads the fields into an EventQuery, and
 * QueryAction walks back through time in step-sized windows, calling the plugin once per window.
 * LogTableModel turns each page of Event objects into Object[] rows, skips rows whose key is
 * already present, sorts them with the shared RowComparator and caps them at the maximum result
 * count. Saved queries live in the preferences store, one child node per name, while dynamic
 * updates, the auto-refresh timer and the GSM connection monitor feed new rows or enabled states
 * into the same component.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatusModel;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.TableColumnModel;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;
import java.awt.Insets;
import java.util.Comparator;
import java.util.LinkedList;
import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.browser.MTImageJScrollPane;
import com.briberia.icontrol.common.gui.ClipboardManager;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatus;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashSet;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import com.briberia.icontrol.common.gui.DateTimePicker;
import javax.swing.BorderFactory;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.server.ui.swing.ListToListSelector;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.table.TableColumn;
import java.awt.EventQueue;
import java.awt.Font;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.TreeSet;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import org.mozilla.javascript.Scriptable;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.data.EventPK;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.scripting.js.JSUtils;
import java.util.Date;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import com.briberia.icontrol.gsm.server.ui.swing.ArrowShape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import javax.swing.ComboBoxModel;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import foxtrot.Task;
import foxtrot.Worker;
import java.util.TimeZone;
import java.util.prefs.BackingStoreException;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.IncidentTriggerData;
import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.briberia.icontrol.gsm.data.ReportingQuery;
import com.briberia.reporting.ReportTemplate;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import net.sf.jasperreports.engine.JRException;
import com.briberia.icontrol.gsm.data.BaseQuery;
import org.apache.commons.collections.MapUtils;
import com.briberia.common.util.Util;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.data.QueryResult;
import java.io.File;
import java.io.FileWriter;
import java.net.URI;
import java.util.Vector;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.UpdateListener;
import java.io.Serializable;
import java.util.LinkedHashMap;


/**
 * Factory for the LogViewer UI
 */
/**
 * Generates user interface components for a {@link LogViewer}.
 * <p>
 * UI components can be generated for FullView &amp; CompactView.
 * All the work happens in the {@link LogViewerComponent} class.
 * </p>
 *
 * @see com.briberia.icontrol.gsm.server.plugins.consumers.LogViewer
 */
/**
 * Log viewer user interface.
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

	public static final long serialVersionUID = 230980349L;


    // =========================  constants  =========================
	//Logger.
	@SuppressWarnings("unused")
	/** The Log4j logger to use for a given class */
	/** Log4j category */
	private static final Logger log = Logger.getLogger(LogViewerUIFactory.class);

	
	/**
	 * Window title. LogViewerFrame appends " - " and the host address of the service item, so each
	 * open window names the server it watches.
	 */
	public static final String TITLE = "Event Log Viewer";


	/**
	 * Command value that decorateQueryByKeys sets when the alarm URI field carries a list of event
	 * keys. doQuery keeps this command instead of replacing it with the raw event search. Both of
	 * those methods compare against the literal text, so this constant and those literals have to
	 * stay identical.
	 */
	public static final String CMD_QUERY_BY_KEYS = "QUERY_BY_KEYS";


	/**
	 * Prefix that turns the alarm URI field into an explicit key list. For example
	 * "$query$in:1000,alarm:a|2000,alarm:b" yields two keys, each a timestamp and a URI.
	 * decorateQueryByKeys tests the same text as a literal.
	 */
	public static final String PREFIX_QUERY_IN = "$query$in:";


	public static final boolean SHOW_RAW_QUERY = false;

	public static final boolean DEBUG_CONTEXTUAL_LOG = false;

	public static final boolean SHOW_EXTRA_INFO_FIELD = false;


	private static final boolean SHOW_STOP_BUTTON = true;


	/**
	 * Read once, when the class loads, from the system property. Only when it is true does the
	 * toolbar receive the delete button, so setting the property after loading has no effect on
	 * new windows.
	 */
	private static final boolean SHOW_DELETE = Boolean.getBoolean("icontrol.logviewer.showDeleteButton");


	/**
	 * Name of the system property that puts inclusion and exclusion criteria on separate tabs.
	 * createPanel and getRelatedComboBox read the property by its literal name on every call, so a
	 * change shows up in components built later.
	 */
	public static final String INCLUSION_EXCLUSION_PROPERTY = "icontrol.logviewer.useInclusionExclusionTabbed";

  /**
   * Entries holding this status are kept out of both the choice list and the preselection in the
   * multi-criteria dialog.
   */
    //   ----------------   Constants   ---------------------------------------
  private static final Integer ALARM_LEVEL_ANY = Integer.valueOf(-99);

	private static final Integer ALARM_LEVEL_FAULTS_ONLY = new Integer(-6);

	
	/**
	 * Status values offered by the two exclusion status combos. The length of this array also sets
	 * the drop-down height of all four status combos, so the whole list shows without scrolling.
	 * ALARM_LEVEL_ANY comes first, so a freshly built JComboBox starts on it, and the query
	 * builders leave it out of the query.
	 */
	public static final Object[] ALARM_STATUS_CHOICES = new Object[] {
		LogViewerUIFactory.ALARM_LEVEL_ANY,
		new Integer(10),
		new Integer(20),
		new Integer(25),
		new Integer(30),
		new Integer(40),
		new Integer(-1),
		new Integer(-3),
		new Integer(-4),
		LogViewerUIFactory.ALARM_LEVEL_FAULTS_ONLY
	};


	/**
	 * Search all event types.
	 */
	private static final Integer EVENT_TYPE_ANY = new Integer(0);

	
	/**
	 * Event type that createPanel selects in full and contextual views. It equals EVENT_TYPE_ANY,
	 * which buildQuery leaves out of the query, so a new search matches every type.
	 */
	private static final Integer DEFAULT_EVENT_TYPE = LogViewerUIFactory.EVENT_TYPE_ANY;

	/**
	 * Event types offered by both event-type combos. EventTypeListCellRenderer shows 1, 2 and 4 as
	 * status, event and text, and shows anything else, including 0, as *any*.
	 */
	public static final Object[] EVENT_TYPE_CHOICES = {EVENT_TYPE_ANY, new Integer(1),
			new Integer(4), new Integer(2)};


	/**
	 * Starting buffer size for readFully; the buffer doubles each time it fills.
	 */
	private static final int INITIAL_BUFFER_SIZE = 10000;


	/**
	 * Set by createMenuBarAndContentPanel to the frame's Columns menu. That menu's items are
	 * thrown away and rebuilt each time it is opened.
	 */
	private JMenu subMenuCol;


	//store contents of JComboBoxes
    private Set[]                 presetValueSets;


	/**
	 * Reads the whole stream into a byte array and closes the stream.
	 */
	public static byte[] readFully(InputStream is) throws IOException {
		// The buffer grows by doubling. A 25,000-byte stream is read into 10,000, then 20,000,
		// then 40,000 bytes, and the final trim returns exactly 25,000.
		int size = INITIAL_BUFFER_SIZE;
		int offset = 0;
		byte[] ret = new byte[size];
		try {
			while (true) {
				// Reads into the unused tail of the buffer. read may return fewer bytes than asked
				// for, so the loop keeps reading until the stream reports end of data with -1.
				int got = is.read(ret, offset, size - offset);
				if (got == -1) {
					break;
				}
				offset += got;
				//buffer full, grow it
				if (offset == size) {
					// Doubling happens exactly when the buffer is full. Without it the next read
					// would ask for zero bytes, get 0 back and never reach end of stream.
					size *= 2;
					byte[] tmp = new byte[size];
					System.arraycopy(ret, 0, tmp, 0, offset);
					ret = tmp;
				}
			}
		} finally {
			// The stream is closed even when a read throws. A failure to close is only logged, so
			// it cannot replace the read's result or its exception.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.warn("readFully - closing stream", e);
				}
			}
		}
		//trim to the number of bytes read
		if (offset != size) {
			// Copies only the bytes actually read, so an empty stream gives a zero-length array.
			// When the data fills the buffer exactly, the array is returned without copying.
			byte[] tmp = new byte[offset];
			System.arraycopy(ret, 0, tmp, 0, offset);
			ret = tmp;
		}
		return ret;
	}


	/**
	 * Doubles every single quote, so "it's" becomes "it''s". Null is returned unchanged.
	 */
	public static final String encodeForSQL(String in) {
		if (in == null) {
			return null;
		}
		return in.replaceAll("'", "''");
	}


	/**
	 * Null becomes the empty string, anything else its toString(). createEntry relies on this so
	 * text cells in a row are never null, which the filters and the CSV export expect.
	 */
	public static final String makeNonNullString(Object obj) {
		return obj == null ? "" : obj.toString();
	}


	//negative values are clamped to 0
	private static long toMillis(Number num, long valueIfNull) {
		// A null number takes the caller's fallback, such as "now" for an end time. A negative
		// value, such as -5, becomes 0, so a time window never starts before the epoch.
		long value = num != null ? num.longValue() : valueIfNull;
		return value < 0L ? 0L : value;
	}


	/**
	 * PluginHandle for this UI plugin.
	 */
	private PluginHandle pluginHandle = null;


	//Contextual log parameters
    //   ----------------   Variables   ---------------------------------------
	private String longID;

	/**
	 * URI of the alarm or device that a contextual-full window was opened for. createPanel reads
	 * it only when isContextualFull is true, to preselect the alarm URI or device URI search
	 * field.
	 */
	private String longID_Full;

	/**
	 * True selects the layout where the search bar starts collapsed behind the expand button and
	 * the first search runs at once. Only the three-argument constructor sets it.
	 */
	private boolean isContextualFull = false;

	
	
	
	public boolean isContextualFull() {
		return isContextualFull;
	}


	public void setContextualFull(boolean isContextualFull) {
		this.isContextualFull = isContextualFull;
	}


	/**
	 * Full-view factory: longID stays null, so components built from this factory are not
	 * contextual.
	 */
	LogViewerUIFactory(PluginHandle pluginHandle) { this.pluginHandle = pluginHandle; }

	/**
	 * Contextual factory. A non-null longID makes isContextual true for every component built from
	 * it, because components read this field from the factory instead of keeping their own copy.
	 */
	LogViewerUIFactory(PluginHandle pluginHandle, String inLID) { this(pluginHandle); longID = inLID; }

	/**
	 * Contextual-full factory. longID is cleared so the component counts as a full view with full
	 * search panels, and the URI goes into longID_Full, which is used only to preselect a search
	 * field.
	 */
	LogViewerUIFactory(PluginHandle pluginHandle, String inLID,boolean isContextualFull) { this(pluginHandle);
	this.longID = null;
	this.longID_Full = inLID;
	setContextualFull(isContextualFull);
	
	}

	
	/**
	 * JFrameFactory entry point. The role object must be a PluginUIRoleObject, or the cast throws
	 * ClassCastException.
	 */
	public JFrame getJFrame(Object roleObject) {
		return createViewerWindow((PluginUIRoleObject)roleObject);
	}


	/**
	 * JComponentFactory entry point. The returned panel gets a GSM monitor but no parent frame, so
	 * switchToFullView rebuilds the panel but has no frame whose menus it can update.
	 */
	public JComponent getJComponent(Object roleObject) {
		PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
		return createViewerComponent(uiObject.serviceItem);
	}

	
	/**
	 * Compact view. The toolbar omits the search and reset buttons, no search bar is built, and
	 * isFullView is false.
	 */
	LogViewerComponent createCompactViewerComponent(GSMServer gsm) {
		return new LogViewerComponent(gsm, true);
	}


	/**
	 * Compact view for the incident viewer. The auto-update panel is left out, the primitive and
	 * last-occurrence filters are shown, and the table model keeps unfiltered rows so those
	 * filters can work.
	 */
	LogViewerComponent createCompactAndEmbeddedViewerComponent(GSMServer gsm) {
		return new LogViewerComponent(gsm, true, true);
	}

	
	/**
	 * Writes the factory's longID before building, so the new component is contextual. The field
	 * is shared, so other components that read it from this factory see the new value too.
	 * executeQueryImmediately decides whether the first search is clicked automatically.
	 */
	LogViewerComponent createInContextAndEmbeddedViewerComponent(GSMServer gsm, String inLID, boolean executeQueryImmediately) {
		this.longID = inLID;
		return new LogViewerComponent(gsm, false, true, executeQueryImmediately);
	}

	
	/**
	 * The service in the item is cast to GSMServer. The monitor created here watches that service
	 * and is handed to the view, which destroys any monitor it held before.
	 */
	private LogViewerComponent createViewerComponent(ServiceItem serviceItem) {
		LogViewerComponent view = new LogViewerComponent((GSMServer)serviceItem.service);
		LogViewerUtil.GSMLifeMonitor monitor = LogViewerUtil.GSMLifeMonitor.createLogMonitor(serviceItem, pluginHandle, view);
		view.setGsmMonitor(monitor);
		return view;
	}


	/**
	 * Builds the view first and then the frame around it. The view keeps a reference to the frame
	 * so that switching from compact to full view can rebuild the frame's menus.
	 */
	public JFrame createViewerWindow(PluginUIRoleObject uiObject) {
		LogViewerComponent view = createViewerComponent(uiObject.serviceItem);

		LogViewerFrame parentFrame = new LogViewerFrame(uiObject, view);
		view.setParentFrame(parentFrame);
		
		return parentFrame;
	}


	
	/**
	 * Top-level window around one LogViewerComponent that adds File, Query and Columns menus. Menu
	 * items that need a live server are recorded, so handleGSMPresence can enable or disable them
	 * together when the connection changes.
	 */
	private class LogViewerFrame extends JFrame {

		private static final long serialVersionUID = 400L;

		private final PluginUIRoleObject uiObject;
		private final LogViewerComponent lvc;
		/**
		 * Items added with needsGsm true; handleGSMPresence toggles exactly these and no others.
		 */
		private final List<JMenuItem> gsmDependentItems = new ArrayList<JMenuItem>();
		/**
		 * Read from the system property when each frame is created. When it is false the
		 * clear-data item is never built, so there is nothing to enable later.
		 */
		private final boolean isClearDBEnabled = Boolean.getBoolean("icontrol.logviewer.cleardb"); 

		/**
		 * Closing the window disposes only this frame. The window listener added during
		 * construction first calls the component's cleanup, which stops updates and saves
		 * settings.
		 */
		public LogViewerFrame(PluginUIRoleObject uiObject, LogViewerComponent lvc) {
			super(TITLE);
			super.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

			this.lvc = lvc;
			this.uiObject = uiObject;

			createMenuBarAndContentPanel();
		}

		/**
		 * Builds the menus and adds the component to the content pane. switchToFullView calls this
		 * again after emptying the menu bar, and each call adds another window listener and adds
		 * lvc to the content pane again.
		 */
		private void createMenuBarAndContentPanel() {			

			ServiceItem serviceItem = uiObject.serviceItem;
			GSMServer gsmServer = (GSMServer)serviceItem.service;
			// The title shows the host of the service item, so several windows can be told apart.
			InetAddress address = LogViewerUtil.getServiceHostAddress(serviceItem);
			setTitle(TITLE + " - " + address);

			JMenuBar menuBar = new JMenuBar();			

			JMenu fileMenu = new JMenu("File");
			fileMenu.setMnemonic(KeyEvent.VK_F);
			fileMenu.getAccessibleContext().setAccessibleDescription(
			"This menu gives access to advanced functions of the log viewer");
			

			// The log-properties item depends on the server. Preferences and save-as are added
			// with needsGsm false, so they stay usable after the server is gone.
			JMenuItem logPropertiesMenuItem = LogViewerUtil.createLogPropertiesMenuItem(lvc, pluginHandle, uiObject, this);
			JMenuItem prefsMenuItem = new JMenuItem("Preferences...", LogViewerUtil.BLANK_ICON);
			prefsMenuItem.setMnemonic(KeyEvent.VK_P);
			prefsMenuItem.getAccessibleContext().setAccessibleDescription("Open the preferences panel");
			prefsMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						LogViewerUtil viewerUtil = new LogViewerUtil();
						viewerUtil.showDialog(LogViewerFrame.this);
					} catch (Exception e1) {
						log.error("prefsMenuItemActionListener", e1);
					}
				}
			});

			final JMenuItem saveAsMenuItem = LogViewerUtil.createFileSaveMenuItem(lvc.fileSaveAsAction);
			
			// At most one maintenance item: defragment for a LogPlugin handle, repair for an
			// SQLLogPlugin handle. If the handle matches both, the repair item replaces the
			// defragment item. If it matches neither, the item stays null and addMenuItem skips
			// it.
			JMenuItem repairMenuItem = null;
			if( pluginHandle.isA("com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin") )
				repairMenuItem = LogViewerUtil.createDefragDatabaseMenuItem(lvc.new DefragDatabaseAction());
			if( pluginHandle.isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin") )
				repairMenuItem = LogViewerUtil.createRepairDatabaseMenuItem(lvc.new RepairDatabaseAction());
			
			addMenuItem(fileMenu, logPropertiesMenuItem, true);
			addMenuItem(fileMenu, prefsMenuItem, false);
			fileMenu.addSeparator();
			addMenuItem(fileMenu, saveAsMenuItem, false);
			addMenuItem(fileMenu, repairMenuItem, true);

			// The clear-data item exists only when the property is set, and it is GSM dependent
			// like the other data operations.
			if( isClearDBEnabled ) {
				JMenuItem clearMenuItem = LogViewerUtil.createClearDataMenuItem(lvc, lvc);
				addMenuItem(fileMenu, clearMenuItem, true);
			}

			menuBar.add(fileMenu);
			
			// The Query menu is built every time but added to the bar only in full view, because
			// saved queries apply only to the full search form.
			JMenuItem queriesMenu = createQueriesMenu();
			final JMenu colMenu = new JMenu("Columns");
			subMenuCol = colMenu;
			
			//To create submenu run time.No need to create at start
			colMenu.addMenuListener(
			new MenuListener() {

				public void menuCanceled(MenuEvent e) {
				}

				public void menuDeselected(MenuEvent e) {
				}

				// Rebuilt every time the menu opens, so it lists only the columns that are missing
				// from the table at that moment.
				public void menuSelected(MenuEvent e) {
					colMenu.removeAll();
					colMenu.add(lvc.createAddColumnsMenu());
				}
			});
									
			setJMenuBar(menuBar);
			
			// setJMenuBar runs before the optional menus are added. Menus appended afterwards
			// still appear, because the installed bar is this same instance.
			if( lvc.isFullView()) {
				menuBar.add(queriesMenu);
			}
			menuBar.add(colMenu);

			// Releases dynamic updates, the refresh timer and the settings before the frame
			// disposes itself.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					//cleanup before closing the window
					lvc.cleanup();
				}
			});

			getContentPane().add(lvc);
			pack();
		}
		
		/**
		 * Called by the component after it has rebuilt itself as a full view. Because isFullView
		 * is now true, the rebuilt bar also gets the Query menu.
		 */
		public void switchToFullView() {
			clearFrameContent();
			createMenuBarAndContentPanel();
		}


		/**
		 * Empties the menu bar but keeps it installed, so createMenuBarAndContentPanel can fill it
		 * again.
		 */
		private void clearFrameContent() {
            JMenuBar menuBar = getJMenuBar();
            menuBar.removeAll();
            repaint();
        }

		/**
		 * Each call creates new save and manage actions. The reset action is the component's
		 * shared instance, whose enabled state QueryAction controls.
		 */
		private JMenu createQueriesMenu() {
			JMenu subMenu = new JMenu("Query");
			subMenu.setMnemonic(KeyEvent.VK_Q);
			
			subMenu.add(lvc.new SaveQueryAction());
			subMenu.add(lvc.new ManageQueriesAction());
			subMenu.add(lvc.resetAllAction);
			
			return subMenu;
		}

		/**
		 * Null items are skipped, which is how a missing maintenance item is handled.
		 */
		private void addMenuItem(JMenu menu, JMenuItem item, boolean needsGsm) {
			if( item != null ) {
				menu.add(item);
				if( needsGsm )
					gsmDependentItems.add(item);
			}
		}

		/**
		 * Enables or disables the GSM-dependent items. The component's connection handler calls
		 * this on the event thread.
		 */
		public void handleGSMPresence(boolean connected) {
			for(Iterator iter = gsmDependentItems.iterator(); iter.hasNext(); ) {
				JMenuItem item = (JMenuItem)iter.next();
				item.setEnabled(connected);
			}
		}
	}


    // =========================  inner classes  =========================

    /**
     * The "real" {@link LogViewer LogViewer GUI component} which does
     * all the work.
     */
    /**
     * The LogViewerUI controls
     *
     */
    class LogViewerComponent extends JPanel
					implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {

		/**
		 * Asks for confirmation before running a query that may take too long.
		 */
		private class RefreshAction extends LogViewerUtil.RefreshAction {
			private static final long serialVersionUID = 330L;

			public RefreshAction(AbstractAction delegate) {
				super(delegate);
			}

			/**
			 * Treats a search with both time fields empty as possibly slow and runs the refresh
			 * only when the user answers Yes. Any other time input runs it at once. The
			 * auto-refresh timer also calls this, so an empty time range can bring up the dialog
			 * on every tick.
			 */
			public void actionPerformed(ActionEvent e) {
				if (!isQueryTimeAcceptable()) {
					int showConfirmDialog = showQueryToLongDialog();
					if (showConfirmDialog == JOptionPane.YES_OPTION) {
						super.actionPerformed(e);
					}

				} else {
					super.actionPerformed(e);
				}
			}

		}


    class ResetCriteriaAction extends AbstractAction {
      private static final long serialVersionUID = 350L;

      public ResetCriteriaAction() {
        super("Reset criteria");
      }

      public void actionPerformed(final ActionEvent e) {
        // Paging state is cleared before the fields are reset, so next and previous cannot use
        // boundaries from the old criteria.
				// Clears the stored time boundaries and disables next/previous paging, so paging
				// cannot continue from the old query.
        clearPreviousTimeBoundaries();
        setNextPreviousEnabled(false);
        // Field defaults come from StoredQueryHelper.resetFields: the minimum time becomes "24
        // hours ago", text fields become empty and the fixed combos go to index 0.
        queryHelper.resetFields();
      }

    }


		class StopAction extends AbstractAction {
			private static final long serialVersionUID = 9170780034008953375L;

			StopAction() {
                super("Stop", new ImageIcon(LogViewerUIFactory.this.getClass().getResource(
                        "/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
			}

			/**
			 * Only sets the stop flag. The doQuery loop checks the flag before each time window,
			 * so the window in progress still finishes and its rows are kept.
			 */
			public void actionPerformed(ActionEvent e) {
				log.debug("StopAction.actionPerformed - setting shouldStop to true");
				stopLoading();
                setStopEnabled(false);
			}
		}


		private static final long serialVersionUID = -6652546236278222500L;


        // business members
        @SuppressWarnings("hiding")
        /** The Log4j logger to use for a given class */
        private final Logger log = Logger.getLogger(LogViewerComponent.class);

        /** GSM interface */
		private GSMServer gsm;


		/**
		 * Connection watcher that is passed along with plugin calls. setGsmMonitor destroys the
		 * previous watcher before replacing it.
		 */
		private LogViewerUtil.GSMLifeMonitor gsmMonitor;

        /**
         * Add a resizable panel with a button allowing to show/hide the search bar.
         */
		private Container mainPanel;

		/**
		 * Wrapper that holds the expand-button row above mainPanel. It is created only in
		 * contextual-full and full views.
		 */
		private Container mainExpandablePanel;

		
		/**
		 * Shows and hides comboComponent. Its icon and tooltip follow expandableButtonIsDown.
		 */
		private JButton buttonToExpand;


		private JLabel expandLabel;

		/**
		 * The search bar (or tabs) that the expand button shows and hides, and that
		 * FilterOnThisValueAction makes visible again.
		 */
		private JComponent comboComponent;

		/**
		 * True while the right arrow and the "Expand" tooltip are shown, meaning the search bar is
		 * collapsed; false while the down arrow and "Collapse" are shown.
		 */
		private boolean expandableButtonIsDown;

        /**
         * Toolbar buttons
         */
		private JComponent toolbar;
        /**
         * Search bar
         */
        /** Panel containing search fields */
		private JPanel searchBar;

        // <Status Bar> Elements
		private final JLabel statusLabel = new JLabel("Ready", SwingConstants.CENTER);

		/**
		 * Painted with text. After each search resetProgressBar sets it back to zero and writes
		 * the search duration in seconds into it.
		 */
		private final JProgressBar progressBar = new JProgressBar(0, 100);


		/**
		 * Query field 
		 */
		private final JTextField queryField = new JTextField("SELECT * FROM event");

		/**
		 * DATA
		 */
		private LogTableModel tableModel;

        /** Columns model where table column configs and their renderers are stored */
        /** Table column model. */
		private TableColumnModel colModel;


		/**
		 * Change support
		 */
		private LogViewerUtil.ContentChangeSupport tableChangeSupport;

		//Component usage options
		private boolean compact;

		/**
		 * Incident-viewer mode. It keeps unfiltered rows in the table model, hides the auto-update
		 * panel and the read-only device panel, and forces subAlarmMode.
		 */
		private boolean embeddedInIncidentViewer;

		//flag for alarm search criterion
		private boolean subAlarmMode;


        /**
         * When true, the table's right-click menu leaves out the create-incident item.
         */
        private boolean      dataOperationsHidden = false;


		/**
		 * A flag to indicate if the refresh loop should stop
		 */
		private volatile boolean shouldStop = false;

        /**
         * Actions.
         */
        /** Action used for querying events from the server */
		// ------------ Actions -------------
		private QueryAction queryAction = new QueryAction();

		/**
		 * The refresh button and the auto-refresh timer share this confirming wrapper around
		 * queryAction, so both ask before running a search with no time range.
		 */
		private RefreshAction refreshAction = new RefreshAction(queryAction);

		private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();

		private ResetCriteriaAction resetAllAction = new ResetCriteriaAction();
        /** Action to execute the search */
		private SearchAction searchAction = new SearchAction();

		/**
		 * Plugin key for the reports license; isIcReportsLicenseEnabled passes the same text as a
		 * literal.
		 */
		private static final String IC_REPORTS_ENABLES = "ic-reports-enabled";

		
		// only used to obtain templatesList
		private TemplatesListAction typeTemplatesAction = new TemplatesListAction(this, gsmMonitor, this, statusLabel, "get-type-report-templates");


        // TemplatesListAction
        private TemplatesListAction userTemplatesAction =
                new TemplatesListAction(this, gsmMonitor, this, statusLabel,
                        TemplatesListAction.USER_TEMPLATES);
        // TemplateAction action
        private TemplateAction templateAction =
                new TemplateAction(this, gsmMonitor, this, statusLabel);

		/**
		 * Builds its query through searchAction, so a report always uses what the search fields
		 * show at that moment.
		 */
		private ReportingAction reportingAction = new ReportingAction(searchAction, this, gsmMonitor, this, statusLabel);

		private CreateIncidentAction incidentAction = new CreateIncidentAction();

	    // ---------------------------------
		
		private JCheckBox checkBoxPrimitiveAlarm;

		/**
		 * Disabled until the first search. Together with checkBoxPrimitiveAlarm it drives
		 * filterAlarms.
		 */
		private JCheckBox checkBoxLastOccurence;

		
		/** Auto-update during query */
		private JCheckBox autoUpdateCheck;

		/** Dynamic update when new events are created */
		private JRadioButton dynamicUpdateCheck;

 
		/** Dynamic update manager object */
		private DynamicUpdateManager dynamicUpdateManager;

		
		//Auto refresh stuff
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

 //Check query is done or not
		private long searchDuration;

 //Holds query execution time
		
		private LogEventConsumer dynamicUpdateListener;

		/**
		 * Registration returned by the dynamic-update helper. It is guarded by eventConsumerMutex
		 * and is null while no registration is active.
		 */
		private LogViewerUtil.LogListener eventConsumer;

		/**
		 * Lock for registering and deregistering. These calls come from the event thread and also
		 * from LogEventConsumer, which runs outside it.
		 */
		private final Object eventConsumerMutex = new Object();

        /** Table component where results are shown */
        // view members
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


		//Tabbed pane
		private JTabbedPane tabbedInclusionExclusionCriteriaPane;

        // search components
        /**
         * Search bar components
         */
        /** Earliest event timestamp */
        /** Search min time. */
        /* Search fields */
		// inclusion criteria
		private JComboBox searchMinTime;
        /** Latest event timestamp */
        /** Search max time. */
		private JComboBox searchMaxTime;
        /** Event type field */
        /** Search event type. */
		private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);
        /** Device URI text field */
        /** Search device URI. */
        private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);

		/** Device class field */
		/** Search device class name. */
		private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
        /** Alarm URI text field */
        /** Search alarm URI. */
		private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();

		/** Alarm name text field */
		/** Search alarm name. */
		private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
        /** Previous alarm status */
        /** Search previous alarm state. */
		private final JComboBox searchPreviousState = new JComboBox(new MultiAlarmStatusModel());
        /** Next alarm status */
        /** Search next alarm state. */
		private final JComboBox searchNextState = new JComboBox(new MultiAlarmStatusModel());

		/** Search state transitions only. */
		private JCheckBox showStateChangeOnly;

		/** Extra information field */
		/** Search extra info. */
		private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();

 // extraInfo search text field
		/** Group path field */
		/** Search device path. */
		private final JComboBox searchPathField = LogViewerUtil.createComboField();

 	// path search text field
		/** Device metadata: label */
		/** Search device label. */
		private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();

 // "Device Label" search text field
		/** Device metadata: short label */
		/** Search device short label. */
		private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();

 // "Device Short Label" search text field
		/** Device metadata: source ID */
		/** Search device source ID. */
		private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();

 // "Device SourceID" search text field
		/** Device metadata: frame */
		/** Search device frame. */
		private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();

 // "Device Frame" search text field
		/** Device metadata: slot */
		/** Search device slot. */
		private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();

 // "Device Slot" search text field
		/** Device metadata: comments */
		/** Search device comments. */
		private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();

 // "Device Comments" search text field
		/** User */
		private final JComboBox searchUserField = LogViewerUtil.createComboField();

 // Used in user actions log to search the name of the user that submitted the action

		// exclusion criteria
		/**
		 * Exclusion criteria panel. 
		 */
		/** Exclude min time. */
        // search filters
		private JComboBox searchMinTimeExcl;

					
		/** Exclude max time. */
		private JComboBox searchMaxTimeExcl;
        /** Exclude event type. */
		private JComboBox searchEventTypeExcl = new JComboBox(EVENT_TYPE_CHOICES);

		/** Exclude device URI. */
		private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField();

		/** Exclude device class name. */
		private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();

		/** Exclude alarm URI. */
		private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();

		/** Exclude alarm name. */
		private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();
        /** Exclude previous state. */
		private final JComboBox searchPreviousStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
        /** Exclude next state. */
		private final JComboBox searchNextStateExcl = new JComboBox(ALARM_STATUS_CHOICES);

        /** Exclude extra info. */
        private final JComboBox searchExtraInfoFieldExcl = LogViewerUtil.createComboField();

 // extraInfo search text field
		/** Exclude device path. */
		private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField();

 	// path search text field
		private final JComboBox searchUserFieldExcl = LogViewerUtil.createComboField(); 	// user search text field

        // search preset information
        /**
         * Save/Load to/from JCombo editable editor.
         */
		private JComboBox[] editableCombos;
		/**
		 * Table model column for each entry of editableCombos, in the same order, used to preset
		 * combo values from the rows. Minimum and maximum time both map to column 0, and the user
		 * field maps to column 4.
		 */
		private int[] editableComboColumns;

		/**
		 * Previous-state and new-state combos. buildQuery reads them in this order into
		 * EventQuery.ARRAYS_INTEGERS_ATTRIBUTES, so the order must not change.
		 */
		private JComboBox[] arrayOfIntCombos = {searchPreviousState, searchNextState};

		
		/**
		 * Model index mapped to the width that setupColumnWidths last computed. If a column's
		 * current width no longer matches, the user has resized it.
		 */
		private final Map baseColumnWidths = new HashMap();

		/**
		 * Once set, automatic width computation stops for the rest of this component's life.
		 */
		private boolean columnsResized = false;


		/** Search button */
		private final JButton searchGoButton = new JButton(searchAction);

		/**
		 * Toolbar stop button. QueryAction enables it only while a search is running.
		 */
		private final JButton searchStopButton = new JButton(new StopAction());


		/** Reporting templates selector */
        // reporting controls
		private JComboBox reportTemplatesComboBox;

		/**
		 * Holds the template names fetched during construction. It is empty when the reports
		 * license is missing or the plugin returns no list.
		 */
		private DefaultComboBoxModel templatesModel;

		/** Reporting action GO button */
        // GO action button
		private JButton reportingGoButton = new JButton(reportingAction);

		/** Refresh button */
		private final JButton refreshButton = new JButton(refreshAction);

		/**
		 * Delete
		 */
		/** Delete button */
		private JButton deleteButton;

		private JButton exportButton = new JButton(fileSaveAsAction);

		private JButton resetAllButton = new JButton(resetAllAction);


		/**
		 * Read-only fields that displayContextInfo fills. They exist only in contextual view
		 * outside the incident viewer; otherwise they stay null, and doQuery tests for that before
		 * filling them.
		 */
		private JTextField deviceURIField;

		private JTextField deviceClassField;


		private JTextField devicePathField;


		/** Column config manager */
		private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;

		/** Column properties manager */
		private LogViewerUtil.ColumnPropertiesHandler colProperties;

		
		private TablePopupHandler tablePopupHandler = new TablePopupHandler();

		private TableSortHandler tableSortHandler = new TableSortHandler();

        // query components
        // stored query component
		private StoredQueryHelper queryHelper = new StoredQueryHelper();


		/** true: sort to ascending. */
		boolean sortAscending = false;

        /** Flag to determine whether the refresh interval is in seconds (true) or minutes (false) */
        private final boolean refreshInSeconds = java.lang.Boolean.getBoolean("icontrol.logviewer.refreshInSeconds");

 

		/** [0..N] last sorted column */
		int sortedColumn = 0;


		/**
		 * Combo model listing saved query names read from the preferences store. Save, remove and
		 * manage operations update it directly instead of reloading each time.
		 */
		class QueriesModel extends DefaultComboBoxModel{
			private static final long serialVersionUID = 1944550180952471859L;

			
			public QueriesModel(){
				this.reloadData();
			}


            /**
             * synchronized together with QueryManager.loadModel, which locks this model while
             * copying it, so a reload and a copy cannot interleave.
             */
            public synchronized void reloadData() {
                String[] names = queryHelper.getSavedQueryNames();
                super.removeAllElements();
                for (int i = 0; i < names.length; i++) {
                    super.addElement(names[i]);
                }
                // Clears the selection after reloading, because adding the first element to an
                // empty DefaultComboBoxModel selects it automatically.
				// Leaves nothing selected after a reload, so the combo never shows a choice from
				// the previous list.
				// addElement auto-selects the first name when nothing is selected, so the
				// selection is cleared afterwards and the combo starts with no query chosen.
                super.setSelectedItem(null);
            }
		}

		
        /** Row comparator used for sorting operations */
        private RowComparator rowComparator;
		/**
		 * Name of the default saved query. QueryRenderer highlights it, and executeDefaultQuery
		 * loads and runs it when a full view is built.
		 */
		private String defaultQuery;
		private JComboBox queryCombo;
		private QueriesModel queryModel;
        /** button to execute table query*/
    private JButton goQueryButton;
    /**
     * Fetches the next result set. It is enabled only when the table holds at least the maximum
     * result count and the timestamp column is visible.
     */
    private JButton nextButton;
    /**
     * Moves the time window back by its own length, keeping the same span; see its listener for
     * the arithmetic.
     */
    private JButton nextPeriodButton;
    /**
     * Restores and runs the most recent window that the next or next-period button saved.
     */
    private JButton previousButton;

		/**
		 * Stack of time windows pushed by the next and next-period buttons; the previous button
		 * pops the most recent one. Each fresh search, each reset and each failed query empties
		 * it.
		 */
		private final LinkedList previousTimestampsBoundaries = new LinkedList();
    /**
     * Windows requested during the last doQuery, in order. After a timeout, the last one tells
     * next-period where the search stopped.
     */
    private final LinkedList queryTimestampsBoundaries = new LinkedList();
    /**
     * True when the last search ended on a QUERY_TIMEOUT result.
     */
    private boolean queryTimeout = false;
		private final Insets ZERO_INSETS = new Insets(0,0,0,0);
		private final Insets SMALL_INSETS = new Insets(0,2,0,2);

		/**
		 * Tab index of the inclusion criteria; getRelatedComboBox compares against the literal 0.
		 */
		private static final int INCLUSION_TABBED = 0;

        // parent frame, referenced to switch from compact view to full view
		private JFrame parentFrame;

		
		/**
		 * Non-compact view. It is full or contextual depending on the factory's longID, and its
		 * first contextual search runs immediately.
		 */
		private LogViewerComponent(GSMServer gsmServer){
			this(gsmServer, false);
		}

			
		/**
		 * Every constructor stores the server before calling createPanel, because createPanel uses
		 * gsm for the table model, the time zone and the license check.
		 */
		private LogViewerComponent(
			GSMServer gsmServer,
			boolean compact,
			boolean embeddedInIncidentViewer,
			boolean executeQueryImmediately){
			gsm = gsmServer;
			createPanel(compact, embeddedInIncidentViewer, executeQueryImmediately);
		}

		
		/**
		 * Runs the first contextual search immediately.
		 */
		private LogViewerComponent(
			GSMServer gsmServer,
			boolean compact,
			boolean embeddedInIncidentViewer){
			gsm = gsmServer;
			createPanel(compact, embeddedInIncidentViewer, true);
		}


		private LogViewerComponent(
			GSMServer gsmServer,
			boolean compact){
			gsm = gsmServer;
			createPanel(compact, false, true);
		}

		
		public GSMServer getGsm(){return gsm;}

		
		public PluginHandle getPluginHandle(){
			return pluginHandle;
		}

		
		/**
		 * Create all components
		 */
        public void createPanel(boolean compact,
				boolean embeddedInIncidentViewer,
				boolean executeQueryImmediately) {
			// initialize fields
            this.embeddedInIncidentViewer = embeddedInIncidentViewer;
			this.compact = compact;
			
			// create all sub components
	        Action deleteAction = new LogViewerUtil.DeleteAction(searchAction, queryAction, this, gsmMonitor, this, statusLabel);
            // The delete action builds on the current search and reruns queryAction. It goes on
            // the toolbar only when SHOW_DELETE is set, but handleConnection and QueryAction still
            // toggle it.
            deleteButton = new JButton(deleteAction);
	        
			tableModel = new LogTableModel(this, gsm);
			// Only the incident viewer keeps a copy of all rows, which the primitive and
			// last-occurrence filters rebuild from.
			tableModel.filteringAllowed = embeddedInIncidentViewer;
			
	        // Second timestamp renderer, using the server's time zone, for the server timestamp
	        // column and for columns added for it later.
	        timestampRendererTimeZone = new LogViewerUtil.TimestampRenderer(LogViewerUtil.TimezoneUtil.getServerTimeZone(gsm));
	        
	        PreferencesFacade prefs = PreferencesFacade.getInstance();
	        
        	// The time combos are created here rather than in field initialisers, so a rebuild by
        	// switchToFullView gets fresh combos that start at "24 hours ago".
        	searchMinTime = LogViewerUtil.createComboField(getSearchMinTimeText());
	        searchMaxTime = LogViewerUtil.createComboField("");
            searchMinTimeExcl = LogViewerUtil.createComboField();
            searchMaxTimeExcl = LogViewerUtil.createComboField("");

	        Container contentPane = this;
			contentPane.setLayout(new BorderLayout());

        	// add a resizable panel with a button allowing to show/hide the search bar
			mainPanel = new JPanel();
			// Compact and plain contextual views put mainPanel straight into the component.
			// Contextual-full and full views wrap it under the expand-button row. A
			// contextual-full factory clears longID, so it also counts as full view; its branch is
			// tested first and starts collapsed with the right arrow, while full view starts
			// expanded with the down arrow.
			if (!LogViewerUIFactory.this.isContextualFull() && !isFullView()) {
				contentPane.add(mainPanel, BorderLayout.CENTER);
            } else {
                mainExpandablePanel = new JPanel();
                mainExpandablePanel.setLayout(new BorderLayout());
                buttonToExpand = new JButton();
                buttonToExpand.setPreferredSize(new Dimension(20, 20));
                expandLabel = new JLabel();
                expandLabel.setText("Search filters");
                if(LogViewerUIFactory.this.isContextualFull()) {
                    buttonToExpand.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/context_arrow_right.jpg")));
                    buttonToExpand.setToolTipText("Expand");
                    setExpandableButtonRight(true);
                } else if (isFullView()) {
                    buttonToExpand.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/context_arrow_down.jpg")));
                    buttonToExpand.setToolTipText("Collapse");
                    setExpandableButtonRight(false);
                }
                JPanel expandButtonPanel = new JPanel(new GridLayout(1, 0, 0, 0));
                // GridLayout ignores the BorderLayout constraint, so the button simply fills the
                // panel's single cell.
                expandButtonPanel.add(buttonToExpand, BorderLayout.WEST);

                JPanel expandablePanel = new JPanel();
                expandablePanel.setLayout(new BorderLayout(4,0)); // 4 pixel between button and label
                expandablePanel.add(expandButtonPanel, BorderLayout.WEST);
                expandablePanel.add(expandLabel, BorderLayout.CENTER);
                mainExpandablePanel.add(expandablePanel, BorderLayout.NORTH);
                mainExpandablePanel.add(mainPanel, BorderLayout.CENTER);
                contentPane.add(mainExpandablePanel, BorderLayout.CENTER);
            }

            // setup panel layout
			mainPanel.setLayout(new BorderLayout());

			// Build all sub-views
			queryField.setPreferredSize(new Dimension(200, queryField.getPreferredSize().height));
			statusLabel.setAlignmentX(0.5f);
			progressBar.setStringPainted(true);
			// Starts the bar at step 0 of 0, so it shows no progress before the first search.
			LogViewerUtil.setProgressValue(progressBar, 0, 0);
			
			// Table creation
			table.setModel(tableModel);
			
			// allow row selection
			table.setRowSelectionAllowed(true);
			
			// columns are created by setupTableColumns
			table.setAutoCreateColumnsFromModel(false);
			table.setSelectionForeground(UIManager.getColor("Table.selectionForeground"));
			table.setSelectionBackground(UIManager.getColor("Table.selectionBackground"));
	        table.setDefaultRenderer(Object.class, new ResultTableCellRenderer());
			
			// copy cell content using CTRL-C
			table.registerKeyboardAction(new ActionListener() {
			   public void actionPerformed(ActionEvent e) {
					// Ctrl+C copies the selected cell. Cells drawn by AlarmRenderer are copied as
					// their status name, and other cells as their toString text.
					TableCellRenderer cr = table.getCellRenderer(table.getSelectedRow(), table.getSelectedColumn());
					Object cd = table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
					String data = "";
					if (cr instanceof AlarmRenderer) {
						if(cd instanceof Integer){
							// The status name lookup takes a byte, so the Integer cell is narrowed
							// first.
							data = AlarmRenderer.getNameForStatus((byte)((Integer) cd).intValue());
						}
					} else {
						data = cd.toString();
					}
					
					ClipboardManager.get().setContent(data);
				}
			},
			  KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK),
			  JComponent.WHEN_FOCUSED);
			
			// configure column view and interactive behavior
			colModel = table.getColumnModel();
			// ColumnProperties works on this column model and table model. The settings handler
			// gets a preferences path plus the contextual and incident-viewer flags, so each
			// layout keeps its own column settings.
			colProperties = new ColumnProperties(colModel, tableModel);
			colSettingsHandler = new LogViewerUtil.ColumnSettingsHandler(colProperties, "miranda/icontrol/logviewer/column", isContextual(), embeddedInIncidentViewer);
			table.addComponentListener(colSettingsHandler);
			
			// create all columns
			setupTableColumns();
	        
	        // setup row sorting
			updateRowComparator(sortedColumn, sortAscending);
			// listen for table column changes: keep column settings updated
			colModel.addColumnModelListener(colSettingsHandler);
			
			// header renderer and popup menu listener
			JTableHeader tableHeader = table.getTableHeader();
			// The header renderer draws the sort arrow on the sorted column.
			tableHeader.setDefaultRenderer(createDefaultRenderer());
			tableHeader.setReorderingAllowed(true);
			// Three mouse listeners share the header: popup, sort and column settings. Each one
			// checks the click itself, so a right click opens the popup and a left click sorts.
			tableHeader.addMouseListener(tablePopupHandler);
			
			// support for automated row sorting
			tableHeader.addMouseListener(tableSortHandler);
			
			// support for customizeable column display size/position
			tableHeader.addMouseListener(colSettingsHandler);
			
			// popup menu for the table rows
			table.addMouseListener(tablePopupHandler);
			
			// track table content changes
			tableChangeSupport = new LogViewerUtil.ContentChangeSupport(table);
	        
			// A single click on a row fires a "selection" content change to registered listeners.
			table.addMouseListener(new TableMouseHandler());
			
			// Search bar creation
			
			// multi-state selection for status search
			searchPreviousState.setRenderer(MultiAlarmStatus.getListCellRendererInstance());
			// Every status drop-down is tall enough for the full list of choices.
			searchPreviousState.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
			searchPreviousStateExcl.setRenderer(AlarmRenderer.getInstance());
			searchPreviousStateExcl.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
			
			searchNextState.setRenderer(MultiAlarmStatus.getListCellRendererInstance());
			searchNextState.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
			searchNextStateExcl.setRenderer(AlarmRenderer.getInstance());
			searchNextStateExcl.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
			
			searchEventType.setRenderer(new EventTypeListCellRenderer());
			searchEventTypeExcl.setRenderer(new EventTypeListCellRenderer());

			// The checkbox state comes from preferences, defaulting to selected. saveQuery writes
			// it back.
			showStateChangeOnly = new JCheckBox("Show state transition only", prefs.getBoolean("miranda/icontrol/logviewer/queries", "show_state_change_only", true));

			// The license check is a remote plugin call made during construction. Without the
			// license no templates are fetched, and the reporting button and template combo are
			// left off the toolbar.
			boolean icReportsLicenseEnabled = isIcReportsLicenseEnabled();
            String[] templatesList = icReportsLicenseEnabled ? typeTemplatesAction.getTemplatesList() : new String[0]; 
			// A null template list from the plugin gives an empty model.
			templatesModel = (templatesList != null) 
					? new DefaultComboBoxModel<>(templatesList) : new DefaultComboBoxModel<>();
			reportTemplatesComboBox = new JComboBox<>(templatesModel);
			// No template starts selected, which keeps the reporting button disabled until one is
			// chosen.
			reportTemplatesComboBox.setSelectedIndex(-1);
			reportTemplatesComboBox.addActionListener(templateAction);

			// initialize toolbar
			toolbar = LogViewerUtil.createToolBar(
					isCompact() ? null : searchGoButton, // always hide "go" in compact view
					refreshButton,
					searchStopButton,
					SHOW_DELETE ? deleteButton : null,
					exportButton,
					!isCompact() && !isContextual() ? resetAllButton : null, // never reset from a compact view
					icReportsLicenseEnabled ? reportingGoButton : null,
					icReportsLicenseEnabled ? reportTemplatesComboBox : null
					);
			contentPane.add(toolbar, BorderLayout.NORTH);
		
			// create partial views by control groups
			JPanel timestampPanel = createTimeStampPanel(searchMinTime, searchMaxTime, searchEventType);
			// The inclusion side uses the full device panel, including the metadata fields.
			JPanel devicePanel = createDevicePanel(searchDeviceURIField, searchDeviceClassField,
					searchDeviceLabel, searchDeviceShortLabel, searchDeviceSourceID,
					searchDeviceFrame, searchDeviceSlot, searchDeviceComments);
			JPanel alarmPanel = createAlarmPanel(searchPathField, searchAlarmURIField, searchAlarmNameField);
			JPanel alarmStatePanel = createAlarmStatePanel(searchPreviousState, searchNextState, searchExtraInfoField, showStateChangeOnly);
			JPanel searchPanel = createSearchPanel(timestampPanel, devicePanel, alarmPanel, alarmStatePanel);
			
			// exclusion criteria panel when the tabbed option is set
			if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")){
				// Exclusion panels come from the same builders with the exclusion combos, and the
				// device metadata slots receive null.
				JPanel timestampPanelExcl = createTimeStampPanel(searchMinTimeExcl, searchMaxTimeExcl, searchEventTypeExcl);
				JPanel devicePanelExcl = createDevicePanel(searchDeviceURIFieldExcl, searchDeviceClassFieldExcl, null, null, null,
						null, null, null);
				JPanel alarmPanelExcl = createAlarmPanel(searchPathFieldExcl, searchAlarmURIFieldExcl, searchAlarmNameFieldExcl);
				JPanel alarmStatePanelExcl = createAlarmStatePanel(searchPreviousStateExcl, searchNextStateExcl, searchExtraInfoFieldExcl, showStateChangeOnly);
				JPanel searchPanelExcl = createSearchPanel(timestampPanelExcl, devicePanelExcl, alarmPanelExcl, alarmStatePanelExcl);
				// Tabs are built only when the property is set. getRelatedComboBox later reads the
				// selected tab under the same property.
				tabbedInclusionExclusionCriteriaPane = new JTabbedPane();
				tabbedInclusionExclusionCriteriaPane.add("Inclusion criteria", searchPanel);
	            tabbedInclusionExclusionCriteriaPane.add("Exclusion criteria", searchPanelExcl);
			}
	        
	        // initialize panel for choices
	        JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
	        // The saved-query selector appears only in full view.
	        if (isFullView()) {
	        	optionPanel.add(createQueryPanel());
	        	optionPanel.add(Box.createHorizontalStrut(20));
	        }
	        
	        JPanel createAutoUpdatePanel = createAutoUpdatePanel(prefs);
			if (!embeddedInIncidentViewer) {
				// the auto update option is not shown in Incident Viewer
		        optionPanel.add(createAutoUpdatePanel);
	        }
	        
	        JPanel createPrimitiveAlarmPanel = createPrimitiveAlarmPanel();
	        JPanel createLastOccurenceAlarmPanel = createLastOccurenceAlarmPanel();
			if (embeddedInIncidentViewer) {
				// left aligned in Incident Viewer
				optionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				optionPanel.add(createPrimitiveAlarmPanel);
				optionPanel.add(createLastOccurenceAlarmPanel);
			}
	        
			// tabs is never assigned below, so the branches that test it always fall through to
			// searchBar.
			JTabbedPane tabs = null;
            if(LogViewerUIFactory.this.isContextualFull()){ // preselect the current alarm or device
                // A longID_Full starting with virtualAlarm: is treated as an alarm and gets its
                // sub-alarms collected; anything else is treated as a device URI and preselected
                // directly.
                if(longID_Full.startsWith("virtualAlarm:")) { //alarm
                    try {
                        // Collects the alarm's own URI plus every sub-alarm URI the provider
                        // plugin reports. An item that is not a descriptor stops the collection
                        // but keeps what has been gathered so far.
                        Set subAlarmsSet = new HashSet();
                        subAlarmsSet.add(longID_Full);

                        // ask the alarm provider for the sub alarms of this alarm
                        PluginHandle plugin = gsm.getAlarmProviderPlugin(new AlarmDescriptorImpl(longID_Full));
                        try {
                            // A remote failure while listing sub-alarms is only logged, and the
                            // combo still receives the alarm's own URI.
                            Object obj = gsm.getPluginConfiguration(plugin, "subAlarms") ;
                            if (obj instanceof Collection) {
                                Collection subAlarms = (Collection) obj;
                                Iterator iter = subAlarms.iterator();
                                while (iter.hasNext()) {
                                    Object item = iter.next();
                                    if (!(item instanceof AlarmDescriptor)) {
                                        log.error("createPanel - LogViewer - unexpected type: "+item);
                                        break;
                                    }
                                    AlarmDescriptor desc = (AlarmDescriptor) item;
                                    subAlarmsSet.add(desc.getURI().toString());
                                }
                            }
                        } catch (RemoteException xcpt) {
                            log.error("createPanel - LogViewer" , xcpt);
                        }

                        populateAlarmUriComboBox(subAlarmsSet);
                    }catch (URISyntaxException x){
                        log.error("LogViewer getting subAlarms failed for "+longID_Full, x);
                    } catch (RemoteException e) {
                        log.error("createPanel - LogViewer" , e );
                    }
                } else { //device
                    searchDeviceURIField.setSelectedItem(longID_Full);
                }
			}
			
			if (isFullView()) {
				JPanel searchAndTipPanel = new JPanel();
				searchAndTipPanel.setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;

				if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")){
					searchAndTipPanel.add(tabbedInclusionExclusionCriteriaPane, gbc);
				}
				else {
					searchAndTipPanel.add(searchPanel, gbc);
				}

				// RELATIVE places the options row below the criteria.
				gbc.gridy = GridBagConstraints.RELATIVE;
				searchAndTipPanel.add(optionPanel, gbc);

				searchEventType.setSelectedItem(DEFAULT_EVENT_TYPE);
	    		searchEventTypeExcl.setSelectedItem(DEFAULT_EVENT_TYPE);
	    		
	    		searchBar = searchAndTipPanel;

	    		if (tabs != null) {
	    			tabs.addTab("Search", searchBar);
	    		}
				
				// A full view runs the stored default query. A contextual-full view instead runs
				// the search with the preselected alarm or device.
				if (!LogViewerUIFactory.this.isContextualFull()){
					executeDefaultQuery();
				} else {
					// contextual view: search for the events of the current device / alarm right away
					doClickSearch();
				}
			} else if (isContextual()) {
    			// these dependencies currently only used in contextual view mode
				if (longID.startsWith("virtualAlarm:")) {
					// Alarm contexts make buildQuery filter by parent alarm instead of by device.
					subAlarmMode = true;
				}
				JPanel panelTimeStamp = new JPanel();
				panelTimeStamp.setLayout(new BoxLayout(panelTimeStamp, BoxLayout.X_AXIS));

				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(new JLabel("Between:", JLabel.LEFT));
				panelTimeStamp.add(Box.createHorizontalStrut(41));
				// The contextual view swaps in fresh time combos. The combos made earlier remain
				// only in the search panel built above, which this layout never shows.
				panelTimeStamp.add(searchMinTime = LogViewerUtil.createComboField(getSearchMinTimeText()));
				searchMinTime.setEditable(true);
				JButton fromDatePickerButton = createFromDatePicker(searchMinTime);
				fromDatePickerButton.setMargin(new Insets(0, 0, 0, 0));
				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(fromDatePickerButton);
				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(new JLabel("and:", JLabel.LEFT));
				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(searchMaxTime = LogViewerUtil.createComboField(""));
				searchMaxTime.setEditable(true);

				JButton toDatePickerButton = createToDatePicker(searchMaxTime);
				toDatePickerButton.setMargin(new Insets(0, 0, 0, 0));
				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(toDatePickerButton);
				
				// An extra left margin separates the checkbox from the date-picker buttons.
				showStateChangeOnly.setMargin(new Insets(0, 30, 0, 15));
				
				panelTimeStamp.add(showStateChangeOnly);

				JPanel panelDevice = new JPanel();
				if (!embeddedInIncidentViewer) {
					
					panelDevice.setLayout(new GridBagLayout());

					GridBagConstraints c = new GridBagConstraints();

					c.insets = new Insets(1, 3, 1, 3);
					c.anchor = GridBagConstraints.WEST;
					c.fill = GridBagConstraints.HORIZONTAL;

					c.gridx = 0;
					c.gridy = 0;
					panelDevice.add(new JLabel("Device class:", JLabel.LEFT), c);

					c.gridx = 1;
					c.gridy = 0;
					c.weightx = 1;
					panelDevice.add(deviceClassField = new JTextField(), c);  
					deviceClassField.setEditable(false);

					c.gridx = 0;
					c.gridy = 1;
					c.weightx = 0;
					panelDevice.add(new JLabel("Device ID (URI):", JLabel.LEFT), c);

					c.gridx = 1;
					c.gridy = 1;
					c.weightx = 1;
					// The context URI is shown read-only, and displayContextInfo refills it after
					// each search.
					panelDevice.add(deviceURIField = new JTextField(longID), c);  
					deviceURIField.setEditable(false);

					c.gridx = 0;
					c.gridy = 2;
					c.weightx = 0;
					panelDevice.add(new JLabel("Path:", JLabel.LEFT), c);

					c.gridx = 1;
					c.gridy = 2;
					c.weightx = 1;
					panelDevice.add(devicePathField = new JTextField(), c);  
					devicePathField.setEditable(false);
				}
				
				JPanel tmpPanel = new JPanel();
				tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.Y_AXIS));

				tmpPanel.add(panelTimeStamp);
				if (!embeddedInIncidentViewer) {
					tmpPanel.add(panelDevice);
				}
				tmpPanel.add(optionPanel);

				searchBar = tmpPanel;

	    		searchEventType.setSelectedItem(DEFAULT_EVENT_TYPE);
	    		searchEventTypeExcl.setSelectedItem(DEFAULT_EVENT_TYPE);
			}
			
			final boolean USE_SPLITTER = false;
			JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
			splitter.setOneTouchExpandable(true);

			// add search bar to content
			if(tabs != null || searchBar != null) {
                // Compact views have no searchBar, so nothing is added above the table.
                JComponent component = (tabs != null)?tabs:searchBar;
                if(LogViewerUIFactory.this.isContextualFull() || isFullView()){
                    comboComponent = component;
                    if(LogViewerUIFactory.this.isContextualFull()){
                        comboComponent.setVisible(false);
                    } else if (isFullView()) {
                        comboComponent.setVisible(true);
                    }

                    // Flips the search bar's visibility, swaps the arrow and tooltip, and
                    // revalidates so the table takes or gives back the space.
                    ActionListener actionListener = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            if(comboComponent.isVisible()){
                                comboComponent.setVisible(false);
                            } else {
                                comboComponent.setVisible(true);
                            }
                            if(isExpandableButtonDown()){
                                buttonToExpand.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/context_arrow_down.jpg")));
                                buttonToExpand.setToolTipText("Collapse");
                                setExpandableButtonRight(false);
                            } else {
                                buttonToExpand.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/context_arrow_right.jpg")));
                                buttonToExpand.setToolTipText("Expand");
                                setExpandableButtonRight(true);
                            }
                            mainPanel.validate();
                        }
                    };

                    buttonToExpand.addActionListener(actionListener);
                }
                mainPanel.add("North", component);
            }

			// add more detailed model data view as the main table
			MTImageJScrollPane pane = new MTImageJScrollPane(table);
			pane.setBackgroundImage();
			mainPanel.add("Center", pane);

			// add a panel, containing the status label (left) and the progress bar (right)
			JPanel statusPanel = new JPanel();
			statusPanel.setLayout(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			
			// The paging buttons sit left of the status text: previous, next page, next period.
			JPanel panelTime = new JPanel(new GridLayout(1, 0, 0, 0));
			panelTime.add(createPreviousPageButton());
			panelTime.add(createNextPageButton());
			panelTime.add(createNextPeriodButton());

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout(0,0));
			panel.add(panelTime, BorderLayout.WEST);
			panel.add(statusLabel, BorderLayout.CENTER);

			statusPanel.add(panel, gbc);

			gbc.gridx++;
			gbc.weightx = 0.0;
			statusPanel.add(progressBar, gbc);

			mainPanel.add("South", statusPanel);

			// Combos whose values are preset from table data. The order must match
			// editableComboColumns entry by entry.
			editableCombos = new JComboBox[] {
            	searchMinTime, searchMaxTime, searchDeviceURIField, searchDeviceClassField,
            	searchDeviceLabel, searchDeviceShortLabel, searchDeviceSourceID,
            	searchDeviceFrame, searchDeviceSlot, searchDeviceComments,
            	searchAlarmURIField, searchAlarmNameField, searchPathField,
            	searchUserField, searchExtraInfoField 
            };
            
            // table column of each editable combo
            editableComboColumns = new int[] {
				0,0,2,1,18,19,20,22,23,21,12,13,5,4,16
            };
            
            // Presets run after both arrays exist. loadComboPresets skips compact views.
            loadComboPresets();

            // replace any previous dynamic event updater listener
            deregisterEventConsumer();
            // The listener name combines the context ID and this component's hash code, so log
            // lines can tell viewers apart; a full view shows "null" for the ID.
            String name = "LogViewer:" + longID + "@" + hashCode();
			dynamicUpdateListener = new LogEventConsumer(name, this);
			
			// The incident viewer always searches in sub-alarm mode, but isSubAlarmContextual also
			// needs a context ID.
			if (embeddedInIncidentViewer) {
				subAlarmMode = true;
			}
			// Contextual views click search on the next event-loop pass, after the panel is
			// complete.
			if (isContextual()) {
				if (executeQueryImmediately) {
					// execute initial query: Find and display related events
					doClickSearch();
				}
			}
        }



		/**
		 * Joins the URIs with " || ", the separator the search fields are split on, and adds the
		 * result as a single combo item; for example {a, b} becomes "a || b". The set's iteration
		 * order decides the sequence, and an empty set adds an empty item.
		 */
		public void populateAlarmUriComboBox(Set subAlarms) {
			String subAlarmsToSearch = "";
			Iterator iterator =  subAlarms.iterator();
			while (iterator.hasNext()) {
				if (subAlarmsToSearch.equals("")) {
					subAlarmsToSearch = (String)iterator.next();
				} else {
					subAlarmsToSearch = subAlarmsToSearch  + " || " + ((String)iterator.next());
				}
			}
			searchAlarmURIField.addItem(subAlarmsToSearch);
		}

        
        public boolean isExpandableButtonDown() {
            return expandableButtonIsDown;
        }


        /**
         * true records the right-arrow, collapsed state; false records the down-arrow, expanded
         * state.
         */
        public void setExpandableButtonRight(boolean expandableButtonIsDown) {
            this.expandableButtonIsDown = expandableButtonIsDown;
        }


        /**
         * Finds out if a valid license has been installed for the iC Reports functionality.
         * @return <code>true</code> if license is installed, <code>false</code> otherwise
         */
        private boolean isIcReportsLicenseEnabled() {
            boolean icReportsLicenseEnabled = false;

            try {
                // Any exception or non-Boolean answer counts as no license.
                Object result = LogViewerUtil.getPluginValue(gsm, LogViewerUIFactory.this.pluginHandle, "ic-reports-enabled", gsmMonitor, this);
                if (result instanceof Boolean) {
                    icReportsLicenseEnabled = ((Boolean)result).booleanValue();
                }
            } catch (Exception e) {
                log.error("Unable to verify iC Reports license: ", e);
            }

            return icReportsLicenseEnabled;
        }

        
        private void setParentFrame(JFrame parentFrame) {
            this.parentFrame = parentFrame;
        }


        /**
         * Rebuilds in place. It removes all children, clears compact and the factory's longID,
         * swaps in a new table and reruns createPanel as a full view, then asks the frame to
         * rebuild its menus. The final search combos are reused.
         */
        private void switchToFullView() {
            removeAll();
            setFullView();
            table = new CustomJTable();
            createPanel(false, false,true);
            if (parentFrame!=null && parentFrame instanceof LogViewerFrame)
                ((LogViewerFrame)parentFrame).switchToFullView();
        }


        /**
         * Creates the combined searchpanel from 4 "composite" parts.
         * @param timestampPanel search field for timestamp.
         * @param devicePanel search field for PhysicalDevice.
         * @param alarmPanel  search field for SubAlarm.
         * @param alarmStatePanel search field for SubAlarmStates.
         * @return a compiled searchpanel of the abovementioned parts.
         */
        private JPanel createSearchPanel(JPanel timestampPanel, JPanel devicePanel, JPanel alarmPanel, JPanel alarmStatePanel){
            // Four panels in one row. Each gets an equal share of extra width and height, so the
            // criteria groups stretch evenly.
            JPanel searchPanel = new JPanel();

            searchPanel.setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();

            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.BOTH;

            constraints.gridx = 0;
    		constraints.gridy = 0;
    		searchPanel.add(timestampPanel, constraints);
            constraints.gridx++;
            searchPanel.add(devicePanel, constraints);

            constraints.gridx++;
            searchPanel.add(alarmPanel, constraints);

            constraints.gridx++;
            searchPanel.add(alarmStatePanel, constraints);

            return searchPanel;
        }



        /**
         * Creates a searchfield for a timestamp.
         * @param aSearchMinTime search field for the start time
         * @param aSearchMaxTime search field for the end time
         * @param aSearchEventType search field for the type of event
         * @return a formatted JPanel
         */
        private JPanel createTimeStampPanel(final JComboBox aSearchMinTime, final JComboBox aSearchMaxTime, JComboBox aSearchEventType){
            GridBagConstraints constraints = new GridBagConstraints();        
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel timestampPanel = new JPanel();
    	    timestampPanel.setBorder(BorderFactory.createTitledBorder("Event time"));
            timestampPanel.setLayout(new GridBagLayout());

            // inner panel for labels and value fields
            JPanel timestampPanelInner = new JPanel();
            timestampPanelInner.setLayout(new GridBagLayout());

            // Three rows of label, field and button. Weights of 0.1, 0.8 and 0.1 give the fields
            // most of the width.
            constraints.gridx = 0;
    		constraints.gridy = 0;
            constraints.weightx = 0.1;
            timestampPanelInner.add(new JLabel("between:"), constraints);

            constraints.gridx = 1;
    		constraints.gridy = 0;
            constraints.weightx = 0.8;
            timestampPanelInner.add(aSearchMinTime, constraints);
            final JButton dateBetween = createFromDatePicker(aSearchMinTime);
            dateBetween.setMargin(new Insets(0,0,0,0));                        
            
            constraints.gridx = 2;
    		constraints.gridy = 0;
            constraints.weightx = 0.1;
            timestampPanelInner.add(dateBetween, constraints);

            //and : input
            constraints.gridx = 0;
    		constraints.gridy = 1;
            constraints.weightx = 0.1;
            timestampPanelInner.add(new JLabel("and:"), constraints);

            constraints.gridx = 1;
    		constraints.gridy = 1;
            constraints.weightx = 0.8;
            timestampPanelInner.add(aSearchMaxTime, constraints);
            final JButton dateNow = createToDatePicker(aSearchMaxTime);
            dateNow.setMargin(new Insets(0,0,0,0));
            
            constraints.gridx = 2;
            constraints.gridy = 1;
            constraints.weightx = 0.1;
            timestampPanelInner.add(dateNow, constraints);

            //type: input
            constraints.gridx = 0;
    		constraints.gridy = 2;
            constraints.weightx = 0.1;
            timestampPanelInner.add(new JLabel("Type:"), constraints);

            constraints.gridx = 1;
    		constraints.gridy = 2;
            constraints.weightx = 0.8;
            timestampPanelInner.add(aSearchEventType, constraints);


            // inner pane inside panel
            constraints.insets = ZERO_INSETS;
            // The inner panel is added without insets so the titled border sits close to it.
            timestampPanel.add(timestampPanelInner, constraints);
            
            return timestampPanel;
        }

        
        /**
         * Creates a datepicker button
         * @param aSearchMinTime the comboBox to pass the date back to
         * @return A JButton
         */
        private JButton createFromDatePicker(final JComboBox aSearchMinTime)
        {
            // Each click builds a new picker. The chosen date is formatted with the preferred
            // formatter, appended to the combo's items and selected. The combo model must be a
            // DefaultComboBoxModel, or the cast throws.
            final JButton dateBetween = new JButton("...");
            dateBetween.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    final DateTimePicker pick = new DateTimePicker();
                	ActionListener ac = new ActionListener()
                	{
                        public void actionPerformed( ActionEvent e )
                        {
                            DefaultComboBoxModel mod = (DefaultComboBoxModel)aSearchMinTime.getModel();
                            String date = LogViewerUtil.getPreferredTimestampFormatter().format(pick.getDate());
                            mod.addElement(date);
                            mod.setSelectedItem(date);
                        }
                	};
                	pick.setAction(ac);                
                    // The picker pops up at the button's top-left corner.
                    pick.show(dateBetween,0,0);
                }    
            } );
            
            return dateBetween;
        }

        
        /**
         * Creates a datepicker button
         * @param aSearchMaxTime the comboBox to pass the date back to
         * @return A JButton
         */
        private JButton createToDatePicker(final JComboBox aSearchMaxTime)
        {
            // Same behaviour as createFromDatePicker, for the end-time combo.
            final JButton dateNow = new JButton("...");
            dateNow.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    final DateTimePicker pick = new DateTimePicker();
                	ActionListener ac = new ActionListener()
                	{
                        public void actionPerformed( ActionEvent e )
                        {
                            DefaultComboBoxModel mod = (DefaultComboBoxModel)aSearchMaxTime.getModel();
                            String date = LogViewerUtil.getPreferredTimestampFormatter().format(pick.getDate());
                            mod.addElement(date);
                            mod.setSelectedItem(date);
                        }
                	};
                	pick.setAction(ac);                
                	pick.show( dateNow,
                              0,
                              0 );
                }    
            } );
            
            return dateNow;
        }


        /**
         * Creates a searchfield for a PhysicalDevice
         * @param aSearchDeviceURIField search field
         * @param aSearchDeviceClassField search field
         * @param aSearchDeviceLabelField search field
         * @param aSearchDeviceShortLabelField search field
         * @param aSearchDeviceSourceIDField search field
         * @param aSearchDeviceFrameField search field
         * @param aSearchDeviceSlotField search field
         * @param aSearchDeviceCommentsField  search field
         * @return A JPanel
         */
        private JPanel createDevicePanel( JComboBox aSearchDeviceURIField,
                                          JComboBox aSearchDeviceClassField,
                                          JComboBox aSearchDeviceLabelField,
                                          JComboBox aSearchDeviceShortLabelField,
                                          JComboBox aSearchDeviceSourceIDField,
                                          JComboBox aSearchDeviceFrameField,
                                          JComboBox aSearchDeviceSlotField,
                                          JComboBox aSearchDeviceCommentsField)
        {
            GridBagConstraints constraints = new GridBagConstraints();        
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.HORIZONTAL;


            JPanel devicePanel = new JPanel();
    	    devicePanel.setBorder(BorderFactory.createTitledBorder("Device properties"));
            devicePanel.setLayout(new GridBagLayout());

            // container for labels & combo's
            JPanel devicePanelInner = new JPanel();
            devicePanelInner.setLayout(new GridBagLayout());

            // class: input
            constraints.gridx = 0;
    		constraints.gridy = 0;
            constraints.weightx = 0;
            // Each row is a label, the combo, and an OR button that opens the multi-choice dialog
            // for that combo.
            devicePanelInner.add(new JLabel("Type:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 0;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceClassField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 0;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceClassField), constraints);


            // label: input
            constraints.gridx = 0;
    		constraints.gridy = 1;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Label:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 1;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceLabelField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 1;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceLabelField), constraints);

            // shortlabel: input
            constraints.gridx = 0;
    		constraints.gridy = 2;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Short label:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 2;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceShortLabelField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 2;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceShortLabelField), constraints);

            // sourceid: input
            constraints.gridx = 0;
    		constraints.gridy = 3;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Source ID:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 3;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceSourceIDField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 3;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceSourceIDField), constraints);

            // frame: input
            constraints.gridx = 0;
    		constraints.gridy = 4;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Frame:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 4;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceFrameField, constraints);

            constraints.gridx = 2;
    		constraints.gridy = 4;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceFrameField), constraints);

            // slot: input
            constraints.gridx = 0;
    		constraints.gridy = 5;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Slot:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 5;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceSlotField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 5;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceSlotField), constraints);

            // uri: input
            constraints.gridx = 0;
    		constraints.gridy = 6;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("ID (URI):"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 6;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceURIField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 6;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceURIField), constraints);

            // comments: input
            constraints.gridx = 0;
    		constraints.gridy = 7;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Comments:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 7;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceCommentsField, constraints);

            constraints.gridx = 2;
    		constraints.gridy = 7;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceCommentsField), constraints);


            constraints.gridx = 1;
    		constraints.gridy = 7;
            constraints.weightx = 1.0;
            constraints.insets = ZERO_INSETS;
            // With a single child, the grid position only decides where that child sits in this
            // panel.
            devicePanel.add(devicePanelInner, constraints);

            return devicePanel;
        }


        /**
         * Creates a JPanel to place search fields for a SubAlarm
         * @param aSearchPathField search field
         * @param aSearchAlarmURIField search field
         * @param aSearchAlarmNameField search field
         * @return A JPanel
         */
        private JPanel createAlarmPanel(JComboBox aSearchPathField, JComboBox aSearchAlarmURIField, JComboBox aSearchAlarmNameField){
            GridBagConstraints constraints = new GridBagConstraints();        
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel alarmPanel = new JPanel();
    	    alarmPanel.setBorder(BorderFactory.createTitledBorder("Alarm properties"));
            alarmPanel.setLayout(new GridBagLayout());

            // container for labels & combo's
            JPanel alarmPanelInner = new JPanel();
            alarmPanelInner.setLayout(new GridBagLayout());

            // path: input
            constraints.gridx = 0;
    		constraints.gridy = 0;
            constraints.weightx = 0;
            // Same three-column row pattern as the device panel: label, combo, OR button.
            alarmPanelInner.add(new JLabel("Path:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 0;
            constraints.weightx = 1.0;
            alarmPanelInner.add(aSearchPathField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 0;
            constraints.weightx = 0;
            alarmPanelInner.add(createORButton(aSearchPathField), constraints);

            // uri: input
            constraints.gridx = 0;
    		constraints.gridy = 1;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("URI:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 1;
            constraints.weightx = 1.0;
            alarmPanelInner.add(aSearchAlarmURIField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 1;
            constraints.weightx = 0;
            alarmPanelInner.add(createORButton(aSearchAlarmURIField), constraints);

            // name: input
            constraints.gridx = 0;
    		constraints.gridy = 2;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("Name:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 2;
            constraints.weightx = 1.0;
            alarmPanelInner.add(aSearchAlarmNameField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 2;
            constraints.weightx = 0;
            alarmPanelInner.add(createORButton(aSearchAlarmNameField), constraints);


            constraints.insets = ZERO_INSETS;
            constraints.gridx = 1;
    		constraints.gridy = 2;
            constraints.weightx = 1.0;
            alarmPanel.add(alarmPanelInner, constraints);

            return alarmPanel;
        }


        /**
         * Creates a JPanel to place search fields for an AlarmState
         * @param aSearchPreviousState search field
         * @param aSearchNextState search field
         * @param aSearchExtraInfoField search field
         * @param aShowStateChangeOnly search field
         * @return a JPanel
         */
        private JPanel createAlarmStatePanel( JComboBox aSearchPreviousState,
                                              JComboBox aSearchNextState,
                                              JComboBox aSearchExtraInfoField,
                                              JCheckBox aShowStateChangeOnly)
        {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel alarmStatePanel = new JPanel();
    	    alarmStatePanel.setBorder(BorderFactory.createTitledBorder("Alarm state"));
            alarmStatePanel.setLayout(new GridBagLayout());

            // container for labels & combo's
            JPanel alarmStatePanelInner = new JPanel();
            alarmStatePanelInner.setLayout(new GridBagLayout());

            // previous: input
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("Previous:"), constraints);

            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            alarmStatePanelInner.add(aSearchPreviousState, constraints);

            constraints.gridx = 2;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(createORButton(aSearchPreviousState), constraints);

            // next: input
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("New:"), constraints);

            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            alarmStatePanelInner.add(aSearchNextState, constraints);

            constraints.gridx = 2;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(createORButton(aSearchNextState), constraints);


            // extrainfo: input
            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("Text:"), constraints);

            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            alarmStatePanelInner.add(aSearchExtraInfoField, constraints);

            constraints.gridx = 2;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(createORButton(aSearchExtraInfoField), constraints);

            // state-change-only checkbox
            constraints.gridx = 1;
            constraints.gridy = 3;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            // Extra internal height pads the checkbox row so it lines up with the combo rows.
            constraints.ipady = 18;
            alarmStatePanelInner.add(aShowStateChangeOnly, constraints);


            constraints.insets = ZERO_INSETS;
            constraints.gridx = 1;
            constraints.gridy = 3;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            alarmStatePanel.add(alarmStatePanelInner, constraints);

            return alarmStatePanel;
        }


    /**
     * Destroys the old monitor before storing the new one. cleanup passes null, which destroys the
     * current monitor and leaves none.
     */
    protected void setGsmMonitor(LogViewerUtil.GSMLifeMonitor monitor) {
      if (this.gsmMonitor != null)
        this.gsmMonitor.destroy();
      this.gsmMonitor = monitor;
    }


    private void setupTableColumns()
    {
      // Model indexes are used as view positions here, which holds because setModel created the 27
      // columns in model order while auto-creation was still on. Columns 6-11 get the status
      // renderer, 25-26 the mode renderer, 0 and 17 the local timestamp, 24 the server-zone
      // timestamp, 3 the type renderer and 16 the text renderer.
      AlarmRenderer alarmRenderer = AlarmRenderer.getInstance();
      for (int i = 6; i <= 11; ++i) {
        TableColumn alarmColumn = this.colModel.getColumn(i);
        alarmColumn.setCellRenderer(alarmRenderer);
      }

      this.colModel.getColumn(25).setCellRenderer(this.modeRenderer);
      this.colModel.getColumn(26).setCellRenderer(this.modeRenderer);

      this.colModel.getColumn(0).setCellRenderer(this.timestampRenderer);
      this.colModel.getColumn(17).setCellRenderer(this.timestampRenderer);
      this.colModel.getColumn(24).setCellRenderer(this.timestampRendererTimeZone);

      this.colModel.getColumn(3).setCellRenderer(this.typeRenderer);

      this.colModel.getColumn(16).setCellRenderer(this.textRenderer);

      // Auto-resize is off, so widths come from setupColumnWidths and the table scrolls
      // horizontally.
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      int n = this.colModel.getColumnCount();

      for (int i = 0; i < n; ++i) {
        TableColumn column = this.colModel.getColumn(i);
        // A minimum of 5 pixels lets the user shrink any column almost out of sight.
        column.setMinWidth(5);
      }

      // Passes the default-hidden list to the helper together with the settings path and the
      // layout flags.
      LogViewerUtil.setupColumnVisibility(this.colProperties, getDefaultHiddenColumns(), "miranda/icontrol/logviewer/column", isContextual(), this.embeddedInIncidentViewer);
    }


    /**
     * Replaces all rows, sizes the columns from the first row and updates the row count in the
     * status.
     */
    public void setEventsInTable(Collection c)
    {
      this.tableModel.setEventData(c);

      setupColumnWidths();
      updateRowsFoundStatus();
    }


    public Event getEventFromEntries(Object[] entries) {
      return this.tableModel.asEvent(entries);
    }


    public void setTablePreferredSize(Dimension dim) {
      this.table.setPreferredScrollableViewportSize(dim);
    }


    /**
     * Signals the running doQuery loop. The flag is volatile, so a search running on another
     * thread sees it.
     */
    public void stopLoading() {
      this.shouldStop = true;
    }


    private boolean isStopForced() {
      return this.shouldStop;
    }


    private void setStopEnabled(boolean enabled) {
      this.searchStopButton.setEnabled(enabled);
    }


    /**
     * Previous needs a saved window. Next needs a full page and a visible timestamp column,
     * because it reads the last row's timestamp; with a maximum of 1000, exactly 1000 rows and the
     * timestamp shown, next is enabled. Next period only needs the timestamp column.
     */
    private void setNextPreviousEnabled(boolean enabled) {
      this.previousButton.setEnabled(enabled && (this.previousTimestampsBoundaries.size() > 0));
      this.nextButton.setEnabled(enabled && (this.table.getRowCount() >= LogViewerUtil.getMaxResults()) && (this.table.convertColumnIndexToView(0) != -1));
      this.nextPeriodButton.setEnabled(enabled && (this.table.convertColumnIndexToView(0) != -1));

      this.nextButton.setToolTipText("Retrieve next " + Integer.toString(LogViewerUtil.getMaxResults()) + " results");
    }


    /**
     * Passes server loss, row count, completion and stop state to the shared status formatter.
     */
    private void updateRowsFoundStatus() {
      LogViewerUtil.updateResultStatus(this.gsm == null, this.tableModel.getRowCount(), this.queryAction.isCompleted(), isStopForced(), this.statusLabel);
    }


    private void clearPreviousTimeBoundaries()
    {
      this.previousTimestampsBoundaries.clear();
    }


    /**
     * Picks the inclusion or exclusion combos for a model column. In tabbed mode the selected tab
     * decides, with index 0 meaning inclusion.
     */
    public JComponent[] getRelatedComboBox(int modelIndex) {
      if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed") == true) {
        int selectedTabbed = this.tabbedInclusionExclusionCriteriaPane.getSelectedIndex();
        if (selectedTabbed == 0)
        {
          return getRelatedInclusionComboBox(modelIndex);
        }

        return getRelatedExclusionComboBox(modelIndex);
      }

      return getRelatedInclusionComboBox(modelIndex);
    }


    /**
     * Maps a model column to the search field that filters it. Timestamp returns both time combos.
     * Columns without a field return null, which keeps the filter items out of the popup.
     */
    private JComponent[] getRelatedInclusionComboBox(int modelIndex)
    {
      switch (modelIndex) {
      case BasicLogTableModel.COLUMN_TIMESTAMP:
        return new JComponent[] { this.searchMinTime, this.searchMaxTime };
      case BasicLogTableModel.COLUMN_DEVICE_CLASS:
        return new JComponent[] { this.searchDeviceClassField };
      case BasicLogTableModel.COLUMN_DEVICE_URI:
        return new JComponent[] { this.searchDeviceURIField };
      case BasicLogTableModel.COLUMN_EVENT_TYPE:
        return new JComponent[] { this.searchEventType };
      case BasicLogTableModel.COLUMN_PATH:
        return new JComponent[] { this.searchPathField };
      case BasicLogTableModel.COLUMN_STATE_PREVIOUS:
        return new JComponent[] { this.searchPreviousState };
      case BasicLogTableModel.COLUMN_STATE_CURRENT:
        return new JComponent[] { this.searchNextState };
      case BasicLogTableModel.COLUMN_ALARM_URI:
        return new JComponent[] { this.searchAlarmURIField };
      case BasicLogTableModel.COLUMN_ALARM_NAME:
        return new JComponent[] { this.searchAlarmNameField };
      case BasicLogTableModel.COLUMN_TEXT:
        return new JComponent[] { this.searchExtraInfoField };
      case BasicLogTableModel.COLUMN_DEVICE_LABEL:
        return new JComponent[] { this.searchDeviceLabel };
      case BasicLogTableModel.COLUMN_DEVICE_SHORT_LABEL:
        return new JComponent[] { this.searchDeviceShortLabel };
      case BasicLogTableModel.COLUMN_DEVICE_SOURCE_ID:
        return new JComponent[] { this.searchDeviceSourceID };
      case BasicLogTableModel.COLUMN_DEVICE_COMMENTS:
        return new JComponent[] { this.searchDeviceComments };
      case BasicLogTableModel.COLUMN_DEVICE_FRAME:
        return new JComponent[] { this.searchDeviceFrame };
      case BasicLogTableModel.COLUMN_DEVICE_SLOT:
        return new JComponent[] { this.searchDeviceSlot };
      default:
        return null;
      }
    }


    /**
     * The exclusion side covers fewer columns, so device metadata and user columns return null.
     */
    private JComponent[] getRelatedExclusionComboBox(int modelIndex)
    {
      switch (modelIndex) {
      case BasicLogTableModel.COLUMN_TIMESTAMP:
        return new JComponent[] { this.searchMinTimeExcl, this.searchMaxTimeExcl };
      case BasicLogTableModel.COLUMN_DEVICE_CLASS:
        return new JComponent[] { this.searchDeviceClassFieldExcl };
      case BasicLogTableModel.COLUMN_DEVICE_URI:
        return new JComponent[] { this.searchDeviceURIFieldExcl };
      case BasicLogTableModel.COLUMN_EVENT_TYPE:
        return new JComponent[] { this.searchEventTypeExcl };
      case BasicLogTableModel.COLUMN_PATH:
        return new JComponent[] { this.searchPathFieldExcl };
      case BasicLogTableModel.COLUMN_STATE_PREVIOUS:
        return new JComponent[] { this.searchPreviousStateExcl };
      case BasicLogTableModel.COLUMN_STATE_CURRENT:
        return new JComponent[] { this.searchNextStateExcl };
      case BasicLogTableModel.COLUMN_ALARM_URI:
        return new JComponent[] { this.searchAlarmURIFieldExcl };
      case BasicLogTableModel.COLUMN_ALARM_NAME:
        return new JComponent[] { this.searchAlarmNameFieldExcl };
      default:
        return null;
      }
    }


    /**
     * Listens to the auto-update checkbox. A change of its enabled property or its selection
     * re-evaluates the radio options; a selection change also saves the settings.
     */
    class AutoUpdateManager
      implements PropertyChangeListener, ItemListener
    {
      /**
       * Registered only for the "enabled" property, so it runs when searches or connections change
       * availability.
       */
      public void propertyChange(PropertyChangeEvent evt)
      {
        if (LogViewerComponent.this.autoUpdateCheck.isSelected())
          LogViewerComponent.this.refreshAutoUpdateOption();
      }

      public void itemStateChanged(ItemEvent e)
      {
        if (LogViewerComponent.this.autoUpdateCheck.isEnabled()) {
          LogViewerComponent.this.refreshAutoUpdateOption();
        }
        LogViewerComponent.this.saveAutoUpdateSettings();
      }
    }


    /**
     * Builds the "..." button beside a search combo. It also gives the combo a listener that keeps
     * its tooltip on the selected value. The button opens a list-to-list dialog whose choices are
     * the combo's items and whose preselection is the current value, and writes the result back to
     * the combo.
     */
    private JButton createORButton(JComboBox combo) {
      boolean isAlarmStatus = combo.getModel() instanceof MultiAlarmStatusModel;

      combo.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          Object selectedItem = combo.getSelectedItem();
          String toolTipText = String.valueOf(selectedItem);
          // A plain Integer in a status combo is shown by its status name. MultiAlarmStatus items
          // keep their own text.
          if ((isAlarmStatus) && (!(selectedItem instanceof MultiAlarmStatus)) && ((selectedItem instanceof Integer)))
          {
            toolTipText = AlarmRenderer.getNameForStatus(((Integer)selectedItem).byteValue());
          }

          combo.setToolTipText(toolTipText);
        }
      });
      JButton dotButton = new JButton();
      AbstractAction popupAction = new AbstractAction("...") {
        public void actionPerformed(ActionEvent event) {
          // Choices are every non-empty item. For status combos, only single-status items other
          // than ANY are offered, unwrapped to their Integer.
          ArrayList choices = new ArrayList();
          for (int i = 0; i < combo.getModel().getSize(); ++i) {
            Object elem = combo.getModel().getElementAt(i);
            if (!(String.valueOf(elem).equals("")))
                if ((elem instanceof MultiAlarmStatus))
              {
                MultiAlarmStatus multiAlarmStatus = (MultiAlarmStatus)elem;

                if (multiAlarmStatus.size() == 1) {
                  Integer alarmStatusInt = multiAlarmStatus.getAlarmStatus(0);
                  if (!(alarmStatusInt.equals(LogViewerUIFactory.ALARM_LEVEL_ANY))) {
                    choices.add(alarmStatusInt);
                  }
                }
              } else {
                choices.add(elem);
              }
          }
          // Preselection: a MultiAlarmStatus contributes its statuses minus ANY. Text is split on
          // " || ", and each piece reuses a matching choice object or stays a plain string; for
          // example "a || b" with choice a gives [a, "b"].
          ArrayList selected = new ArrayList();
          Object currentValue = combo.getSelectedItem();
          if ((currentValue instanceof MultiAlarmStatus)) {
            MultiAlarmStatus multiAlarm = (MultiAlarmStatus)currentValue;
            Integer[] alarmStatusArray = multiAlarm.getAlarmStatusArray();
            for (int i = 0; i < alarmStatusArray.length; ++i) {
              Integer alarmStatusInt = alarmStatusArray[i];
              if (!(alarmStatusInt.equals(LogViewerUIFactory.ALARM_LEVEL_ANY))) {
                selected.add(alarmStatusInt);
              }
            }
          } else if (!("".equals(currentValue))) {
            // multiple criteria are joined with " || " in the combo text
            String[] split = String.valueOf(currentValue).split(" \\|\\| ");
            for (int i = 0; i < split.length; ++i) {
              boolean choiceFound = false;
              Iterator iter = choices.iterator();
              String selectionValue = split[i];
              while (iter.hasNext()) {
                Object elem = iter.next();
                if ((elem != null) && (elem.toString().equals(selectionValue))) {
                  choiceFound = true;
                  selected.add(elem);
                  break;
                }
              }
              if (!(choiceFound)) {
                selected.add(selectionValue);
              }
            }
          }Icon icon = new ImageIcon(LogViewerUtil.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/about.gif"));

          // Text combos also get a free-entry box with this tip; status combos get the plain
          // dialog.
          JLabel tip = new JLabel("<HTML>Tip: use '%' as a wildcard character in text boxes.</HTML>", icon, SwingConstants.LEADING);

          tip.setPreferredSize(new Dimension(200, 50));

          Object[] ret = (isAlarmStatus) ? ListToListSelector.showInputDialog(dotButton, "Select Search Criteria", "", choices.toArray(), selected.toArray(), MultiAlarmStatus.getListCellRendererInstance()) : ListToListSelector.showInputDialog(dotButton, "Select Search Criteria", "", choices.toArray(), selected.toArray(), MultiAlarmStatus.getListCellRendererInstance(), true, "Additional criteria:", tip);

          // A null result means the dialog was cancelled, and the combo stays as it was.
          if (ret != null) {
            if (isAlarmStatus) {
              // A status combo takes the array as its selection. The preferred size is restored so
              // the longer text does not change the layout, and the row count is raised to cover
              // any items the model added.
              Dimension oldSize = combo.getPreferredSize();
              combo.getModel().setSelectedItem(ret);
              combo.setMaximumRowCount(combo.getItemCount());
              combo.setPreferredSize(oldSize);
            } else {
              // Text combos store the choices joined back into one " || " string.
              combo.setSelectedItem(LogViewerUtil.stringArraysToString(ret));
            }

            combo.setToolTipText(String.valueOf(combo.getSelectedItem()));
          }
        }
      };
      // "ShortDescription" is the Action key for the button's tooltip.
      popupAction.putValue("ShortDescription", "Select multiple search criteria");
      dotButton.setAction(popupAction);
      return dotButton;
    }


    /**
     * Lists each showable model column that is not in the view, preceded by an All item that is
     * enabled only when at least one such column exists, and followed by the custom timestamp
     * entry.
     */
    private JMenu createAddColumnsMenu() {
      JMenu addColumnMenu = new JMenu("Add other columns...");
      JMenuItem menuItemAll = new JMenuItem("All");

      menuItemAll.setEnabled(false);
      addColumnMenu.add(menuItemAll).addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event) {
          LogViewerComponent.this.addRemainingColumns();
        }
      });
      addColumnMenu.addSeparator();

      // checkColumnShowable already leaves out columns in the view, so the inner loop below
      // repeats a test that always finds them new.
      for (int i = 0; i < BasicLogTableModel.COLUMN_COUNT; ++i) {
        if (checkColumnShowable(i))
        {
          boolean columnIsNew = true;
          for (int j = 0; j < this.colModel.getColumnCount(); ++j) {
            if (this.colModel.getColumn(j).getModelIndex() == i)
            {
              columnIsNew = false;
              break;
            }
          }
          if (columnIsNew) {
            menuItemAll.setEnabled(true);
            String columnName = this.table.getModel().getColumnName(i);

            // Captured separately for each item, so each listener adds its own column.
            final int columnModelIndexToAdd = i;
            addColumnMenu.add(columnName).addActionListener(new ActionListener()
            {
              public void actionPerformed(ActionEvent event) {
                System.out.print(columnModelIndexToAdd);
                // A newly added column gets the same renderer that setupTableColumns gives the
                // static one.
                TableColumn tableColumn = new TableColumn(columnModelIndexToAdd);
                LogViewerComponent.this.table.addColumn(tableColumn);

                switch (columnModelIndexToAdd)
                {
                case BasicLogTableModel.COLUMN_TIMESTAMP:
                case BasicLogTableModel.COLUMN_GSM_TIMESTAMP:
                  tableColumn.setCellRenderer(LogViewerComponent.this.timestampRenderer);
                  break;
                case BasicLogTableModel.COLUMN_EVENT_TYPE:
                  tableColumn.setCellRenderer(LogViewerComponent.this.typeRenderer);
                  break;
                case BasicLogTableModel.COLUMN_STATE_PREVIOUS:
                case BasicLogTableModel.COLUMN_STATE_CURRENT:
                case BasicLogTableModel.COLUMN_LATCH_PREVIOUS:
                case BasicLogTableModel.COLUMN_LATCH_CURRENT:
                case BasicLogTableModel.COLUMN_ACK_PREVIOUS:
                case BasicLogTableModel.COLUMN_ACK_CURRENT:
                  tableColumn.setCellRenderer(AlarmRenderer.getInstance());
                  break;
                case BasicLogTableModel.COLUMN_TEXT:
                  tableColumn.setCellRenderer(LogViewerComponent.this.textRenderer);
                  break;
                case BasicLogTableModel.COLUMN_SERVER_TIMESTAMP:
                  tableColumn.setCellRenderer(LogViewerComponent.this.timestampRendererTimeZone);
                  break;
                case BasicLogTableModel.COLUMN_MODE_PREVIOUS:
                case BasicLogTableModel.COLUMN_MODE_CURRENT:
                  tableColumn.setCellRenderer(LogViewerComponent.this.modeRenderer);
                  break;
                default:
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

      // Custom timestamp columns show one of the base date columns in another zone;
      // TimeZoneColumnImpl adds them.
      addColumnMenu.add("Custom timestamp").addActionListener(new LogViewerUtil.CustomTimestampAction(this.tableModel.getBaseColumnName(), this, new TimeZoneColumnImpl()));

      return addColumnMenu;
    }


    private JPanel createPrimitiveAlarmPanel()
    {
      JPanel panel = new JPanel();

      panel.setLayout(new FlowLayout());

      this.checkBoxPrimitiveAlarm = new JCheckBox("Primitive alarms only");
      // Disabled until the first search, or until a connected server has a finished query.
      this.checkBoxPrimitiveAlarm.setEnabled(false);
      panel.add(this.checkBoxPrimitiveAlarm);

      this.checkBoxPrimitiveAlarm.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          LogViewerComponent.this.filterAlarms();
        }
      });
      return panel;
    }


    private JPanel createLastOccurenceAlarmPanel()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout());

      this.checkBoxLastOccurence = new JCheckBox("Last occurrences only");
      this.checkBoxLastOccurence.setEnabled(false);
      panel.add(this.checkBoxLastOccurence);

      this.checkBoxLastOccurence.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          LogViewerComponent.this.filterAlarms();
        }
      });
      return panel;
    }


    /**
     * The primitive filter first rebuilds the rows from the originals. The last-occurrence filter
     * then works on that result or on the originals, and the status shows how many rows remain.
     * Both draw on originalEntries, which the model fills only in incident-viewer mode.
     */
    private void filterAlarms()
    {
      this.tableModel.filterByPrimitiveAlarm(this.checkBoxPrimitiveAlarm.isSelected());

      this.tableModel.filterByLastOccurenceAlarm(this.checkBoxLastOccurence.isSelected(), this.checkBoxPrimitiveAlarm.isSelected());

      int rowCount = this.tableModel.getRowCount();
      updateStatus(Integer.toString(rowCount) + " rows");
    }


    /**
     * Builds the auto-update checkbox and two radio buttons, real-time updates and timed refresh,
     * in one group so at most one is selected. Listeners are attached only after
     * refreshAutoUpdateOption has set the initial states, so those start-up changes neither
     * register updates nor save preferences.
     */
    private JPanel createAutoUpdatePanel(PreferencesFacade prefs)
    {
      boolean selected = prefs.getBoolean("miranda/icontrol/logviewer/results", "auto-update", false);

      this.autoUpdateCheck = new JCheckBox("Auto-update mode", selected);

      Component dynaUpdatePanel = createDynaUpdatePanel();
      Component autoRefreshPanel = createAutoRefreshPanel();
      ButtonGroup bgroup = new ButtonGroup();
      bgroup.add(this.dynamicUpdateCheck);
      bgroup.add(this.autoRefreshCheck);
      JPanel radioPanel = new JPanel(new GridLayout(1, 0));
      radioPanel.add(dynaUpdatePanel);
      radioPanel.add(autoRefreshPanel);
      JPanel autoUpdatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      autoUpdatePanel.add(this.autoUpdateCheck);
      autoUpdatePanel.add(radioPanel);
      refreshAutoUpdateOption();
      this.dynamicUpdateManager = new DynamicUpdateManager();
      this.dynamicUpdateCheck.addPropertyChangeListener("enabled", this.dynamicUpdateManager);

      this.dynamicUpdateCheck.addItemListener(this.dynamicUpdateManager);
      this.autoRefreshManager = new AutoRefreshManager();
      this.autoRefreshCheck.addPropertyChangeListener("enabled", this.autoRefreshManager);

      this.autoRefreshCheck.addItemListener(this.autoRefreshManager);
      this.autoRefreshSpinner.addChangeListener(this.autoRefreshManager);
      AutoUpdateManager updateMgr = new AutoUpdateManager();
      this.autoUpdateCheck.addPropertyChangeListener("enabled", updateMgr);
      this.autoUpdateCheck.addItemListener(updateMgr);
      return autoUpdatePanel;
    }


        /**
         * Marks the default query in bold, or in italics when the font is already bold, so it
         * stands out either way.
         */
        class QueryRenderer extends DefaultListCellRenderer {

            private static final long serialVersionUID = -1199058890622440807L;

            public Component getListCellRendererComponent(JList list, Object value,
                            int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected,
                                cellHasFocus);
                if (value != null && value.equals(defaultQuery)) {
                    if ((getFont().getStyle() & Font.BOLD) == 0) { // not bold
                        setText("<html><b>" + value + "</b></html>");
                    } else {
                        setText("<html><i>" + value + "</i></html>");
                    }
                }
                return this;
            }
        }


        /**
         * Combo of saved queries with a Go button that loads the chosen query into the fields and
         * then clicks search.
         */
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
            // Starts with nothing selected.
            queryCombo.setSelectedIndex(-1);
            goQueryButton = new JButton("Go");
            goQueryButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // With no selection the name is null, and execute only logs an error.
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

                // Moves the window back by its own length: min 10:00 and max 12:00 become 08:00 to
                // 10:00. An empty minimum takes the "24 hours ago" default, an empty maximum takes
                // now, and the current window is pushed for the previous button.
                public void actionPerformed(ActionEvent e) {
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

                        long diffTime = 0;

                        // A span of zero or less, for example a minimum after the maximum, resets
                        // the minimum to the default relative to the maximum and uses that span
                        // instead.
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
                        // After a timeout the new end is the last requested window's maximum, so
                        // the search resumes where it stopped, and the start is the current
                        // minimum.
                        if(queryTimeout) {
                            if(queryTimestampsBoundaries != null) {
                                lastQuery = (LogViewerUtil.TimestampBondary) queryTimestampsBoundaries.getLast();
                                toTimestamp = lastQuery.getMaxTimestamp();
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(minTime);
                                fromTimestamp = preferredTimestampFormatter.format(cal.getTime());
                            }
                        } else {
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(minTime);
                            toTimestamp = preferredTimestampFormatter.format(cal.getTime());
                            Calendar calFrom = Calendar.getInstance();
                            calFrom.setTimeInMillis(cal.getTimeInMillis() - diffTime);
                            fromTimestamp = preferredTimestampFormatter.format(calFrom.getTime());
                        }

                        searchMinTime.setSelectedItem(fromTimestamp);
                        searchMaxTime.setSelectedItem(toTimestamp);
                        // doSearch bypasses SearchAction.actionPerformed, which would clear the
                        // boundaries, so the pushed window survives for the previous button.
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

                // Acts only when the table is full. The new maximum becomes the timestamp of the
                // row at index maximum-1 and the minimum stays, which pages to older rows when the
                // table is sorted newest first.
                public void actionPerformed(ActionEvent e) {
                    int maxTotal = LogViewerUtil.getMaxResults();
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

                            // toView finds where model column 0 is shown. setNextPreviousEnabled
                            // keeps this button disabled when that column is hidden.
                            int col = toView(table, 0);
                            Object value = table.getValueAt(maxTotal-1, col);
                            TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();

                            if(tableCellRenderer instanceof LogViewerUtil.TimestampRenderer) {
                                // The timestamp renderer converts the cell into the value the time
                                // combo is given.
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
                // Pops the latest saved window and searches it through doSearch, so the rest of
                // the stack is kept.
                public void actionPerformed(ActionEvent e) {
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
         * Linear search for the view position that shows a model column; returns -1 when the
         * column is hidden.
         */
        public  int toView(JTable table, int mColIndex){
            for(int c=0; c<table.getColumnCount(); c++) {
                TableColumn col = table.getColumnModel().getColumn(c);
                if (col.getModelIndex() == mColIndex)
                    return c;
            }
            return -1;
        }


        /**
         * Runs the stored default query if it is still among the saved names. Otherwise it saves
         * the current fields as "default query" (only if that name is missing), marks it as
         * default, reloads the combo and runs it. Both paths wait for the next event-loop pass, so
         * the panel is complete before the query loads.
         */
        private void executeDefaultQuery() {
            defaultQuery = queryHelper.getDefaultQuery();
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
                    // With overwrite false and a missing name, saveQuery saves without asking.
                    queryHelper.saveQuery(defaultQuery, false);
                }
                queryHelper.setDefaultQuery(defaultQuery);

                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        queryModel.reloadData();
                        queryModel.setSelectedItem(defaultQuery);
                        queryHelper.loadActionListener.execute(defaultQuery);
                    }
                });

            }

        }


        /**
         * Presets apply only in full and contextual views. They run under the table model lock so
         * rows cannot change while values are collected.
         */
        private void loadComboPresets() {
            initializePresetValueSets();
            if (isFullView() || isContextual()) {
                synchronized (tableModel) {
                    LogViewerUtil.presetComboValues(editableCombos, editableComboColumns,
                                    tableModel, presetValueSets);
                }
            }
        }


        /**
         * One sorted set per editable combo, created on first use and kept afterwards.
         */
        private void initializePresetValueSets() {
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
            // Only the last entry of the batch is announced, as an "update" carrying its timestamp
            // and alarm URI.
            if (newEntries != null && !newEntries.isEmpty()) {
                int n = newEntries.size();
                Object[] entry = (Object[]) newEntries.get(n - 1);
                Object value = adaptValueObject(entry);
                if (value != null)
                    tableChangeSupport.fireContentChange("update", null, value);
            }
        }


        /**
         * Outward view of a row: a map holding "timestamp" (a Date) and "uri" (the alarm URI).
         */
        private Map adaptValueObject(Object[] entry) {
            if (entry == null) return null;

            Map map = new HashMap();
            map.put("timestamp", entry[BasicLogTableModel.COLUMN_TIMESTAMP]);
            map.put("uri", entry[BasicLogTableModel.COLUMN_ALARM_URI]);
            return map;
        }


        /**
         * A negative row, as getSelectedRow returns with no selection, gives null.
         */
        private Map adaptValueObjectAt(int row) {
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


        /**
         * Order matters: dynamic updates are deregistered while gsm is still set, then the timer
         * stops, settings are saved, the panel is hidden and finally the monitor is destroyed.
         */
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
            // tableChangeSupport is created in createPanel. Before that, listeners are refused
            // with a warning rather than queued.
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
         * Snapshot of all rows as maps, taken under the model lock; null rows are skipped.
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
         * An index outside the current rows gives null.
         */
        public Object getEntryAt(int index) {
            synchronized (tableModel) {
                int count = getEntryCount();
                if (index < 0 || index >= count) return null;
                return adaptValueObjectAt(index);
            }
        }


        /**
         * Contextual exactly when the factory has a context ID. The field belongs to the factory
         * and is shared by all its components.
         */
        public boolean isContextual() {
            return longID != null;
        }


        /**
         * Clears the factory's longID, which makes this component and any later one from the same
         * factory non-contextual.
         */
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
         * Hides the toolbar and search bar in compact mode. Scripts reach it through
         * setValue("compactMode", ...).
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
         * Full view means neither compact nor contextual. A contextual-full factory keeps longID
         * null, so its components count as full view.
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


        /**
         * Script interface. "query" returns a clone of the last query (null if cloning fails),
         * "compactMode" returns a Boolean, "selectedEntry" returns the selected row as a map or
         * null, and any other key returns null.
         */
        public Object getValue(Object key) {
            if (log.isDebugEnabled()) log.debug("getValue - " + key);
            if ("query".equals(key)) {
                Object value = null;
                try {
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


        /**
         * An "executeQuery" key with a script object fills the fields and runs the search; any
         * other non-null value is applied as a setting. Both run on the event thread, directly or
         * posted, so the return value only acknowledges the request, not its outcome.
         */
        public Object setValue(final Object key, final Object value) {
            if (log.isDebugEnabled()) log.debug("setValue - " + key + " = " + value);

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


        /** Set the search values in the search form and execute the query */
        private void applySearchValue(Object value)
        {
            if (log.isDebugEnabled()) {
                log.debug("applySearchValue - " + value);
            }
            // Reads each criterion from the script object. A missing minTimestamp falls back to
            // the default start relative to now, so script queries are never unbounded in the
            // past.
            Scriptable data = (Scriptable)value;
            EventQuery q = new EventQuery();
            q.minTimestamp = JSUtils.getElapsedTime(data, "minTimestamp");
            q.maxTimestamp = JSUtils.getElapsedTime(data, "maxTimestamp");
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

            // Device metadata comes from a nested "metadata" object when one is present.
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

            // The values follow copyQueryToFields' field order exactly. Latch, ack and mode have
            // no field there and are skipped. Without metadata the array stops after device class,
            // at 18 entries.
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
                // Metadata continues the order at device label. mq.getRack() falls on the null
                // slot of the field list, so rack is not shown. The total is 25 entries.
                values = ArrayUtils.addAll(values, metaValues);
            }

            // The fields are filled before the search so the form shows what ran. Boundaries are
            // cleared because a new query starts paging afresh.
            copyQueryToFields(values);
            clearPreviousTimeBoundaries();
            searchAction.executeQuery(q);
        }


        /** Apply a single setting value */
        private void applySettingsValue(Object key, Object value)
        {
            // The value's text is parsed as a boolean, so values such as "true" or "yes" give true
            // and anything unrecognised gives false. Only compactMode is handled.
            Boolean bool = BooleanUtils.toBooleanObject(ObjectUtils.toString(value));
            boolean isTrue = BooleanUtils.isTrue(bool);
            if ("compactMode".equals(key)) {
                setCompact(isTrue);
            }
        }


        /** Copy query values into query fields */
        private void copyQueryToFields(Object[] values)
        {
            JComboBox[] fields = {
                    searchMinTime, searchMaxTime, searchEventType,
                    searchPathField, searchAlarmURIField, searchAlarmNameField,
                    searchPreviousState, searchNextState,
                    null, null, null, null, null, null, // old latch, new latch, old ack, new ack, old mode, new mode
                    searchExtraInfoField, searchUserField, searchDeviceURIField,
                    searchDeviceClassField, searchDeviceLabel, searchDeviceShortLabel,
                    searchDeviceSourceID, searchDeviceFrame, null, searchDeviceSlot,
                    searchDeviceComments};
            // The field list has 25 slots, enough for both value layouts that applySearchValue
            // builds.
            assert fields.length >= values.length;
            for (int i = 0; i < values.length; i++) {
                JComboBox f = fields[i];
                // Hidden fields are skipped, so a compact view leaves its criteria as they are.
                if (f != null && f.isVisible()) {
                    Object newValue = values[i];
                    // Editable combos take the value as text, with null becoming empty. Fixed
                    // combos select the matching item or fall back to the first one; for event
                    // type that is EVENT_TYPE_ANY.
                    if (f.isEditable()) {
                        f.setSelectedItem(ObjectUtils.toString(newValue));
                    } else {
                        f.setSelectedItem(newValue);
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
            // Nothing happens if the server reference is unchanged. Otherwise the new reference is
            // stored at once and the UI follows on the event thread.
            final boolean connected = newGsm != null;
            final boolean changed = ! ObjectUtils.equals(gsm, newGsm);
            if (log.isInfoEnabled()) {
                log.info("handleConnection - " + changed + ": " + newGsm);
            }
            if (! changed) {
                return;
            }

            gsm = newGsm;
            SwingUtilities.invokeLater(new Runnable() { // run during the next AWT loop
                public void run() {
                    Container top = getTopLevelAncestor();
                    if (top instanceof LogViewerFrame) {
                        ((LogViewerFrame)top).handleGSMPresence(connected);
                    }
                    // Result-dependent controls need both a connection and a finished query.
                    // Search and the query Go button need only the connection.
                    final boolean resultConnected = connected && queryAction.isCompleted();
                    searchGoButton.setEnabled(connected);
                    refreshButton.setEnabled(resultConnected);
                    deleteButton.setEnabled(resultConnected);

                    if (goQueryButton != null) goQueryButton.setEnabled(connected);
                    autoUpdateCheck.setEnabled(resultConnected);
                    checkBoxPrimitiveAlarm.setEnabled(resultConnected);
                    checkBoxLastOccurence.setEnabled(resultConnected);
                    reportingGoButton.setEnabled(reportTemplatesComboBox.getSelectedIndex() != -1 && resultConnected);
                    reportTemplatesComboBox.setEnabled(resultConnected);
                    if (searchBar != null) {
                        LogViewerUtil.enableSubComponents(searchBar, connected);
                    }
                    // Dynamic updates are re-registered only when connected. The refresh timer is
                    // re-evaluated in both cases.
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
            // The server timestamp column shows column 0's value, so it sorts by column 0. Dynamic
            // columns sort by their base column. The single comparator instance is updated in
            // place and stays shared with the table model.
            if (col == BasicLogTableModel.COLUMN_SERVER_TIMESTAMP) { // local time
                col = BasicLogTableModel.COLUMN_TIMESTAMP; // fallback to the default timestamp column
            } else if (colProperties.isDynamicColumn(col)) {
                LogViewerUtil.DynamicColumn dynamicColumn = colProperties.getDynamicColumn(col);
                col = dynamicColumn.getBaseColumnModelIndex(); // map to static column
            }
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
            // The initial selection comes from preferences.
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
            // Spinner range 1-999, default 10. The stored interval is in seconds; in minute mode
            // it is divided by 60 and rounded, so 600 gives 10, and the default of 10 gives 0,
            // which is then raised to 1.
            final int min = 1, max = 999, def = 10;
            final int len = 3;
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            boolean selected = prefs.getBoolean("miranda/icontrol/logviewer/results", "auto-refresh", false);
            int interval = prefs.getInt("miranda/icontrol/logviewer/results", "auto-refresh-interval", def);
            String unitText;
            if (refreshInSeconds) {
                unitText = " seconds";
            } else {
                unitText = " minutes";
                interval = (int)Math.rint(interval / 60.);
            }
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
            // Auto-update becomes available only after the first search.
            if (autoUpdateCheck.isEnabled() != isSearchDone) {
                autoUpdateCheck.setEnabled(isSearchDone);
            }
            if (log.isDebugEnabled()) {
                log.debug("refreshAutoUpdateOption - " + autoUpdateCheck.isEnabled());
            }
            refreshDynaUpdateOption();
            refreshAutoRefreshOption();
            // When neither radio button is selected, dynamic update is chosen, so one mode is
            // always active.
            if (! (autoRefreshCheck.isSelected() || dynamicUpdateCheck.isSelected())) {
                dynamicUpdateCheck.setSelected(true);
            }
        }


        /** Refresh the dynamic update option */
        private void refreshDynaUpdateOption()
        {
            // Usable only while the checkbox is both enabled and ticked; the same rule applies to
            // the refresh controls.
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
            // Hidden by default: text, key, alarm URI, latch and ack pairs, both modes, event
            // type, device URI, GSM timestamp, user, and all device metadata except label.
            // Contextual views also hide path and device type, which the context already fixes.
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
            // Builds every missing showable column with its renderer and hands the whole list to
            // the settings handler in one batch.
            List<TableColumn> list = new ArrayList<TableColumn>();
            for (int i = 0; i < BasicLogTableModel.COLUMN_COUNT; i++) {
                if (checkColumnShowable(i)) {
                    TableColumn tableColumn = new TableColumn(i);
                    switch (i) {
                    case BasicLogTableModel.COLUMN_TIMESTAMP:
                    case BasicLogTableModel.COLUMN_GSM_TIMESTAMP:
                        tableColumn.setCellRenderer(timestampRenderer);
                        break;
                    case BasicLogTableModel.COLUMN_EVENT_TYPE:
                        tableColumn.setCellRenderer(typeRenderer);
                        break;
                    case BasicLogTableModel.COLUMN_TEXT:
                        tableColumn.setCellRenderer(textRenderer);
                        break;
                    case BasicLogTableModel.COLUMN_STATE_PREVIOUS:
                    case BasicLogTableModel.COLUMN_STATE_CURRENT:
                    case BasicLogTableModel.COLUMN_LATCH_PREVIOUS:
                    case BasicLogTableModel.COLUMN_LATCH_CURRENT:
                    case BasicLogTableModel.COLUMN_ACK_PREVIOUS:
                    case BasicLogTableModel.COLUMN_ACK_CURRENT:
                        tableColumn.setCellRenderer(AlarmRenderer.getInstance());
                        break;
                    case BasicLogTableModel.COLUMN_SERVER_TIMESTAMP: // local time timestamp
                        tableColumn.setCellRenderer(timestampRendererTimeZone);
                        break;
                    case BasicLogTableModel.COLUMN_MODE_CURRENT:
                        tableColumn.setCellRenderer(modeRenderer);
                        break;
                    case BasicLogTableModel.COLUMN_MODE_PREVIOUS:
                        tableColumn.setCellRenderer(modeRenderer);
                        break;

                    } // end switch
                    list.add(tableColumn);
                } // end if
            } // end for i

            colSettingsHandler.saveColumnsBatch(table, list);
        } // end addRemainingColumns

 // end addRemainingColumns

        /** Return true if the column may be shown and is not already in the column model */
        private boolean checkColumnShowable(int index)
        {
            // Column 15, the event key, is showable only when the showAllColumns property is set.
            boolean invisible = colProperties.isInvisibleColumn(index);
            boolean showable = ! invisible || Boolean.getBoolean("icontrol.logviewer.showAllColumns");
            return showable && ! checkColumnVisible(index);
        }


        /** Return true if a column with the given model index is already in the column model */
        private boolean checkColumnVisible(int index)
        {
            synchronized (colModel) {
                for (int j = 0, n = colModel.getColumnCount(); j < n; j++) {
                    if (colModel.getColumn(j).getModelIndex() == index) {
                        return true;
                    }
                }
                return false;
            }
        } // end checkColumnVisible

 // end checkColumnVisible

        /** Convenience method to save all settings */
        private void saveAllSettings()
        {
            if (log.isDebugEnabled()) {
                log.debug("saveAllSettings - " + this);
            }
            saveAutoUpdateSettings();
        }


        /** Save the auto-update settings */
        private void saveAutoUpdateSettings()
        {
            if (log.isDebugEnabled()) {
                log.debug("saveAutoUpdateSettings - " + this);
            }
            // Values are read on the calling thread and written on a pool thread, so slow
            // preference storage does not stall the UI. The interval is stored in seconds.
            final boolean autoUpdateSelected = autoUpdateCheck.isSelected();
            final boolean dynaUpdateSelected = dynamicUpdateCheck.isSelected();
            final boolean autoRefreshSelected = autoRefreshCheck.isSelected();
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


		/**
		 * Default relative start text. It also serves as the reset value and as the fallback when
		 * the minimum is empty.
		 */
		protected String getSearchMinTimeText() {
			return "24 hours ago";
		}


		private void doClickSearch() {
			// The click is deferred to the next event-loop pass. A disabled button, for example
			// while a query is running, ignores doClick.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					searchGoButton.doClick();
				}
			});
		}


		protected TableCellRenderer createDefaultRenderer() {
			DefaultTableCellRenderer label = new UIResourceTableCellRenderer();
			label.setHorizontalAlignment(JLabel.CENTER);
			return label;
		}


		/**
		 * Copies the header's colours and font, and draws an arrow on the sorted column pointing
		 * in the sort direction.
		 */
		private class UIResourceTableCellRenderer extends DefaultTableCellRenderer implements javax.swing.plaf.UIResource {
      private static final long serialVersionUID = 539100370881662263L;

      public Component getTableCellRendererComponent(JTable myTable, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				if (myTable != null) {
					JTableHeader header = myTable.getTableHeader();
					if (header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}

				Icon icon = null;
				String labelText = (value == null) ? "" : value.toString();
				// Matched by model index, so the arrow follows the column when it is dragged to
				// another position.
				if (colModel.getColumn(column).getModelIndex() == sortedColumn) {
					icon = new ArrowShape(!sortAscending, getFont().getSize(), 0);
				}

				setHorizontalTextPosition(JLabel.LEFT);
				super.setIcon(icon);
				setText(labelText);

				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return this;
			}
		}


		private void updateStatus(String text) {
			LogViewerUtil.updateLabelUI(statusLabel, text);
		}


		/**
		 * Waits until no batch is being added, sorts in place, then tells the table that
		 * everything changed. A comparator failure is logged and leaves the previous order.
		 */
		private void sortTableRows() {
			tableModel.waitUntilAllLoaded();
			try {
				Collections.sort(tableModel.entries, rowComparator);
			} catch (RuntimeException x) {
				log.error("sortTableRows - failed to sort entries", x);
			}

			table.tableChanged(new TableModelEvent(tableModel));
			table.getTableHeader().repaint();
			table.repaint();
		}


		private void registerEventConsumer(EventQuery query) {
			synchronized (eventConsumerMutex) {
				// The helper receives the old registration and returns the new one, so the swap
				// happens entirely under the mutex.
				LogViewerUtil.LogListener listener = LogViewerUtil.registerDynamicUpdates(eventConsumer,
						dynamicUpdateListener, query, this, this);
				eventConsumer = listener;
			}
		}


		private void deregisterEventConsumer() {
			synchronized (eventConsumerMutex) {
				// Without a server nothing can be deregistered, so the reference is kept for a
				// later attempt.
				if ((eventConsumer == null) || (gsm == null)) {
					return;
				}

				LogViewerUtil.deregisterDynamicUpdates(eventConsumer, gsm, pluginHandle);
				eventConsumer = null;
			}
		}


		private Object getPluginValue(Object key) throws Exception {
			return LogViewerUtil.getPluginValue(gsm, pluginHandle, key, gsmMonitor, this);
		}


		/**
		 * A null key asks the plugin for its configuration; any failure gives null.
		 */
		private LogUIFactory.Config getRemoteConfig() {
			LogUIFactory.Config cfg = null;
			try {
				cfg = (LogUIFactory.Config) getPluginValue(null);
			} catch (Exception x) {
				log.error("<init> - failed to get configuration", x);
			}

			return cfg;
		}


		/**
		 * Returns -1 before the model exists.
		 */
		private int getTableRowCount() {
			if (tableModel == null) {
				return -1;
			}

			int rowCount;
			synchronized (tableModel) {
				rowCount = tableModel.getRowCount();
			}
 
			return rowCount;
		}


		/**
		 * Export text for a view column: status columns 6-11 become status names, timestamps and
		 * dynamic columns go through the formatter, type and mode use their renderers, and
		 * everything else uses toString. Returns null for an empty table or a null cell.
		 */
		private String getStringValueAt(int row, int col, DateFormat formatter) {
			if (getTableRowCount() < 1) {
				return null;
			}

			String result = null;
			int index = colModel.getColumn(col).getModelIndex();
			Object value = tableModel.getValueAt(row, index);
			if (value == null) {
				return result;
			}

			// Model columns 6-11 are the state, latch and ack pairs.
			if ((index >= BasicLogTableModel.COLUMN_STATE_PREVIOUS) && (index <= BasicLogTableModel.COLUMN_ACK_CURRENT)) {
				result = LogViewerUtil.getAlarmStatusString(((Integer) value).byteValue());
			} else if ((index == BasicLogTableModel.COLUMN_TIMESTAMP) || (index == BasicLogTableModel.COLUMN_GSM_TIMESTAMP) || (index == BasicLogTableModel.COLUMN_SERVER_TIMESTAMP)) {
				result = formatter.format(value);
			} else {
				if (colProperties.isDynamicColumn(index)) {
					result = formatter.format(value);
				} else if (index == BasicLogTableModel.COLUMN_EVENT_TYPE) {
					result = typeRenderer.asString(value);
				} else if ((index == BasicLogTableModel.COLUMN_MODE_PREVIOUS) || (index == BasicLogTableModel.COLUMN_MODE_CURRENT)) {
					result = modeRenderer.asString(value);
				} else {
					result = value.toString();
				}
			}
			return result;
		}


		/**
		 * Computes widths from the first row until the user resizes any column. Once a width
		 * differs from the last computed one, columnsResized stays true and widths are left alone.
		 */
		private void setupColumnWidths() {
			if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}

			TableColumnModel colModel = table.getColumnModel();
			int n = colModel.getColumnCount();
			if (!columnsResized) {
				for (int i = 0; i < n; i++) {
					TableColumn column = colModel.getColumn(i);
					int index = column.getModelIndex();
					int width = column.getWidth();
					Object value = baseColumnWidths.get(new Integer(index));
					if (value != null) {
						int baseWidth = ((Integer) value).intValue();
						// A zero stored width is ignored.
						if ((baseWidth != 0) && (baseWidth != width)) {
							columnsResized = true;
							break;
						}
					}
				}

				if (!columnsResized) {
					for (int i = 0; i < n; i++) {
						int width = computeColumnWidth(i);
						TableColumn column = colModel.getColumn(i);
						column.setPreferredWidth(width);
						int index = column.getModelIndex();
						baseColumnWidths.put(new Integer(index), new Integer(width));
					}
				}
			}
		}


		/**
		 * About 6 pixels per character. Status columns are fixed at 70. Otherwise the first row's
		 * text is used, so 19 characters give 119; without text the header name is used plus 15,
		 * so "Alarm URI" (9 characters) gives 69.
		 */
		private int computeColumnWidth(int col) {
			DateFormat timeFormat = LogViewerUtil.getPreferredTimestampFormatter();
			int index = colModel.getColumn(col).getModelIndex();
			int width;
			if ((index >= BasicLogTableModel.COLUMN_STATE_PREVIOUS) && (index <= BasicLogTableModel.COLUMN_ACK_CURRENT)) {
				width = 70;
			} else {
				String str = getStringValueAt(0, col, timeFormat);
				if ((str != null) && (str.length() > 0)) {
					width = (str.length() * 6) + 5;
				} else {
					int len = tableModel.getColumnName(index).length();
					width = (len * 6) + 15;
				}
			}

			return width;
		}


		private class TableMouseHandler extends MouseAdapter {
			/**
			 * Only single clicks count, and the helper decides whether the click selected a row.
			 */
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 1) {
					return;
				}

				if (LogViewerUtil.handleSelectionClick(table, tablePopupHandler, e)) {
					int row = table.rowAtPoint(e.getPoint());
					if (row >= 0) {
						Object newValue = adaptValueObjectAt(row);
						if (newValue != null) {
							tableChangeSupport.fireContentChange("selection", null, newValue);
						}
					}
				}
			}
		}


		/**
		 * Right-click menu for the header and rows: remove column, filter or search on the clicked
		 * value, add columns, and create incident. The remote configuration is fetched once and
		 * then cached.
		 */
		private class TablePopupHandler extends MouseAdapter implements LogViewerUtil.PopupHandler {
			private LogUIFactory.Config config;
			private RemoveColumnAction removeColumnAction = new RemoveColumnAction(table);
			private FilterOnThisValueAction filterOnThisValueAction;
			private LogViewerUtil.SearchThisValueAction searchThisValueAction;

			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					showPopup(e);
				}
			}

			/**
			 * Items follow the search button's enabled state, so they are greyed out while a query
			 * runs.
			 */
			public void showPopup(MouseEvent e) {
				JPopupMenu popup = new JPopupMenu();

				boolean searchEnable = searchGoButton.isEnabled();

				// Column items need at least two columns, so the last column can never be removed.
				if (table.getColumnCount() > 1) {
					int col = table.getColumnModel().getColumnIndexAtX(e.getX());
					if (col != -1) {
						removeColumnAction.updatePopupMenu(col, popup);
						removeColumnAction.setEnabled(searchEnable);
						TableColumn tableColumn = table.getColumnModel().getColumn(col);
						int index = tableColumn.getModelIndex();
						JComponent[] components = getRelatedComboBox(index);

						// Enable the 'add to search criteria' popup menu
						// item with the JComboBox that matches the column index.
						if ((components != null) && !isCompact()) {
							filterOnThisValueAction = new FilterOnThisValueAction(table, components, new FullViewImpl());
							filterOnThisValueAction.updatePopupMenu(col, popup);

							searchThisValueAction = new LogViewerUtil.SearchThisValueAction(resetAllAction,
									filterOnThisValueAction);
							searchThisValueAction.updatePopupMenu(col, popup);

							filterOnThisValueAction.setEnabled(searchEnable);
							searchThisValueAction.setEnabled(searchEnable);
						}
					}
				}

				// add columns
				JMenu addColumnMenu = createAddColumnsMenu();
				popup.add(addColumnMenu);
				if (addColumnMenu.getItemCount() <= 0) {
					addColumnMenu.setEnabled(false);
				}
				addColumnMenu.setEnabled(searchEnable);

				// add-incident (only when enabled and if something is selected)
				if ((gsm != null) && !isDataOperationsHidden() && (table.getSelectedRowCount() > 0)) {
					// Cached after the first successful fetch; a null result is fetched again next
					// time.
					if (config == null) {
						config = getRemoteConfig();
					}

					if ((config != null) && config.isIncidentEnabled()) {
						popup.addSeparator();
						popup.add(incidentAction);
						incidentAction.setEnabled(searchEnable);
					} else {
						log.warn("showPopup - incident log disabled: " + config);
					}
				}

				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}


		/**
		 * Filtering from a contextual view first rebuilds the component as a full view and clears
		 * the device URI field, so the context URI does not stay as a criterion.
		 */
		class FullViewImpl implements FullViewInterface {
			public void reContructUI() {
				if (LogViewerComponent.this.isContextual()) {
					// Clear the device URI search field
					LogViewerComponent.this.searchDeviceURIField.setSelectedItem("");
					// Construct full view
					switchToFullView();
				}
			}
		}


		/**
		 * Removes a view column and, for dynamic columns, their model mapping. The menu text names
		 * the column.
		 */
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
			 * The column is a view index, and the menu label uses its header value.
			 */
			public void setActiveColumn(int column) {
				this.activeColumn = column;

				StringBuffer buf = new StringBuffer("Remove \"");
				buf.append(table.getColumnModel().getColumn(column).getHeaderValue());
				buf.append("\" column from view");
				super.putValue(Action.NAME, buf.toString());
			}

			public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
				if (col >= 0) {
					setActiveColumn(col);
					return menu.add(this);
				}

				return null;
			}

			public void actionPerformed(ActionEvent e) {
				try {
					doRemoveColumn();
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
				}
			}

			/**
			 * Does nothing for the last remaining column or an index out of range.
			 */
			private void doRemoveColumn() {
				if (log.isInfoEnabled()) {
					log.info("doRemoveColumn - " + getActiveColumn());
				}

				TableColumnModel colModel = table.getColumnModel();
				int n = colModel.getColumnCount();
				int col = getActiveColumn();
				int modelIndex = colModel.getColumn(col).getModelIndex();
				if ((n <= 1) || (col < 0) || (col >= n)) {
					return;
				}

				// For static columns the map holds nothing, so only the structure-change event
				// fires.
				tableModel.removeDynamicColumn(modelIndex);
				colModel.removeColumn(colModel.getColumn(col));
			}
		}


		/**
		 * Copies each value of the selected row into its search combos, indexed by model column.
		 * The timestamp and event type are converted first.
		 */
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
				}
				return null;
			}

			public void actionPerformed(ActionEvent e) {
				try {
					doCopyToAllColumn(e);
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
				}
			}

			private void doCopyToAllColumn(ActionEvent e) {
				if (log.isInfoEnabled()) {
					log.info("doCopyToAllColumn - " + getActiveColumn());
				}

				int colCount = table.getModel().getColumnCount();
				int rowCount = table.getRowCount();
				int col = getActiveColumn();
				int row = table.getSelectedRow();
				// Stops when there is at most one column, the active column is past the end, the
				// table is empty, or the row is past the end.
				if ((colCount <= 1) || (col >= colCount) || (rowCount <= 0) || (row >= rowCount)) {
					return;
				}
				Object value;
				for (int t = 0; t < colCount; t++) {
					value = table.getModel().getValueAt(row, t);
					switch (t) {
					case 0:
						value = timestampRenderer.getValue(value);
						break;
					case 3:
						value = LogViewerUtil.getEventType((Integer) value);
						break;
					}
					if ((value != null) && (listOfComponents[t] != null)) {
						for (int i = 0; i < listOfComponents[t].size(); i++) {
							if (listOfComponents[t].get(i) instanceof JComboBox) {
								((JComboBox) listOfComponents[t].get(i)).setSelectedItem(value);
							}
						}
					}
				}
			}
		}


		/**
		 * Copy column values to the searchCriteria
		 */
		private class FilterOnThisValueAction extends AbstractAction {
			private static final long serialVersionUID = -2099416529167155155L;
			private final Logger log = Logger.getLogger(FilterOnThisValueAction.class);

			private int activeColumn = -1;
			private final JTable table;
			private final JComponent[] components;
			private final FullViewInterface uiImpl;

			public FilterOnThisValueAction(JTable table, JComponent[] components, FullViewInterface uiImpl) {
				super("Add to search criteria");
				this.table = table;
				this.components = components;
				this.uiImpl = uiImpl;
			}

			public int getActiveColumn() {
				return activeColumn;
			}

			public void setActiveColumn(int column) {
				this.activeColumn = column;
			}

			public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
				if (col >= 0) {
					setActiveColumn(col);
					return menu.add(this);
				}
				return null;
			}

			/**
			 * Order matters: rebuild as a full view if contextual, copy the value, then expand the
			 * search bar so the new criterion is visible.
			 */
			public void actionPerformed(ActionEvent e) {
				try {
					uiImpl.reContructUI();
					doFilter();
					if (LogViewerUIFactory.this.isContextualFull() || isFullView()) {
						comboComponent.setVisible(true);
						buttonToExpand.setIcon(new ImageIcon(getClass().getResource(
								"/com/briberia/icontrol/gsm/server/ui/images/context_arrow_down.jpg")));
						buttonToExpand.setToolTipText("Collapse");
						setExpandableButtonRight(false);
					}
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
				}
			}

			private void doFilter() {
				if (log.isInfoEnabled()) {
					log.info("doFilter - " + getActiveColumn());
				}

				TableColumnModel tableColumnModel = table.getColumnModel();
				int colCount = tableColumnModel.getColumnCount();
				int rowCount = table.getRowCount();
				int col = getActiveColumn();
				int row = table.getSelectedRow();
				// Needs a selected row and an active column, both in range; otherwise nothing
				// changes.
				if ((colCount <= 1) || (col < 0) || (col >= colCount) || (rowCount <= 0) || (row < 0) || (row >= rowCount)) {
					return;
				}

				TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();

				Object value = table.getValueAt(row, col);

				// Timestamps and event types replace the field's value. Other columns are appended
				// as OR criteria.
				if (tableCellRenderer instanceof LogViewerUtil.TimestampRenderer) {
					value = ((LogViewerUtil.TimestampRenderer) tableCellRenderer).getValue(value);
					setComboboxesSearchCriteria(value, false);
				} else if (tableCellRenderer instanceof LogViewerUtil.EventTypeTableCellRenderer) {
					value = LogViewerUtil.getEventType((Integer) value);
					setComboboxesSearchCriteria(value, false);
				} else {
					setComboboxesSearchCriteria(value, true);
				}
			}

			/**
			 * For status combos, the OR case merges the value into the current status list,
			 * replacing ANY and skipping duplicates: {10} plus 20 gives {10, 20}. Text combos
			 * append " || value", so "a" becomes "a || b", and an empty field simply takes the
			 * value.
			 */
			private void setComboboxesSearchCriteria(Object value, boolean orCriterion) {
				ArrayList newStatusList;
				MultiAlarmStatus multiAlarmStatus;
				Object selectedItemObj;
				ComboBoxModel comboModel;
				JComboBox comb;
				if (value != null) {
					for (int t = 0; t < components.length; t++) {
						if (components[t] instanceof JComboBox) {
							comb = (JComboBox) components[t];
							selectedItemObj = comb.getSelectedItem();
							comboModel = comb.getModel();
							if (comboModel instanceof MultiAlarmStatusModel) {
								if (!orCriterion) {
									comboModel.setSelectedItem(value);
								} else {
									newStatusList = new ArrayList();
									if (selectedItemObj instanceof MultiAlarmStatus) {
										multiAlarmStatus = (MultiAlarmStatus) selectedItemObj;
										if (multiAlarmStatus.isAnyLevel()) {
											newStatusList.add(value);
										} else {
											newStatusList.addAll(multiAlarmStatus.getAlarmStatusList());
											// Prevent duplicates
											if (!newStatusList.contains(value)) {
												newStatusList.add(value);
											}
										}
									} else {
										newStatusList.add(selectedItemObj);
										newStatusList.add(value);
									}
									comboModel.setSelectedItem(newStatusList.toArray());

									// For any case force tipTool to be as the value combobox
									comb.setToolTipText(comb.getSelectedItem().toString());
									comb.repaint();
								}
							} else {
								if (orCriterion) {
									String selectedItem = null;
									if (selectedItemObj != null) {
										selectedItem = selectedItemObj.toString();
									}
									if ((selectedItem != null) && !selectedItem.equals("")) {
										comb.setSelectedItem(selectedItem + " || " + value);
									} else {
										comb.setSelectedItem(value);
									}
								} else {
									comb.setSelectedItem(value);
								}
							}
						}
					}
				}
			}
		}


        /** Table column properties. */
        public class ColumnProperties implements LogViewerUtil.ColumnPropertiesHandler {

            /** Table column model. */
            private TableColumnModel colModel;

            /** Table data model. */
            private LogTableModel tableModel;

            /**
             * Model indexes 0-26 are static; anything above is a dynamic time-zone column.
             */
            private final int staticColumnCount = 27;

            public ColumnProperties(TableColumnModel colModel, LogTableModel tableModel) {
                super();
                this.colModel = colModel;
                this.tableModel = tableModel;
            }

            public TableColumn createColumn(int modelIndex) {
                return new TableColumn(modelIndex);
            }

            /**
             * Only the event key column, 15, is kept out of the add-columns menu.
             */
            public boolean isInvisibleColumn(int col) {
                boolean invisCol = false;
                if (col == 15) {
                    invisCol = true;
                }
                return invisCol;
            }

            public boolean isDynamicColumn(int modelIndex) {
                // columns after the static ones are dynamic columns
                return modelIndex > 26;
            }

            public TableColumnModel getColModel() {
                return colModel;
            }

            public void loadDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeZoneFormat, String headerLabel) {
                tableModel.loadDynamicColumn(timeZone, baseColumnIndex, timeZoneFormat, headerLabel);
            }

            /**
             * Returns null for static columns.
             */
            public LogViewerUtil.DynamicColumn getDynamicColumn(int modelIndex) {
                Map mapOfDynamicColumn = tableModel.getMapOfDynamicColumn();
                return (LogViewerUtil.DynamicColumn) mapOfDynamicColumn.get(new Integer(modelIndex));
            }
            
            public int getStaticColumnCount() {
                return staticColumnCount;
            }
        }


        /** Sort by column. */
        class TableSortHandler extends MouseAdapter {

            /**
             * Only left clicks on a header cell change the sort.
             */
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    // get the coordinates of the mouse click
                    // [0..N-1] column index
                    int columnViewIndex = colModel.getColumnIndexAtX(e.getX());
                    if (columnViewIndex >= 0) {
                        updateSort(columnViewIndex);
                    }
                }
            }

            /**
             * Update the row sort order based on the given table column.
             * 
             * @param columnViewIndex
             *            [0..N-1] table column index
             */
            private void updateSort(int columnViewIndex) {
                int columnModelIndex = colModel.getColumn(columnViewIndex).getModelIndex();

                if (columnModelIndex >= 0) {

                    // invert the sort order if clicked on current sorted
                    // column
                    if (sortedColumn == columnModelIndex) {
                        sortAscending = !sortAscending;
                    }
                    else {
                        sortAscending = true; // init to ascending sort
                        sortedColumn = columnModelIndex;
                    }

                    // The comparator is updated before sorting, so the rows use the new order.
                    updateRowComparator(sortedColumn, sortAscending);
                    sortTableRows();
                }
            }
        }


        /** Save/load stored queries. */
        class StoredQueryHelper {

            /**
             * Each saved query is a child node named after the query, holding one key per field
             * name.
             */
            private PreferencesFacade prefs = PreferencesFacade.getInstance();

            /**
             * Maps field names to combos. It is built lazily on the first load or reset.
             */
            private Map<String, JComboBox> fieldMap;

            private LoadQueryActionListener loadActionListener = new LoadQueryActionListener();

            /**
             * This order is the order of the values arrays in resetFields and saveQuery. Both go
             * through createParams, which rejects any array whose length differs from these 28
             * names.
             */
            private final String[] FIELD_NAMES = new String[] {"searchMinTime", "searchMaxTime", "searchEventType",
                                                               "searchDeviceURIField", "searchDeviceClassField", "searchPathField",
                                                               "searchAlarmURIField", "searchAlarmNameField",
                                                               "searchPreviousState", "searchNextState",
                                                               "searchDeviceLabel", "searchDeviceShortLabel",
                                                               "searchDeviceSourceID", "searchDeviceFrame",
                                                               "searchDeviceSlot", "searchDeviceComments",
                                                               "searchExtraInfoField", "searchMinTimeExcl",
                                                               "searchMaxTimeExcl", "searchEventTypeExcl",
                                                               "searchDeviceURIFieldExcl", "searchDeviceClassFieldExcl",
                                                               "searchPathFieldExcl", "searchAlarmURIFieldExcl",
                                                               "searchAlarmNameFieldExcl", "searchPreviousStateExcl",
                                                               "searchNextStateExcl", "searchExtraInfoFieldExcl"};

            /**
             * Setup the field map. The caller should treat the field map as read-only.
             */
            private void setupFieldMap() {
                if (fieldMap == null) {
                    fieldMap = new HashMap<String, JComboBox>();
                }
                // Filled only once; later calls keep the first mapping.
                if (fieldMap.keySet().isEmpty()) {
                    fieldMap.put("searchMinTime", searchMinTime);
                    fieldMap.put("searchMaxTime", searchMaxTime);
                    fieldMap.put("searchEventType", searchEventType);
                    fieldMap.put("searchDeviceURIField", searchDeviceURIField);
                    fieldMap.put("searchDeviceClassField", searchDeviceClassField);
                    fieldMap.put("searchPathField", searchPathField);
                    fieldMap.put("searchAlarmURIField", searchAlarmURIField);
                    fieldMap.put("searchAlarmNameField", searchAlarmNameField);
                    fieldMap.put("searchPreviousState", searchPreviousState);
                    fieldMap.put("searchNextState", searchNextState);
                    fieldMap.put("searchDeviceLabel", searchDeviceLabel);
                    fieldMap.put("searchDeviceShortLabel", searchDeviceShortLabel);
                    fieldMap.put("searchDeviceSourceID", searchDeviceSourceID);
                    fieldMap.put("searchDeviceFrame", searchDeviceFrame);
                    fieldMap.put("searchDeviceSlot", searchDeviceSlot);
                    fieldMap.put("searchDeviceComments", searchDeviceComments);
                    fieldMap.put("searchExtraInfoField", searchExtraInfoField);
                    fieldMap.put("searchMinTimeExcl", searchMinTimeExcl);
                    fieldMap.put("searchMaxTimeExcl", searchMaxTimeExcl);
                    fieldMap.put("searchEventTypeExcl", searchEventTypeExcl);
                    fieldMap.put("searchDeviceURIFieldExcl", searchDeviceURIFieldExcl);
                    fieldMap.put("searchDeviceClassFieldExcl", searchDeviceClassFieldExcl);
                    fieldMap.put("searchPathFieldExcl", searchPathFieldExcl);
                    fieldMap.put("searchAlarmURIFieldExcl", searchAlarmURIFieldExcl);
                    fieldMap.put("searchAlarmNameFieldExcl", searchAlarmNameFieldExcl);
                    fieldMap.put("searchPreviousStateExcl", searchPreviousStateExcl);
                    fieldMap.put("searchNextStateExcl", searchNextStateExcl);
                    fieldMap.put("searchExtraInfoFieldExcl", searchExtraInfoFieldExcl);
                }
            }

            private Object[][] createParams(Object[] values) {
                if (values == null) {
                    throw new IllegalArgumentException("null values array");
                }

                // Pairs each field name with its value by position.
                Object[][] params = new Object[FIELD_NAMES.length][2];

                if (values.length != FIELD_NAMES.length) {
                    throw new IllegalArgumentException("invalid array size: " + values.length);
                }
                for (int i = 0; i < params.length; i++) {
                    params[i][0] = FIELD_NAMES[i];
                    params[i][1] = values[i];
                }

                return params;
            }

            /**
             * Reset search and exclude fields to their defaults.
             */
            public void resetFields() {
                // Numeric defaults are written as the text "0", which setComboBoxSelection parses
                // as index 0 for non-editable combos.
                String text = "";
                Integer index = new Integer(0);

                setupFieldMap();

                Object[] values = new Object[] {getSearchMinTimeText(), text, index,
                                                text, text, text, text, text, index, index,
                                                text, text, text, text, text, text, text,
                                                text, text, index, text, text, text,
                                                text, text, index, index, text};

                Object[][] params = createParams(values);

                for (int i = 0; i < params.length; i++) {
                    Object field = fieldMap.get(params[i][0]);
                    // Every value goes through toString, so editable combos receive plain text.
                    String value = params[i][1].toString();
                    putFieldValue(field, value);
                }
            }

            /**
             * Save search fields to the preferences store.
             * 
             * @param name
             *            stored query name
             * @param overwriteQuery
             *            true = overwrite without prompting
             * @return true = saved as a new query; false otherwise
             */
            public boolean saveQuery(String name, boolean overwriteQuery) {
                String path = getStorePath(name);
                // A name counts as existing when its node holds any key.
                boolean newQuery = !queryAlreadyExists(name);
                boolean save;

                if (overwriteQuery || newQuery) {
                    save = true;
                }
                else {
                    // An existing name without overwrite is confirmed with the user first; only OK
                    // saves.
                    int answer = DialogUtils.showConfirmation(LogViewerComponent.this, "Overwrite the selected query?", 0);
                    save = (answer == JOptionPane.OK_OPTION);
                }
                if (save) {
                    // Editable combos store their text, the event-type combos their index, the
                    // inclusion status combos their selected item, and the exclusion status combos
                    // their index.
                    Object[] values = new Object[] {searchMinTime.getSelectedItem(),
                                                    searchMaxTime.getSelectedItem(),
                                                    new Integer(searchEventType.getSelectedIndex()),
                                                    searchDeviceURIField.getSelectedItem(), searchDeviceClassField.getSelectedItem(),
                                                    searchPathField.getSelectedItem(), searchAlarmURIField.getSelectedItem(),
                                                    searchAlarmNameField.getSelectedItem(), searchPreviousState.getSelectedItem(),
                                                    searchNextState.getSelectedItem(), searchDeviceLabel.getSelectedItem(),
                                                    searchDeviceShortLabel.getSelectedItem(), searchDeviceSourceID.getSelectedItem(),
                                                    searchDeviceFrame.getSelectedItem(), searchDeviceSlot.getSelectedItem(),
                                                    searchDeviceComments.getSelectedItem(), searchExtraInfoField.getSelectedItem(),
                                                    searchMinTimeExcl.getSelectedItem(), searchMaxTimeExcl.getSelectedItem(),
                                                    new Integer(searchEventTypeExcl.getSelectedIndex()),
                                                    searchDeviceURIFieldExcl.getSelectedItem(), searchDeviceClassFieldExcl.getSelectedItem(),
                                                    searchPathFieldExcl.getSelectedItem(),
                                                    searchAlarmURIFieldExcl.getSelectedItem(), searchAlarmNameFieldExcl.getSelectedItem(),
                                                    new Integer(searchPreviousStateExcl.getSelectedIndex()),
                                                    new Integer(searchNextStateExcl.getSelectedIndex()),
                                                    searchExtraInfoFieldExcl.getSelectedItem()};

                    Object[][] params = createParams(values);

                    for (int i = 0; i < params.length; i++) {
                        String key = params[i][0].toString();
                        Object rawValue = params[i][1];
                        // Multi-statuses are stored as "Integer" followed by the list text, for
                        // example "Integer[10, 20]", which setComboBoxSelection parses back. An
                        // empty one writes nothing, so any older value for that key stays.
                        if (rawValue instanceof MultiAlarmStatus) {
                            MultiAlarmStatus mas = (MultiAlarmStatus) rawValue;
                            if (mas.size() > 0) {
                                prefs.put(path, key, "Integer" + mas.getAlarmStatusList().toString());
                            }
                        }
                        else {
                            String stringValue = (rawValue != null) ? rawValue.toString() : "";
                            prefs.put(path, key, stringValue);
                        }
                    }
                    // The state-change checkbox is stored once, globally, not per query.
                    prefs.putBoolean("miranda/icontrol/logviewer/queries", "show_state_change_only", showStateChangeOnly.isSelected());
                }
                // True only for a new name that was saved. Overwrites report false, which callers
                // use to avoid adding the name to the combo twice.
                return (newQuery) ? save : false;
            }

            /**
             * Determine if the given query name already exists.
             * 
             * @param name
             *            stored query name
             * @return true = exists
             */
            private boolean queryAlreadyExists(String name) {
                String path = getStorePath(name);
                String[] keys = prefs.keys(path);
                return keys.length > 0;
            }

            /**
             * Load search fields from the named query in the preferences store.
             * 
             * @param name
             *            stored query name
             */
            public void loadQuery(String name) {
                setupFieldMap();

                String path = getStorePath(name);
                String[] keys = prefs.keys(path);
                // Only keys that match a known field are applied; fields the stored query lacks
                // keep their current values.
                for (int i = 0; i < keys.length; i++) {
                    Object field = fieldMap.get(keys[i]);
                    if (field != null) {
                        String value = prefs.get(path, keys[i], "");
                        putFieldValue(field, value);
                    }
                }
            }

            /**
             * Null becomes empty. Text components and combos are the only field types handled.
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
             * Delete the given queries from the preferences store.
             * 
             * @param names
             *            stored query names
             * @throws BackingStoreException
             */
            public void removeQueries(Object[] names) throws BackingStoreException {
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        if (names[i] != null) {
                            String path = getStorePath(names[i].toString());
                            // Removes the whole node for each name; null names are skipped.
                            prefs.remove(path);
                        }
                    }
                }
            }

            /**
             * The name is appended verbatim to the queries root, so each name becomes its own
             * child node.
             */
            private String getStorePath(String name) {
                return "miranda/icontrol/logviewer/queries/" + name;
            }

            /**
             * Editable combos take the text. Other combos read a number as an index, so "2"
             * selects the third item; "Integer[10, 20]" is split into Integers and set as the
             * model selection; anything else is logged and falls back to def when def is in range.
             * An empty combo or an unmatched value leaves index -1, which clears the selection.
             */
            private void setComboBoxSelection(JComboBox combo, String value, int def) {
                // a MultiAlarmStatus selection is stored as "Integer[n, m, ...]"
                int index = -1;

                if (combo.isEditable()) {
                    combo.setSelectedItem(value);
                }
                else {
                    if (combo.getItemCount() > 0) {
                        try {
                            index = Integer.parseInt(value);
                        }
                        catch (NumberFormatException x) {
                            // try parsing a MultiAlarmStatus selection
                            String prefix = "Integer[";
                            if (value.startsWith(prefix) && value.endsWith("]")) {
                                String[] intStrings = value.substring(prefix.length(), value.length() - 1).split(",");
                                Object[] intInts = new Integer[intStrings.length];
                                for (int i = 0; i < intStrings.length; i++) {
                                    try {
                                        // An element that cannot be parsed is logged and left null
                                        // in the array.
                                        intInts[i] = new Integer(intStrings[i].trim());
                                    }
                                    catch (Exception exc) {
                                        log.error("Error parsing Integer: " + intStrings[i], exc);
                                    }
                                }
                                combo.getModel().setSelectedItem(intInts);
                                index = combo.getSelectedIndex();
                            }
                            else {
                                log.warn("setComboBoxSelection - failed to parse: " + value);
                                // if def out of bounds do nothing, otherwise set to default
                                if (def < combo.getItemCount()) {
                                    index = def;
                                }
                            }
                        }
                    }
                    combo.setSelectedIndex(index);
                }
            }

            /**
             * Prompt the user to enter a name for saving the current query.
             * 
             * @return stored query name, or null to cancel
             */
            private String askQueryName() {
                // Shows a dialog with an editable combo of existing names and returns the chosen
                // or typed name, or null on cancel.
                String name = null;
                String[] keys = getSavedQueryNames();
                final JComboBox combo = new JComboBox(keys);
                combo.setEditable(true);
                combo.setSelectedIndex(-1); // select [no selection]
                // The focus request waits until the dialog is showing.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        combo.requestFocusInWindow();
                    }
                });
                final JOptionPane pane = new JOptionPane("Save query");
                // Enter in the combo editor confirms the dialog with "OK"
                KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
                JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
                editor.getInputMap().put(enter, "pressed");
                editor.getActionMap().put("pressed", new AbstractAction() {
                    private static final long serialVersionUID = -7294828411145162904L;

                    public void actionPerformed(ActionEvent e) {
                        // take the typed text as the selected item
                        combo.setSelectedItem(combo.getEditor().getItem());
                        // Setting the pane's value closes the dialog as if OK had been pressed.
                        pane.setValue("OK");
                    }
                });
                pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
                Object[] array = new Object[] {"Save query", combo};
                pane.setMessage(array);
                Object[] options = new Object[] {"OK", "Cancel"};
                pane.setOptions(options);

                JDialog dialog = pane.createDialog(LogViewerComponent.this, "Save query");
                dialog.setVisible(true);
                Object result = pane.getValue();
                // Anything other than OK, including closing the window, counts as cancel.
                int answer = ("OK".equals(result)) ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
                if (answer == JOptionPane.OK_OPTION) {
                    Object item = combo.getSelectedItem();
                    if (item != null) {
                        name = item.toString();
                    }
                }
                return name;
            }

            /**
             * Return the names of saved queries from the preferences store.
             * 
             * @return array of saved query names, or empty array if no saved queries
             */
            public String[] getSavedQueryNames() {
                // Lists child nodes of the queries root that hold at least one key; empty nodes
                // are skipped.
                String[] names = prefs.childrenNames("miranda/icontrol/logviewer/queries");
                ArrayList list = new ArrayList();
                for (int i = 0; i < names.length; i++) {
                    String path = getStorePath(names[i]);
                    String[] keys = prefs.keys(path);
                    // exclude nodes which are not queries
                    if ((keys != null) && (keys.length > 0)) {
                        list.add(names[i]);
                    }
                }
                names = (String[]) list.toArray(new String[list.size()]);
                return names;
            }

            /**
             * Return a JMenuItem array suitable for loading saved queries into a popup menu.
             * 
             * @param names
             *            stored query names
             * @return JMenuItem array
             */
            public JMenuItem[] getSavedQueryMenuItems(String[] names) {
                // Each item's text is the query name, which LoadQueryActionListener reads back as
                // the action command.
                JMenuItem[] items = null;
                if (names != null) {
                    items = new JMenuItem[names.length];
                    for (int i = 0; i < names.length; i++) {
                        items[i] = new JMenuItem(names[i]);
                        items[i].addActionListener(loadActionListener);
                    }
                }
                if (items == null) {
                    items = new JMenuItem[0]; // return a safe value
                }

                return items;
            }

            /**
             * Return the name of the default query.
             * 
             * @return default query name, or null if no default
             */
            public String getDefaultQuery() {
                // Stored under the "default" key of the queries root itself, not in a child node,
                // so getSavedQueryNames never lists it.
                String name = prefs.get("miranda/icontrol/logviewer/queries", "default", null);
                return name;
            }

            /**
             * Set the given query as the default query.
             * 
             * @param name
             *            stored query name, or null if no default
             */
            public void setDefaultQuery(String name) {
                prefs.put("miranda/icontrol/logviewer/queries", "default", name);
            }

            // =======================  inner classes  =======================

            class LoadQueryActionListener implements ActionListener {

                /**
                 * Load the named query into the search fields.
                 * 
                 * @param name
                 *            stored query name
                 */
                private void doLoadQuery(final String name) {
                    // Worker.post runs the load on a worker thread while the event thread keeps
                    // handling events, and returns only when the load is done, so the search that
                    // follows sees the loaded fields.
                    try {
                        // create and post a Worker task which blocks the caller
                        // until the operation is complete
                        Worker.post(new Task() {

                            public Object run() throws Exception {
                                loadQuery(name);
                                return null;
                            }
                        });
                    }
                    catch (Exception x) {
                        log.error("doLoadQuery - loadQuery failed", x);
                        String msg = "Failed to load query \"" + name + "\".";
                        DialogUtils.showError(LogViewerComponent.this, msg);
                    }
                }

                /**
                 * Load and run the query without saving it as the default query.
                 * 
                 * @param name
                 *            stored query name
                 */
                public void execute(String name) {
                    execute(name, false);
                }

                /**
                 * Load and run the query.
                 * 
                 * @param name
                 *            stored query name
                 * @param saveDefault
                 *            true = save this query as the default
                 */
                public void execute(final String name, boolean saveDefault) {
                    // Loads the query, clicks search on the next pass, and optionally records the
                    // default on a pool thread.
                    if (name != null) {
                        doLoadQuery(name);
                        doClickSearch();
                        if (saveDefault) {
                            ThreadPool.start(new Runnable() {
                                public void run() {
                                    setDefaultQuery(name);
                                }
                            }, "save default query " + name);
                        }
                    }
                    else {
                        log.error("LoadQueryActionListener.execute - name is null");
                    }
                }

                /**
                 * The action command is the menu item's text, which is the query name.
                 */
                public void actionPerformed(ActionEvent e) {
                    execute(e.getActionCommand());
                }
            }
        }


		/**
		 * Provides methods for adding and deleting saved queries.
		 * 
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		class QueryManager {
			private final String RELOAD_TEXT = "Refresh";
			private final String REMOVE_TEXT = "Remove";
			private final String SET_DEFAULT_TEXT = "Set default";
			private final String CLEAR_DEFAULT_TEXT = "Clear default";

			private JPanel topPanel;
			private JList mainList;
			private DefaultListModel dataModel;

			// Labelled "Refresh": reloads the names from the store.
			private JButton loadButton = new JButton(RELOAD_TEXT);
			private JButton removeButton = new JButton(REMOVE_TEXT);
			private JButton setDefaultButton = new JButton(SET_DEFAULT_TEXT);
			private JButton clearDefaultButton = new JButton(CLEAR_DEFAULT_TEXT);

			private void init() {
				// Built on the first showDialog and reused afterwards.
				dataModel = new DefaultListModel();
				mainList = new JList(dataModel);
				mainList.setCellRenderer(new QueryRenderer());
				loadButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Reloads the shared combo model first, then copies it into this list.
						queryModel.reloadData();
						loadModel();
					}
				});
				removeButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							int answer = DialogUtils.showConfirmation(LogViewerComponent.this,
									"Remove the selected queries?",
									JOptionPane.YES_NO_OPTION);
							if (answer == JOptionPane.YES_OPTION) {
								removeSelections();
							}
						} catch (Exception x) {
							log.error("QueryManager.removeButton - remove failed", x);
							DialogUtils.showError(LogViewerComponent.this,
									"Failed to remove the selected queries.");
						}
					}
				});
				// A default change repaints both lists so the bold marker moves.
				setDefaultButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Object value = mainList.getSelectedValue();
						if (value != null) {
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
				// Remove and Set default start disabled until a name is selected.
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
				// Each opening refreshes the list from the combo model and clears the selection.
				loadModel();
				mainList.clearSelection();
				Object[] options = { "Close" };
				DialogUtils.showDialog(LogViewerComponent.this, topPanel, "Manage Queries",
						JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options,
						options[0]);
			}

			private void updateButtonStates() {
				boolean selected = (mainList != null && mainList.getSelectedIndex() >= 0);
				removeButton.setEnabled(selected);
				setDefaultButton.setEnabled(selected);
			}

			private void removeSelections() throws Exception {
				// Deletes from the store, then from both models. The value-adjusting flag groups
				// the list changes into one update.
				Worker.post(new Task() {
					public Object run() throws BackingStoreException {
						Object[] values = mainList.getSelectedValues();
						queryHelper.removeQueries(values);
						mainList.setValueIsAdjusting(true);
						for (int i = 0; i < values.length; i++) {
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
				// Locks the combo model, like reloadData does, so a reload cannot change it
				// mid-copy.
				synchronized (queryModel) {
					dataModel.clear();
					int n = queryModel.getSize();
					for (int i = 0; i < n; i++) {
						dataModel.addElement(queryModel.getElementAt(i));
					}
				}
			}
		}


		/**
		 * Opens a dialog to name an incident template built from the selected rows and sends it to
		 * the plugin. A duplicate-name error reopens the dialog so the user can pick another name.
		 */
		@SuppressWarnings("unchecked")
		private class CreateIncidentAction extends AbstractAction {
			private static final long serialVersionUID = 2329935696590007601L;
			private final Logger log = Logger.getLogger(CreateIncidentAction.class);
			private static final String INCIDENT_NAME_SUFFIX = " incident";
			private MainPanel mainPanel;

			CreateIncidentAction() {
				super("Create incident template...");
			}

			/**
			 * Fetches the configuration again at click time instead of using the popup's cached
			 * copy.
			 */
			public void actionPerformed(ActionEvent e) {
				int[] rows = table.getSelectedRows();
				if (rows.length > 0) {
					LogUIFactory.Config config = getRemoteConfig();
					if (config != null && config.isIncidentEnabled()) {
						execute(rows);
					} else {
						log.warn("actionPerformed - incidents disabled: " + config);
						String msg = "The incident log is currently disabled. It can be\n"
								+ "enabled through the log properties.";
						DialogUtils.showError(LogViewerComponent.this, msg);
					}
				}
			}

			private void execute(int[] rows) {
				if (mainPanel == null) {
					mainPanel = new MainPanel();
				}
				mainPanel.initData(rows);
				Object[] options = new Object[] { "OK", "Cancel" };
				boolean again;
				// Loops only while the error is a known duplicate name. OK is option 0; Cancel or
				// closing ends the loop.
				do {
					again = false;
					int option = DialogUtils.showDialog(LogViewerComponent.this, mainPanel,
							"New Incident Template", JOptionPane.DEFAULT_OPTION,
							JOptionPane.PLAIN_MESSAGE, null, options,
							mainPanel.getInitialComponent());
					if (option == 0) {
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
			 * Only a database error whose custom data is DUPLICATE_TRIGGER counts as known and
			 * allows a retry. Every other error shows a generic message.
			 */
			private boolean handleError(Exception x) {
				boolean known = false;
				if (x instanceof GSMDatabaseException) {
					GSMDatabaseException error = (GSMDatabaseException) x;
					Object data = error.getCustomData();
					if ("DUPLICATE_TRIGGER".equals(data)) {
						known = true;
						String msg = "A trigger with that name already exists. "
								+ "Please enter a different name.";
						DialogUtils.showError(LogViewerComponent.this, msg);
					}
				}
				if (!known) {
					DialogUtils.showError(LogViewerComponent.this, "Failed to create incident.");
				}
				return known;
			}

			private void createIncident() throws Exception {
				IncidentTriggerData data = new IncidentTriggerData();
				data.summary = mainPanel.summaryField.getText();
				data.events = mainPanel.events;
				data.user = LogViewerUtil.getPrincipalID();
				data.comments = mainPanel.commentArea.getText();
				data.forced = mainPanel.forcedCheck.isSelected();
				// The plugin reports failure by returning an exception object, which is rethrown
				// so execute handles it.
				Object result = getPluginValue(data);
				if (result instanceof Exception) {
					throw (Exception) result;
				}
			}

			private class MainPanel extends JPanel {
				private static final long serialVersionUID = -8937542272624550411L;

				JTextField summaryField = new JTextField(20);
				JList nameList = new JList();
				JTextArea commentArea = new JTextArea(5, 30);
				/**
				 * Events are kept in a sorted set in Event's natural order; the first one supplies
				 * the default name.
				 */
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
					middle.add(new JScrollPane(commentArea), BorderLayout.CENTER);
					JPanel bottom = new JPanel(new BorderLayout());
					bottom.add(new JLabel("Events"), BorderLayout.NORTH);
					bottom.add(new JScrollPane(nameList), BorderLayout.CENTER);
					setLayout(new GridBagLayout());
					GridBagConstraints c = new GridBagConstraints();
					c.anchor = GridBagConstraints.NORTHWEST;
					c.insets = new Insets(0, 0, 10, 0);
					c.weightx = 1;
					c.fill = GridBagConstraints.BOTH;
					c.gridwidth = GridBagConstraints.REMAINDER;
					c.gridy = 0;
					add(top, c);
					c.weighty = 0.5d;
					c.gridy += 1;
					add(middle, c);
					c.gridy += 1;
					add(bottom, c);
					c.gridy += 1;
					add(forcedCheck, c);
				}

				void initData(int[] rows) {
					// Resolves the rows to model entries, lists them as "time (alarm URI)", and
					// converts them to Events whose GSM timestamp is set from the row's timestamp.
					Object[] selections = new Object[rows.length];
					for (int i = 0; i < rows.length; i++) {
						selections[i] = tableModel.getEntryForRow(rows[i]);
					}
					DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
					String[] cells = new String[selections.length];
					events.clear();
					for (int i = 0; i < selections.length; i++) {
						Object[] entry = (Object[]) selections[i];
						Object timeStamp = entry[BasicLogTableModel.COLUMN_TIMESTAMP];
						cells[i] = formatter.format(timeStamp);
						cells[i] += " (" + entry[BasicLogTableModel.COLUMN_ALARM_URI] + ")";

						Event e = tableModel.asEvent(entry);
						timeStamp = entry[BasicLogTableModel.COLUMN_TIMESTAMP];
						e.setGsmTimestamp(((Date) timeStamp).getTime());
						events.add(e);
					}
					nameList.setListData(cells);
					Event first = (Event) events.first();
					// The default name is the first event's alarm name followed by " incident". A
					// selection always exists, because actionPerformed requires at least one row.
					summaryField.setText(first.getAlarmName() + INCIDENT_NAME_SUFFIX);
				}

				/**
				 * Selecting the text lets the user type over the suggested name at once.
				 */
				public Component getInitialComponent() {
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
			 * Asks for a name, saves through Worker so the call returns only after saving, and
			 * adds the name to the combo only when it was new.
			 */
			public void actionPerformed(ActionEvent e) {
				String name = null;
				try {
					name = queryHelper.askQueryName();
				} catch (Exception x) {
					log.error("SaveQueryAction.actionPerformed - "
							+ "failed to retrieve existing queries.", x);
					DialogUtils.showError(LogViewerComponent.this,
							"Unable to show current queries.");
				}
				if (name != null) {
					try {
						final String finalName = name;
						// synchronously
						Worker.post(new Task() {
							public Object run() throws Exception {
								if (queryHelper.saveQuery(finalName, false)) {
									queryModel.addElement(finalName);
								}
								return null;
							}
						});
					} catch (Exception x) {
						DialogUtils.showError(LogViewerComponent.this,
								"Failed to save current criteria as \"" + name + "\".");
					}
				}
			}
		}


		class ManageQueriesAction extends AbstractAction {
			private static final long serialVersionUID = 5402163154756036110L;
			/**
			 * Created on first use and kept, so its dialog panel is built only once.
			 */
			private QueryManager manager;

			ManageQueriesAction() {
				super("Manage queries...");
			}

			public void actionPerformed(ActionEvent e) {
				if (manager == null) {
					manager = new QueryManager();
				}
				manager.showDialog();
			}
		}


		/**
		 * Returns the JOptionPane answer. Callers compare it with YES_OPTION or OK_OPTION, which
		 * share the value 0.
		 */
		private int showQueryToLongDialog() {
			return JOptionPane.showConfirmDialog(this,
					"Your query could take some time.\n Do you want to proceed anyway?", "Query",
					JOptionPane.YES_NO_OPTION);
		}

;


        // SWING class for the 'Save As Report Template Action'
        class ReportingAction extends AbstractAction
        {
    		private static final long serialVersionUID = 400L;
    		private final Logger log = Logger.getLogger
                (ReportingAction.class);
            private LogViewerUtil.QueryBuilder queryBuilder;
            private final LogViewerUtil.GSMInfo gsmInfo;
            private Component owner;
            private LogViewerUtil.GSMLifeMonitor gsmMonitor;
            private JLabel statusLabel  ;

            public ReportingAction( LogViewerUtil.QueryBuilder queryBuilder,
                    LogViewerUtil.GSMInfo gsmInfo,
                    LogViewerUtil.GSMLifeMonitor gsmMonitor, Component owner,
                    JLabel statusLabel )

            {
                super("Go", new ImageIcon(
                        LogViewerUIFactory.this.getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/report_go.png")));
                this.queryBuilder = queryBuilder;
                this.gsmInfo =  gsmInfo;
                this.gsmMonitor = gsmMonitor;
                this.owner = owner;
                this.statusLabel = statusLabel;
            }

            public void actionPerformed(ActionEvent e) {
                doGenerateReport(e);
            }

            /**
             * Asks for a template name and options, builds the current search as a reporting query
             * and sends it to the plugin. It then saves the current criteria under the template
             * name and, if generation was chosen, opens the reporting page in a browser on
             * Windows.
             */
            public void doGenerateReport(ActionEvent e)
            {
                try{
                        
                	ReportTemplate reportTempl =
                		 askTemplateInfo(templateAction.getReportTemplate());

                	if (reportTempl != null){    		
                		EventQuery eventQuery =
                            (EventQuery) queryBuilder.buildQuery();
						
						ReportingQuery reportingQuery = new ReportingQuery(eventQuery, reportTempl);
						
                		log.info("Generating report by using template: "+
                				templateAction.getReportTemplate().getTemplateFileName());
                		
						updateStatus("Saving report...");
						
                		// Send the query to the plugin and run it
                        Object value = LogViewerUtil.getPluginValue(
                                gsmInfo.getGsm(), gsmInfo.getPluginHandle(),
                                reportingQuery, gsmMonitor, owner);
                        // Process the results and update the UI
                        if(value instanceof ReportingQuery)
                            reportingQuery = (ReportingQuery)value;

			            // The search criteria are stored as a saved query named after the
			            // template, overwriting without a prompt.
			            if (reportTempl.getTemplateFileName()!=null)
			            {
			                final String finalName = reportTempl.getTemplateFileName();
			                try {
			                    Worker.post(new Task() {
			                        public Object run() throws Exception {
			                            if(queryHelper.saveQuery(finalName, true) && queryModel!=null)
			                                queryModel.addElement(finalName);
			                            return null;
			                        }
			                    });
			                }
			                catch(Exception x) {
			                    DialogUtils.showError(LogViewerComponent.this,"Failed to " +
			                        "save current criteria as \""+finalName+"\".");
			                }
			            }

						updateStatus("Template saved.");
						
                        if (reportTempl.isToGenerateReport()){
	                        updateStatus("Generating report...");
	                        
	                        // The host comes from the server's plugin configuration under "host".
	                        // The template path is URL-encoded as UTF-8.
	                        InetAddress gsmhost =  (InetAddress) gsmInfo.getGsm().getPluginConfiguration(null, "host");
	                        // In cmd, ^& stops & from being read as a command separator, so the
	                        // second parameter stays part of the URL.
	                        String urlString = "http://"+ gsmhost.getHostAddress() + "/reporting/manageReports.jsp?" +
	                      		  "selectedTemplate=" +  URLEncoder.encode(
	                      				  reportingQuery.getReportTemplate().getTemplatePathAndName(), "UTF-8")+"^&GenerateReport=Generate+Report";
	                      String osName = System.getProperty("os.name" );
	                      
	                      
	                      log.info(" -URL- "+urlString);
	                      
	                      
	                      // Opening the page is handled only on Windows, through cmd start; other
	                      // systems get a status message instead.
	                      if (osName.startsWith("Windows")){
	                    	  Runtime.getRuntime().exec("cmd.exe /c start " + urlString);
	                      }
	                      else{
	                    	  updateStatus("Could not find Web browser on: "+osName);
			                  log.error("Could not find Web browser on: "+osName);
	                      }
                        }	                  
                	}
                }catch(MalformedURLException x){
                	updateStatus("Failed to generate the report - The URL is malformed ");
                	log.error("Failed to generate the report - The URL is malformed ", x);
                } catch (IOException x){
                	updateStatus("Failed to generate the report");
                	log.error("Failed to generate the report - ", x);
                } catch (Exception x){
                	updateStatus("Failed to generate the report");
                	log.error("Failed to generate the report - ", x);
				}
            }
                        
            /**
             * Compares the name against the user template list, fetched fresh from the plugin.
             */
            private boolean templateAlreadyExists(String templateName){            	
            	String[] templateList = userTemplatesAction.doGetReportTemplates();
            	for (int i=0; i<templateList.length; i++){
            		if (templateName.equals(templateList[i])){
            			return true;
            		}
            	}
            	return false;
            }
            
            /**
             * Shows a name field and, when the template has a ChannelField parameter, a
             * channel-field chooser preset from that parameter's default with quotes removed.
             * "Save & generate" and "Save" set the generate flag; Cancel or closing returns null.
             * A non-empty name updates the file name, Title and ChannelField. An existing name
             * needs Yes to overwrite; otherwise the dialog is shown again.
             */
            private ReportTemplate askTemplateInfo(
                            ReportTemplate reportTemplate){
            	             	
            	String reportName = reportTemplate.getTemplateFileName();
            	
            	
            	boolean paramChannelFieldDefined = reportTemplate.isParameterDefined("ChannelField");
            	String paramChannelDefaultValue = reportTemplate.getParamDefaultValue("ChannelField");
            	
            	JComboBox templComboBox =  new JComboBox(
            			MetaDataQuery.ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT);
            	
            	JTextField textField = new JTextField(reportName);
            	JOptionPane pane = new JOptionPane("Save Report Template");
            	Object[] componentsArray = null;
            	
            	boolean save = true; 
            	
            	if (paramChannelFieldDefined){
            		
            		if (paramChannelDefaultValue!=null){
            			templComboBox.setSelectedItem(paramChannelDefaultValue.replaceAll("'",""));
            		}
                	componentsArray = new Object[4];
                	
                	componentsArray[0] = "Name:";
                	componentsArray[1] = textField;
                	componentsArray[2] = "Please select the field representing the channel name:";
                	componentsArray[3] = templComboBox;                	
                	
            	}else{
            		componentsArray = new Object[2];                	
                	componentsArray[0] = "Name:";
                	componentsArray[1] = textField;
            	}
            	
            	            	            	
            	textField.setEditable(true);
            	
            	pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
            	pane.setMessage(componentsArray);
            	Object[] options = {"Save & generate", "Save", "Cancel" };
            	pane.setOptions(options);            	
            	JDialog dialog = pane.createDialog(LogViewerComponent.this,
            			"Save Report Template");
            	dialog.setVisible(true);

            	Object ans = pane.getValue();

            	if (ans == null) // dialog was dismissed
            		return null;
            	else if (ans.equals("Save & generate"))
            		reportTemplate.setToGenerateReport(true);
            	else if (ans.equals("Save"))
            		reportTemplate.setToGenerateReport(false);
            	else
            		return null;                               
                
                String repotNameEntered = textField.getText();
                
                if (repotNameEntered != null && (!repotNameEntered.equals(""))){
                		     
                	try {                		
                		reportTemplate.setTemplateFileName(repotNameEntered);
                		// The Title default is written as a quoted string, so the name Daily
                		// becomes 'Daily'.
                		reportTemplate.replaceParamDefaultValue("Title", "'"+repotNameEntered+"'");
                		if( paramChannelFieldDefined )
                			reportTemplate.replaceParamDefaultValue("ChannelField",
                				templComboBox.getSelectedItem().toString().toLowerCase());
                	}
                	catch (JRException e) {
                		updateStatus("Unable to change parameter default value");
                		log.error("Unable to change parameter default value", e);
                	}
                	
                	if (templateAlreadyExists(repotNameEntered)){
        			      int answer = DialogUtils.showConfirmation(LogViewerComponent.this,
        			    		  "The template " + repotNameEntered +
        			    		  " already exists.\n" + " Do you want to overwrite the existing template?",
        				   JOptionPane.YES_NO_OPTION);
        			
        			      if (answer != JOptionPane.YES_OPTION)
        			    	  save = false;
        	        }                	                	
                }
                             	
                // Declining the overwrite recurses, so the dialog reappears until the user saves
                // or cancels.
                if (save) 
                	return reportTemplate;
                else
                	return askTemplateInfo(reportTemplate);
            }
            
            // updates the status label in UI
    		private void updateStatus(final String text){
        		// Posted so the label always changes on the event thread, whatever thread calls.
        		SwingUtilities.invokeLater
        			(new Runnable(){
        				public void run(){
        					statusLabel.setText(text);
        				}
        			});
        		}
        }


        class TemplatesListAction extends AbstractAction
        {
			private static final long serialVersionUID = 400L;
			private final Logger log = Logger.getLogger
                (TemplatesListAction.class);
            private final LogViewerUtil.GSMInfo gsmInfo;
            private Component owner;
            private LogViewerUtil.GSMLifeMonitor gsmMonitor;
            private JLabel statusLabel;
            /**
             * Result of the last successful fetch; getTemplatesList returns it instead of calling
             * the plugin again.
             */
            private String[] templatesList;
            /**
             * Plugin key that selects which list is fetched, for example USER_TEMPLATES.
             */
            private String getFrom;
            
            public static final String DEFAULT_TEMPLATES = "get-default-report-templates";
            public static final String USER_TEMPLATES = "get-user-report-templates";
            public static final String TYPE_TEMPLATES = "get-type-report-templates";

            public TemplatesListAction(LogViewerUtil.GSMInfo gsmInfo,
                    LogViewerUtil.GSMLifeMonitor gsmMonitor,
                    Component owner, JLabel statusLabel, String getFrom )
            {
                super("Get default report templates");
                this.gsmInfo =  gsmInfo;
                this.gsmMonitor = gsmMonitor;
                this.owner = owner;
                this.statusLabel = statusLabel;
                this.getFrom = getFrom;
            }
            
            /**
             * Returns the cached list when there is one, otherwise fetches it.
             */
            public String[] getTemplatesList(){
            	if (templatesList!=null){
            		return templatesList;
            	}else{
            		return doGetReportTemplates();
            	}
            }

            public void actionPerformed(ActionEvent e) {
                doGetReportTemplates();
            }

            /**
             * Fetches from the plugin. On failure it shows a status and returns an empty array,
             * leaving the cache unchanged.
             */
            public String[] doGetReportTemplates()
            {
                try{
                	// Ask the plugin for the templates list
                    templatesList = 	(String[]) LogViewerUtil.getPluginValue(
                            gsmInfo.getGsm(), gsmInfo.getPluginHandle(),
                            getFrom, gsmMonitor, owner);
                    return templatesList;
                }catch (Exception x){
                	updateStatus("Failed to get the templates list");
                	log.error("Failed to get the templates list: " + x);
				}
				return new String[0];
            }
            
            // updates the status label in UI
    		private void updateStatus(final String text){
        		SwingUtilities.invokeLater
        			(new Runnable(){
        				public void run(){
        					statusLabel.setText(text);
        				}
        			});
        		}
        }


        class TemplateAction extends AbstractAction
        {
			private static final long serialVersionUID = 400L;
			private final Logger log = Logger.getLogger
                (TemplateAction.class);
            private final LogViewerUtil.GSMInfo gsmInfo;
            private Component owner;
            private LogViewerUtil.GSMLifeMonitor gsmMonitor;
            private JLabel statusLabel;
            private ReportTemplate reportTemplate;

            public TemplateAction(LogViewerUtil.GSMInfo gsmInfo,
                    LogViewerUtil.GSMLifeMonitor gsmMonitor,
                    Component owner, JLabel statusLabel )
            {
                super("Get type report templates");
                this.gsmInfo =  gsmInfo;
                this.gsmMonitor = gsmMonitor;
                this.owner = owner;
                this.statusLabel = statusLabel;
                // Starts with a fresh template. Each combo selection replaces it with the template
                // the plugin returns.
                reportTemplate = new ReportTemplate(2);
            }

            public ReportTemplate getReportTemplate(){
            	return reportTemplate;
            }

            /**
             * Fired by the template combo. Reporting is disabled while the template loads and
             * re-enabled when the plugin returns a template or the call fails; any other answer
             * leaves it disabled.
             */
            public void actionPerformed(ActionEvent e)
            {
                JComboBox cb = (JComboBox)e.getSource();
                String templateName = (String)cb.getSelectedItem();
                
                updateStatus("Loading the selected template...");
                reportingGoButton.setEnabled(false);
                
                try{
                	
                	// The request carries only the chosen name; the plugin fills in the rest.
                	reportTemplate.setTemplateFileName(templateName);
                	// Ask the plugin for the selected template
                    Object value = LogViewerUtil.getPluginValue(
                            gsmInfo.getGsm(), gsmInfo.getPluginHandle(),
                            reportTemplate, gsmMonitor, owner);
                    // Process the results and update the UI
                    if(value instanceof ReportTemplate){
                    	reportTemplate = (ReportTemplate)value;
                    	updateStatus("Selected template loaded");
                        reportingGoButton.setEnabled(true);
                    }
                }catch (Exception x){
                	updateStatus("Failed to load the template from appserver: "+
                			templateName);
                	log.error("Failed to get template JRXML from appserver: ", x);
                	reportingGoButton.setEnabled(true);
                }
            }
            
            // updates the status label in UI
    		private void updateStatus(final String text){
        		SwingUtilities.invokeLater
        			(new Runnable(){
        				public void run(){
        					statusLabel.setText(text);
        				}
        			});
        		}
        }


        //   ----------------   Inner Classes   ---------------------------------------

        /**
         * Action for the Search button.
         */
        class SearchAction extends AbstractAction
                implements LogViewerUtil.QueryBuilder
        {
            private static final long serialVersionUID = -2258764432225234935L;
            private final Logger log = Logger.getLogger(SearchAction.class);
            StringBuffer conditions = null;

            public SearchAction() {
                super("Search", new ImageIcon(((Object) LogViewerUIFactory.this).getClass().
                        getResource("/com/briberia/icontrol/gsm/server/ui/images/GO_up.png")));
            }

            /**
             * Each fresh search forgets the paging history before building its query.
             */
            public void actionPerformed(ActionEvent e) {
                if (Boolean.getBoolean("icontrol.logviewer.printServerStatistics")) {
                    printServerStatistics();
                }

                clearPreviousTimeBoundaries();
                try {
                    if (!isQueryTimeAcceptable()) {
                        int showConfirmDialog = showQueryToLongDialog();
                        // An empty time range is confirmed first; OK_OPTION has the same value as
                        // YES_OPTION.
                        if (showConfirmDialog == JOptionPane.OK_OPTION) {
                            doSearch(e);
                        }
                    } else {
                        doSearch(e);
                    }
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }

            /**
             * Builds and runs the query without clearing the paging history, which the paging
             * buttons rely on. Reporting is enabled after a successful search when a template is
             * selected.
             */
            private void doSearch(ActionEvent e) {
                EventQuery q = (EventQuery) buildQuery();
                boolean success = executeQuery(q);
                reportingGoButton.setEnabled(reportTemplatesComboBox.getSelectedIndex() != -1 && success);
                reportTemplatesComboBox.setEnabled(success);

            }

            /**
             * @return BaseQuery or null if search was invalid.
             */
            public BaseQuery buildQuery() {
                EventQuery query = new EventQuery();
                try {
                    long now = System.currentTimeMillis();
                    // Relative texts such as "24 hours ago" are resolved against a single "now",
                    // so both ends use the same moment.
                    query.minTimestamp = LogViewerUtil.filterSearchTime(searchMinTime, now);
                    query.maxTimestamp = LogViewerUtil.filterSearchTime(searchMaxTime, now);

                    // template time parameters
                    query.minTimeParameter = LogViewerUtil.filterTemplateTime(searchMinTime);
                    query.maxTimeParameter = LogViewerUtil.filterTemplateTime(searchMaxTime);


                    // Alarm contexts search by parent alarm and clear the device URI field, so the
                    // context URI is not used as a device filter too.
                    if (isSubAlarmContextual()) {
                        query.parentAlarm = longID;
                        searchDeviceURIField.setSelectedItem(""); // at opening screen this filter box may have search string set.
                    }

                    // Field arrays are paired with attribute-name arrays by position. A null entry
                    // skips that attribute, here the second text attribute.
                    String[] names = EventQuery.TEXT_ATTRIBUTES;
                    JComponent[] fields = {
                        searchUserField, null
                    };
                    // text searches
                    for (int i = 0; i < names.length; i++) {
                        if (fields[i] != null) {
                            String value = LogViewerUtil.filterSearchField(fields[i]);
                            query.setFieldValue(names[i], value);
                        }
                    }

                    // arrays text searches
                    String[] arraysNames = EventQuery.ARRAYS_TEXTS_ATTRIBUTES;
                    // Must follow EventQuery.ARRAYS_TEXTS_ATTRIBUTES: alarm URI, alarm name,
                    // device URI, device class, path, extra info. Each field's " || " list becomes
                    // a string array.
                    JComponent[] arraysFields = {
                        searchAlarmURIField, searchAlarmNameField,
                        searchDeviceURIField, searchDeviceClassField,
                        searchPathField, searchExtraInfoField
                    };
                    for (int i = 0; i < arraysNames.length; i++) {
                        if (arraysFields[i] != null) {
                            String[] values = LogViewerUtil.stringToStringArrays(LogViewerUtil.filterSearchField(arraysFields[i]));
                            query.setFieldValue(arraysNames[i], values);
                        }
                    }

                    // integer searches
                    String[] iNames = EventQuery.INTEGER_ATTRIBUTES;
                    // Only the event type is set here, and only when it is not ANY.
                    JComboBox[] combos = {searchEventType};
                    for (int i = 0; i < combos.length; i++) {
                        Object value = combos[i].getSelectedItem();
                        if (!EVENT_TYPE_ANY.equals(value)) {
                            query.setFieldValue(iNames[i], value);
                        }
                    }

                    // arrays of integers
                    String[] aiNames = EventQuery.ARRAYS_INTEGERS_ATTRIBUTES;
                    // Status combos: an empty multi-status, or one starting with ANY, adds no
                    // filter. A single Integer becomes a one-element array, so 20 becomes [20].
                    for (int i = 0; i < arrayOfIntCombos.length; i++) {
                        Object value = arrayOfIntCombos[i].getSelectedItem();
                        if (value instanceof MultiAlarmStatus) {
                            MultiAlarmStatus multiAlarmStatus = (MultiAlarmStatus) value;
                            if (multiAlarmStatus.size() > 0 && !multiAlarmStatus.getAlarmStatus(0).equals(ALARM_LEVEL_ANY)) {
                                value = multiAlarmStatus.getAlarmStatusArray();
                                query.setFieldValue(aiNames[i], value);
                            }
                        } else if (!ALARM_LEVEL_ANY.equals(value)) {
                            Integer iValue = (Integer) value;
                            value = ArrayUtils.toObject(new int[]{iValue.intValue()});
                            query.setFieldValue(aiNames[i], value);
                        }
                    }

                    // state changes only, if selected
                    query.stateChangeOnly = showStateChangeOnly.isSelected();
                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                // The exclusion, metadata and key-list parts are attached after the main criteria.
                query.eventQuery = (EventQuery) buildQueryExcl();
                query.metaDataQuery =(MetaDataQuery)buildMetaDataQuery();
                // Key-list decoding is on unless the disable property is set.
                if (!Boolean.getBoolean("icontrol.gsm.logviewer.disableQueryByKeys")) {
                    query = decorateQueryByKeys(query);
                }
                return query;

            }

            /**
             * Examines {@paramref query} for special convention of passing list of event keys directly as alarmURI value.
             * A list of Event keys (timestamp,uri) may be inserted instead of regular alarm uri.
             * The UI limitation is that the less/greater then operators are not supported (opposed to classical query by alarmURI - it could support LIKE expressions with % )
             */
            private EventQuery decorateQueryByKeys(EventQuery query) {
                // A null query is replaced by an empty one so a key list can still be applied.
                EventQuery q = query == null ? new EventQuery() : query;
                // pass direct list of keys as an alarmURI e.g. $query$in:<timestamp>,<uri>|
                // note, the query must be a simple equal string and cannot be classical like % wildcard expression.
                String text = ObjectUtils.toString(searchAlarmURIField.getSelectedItem());
                if (text.startsWith("$query$in:")) {
                    HashSet keys  = new HashSet();
                    // Tokens are split on '|' and each one on ',' into a timestamp and a URI.
                    // Tokens without exactly two parts are skipped, so "1000,alarm:a|bad" gives
                    // one key. A non-numeric timestamp throws NumberFormatException out of
                    // buildQuery.
                    String str = StringUtils.removeStart(text, "$query$in:").trim();
                        String[] tokens = StringUtils.split(str, '|');
                        // loop over list of keys
                        for (int i = 0; i < tokens.length; i++) {
                            String strKey = StringUtils.trimToEmpty(tokens[i]);
                            String[] values = StringUtils.split(strKey, ',');
                            if (values.length == 2) {
                                long ts = Long.parseLong(values[0]);
                                String uri = values[1];
                                EventPK pk = new EventPK(ts, uri);
                                keys.add(pk);
                            }
                        }
                        if (log.isInfoEnabled()) {
                            log.info("queryEventsByKeys - $query$in: : " + keys);
                        }
                        // The keys replace the alarm URI criterion, and the command change makes
                        // doQuery leave the query type alone.
                        if (!keys.isEmpty()) {
                            q.alarmURI = null; // discard alarmURI and use by keys
                            q.idSubset = keys;
                            q.command = "QUERY_BY_KEYS";
                        }
                }
                return q;
            }

            public BaseQuery buildMetaDataQuery() {
                MetaDataQuery query = new MetaDataQuery();
                try {

                    // device text searches
                    String[] names = MetaDataQuery.ARRAYS_TEXTS_ATTRIBUTES;
                    // Must follow MetaDataQuery.ARRAYS_TEXTS_ATTRIBUTES: label, short label,
                    // source ID, comments, frame, slot.
                    JComponent[] fields = {
                        searchDeviceLabel, searchDeviceShortLabel,
                        searchDeviceSourceID, searchDeviceComments,
                        searchDeviceFrame, searchDeviceSlot
                    };
                    for (int i = 0; i < names.length; i++) {
                        if (fields[i] != null) {
                            String[] values = LogViewerUtil.stringToStringArrays(LogViewerUtil.filterSearchField(fields[i]));
                            query.setFieldValue(names[i], values);
                        }
                    }

                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                return query;

            }

            /**
             * Special query for exclude filters.
             */
            public BaseQuery buildQueryExcl() {
                EventQuery query = new EventQuery();
                try {
                    long now = System.currentTimeMillis();
                    query.minTimestamp = LogViewerUtil.filterSearchTime(searchMinTimeExcl, now);
                    query.maxTimestamp = LogViewerUtil.filterSearchTime(searchMaxTimeExcl, now);

                    if (isSubAlarmContextual()) {
                        query.parentAlarm = longID;
                        searchDeviceURIFieldExcl.setSelectedItem(""); // at opening screen this filter box may have search string set.
                    }

                    String[] names = EventQuery.TEXT_ATTRIBUTES;
                    JComponent[] fields = {
                        searchUserFieldExcl, null
                    };
                    // text searches
                    for (int i = 0; i < names.length; i++) {
                        if (fields[i] != null) {
                            String value = LogViewerUtil.filterSearchField(fields[i]);
                            query.setFieldValue(names[i], value);
                        }
                    }

                    // arrays text searches
                    String[] arraysNames = EventQuery.ARRAYS_TEXTS_ATTRIBUTES;
                    JComponent[] arraysFields = {
                        searchAlarmURIFieldExcl, searchAlarmNameFieldExcl,
                        searchDeviceURIFieldExcl, searchDeviceClassFieldExcl,
                        searchPathFieldExcl, searchExtraInfoFieldExcl
                    };
                    for (int i = 0; i < arraysNames.length; i++) {
                        if (arraysFields[i] != null) {
                            String[] values = LogViewerUtil.stringToStringArrays(LogViewerUtil.filterSearchField(arraysFields[i]));
                            query.setFieldValue(arraysNames[i], values);
                        }
                    }

                    // integer searches
                    String[] iNames = EventQuery.INTEGER_ATTRIBUTES;
                    // Three integer attributes in order: event type is always set, then previous
                    // and new state unless they are ANY. The exclusion status combos hold plain
                    // Integers from ALARM_STATUS_CHOICES.
                    JComboBox[] combos = {searchEventTypeExcl, searchPreviousStateExcl, searchNextStateExcl};
                    for (int i = 0; i < combos.length; i++) {
                        Object value = combos[i].getSelectedItem();
                        if (combos[i] == searchEventTypeExcl || !ALARM_LEVEL_ANY.equals(value)) {
                            query.setFieldValue(iNames[i], value);
                        }
                    }
                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                return query;

            }


            /**
             * Send the query.
             */
            public boolean executeQuery(final EventQuery q) {

                // A null query is stored but marked invalid, so nothing runs and the result is
                // false.
                boolean success = false;
                queryAction.setQuery(q);
                queryAction.setValid(q != null);
                if (queryAction.isValid()) {
                    success = queryAction.execute();
                }

                // enable all search controls after the first time there was a query
                if (!isSearchDone) {
                    isSearchDone = true;

                    // enable auto-update
                    refreshAutoUpdateOption();

                    // enable primitive checkbox
                    checkBoxPrimitiveAlarm.setEnabled(true);
                    checkBoxLastOccurence.setEnabled(true);

                } else {
                    // Later successful searches re-register dynamic updates for the new query.
                    if (success) {
                        dynamicUpdateManager.execute();
                    }
                }
                return success;
            }

            /**
             * for debugging log viewer
             */
            private void printServerStatistics() {
                Object result = null;
                try {
                    result = LogViewerUtil.getPluginValue(gsm, pluginHandle, "statistics");
                } catch (Exception x) {
                    log.warn("printServerStatistics - getPluginValue failed", x);
                }
                if (result instanceof Map) {
                    System.out.println("------------------------------");
                    Map stats = (Map) result;
                    MapUtils.verbosePrint(System.out, "Stats", stats);
                    System.out.println("------------------------------");
                }
            }
        }

    
    
    private class QueryAction extends AbstractAction {
      private static final long serialVersionUID = 6202184298157887894L;
      private final Logger log = Logger.getLogger(QueryAction.class);
      /**
       * Rows requested per plugin call. getPageSize lowers it to the room that remains.
       */
      private final int defaultPageSize = LogViewerUtil.getDefaultPageSize();

      private EventQuery currentQuery;
      private boolean valid = true;
      /**
       * Starts true so the controls are enabled before the first search.
       */
      private boolean completed = true;
      
      public QueryAction() {
        super("Query");
      }

      public void actionPerformed(final ActionEvent e) {
        this.execute();
      }

      /**
       * Runs doQuery with the controls locked: not completed, stop enabled, paging disabled. The
       * finally block restores them whether the query succeeded, timed out or threw, and the combo
       * presets are refreshed afterwards.
       */
      public boolean execute() {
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
          setNextPreviousEnabled(false);
          // Reset before the loop so an earlier stop does not end this search at once.
          shouldStop = false;
          timestampRenderer.reloadFormatter();
          
          updateStatus("Searching...");
          QueryResult result = doQuery();
          if (result == null) log.error("execute - result is null");
          else {
            Throwable x = result.getException();
            // A timeout makes the return value false but keeps the rows already loaded.
            if ("QUERY_TIMEOUT".equals(result.getCustomData())) updateStatus("Search timed out");
            else if (x != null) {
              if (!LogViewerUtil.handleTimeoutError(x, statusLabel, LogViewerComponent.this)) updateStatus("A remote exception occurred: " + x);
              log.warn("execute - remote exception", x);
            }
            else success = true;
          }
        }
        catch (Exception x) {
          log.error("actionPerformed - failed", x);
          updateStatus("An exception occurred: " + x);
        }
        finally {
          setCompleted(true);
          setStopEnabled(false);
          setNextPreviousEnabled(true);
          LogViewerUtil.setProgressValue(progressBar, 0, 0);
          
          if (success) updateRowsFoundStatus();
        }
        
        loadComboPresets();

        return success;
      }
      
      public boolean isCompleted() {
        return completed;
      }
      
      /**
       * Controls change only while a server is connected; without one they keep whatever
       * handleConnection set.
       */
      private void setCompleted(final boolean completed) {
        this.completed = completed;
        setStopEnabled(!completed);
        
        if (isGsmConnected()) {
          searchGoButton.setEnabled(completed);
          refreshButton.setEnabled(completed);
          deleteButton.setEnabled(completed);
          fileSaveAsAction.setEnabled(completed);
          resetAllAction.setEnabled(completed);
          
          reportingGoButton.setEnabled((reportTemplatesComboBox.getSelectedIndex() != -1) && completed);
          reportTemplatesComboBox.setEnabled(completed);
          
          if (goQueryButton != null) goQueryButton.setEnabled(completed);
        }
      }

      public boolean isValid() {
        return valid;
      }
      
      public void setValid(final boolean valid) {
        this.valid = valid;
      }

      /**
       * Returns a clone, so callers and the client constraints below cannot change the stored
       * query.
       */
      private EventQuery getQueryClone() throws CloneNotSupportedException {
        return (EventQuery) getQuery().clone();
      }
      
      
      public EventQuery getClientQuery() throws CloneNotSupportedException {
        return addExternalConstraints(getQueryClone());
      }
      
      public EventQuery getQuery() {
        if (currentQuery == null) {
          currentQuery = new EventQuery();
        }
        return currentQuery;
      }

      protected void setQuery(final EventQuery query) {
        currentQuery = query;
      }

      /**
       * Both the old and new mode filters are set to the client's operating mode.
       */
      private EventQuery addExternalConstraints(final EventQuery q) {
        final int clientOpMode = AlarmHelper.getClientOpMode();
        q.oldMode = new Integer(clientOpMode);
        q.newMode = q.oldMode;
        
        return q;
      }
      
      
      /**
       * Walks back from the end time in step-sized windows, one plugin call per window, until the
       * row limit, the start time, a stop request, an error or a timeout ends the search.
       */
      private QueryResult doQuery() throws Exception {
        QueryResult result = null;
        final EventQuery q = getClientQuery();
        if (log.isDebugEnabled()) log.debug("doQuery - q: " + q);

        synchronized (tableModel) {
          // The table model lock is held for the whole search, so export, presets and entry reads
          // cannot see it half-built.
          tableModel.contextual = isContextual();
          tableModel.contextEntry = null;
          
          // Key-list queries keep their command; all others become raw event searches starting at
          // the first row.
          if (!"QUERY_BY_KEYS".equals(q.command)) q.command = "RAW_EVENT_SEARCH";
          q.counting = false;
          q.firstRow = 0;
          
          tableModel.clearData();
          
          final int total = LogViewerUtil.getMaxResults();

          final long searchStart = System.currentTimeMillis();
          final long stepSize = getStepSize();

          // The end defaults to now. The start is the later of the given start (or 0) and the
          // helper's minimum limit for that end.
          final long maxEnd = toMillis(q.maxTimestamp, searchStart);
          final long minEnd = Math.max(toMillis(q.minTimestamp, 0L),
                                   LogViewerUtil.getMinTimeLimit(maxEnd));

          q.maxTimestamp = new Long(maxEnd);
          // The first window is the last step before the end: an end of 12:00 with a one-hour step
          // gives 11:00-12:00.
          q.minTimestamp = new Long(Math.max(maxEnd - stepSize, minEnd));

          int step = 1;
          // Window count for the progress bar: a 24-hour range with one-hour steps gives 24.
          int stepTotal = (int) Math.ceil((maxEnd - minEnd) * 1.0 / stepSize);

          boolean completed = true;
          
          LogViewerUtil.setProgressValue(progressBar, step, stepTotal);
          // Rows still wanted in this round, at most one page.
          q.maxRows = getPageSize(total);
          
          queryTimestampsBoundaries.clear();
          queryTimeout = false;
          // walk backwards in time, one step-sized window per request
          while ((q.maxRows > 0) && (!isStopForced())) {
            
            final LogViewerUtil.TimestampBondary timestampBondary = new LogViewerUtil.TimestampBondary(q.minTimestamp, q.maxTimestamp);
            // Every requested window is recorded so next-period can resume after a timeout.
            queryTimestampsBoundaries.add(timestampBondary);
            
            final Object obj = getPluginValue(q);
            try {
              result = (QueryResult)obj;
            }
            catch (ClassCastException x) {
              StringBuffer buf = new StringBuffer("[bug 22187]\n");
              String name = "/com/briberia/icontrol/gsm/data/QueryResult.class";
              String facName = "/com/briberia/icontrol/gsm/server/plugins/consumers/LogViewerUIFactory.class";
              buf.append("------------------------------------------\n");
              buf.append("GSM: ").append(gsm).append('\n');
              buf.append(name).append(" : ").append(getClass().getResource(name)).append('\n');
              buf.append(facName).append(" : ").append(getClass().getResource(facName)).append('\n');
              buf.append("*** ClassLoaders ***\n  Context:  ").append(Thread.currentThread().getContextClassLoader()).append("\n");
              buf.append("  Expected: ").append(QueryResult.class.getClassLoader()).append("\n");
              buf.append("  Actual:   ").append(obj.getClass().getClassLoader()).append('\n');
              buf.append("------------------------------------------\n");
              log.error("doQuery - codebase error " + buf);
              throw x;
            }
            
            // A null or failed result ends the loop, marks the search incomplete and clears the
            // paging history. execute reports the error.
            if ((result == null) || result.hasException()) {
              clearPreviousTimeBoundaries();
              completed = false;
              break;
            }
            
            // A timeout keeps the rows so far and ends the loop; the recorded windows let
            // next-period continue.
            if ("QUERY_TIMEOUT".equals(result.getCustomData())) {
              queryTimeout = true;
              break;
            }
            
            tableModel.addEventData(result.getResultList());

            step = Math.min(step + 1, stepTotal);
            LogViewerUtil.setProgressValue(progressBar, step, stepTotal);

            long max = q.maxTimestamp;
            long min = q.minTimestamp;
            // A window of zero width means the start limit has been reached.
            if (max <= min) break;
            // The next window ends 1 ms before the current start, so 11:00-12:00 is followed by
            // 10:00-10:59:59.999, and it never goes below the start limit.
            max = Math.max(min - 1L, minEnd);
            min = Math.max(max - stepSize, minEnd);
            q.maxTimestamp = new Long(max);
            q.minTimestamp = new Long(min);

            // The remaining room shrinks as rows arrive; at zero the loop ends.
            q.maxRows = getPageSize(total);
          }
          
          searchDuration = System.currentTimeMillis() - searchStart;

          // When the search covered its range, all paging buttons are disabled here. execute's
          // finally block then re-evaluates them through setNextPreviousEnabled.
          if (completed) {
            LogViewerUtil.setProgressValue(progressBar, stepTotal, stepTotal);
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);
            nextPeriodButton.setEnabled(false);
          }
        }
        
        resetProgressBar();

        // The context info is fetched through Worker, which runs off the event thread and returns
        // when done.
        if (isContextual() && (deviceClassField != null)) {
          Worker.post(new Task() {
            public Object run() throws Exception {
              displayContextInfo(tableModel.contextEntry);
              return null;
            }
          });
        }
        
        return result;
      }
      

      /**
       * Shows the duration rounded to whole seconds, so 2,400 ms gives "2 seconds", unless the
       * property hides it. The reset runs on a pool thread after 100 ms and is then posted to the
       * event thread.
       */
      private void resetProgressBar() {
        String text;
        if (Boolean.getBoolean("icontrol.logviewer.search.hideDuration")) text = null;
        else {
          long secs = Math.round(searchDuration / 1000.0);
          text = secs + " seconds";
        }
        
        ThreadPool.start(new Runnable() {
          public void run() {
            try {
              Thread.sleep(100);
            }
            catch (InterruptedException x) {
              log.warn("resetProgressBar.run - sleep failed", x);
            }
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                LogViewerUtil.setProgressValue(progressBar, 0, 0);
                if (text != null) progressBar.setString(text);
              }
            });
            
          }
        }, "Reset log viewer's progress bar");
      }

      /**
       * Uses the first row whose device URI equals the context ID. If there is none, it asks the
       * server to activate the context alarm and reads class, URI and path from its status. The
       * fields stay unchanged when neither works.
       */
      private void displayContextInfo(final Object[] context) {
        String clazz = null;
        String uri = null;
        String path = null;
        
        if (context != null) {
          clazz = (String)context[BasicLogTableModel.COLUMN_DEVICE_CLASS];
          uri = (String)context[BasicLogTableModel.COLUMN_DEVICE_URI];
          path = (String)context[BasicLogTableModel.COLUMN_PATH];
        }
        else {
          try {
            // activate alarm to get status and find device class
            final AlarmDescriptor desc = new AlarmDescriptorImpl(new URI(longID));
            final AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, new AlarmDescriptor[] {desc}, null);
            final Alarm a = result.currentStatus[0];

            if (a != null) {
              clazz = makeNonNullString(a.getDescriptor().getDeviceClass());
              uri = makeNonNullString(a.getDescriptor().getDeviceURI());
              path = makeNonNullString(AlarmImpl.pathToString(a.getDescriptor().getPath()));
            }
          }
          catch (Exception x) {
            log.warn("displayContextInfo - failed to get status from GSM", x);
          }
        }
        
        if (clazz != null) {
          deviceClassField.setText(clazz);
          deviceURIField.setText(uri);
          devicePathField.setText(path);
        }
      }
      
      /**
       * Room left under the maximum, capped at one page: with a maximum of 1000, 900 rows and a
       * page of 250 it gives 100.
       */
      private int getPageSize(final int total) {
        int remainder = total - tableModel.getRowCount();

        if (remainder < 0) {
          log.warn("getPageSize - unexpected remainder: " + remainder);
          remainder = 0;
        }
        
        return Math.min(defaultPageSize, remainder);
      }
      
      
      /**
       * Window length in ms from the stepSize property, defaulting to one hour (3,600,000).
       */
      private long getStepSize() {
        final long defaultValue = 1000L * 60 * 60 * 1; //default is 1 hour
        final long value = Long.getLong("icontrol.logviewer.search.stepSize", defaultValue);
        if (value != defaultValue) log.info("getStepSize - custom stepSize: " + value);
        return value;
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
       * Writes the visible columns in view order as CSV, quoting every cell and ending each line
       * with CRLF.
       */
      public void actionPerformed(ActionEvent e) {
        final File file = Util.chooseFile(LogViewerComponent.this, ".csv", true);

        // Cancelling the file chooser does nothing.
        if (file == null)
          return;
        try {
          if (log.isInfoEnabled()) log.info("FileSaveAsAction.actionPerformed - acquiring lock: tableModel");
          // Holds the model lock for the whole write, so rows cannot change during the export.
          synchronized (tableModel) {
            final DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
            
            FileWriter writer = new FileWriter(file);
            int colCount = colModel.getColumnCount();
            if (colCount > 0) {
              for (int i = 0; i < colCount; i++) {
                if (i > 0)
                  writer.write(CSV_SEPARATOR);
                writer.write(CSV_STRING_MARKER);
                int modelIndex = colModel.getColumn(i).getModelIndex();
        
                // Dynamic columns are exported under their own header label.
                if (colProperties.isDynamicColumn(modelIndex)) {
                  // dynamic column: use its own header label
                  LogViewerUtil.DynamicColumn dynamicColumn = colProperties.getDynamicColumn(modelIndex);
                  String headerLabel = dynamicColumn.getHeaderLabel();
                  writer.write(headerLabel);
                }
                else
                  writer.write(tableModel.getColumnName(colModel.getColumn(i).getModelIndex()));
        
                writer.write(CSV_STRING_MARKER);
              }
              writer.write('\r');
              writer.write('\n');
              int rowCount = tableModel.getRowCount();
              for (int row = 0; row < rowCount; row++) {
                for (int i = 0; i < colCount; i++) {
                  if (i > 0)
                    writer.write(CSV_SEPARATOR);
                  writer.write(CSV_STRING_MARKER);
                  try {
                    final String str = getStringValueAt(row, i, formatter);
                    if (str != null) writer.write(str);
                  }
                  catch (NullPointerException xcpt) {
                    log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - " + i + " of " + colCount + " columns,", xcpt);
                    if (tableModel == null) log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - tableModel is null");
                    else if (colModel == null) log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - colModel is null");
                    else if (colModel.getColumn(i) == null) log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - column " + i + " is null");
                    else log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - value at " + i + "," + row + " is null");
                    writer.write("??? exception ???");
                  }

                  writer.write(CSV_STRING_MARKER);
                }
                writer.write('\r');
                writer.write('\n');
              }
            }
            writer.flush();
            writer.close();
          } // synchronized
        }
        catch (IOException ioxcpt) {
          log.error("LogViewerComponent.FileSaveAsAction.actionPerformed", ioxcpt);
        }
      }
    }

    
    
    class DynamicUpdateManager implements PropertyChangeListener, ItemListener {
      
      private final Logger log = Logger.getLogger(DynamicUpdateManager.class);
      
      /**
       * Registers for new events matching the current client query when dynamic update is enabled
       * and selected and the query is valid; otherwise deregisters.
       */
      public void execute() {
        EventQuery q = null;
        if (dynamicUpdateCheck.isEnabled() && dynamicUpdateCheck.isSelected() && queryAction.isValid()) {
          try {
            q = queryAction.getClientQuery();
          }
          catch (CloneNotSupportedException x) {
            log.error("execute - failed", x);
          }
        }

        if (q != null) registerEventConsumer(q);
        else deregisterEventConsumer();
      }
      
      /**
       * A change of the enabled property re-runs only while the radio is selected.
       */
      public void propertyChange(final PropertyChangeEvent e) {
        if (log.isDebugEnabled()) log.debug("propertyChange - " + e);
        if (dynamicUpdateCheck.isSelected()) execute();
      }
      
      /**
       * Selection changes also save the settings.
       */
      public void itemStateChanged(final ItemEvent e) {
        if (log.isDebugEnabled()) log.debug("itemStateChanged - " + e);
        if (dynamicUpdateCheck.isEnabled()) execute();
        saveAutoUpdateSettings();
      }
    }


        /**
         * Manager responsible of actually executing the timer based querying. The timer runs while the auto refresh
         * check box is enabled and selected, and is stopped once the LogViewerComponent is no longer showing.
         */
        class AutoRefreshManager implements PropertyChangeListener, ItemListener, ChangeListener {
            private final Logger log = Logger.getLogger(AutoRefreshManager.class);

            private Timer timer;
            private TimerListener listener = new TimerListener();

            /**
             * Returns seconds: the spinner value itself, or in minute mode the value times 60, so
             * 5 minutes gives 300.
             */
            private int getInterval() {
                int value = ((Integer) autoRefreshSpinner.getValue()).intValue();

                if (!(refreshInSeconds)) {
                    value *= 60;
                }
                return value;
            }

            /**
             * Always replaces any running timer, so a spinner change restarts the countdown with
             * the new period.
             */
            public void startRefresh() {
                if (log.isDebugEnabled()) {
                    log.debug("startRefresh - timer=" + timer);
                }

                if (timer != null) {
                    timer.stop();
                }

                // Timer delay in ms: seconds times 1000.
                int interval = getInterval() * 1000;

                if (log.isDebugEnabled()) {
                    log.debug("startRefresh - interval=" + interval);
                }
                timer = new Timer(interval, listener);
                timer.start();
            }

            public void stopRefresh() {
                if (log.isDebugEnabled()) {
                    log.debug("stopRefresh - timer=" + timer);
                }
                if (timer != null) {
                    timer.stop();
                    timer = null;
                }
            }

            /**
             * Starts or stops the timer to match the radio button's enabled and selected state.
             */
            public void execute() {
                log.debug("execute");
                if (autoRefreshCheck.isEnabled() && autoRefreshCheck.isSelected()) {
                    startRefresh();
                } else {
                    stopRefresh();
                }
            }

            public void propertyChange(PropertyChangeEvent e) {
                if (log.isDebugEnabled()) {
                    log.debug("propertyChange - " + e);
                }
                if (autoRefreshCheck.isSelected()) {
                    execute();
                }
            }

            public void itemStateChanged(ItemEvent e) {
                if (log.isDebugEnabled()) {
                    log.debug("itemStateChanged - " + e);
                }

                if (autoRefreshCheck.isEnabled()) {
                    execute();
                }

                saveAutoUpdateSettings();
            }

            public void stateChanged(ChangeEvent e) {
                if (log.isDebugEnabled()) {
                    log.debug("stateChanged - " + e);
                }

                if (autoRefreshCheck.isEnabled() && autoRefreshCheck.isSelected()) {
                    execute();
                }

                saveAutoUpdateSettings();
            }

            private class TimerListener implements ActionListener {

                /**
                 * Each tick refreshes through the confirming action while the component is on
                 * screen. Once it is hidden, the timer stops itself.
                 */
                public void actionPerformed(ActionEvent e) {
                    if (log.isDebugEnabled()) {
                        log.debug("TimerListener.actionPerformed - " + LogViewerComponent.this);
                    }
                    if (LogViewerComponent.this.isShowing()) {
                        refreshAction.actionPerformed(e);
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("TimerListener.actionPerformed - component not showing, stopping autorefresh");
                        }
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
             * Sends a DEFRAG command query and reports the outcome. The plugin's answer is cast to
             * QueryResult.
             */
            public void actionPerformed(ActionEvent e) {
                try {
                    updateStatus("Defragmenting...");
                    EventQuery query = new EventQuery();
                    query.command = "DEFRAG";

                    QueryResult result =
                            (QueryResult) LogViewerComponent.this.getPluginValue(query);
                    if (result.hasException()) {
                        updateStatus("A remote exception occurred: "
                                + result.getException()
                                + "; see log for details."
                        );
                        log.warn("LogViewerComponent.DefragDatabaseAction.actionPerformed", result.getException());
                    } else {
                        updateStatus("Ready");
                    }
                } catch (Exception exception) {
                    updateStatus("An exception occurred: " + exception);
                    log.error("LogViewerComponent.DefragDatabaseAction.actionPerformed", exception);
                }
            }
        }


        class RepairDatabaseAction extends AbstractAction {
            private static final long serialVersionUID = -3965413777042506872L;

            RepairDatabaseAction() {
                super("Repair database", LogViewerUtil.BLANK_ICON);
            }

            /**
             * Same pattern as defragmenting, with the REPAIR_TABLES command.
             */
            public void actionPerformed(ActionEvent e) {
                try {
                    updateStatus("Repairing...");
                    EventQuery query = new EventQuery();
                    query.command = "REPAIR_TABLES";

                    QueryResult result =
                            (QueryResult) LogViewerComponent.this.getPluginValue(query);
                    if (result.hasException()) {
                        updateStatus("A remote exception occurred: "
                                + result.getException()
                                + "; see log for details."
                        );
                        log.warn("LogViewerComponent.RepairDatabaseAction.actionPerformed",
                                result.getException()
                        );
                    } else {
                        updateStatus("Ready");
                    }
                } catch (Exception exception) {
                    updateStatus("An exception occurred: " + exception);
                    log.error("LogViewerComponent.RepairDatabaseAction.actionPerformed", exception);
                }
            }
        }


        class TimeZoneColumnImpl implements LogViewerUtil.TimeZoneColumnHandler {

            /**
             * baseColumnIndex selects an entry of BASE_COLUMN: 0 for the timestamp, 1 for the GSM
             * timestamp. The model adds a mapping at the next free index, and the view gets a
             * matching column with its own formatter and header.
             */
            public void addTimeZoneColumn(String headerLabel, String timeZoneFormat, TimeZone timeZone, int baseColumnIndex) {
                int baseColumnModelIndex = LogTableModel.BASE_COLUMN[baseColumnIndex];

                int modelIndex = tableModel.addDynamicColumn(timeZone, baseColumnModelIndex, timeZoneFormat, headerLabel);

                DateFormat pattern = LogViewerUtil.createDateFormatter(timeZoneFormat);
                LogViewerUtil.BasicTimestampRenderer _renderer = new LogViewerUtil.BasicTimestampRenderer(pattern);

                TableColumn tableColumn = new TableColumn(modelIndex);
                tableColumn.setCellRenderer(_renderer);
                tableColumn.setHeaderValue(headerLabel);
                table.addColumn(tableColumn);
            }
        }


        /**
         * Unacceptable only when both time fields are empty strings; any text or non-string
         * selection counts as a bounded range.
         */
        public boolean isQueryTimeAcceptable() {
            Object selectedItemMin = searchMinTime.getSelectedItem();
            Object selectedItemMax = searchMaxTime.getSelectedItem();

            if (selectedItemMax instanceof String
                    && selectedItemMin instanceof String
                    && ((String) selectedItemMax).equals("")
                    && ((String) selectedItemMin).equals("")) {
                return false;
            } else {
                return true;
            }
        }


	}


	/**
	 * Orders log rows (Object arrays) by the value in one column; rows without a
	 * comparable value in that column sort first when ascending.
	 */
    public static class RowComparator implements Comparator
    {
		/**
		 * Model column whose cells are compared.
		 */
		private int index;

        private int ascending;

	    public RowComparator(int index, boolean ascending){
	      this.update(index, ascending);	      
	    }

	    public RowComparator update(int index, boolean ascending){
	    	this.index = index;
	        // Stored as a +1/-1 multiplier so one compare path serves both directions; descending
	        // also moves rows that lack a value to the end instead of the front.
			// Stored as +1 or -1 so a single multiplication reverses the order.
	        this.ascending = (ascending ? 1 : -1);
	        return this;
	    }


        public int compare(Object o1, Object o2) {
			// Non-array rows, rows shorter than the column index, and null or non-Comparable cells
			// all count as having no value.
			// Non-arrays, rows too short for the sort index, and null or non-Comparable cells sort
			// before real values when ascending and after them when descending.
            if (!(o1 instanceof Object[])) {
                return -ascending;
            } else if (!(o2 instanceof Object[])) {
                return ascending;
            }
            Object[] object1 = (Object[])o1;
            if (index >= object1.length) {
                return -ascending; // out of range
            }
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
			// The two cells must be mutually comparable; a negative multiplier flips the natural
			// order for descending sorts.
            return ascending * ((Comparable)object1[index]).compareTo(object2[index]);
        }	  	  
	}


	/**
	 * Callback that lets filter actions turn a contextual view into a full view before changing
	 * the criteria.
	 */
	public static interface FullViewInterface {
		void reContructUI();
	}



    /**
     * Column layout of a log row. Each row is an Object[] whose positions are the COLUMN_
     * constants, and the trailing comments give the expected cell types.
     */
    static class BasicLogTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 6257982626284629233L;
        public static final int COLUMN_TIMESTAMP = 0; // java.util.Date
        public static final int COLUMN_DEVICE_CLASS = 1; // String
        public static final int COLUMN_DEVICE_URI = 2; // String
        public static final int COLUMN_EVENT_TYPE = 3; // Integer
        public static final int COLUMN_PRINCIPAL = 4; // String
        public static final int COLUMN_PATH = 5; // String
        public static final int COLUMN_STATE_PREVIOUS = 6; // Integer
        public static final int COLUMN_STATE_CURRENT = 7; // Integer
        public static final int COLUMN_LATCH_PREVIOUS = 8; // Integer
        public static final int COLUMN_LATCH_CURRENT = 9; // Integer
        public static final int COLUMN_ACK_PREVIOUS = 10; // Integer
        public static final int COLUMN_ACK_CURRENT = 11; // Integer
        public static final int COLUMN_ALARM_URI = 12; // String
        public static final int COLUMN_ALARM_NAME = 13; // String
        public static final int COLUMN_TIMECODE = 14; // String
        public static final int COLUMN_ID = 15; // EventPK
        public static final int COLUMN_TEXT = 16; // String
        public static final int COLUMN_GSM_TIMESTAMP = 17; // java.util.Date
        public static final int COLUMN_DEVICE_LABEL = 18; // String
        public static final int COLUMN_DEVICE_SHORT_LABEL = 19; // String
        public static final int COLUMN_DEVICE_SOURCE_ID = 20; // String
        public static final int COLUMN_DEVICE_COMMENTS = 21; // String
        public static final int COLUMN_DEVICE_FRAME = 22; // String
        public static final int COLUMN_DEVICE_SLOT = 23; // String
        public static final int COLUMN_SERVER_TIMESTAMP = 24; // java.util.Date
        public static final int COLUMN_MODE_PREVIOUS = 25; // Integer
        public static final int COLUMN_MODE_CURRENT = 26; // Integer
        public static final int COLUMN_EXTRA_INFO = 27; // String
        /**
         * Rows built by createEntry have exactly this many cells.
         */
        public static final int COLUMN_COUNT = 27;
        /**
         * Date columns that a custom time-zone column can be based on; TimeZoneColumnImpl indexes
         * into this array.
         */
        public static final int[] BASE_COLUMN = {COLUMN_TIMESTAMP, COLUMN_GSM_TIMESTAMP};
        /**
         * Time zone text for the local timestamp header, computed once when the class loads.
         */
        public static final String localTimeZoneString = LogViewerUtil.TimezoneUtil.getStringTimeZone(TimeZone.getDefault(), true);
        /**
         * Static, so the most recently built model sets the server zone text for every table.
         */
        public static String serverTimeZoneString;
        /**
         * Row list of the base class. LogTableModel declares its own list and overrides the
         * accessors that use it.
         */
        private List entries = new Vector();

        public BasicLogTableModel() {
        }

        public BasicLogTableModel(GSMServer gsm) {
            serverTimeZoneString = LogViewerUtil.TimezoneUtil.getStringTimeZone(LogViewerUtil.TimezoneUtil.getServerTimeZone(gsm), true);
        }

        //returns the list of original columns name given the base columns possition
        public String[] getBaseColumnName() {
            String[] baseColumnName = new String[BASE_COLUMN.length];
            for (int t = 0; t < BASE_COLUMN.length; t++) {
                baseColumnName[t] = getColumnName(BASE_COLUMN[t]);
            }
            return baseColumnName;
        }

        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        /**
         * The local and server timestamp headers include their zone text.
         */
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case COLUMN_TIMESTAMP:
                    return "Timestamp " + localTimeZoneString;
                case COLUMN_DEVICE_CLASS:
                    return "Device type";
                case COLUMN_DEVICE_URI:
                    return "Device ID (URI)";
                case COLUMN_EVENT_TYPE:
                    return "Event type";
                case COLUMN_PRINCIPAL:
                    return "User";
                case COLUMN_PATH:
                    return "Path";
                case COLUMN_STATE_PREVIOUS:
                    return "Previous state";
                case COLUMN_STATE_CURRENT:
                    return "New state";
                case COLUMN_LATCH_PREVIOUS:
                    return "Previous latch";
                case COLUMN_LATCH_CURRENT:
                    return "New latch";
                case COLUMN_ACK_PREVIOUS:
                    return "Previous ack.";
                case COLUMN_ACK_CURRENT:
                    return "New ack.";
                case COLUMN_ALARM_URI:
                    return "Alarm URI";
                case COLUMN_ALARM_NAME:
                    return "Alarm name";
                case COLUMN_TIMECODE:
                    return "Time code";
                case COLUMN_ID:
                    return "*PK*";
                case COLUMN_TEXT:
                    return "Text";
                case COLUMN_GSM_TIMESTAMP:
                    return "GSM timestamp";
                case COLUMN_DEVICE_LABEL:
                    return "Label";
                case COLUMN_DEVICE_SHORT_LABEL:
                    return "Short label";
                case COLUMN_DEVICE_SOURCE_ID:
                    return "Source ID";
                case COLUMN_DEVICE_COMMENTS:
                    return "Comments";
                case COLUMN_DEVICE_FRAME:
                    return "Frame";
                case COLUMN_DEVICE_SLOT:
                    return "Slot";
                case COLUMN_SERVER_TIMESTAMP:
                    return "Server timestamp " + serverTimeZoneString;
                case COLUMN_MODE_PREVIOUS:
                    return "Previous mode";
                case COLUMN_MODE_CURRENT:
                    return "New mode";
                case COLUMN_EXTRA_INFO:
                    return "Extra info";
            }
            return "Fix column name!";
        }

        public Class getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case COLUMN_TIMESTAMP:
                case COLUMN_GSM_TIMESTAMP:
                case COLUMN_SERVER_TIMESTAMP:
                    return Date.class;
                case COLUMN_EVENT_TYPE:
                case COLUMN_STATE_PREVIOUS:
                case COLUMN_STATE_CURRENT:
                case COLUMN_LATCH_PREVIOUS:
                case COLUMN_LATCH_CURRENT:
                case COLUMN_ACK_PREVIOUS:
                case COLUMN_ACK_CURRENT:
                case COLUMN_MODE_PREVIOUS:
                case COLUMN_MODE_CURRENT:
                    return Integer.class;
                case COLUMN_ID:
                    return EventPK.class;
                default:
                    return String.class;
            }
        }

        public int getRowCount() {
            return entries.size();
        }

        /**
         * A row or column out of range gives null with a warning.
         */
        public Object getValueAt(int row, int col) {
            Object result = null;
            if (row < entries.size()) {
                Object[] entry = (Object[]) entries.get(row);
                if (col < entry.length) {
                    result = entry[col];
                }
                else {
                    log.warn("getValueAt - column is out of range: " + col);
                }
            }
            else {
                log.warn("getValueAt - row is out of range: " + row);
            }
            return result;
        }
    }


	/**
	 * Row store behind the table. Events are converted to rows, skipped when their key is already
	 * present, sorted and capped. originalEntries keeps the unfiltered set when filtering is
	 * allowed, and allLoaded with its lock makes readers wait while a batch is being added.
	 */
	private class LogTableModel extends BasicLogTableModel {
		private static final long serialVersionUID = 4106836731410663637L;
		/**
		 * Unfiltered rows, kept only when filteringAllowed is true.
		 */
		private final List originalEntries = new Vector<>();
		private final List entries = new Vector<>();
		/**
		 * Keys of the rows present. They let overlapping windows and dynamic updates skip rows
		 * already shown.
		 */
		private final Set keys = new HashSet<>();
		private final Object allLoadedLock = new Object();
		/**
		 * Model index mapped to a dynamic column definition, kept in insertion order.
		 */
		private Map mapOfDynamicColumn = new LinkedHashMap<>();
		/**
		 * False while addData is merging a batch.
		 */
		private boolean allLoaded = true;
		private LogViewerComponent viewerComponent;
		/**
		 * First row for the context device. It is set while rows load and read by
		 * displayContextInfo.
		 */
		private Object[] contextEntry;
		private boolean contextual = false;
		private boolean filteringAllowed = false;

		public LogTableModel(LogViewerComponent logViewer, GSMServer gsm) {
			super(gsm);
			viewerComponent = logViewer;
		}

		/**
		 * allLoaded is false for the whole merge, even for an empty batch. Sorting and trimming
		 * run under the entries lock, and the table is notified afterwards.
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
							Object id = e[COLUMN_ID];
							// Rows without a key are dropped too, because the id must be non-null
							// to be added.
							if (id != null && !keys.contains(id)) {
								if (filteringAllowed) {
									originalEntries.add(e);
								}
								entries.add(e);
								keys.add(id);
								// The context row is the first row whose device URI equals the
								// factory's longID.
								if (contextual && contextEntry == null && LogViewerUIFactory.this.longID.equals(e[COLUMN_DEVICE_URI])) {
									contextEntry = e;
								}
								continue;
							}
							if (LogViewerUIFactory.log.isDebugEnabled()) {
								LogViewerUIFactory.log.debug("addData - ignored: " + id);
							}
						}
						// Sorting and trimming run once per batch, after all its rows are added.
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
			// Waits in a loop on the flag, so a spurious wakeup waits again; an interrupt ends the
			// wait early.
			synchronized (allLoadedLock) {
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
			// A real change notifies all waiters under the lock; setting the same value does
			// nothing.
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
			// 27 static columns plus one per dynamic column.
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
			// Waits for any batch in progress. A bad index is logged and gives null.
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
			// While a batch is loading, cells read as null instead of waiting, so painting never
			// blocks.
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
				// A base cell that is not a Date gives null.
				if (entryForRow[baseColumnModelIndex] instanceof Date) {
					Date date = LogViewerUtil.TimezoneUtil.getDateInTimeZone((Date) entryForRow[baseColumnModelIndex],
							timeZone);
					return date;
				}
				LogViewerUIFactory.log.warn("getValueAt - entryForRow[COLUMN_TIMESTAMP] is not instanceof Date");
				return null;
			}
			// column 24 shows the timestamp of column 0
			if (columnIndex == COLUMN_SERVER_TIMESTAMP) {
				return entryForRow[COLUMN_TIMESTAMP];
			}
			return entryForRow[columnIndex];
		}

		private void setEventData(Collection events) {
			// Clears rows, originals and keys, then adds the new batch, or only notifies the table
			// when the batch is null.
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
			// Content listeners are told after the rows are already in the model.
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
			// Missing device info is replaced by an empty object, so the metadata cells become
			// empty strings. The server timestamp cell (24) stays null because getValueAt serves
			// it from column 0.
			DeviceInfo deviceInfo = e.getDeviceInfo();
			if (deviceInfo == null) {
				e.setDeviceInfo(new DeviceInfo());
				deviceInfo = e.getDeviceInfo();
			}
			Object[] entry = null;
			entry = new Object[COLUMN_COUNT];
			entry[COLUMN_TIMESTAMP] = new Date(e.getTimestamp());
			entry[COLUMN_GSM_TIMESTAMP] = new Date(e.getGsmTimestamp());
			entry[COLUMN_DEVICE_URI] = LogViewerUIFactory.makeNonNullString(e.getDeviceURI());
			entry[COLUMN_DEVICE_CLASS] = LogViewerUIFactory.makeNonNullString(e.getDeviceClass());
			entry[COLUMN_EVENT_TYPE] = new Integer(e.getType());
			entry[COLUMN_PRINCIPAL] = LogViewerUIFactory.makeNonNullString(e.getUser());
			entry[COLUMN_PATH] = LogViewerUIFactory.makeNonNullString(e.getGroupPath());
			entry[COLUMN_STATE_PREVIOUS] = new Integer(e.getOldState());
			entry[COLUMN_STATE_CURRENT] = new Integer(e.getNewState());
			entry[COLUMN_LATCH_PREVIOUS] = new Integer(e.getOldLatch());
			entry[COLUMN_LATCH_CURRENT] = new Integer(e.getNewLatch());
			entry[COLUMN_ACK_PREVIOUS] = new Integer(e.getOldAck());
			entry[COLUMN_ACK_CURRENT] = new Integer(e.getNewAck());
			entry[COLUMN_MODE_PREVIOUS] = new Integer(e.getOldMode());
			entry[COLUMN_MODE_CURRENT] = new Integer(e.getNewMode());
			entry[COLUMN_ALARM_URI] = LogViewerUIFactory.makeNonNullString(e.getAlarmURI());
			entry[COLUMN_ALARM_NAME] = LogViewerUIFactory.makeNonNullString(e.getAlarmName());
			entry[COLUMN_TIMECODE] = LogViewerUtil.parseTimecode(e.getTimecode());
			entry[COLUMN_ID] = e.getKey();
			entry[COLUMN_TEXT] = LogViewerUIFactory.makeNonNullString(e.getText());
			entry[COLUMN_DEVICE_LABEL] = LogViewerUIFactory.makeNonNullString(deviceInfo.getLabel());
			entry[COLUMN_DEVICE_SHORT_LABEL] = LogViewerUIFactory.makeNonNullString(deviceInfo.getShortLabel());
			entry[COLUMN_DEVICE_SOURCE_ID] = LogViewerUIFactory.makeNonNullString(deviceInfo.getSource());
			entry[COLUMN_DEVICE_COMMENTS] = LogViewerUIFactory.makeNonNullString(deviceInfo.getComments());
			entry[COLUMN_DEVICE_FRAME] = LogViewerUIFactory.makeNonNullString(deviceInfo.getFrame());
			entry[COLUMN_DEVICE_SLOT] = LogViewerUIFactory.makeNonNullString(deviceInfo.getSlot());
			return entry;
		}

		protected Event asEvent(Object[] entry) {
			// Rebuilds a partial Event with key, time, alarm URI and name, and previous and new
			// state. Other fields keep Event's defaults.
			EventPK id = (EventPK) entry[COLUMN_ID];
			long time = ((Date) entry[COLUMN_TIMESTAMP]).getTime();
			String uri = entry[COLUMN_ALARM_URI].toString();
			String name = entry[COLUMN_ALARM_NAME].toString();
			int prevState = (Integer) entry[COLUMN_STATE_PREVIOUS];
			int currState = (Integer) entry[COLUMN_STATE_CURRENT];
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
			// Uses originalEntries when filtering is allowed, so the cap applies to the unfiltered
			// set, and the visible list is then replaced by it, dropping any active filter.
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
			// Removes the row at position maxRows repeatedly: 1,050 rows with a maximum of 1,000
			// lose the last 50. Their keys go too, so those events can be added again later.
			int diff = size - maxRows;
			for (int i = 0; i < diff; i++) {
				try {
					Object[] entry = (Object[]) entries.get(maxRows);
					keys.remove(entry[COLUMN_ID]);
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

		/**
		 * The structure-change event follows the new mapping.
		 */
		public int addDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeFormat, String headerLabel) {
			int newModelIndex = loadDynamicColumn(timeZone, baseColumnIndex, timeFormat, headerLabel);
			fireTableStructureChanged();
			return newModelIndex;
		}

		public int loadDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeFormat, String headerLabel) {
			// The new index is the current column count, so the first dynamic column gets 27 and
			// the next 28.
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
			// Rebuilds the visible rows from originalEntries. With the filter on, only rows whose
			// alarm URI does not start with virtualAlarm remain; with it off, all rows do.
			synchronized (entries) {
				if (filterPrimitiveAlarm) {
					entries.clear();
					for (int i = 0; i < originalEntries.size(); i++) {
						Object[] entry = (Object[]) originalEntries.get(i);
						if (entry[COLUMN_ALARM_URI] != null && entry[COLUMN_ALARM_URI] instanceof String) {
							String alarmUri = (String) entry[COLUMN_ALARM_URI];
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
				// Starts from the primitive-filtered rows when that filter is on, otherwise from
				// the originals.
				Vector entriesTmp = new Vector<>();
				if (filterPrimitiveAlarm) {
					entriesTmp.addAll(entries);
				} else {
					entriesTmp.addAll(originalEntries);
				}
				// Keeps the newest row per alarm URI; on equal timestamps the first row seen
				// stays. The result comes out in hash map order, not sorted.
				if (filterLastOccurence) {
					// keeps one entry per alarm URI
					HashMap hashMap = new HashMap<>();
					entries.clear();
					for (int i = 0; i < entriesTmp.size(); i++) {
						Object[] entry = (Object[]) entriesTmp.get(i);
						if (entry[COLUMN_ALARM_URI] != null && entry[COLUMN_ALARM_URI] instanceof String) {
							String alarmUri = (String) entry[COLUMN_ALARM_URI];
							Object[] objects = (Object[]) hashMap.get(alarmUri);
							if (objects != null) {
								if (objects[COLUMN_TIMESTAMP] != null && objects[COLUMN_TIMESTAMP] instanceof Date && entry[COLUMN_TIMESTAMP] instanceof Date) {
									Date date = (Date) objects[COLUMN_TIMESTAMP];
									Date dateEntry = (Date) entry[COLUMN_TIMESTAMP];
									if (dateEntry.getTime() - date.getTime() > 0L) {
										hashMap.put(alarmUri, entry);
									}
								}
							} else {
								hashMap.put(alarmUri, entry);
							}
						}
					}
					entries.addAll(hashMap.values());
				} else {
					entries.clear();
					entries.addAll(entriesTmp);
				}
			}
			fireTableDataChanged();
		}
	}


	/**
	 * Receives pushed event collections and adds them to its viewer on a pool thread. If the
	 * viewer is no longer showing, it deregisters instead.
	 */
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
			// Updates that are not collections are ignored.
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

		/**
		 * An empty list changes nothing. The model skips keys already present, so events already
		 * shown are not duplicated.
		 */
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


	/**
	 * Plain serializable holder with a type, query text and an index range; the type defaults to
	 * TYPE_SQL.
	 */
	public static class Query implements Serializable {
		private static final long serialVersionUID = 6709546808325986168L;
		public static final int TYPE_XPATH = 1;
		public static final int TYPE_RANGE = 2;
		public static final int TYPE_SQL = 3;
		public static final int TYPE_SQL_UPDATE = 4;
		public static final int TYPE_NEXT_RANGE = 5;
		public int type = TYPE_SQL;
		public String query;
		public int firstIndex;
		public int lastIndex;
	}


	/**
	 * Holder pairing a raw byte result with an optional exception.
	 */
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

		/**
		 * A value that is not an Integer is logged and shown as *any*.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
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
}
