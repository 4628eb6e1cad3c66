package com.briberia.monako.data.bean.channel;

/**
 * One item of a channel: the URI (value) that the channel gives for one level, such as video_1.
 */
public class ChannelItemBean implements com.briberia.monako.data.ChannelItem, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String levelId;
    private String value;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ChannelItemBean() {
    }

    public ChannelItemBean(String levelId, String value) {
        this.levelId = levelId;
        this.value = value;
    }
}
