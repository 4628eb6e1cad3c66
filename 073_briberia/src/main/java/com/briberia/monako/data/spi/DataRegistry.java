package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.EntityData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of the live data that a data factory creates, keyed by the string of their URI.
 */
public class DataRegistry implements Registry {

    private final Map<String, Data> data = new LinkedHashMap<String, Data>();
    private final List<BulkDataListener> bulkListeners = new ArrayList<BulkDataListener>();

    public synchronized void register(Data aData) {
        data.put(aData.getURI().getURIString(), aData);
    }

    public synchronized Data findData(URINode uri) {
        return uri == null ? null : data.get(uri.getURIString());
    }

    /** The entity data at the given URI, or null when none (or another kind of data) is there. */
    public EntityData getEntityData(URINode uri) {
        Data result = findData(uri);
        return result instanceof EntityData ? (EntityData) result : null;
    }

    /** Every data registered, in the order they were registered. */
    public synchronized Data[] getAllData() {
        return data.values().toArray(new Data[data.size()]);
    }

    public synchronized int getDataSize() {
        return data.size();
    }

    public int getEntityDataCount() {
        return getDataSize();
    }

    public void addBulkListener(BulkDataListener listener) {
        synchronized (bulkListeners) {
            if (!bulkListeners.contains(listener)) {
                bulkListeners.add(listener);
            }
        }
    }

    public void removeBulkListener(BulkDataListener listener) {
        synchronized (bulkListeners) {
            bulkListeners.remove(listener);
        }
    }

    public int countBulkListeners() {
        synchronized (bulkListeners) {
            return bulkListeners.size();
        }
    }

    public void notifyBulkListeners(Data[] changed) {
        BulkDataListener[] all;
        synchronized (bulkListeners) {
            all = bulkListeners.toArray(new BulkDataListener[bulkListeners.size()]);
        }
        for (int i = 0; i < all.length; i++) {
            all[i].handle(changed);
        }
    }
}
