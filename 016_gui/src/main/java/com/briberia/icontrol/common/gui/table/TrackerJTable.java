package com.briberia.icontrol.common.gui.table;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Table that can look up the rows holding a given value in a tracked column
 */
public class TrackerJTable extends CustomJXTable {

    private static final long serialVersionUID = 330L;
    private int columnIndex;

    /**
     * Create a new table that tracks the values in the model column
     * <code>columnIndex</code>
     */
    public TrackerJTable(TableModel tableModel, int columnIndex) {
        super(tableModel);
        this.columnIndex = columnIndex;
    }

    /**
     * Retrieve the row numbers whose value in the column <code>columnIndex</code>
     * equals <code>abc</code>
     *
     * @param abc the value you are searching for
     *
     * @return a <code>List</code> of <code>Integer</code> row numbers that correspond to
     * the value <code>abc</code>. This method will return an empty list if
     * the <code>columnIndex</code> value is <code>-1</code>.
     */
    public List<Integer> getRows(Object abc) {
        List<Integer> rowList = new LinkedList<Integer>();
        // -1 means no column is tracked, so the list is empty.
        if (columnIndex == -1) {
            return rowList;
        }

        // Model rows are scanned, so the numbers returned are model indices, not view rows after
        // sorting or filtering.
        for (int rowIndex = 0; rowIndex < this.getModel().getRowCount(); rowIndex++) {
            Object tmp = this.getModel().getValueAt(rowIndex, columnIndex);
            // abc must not be null, or this throws NullPointerException. Null cells never match.
            if (abc.equals(tmp)) {
                rowList.add(new Integer(rowIndex));
            }
        }

        return rowList;
    }

    /**
     * Retrieve the tracked column index
     *
     * @return the <code>int</code> that represents the index of the tracked column in this instance.
     */
    public int getColumnIndex() {
        return columnIndex;
    }
}
