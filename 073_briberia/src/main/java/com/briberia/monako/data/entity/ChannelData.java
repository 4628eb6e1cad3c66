package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The live data of Channel.
 */
public class ChannelData extends ProbingData {
    private boolean enabled = true;
    private List<ChannelItem> channelItems = new ArrayList<ChannelItem>();

    public ChannelData(URINode uri, Data parent) {
        super(uri, DataClassEnum.CHANNEL, parent);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ChannelItem[] getChannelItems() {
        return channelItems.toArray(new ChannelItem[channelItems.size()]);
    }

    public void addChannelItem(ChannelItem item) {
        channelItems.add(item);
    }
}
