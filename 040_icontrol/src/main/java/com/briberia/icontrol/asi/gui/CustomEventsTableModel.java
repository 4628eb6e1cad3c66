package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.State;

import javax.swing.table.AbstractTableModel;

/**
 * Table of custom events with columns state, id, name and active, titled by COLUMN_NAMES. Column
 * indices here must stay in step with those names.
 */
public class CustomEventsTableModel
	extends AbstractTableModel
	implements CustomEventsTableModelIds
{

    // -------------------------------------------------------------------------
    // Inner class definitions
    // -------------------------------------------------------------------------

    /**
     * Holds information about a custom event e.g. its <code>state</code>,
     * <code>id</code>, <code>name</code> and <code>active</code>.
     */
    static class CustomEvent
    {
        /**
         * The state.
         */
        public State m_State;
        
        /**
         * User defined id.
         */
        public String m_Id;
        
        /**
         * User defined name.
         */
        public String m_Name;
        
        
        /**
         * Cust. trap active.
         */
        public boolean m_Active;
        
        /**
         * Constructs this event by parsing the given text string.
         * 
         * @param evt string with comma separated key=value pairs
         *  (state, id, name, active)
         */
        public CustomEvent(String evt)
        {
            // initialize defaults
            m_State  = new State();
            m_Id     = "unknown";
            m_Name   = "unknown";
            m_Active = false;        
            // Pairs may come in any order, and keys other than state, id, name and active are
            // skipped. A key given twice keeps its last value.
            String[] attrs = evt.split(",");
            for (int i=0; i<attrs.length; i++)
            {
                try
                {
                    // Only the text between the first and second "=" is kept, so "name=a=b" gives
                    // "a". A pair with no value throws on val[1] and is skipped, keeping the
                    // default.
                    String[] val = attrs[i].split("=");
                    if (val[0].equals("state"))
                    {
                        m_State = new State(val[1]);
                    }
                    else if (val[0].equals("id"))
                    {
                        m_Id = val[1];
                    }
                    else if (val[0].equals("name"))
                    {
                        m_Name = val[1];
                    }
                    else if (val[0].equals("active"))
                    {
                        // Only the exact text "true" sets the flag. "TRUE" or "1" leave it false.
                        m_Active = val[1].equals("true");
                    }
                }
                catch (Exception ex)
                {
                }
            }
        }
    } // end of class CustomEvent



    // Container
    // ---------

    CustomEvent[] m_Events = new CustomEvent[0];



    // -------------------------------------------------------------------------
    // CustomEventsTableModel Interface
    // -------------------------------------------------------------------------

    /**
     * (Re-)Initializes the table model with the given array of custom events.
     * 
     * @param events Array of events where each event is a comma separated
     * list of
     * 
     * <ul>
     * <li><code>state</code> the state
     * <li><code>id</code> user defined id
     * <li><code>name</code> user defined name
     * <li><code>active</code> 'true' if defined user trap is active
     * </ul>
     */
    public synchronized void setCustomEvents(final String[] events)
    {
        // A null array gives an empty table.
        int len = 0;
        if (events != null)
        {
            len = events.length;
        }
        // The whole list is replaced, so earlier events are dropped even when the new array is
        // shorter.
        m_Events = new CustomEvent[len];

        for (int i=0; i<len; i++)
        {
            m_Events[i] = new CustomEvent(events[i]);
        }

        // inform listener
        //
        fireTableDataChanged();
    }

    // -------------------------------------------------------------------------
    // CustomEventsTableModel Methods
    // -------------------------------------------------------------------------

    /**
     * Removes all events from the table model.
     */
    public void removeAll()
    {
        m_Events = new CustomEvent[0];
        fireTableDataChanged();
    }

    // -------------------------------------------------------------------------
    // AbstractTableModel Interface Methods
    // -------------------------------------------------------------------------

    /**
     * Returns the number of columns within the table model.
     */
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    /**
     * Returns the number of rows of this table model. 
     */
    public int getRowCount()
    {
        return m_Events.length;
    }

    /**
     * Returns a column title for the given column index.
     * 
     * @return the specified column title.
     */
    public String getColumnName(int columnIndex)
    {
        return COLUMN_NAMES[columnIndex];
    }

    /**
     * Returns the value for a given row and column index.
     * 
     * @see javax.swing.table.AbstractTableModel#getValueAt(
     *      int, int)
     * 
     * @return the value for a given row and column.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Covers calls made while the table has no rows. Otherwise rowIndex must be below
        // getRowCount.
        if (m_Events.length == 0)
        {
            // event for empty table
            return null;
        }

        Object result      = null;
        CustomEvent evt = m_Events[rowIndex];

        switch (columnIndex)
        {
        case 0: // state
            result = evt.m_State;
            break;
        case 1: // id
            result = evt.m_Id;
            break;

        case 2: // name
            result = evt.m_Name;
            break;

        case 3: // active
            // Column numbers must match COLUMN_NAMES and getColumnClass. Columns above 3 give
            // null.
            result = evt.m_Active ? Boolean.TRUE : Boolean.FALSE;
            break;

        default:
        }
        
        return result;
    }

    /**
     * Attention: This override does nothing.
     * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Nothing to do
    }

    /**
     * Returns <code>true</code> for the active column otherwise 
     * <code>false</code>.
     * 
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
        // Only column 3, the active flag, reports as editable.
        return (columnIndex == 3);
    }

    /**
     * Returns the class used for a given column index. This overridden
     * implementation returns
     * 
     * <ul>
     * <li><code>State</code> for the state column
     * <li><code>Boolean</code> for the active column
     * <li>otherwise the type declared by the superclass
     * </ul>
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex)
    {
        Class type;
        switch (columnIndex)
        {
        case 0:
            type = State.class;
            break;

        case 3:
            type = Boolean.class;
            break;

        default:
            // Id and name use the superclass column type.
            type = super.getColumnClass(columnIndex);
        }

        return type;
    }

} // end of class CustomEventsTableModel
