package com.briberia.store;

import java.util.Observable;

import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

/**
 * The store of the beans: the database that holds them, reached through a JDBC wrapper. Its
 * observers (the DAOs) are told of the changes made by others.
 */
public abstract class Store extends Observable {

    /** The version of the database's schema. */
    public abstract String getVersion();

    /** Whether the store is the master's database, reached over the network, rather than this machine's. */
    public abstract boolean isOnlineStore();

    /** The wrapper the DAOs use now. */
    public abstract StoreJdbcWrapper getJDBCWrapper();

    /** The wrapper of the store's own database. */
    public abstract StoreJdbcWrapper getRootJDBCWrapper();

    public abstract void setJDBCWrapper(StoreJdbcWrapper wrapper);

    /** Records that the database holds the factory default beans. */
    public abstract void setDbHasFactoryDefaults(boolean hasFactoryDefaults);

    public abstract SessionInfo getSessionInfo();
}
