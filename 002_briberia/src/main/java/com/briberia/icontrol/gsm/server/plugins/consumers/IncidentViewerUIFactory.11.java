package com.briberia.icontrol.gsm.server.plugins.consumers;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This factory creates the incident viewer form. Can be used standalone or as an
 * embedded component.
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

	private static class MainTableFormat
			implements
				AdvancedTableFormat {
		private final MainTableModel model;

		MainTableFormat(MainTableModel model) {
			this.model = model;
		}

		public int getColumnCount() {
			return model.getColumnCount();
		}

		public String getColumnName(int column) {
			return model.getColumnName(column);
		}

		public Object getColumnValue(Object baseObject, int column) {
			return model.getColumnValue((IncidentUI)baseObject, column);
		}

		public Class<?> getColumnClass(int column) {
			return model.getColumnClass(column);
		}
		public Comparator getColumnComparator(int column) {
            Class<?> c = getColumnClass(column);
			// The checks run in this order. The state column reports Integer.class, which neither
			// of the first two checks matches, so it reaches the column test.
			if(c.isAssignableFrom(AlarmDescriptor.class)) return new DescriptorComparator();
			else if(c.isAssignableFrom(String.class)) return GlazedLists.caseInsensitiveComparator();
			else if (column == MainTableModel.COLUMN_STATE) { return AlarmUtils.getStateComparator(); }
			else return GlazedLists.comparableComparator();
        }
	}
	
	private static class MainTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 340l;
		private static final Logger log = Logger.getLogger(MainTableModel.class);

		/**
		 * Fixed columns use model indexes 0 to LAST_COLUMN with no gaps. TOTAL_COLUMNS is
		 * LAST_COLUMN + 1, and dynamic columns take indexes from TOTAL_COLUMNS upward.
		 */
		public static final int COLUMN_SUMMARY = 0;
		public static final int COLUMN_START = 1;
		public static final int COLUMN_ACK = 2;
		public static final int COLUMN_END = 3;
		public static final int COLUMN_CLEAR = 4;
		public static final int COLUMN_DURATION = 5;
		public static final int COLUMN_ESCALATIONS = 6;
		
		public static final int COLUMN_STATE = 7;
		public static final int COLUMN_STATUS = 8;
		public static final int COLUMN_TRIGGER = 9;
		public static final int COLUMN_ID = 10;
		public static final int COLUMN_OCCURENCES = 11;

		public static final int COLUMN_DEVICE_LABEL = 12;
		public static final int COLUMN_DEVICE_SHORT_LABEL = 13;
		public static final int COLUMN_DEVICE_SOURCE_ID = 14;
		public static final int COLUMN_DEVICE_COMMENTS = 15;
		public static final int COLUMN_DEVICE_FRAME = 16;
		public static final int COLUMN_DEVICE_RACK = 17;
		public static final int COLUMN_DEVICE_SLOT = 18;
		public static final int COLUMN_DEVICE_TYPE = 19;
		private static final int COLMETA_STATE = 1007;
		/**
		 * These are the date columns a dynamic column can be based on. getBaseColumnName returns
		 * their names in this same order.
		 */
		public static final int []BASE_COLUMN={COLUMN_START, COLUMN_ACK, COLUMN_END, COLUMN_CLEAR};
		
		public static final int LAST_COLUMN = 19;
		public static final int TOTAL_COLUMNS = 20;
		public static final List<Integer> EXCLUDE_COLUMNS_LIST = new ArrayList<Integer>(Arrays.asList(new Integer[]{COLUMN_DEVICE_RACK}));
		
		/**
		 * Start to clear covers model indexes 1 to 4, the same four date columns as BASE_COLUMN.
		 */
		public static final int RANGE_COL_TIME_A = COLUMN_START;
		public static final int RANGE_COL_TIME_Z = COLUMN_CLEAR;
		private final EventList entries = GlazedLists.eventList(new Vector<IncidentUI>());
		private DefaultEventTableModel glazedModel;
		
		private final Map<Integer,LogViewerUtil.DynamicColumn> mapOfDynamicColumn;
		public String[] getBaseColumnName(){
			
			String[] baseColumnName=new String[BASE_COLUMN.length];
			for(int t=0; t < BASE_COLUMN.length; t++){
				baseColumnName[t]=getColumnName(BASE_COLUMN[t]);
			}
			
			return baseColumnName;
		}

		private final Set<Integer> keys;

		/**
		 * Create new model.
		 */
		public MainTableModel() {
			keys = new HashSet<Integer>();
			// The insertion order of dynamic columns is kept.
			mapOfDynamicColumn = new LinkedHashMap<Integer,LogViewerUtil.DynamicColumn>();
		}

		/**
		 * Set the data to the provided set. Previous data is discarded. Can be called
		 * from any thread but table data change will take place in the swing thread.
		 * Set to null to clear the data.
		 */
		public void setData(final Collection<IncidentUI> data) {
			// Model changes and table events are kept on the event dispatch thread. From other
			// threads the work is queued with invokeLater, so it happens later than this call
			// returns.
			if(SwingUtilities.isEventDispatchThread()) doSetData(data);
			else SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					doSetData(data);
				}
			});
		}
		/**
		 * Runs on the event dispatch thread, so the nested addData call runs doAddData directly
		 * rather than queuing it. The clear and refill happen under one lock.
		 */
		private void doSetData(Collection<IncidentUI> data) {
			synchronized(this) {
				if(log.isDebugEnabled()) log.debug("setData - new=" + data + " old=" + entries);
				entries.clear();
				keys.clear();
				addData(data);
			}
			fireTableDataChanged();
		}
		public void addData(final Collection<IncidentUI> data) {
			if(data != null) {
				if(SwingUtilities.isEventDispatchThread()) doAddData(data);
				else SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						doAddData(data);
					}
				});;
			}
		}
		private void doAddData(Collection<IncidentUI> data) {
			// Each entry is added without its own full refresh, then one data-changed event covers
			// the whole batch.
			if(data != null) {
				synchronized(this) {
					for(IncidentUI inc : data) {
						doAddEntry(inc, false);
					}
				}
				fireTableDataChanged();
			}
		}
		public void clearData() {
			setData(null);
		}

		/**
		 * Add the incident to the model on the swing thread. Duplicates are ignored.
		 */
		private void addEntry(final IncidentUI inc, final boolean refresh) {
			if(SwingUtilities.isEventDispatchThread()) doAddEntry(inc, refresh);
			else SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					doAddEntry(inc, refresh);
				}
			});;
		}

		private void doAddEntry(IncidentUI inc, boolean refresh) {
			Integer id = inc.getId();
			synchronized(this) {
				// Entries with a null id or an id already in keys are skipped. This keeps keys
				// matching the ids held in entries.
				boolean valid = id != null && !keys.contains(id);
				if(log.isDebugEnabled()) log.debug("addEntry - " + id + " to " + keys);
				if(valid) {
					// The index is taken before the add, so it is the index of the new last row
					// used in the insert event.
					int row = entries.size();
					entries.add(inc);
					keys.add(id);
					// The trim runs after the add, so with 100 rows and a limit of 100, the entry
					// just added at index 100 is the one discarded.
					adjustTableSize();
					if(refresh) fireTableDataChanged();
					else fireTableRowsInserted(row, row);
				}else {
					if(log.isDebugEnabled()) log.debug("addEntry - " + id + " is a duplicate - " + keys);
				}
			}
		}

		/**
		 * Reduce the table size to the max results preference.
		 */
		private void adjustTableSize() {
    	EventList<IncidentUI> entries = this.entries;
    	int size = entries.size();
    	int maxRows = LogViewerUtil.getMaxResults();
    	if(log.isDebugEnabled()) log.debug("adjustTableSize - " + size + " -> " + maxRows);
    	// New entries are appended at the end, so once the table is full, the surplus is the
    	// newest rows. The first maxRows entries are kept.
    	int diff = size-maxRows;
    	// Each pass removes the row at index maxRows, so the next surplus row slides into that
    	// index. For example, 105 rows with a limit of 100 gives diff 5, and index 100 is removed
    	// five times, leaving rows 0 to 99. When size is at or below the limit, diff is zero or
    	// negative and nothing is removed.
    	for(int i = 0; i < diff; i++) {
    		try {
        		// keep removing the first entry past the limit
				IncidentUI entry = entries.get(maxRows);
				keys.remove(entry.getId());
				removeEntry(maxRows, false);
			} catch(RuntimeException x) {
        		log.error("adjustTableSize - failed to discard entry " + maxRows, x);
			}
    	}
    }

		/**
		 * Remove row from model.
		 */
		private void removeEntry(int row, boolean refresh) {
			synchronized(this) {
				// Out-of-range rows are ignored with no event. A removed entry also drops its id
				// from keys.
				boolean valid = row >= 0 && row < entries.size();
				if(valid) {
					IncidentUI inc = (IncidentUI)entries.remove(row);
					if(log.isDebugEnabled()) log.debug("removeEntry - " + row + " : " + inc);
					if(inc != null) {
						keys.remove(inc.getId());
						if(refresh) fireTableDataChanged();
						else fireTableRowsDeleted(row, row);
					}
				}
			}
		}

		/**
		 * Set IncidentUI in row.
		 */
		public void setEntry(int row, IncidentUI value) {
			setEntry(row, value, true);
		}

		/**
		 * Set IncidentUI in row.
		 */
		public void setEntry(int row, IncidentUI value, boolean refresh) {
			// The keys set is not touched here, so the new value should carry the same id as the
			// entry it replaces to keep keys matching entries.
			synchronized(this) {
				boolean valid = row >= 0 && row < entries.size();
				if(valid) {
					entries.set(row, value);
					if(refresh) fireTableDataChanged();
					else fireTableRowsUpdated(row, row);
				}
			}
		}

		/**
		 * Get the entry at the row.
		 */
		private IncidentUI getEntry(int row) {
			// Logs the problem and returns null instead of throwing. getColumnValue turns a null
			// entry into a null cell.
			IncidentUI ui = null;
			try {
				ui = (IncidentUI)entries.get(row);
				if(ui == null) {
					log.error("getEntry - row " + row + " not ready");
				}
			} catch(ArrayIndexOutOfBoundsException x) {
				log.error("getEntry - out of bounds: " + row + ">" + (entries.size()-1), x);
			}
			return ui;
		}
	
		/**
		 * Get a list of all the entries in the model.
		 */
		public List getAllEntries() {
			ArrayList list;
			synchronized(this) {
				// Callers get a snapshot taken under the lock, so later model changes do not show
				// in the returned list.
				list = new ArrayList<IncidentUI>(entries);
			}
			return list;
		}

    public IncidentUI[] getSelectedEntries(int[] rows) {
        IncidentUI[] incs = new IncidentUI[rows.length];
        for (int i = 0; i < rows.length; i++) {
            incs[i] = getEntry(rows[i]);
        }
        return incs;
    }
		/**
		 * Access the current keys.
		 */
		public Set getKeys() {
			HashSet set;
			synchronized(this) {
				// Returns a copy of the ids, taken under the lock.
				set = new HashSet<Integer>(keys);
			}
			return set;
		}

		/**
		 * {@inheritDoc}
		 */
		public int getRowCount() {
			int size;
			synchronized(this) {
				size = entries.size();
			}
			return size;
		}

		/**
		 * {@inheritDoc}
		 */
		public int getColumnCount() {
			return TOTAL_COLUMNS+mapOfDynamicColumn.size();
		}

		/**
		 * {@inheritDoc}
		 */
		public String getColumnName(int columnIndex) {
			switch(columnIndex) {
				case COLUMN_SUMMARY:return "Name";
				case COLUMN_START:return "Started";
				case COLUMN_ACK:return "Acknowledged";
				case COLUMN_END:return "Resolved";
				case COLUMN_CLEAR:return "Cleared";
				case COLUMN_DURATION:return "Duration";
				case COLUMN_ESCALATIONS:return "Escalations";
				case COLUMN_STATE:return "State";
				case COLUMN_STATUS:return "Status";
				case COLUMN_TRIGGER:return "Trigger";
				case COLUMN_ID:return "ID";
				case COLUMN_OCCURENCES:return "Occurrences";
				case COLUMN_DEVICE_LABEL:return "Label";
				case COLUMN_DEVICE_SHORT_LABEL:return "Short label";
				case COLUMN_DEVICE_SOURCE_ID:return "Source ID";
				case COLUMN_DEVICE_COMMENTS:return "Comments";
				case COLUMN_DEVICE_FRAME:return "Frame";
				case COLUMN_DEVICE_RACK:return "Rack";
				case COLUMN_DEVICE_SLOT:return "Slot";
				case COLUMN_DEVICE_TYPE:return "Device type";
			}
			return "Fix column name!";
		}

		/**
		 * {@inheritDoc}
		 */
		public Class getColumnClass(int col) {
			switch(col) {
				case COLUMN_SUMMARY:return String.class;
				case COLUMN_START:return Date.class;
				case COLUMN_ACK:return Date.class;
				case COLUMN_END:return Date.class;
				case COLUMN_CLEAR:return Date.class;
				case COLUMN_DURATION:return Long.class;
				case COLUMN_STATE:return Integer.class;
				case COLUMN_STATUS:return Integer.class;
				case COLUMN_TRIGGER:return AlarmDescriptor.class;
				case COLUMN_ID:return Integer.class;
				case COLUMN_OCCURENCES:return Integer.class;
				case COLUMN_DEVICE_LABEL:
				case COLUMN_DEVICE_SHORT_LABEL:
				case COLUMN_DEVICE_SOURCE_ID:
				case COLUMN_DEVICE_COMMENTS:
				case COLUMN_DEVICE_FRAME:
				case COLUMN_DEVICE_RACK:
				case COLUMN_DEVICE_SLOT:
				case COLUMN_DEVICE_TYPE:
					return String.class;
				case COLUMN_ESCALATIONS:return Integer.class;
			}
			return Object.class;
		}

		/**
		 * {@inheritDoc}
		 */
		public Object getValueAt(int row, int col) {
			IncidentUI ui = getEntry(row);
			return getColumnValue(ui, col);
		}
		private Object getColumnValue(IncidentUI ui, int col) {
			if(ui == null)
					return null;
			switch(col) {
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
					return ui.getDuration();
				case COLUMN_STATE:
					return ui.getTriggerStateValue();
				case COLMETA_STATE:
					return ui.getTriggerStateValue();
				case COLUMN_TRIGGER:
					return ui.getTrigger();
				case COLUMN_ESCALATIONS:
					return ui.getEscalations();
				case COLUMN_STATUS:
					return ui.getStatus();
				case COLUMN_ID:
					return ui.getId();
				case COLUMN_OCCURENCES:
					return ui.getOccurences();
				case COLUMN_DEVICE_LABEL:
				case COLUMN_DEVICE_SHORT_LABEL:
				case COLUMN_DEVICE_SOURCE_ID:
				case COLUMN_DEVICE_COMMENTS:
				case COLUMN_DEVICE_FRAME:
				case COLUMN_DEVICE_RACK:
				case COLUMN_DEVICE_SLOT:
				case COLUMN_DEVICE_TYPE:
					// A missing device metadata object or field shows as an empty string rather
					// than null.
					return StringUtils.defaultString(getMetadataValue(ui, col)); 
				default: 
					// Return value for dynamic column
					if(mapOfDynamicColumn.get(new Integer(col))!=null){
						LogViewerUtil.DynamicColumn dynamicColumn= mapOfDynamicColumn.get(new Integer(col));
						int baseColumnModelIndex=dynamicColumn.getBaseColumnModelIndex();
						TimeZone timeZone=dynamicColumn.getTimeZone();
						Date date=null;
						
						// A base index outside the four date columns leaves date null before the
						// time zone conversion.
						switch (baseColumnModelIndex) {
						
							case MainTableModel.COLUMN_START:
									date=ui.getStartTime();
									break;
							case MainTableModel.COLUMN_ACK:
									date=ui.getAckTime();
									break;
							case MainTableModel.COLUMN_END:
									date=ui.getEndTime();
									break;
							case MainTableModel.COLUMN_CLEAR:
									date=ui.getClearTime();
									break;
						}
						
						return LogViewerUtil.TimezoneUtil.getDateInTimeZone(date,timeZone);
					}
					return null;
			}
		}
		
		private String getMetadataValue(IncidentUI ui, int col) {
			String ret = null;
			DeviceInfo metadata = ui.getMetadata();
			// The metadata may be null.
			if(metadata != null) {
				switch(col) {
					case COLUMN_DEVICE_LABEL:
						return metadata.getLabel();
					case COLUMN_DEVICE_SHORT_LABEL:return metadata.getShortLabel();
					case COLUMN_DEVICE_SOURCE_ID:return metadata.getSource();
					case COLUMN_DEVICE_COMMENTS:return metadata.getComments();
					case COLUMN_DEVICE_FRAME:return metadata.getFrame();
					case COLUMN_DEVICE_RACK:return metadata.getRack();
					case COLUMN_DEVICE_SLOT:return metadata.getSlot();
					case COLUMN_DEVICE_TYPE:return metadata.getType();
				}
			}
			return ret;
		}
		
		public Map<Integer,LogViewerUtil.DynamicColumn> getMapOfDynamicColumn() {
			return mapOfDynamicColumn;
		}
		
		public int addDynamicColumn(TimeZone timeZone,  int baseColumnIndex, String timeFormat, String headerLabel ){
			
			int newModelIndex=loadDynamicColumn(timeZone, baseColumnIndex, timeFormat, headerLabel);
			// The glazed model is given a fresh format before the structure change is fired. When
			// glazedModel is null, only this model's structure event is sent.
			resetTableFormat();
			fireTableStructureChanged();
            return newModelIndex;
		}
		
		public int loadDynamicColumn(TimeZone timeZone,  int baseColumnModelIndex, String timeFormat, String headerLabel) {
			
			// The new column takes the next index after the current count. With no dynamic columns
			// the first one gets 20 and the second gets 21.
			int newModelIndex=getColumnCount();
			LogViewerUtil.DynamicColumn dynamicColumn=new LogViewerUtil.DynamicColumn();
			dynamicColumn.setTimeZone(timeZone);
			dynamicColumn.setBaseColumnModelIndex(baseColumnModelIndex);
			dynamicColumn.setTimeFormat(timeFormat);
			dynamicColumn.setHeaderLabel(headerLabel);

			mapOfDynamicColumn.put(new Integer(newModelIndex),dynamicColumn);

            return newModelIndex;
		}
	
		
		public void removeDynamicColumn(int modelIndex){
			
			mapOfDynamicColumn.remove(new Integer(modelIndex));
			resetTableFormat();
			fireTableStructureChanged();
		}
		private void resetTableFormat() {
			if (glazedModel != null){
				glazedModel.setTableFormat(createTableFormat());
			}
		}
		public MainTableFormat createTableFormat() {
			return new MainTableFormat(this);
		}

	}




}
