package com.briberia.icontrol.streaming.share;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sets a data item of a streaming data provider from a map of String keys and values.
 */
public class DataRequestSetMulti extends AbstractDataRequest {

    private final HashMap values;

    public DataRequestSetMulti(String uri, HashMap values) {
        super(uri);
        this.values = values;
    }

    protected String getQuery() throws UnsupportedEncodingException {
        StringBuffer q = new StringBuffer("multi");
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            q.append('&').append(encode(String.valueOf(e.getKey()))).append('=')
             .append(encode(String.valueOf(e.getValue())));
        }
        return q.toString();
    }
}
