package com.briberia.icontrol.streaming.share;

/**
 * Reads one data item of a streaming data provider.
 */
public class DataRequestGet extends AbstractDataRequest {

    public DataRequestGet(String uri) {
        super(uri);
    }

    protected String getQuery() {
        return "";
    }
}
