package com.briberia.icontrol.tools.repository;

public class ServiceObject {

    private Object service;
    private ServiceKey key;

    public ServiceObject() {
    }

    public ServiceObject(Object service, ServiceKey key) {
        this.service = service;
        this.key = key;
    }

    /**
     * @return Returns the service.
     */
    public Object getService() {
        return service;
    }

    /**
     * @param service
     *            The service to set.
     */
    public void setService(Object service) {
        this.service = service;
    }

    /**
     * @return Returns the key.
     */
    public ServiceKey getServiceKey() {
        return key;
    }

    /**
     * @param key
     *            The key to set.
     */
    public void setServiceKey(ServiceKey key) {
        // ServiceGroup files the object under its key when added; changing the key afterwards
        // leaves it stored under the old one.
        this.key = key;
    }

}
