package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import java.util.*;

/**
 * The live data of Channel.
 */
public class ChannelData extends ProbingData {
    private boolean enabled = true;
    private List<ChannelItemBean> channelItems = new ArrayList<ChannelItemBean>();

    public ChannelData(URINode uri, Data parent) {
        super(uri, DataClassEnum.CHANNEL, parent);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<ChannelItemBean> getChannelItems() {
        return new ArrayList<ChannelItemBean>(channelItems);
    }

    public void addChannelItem(ChannelItemBean item) {
        channelItems.add(item);
    }
}
