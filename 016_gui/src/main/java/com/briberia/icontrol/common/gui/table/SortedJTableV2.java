/*
 * Wraps the given model in a TableSorter, hands it to the parent table and links that sorter to a
 * new header so header clicks sort rows; helper methods turn view rows back into rows of the
 * wrapped model.
 */
package com.briberia.icontrol.common.gui.table;

import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** 
 * A simple extension of the <code>CustomJTableV2</code> to allow 
 * non-user, external sorting behavior to be controlled,
 * by embedding TableSorter as the underlying TableModel
 * of the table.
 */
public class SortedJTableV2 extends CustomJTableV2 {
    private static final long serialVersionUID = 400L;
    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING  = 1;
    
    private static final String TOOLTIP_SORT = 
        "<html>Click to specify sorting;<br>Ctrl-Click to specify secondary sorting</html>";
    
    private final TableSorter sortModel;

    // --- Constructors -------------------------------------------------------
    public SortedJTableV2(TableModel model) {
        this(model, null, null);
    }
    public SortedJTableV2(TableModel model, TableColumnModel cm, ListSelectionModel sm) {
        super(new TableSorter(model), cm, sm);
        
        JTableHeader header = new JTableHeader(super.getColumnModel());
        // The header's default renderer is taken before setTableHeader and set again after it, so
        // the header keeps the renderer it was built with.
        TableCellRenderer renderer = header.getDefaultRenderer();
        super.setTableHeader(header);
        header.setDefaultRenderer(renderer);
        
        // Taken from getModel, so it is the TableSorter passed to the parent constructor.
        this.sortModel = (TableSorter)this.getModel();
        // Linking the header is what makes header clicks change the sort.
        this.sortModel.setTableHeader(header);

        super.getTableHeader().setToolTipText(TOOLTIP_SORT);
    }
    // --- Methods ------------------------------------------------------------
    public int getModelRow(int row) {
        return this.sortModel.modelIndex(row);
    }
    public void setSortingStatus(int col, int status) {
        this.sortModel.setSortingStatus(col, status);
    }
    public int getSelectedModelRow() {
        int row = super.getSelectedRow();
        // No selection gives -1 instead of a converted row.
        return (row < 0 ? -1 : this.sortModel.modelIndex(row));
    }
    public int[] getSelectedModelRows() {
        // Each view row is replaced in place by its model row; an empty selection returns an empty
        // array.
        int[] rows = super.getSelectedRows();
        for ( int i = 0; i < rows.length; i++ ) {
            rows[i] = this.sortModel.modelIndex(rows[i]);
        }
        return rows;
    }
}
