package com.briberia.monako.data.bean.device;

import java.util.ArrayList;
import java.util.List;

/**
 * The properties of a device.
 */
public class Properties implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private List<Property> properties = new ArrayList<Property>();

    public List<Property> getProperties() {
        return properties;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }
}
