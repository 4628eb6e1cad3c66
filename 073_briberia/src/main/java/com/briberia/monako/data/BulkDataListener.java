package com.briberia.monako.data;

/**
 * Hears many data at once: the data changed since the last call, in one array.
 */
public interface BulkDataListener {

    void handle(Data[] data);
}
