/*
 * Keeps a process-wide registry of service groups, one per provider id, and notifies type
 * listeners as services come and go. A provider must first be registered with addServiceProvider,
 * otherwise adding and removing its services does nothing. Listeners are filed by type class and
 * only hear about services of the provider they registered with whose service object is an
 * instance of that type. Both maps are read and changed only while holding the class lock.
 */
package com.briberia.icontrol.tools.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceRepository {
    private static final Logger log = Logger.getLogger(ServiceRepository.class);

    private static Map groups = new HashMap(); // <ServiceProviderId,ServiceGroup>
    /**
     * Each type class maps to a list of ListenerData, so several listeners can watch the same
     * type.
     */
    private static Map listeners = new HashMap(); // <typeClass,<ListenerData>>

    /**
     * Pairs a listener with the provider whose services it watches.
     */
    private static class ListenerData {
        ServiceRepositoryTypeListener l;
        ServiceProvider serviceProvider;
        ListenerData(ServiceRepositoryTypeListener l, ServiceProvider serviceProvider) {
            this.l = l;
            this.serviceProvider = serviceProvider;
        }
    }    
    
    public static void addServiceProvider(ServiceProvider serviceProvider) {
        synchronized(ServiceRepository.class) {
            // Registering an already known provider id replaces its group with an empty one.
            ServiceGroup sg = new ServiceGroup();
            groups.put(serviceProvider.getServiceProviderId(),sg);            
        }
    }
    
    public static synchronized void removeServiceProvider(ServiceProvider serviceProvider) {
        // The group and any services still in it are dropped; the debug log only reports the
        // leftover count.
        ServiceGroup sg = (ServiceGroup)groups.remove(serviceProvider.getServiceProviderId());
        if (sg != null) {
            if (log.isDebugEnabled()) {
                Map map = sg.getServices();
                if (map.size() != 0) {
                    log.debug("deleteServiceGroup - " +serviceProvider+" size "+map.size()+"; should be 0");
                }
            }
        }
    }
    
    /**
     * Listener callbacks run while the class lock is held. For example, a listener registered for
     * Runnable.class and provider P gets serviceAdded(Runnable.class, P, service) when a service
     * whose getService() returns a Thread is added under P, but not when it is added under
     * provider Q.
     */
    public static synchronized void addService(ServiceProvider serviceProvider, ServiceObject service) {
        ServiceGroup sg = (ServiceGroup)groups.get(serviceProvider.getServiceProviderId());
        if (sg != null) {
            sg.addService(service);
            Iterator it = listeners.keySet().iterator();
            while (it.hasNext()) {
                Class typeClass = (Class)it.next();
                if (typeClass.isInstance(service.getService())) {
                    Collection c = (Collection)listeners.get(typeClass);
                    Iterator lit = c.iterator();
                    while (lit.hasNext()) {
                        ListenerData lData = (ListenerData)lit.next();
                        if (lData.serviceProvider.equals(serviceProvider)) {
                            lData.l.serviceAdded(typeClass,serviceProvider,service);
                        }
                    }
                }
            }
        }
    }

    /**
     * Listeners are told of the removal whether or not the key was present in the group.
     */
    public static synchronized void removeService(ServiceProvider serviceProvider, ServiceObject service) {
        ServiceGroup sg = (ServiceGroup)groups.get(serviceProvider.getServiceProviderId());
        if (sg != null) {
            sg.removeService(service);
            Iterator it = listeners.keySet().iterator();
            while (it.hasNext()) {
                Class typeClass = (Class)it.next();
                if (typeClass.isInstance(service.getService())) {
                    Collection c = (Collection)listeners.get(typeClass);
                    Iterator lit = c.iterator();
                    while (lit.hasNext()) {
                        ListenerData lData = (ListenerData)lit.next();
                        if (lData.serviceProvider.equals(serviceProvider)) {
                            lData.l.serviceRemoved(typeClass,serviceProvider,service);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns null both when the provider is unknown and when the key is absent.
     */
    public ServiceObject getService(ServiceProvider serviceProvider, ServiceKey key) {
        synchronized(ServiceRepository.class) {
            ServiceGroup sg = (ServiceGroup)groups.get(serviceProvider.getServiceProviderId());
            if (sg != null) {
                return (ServiceObject)sg.getServices().get(key);
            }
            return null;
        }
    }
    
    public static synchronized Collection getServices(ServiceProvider serviceProvider) {
        ServiceGroup sg = (ServiceGroup)groups.get(serviceProvider.getServiceProviderId());
        if (sg != null) {
            // This is the live values view of the group's map, so it reflects later additions and
            // removals.
            return sg.getServices().values();
        }
        return null;
    }
    
    /**
     * Returns a new list, empty when the provider is known but nothing matches, and null when the
     * provider is unknown.
     */
    public static synchronized Collection getServices(ServiceProvider serviceProvider, Class typeClass) {
        ServiceGroup sg = (ServiceGroup)groups.get(serviceProvider.getServiceProviderId());
        if (sg != null) {
            ArrayList al = new ArrayList();
            Iterator it = sg.getServices().values().iterator();
            while (it.hasNext()) {
                ServiceObject so = (ServiceObject)it.next();
                if (typeClass.isInstance(so.getService())) {
                    al.add(so);
                }
            }
            return al;
        }
        return null;
    }
    
    public static void addServiceRepositoryTypeListener(ServiceRepositoryTypeListener l, Class typeClass, ServiceProvider serviceProvider) {
        Collection c = null;
        synchronized(ServiceRepository.class) {
            ListenerData lData = new ListenerData(l,serviceProvider);
            Collection v = (Collection)listeners.get(typeClass);
            if (v == null) {
                v = new ArrayList();
                listeners.put(typeClass,v);
            }
            v.add(lData);
            // Registering and collecting the current matches under one lock means every service is
            // either in this snapshot or later reported through serviceAdded.
            c = getServices(serviceProvider,typeClass);
        }

        // c is null when the provider has no group.
        l.servicesFound(typeClass,serviceProvider,c);
    }
    
    /**
     * Removes only the first entry for this type that holds this listener, whatever its provider;
     * an emptied list stays in the map.
     */
    public static void removeServiceRepositoryTypeListener(ServiceRepositoryTypeListener l, Class typeClass) {
        synchronized(ServiceRepository.class) {
            Collection v = (Collection)listeners.get(typeClass);
            if (v == null) {
                return;
            }
            ListenerData lData = null;
            Iterator it = v.iterator();
            while (it.hasNext()) {
                ListenerData candidate = (ListenerData)it.next();
                // Compares by identity, so only the same listener instance matches.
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
}
