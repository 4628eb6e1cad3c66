package com.briberia.icontrol.streaming.share;

import java.io.UnsupportedEncodingException;

/**
 * Sets one data item of a streaming data provider.
 */
public class DataRequestSet extends AbstractDataRequest {

    private final String value;

    public DataRequestSet(String uri, String value) {
        super(uri);
        this.value = value;
    }

    protected String getQuery() throws UnsupportedEncodingException {
        return "value=" + encode(value);
    }
}
