/*
 * Replaces the header click handling of TableSorter so that a click sorts only columns whose model
 * index is in columnsToSortOn, or any column when that array is null, moving the clicked column to
 * its next sorting state.
 */
package com.briberia.icontrol.common.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class MyTableSorter extends TableSorter {
    int[] columnsToSortOn;

    public MyTableSorter() {
        super();
    }

    public MyTableSorter(TableModel tableModel) {
        super(tableModel);
    }

    public MyTableSorter(TableModel tableModel, JTableHeader tableHeader) {
        super(tableModel, tableHeader);
    }

    protected MouseListener makeMouseHandler() {
        return new MyMouseHandler();
    }

    public int[] getColumnsToSortOn() {
        return columnsToSortOn;
    }

    public void setColumnsToSortOn(int[] columnsToSortOn) {
        this.columnsToSortOn = columnsToSortOn;
    }

    /**
     * Returns false when no list is set or the click hit no column, so the caller handles the
     * null-list case on its own.
     */
    private boolean canSortOn(int col) {
        if (columnsToSortOn == null || col == -1) {
            return false;
        } else {
            for (int i = 0; i < columnsToSortOn.length; i++) {
                if (columnsToSortOn[i] == col)
                    return true;
            }
        }

        return false;
    }

    private class MyMouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            JTableHeader h = (JTableHeader) e.getSource();
            TableColumnModel columnModel = h.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            // Sorting status is kept per model column, so the clicked view column is turned into
            // its model index; -1 means the click fell past the last column.
            int column = viewColumn == -1 ? -1 : columnModel.getColumn(viewColumn).getModelIndex();

            if ((column != -1 && columnsToSortOn == null) || canSortOn(column)) {
                // Read before cancelSorting so the cycle continues from this column's own previous
                // state.
                int status = getSortingStatus(column);
                if (!e.isControlDown()) {
                    cancelSorting();
                }
                // Cycle the sorting states through {NOT_SORTED, ASCENDING, DESCENDING} or
                // {NOT_SORTED, DESCENDING, ASCENDING} depending on whether shift is pressed.
                status = status + (e.isShiftDown() ? -1 : 1);
                // Example: a plain click on an ascending column gives 1+1=2, then (2+4)%3-1 = -1,
                // descending; a shift click on -1 gives -2, then (-2+4)%3-1 = 1.
                status = (status + 4) % 3 - 1; // signed mod, returning {-1, 0, 1}
                setSortingStatus(column, status);
            }
        }
    }

}
