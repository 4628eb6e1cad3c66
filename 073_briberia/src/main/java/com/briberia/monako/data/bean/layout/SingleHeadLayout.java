package com.briberia.monako.data.bean.layout;

/**
 * The layout (SMIL) of one head of a room, by the head's logical id and head id.
 */
public class SingleHeadLayout implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int logicalId;
    private int headId;
    private String smilLayout;

    public int getLogicalId() {
        return logicalId;
    }

    public void setLogicalId(int logicalId) {
        this.logicalId = logicalId;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public String getSmilLayout() {
        return smilLayout;
    }

    public void setSmilLayout(String smilLayout) {
        this.smilLayout = smilLayout;
    }
}
