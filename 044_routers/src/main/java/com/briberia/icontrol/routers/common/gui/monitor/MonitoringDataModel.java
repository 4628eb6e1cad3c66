package com.briberia.icontrol.routers.common.gui.monitor;

import com.briberia.icontrol.routers.common.MonitoringOutput;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * This abstract table model controls specific abilities of the monitoring table.
 */
public class MonitoringDataModel extends AbstractTableModel implements Observer {

    /**
     * The four vectors are parallel columns with one entry per row. Every add or remove must touch
     * all four at the same index, and getRowCount relies on m_levels alone.
     */
    private TableObservable m_observable;
    private String[] m_column;
    private Vector m_levels;
    private Vector m_destinations;
    private Vector m_comments;
    private Vector m_urls;

    /**
     * @param ob - the observable element
     */
    public MonitoringDataModel(TableObservable ob) {
        
        m_observable = ob;
        // This model registers as an observer of the same observable as the table, so both receive
        // every button and router event.
        m_observable.addObserverListener(this);
        // set up default column
        m_column = new String[] { "Level", "Destination", "URL", "Comments" };
        
        // create empty vectors
        m_levels = new Vector(m_observable.getMonitoring().size());
        // The monitoring size is only an initial capacity. setInitialValue adds the rows.
        m_destinations = new Vector(m_observable.getMonitoring().size());
        m_comments = new Vector(m_observable.getMonitoring().size());
        m_urls = new Vector(m_observable.getMonitoring().size());

        setInitialValue();

        addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent event) {
                    this_tableChanged(event);
                }
            });
    }

    // implemented abstract methods

    /**
     * getColumnCount - get number of columns
     * @return number of columns
     */
    public int getColumnCount() {
        
        return m_column.length;
    
    }

    /**
     * getValueAt - get value at specified row and column
     * @param row - number of row
     * @param column - number of column
     * @return value of a cell
     */
    public Object getValueAt(int row, int column) {
        
        // bind column with some vector, in order to get correct data
        if (column == 0)
            return m_levels.get(row);
        if (column == 1)
            return m_destinations.get(row);
        if (column == 2)
            return m_urls.get(row);
        if (column == 3)
            return m_comments.get(row);
        // Columns other than 0 to 3 read as null. A row outside the vectors throws from
        // Vector.get.
        return null;
    }
    
    /**
     * getRowCount 
     * @return number of rows
     */
    public int getRowCount() {
        
        return m_levels.size();
    }

    /**
     * getColumnName - get a title column
     * @param columnIndex - number of column
     * @return name of column
     */
    public String getColumnName(int columnIndex) {
        
        // Column indexes outside 0 to 3 throw, because they index the fixed header array.
        return m_column[columnIndex];
    }

    /**
     * isCellEditable - check if cell can be edited or not
     * @param row - row number
     * @param column - column number
     * @return true if cell on selected row and column is editable
     */
    public boolean isCellEditable(int row, int column) {
        
        return true;
    }

    /**
     * setValueAt - set new value at selected row and column
     * @param object - value of a new cell
     * @param row - row number
     * @param column - column number
     */
    public void setValueAt(Object object, int row, int column) {
        
        // A null value is ignored and the cell keeps its old content.
        if (object != null) {
            
            // bind column with some vector, in order to get correct data
            if (column == 0) {
                m_levels.set(row, object.toString());
            }
            if (column == 1) {
                // check for duplicated destination's value on the same level
                if (checkDest(row, object)) {
                    m_destinations.set(row, object.toString());
                } else {
                    m_destinations.set(row, getValueAt(row, 1));
                }
            }
            if (column == 2) {
                m_urls.set(row, object.toString());
            }
            if (column == 3) {
                m_comments.set(row, object.toString());
            }
        }
    }

    // implemented obsrver method
    public void update(Observable observ, Object ob) {

        /////////////////////////////////////////////
        //                                         //
        //                 New                     //
        //                                         //
        /////////////////////////////////////////////

        if (m_observable.isCreateNew()) {

            // add empty values to the vectors
            m_levels.add(null);
            // A new row holds null in every column until the user edits it.
            m_destinations.add(null);
            m_urls.add(null);
            m_comments.add(null);
            fireTableDataChanged();
            m_observable.setCreateNew(false);
        }

        /////////////////////////////////////////////
        //                                         //
        //                 Delete                  //
        //                                         //
        /////////////////////////////////////////////

        if (m_observable.isDeleteRecord()) {

            // Nothing is deleted unless a row is selected. The selection is -1 when none is.
            if (m_observable.getSelectedRow() != -1) {

                // stop editing of the table before deleting
                m_observable.getTable().m_tc_0.getCellEditor().stopCellEditing();
                m_observable.getTable().m_tc_1.getCellEditor().stopCellEditing();
                m_observable.getTable().m_tc_2.getCellEditor().stopCellEditing();
                m_observable.getTable().m_tc_3.getCellEditor().stopCellEditing();
                
                // delete from all vectors at the same time
                m_levels.remove(m_observable.getSelectedRow());
                // The same index is removed from every vector so the columns stay aligned. The
                // selection is reset to -1 only after all four removals.
                m_destinations.remove(m_observable.getSelectedRow());
                m_urls.remove(m_observable.getSelectedRow());
                m_comments.remove(m_observable.getSelectedRow());
                fireTableDataChanged();
                m_observable.setSelectedRow(-1);

            }
            m_observable.setDeleteRecord(false);
        }

        /////////////////////////////////////////////
        //                                         //
        //                 Save                    //
        //                                         //
        /////////////////////////////////////////////

        
        if (m_observable.isSave()) {

            // stop editing of the table before saving
            m_observable.getTable().m_tc_2.getCellEditor().stopCellEditing();
            // Stopping the URL and comment editors pushes their pending text into the vectors
            // before the vectors are handed over.
            m_observable.getTable().m_tc_3.getCellEditor().stopCellEditing();
            m_observable.setLevels(m_levels);
            m_observable.setDestinations(m_destinations);
            m_observable.setUrls(m_urls);
            m_observable.setComments(m_comments);
            // All four vectors are set on the observable before take is called.
            m_observable.take();
            m_observable.setSave(false);

        }

        /////////////////////////////////////////////
        //                                         //
        //           Monitoring Event              //
        //                                         //
        /////////////////////////////////////////////

        if (m_observable.isMonitorEvent()) {
            // A monitoring event reloads every row from the observable's monitoring list. Unsaved
            // edits in the table are dropped.
            setInitialValue();
            m_observable.setMonitorEvent(false);
        }

    }

    public void this_tableChanged(TableModelEvent event) {

    }


    /**
     * setInitialValue - reset values on the table
     */
    public void setInitialValue() {
        
        // clear data in vectors
        m_levels.removeAllElements();
        m_destinations.removeAllElements();
        m_urls.removeAllElements();
        m_comments.removeAllElements();
        
        // get vector with init values from logical router
        Vector vec = m_observable.getMonitoring();

        // fill up vectors with initial data
        for (int i = 0; i < vec.size(); i++) {
            
            // The level cell text is "[level] name". For example, level 3 named "A" gives "[3] A".
            // The destination cell below uses the same form with the destination id.
            String levelName = 
                "[" + ((MonitoringOutput)vec.get(i)).getLevel() + "] " +
                m_observable.getLevelName(((MonitoringOutput)vec.get(i)).getLevel());
            String destName = 
                "[" + ((MonitoringOutput)vec.get(i)).getDest() + "] " +
                m_observable.getDestinationName(((MonitoringOutput)vec.get(i)).getDest());
            String url = ((MonitoringOutput)vec.get(i)).getURL();
            String comments = ((MonitoringOutput)vec.get(i)).getComment();

            m_levels.add(levelName);
            m_destinations.add(destName);
            m_urls.add(url);
            m_comments.add(comments);

        }
        
        fireTableDataChanged();

    }
    
    /**
     * checkDest - check for duplicated destination value on the same level
     * @param row - row number
     * @param object - value of a cell in a row
     * @return true if cell is not duplicated
     */
    private boolean checkDest(int row, Object object) {

        
        // The current level column is handed to the observable before the loop compares rows by
        // getLevelNumber.
        m_observable.setLevels(m_levels);

        for (int i = 0; i < m_destinations.size(); i++) {

            if (i != row) {
                // A match needs equal cell text and the same level number. For example, with rows
                // 0 and 1 on one level, giving row 1 the destination text of row 0 returns false.
                if (object.equals(m_destinations.get(i))) {
                    if (m_observable.getLevelNumber(i) ==
                        m_observable.getLevelNumber(row)) {
                        return false;
                    }
                }
            }

        }

        return true;
    }
    


}
