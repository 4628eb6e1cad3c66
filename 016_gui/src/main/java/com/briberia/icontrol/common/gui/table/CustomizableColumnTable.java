package com.briberia.icontrol.common.gui.table;

/**
 * Simple interface to set and retrieve column constraints that can
 * be set by the user.
 * 
 */
public interface CustomizableColumnTable {
    /**
     * Retrieve the list of locked columns in the table.
     *
     * @return the array of column indices that are locked
     */
    int[] getLockedColumns();

    /**
     * Set the list of columns that shouldn't be removed from the
     * display. The values in the list correspond to the index values
     * of the <code>TableModel</code> of the <code>JTable</code>,
     * regardless of the UI ordering of the columns.
     *
     * @param locks the array of column indices that are locked
     */
    void setLockedColumns(int[] locks);

    /**
     * Retrieve the list of columns that are invisible by default.
     *
     * @return the array of column indices that are invisible
     */
    int[] getInvisibleColumns();

    /**
     * Set the array of column indices that is used to implicitly hide the
     * columns with the specified indices. These
     * indices should reference the indices of the column in the DataModel,
     * regardless of the order at which the User views the columns.
     *
     * @param invisible the array of indices that should be hidden
     */
    void setInvisibleColumns(int[] invisible);

    /**
     * Return the column decorator used by the table.
     * 
     * @return the column decorator (or <code>null</code> if not set)
     */
    ColumnDecorator getColDecorator();
    
    /**
     * Set the column decorator used by the table.
     * 
     * @param cd the column decorator
     */
    void setColDecorator(ColumnDecorator cd);
}
