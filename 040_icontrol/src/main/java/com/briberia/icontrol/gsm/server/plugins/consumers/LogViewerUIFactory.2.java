package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.EventPK;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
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
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

/**
 * Serves the log viewer through both Jini UI factory interfaces, as a frame or as an embeddable
 * component.
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {
	/**
	 * Shared by the inclusion and exclusion state combos, so a change here alters both tabs;
	 * ALARM_LEVEL_ANY comes first so it is the default choice.
	 */
	public static final Object[] ALARM_STATUS_CHOICES = {LogViewerUIFactory.ALARM_LEVEL_ANY, new Integer(10),
			new Integer(20), new Integer(25), new Integer(30), new Integer(40), new Integer(-1), new Integer(-3),
			new Integer(-4)};
	/**
	 * The trailing null is a real, selectable entry in both event type combos.
	 */
	public static final Object[] EVENT_TYPE_CHOICES = {new Integer(1), new Integer(4), new Integer(2), null};
	private String longID;

	/** Compares table rows (Object arrays) by the value in one column */
	 static public class RowComparator implements Comparator {
		 int index;
		 int ascending;
		public RowComparator(int col, boolean asc) {
			update(col, asc);
		}
		/**
		 * Returns this so one comparator can be retuned and reused without allocating.
		 */
		public RowComparator update(int col, boolean asc) {
			this.index = col;
			this.ascending = asc ? 1 : -1;
			return this;
		}
		public int compare(Object arg0, Object arg1) {
			int result = 0;
			// A row that is not an Object[], is too short, or holds a null or non-Comparable cell
			// sorts first when ascending and last when descending.
			if (!(arg0 instanceof Object[]))
				result = -ascending;
			else if (!(arg1 instanceof Object[]))
				result = ascending;
			else {
				Object[] row0 = (Object[])arg0;
				if (index >= row0.length)
					result = -ascending;
				else if (row0[index] == null || !(row0[index] instanceof Comparable))
					result = -ascending;
				else {
					Object[] row1 = (Object[])arg1;
					if (index >= row1.length)
						result = ascending;
					else if (row1[index] == null)
						result = ascending;
					else {
						Comparable cmp0 = (Comparable)(row0[index]);
						result = ascending * (cmp0.compareTo(row1[index]));
					}
				}
			}
			return result;
		}
		
	}

	/**
	 * Each row is an Object[] indexed by the COLUMN_ constants below, so renumbering a constant
	 * changes which cell every row reads.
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
		public static final int COLUMN_EXTRA_INFO = 24;
		public static final int COLUMN_COUNT = 24;
		
		/**
		 * Columns whose display names getBaseColumnName returns, in this order.
		 */
		public static final int[] BASE_COLUMN = {
			COLUMN_TIMESTAMP, 
			COLUMN_GSM_TIMESTAMP,
		};
		
		private Vector entries = new Vector();

		public BasicLogTableModel() {}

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
			// Only reached by an index with no COLUMN_ constant.
			default: return "Fix column name!";
			}
		}
		public Class getColumnClass(int columnIndex) {
			// Anything not listed falls back to String, which decides the renderer and sorter the
			// table uses.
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
		 * Out-of-range indices log a warning and yield null instead of throwing. Rows may be
		 * shorter than the column count. Negative indices are not checked.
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
	 * A non-static inner class, so it needs an enclosing factory and reads its longID when fields
	 * are initialised.
	 */
	class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler {
		class QueriesModel extends DefaultComboBoxModel {
			private static final long serialVersionUID = 1944550180952471859L;
			
			public QueriesModel() {
				reloadData();
			}
			
			/**
			 * Clears the selection after reloading so no saved query looks chosen. queryHelper
			 * must already be set when the model is constructed, since the constructor calls this.
			 */
			private synchronized void reloadData() {
				String[] names = queryHelper.getSavedQueryNames();
				super.removeAllElements();
				for (int i = 0; i < names.length; i++)
					super.addElement(names[i]);
				super.setSelectedItem(null);
			}
		}
		
		class ResetAllAction extends AbstractAction {
			private static final long serialVersionUID = 1L;
			private LogViewerComponent logViewerComponent;

			public ResetAllAction(LogViewerComponent logViewerComponent) {
				super("Reset criteria");
				this.logViewerComponent = logViewerComponent; 
			}
			public void actionPerformed(ActionEvent e) {
				logViewerComponent.queryHelper.resetFields();
			}
		}
		class StopAction extends AbstractAction {
			private static final long serialVersionUID = 9170780034008953375L;
			
			StopAction() {
				// The icon path is absolute on the classpath. getResource returns null if the
				// image is missing.
				super("Stop", new ImageIcon(LogViewerUIFactory.this.getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
			}
			public void actionPerformed(ActionEvent e) {
				log.debug("StopAction.actionPerformed - setting shouldStop to true");
				// Stops loading first, then disables the button so a second click cannot repeat
				// it.
				stopLoading();
				setStopEnabled(false);
			}
		}
		
		private static final long serialVersionUID = -6652546236278222500L;
		private final Logger log = Logger.getLogger(LogViewerComponent.class);

		private GSMServer gsm;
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
		private LogViewerUtil.ContentChangeSupport tableChangeSupport;
		
		// panel settings
		private boolean compact;
		private boolean subAlarmMode;
		private boolean dataOperationsHidden = false;
		
		// other fields
		private volatile boolean shouldStop = false;
		private int resultCount;
		private QueryAction queryAction = new QueryAction();
		/**
		 * Field initialisers run in source order; queryAction must be declared above this line or
		 * a null is wrapped.
		 */
		private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);
		
		// actions
		private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();
		/**
		 * Passes this before construction finishes; the action only dereferences it on click.
		 */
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
		private boolean isSearchDone;
		private LogEventConsumer dynamicUpdateListener;
		
		// log event listener
		private LogViewerUtil.LogListener eventConsumer;
		private final Object eventConsumerMutex = new Object();

		
		public int columnViewIndex;
		final JTable table = new CustomJTable();
		private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();
		private final LogViewerUtil.EventTypeTableCellRenderer typeRenderer = new LogViewerUtil.EventTypeTableCellRenderer();
		
		// search criteria panel fields
		private JTabbedPane tabbedInclusionExclusionCriteriaPane;
		private final JComboBox searchMinTime;
		private final JComboBox searchMaxTime;
		private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);
		/**
		 * longID is read once, at construction, so later changes to it do not reach this combo or
		 * its exclusion twin.
		 */
		private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);
		private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
		private final JComboBox searchPathField = LogViewerUtil.createComboField();
		private final JComboBox searchUserField = LogViewerUtil.createComboField();
		private final JComboBox searchPreviousState = new JComboBox(ALARM_STATUS_CHOICES);
		private final JComboBox searchNextState = new JComboBox(ALARM_STATUS_CHOICES);
		private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceLabel= LogViewerUtil.createComboField();
		private final JComboBox searchDeviceShortLabel= LogViewerUtil.createComboField();
		private final JComboBox searchDeviceSourceID= LogViewerUtil.createComboField();
		private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();
		// exclusion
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

		private final JComboBox[] editableCombos;
		private final int[] editableComboColumns;
		
		private final Map baseColumnWidths = new HashMap();
		private boolean columnsResized = false;
		
		/**
		 * Depends on searchAction being initialised above; moving this line higher would build the
		 * button on a null action.
		 */
		private final JButton searchGoButton = new JButton(searchAction);
		private final JButton searchStopButton = new JButton(new StopAction());

		private final JButton refreshButton = new JButton(refreshAction);
		private final JButton deleteButton;
		private final JButton exportButton = new JButton(fileSaveAsAction);
		private final JButton resetAllButton = new JButton(resetAllAction);
		
		// device panel fields
		private JTextField deviceURIField;
		private JTextField deviceClassField;
		private JTextField devicePathField;
		
		
		private final LogViewerUtil.ColumnSettingsHandler colSettingsHandler;
		private final LogViewerUtil.ColumnPropertiesHandler colProperties;
		private TablePopupHandler tablePopupHandler = new TablePopupHandler();
		private TableSortHandler tableSortHandler = new TableSortHandler();
		private StoredQueryHelper queryHelper = new StoredQueryHelper();
		boolean sortAscending = false;
		/**
		 * Boolean.getBoolean is true only when the system property equals "true", ignoring case;
		 * absent or other values give false.
		 */
		private final boolean refreshInSeconds = Boolean.getBoolean("icontrol.logviewer.refreshInSeconds");
		/**
		 * Together with sortAscending = false, the table starts sorted by Timestamp, descending.
		 */
		int sortedColumn = BasicLogTableModel.COLUMN_TIMESTAMP;
		private RowComparator rowComparator;
		
		private String defaultQuery;
		private JComboBox queryCombo;
		private QueriesModel queryModel;
		private JButton goQueryButton;

		
		private final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
		private final Insets SMALL_INSETS = new Insets(0, 2, 0, 2);

		private static final int INCLUSION_TABBED = 0;
		private LogViewerComponent(GSMServer gsm) {
			this(gsm, false);
		}

	}
	
}
