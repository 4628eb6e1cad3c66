package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

/**
 * A piece of live data of the equipment (a video, an audio, a status ...), found by its URI and
 * heard through its listeners. A mapper fills it, marks it changed and then notifies the
 * listeners; data that is no longer mapped is marked invalid.
 */
public interface Data {

    /** The URI of the data. */
    URINode getURI();

    /** The id of the data in its model. */
    String getId();

    /** The kind of the data. */
    DataClassEnum getDataClassEnum();

    /** The data this data belongs to, or null for a root. */
    Data getParent();

    /** When the data was last read, in milliseconds. */
    long getTimestamp();

    void setTimestamp(long timestamp);

    boolean isDataValid();

    void setValid(boolean valid);

    boolean hasChanged();

    void setChanged();

    boolean isLowPriority();

    /** Serves the data on the high priority path even when it is low priority. */
    void forceHighPriority(boolean force);

    boolean isProbingData();

    boolean isProbingProperty();

    void addListener(DataListener listener);

    void removeListener(DataListener listener);

    int countListeners();

    /** Hands the data to each listener if it has changed, then clears the change. */
    void notifyListeners();
}
