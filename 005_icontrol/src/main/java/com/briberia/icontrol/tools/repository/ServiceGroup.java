/*
 * Holds one provider's services in a map keyed by each service's key, with every access
 * synchronized on the group; null services are ignored.
 */
package com.briberia.icontrol.tools.repository;

import java.util.HashMap;
import java.util.Map;

public class ServiceGroup {
    private Map services = new HashMap();  // <servicekey,serviceobject>
    
    ServiceGroup() {
    }

    synchronized Map getServices() {
        return services;
    }

    synchronized void addService(ServiceObject service) {
        if (service != null) {
            // A service whose key equals an existing one replaces it.
            services.put(service.getServiceKey(),service);
        }
    }
    
    synchronized void removeService(ServiceObject service) {
        if (service != null) {
            services.remove(service.getServiceKey());
        }
    }
}
