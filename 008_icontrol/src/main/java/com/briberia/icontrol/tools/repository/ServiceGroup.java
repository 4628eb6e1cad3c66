/*
 * Keeps one provider's services in a map keyed by each service's key, so adding a service under a
 * key already present replaces the earlier entry. Each method locks on the group, and getServices
 * hands out the live map itself.
 */
package com.briberia.icontrol.tools.repository;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceGroup {

    private static final Logger log = Logger.getLogger(ServiceGroup.class);

    private Map services;

    ServiceGroup() {
        services = new HashMap();
    }

    synchronized Map getServices() {
        return services;
    }

    synchronized void addService(ServiceObject service) {
        // A null service is skipped, but the call is still logged with the current size.
        if (service != null) {
            services.put(service.getServiceKey(), service);
        }
        if (log.isDebugEnabled()) {
            log.debug("addService - " + service + " size: " + services.size());
        }
    }

    synchronized void removeService(ServiceObject service) {
        if (service != null) {
            try {
                // Failures while looking up the key or removing it are logged, not rethrown, so
                // the caller carries on.
                services.remove(service.getServiceKey());
            } catch (Exception xcpt) {
                log.error("removeService - service: " + service + " services: "
                        + services + " serviceKey: "
                        + service.getServiceKey(), xcpt);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("removeService - " + service + " size: " + services.size());
        }
    }
}
