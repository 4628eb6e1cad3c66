package com.briberia.monako.data.types;

import java.util.Map;
import java.util.TreeMap;

/**
 * The caption services that a 608 stream announces (service number to its description).
 */
public class CCServiceModel {

    private final Map<Integer, String> services = new TreeMap<Integer, String>();

    public void setService(int service, String description) {
        services.put(service, description);
    }

    public Map<Integer, String> getServices() {
        return services;
    }

    public void clear() {
        services.clear();
    }
}
