/*
 * Edits table cells with one JSpinner shared by all cells, bounded numbers or a fixed list of
 * items, and by default starts editing only on a left double click or on a non-mouse event.
 */
package com.briberia.icontrol.common.gui.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class SpinnerCellEditor extends AbstractCellEditor implements TableCellEditor {    
    private static final long serialVersionUID = 400L;
    /**
     * Boolean.getBoolean is true only when the system property is set to "true", ignoring case;
     * then any click starts editing.
     */
    private static final boolean SINGLE_CLICK_MODE =
        Boolean.getBoolean("icontrol.gui.table.spinnerEditor.singleClick");
    private final JSpinner spinner = new JSpinner();
    
    // ---- Constructors ----
    public SpinnerCellEditor(int value, int min, int max, int stepSize) {
        this.spinner.setModel( new SpinnerNumberModel(value, min, max, stepSize) );
    }
    public SpinnerCellEditor(Object[] items) {
        this.spinner.setModel(new SpinnerListModel(Arrays.asList(items)));
    }
    
    // ---- Methods ----
    protected JSpinner getSpinner() {
        return this.spinner;
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        if ( value != null ) {
            // A null value leaves the spinner showing the last value it edited; a non-null value
            // must be one the spinner model accepts.
            this.spinner.setValue(value);
        }
        
        return this.spinner;
    }
    
    public boolean isCellEditable(EventObject e) {
        if ( !(SINGLE_CLICK_MODE || isDoubleClicked(e)) )
            return false;
        // A null event passes once the click test is met, since isDoubleClicked treats any
        // non-mouse event as passing.
        if ( e == null )
            return true;
        
        Object source = e.getSource();
        if ( source instanceof JTable ) {
            JTable table = (JTable)source;
            int row = table.getSelectedRow();
            int col = table.getSelectedColumn();
            // Editing starts only when a cell is selected and the table reports that cell
            // editable.
            return (row >= 0 && col >= 0 && table.isCellEditable(row, col));
        }
        
        return false;
    }
    
    protected static boolean isDoubleClicked(EventObject e) {
        if ( e instanceof MouseEvent ) {
            MouseEvent me = (MouseEvent)e;
            return (SwingUtilities.isLeftMouseButton(me) && me.getClickCount() >= 2);
        }
        // Keyboard and other non-mouse events count as a double click, so only mouse events need
        // two left clicks.
        return true;
    }

    public Object getCellEditorValue() {
        return this.spinner.getValue();
    }
}
