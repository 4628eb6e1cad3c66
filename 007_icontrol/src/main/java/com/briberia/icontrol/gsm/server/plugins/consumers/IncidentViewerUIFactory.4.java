package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.SortedJTable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

	private static class MainTable extends SortedJTable {

		private static final long serialVersionUID = -4278419321724914043L;
		private final static Logger log = Logger.getLogger(MainTable.class);

		private GSMServer gsm;
		private MainTableModel baseModel;
		private Font baseFont;
		private Color baseColor, clearedColor;
		private LogViewerUtil.TimestampRenderer timeRenderer = new LogViewerUtil.TimestampRenderer();
		private StatusRenderer statusRenderer = new StatusRenderer();

		MainTable(MainTableModel tableModel) {
			super(tableModel);
			if (log.isInfoEnabled()) {
				log.info("<init>");
			}
			baseModel = tableModel;
			resetSorting();

			setRowSelectionAllowed(true);
			setDragEnabled(true);
			setDefaultRenderer(Object.class, new ResultTableCellRenderer());

			// configure default column visibility
			// do before column configuration so we can do it via the menu
			LogViewerUtil.ColumnPropertiesHandler columnProperties = new ColumnProperties(getColumnModel(), MainTableModel.TOTAL_COLUMNS, tableModel);
			LogViewerUtil.setupColumnVisibility(columnProperties, getDefaultHiddenColumns(), "miranda/icontrol/incidentviewer/column", false);

			// configure each column
			int n = getColumnModel().getColumnCount();
			for (int i = 0; i < n; i++) {
				configureColumn(i);
			}

			setupColors();
		}

		/**
		 * The table is built first and only then registered, so status updates never reach a
		 * half-built table.
		 */
		static MainTable create(MainTableModel tableModel, GSMServer gsm) {
			MainTable table = new MainTable(tableModel);
			table.registerGsm(gsm);
			return table;
		}

		/**
		 * A previous registration is disabled first, so the table is never registered for status
		 * updates twice.
		 */
		protected synchronized void registerGsm(GSMServer gsm) {
			if (this.gsm != null) { // deactivate first
				AlarmRenderer.getInstance().disableStatusUpdates(this);
			}
			this.gsm = gsm;
			AlarmRenderer.getInstance().activateStatusUpdates(this, gsm);
		}

		/**
		 * Status updates stay active until this is called.
		 */
		public void cleanup() {
			AlarmRenderer.getInstance().disableStatusUpdates(this);
		}

		/**
		 * Colors are recomputed here so a look-and-feel change also updates the cleared and base
		 * colors.
		 */
		public void updateUI() {
			super.updateUI();
			setupColors();
		}

		/**
		 * Cleared, Status and Trigger are hidden unless the user shows them.
		 */
		private ArrayList getDefaultHiddenColumns() {
			ArrayList list = new ArrayList(MainTableModel.TOTAL_COLUMNS);

			TableColumnModel colModel = getColumnModel();
			list.add(colModel.getColumn(MainTableModel.COLUMN_CLEAR));
			list.add(colModel.getColumn(MainTableModel.COLUMN_STATUS));
			list.add(colModel.getColumn(MainTableModel.COLUMN_TRIGGER));
			return list;
		}

		/**
		 * Green above that of Color.gray (128) is read as a light foreground and darkened;
		 * otherwise it is brightened twelve times, which takes pure black to about 115 per
		 * channel.
		 */
		private void setupColors() {
			baseColor = UIManager.getColor("Table.foreground");
			clearedColor = baseColor;
			if (clearedColor.getGreen() > Color.gray.getGreen()) {
				clearedColor = clearedColor.darker();
			}
			else {
				for (int i = 0; i < 12; i++) {
					clearedColor = clearedColor.brighter();
				}
			}
		}

		public MainTableModel getBaseModel() {
			return baseModel;
		}

		public void resetSorting() {
			// sort cleared incidents to the bottom,
			// sub sort by started column
			setSortingStatus(MainTableModel.COLUMN_CLEAR, 1);
			setSortingStatus(MainTableModel.COLUMN_ACK, 1);
			setSortingStatus(MainTableModel.COLUMN_START, -1);
		}

		private void configureColumn(int col) {
			if (log.isInfoEnabled()) {
				log.info("configureColumn - " + col);
			}
			configureColumn(getColumnModel().getColumn(col));
		}

		/**
		 * Columns created through this hook get the same renderers as those configured in the
		 * constructor.
		 */
		public TableColumn createColumn(int modelIndex) {
			return configureColumn(new TableColumn(modelIndex));
		}

		private TableColumn configureColumn(TableColumn col) {
			if (log.isInfoEnabled()) {
				log.info("configureColumn(TableColumn) - " + col);
			}
			if (col == null) {
				return null;
			}
			switch (col.getModelIndex()) {
				case MainTableModel.COLUMN_START:
				case MainTableModel.COLUMN_ACK:
				case MainTableModel.COLUMN_END:
				case MainTableModel.COLUMN_CLEAR:
					col.setCellRenderer(timeRenderer);
					break;
				case MainTableModel.COLUMN_DURATION:
					col.setCellRenderer(IncidentViewerUIFactory.getDurationRenderer());
					break;
				case MainTableModel.COLUMN_STATE:
					col.setCellRenderer(AlarmRenderer.getInstance());
					break;
				case MainTableModel.COLUMN_STATUS:
					col.setCellRenderer(statusRenderer);
					break;
			}
			return col;
		}

		/**
		 * Model indices of the columns now in the column model, in display order.
		 */
		public Collection getVisibleColumnIndices() {
			ArrayList indices = new ArrayList();
			TableColumnModel colModel = getColumnModel();
			int n = colModel.getColumnCount();
			for (int i = 0; i < n; i++) {
				indices.add(new Integer(colModel.getColumn(i).getModelIndex()));
			}
			return indices;
		}

		/**
		 * Every cell is restyled from its incident: rows with a parent use a font one point
		 * smaller (a 12pt base gives 11pt), cleared rows are dimmed, and unacknowledged rows that
		 * are not cleared are bold.
		 */
		public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
			Component c = super.prepareRenderer(renderer, row, col);
			// The renderer gets a view row; the incident must be looked up by model row or the
			// styling follows the wrong incident after sorting.
			int baseRow = super.getModelRow(row);
			IncidentUI ui = baseModel.getEntry(baseRow);
			if (ui != null) {
				// The base font is taken from the first rendered cell and then kept, falling back
				// to the table font if the cell has none.
				if (baseFont == null) {
					baseFont = c.getFont();
					if (baseFont == null) {
						baseFont = getFont();
					}
				}
				Font newFont = ui.getParent() == null ? baseFont : baseFont.deriveFont(baseFont.getSize() - 1f);
				if (ui.isCleared()) {
					c.setFont(newFont);
					c.setForeground(clearedColor);
				}
				else {
					if (ui.isAcked()) {
						c.setFont(newFont);
					}
					else { // not acked - emphasize
						c.setFont(newFont.deriveFont(Font.BOLD));
					}
					c.setForeground(baseColor);
				}
			}
			return c;
		}

		public IncidentUI[] getSelectedModelEntries() {
			return getBaseModel().getSelectedEntries(getSelectedModelRows());
		}

		public IncidentUI getSortedEntryAt(int rowModelIndex) {
			IncidentUI ui = null;
			// Locks the model, the same monitor its synchronized methods use, so the row cannot
			// change between mapping and lookup.
			synchronized (baseModel) {
				int baseIndex = super.getModelRow(rowModelIndex);
				// A negative mapped row means none exists and yields null.
				ui = baseIndex < 0 ? null : baseModel.getEntry(baseIndex);
			}
			return ui;
		}

	}

	private static class MainTableModel extends AbstractTableModel {

		private final static Logger log = Logger.getLogger(MainTableModel.class);

		private static final long serialVersionUID = 1887132328856019187L;

		public final static int COLUMN_SUMMARY = 0;
		public final static int COLUMN_START = 1;
		public final static int COLUMN_ACK = 2;
		public final static int COLUMN_END = 3;
		public final static int COLUMN_CLEAR = 4;
		public final static int COLUMN_DURATION = 5;
		public final static int COLUMN_ESCALATIONS = 6;
		public final static int COLUMN_STATE = 7;
		public final static int COLUMN_STATUS = 8;
		public final static int COLUMN_TRIGGER = 9;
		public final static int COLUMN_ID = 10;
		// Virtual column of trigger state to get the color rendering from the trigger state
		private final static int COLMETA_STATE = 1007;

		/**
		 * The time columns a dynamic column can be based on; getValueAt handles exactly these
		 * four.
		 */
		public final static int[] BASE_COLUMN = {COLUMN_START, COLUMN_ACK, COLUMN_END, COLUMN_CLEAR};
		public final static int LAST_COLUMN = COLUMN_ID;
		public final static int TOTAL_COLUMNS = LAST_COLUMN + 1;
		/**
		 * Time columns occupy the contiguous range 1 to 4.
		 */
		public final static int RANGE_COL_TIME_A = COLUMN_START;
		public final static int RANGE_COL_TIME_Z = COLUMN_CLEAR;

		public final static String[] ALL_COLUMN_NAMES = {"Name", "Started", "Acknowledged", "Resolved", "Cleared", "Duration", "Escalations", "State", "Status", "Trigger", "ID"};

		public String[] getBaseColumnName() {

			String[] baseColumnName = new String[BASE_COLUMN.length];

			for (int t = 0; t < BASE_COLUMN.length; t++) {
				baseColumnName[t] = getColumnName(BASE_COLUMN[t]);
			}

			return baseColumnName;
		}

		private Vector entries = new Vector();
		private Map mapOfDynamicColumn = new LinkedHashMap();
		private final Set keys = new HashSet();

		/**
		 * Model changes are made on the event thread; other callers are queued with invokeLater.
		 */
		public void setData(final Collection data) {
			if (SwingUtilities.isEventDispatchThread()) {
				doSetData(data);
			}
			else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doSetData(data);
					}
				});
			}
		}

		/**
		 * Runs on the event thread; addData then adds each entry synchronously.
		 */
		private void doSetData(Collection data) {
			synchronized (this) {
				if (log.isDebugEnabled()) {
					log.debug("setData - new=" + data + " old=" + entries);
				}
				entries.clear();
				keys.clear();
				if (data != null) {
					addData(data);
				}
			}
			fireTableDataChanged();
		}

		public void addData(Collection data) {
			if (data != null) {
				synchronized (this) {
					Iterator iter = data.iterator();
					while (iter.hasNext()) {
						IncidentUI inc = (IncidentUI) iter.next();
						// Off the event thread each entry is queued, so the event below can fire
						// before those rows exist; each queued add then fires its own insert
						// event.
						addEntry(inc, false);
					}
				}
				fireTableDataChanged();
			}
		}

		public void clearData() {
			setData(null);
		}


		private void addEntry(final IncidentUI inc, final boolean refresh) {
			if (SwingUtilities.isEventDispatchThread()) {
				doAddEntry(inc, refresh);
			}
			else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doAddEntry(inc, refresh);
					}
				});
			}
		}

		private void doAddEntry(IncidentUI inc, boolean refresh) {
			Integer id = inc.getId();
			synchronized (this) {
				// Entries with a null id or an id already in keys are dropped, so keys always
				// matches the ids held in entries.
				boolean valid = id != null && !keys.contains(id);
				if (log.isDebugEnabled()) {
					log.debug("addEntry - " + id + " to " + keys);
				}
				if (valid) {
					int row = entries.size();
					entries.add(inc);
					keys.add(id);
					if (refresh) {
						fireTableDataChanged();
					}
					else {
						fireTableRowsInserted(row, row);
					}
				}
				else if (log.isDebugEnabled()) {
					log.debug("addEntry - " + id + " is a duplicate - " + keys);
				}
			}
		}

		private void removeEntry(int row, boolean refresh) {
			synchronized (this) {
				boolean valid = row >= 0 && row < entries.size();
				if (valid) {
					IncidentUI inc = (IncidentUI) entries.remove(row);
					if (log.isDebugEnabled()) {
						log.debug("removeEntry - " + row + " : " + inc);
					}
					if (inc != null) { // sanity check
						keys.remove(inc.getId());
						if (refresh) {
							fireTableDataChanged();
						}
						else {
							fireTableRowsDeleted(row, row);
						}
					}
				}
			}
		}

		public void setEntry(int row, IncidentUI value) {
			setEntry(row, value, true);
		}

		public void setEntry(int row, IncidentUI value, boolean refresh) {
			synchronized (this) {
				boolean valid = row >= 0 && row < entries.size();
				if (valid) {
					// keys is left unchanged here.
					entries.set(row, value);
					if (refresh) {
						fireTableDataChanged();
					}
					else {
						fireTableRowsUpdated(row, row);
					}
				}
			}
		}

		private IncidentUI getEntry(int row) {
			IncidentUI ui = null;
			// Not locked; an index past the end is logged and yields null instead of throwing.
			try {
				ui = (IncidentUI) entries.get(row);
				if (ui == null) {
					log.error("getEntry - row " + row + " not ready");
				}
			}
			catch (ArrayIndexOutOfBoundsException x) {
				log.error("getEntry - out of bounds: " + row + ">" + (entries.size() - 1), x);
			}
			return ui;
		}

		/**
		 * Copied under the lock so callers can iterate while the model keeps changing.
		 */
		public ArrayList getAllEntries() {
			ArrayList list;
			synchronized (this) {
				list = new ArrayList(entries);
			}
			return list;
		}

		/**
		 * rows must be model indices; any bad index gives a null element.
		 */
		public IncidentUI[] getSelectedEntries(int[] rows) {
			IncidentUI[] incs = new IncidentUI[rows.length];
			for (int i = 0; i < rows.length; i++) {
				// default since need model not view
				incs[i] = getEntry(rows[i]);
			}
			return incs;
		}

		public Set getKeys() {
			HashSet set;
			synchronized (this) {
				set = new HashSet(keys);
			}
			return set;
		}

		public int getRowCount() {
			int size;
			synchronized (this) {
				size = entries.size();
			}
			return size;
		}

		/**
		 * Fixed columns plus one per dynamic column.
		 */
		public int getColumnCount() {
			return MainTableModel.TOTAL_COLUMNS + mapOfDynamicColumn.size();
		}

		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
				case COLUMN_SUMMARY:
					return "Name";
				case COLUMN_START:
					return "Started";
				case COLUMN_ACK:
					return "Acknowledged";
				case COLUMN_END:
					return "Resolved";
				case COLUMN_CLEAR:
					return "Cleared";
				case COLUMN_DURATION:
					return "Duration";
				case COLUMN_ESCALATIONS:
					return "Escalations";
				case COLUMN_STATE:
					return "State";
				case COLUMN_STATUS:
					return "Status";
				case COLUMN_TRIGGER:
					return "Trigger";
				case COLUMN_ID:
					return "ID";
				default:
					return "Fix column name!";
			}
		}

		public Class getColumnClass(int col) {
			switch (col) {
				case COLUMN_START:
				case COLUMN_ACK:
				case COLUMN_END:
				case COLUMN_CLEAR:
					return Date.class;
				case COLUMN_DURATION:
					return Long.class;
				case COLUMN_SUMMARY:
					return String.class;
				// Escalations falls through and is treated as Integer.
				case COLUMN_ESCALATIONS:
					// test with plain integer - should be int counter
				case COLUMN_STATUS:
				case COLUMN_ID:
					return Integer.class;
				case COLUMN_STATE:
					return AlarmDescriptor.class;
				default:
					return Object.class;
			}
		}

		public Object getValueAt(int row, int col) {
			IncidentUI ui = getEntry(row);
			if (ui == null) {
				return null;
			}
			switch (col) {
				case COLUMN_SUMMARY:
					return ui.getSummary();
				case COLUMN_START:
					return ui.getStartTime();
				case COLUMN_ACK:
					return ui.getAckTime();
				case COLUMN_END:
					return ui.getEndTime();
				case COLUMN_CLEAR:
					return ui.getClearTime();
				case COLUMN_DURATION:
					return ui.getDurationCleared(); // TODO: live ?
				case COLUMN_ESCALATIONS:
					return ui.getEscalations();
				case COLUMN_STATE: {
					// return descriptor,
					// so its status and string can be rendered
					return ui.isCleared() ? null : ui.getTrigger();
				}
				case COLUMN_STATUS:
					return ui.getStatus();
				case COLUMN_TRIGGER:
					return ui.getSource();
				case COLUMN_ID:
					return ui.getId();
				case COLMETA_STATE:
					return ui.getTriggerState();
				default:
					// Dynamic columns show one of the four time columns converted to their own
					// time zone; any other base column, or a missing time, gives null.
					if (mapOfDynamicColumn.get(new Integer(col)) != null) {
						LogViewerUtil.DynamicColumn dynamicColumn = (LogViewerUtil.DynamicColumn) mapOfDynamicColumn.get(new Integer(col));
						int baseColumnModelIndex = dynamicColumn.getBaseColumnModelIndex();
						TimeZone timeZone = dynamicColumn.getTimeZone();
						Date date = null;
						switch (baseColumnModelIndex) {
							case MainTableModel.COLUMN_START:
								date = ui.getStartTime();
								break;
							case MainTableModel.COLUMN_ACK:
								date = ui.getAckTime();
								break;
							case MainTableModel.COLUMN_END:
								date = ui.getEndTime();
								break;
							case MainTableModel.COLUMN_CLEAR:
								date = ui.getClearTime();
								break;
						}
						if (date != null && date instanceof Date) {
							return LogViewerUtil.TimezoneUtil.getDateInTimeZone(date, timeZone);
						}
						else {
							log.error("getValueAt - invalid column index: " + col);
							return null;
						}
					}
					else {
						return null;
					}
			}
		}

		public Map getMapOfDynamicColumn() {
			return mapOfDynamicColumn;
		}

		/**
		 * This will add a dynamic column (i.e. adding a column to table is a side
		 * effect)
		 * <p/>
		 * This instance will be used as a container for column attributes of table
		 * model
		 */
		public int addDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeFormat, String headerLabel) {
			final int newModelIndex = loadDynamicColumn(timeZone, baseColumnIndex, timeFormat, headerLabel);
			fireTableStructureChanged();
			return newModelIndex;
		}

		/**
		 * This will add new entries of the column on the map without adding a
		 * column on the TableView
		 * <p/>
		 * Useful if you have to configure first all columns before loading
		 */
		public int loadDynamicColumn(TimeZone timeZone, int baseColumnModelIndex, String timeFormat, String headerLabel) {
			// The new index is one past the current column count: with no dynamic columns the
			// first gets 11, the next 12.
			int newModelIndex = getColumnCount();
			LogViewerUtil.DynamicColumn dynamicColumn = new LogViewerUtil.DynamicColumn();
			dynamicColumn.setTimeZone(timeZone);
			dynamicColumn.setBaseColumnModelIndex(baseColumnModelIndex);
			dynamicColumn.setTimeFormat(timeFormat);
			dynamicColumn.setHeaderLabel(headerLabel);
			mapOfDynamicColumn.put(new Integer(newModelIndex), dynamicColumn);
			return newModelIndex;
		}

		public void removeDynamicColumn(int modelIndex) {
			mapOfDynamicColumn.remove(new Integer(modelIndex));
			// Indices of the remaining dynamic columns are not shifted.
			fireTableStructureChanged();
		}
	}

}
