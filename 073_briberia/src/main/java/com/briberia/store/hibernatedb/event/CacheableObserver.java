package com.briberia.store.hibernatedb.event;

import java.util.Observable;
import java.util.Observer;

/**
 * An observer of a store that keeps a cache of its content: update hears the changes of the
 * store, clearCache tells it to drop what it caches for them.
 */
public interface CacheableObserver extends Observer {

    void clearCache(Observable o, Object arg);
}
