package com.briberia.icontrol.tools.repository;

import java.util.Collection;

/**
 * Listener interface for services (by type)
 * Use this listener if you want to be notified
 * when a certain type of services is added/removed
 * to the repository. 
 */

public interface ServiceRepositoryTypeListener {
    /**
     * Invoked when a service is added
     * 
     * @param typeClass
     * @param serviceProvider
     * @param service
     */
    public void serviceAdded(Class typeClass, ServiceProvider serviceProvider,
            ServiceObject service);

    /**
     * Invoked when a service is removed
     * 
     * @param typeClass
     * @param serviceProvider
     * @param service
     */
    public void serviceRemoved(Class typeClass, ServiceProvider serviceProvider,
            ServiceObject service);

    /**
     * Invoked when services are found (when the listener is registered)
     * 
     * @param typeClass
     * @param serviceProvider
     * @param services
     */
    public void servicesFound(Class typeClass, ServiceProvider serviceProvider,
            Collection services);

}
