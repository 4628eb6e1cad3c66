package com.briberia.monako.data.bean.channel;

import com.briberia.monako.data.bean.Bean;
import java.util.ArrayList;
import java.util.List;

/**
 * A channel: a named set of items, one per level (video_1, audio_1, alarm_1 ...), each the URI
 * of a source. A template channel is the model that channel providers copy.
 */
public class ChannelBean extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean template;
    private String nameUri;
    private String pathUri;

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    public String getNameUri() {
        return nameUri;
    }

    public void setNameUri(String nameUri) {
        this.nameUri = nameUri;
    }

    public String getPathUri() {
        return pathUri;
    }

    public void setPathUri(String pathUri) {
        this.pathUri = pathUri;
    }

    private List<ChannelItemBean> channelItems = new ArrayList<ChannelItemBean>();

    public List<ChannelItemBean> getChannelItems() {
        return channelItems;
    }

    public void setChannelItems(List<ChannelItemBean> channelItems) {
        this.channelItems = channelItems;
    }

    /** The item of the given level, or null when the channel has none. */
    public ChannelItemBean getChannelItem(String levelId) {
        for (ChannelItemBean item : channelItems) {
            if (levelId != null && levelId.equals(item.getLevelId())) {
                return item;
            }
        }
        return null;
    }

    /** Adds the item, in place of the item of the same level if there is one. */
    public void addChannelItem(ChannelItemBean item) {
        removeChannelItem(item.getLevelId());
        channelItems.add(item);
    }

    /** Removes the item of the given level; returns it, or null when there was none. */
    public ChannelItemBean removeChannelItem(String levelId) {
        ChannelItemBean item = getChannelItem(levelId);
        if (item != null) {
            channelItems.remove(item);
        }
        return item;
    }

    /** The channel's path and friendly name, as one name. */
    public String getPathAndName() {
        String path = getPath();
        if (path == null || path.length() == 0) {
            return getFriendlyName();
        }
        return path.endsWith("/") ? path + getFriendlyName() : path + "/" + getFriendlyName();
    }

    /** A copy of this channel with copies of its items. */
    @Override
    public Object clone() {
        ChannelBean copy = (ChannelBean) super.clone();
        copy.channelItems = new ArrayList<ChannelItemBean>();
        for (ChannelItemBean item : channelItems) {
            copy.channelItems.add(new ChannelItemBean(item.getLevelId(), item.getValue()));
        }
        return copy;
    }
}
