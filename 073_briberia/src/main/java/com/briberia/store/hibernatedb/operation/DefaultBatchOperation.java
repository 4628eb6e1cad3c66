package com.briberia.store.hibernatedb.operation;

import java.util.List;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.store.StoreException;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapperException;

/**
 * Adds, updates or deletes a batch of beans in one transaction. Its argument is the list of the
 * beans' rows (for a delete, rows whose first value is the UUID). The progress monitor counts each
 * bean; when it is cancelled, the beans done so far are rolled back.
 */
public class DefaultBatchOperation implements CancelableStoreOperation {

    private final DatabaseEventTypeEnum type;

    private StoreJdbcWrapper wrapper;

    private ProgressMonitorInterface monitor;

    public DefaultBatchOperation(DatabaseEventTypeEnum type) {
        this.type = type;
    }

    public void setJdbcWrapper(StoreJdbcWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void setProgressMonitor(ProgressMonitorInterface monitor) {
        this.monitor = monitor;
    }

    @SuppressWarnings("unchecked")
    public void execute(Object[] args) throws StoreException {
        List<Object[]> rows = (List<Object[]>) args[0];
        try {
            wrapper.begin();
            for (Object[] row : rows) {
                if (monitor != null && monitor.isCanceled()) {
                    wrapper.rollback();
                    throw new StoreException(type + " batch cancelled");
                }
                switch (type) {
                    case ADD:
                        wrapper.save(row);
                        break;
                    case UPDATE:
                        wrapper.update(row);
                        break;
                    case DELETE:
                        wrapper.delete((String) row[0]);
                        break;
                    default:
                        throw new StoreException("No batch " + type);
                }
                if (monitor != null) {
                    monitor.increaseProgress(1);
                }
            }
            wrapper.commit();
        } catch (StoreJdbcWrapperException e) {
            try {
                wrapper.rollback();
            } catch (StoreJdbcWrapperException e1) {
                // The first failure is the one reported.
            }
            throw new StoreException(type + " batch failed: " + e.getMessage(), e);
        }
    }
}
