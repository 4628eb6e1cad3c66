package com.briberia.icontrol.ds.dao;

import com.briberia.icontrol.ds.Record;
import com.briberia.icontrol.ds.Table;

/**
 * Data access object for one table of the data service: its table, its records by key, and
 * their property values.
 */
public interface DataServiceDao {
    /**
     * @return The table, or null if it has not been created
     */
    public Table getTable();

    /**
     * @return The record whose key property equals key, or null
     */
    public Record getRecord(Object key);

    public Object getPropertyValue(Record rec, String pid);
}
