package com.briberia.monako.data.bean.router;

import com.briberia.monako.data.bean.Bean;
import java.util.HashMap;
import java.util.Map;

/**
 * Which channel each destination of a monitor wall router shows.
 */
public class MonitorWallRouterStatusTableBean extends Bean {

    private static final long serialVersionUID = 1L;

    private Map<Integer, String> channelUUIDs = new HashMap<Integer, String>();

    public Map<Integer, String> getChannelUUIDs() {
        return channelUUIDs;
    }

    public void setChannelUUIDs(Map<Integer, String> channelUUIDs) {
        this.channelUUIDs = channelUUIDs;
    }

    /** The UUID of the channel the destination shows, or null. */
    public String getChannelUUID(int destinationId) {
        return channelUUIDs.get(destinationId);
    }

    public void setChannelUUID(int destinationId, String channelUUID) {
        channelUUIDs.put(destinationId, channelUUID);
    }
}
