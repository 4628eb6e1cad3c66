package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.Bean;

/**
 * A stream source and the UUID of its network stream configuration.
 */
public class StreamSourceBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String networkStreamConfig;

    public String getNetworkStreamConfig() {
        return networkStreamConfig;
    }

    public void setNetworkStreamConfig(String networkStreamConfig) {
        this.networkStreamConfig = networkStreamConfig;
    }
}
