package com.briberia.icontrol.tools.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Repository class for services, which are organized by
 * service providers. Each service provider has its own
 * service group
 */
public class ServiceRepository {

    private static final Logger log = Logger.getLogger(ServiceRepository.class);

    /**
     * Maps each provider's identificator to its ServiceGroup; an identificator without
     * equals/hashCode matches only the same instance.
     */
    private static Map groups = new HashMap();

    /**
     * Maps a type Class to the ListenerData registered for it; a listener hears of services that
     * are instances of that type.
     */
    private static Map listeners = new HashMap();

    /**
     * Add a new service provider
     * 
     * @param serviceProvider
     */
    public static void addServiceProvider(ServiceProvider serviceProvider) {
        synchronized (ServiceRepository.class) {
            // Adding a provider whose identificator is already present replaces its group,
            // dropping the services it held.
            ServiceGroup sg = new ServiceGroup();
            groups.put(serviceProvider.getServiceProviderId(), sg);
        }
    }

    /**
     * Remove a service provider
     * 
     * @param serviceProvider
     */
    public static synchronized void removeServiceProvider(
            ServiceProvider serviceProvider) {

        // Services still in the group are dropped without serviceRemoved notifications; a
        // non-empty group is only reported at debug level.
        ServiceGroup sg = (ServiceGroup) groups.remove(serviceProvider
                .getServiceProviderId());
        if (sg != null) {
            if (log.isDebugEnabled()) {
                Map map = sg.getServices();
                if (map.size() != 0) {
                    log.debug("deleteServiceGroup - " + serviceProvider
                            + " size " + map.size() + "; should be 0");
                }
            }
        }
    }

    /**
     * Add a service
     * 
     * @param serviceProvider
     * @param service
     */
    public static synchronized void addService(ServiceProvider serviceProvider,
            ServiceObject service) {
        ServiceGroup sg = (ServiceGroup) groups.get(serviceProvider
                .getServiceProviderId());
        if (sg != null) {
            sg.addService(service);

            // Listeners run while the class lock is held, so a slow listener delays every other
            // repository call.
            Iterator it = listeners.keySet().iterator();
            while (it.hasNext()) {
                Class typeClass = (Class) it.next();

                // Notified only when the payload is an instance of the type and the listener's
                // provider equals this one; a listener registered under two matching types hears
                // twice.
                if (typeClass.isInstance(service.getService())) {
                    Collection c = (Collection) listeners.get(typeClass);
                    Iterator it2 = c.iterator();
                    while (it2.hasNext()) {
                        ListenerData lData = (ListenerData) it2.next();
                        if (lData.serviceProvider.equals(serviceProvider)) {
                            lData.l.serviceAdded(typeClass, serviceProvider,
                                    service);
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove a service from the specified service provider
     * 
     * @param serviceProvider
     * @param service
     */
    public static synchronized void removeService(
            ServiceProvider serviceProvider, ServiceObject service) {
        // Any exception, including one thrown by a listener, is logged and ends the notification
        // loop.
        try {
            ServiceGroup sg = (ServiceGroup) groups.get(serviceProvider
                    .getServiceProviderId());
            if (sg != null) {
                sg.removeService(service);
                Iterator it = listeners.keySet().iterator();
                while (it.hasNext()) {
                    Class typeClass = (Class) it.next();

                    if (typeClass.isInstance(service.getService())) {
                        Collection c = (Collection) listeners.get(typeClass);
                        Iterator it2 = c.iterator();
                        while (it2.hasNext()) {
                            ListenerData lData = (ListenerData) it2.next();
                            if (lData.serviceProvider.equals(serviceProvider)) {
                                lData.l.serviceRemoved(typeClass,
                                        serviceProvider, service);
                            }
                        }
                    }
                }
            }
        } catch (Exception exc) {
            log.error("removeService - ", exc);
        }
    }

    /**
     * Retrieve a service from the specified provider by its key
     * 
     * @param serviceProvider
     * @param key
     * @return the service, or null if not found
     */
    public ServiceObject getService(ServiceProvider serviceProvider,
            ServiceKey key) {
        // Instance method, but it locks the class like the static methods so it sees the groups
        // consistently.
        synchronized (ServiceRepository.class) {
            ServiceObject res = null;
            ServiceGroup sg = (ServiceGroup) groups.get(serviceProvider
                    .getServiceProviderId());
            if (sg != null) {
                res = (ServiceObject) sg.getServices().get(key);
            }
            return res;
        }
    }

    /**
     * Return all services registered for a service provider
     * 
     * @param serviceProvider
     * @return the services, or null if the provider is unknown
     */
    public static synchronized Collection getServices(
            ServiceProvider serviceProvider) {
        ServiceGroup sg = (ServiceGroup) groups.get(serviceProvider
                .getServiceProviderId());
        if (sg != null) {
            // This is the group's live values view, not a copy.
            return sg.getServices().values();
        }
        return null;
    }

    /**
     * Return all services of a certain type
     * 
     * @param serviceProvider
     * @param typeClass
     * @return the matching services, or null if the provider is unknown
     */
    public static synchronized Collection getServices(
            ServiceProvider serviceProvider, Class typeClass) {
        ServiceGroup sg = (ServiceGroup) groups.get(serviceProvider
                .getServiceProviderId());
        if (sg != null) {
            // A fresh list is returned, empty when the provider has no services of that type.
            ArrayList al = new ArrayList();
            Iterator it = sg.getServices().values().iterator();
            ServiceObject so = null;
            while (it.hasNext()) {
                so = (ServiceObject) it.next();
                if (typeClass.isInstance(so.getService())) {
                    al.add(so);
                }
            }
            return al;
        }
        return null;
    }

    /**
     * Register a type listener
     * 
     * @param l the listener
     * @param typeClass the typeclass for the specified listener
     * @param serviceProvider the provider to listen to
     */
    public static void addServiceRepositoryTypeListener(
            ServiceRepositoryTypeListener l, Class typeClass,
            ServiceProvider serviceProvider) {
        Collection c = null;
        synchronized (ServiceRepository.class) {
            ListenerData lData = new ListenerData(l, serviceProvider);

            // Registration and the snapshot happen under one lock, so no service is added between
            // them.
            Collection v = (Collection) listeners.get(typeClass);
            if (v == null) {
                v = new ArrayList();
                listeners.put(typeClass, v);
            }
            v.add(lData);
            c = getServices(serviceProvider, typeClass);
        }
        // Called outside the lock; c is null when the provider is unknown, and a serviceAdded from
        // another thread may arrive first.
        l.servicesFound(typeClass, serviceProvider, c);
    }

    /**
     * Remove a registered service listener
     * 
     * @param l
     *            The listener
     * @param typeClass
     *            the type class to listen to
     */
    public static void removeServiceRepositoryTypeListener(
            ServiceRepositoryTypeListener l, Class typeClass) {
        synchronized (ServiceRepository.class) {
            Collection v = (Collection) listeners.get(typeClass);
            if (v == null) {
                return;
            }
            Iterator it = v.iterator();
            ListenerData lData = null;
            while (it.hasNext()) {
                ListenerData candidate = (ListenerData) it.next();
                // Matched by reference, regardless of provider; only the first registration of l
                // for this type is removed, and an empty list stays in the map.
                if (candidate.l == l) {
                    lData = candidate;
                    break;
                }
            }
            if (lData != null) {
                v.remove(lData);
            }
        }
    }

    // private classes

    private static class ListenerData {
        ServiceRepositoryTypeListener l;

        ServiceProvider serviceProvider;

        ListenerData(ServiceRepositoryTypeListener l,
                ServiceProvider serviceProvider) {
            this.l = l;
            this.serviceProvider = serviceProvider;
        }
    }
}
