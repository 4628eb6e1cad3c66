package com.briberia.store;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.store.hibernatedb.HibernateStore;

/**
 * Holds the store of this program.
 */
public final class StoreFactory {

    private static final Log log = LogFactory.getLog(StoreFactory.class);

    private static Store instance;

    private StoreFactory() {
    }

    public static synchronized Store getStoreInstance() {
        if (instance == null) {
            instance = new HibernateStore();
        }
        return instance;
    }

    /** Drops the store (closing its database); the next getStoreInstance opens it again. */
    public static synchronized void reinitialize() {
        if (instance != null) {
            try {
                instance.getRootJDBCWrapper().shutdown();
            } catch (Exception e) {
                log.warn("Could not close the store", e);
            }
            instance = null;
        }
    }
}
