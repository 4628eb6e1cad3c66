package com.briberia.monako.data.bean.alarm;

/**
 * An alarm that a virtual alarm sums, by URI.
 */
public class SubAlarmBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
