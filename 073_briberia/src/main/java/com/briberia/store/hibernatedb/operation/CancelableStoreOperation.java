package com.briberia.store.hibernatedb.operation;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.store.StoreException;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

/**
 * An operation on the beans of a store that follows its progress, and stops when the user cancels
 * it through its progress monitor.
 */
public interface CancelableStoreOperation {

    void setJdbcWrapper(StoreJdbcWrapper wrapper);

    void setProgressMonitor(ProgressMonitorInterface monitor);

    /** Runs the operation on its arguments. */
    void execute(Object[] args) throws StoreException;
}
