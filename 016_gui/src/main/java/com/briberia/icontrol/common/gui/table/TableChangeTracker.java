package com.briberia.icontrol.common.gui.table;

/**
 * A table that refreshes by itself the cells where a changed value is shown.
 */
public interface TableChangeTracker {

    /**
     * @param source the object that tells of the change
     * @param value the value that changed
     * @return whether a cell was refreshed
     */
    boolean handleTableRefresh(Object source, Object value);
}
