/*
 * Table model over an array of PriorityControl, with one row per control and five columns: State,
 * ID, Name, Enabled and Control. Cell values are read from each control at the moment they are
 * requested. Only the Enabled column is editable, and an edit goes straight to that control's
 * setEnabled. Without an array, the model has no rows.
 */
package com.briberia.icontrol.panel.cdmp;

import com.briberia.icontrol.asi.State;

import javax.swing.table.AbstractTableModel;

public class PriorityTableModel extends AbstractTableModel {
    
    /**
     * Column indexes; each must match the position of its title in columnNames.
     */
    public static final int IDX_ALARM_STATE = 0;
    public static final int IDX_ALARM_ID = 1;
    public static final int IDX_ALARM_NAME = 2;
    public static final int IDX_ALARM_ENABLED = 3;
    public static final int IDX_ALARM_CONTROL = 4;
    
    private static final String[] columnNames = {"State", "ID", "Name", "Enabled", "Control"};
    
    PriorityControl[] controls;

    /**
     * The model holds the caller's array as given, and the fired event makes attached tables
     * re-read every row.
     */
    public synchronized void setControls(PriorityControl[] controls) {
        this.controls = controls;
        fireTableDataChanged();
    }
    
    public void removeAll() {
        this.controls = null;
        fireTableDataChanged();
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return controls == null ? 0 : controls.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Column 4, Control, has no value here and yields null; PriorityPanel draws that column with
     * its own renderer.
     */
    public Object getValueAt(int row, int col) {
        if (controls == null) {
            return null;
        }
        PriorityControl p = controls[row];
        
        switch (col) {
            case IDX_ALARM_STATE:
                return p.getState();
            case IDX_ALARM_NAME:
                return p.getName();
            case IDX_ALARM_ENABLED:
                return p.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
            case IDX_ALARM_ID:
                return p.getID();
        }
        return null;
    }
    
    /**
     * Only Enabled edits are applied; the value is cast to Boolean, which is what the Boolean
     * column class and JTable's checkbox editor supply.
     */
    public void setValueAt(Object value, int row, int col) {
        if (controls != null) {
            PriorityControl p = controls[row];
            
            switch (col) {
            	case IDX_ALARM_ENABLED:
                    Boolean b = (Boolean)value;
                    p.setEnabled(b.booleanValue());
                    break;
            }
        }
    }
        
    public boolean isCellEditable(int row, int col) {
        if (col == IDX_ALARM_ENABLED) {
            return true;
        }
        
        return false;
    }
    
    /**
     * State and Boolean classes select the renderers PriorityPanel registers for those types;
     * every other column falls back to the default Object class.
     */
    public Class getColumnClass(int col) {
        switch (col) {
            case IDX_ALARM_STATE:
                return State.class;
            case IDX_ALARM_ENABLED:
                return Boolean.class;
        }
        
        return super.getColumnClass(col);
    }
}
