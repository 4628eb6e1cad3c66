package com.briberia.icontrol.gateway;

/**
 * The gateway's directory of the services found in the lookup: the ServiceLocator reports
 * services to it, the BlindProxy finds them through it.
 */
public interface DirectoryServicesInterface {

    /** The lookup service (a ServiceRegistrar) in use, or null while none is found. */
    public Object getRegistrar();

    /** The full short ID a service registered under, for the ID clients know it by; null if none. */
    public String getRealID(String id);

    public void addService(DirectoryNode node);

    /** Replaces the node of the same service ID. */
    public void modifyServiceAttributes(DirectoryNode node);

    public void removeService(String serviceID);

    /** Forgets every service, as when the lookup service is lost. */
    public void removeAll();
}
