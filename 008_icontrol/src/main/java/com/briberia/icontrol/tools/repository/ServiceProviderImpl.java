/*
 * Holds the identificator given at construction and returns that same reference from
 * getServiceProviderId; nothing here changes it afterwards.
 */
package com.briberia.icontrol.tools.repository;

/**
 * Basic service provider holding its identificator.
 */
public class ServiceProviderImpl implements ServiceProvider {
    
    private ServiceProviderIdentificator id;
    
    public ServiceProviderImpl(ServiceProviderIdentificator id) {
        this.id = id; 
    }
    
    /**
     * @see ServiceProvider#getServiceProviderId()
     */
    public ServiceProviderIdentificator getServiceProviderId(){
        return id;
    }
}
