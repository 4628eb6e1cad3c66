package com.briberia.monako.dao.impl;

import org.dbunit.dataset.DataSetException;
import org.dbunit.dataset.ITable;

/**
 * A copy of a query's result whose values are also found by the index of their column, in the
 * order of the query's SELECT.
 */
public class DefaultTable extends org.dbunit.dataset.DefaultTable {

    public DefaultTable(ITable table) throws DataSetException {
        super(table.getTableMetaData());
        addTableRows(table);
    }

    /** The value of the given row at the column of the given index. */
    public Object getValue(int row, int column) throws DataSetException {
        return getValue(row, getTableMetaData().getColumns()[column].getColumnName());
    }
}
