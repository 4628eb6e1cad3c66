package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.Bean;

/**
 * An elementary stream of a program: its index, PID, stream type and kind.
 */
public class ElementaryStreamBean extends Bean {

    private static final long serialVersionUID = 1L;

    private int index;
    private int pid;
    private int type;
    private String streamingCategory;
    private ElementaryStreamType elementaryStreamType;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStreamingCategory() {
        return streamingCategory;
    }

    public void setStreamingCategory(String streamingCategory) {
        this.streamingCategory = streamingCategory;
    }

    public ElementaryStreamType getElementaryStreamType() {
        return elementaryStreamType;
    }

    public void setElementaryStreamType(ElementaryStreamType elementaryStreamType) {
        this.elementaryStreamType = elementaryStreamType;
    }

    /** Takes the stream settings of another description of the same stream. */
    public void copySettings(ElementaryStreamBean other) {
        setIndex(other.getIndex());
        setPid(other.getPid());
        setType(other.getType());
        setStreamingCategory(other.getStreamingCategory());
        setElementaryStreamType(other.getElementaryStreamType());
    }
}
