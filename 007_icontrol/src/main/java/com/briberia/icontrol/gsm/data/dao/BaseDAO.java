package com.briberia.icontrol.gsm.data.dao;

import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.QueryResult;

import java.util.Map;

/**
 * Base data access object.
 *
 */
public interface BaseDAO {
    /**
     * Argument key for cleaning up records based on alarm configuration size values.
     */
    String CLEAN_BY_SIZE = "size";
    /**
     * Argument key for cleaning up records based on alarm configuration time values.
     */
    String CLEAN_BY_TIME = "time";

    /**
     * Processes the given query and returns the result.
     *
     * @param query A query to process.
     * @return An object with either an exception or data from the query.
     */
    QueryResult execute(BaseQuery query);

    /**
     * Delete old data from the database.
     */
    int clean(Map options);

    /**
     * Allows the user to store application data at the DAO level.
     *
     * @param key A key to use
     * @return The object stored.
     */
    Object getAttribute(Object key);

    /**
     * Allows the user to store application data at the DAO level.
     *
     * @param key A key to use
     * @param value An arbitrary value to store.
     * @return The object stored.
     */
    Object setAttribute(Object key, Object value);

}
