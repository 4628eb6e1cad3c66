package com.briberia.adapter.vroom.message;

import java.io.Serializable;

/**
 * What one head answers to a Message: the head and frame that answered.
 */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    private int sourceHeadId;

    private String sourceFrameName;

    public int getSourceHeadId() {
        return sourceHeadId;
    }

    public void setSourceHeadId(int sourceHeadId) {
        this.sourceHeadId = sourceHeadId;
    }

    public String getSourceFrameName() {
        return sourceFrameName;
    }

    public void setSourceFrameName(String sourceFrameName) {
        this.sourceFrameName = sourceFrameName;
    }
}
