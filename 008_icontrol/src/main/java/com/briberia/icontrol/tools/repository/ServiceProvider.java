package com.briberia.icontrol.tools.repository;

/**
 * The identificator returned here is the key ServiceRepository uses for this provider's group.
 */
public interface ServiceProvider {
    
    /**
     * Retrieve the identificator for the service provider
     * @return the identificator
     */
    public ServiceProviderIdentificator getServiceProviderId();
}
