package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

/**
 * A registry of live data, found by their URI. The bulk listeners hear the changed data in one
 * call once a round of mapping is done.
 */
public interface Registry {

    /** Adds a data under its URI. */
    void register(Data data);

    /** The data at the given URI, or null. */
    Data findData(URINode uri);

    /** How many data the registry holds. */
    int getDataSize();

    void addBulkListener(BulkDataListener listener);

    void removeBulkListener(BulkDataListener listener);

    int countBulkListeners();

    /** Tells the bulk listeners of the given changed data. */
    void notifyBulkListeners(Data[] data);
}
