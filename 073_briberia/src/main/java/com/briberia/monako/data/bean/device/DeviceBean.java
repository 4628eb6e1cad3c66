package com.briberia.monako.data.bean.device;

import com.briberia.monako.data.bean.Bean;

/**
 * A device that an agent drives, with its properties.
 */
public class DeviceBean extends Bean {

    private static final long serialVersionUID = 1L;

    private Properties properties = new Properties();

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
