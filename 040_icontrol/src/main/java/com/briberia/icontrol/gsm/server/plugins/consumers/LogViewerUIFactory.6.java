package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {
   
    private PluginHandle pluginHandle = null;

    class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler  {
        
        // Panel main parts
        private GSMServer gsm;
        private LogViewerUtil.GSMLifeMonitor gsmMonitor;
        private final JLabel statusLabel = new JLabel("Ready");
        private final LogTableModel tableModel;
        private final TableColumnModel colModel;

        // Table support
        private LogViewerUtil.ContentChangeSupport tableChangeSupport;
        /**
         * The reset action keeps a reference to this panel.
         */
        private ResetAllAction resetAllAction = new ResetAllAction(this);

        private SearchAction searchAction = new SearchAction();
        
        private CreateIncidentAction incidentAction = new CreateIncidentAction();

        // Event consumers
        private LogEventConsumer dynamicUpdateListener;
        private LogViewerUtil.LogListener eventConsumer; // consumer reference
        private final Object eventConsumerMutex = new Object();
        

        /**
         * View index of the header that was last left-clicked.
         */
        public int columnViewIndex;

        
        final JTable table = new CustomJTable();
        private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();
        private final LogViewerUtil.EventTypeTableCellRenderer typeRenderer = new LogViewerUtil.EventTypeTableCellRenderer();
        private final Map baseColumnWidths = new HashMap();
        private boolean columnsResized = false;
        private TablePopupHandler tablePopupHandler = new TablePopupHandler();
        
        // sorting state
        boolean sortAscending = false;
        /**
         * Holds a model index, not a view index, so the sort survives column reordering.
         */
        int sortedColumn = 0;
        private RowComparator rowComparator;

        // header renderer
        
        protected TableCellRenderer createDefaultRenderer() {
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
            
              if (myTable != null) {
                JTableHeader header = myTable.getTableHeader();
                if (header != null) {
                  // The header's colors and font are copied so that this cell renderer looks like
                  // a header cell and not a table cell.
                  setForeground(header.getForeground());
                  setBackground(header.getBackground());
                  setFont(header.getFont());
                 }
                }
              
              // A null header value is shown as an empty label.
              String labelText = (value == null) ? "" : value.toString();
              // The marker is matched on model index, so it stays on the sorted column after the
              // user moves columns. " >" marks ascending order and " <" marks descending order.
              if (colModel.getColumn(column).getModelIndex() == sortedColumn){
            	  if (sortAscending) labelText = labelText + " >";
            	  else labelText = labelText + " <";
              }
              setText(labelText);
              // The look-and-feel header border keeps header cells visually separated.
              setBorder(UIManager.getBorder("TableHeader.cellBorder"));
              return this;
              }
            }
        
        private void updateStatus(String text) {
            LogViewerUtil.updateLabelUI(statusLabel,text);
        }
        
        // sort table rows according to the current row comparator
        private void sortTableRows(){
        	// Rows are sorted only after loading finishes, so a list that is still growing is
        	// never sorted. A sort failure is logged and the table is still redrawn.
        	tableModel.waitUntilAllLoaded();
            try { 
            	Collections.sort(tableModel.entries, rowComparator);
        	} catch (RuntimeException x) {
        		log.error("sortTableRows - failed to sort entries", x);
        	}
            //redraw 
    		table.tableChanged(new TableModelEvent(tableModel));
    		// The header is repainted so the sort marker moves to the newly sorted column.
    		table.getTableHeader().repaint();
    		table.repaint();
        }

        
        private void registerEventConsumer(EventQuery query ) {
            // Registration and deregistration share one lock so that the consumer reference is
            // replaced atomically.
            synchronized (eventConsumerMutex) {
                // The previous consumer is passed in, and the returned consumer replaces it.
                eventConsumer = LogViewerUtil.registerDynamicUpdates(eventConsumer,
                        dynamicUpdateListener, query, gsm,
                        LogViewerUIFactory.this.pluginHandle, this);
            }
        }
        
        private void deregisterEventConsumer() {
            synchronized (eventConsumerMutex) {
                if (eventConsumer != null) {
                    LogViewerUtil.deregisterDynamicUpdates(eventConsumer, gsm, LogViewerUIFactory.this.pluginHandle);
                    // Clearing the reference makes a repeated deregister do nothing.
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
                // The plugin value fetched with a null key is cast to the configuration type.
                cfg = (LogUIFactory.Config) getPluginValue(null);
            } catch (Exception x) {
                log.error(
                        "<init> - failed to get configuration", x);
            }
            // Returns null when the fetch fails, so callers must check for null.
            return cfg;
        }
        
        private int getTableRowCount() {
            if (tableModel == null) return -1;
            // The row count is read while holding the model's own lock.
            synchronized (tableModel) {
                return tableModel.getRowCount();
            }
        }
        
        private String getStringValueAt(int row, int col, DateFormat formatter) {
            // An empty or missing model (row count -1) yields null, which the width code treats as
            // "use the header name".
            if (getTableRowCount() < 1) return null;
            String result = null;
            int index = colModel.getColumn(col).getModelIndex();
            Object value = tableModel.getValueAt(row,index);
            if (value != null) {
                // Model indexes 6 to 11 hold Integer alarm statuses, which are narrowed to a byte
                // for lookup. Index 0 is a timestamp and index 3 is an event type. All other
                // values use toString.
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
        
        private void setupColumnWidths() {
            // Auto-resize is switched off so that the preferred widths set below are kept as they
            // are and not stretched to fit the viewport.
            if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                
            } 

            TableColumnModel colModel = table.getColumnModel();
            int n = colModel.getColumnCount();
            // The columnsResized flag latches. Once any column width differs from its recorded
            // nonzero base width, the user is assumed to have resized columns, and widths are
            // never recomputed again for this table.
            if (!columnsResized) {
                for(int i=0; i<n; i++) {
                    TableColumn column = colModel.getColumn(i);
                    int index = column.getModelIndex();
                    int width = column.getWidth();
                    // Base widths are keyed by model index, so reordering columns in the view does
                    // not look like a resize.
                    Object value = baseColumnWidths.get(new Integer(index));
                    if (value != null) {
                        int baseWidth = ((Integer)value).intValue();
                        // A base width of zero is not treated as a user resize.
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
        
        private int computeColumnWidth(int col) {
            DateFormat timeFormat = LogViewerUtil.getPreferredTimestampFormatter();
            int index = colModel.getColumn(col).getModelIndex();
            int width;
            // Alarm status columns (model indexes 6 to 11) get a fixed width of 70.
            if ((index >= 6) && (index <= 11)) {
                width = 70; 
            } else {
                String str = getStringValueAt(0,col,timeFormat);
                if ((str != null) && (str.length() > 0)) {
                    // The width comes from the value in the first row. For example, a 19-character
                    // timestamp gives 19*6+5 = 119.
                    width = str.length() * 6 + 5; // heuristic
                } else {
                    // When the table has no rows or the first value is empty, the header name is
                    // used instead. For example, a 6-character name gives 6*6+15 = 51.
                    int len = tableModel.getColumnName(index).length();
                    width = len * 6 + 15; // heuristic
                }
            }
            return width;        
        }
        
        private class TableMouseHandler extends MouseAdapter {
            public void mouseClicked(MouseEvent e) {
                // Only single clicks are handled. Double clicks are ignored.
                if (e.getClickCount() !=  1) return;
                if (LogViewerUtil.handleSelectionClick(table,tablePopupHandler,e)) {
                    // do selection processing
                    int row = table.rowAtPoint(e.getPoint());
                    // rowAtPoint returns -1 below the last row, and no selection event is fired in
                    // that case.
                    if (row >= 0) {
                        Map newValue = adaptValueObjectAt(row);
                        if (newValue != null) {
                            // The selection event carries a null old value and the row adapted
                            // into a Map.
                            tableChangeSupport.fireContentChange("selection",null,newValue);                            
                        }
                    }
                }
            }
        }
              
        private class TablePopupHandler extends MouseAdapter implements LogViewerUtil.PopupHandler {

            private LogUIFactory.Config config;
            private RemoveColumnAction removeColumnAction = new RemoveColumnAction(table);
            private FilterOnThisValueAction filterOnThisValueAction;
            private LogViewerUtil.SearchThisValueAction searchThisValueAction;

            
            public void mouseClicked(MouseEvent e) {
                LogViewerUtil.handleSelectionClick(table,this,e);
            }
            
            public void showPopup(MouseEvent e) {
                JPopupMenu popup = new JPopupMenu();
                // Handle column removal
                if (table.getColumnCount() > 1) {
                    int col = table.getColumnModel().getColumnIndexAtX(e.getX());
                    removeColumnAction.updatePopupMenu(col,popup);
                    // filter and search on the clicked value
                    TableColumn tableColumn  = table.getColumnModel().getColumn(col);
                    int index = tableColumn.getModelIndex();
                    JComponent[] components = getRelatedComboBox(index);
                    if (components != null) {
                              // Filter and search actions are rebuilt for each popup, so they use
                              // the combo boxes that belong to the clicked column.
                              filterOnThisValueAction = new FilterOnThisValueAction(table,components,searchAction);
                              filterOnThisValueAction.updatePopupMenu(col,popup);
                              searchThisValueAction = new LogViewerUtil.SearchThisValueAction(resetAllAction,filterOnThisValueAction,searchAction);
                              searchThisValueAction.updatePopupMenu(col,popup);
                          }
                }
                // add "Add Column" menu list
                JMenu addColumnMenu = createAddColumnsMenu();
                popup.add(addColumnMenu);
                // The Add Column menu is always shown, but it is disabled when there is nothing to
                // add.
                if (addColumnMenu.getItemCount() <= 0) {
                    addColumnMenu.setEnabled(false);
                }
                // add "Create incident"
                if ((gsm != null) && !isDataOperationsHidden()) {
                    int selection = table.getSelectedRowCount();
                    if (selection > 0) {
                        // The configuration is fetched once and cached. If the fetch returns null,
                        // it is tried again on the next popup.
                        if (config == null) {
                            config = getRemoteConfig();
                        }
                        if ((config != null) && config.isIncidentEnabled()) {
                            popup.addSeparator();
                            popup.add(incidentAction);
                        } else {
                            // This warning is also logged when the configuration could not be
                            // fetched, in which case it prints null.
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
            
            public void setActiveColumn(int column) {
                activeColumn = column;
                StringBuffer buf = new StringBuffer("Remove \"");
                buf.append(table.getColumnModel().getColumn(column).getHeaderValue());
                buf.append("\" column from view");
                // The menu label names the header of the clicked column, for example: Remove
                // "Source" column from view.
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
                // At least one column always stays in view. The dynamic column data is removed
                // from the model before its view column is removed.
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
                      	// This loop works in model column indexes, so listOfComponents must be
                      	// indexed by model index. Index 0 values are converted by the timestamp
                      	// renderer and index 3 values by event type before being selected.
                      	Object value = table.getModel().getValueAt(row, t);
                      	switch (t) {
                      		case (0):
                      			value =timestampRenderer.getValue(value);
                      			break;
                      		case (3):
                      			value = LogViewerUtil.getEventType((Integer)value);
                      			break;                			
                     	}
                    	// Entries without a component list, and values that convert to null, are
                    	// skipped. Only combo boxes receive the value.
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
            
            public void actionPerformed(ActionEvent e) {
                try {
                    // The combo boxes must be set before the search runs, so the search uses the
                    // clicked value as its criterion.
                    doFilter();
                    searchAction.actionPerformed(e);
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
                int row	= table.getSelectedRow();
                if ((colCount > 1) && (col >= 0) && (col < colCount) &&
                	(rowCount > 0) && (row >= 0) && (row < rowCount)) {

                	// The column kind is found from its renderer rather than its position, so the
                	// timestamp and event type conversions still apply after columns are moved.
                	TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();
                	// The value is read in view coordinates (selected row, clicked column),
                	// matching the popup location.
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
			/**
			 * Model indexes 0 to 23 are static columns. Any index above 23 is a dynamic column.
			 */
			private final int staticColumnCount = 24;

			public ColumnProperties(TableColumnModel colModel,
					LogTableModel tableModel) {
				this.colModel = colModel;
				this.tableModel = tableModel;
			}
			
			// hide column from user perspective
			public boolean isInvisibleColumn(int col) {
				// The column at index 15 is the only one hidden from the user.
				return col == 15;
			}
			
			public boolean isDynamicColumn(int modelIndex) {
				return modelIndex > 23;
			}

			public TableColumnModel getColModel() {
				return colModel;
			}
			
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
				// This returns the fixed value 24, the same boundary that isDynamicColumn uses.
				return staticColumnCount;
			}

		}


        // sorts on the clicked header column
        class TableSortHandler extends MouseAdapter {
            public void mouseClicked(MouseEvent e) {
                if ( SwingUtilities.isLeftMouseButton(e)){
                    // This is a view index. It is converted to a model index before the sort state
                    // is updated.
                    columnViewIndex = colModel.getColumnIndexAtX(e.getX());
                      updateSort();
                }
            }
            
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
        
    }
}
