package com.briberia.monako.data.bean.streaming.configbean;

/**
 * The settings of an HTTP (HLS) network stream: its URL.
 */
public class HttpConfigBean extends NetworkStreamConfigBean {

    private static final long serialVersionUID = 1L;

    private String URL;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
