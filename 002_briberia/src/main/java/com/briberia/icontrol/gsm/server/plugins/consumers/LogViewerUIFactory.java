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

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

	public static final long serialVersionUID = 230980349L;

	//Logger.
	private static final Logger log 	 				= Logger.getLogger(LogViewerUIFactory.class);
	
	public static final String TITLE = "Event Log Viewer";

	public static final String CMD_QUERY_BY_KEYS = "QUERY_BY_KEYS";

	public static final String PREFIX_QUERY_IN = "$query$in:";

	public static final boolean SHOW_RAW_QUERY = false;
	public static final boolean DEBUG_CONTEXTUAL_LOG = false;
	public static final boolean SHOW_EXTRA_INFO_FIELD = false;

	private static final boolean SHOW_STOP_BUTTON = true;

	private static final boolean SHOW_DELETE 				= Boolean.getBoolean("icontrol.logviewer.showDeleteButton");

	public static final String INCLUSION_EXCLUSION_PROPERTY = "icontrol.logviewer.useInclusionExclusionTabbed"; 

	private static final Integer ALARM_LEVEL_ANY = new Integer(-99);
	private static final Integer ALARM_LEVEL_FAULTS_ONLY = new Integer(-6);
	public static final Object[] ALARM_STATUS_CHOICES = {ALARM_LEVEL_ANY, new Integer(10),
			new Integer(20), new Integer(25), new Integer(30), new Integer(40), new Integer(-1), new Integer(-3),
			new Integer(-4), ALARM_LEVEL_FAULTS_ONLY};

	private static final Integer EVENT_TYPE_ANY = new Integer(0);
	private static final Integer DEFAULT_EVENT_TYPE = EVENT_TYPE_ANY;
	public static final Object[] EVENT_TYPE_CHOICES = {EVENT_TYPE_ANY, new Integer(1),
			new Integer(4), new Integer(2)};

	private static final int INITIAL_BUFFER_SIZE = 10000;

	private JMenu subMenuCol;
	
	//store contents of JComboBoxes
	private Set[] presetValueSets;

	/**
	 * Reads the whole stream into a byte array and closes the stream.
	 */
	public static byte[] readFully(InputStream is) throws IOException {
		// Buffer starts at 10000 bytes and doubles whenever it fills. A 25000-byte stream grows
		// 10000 -> 20000 -> 40000, and the result is then trimmed to 25000.
		int size = INITIAL_BUFFER_SIZE;
		int offset = 0;
		byte[] ret = new byte[size];
		try {
			while (true) {
				// Reads only into the unused tail, so bytes already read are never overwritten.
				int got = is.read(ret, offset, size - offset);
				if (got == -1) {
					break;
				}
				offset += got;
				//buffer full, grow it
				if (offset == size) {
					size *= 2;
					byte[] tmp = new byte[size];
					System.arraycopy(ret, 0, tmp, 0, offset);
					ret = tmp;
				}
			}
		} finally {
			// The stream is closed even when a read throws. A failure while closing is only
			// logged, so it never hides the read's own exception or the data already read.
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
			byte[] tmp = new byte[offset];
			System.arraycopy(ret, 0, tmp, 0, offset);
			ret = tmp;
		}
		return ret;
	}

	public static final String encodeForSQL(String in) {
		if (in == null) {
			return null;
		}
		// Doubles each single quote so the text can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil. Null passes through as null.
		return in.replaceAll("'", "''");
	}

	public static final String makeNonNullString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	//negative values are clamped to 0
	private static long toMillis(Number num, long valueIfNull) {
		// Null falls back to the given default, and negative values become 0, e.g. -5 gives 0.
		long value = num != null ? num.longValue() : valueIfNull;
		return value < 0L ? 0L : value;
	}

	private PluginHandle pluginHandle = null;

	//Contextual log parameters
	private String longID;
	private String longID_Full;
	private boolean isContextualFull = false;
	
	
	
	public boolean isContextualFull() {
		return isContextualFull;
	}

	public void setContextualFull(boolean isContextualFull) {
		this.isContextualFull = isContextualFull;
	}

	LogViewerUIFactory(PluginHandle pluginHandle) { this.pluginHandle = pluginHandle; }
	LogViewerUIFactory(PluginHandle pluginHandle, String inLID) { this(pluginHandle); longID = inLID; }
	/**
	 * Full contextual mode keeps the id only in longID_Full and clears longID. The device URI
	 * search field is then not prefilled from it.
	 */
	LogViewerUIFactory(PluginHandle pluginHandle, String inLID,boolean isContextualFull) { this(pluginHandle);
	this.longID = null;
	this.longID_Full = inLID;
	setContextualFull(isContextualFull);
	
	}
	
	public JFrame getJFrame(Object roleObject) {
		// The role object must be a PluginUIRoleObject, or the cast throws ClassCastException.
		return createViewerWindow((PluginUIRoleObject)roleObject);
	}

	/**
	 * Returns the bare component with no frame, menus or parent-frame link.
	 */
	public JComponent getJComponent(Object roleObject) {
		PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
		return createViewerComponent(uiObject.serviceItem);
	}
	
	LogViewerComponent createCompactViewerComponent(GSMServer gsm) {
		return new LogViewerComponent(gsm, true);
	}

	LogViewerComponent createCompactAndEmbeddedViewerComponent(GSMServer gsm) {
		return new LogViewerComponent(gsm, true, true);
	}
	
	LogViewerComponent createInContextAndEmbeddedViewerComponent(GSMServer gsm, String inLID, boolean executeQueryImmediately) {
		// Must be set before the component is built. The component's searchDeviceURIField
		// initializer reads longID while it is being constructed.
		this.longID = inLID;
		return new LogViewerComponent(gsm, false, true, executeQueryImmediately);
	}
	
	private LogViewerComponent createViewerComponent(ServiceItem serviceItem) {
		LogViewerComponent view = new LogViewerComponent((GSMServer)serviceItem.service);
		// The monitor is built from the finished view and then handed back to it, so the view
		// exists before its monitor.
		LogViewerUtil.GSMLifeMonitor monitor = LogViewerUtil.GSMLifeMonitor.createLogMonitor(serviceItem, pluginHandle, view);
		view.setGsmMonitor(monitor);
		return view;
	}

	public JFrame createViewerWindow(PluginUIRoleObject uiObject) {
		LogViewerComponent view = createViewerComponent(uiObject.serviceItem);

		LogViewerFrame parentFrame = new LogViewerFrame(uiObject, view);
		view.setParentFrame(parentFrame);
		
		return parentFrame;
	}

	
	private class LogViewerFrame extends JFrame {

		private static final long serialVersionUID = 400L;

		private final PluginUIRoleObject uiObject;
		private final LogViewerComponent lvc;
		private final List<JMenuItem> gsmDependentItems = new ArrayList<JMenuItem>();
		/**
		 * Boolean.getBoolean is true only when the system property is set to "true", ignoring
		 * case. Otherwise the Clear menu item is never added.
		 */
		private final boolean isClearDBEnabled = Boolean.getBoolean("icontrol.logviewer.cleardb"); 

		public LogViewerFrame(PluginUIRoleObject uiObject, LogViewerComponent lvc) {
			super(TITLE);
			// Disposing rather than hiding lets the frame be released. Component cleanup is done
			// in the windowClosing listener below.
			super.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

			this.lvc = lvc;
			this.uiObject = uiObject;

			createMenuBarAndContentPanel();
		}

		private void createMenuBarAndContentPanel() {			

			ServiceItem serviceItem = uiObject.serviceItem;
			GSMServer gsmServer = (GSMServer)serviceItem.service;
			InetAddress address = LogViewerUtil.getServiceHostAddress(serviceItem);
			setTitle(TITLE + " - " + address);

			JMenuBar menuBar = new JMenuBar();			

			JMenu fileMenu = new JMenu("File");
			fileMenu.setMnemonic(KeyEvent.VK_F);
			fileMenu.getAccessibleContext().setAccessibleDescription(
			"This menu gives access to advanced functions of the log viewer");
			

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
			
			JMenuItem repairMenuItem = null;
			// If the plugin matches both checks, the SQL repair item replaces the defrag item
			// because it is assigned second. If it matches neither, the item stays null and
			// addMenuItem skips it.
			if( pluginHandle.isA("com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin") )
				repairMenuItem = LogViewerUtil.createDefragDatabaseMenuItem(lvc.new DefragDatabaseAction());
			if( pluginHandle.isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin") )
				repairMenuItem = LogViewerUtil.createRepairDatabaseMenuItem(lvc.new RepairDatabaseAction());
			
			addMenuItem(fileMenu, logPropertiesMenuItem, true);
			addMenuItem(fileMenu, prefsMenuItem, false);
			fileMenu.addSeparator();
			addMenuItem(fileMenu, saveAsMenuItem, false);
			addMenuItem(fileMenu, repairMenuItem, true);

			if( isClearDBEnabled ) {
				JMenuItem clearMenuItem = LogViewerUtil.createClearDataMenuItem(lvc, lvc);
				addMenuItem(fileMenu, clearMenuItem, true);
			}

			menuBar.add(fileMenu);
			
			JMenuItem queriesMenu = createQueriesMenu();
			subMenuCol = new JMenu("Columns");
			
			//To create submenu run time.No need to create at start
			subMenuCol.addMenuListener(
			new MenuListener() {

				public void menuCanceled(MenuEvent e) {
				}

				public void menuDeselected(MenuEvent e) {
				}

				public void menuSelected(MenuEvent e) {
					// The submenu is rebuilt on every opening so it reflects the table's current
					// columns. Clearing first keeps entries from piling up.
					subMenuCol.removeAll();
					subMenuCol.add(lvc.createAddColumnsMenu());
				}
			});
									
			setJMenuBar(menuBar);
			
			// The Query menu appears only in full view. switchToFullView rebuilds the bar so it
			// can appear later.
			if( lvc.isFullView()) {
				menuBar.add(queriesMenu);
			}
			menuBar.add(subMenuCol);

			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					//cleanup before closing the window
					lvc.cleanup();
				}
			});

			getContentPane().add(lvc);
			pack();
		}
		
		public void switchToFullView() {
			clearFrameContent();
			createMenuBarAndContentPanel();
		}


		private void clearFrameContent() {
            JMenuBar menuBar = getJMenuBar();
            // Only the menu bar is emptied here. createMenuBarAndContentPanel then repopulates it.
            menuBar.removeAll();
            repaint();
        }

		private JMenu createQueriesMenu() {
			JMenu subMenu = new JMenu("Query");
			subMenu.setMnemonic(KeyEvent.VK_Q);
			
			subMenu.add(lvc.new SaveQueryAction());
			subMenu.add(lvc.new ManageQueriesAction());
			subMenu.add(lvc.resetAllAction);
			
			return subMenu;
		}

		private void addMenuItem(JMenu menu, JMenuItem item, boolean needsGsm) {
			// Null items are ignored, so optional items such as the repair entry can be passed
			// without a check.
			if( item != null ) {
				menu.add(item);
				// Only items flagged as needing the GSM are toggled by handleGSMPresence.
				// Preferences and Save As stay enabled while disconnected.
				if( needsGsm )
					gsmDependentItems.add(item);
			}
		}

		/**
		 * Enables or disables every GSM-dependent item together to match the connection state.
		 */
		public void handleGSMPresence(boolean connected) {
			for(Iterator iter = gsmDependentItems.iterator(); iter.hasNext(); ) {
				JMenuItem item = (JMenuItem)iter.next();
				item.setEnabled(connected);
			}
		}
	}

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

			@Override
			public void actionPerformed(ActionEvent e) {
				if( !isQueryTimeAcceptable() ) {
					int showConfirmDialog = showQueryToLongDialog();
					// Only a 0 result from the dialog runs the query. Any other answer drops the
					// refresh without querying.
					if( showConfirmDialog == 0 )
						super.actionPerformed(e);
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

			public void actionPerformed(ActionEvent e) {
				// Clears the stored time boundaries and disables next/previous paging, so paging
				// cannot continue from the old query.
				clearPreviousTimeBoundaries();
				setNextPreviousEnabled(false);
				queryHelper.resetFields();
			}
		}

		class StopAction extends AbstractAction {
			private static final long serialVersionUID = 9170780034008953375L;

			StopAction() {
				super("Stop", new ImageIcon(LogViewerUIFactory.this.getClass()
						.getResource("/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
			}

			public void actionPerformed(ActionEvent e) {
				log.debug("StopAction.actionPerformed - setting shouldStop to true");
				stopLoading();
				setStopEnabled(false);
			}
		}

		private static final long serialVersionUID = -6652546236278222500L;

		private final Logger log 	 				= Logger.getLogger(LogViewerComponent.class);

		private GSMServer gsm;

		private LogViewerUtil.GSMLifeMonitor gsmMonitor;

		private Container mainPanel;
		private Container mainExpandablePanel;
		
		private JButton buttonToExpand;

		private JLabel expandLabel;
		private JComponent comboComponent;
		private boolean expandableButtonIsDown;

		private JComponent toolbar;
		private JPanel searchBar;
		private final JLabel statusLabel = new JLabel("Ready", SwingConstants.CENTER);
		private final JProgressBar progressBar = new JProgressBar(0, 100);

		/**
		 * Query field 
		 */
		private final JTextField queryField = new JTextField("SELECT * FROM event");

		private LogTableModel tableModel;
		private TableColumnModel colModel;

		/**
		 * Change support
		 */
		private LogViewerUtil.ContentChangeSupport tableChangeSupport;

		//Component usage options
		private boolean compact;
		private boolean embeddedInIncidentViewer;

		//flag for alarm search criterion
		private boolean subAlarmMode;

		private boolean dataOperationsHidden = false;

		/**
		 * A flag to indicate if the refresh loop should stop
		 */
		private volatile boolean shouldStop = false;

		// ------------ Actions -------------
		private QueryAction queryAction = new QueryAction();
		/**
		 * Field initializers run in declaration order, so queryAction must be declared above this
		 * line or a null delegate would be wrapped.
		 */
		private RefreshAction refreshAction = new RefreshAction(queryAction);
		private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();
		private ResetCriteriaAction resetAllAction = new ResetCriteriaAction();
		private SearchAction searchAction = new SearchAction();
		private static final String IC_REPORTS_ENABLES = "ic-reports-enabled";
		
		private TemplatesListAction typeTemplatesAction = new TemplatesListAction(this, gsmMonitor, this,
				statusLabel, "get-type-report-templates");
		private TemplatesListAction userTemplatesAction = new TemplatesListAction(this, gsmMonitor, this,
				statusLabel, "get-user-report-templates");
		private TemplateAction templateAction = new TemplateAction(this, gsmMonitor, this, statusLabel);
		/**
		 * Wraps searchAction, which must be initialized before this line for the same reason.
		 */
		private ReportingAction reportingAction = new ReportingAction(searchAction, this, gsmMonitor, this, statusLabel);
		private CreateIncidentAction incidentAction = new CreateIncidentAction();
	    // ---------------------------------
		
		private JCheckBox checkBoxPrimitiveAlarm;
		private JCheckBox checkBoxLastOccurence;
		
		private JCheckBox autoUpdateCheck;
		private JRadioButton dynamicUpdateCheck; 
		private DynamicUpdateManager dynamicUpdateManager;
		
		//Auto refresh stuff
		private JRadioButton autoRefreshCheck;
		private JSpinner autoRefreshSpinner;
		private JLabel autoRefreshRateLabel;
		private AutoRefreshManager autoRefreshManager;
		
		private boolean isSearchDone; //Check query is done or not
		private long searchDuration; //Holds query execution time
		
		private LogEventConsumer dynamicUpdateListener;
		private LogViewerUtil.LogListener eventConsumer;
		private final Object eventConsumerMutex = new Object();

		JTable table = new CustomJTable();

		private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();
		private LogViewerUtil.TimestampRenderer timestampRendererTimeZone;
		private final LogViewerUtil.EventTypeTableCellRenderer typeRenderer = new LogViewerUtil.EventTypeTableCellRenderer();
		private final LogViewerUtil.TextCellRenderer textRenderer = new LogViewerUtil.TextCellRenderer();
		private final LogViewerUtil.ModeTableCellRenderer modeRenderer = new LogViewerUtil.ModeTableCellRenderer();

		//Tabbed pane
		private JTabbedPane tabbedInclusionExclusionCriteriaPane;
		
		// inclusion criteria
		private JComboBox searchMinTime;
		private JComboBox searchMaxTime;
		private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);
		/**
		 * Prefilled from the factory's longID as it stands when this component is constructed.
		 */
		private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(LogViewerUIFactory.this.longID);
		private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
		/**
		 * Inclusion state fields use MultiAlarmStatusModel. The exclusion state fields below use
		 * the fixed ALARM_STATUS_CHOICES list instead.
		 */
		private final JComboBox searchPreviousState = new JComboBox(new MultiAlarmStatusModel());
		private final JComboBox searchNextState = new JComboBox(new MultiAlarmStatusModel());
		private JCheckBox showStateChangeOnly;
		private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField(); // extraInfo search text field
		private final JComboBox searchPathField = LogViewerUtil.createComboField(); 	// path search text field
		private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField(); // "Device Label" search text field
		private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField(); // "Device Short Label" search text field
		private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField(); // "Device SourceID" search text field
		private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField(); // "Device Frame" search text field
		private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField(); // "Device Slot" search text field
		private final JComboBox searchDeviceComments = LogViewerUtil.createComboField(); // "Device Comments" search text field
		private final JComboBox searchUserField = LogViewerUtil.createComboField(); // Used in user actions log to search the name of the user that submitted the action

		// exclusion criteria
		private JComboBox searchMinTimeExcl;					
		private JComboBox searchMaxTimeExcl;
		private JComboBox searchEventTypeExcl = new JComboBox(EVENT_TYPE_CHOICES);
		private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchPreviousStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
		private final JComboBox searchNextStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
		private final JComboBox searchExtraInfoFieldExcl = LogViewerUtil.createComboField(); // extraInfo search text field
		private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField(); 	// path search text field
		private final JComboBox searchUserFieldExcl = LogViewerUtil.createComboField(); 	// user search text field

		private JComboBox[] editableCombos;
		private int[] editableComboColumns;
		/**
		 * Depends on searchPreviousState and searchNextState being initialized above. Declared
		 * later, this array would hold nulls.
		 */
		private JComboBox[] arrayOfIntCombos = {searchPreviousState, searchNextState};
		
		private final Map baseColumnWidths = new HashMap();
		private boolean columnsResized = false;

		/**
		 * searchAction must already be set when the button is built, because it takes its text and
		 * icon from the action at construction.
		 */
		private final JButton searchGoButton = new JButton(searchAction);
		private final JButton searchStopButton = new JButton(new StopAction());

		private JComboBox reportTemplatesComboBox;
		private DefaultComboBoxModel templatesModel;
		private JButton reportingGoButton = new JButton(reportingAction);
		/**
		 * refreshAction is initialized earlier in declaration order, so the button gets the
		 * confirming wrapper rather than null.
		 */
		private final JButton refreshButton = new JButton(refreshAction);
		private JButton deleteButton;
		private JButton exportButton = new JButton(fileSaveAsAction);
		private JButton resetAllButton = new JButton(resetAllAction);

		private JTextField deviceURIField;
		private JTextField deviceClassField;

		private JTextField devicePathField;

		private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;
		private LogViewerUtil.ColumnPropertiesHandler colProperties;
		
		private TablePopupHandler tablePopupHandler = new TablePopupHandler();
		private TableSortHandler tableSortHandler = new TableSortHandler();

		private StoredQueryHelper queryHelper = new StoredQueryHelper();

		boolean sortAscending = false;		
		/**
		 * Read once per component from the system property; it is true only when the property is
		 * "true".
		 */
		private final boolean refreshInSeconds = Boolean.getBoolean("icontrol.logviewer.refreshInSeconds"); 

		int sortedColumn = 0;


	}
}
