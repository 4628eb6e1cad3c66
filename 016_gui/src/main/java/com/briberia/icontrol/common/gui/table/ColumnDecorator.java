package com.briberia.icontrol.common.gui.table;

import javax.swing.table.TableColumn;

/**
 * Dresses a column that is added to a table (its renderer, editor, width...).
 */
public interface ColumnDecorator {

    /**
     * @return the column to use, which may be the one given
     */
    TableColumn decorateColumn(TableColumn col);
}
