package com.briberia.monako.command.streaming;

import java.io.Serializable;

/**
 * The description of a streaming source that a SetStreamingSource command carries to a card, as
 * serialized bytes: the URL the card reads the stream from.
 */
public class StreamingSource implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public StreamingSource() {
    }

    public StreamingSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url == null ? "" : url;
    }
}
