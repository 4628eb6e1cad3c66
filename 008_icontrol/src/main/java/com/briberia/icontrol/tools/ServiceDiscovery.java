/*
 * Keeps a live, thread-shared map of Jini services matching one template, filled by a lookup
 * locator that a background thread builds at construction. The locator comes from the first source
 * that is set: the lookup host passed in, then the static lookup file, then the unicast-list
 * property, otherwise multicast. LookupListener applies added, changed and removed notifications
 * to the entries map under the lock. It then forwards each one to the registered ServiceListeners,
 * calling them outside the lock. Callers can also read the map by ServiceID or host address, or
 * ask the locator directly through findServicesFromLookup.
 */
package com.briberia.icontrol.tools;

import com.briberia.icontrol.service.ServiceHost;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Discovery wrapper for Jini services.
 */
public class ServiceDiscovery<T>
{
    private static final Logger log = Logger.getLogger(ServiceDiscovery.class);

    // Set to true to ignore type when searching services
    private static final boolean IGNORE_TYPE = Boolean.getBoolean("icontrol.service.discovery.ignoreType");

    /**
     * System property name for the service host attribute to use in the
     * ServiceTemplate when search for matching services.  This is a
     * comma-separated list of hosts that are accepted.
     */
    private static final String PROP_SERVICE_HOST = "icontrol.service.discovery.serviceHost";

    /**
     * searchServices only checks whether this property is set: any value selects unicast mode, and
     * the value itself is only logged.
     */
    public static final String CLIENT_UNICAST_PROPERTY = "icontrol.client.multiunicastlist";
    
    /**
     * Static and shared by all instances; each search thread reads it once, so it must be set
     * before the instance whose search should use it is constructed.
     */
    private static String lookupFile;

    /**
     * May be null, meaning any type; it also filters proxies in getServiceByAddress.
     */
    private final Class<?> type;

    /**
     * Either the caller's template, or one built in the constructor from the serviceHost property
     * and the type.
     */
    private final ServiceTemplate serviceTemplate;

    /**
     * When non-null, it takes priority over the lookup file and the unicast property.
     */
    private final String lookupHost;

    /**
     * This single callback object is passed to whichever locator searchServices creates.
     */
    private final LookupListener lookupListener = new LookupListener();

    /**
     * Guarded by lock; fireDiscoveryUpdate iterates over a copy, so listeners may register or
     * unregister during a callback.
     */
    private final List<ServiceListener> listeners = new ArrayList<ServiceListener>();

    /**
     * Keyed by ServiceID, so a changed or repeated added notification replaces the entry and a
     * removal deletes it; guarded by lock.
     */
    private final Map<ServiceID, ServiceEntry> entries = new HashMap<ServiceID, ServiceEntry>();

    /**
     * The lock is the instance itself, so outside code that synchronizes on a ServiceDiscovery
     * contends with these sections.
     */
    private final Object lock = this;

    /**
     * Written by the search thread; null until a locator has been built, and it stays null if
     * building one threw.
     */
    private MTLookupLocatorExt lookupLocator;

    /**
     * Class to represent a service as an listener receives events
     */
    public static class ServiceEntry
    {
        private final ServiceID id;
        private final ServiceItem data;
        /**
         * Holds the address of the last ServiceHost attribute, or null when the item has none.
         */
        private final InetAddress address; // could be null
        /**
         * The ip string passed with the notification that created this entry.
         */
        private final String lookupName;

        /**
         * The address is resolved once here, so later changes to data.attributeSets are not
         * reflected.
         */
        public ServiceEntry(ServiceItem data, String lookupName)
        {
            this.id = data.serviceID;
            this.data = data;
            this.address = getServiceHostAddress(data);
            this.lookupName = lookupName;
        }

        public ServiceID getId()
        {
            return id;
        }

        public ServiceItem getData()
        {
            return data;
        }

        public InetAddress getAddress()
        {
            return address;
        }

        public String getLookupName()
        {
            return lookupName;
        }

        public String toString()
        {
            ServiceItem si = getData();
            Object proxy = si != null ? si.service : null;
            // Produces proxy class name, "@" and the address, e.g. "null@null" when neither the
            // proxy nor a ServiceHost attribute is present.
            return (proxy != null ? proxy.getClass().getName() : null)
                    + "@" + String.valueOf(getAddress());
        }
    }

    /**
     * Constructor
     */
    public ServiceDiscovery(Class<?> type)
    {
        // With no template and no lookup host, the template comes from the serviceHost property
        // and type, and the lookup file or unicast property picks the locator.
        this(null, type, null);
    }

    /**
     * Constructor
     */
    public ServiceDiscovery(ServiceTemplate template, String lookupHost)
    {
        // The type stays null, so getServiceByAddress accepts any proxy class.
        this(template, null, lookupHost);
    }

    /**
     * Constructor
     */
    public ServiceDiscovery(ServiceTemplate template, Class<?> type,
            String lookupHost)
    {
        // The serviceHost property is read only when no template is given; a caller's template is
        // used unchanged, and type then only filters getServiceByAddress and names the thread.
        if (template == null)
        {
            String serviceHostString = System
                    .getProperty(PROP_SERVICE_HOST);
            template = createServiceTemplate(serviceHostString, type);
        }
        this.serviceTemplate = template;
        this.type = type;
        this.lookupHost = lookupHost;

        StringBuilder str = new StringBuilder("ServiceDiscovery.search: ");
        str.append(" type=").append(type == null ? "*" : type.getName());
        str.append(" lookup=").append(lookupHost);
        String thName = str.toString();

        if (log.isInfoEnabled())
        {
            log.info("<init> - starting new service search thread: " + thName);
        }

        // The constructor returns before the locator exists. Until setLookupLocator runs,
        // findServicesFromLookup returns an empty list and terminate does nothing. With no type
        // and no host the thread is named "ServiceDiscovery.search:  type=* lookup=null".
        Thread th = new Thread(new Runnable()
        {
            public void run()
            {
                searchServices();
            }
        }, thName);
        th.start();
    }

    public void terminate()
    {
        // Does nothing if the locator has not been created yet or if creating it failed.
        if (lookupLocator != null)
        {
            lookupLocator.resetLocator();
        }
    }

    /**
     * Specify the filename to use instead of multicast discovery.
     * Note: *must* be set before the call to searchServices.
     */
    public static void setLookupFile(String path)
    {
        lookupFile = path;
    }

    public static String getLookupFile()
    {
        return lookupFile;
    }

    /**
     * Returns the raw property value; it is null when the property is unset.
     */
    public static String getClientUnicastList()
    {
        return System.getProperty(CLIENT_UNICAST_PROPERTY);
    }

    public Class<?> getType()
    {
        return this.type;
    }

    public String getLookupHost()
    {
        return this.lookupHost;
    }

    public MTLookupLocatorExt getLookupLocator()
    {
        return this.lookupLocator;
    }

    private void setLookupLocator(MTLookupLocatorExt lookupLocator)
    {
        this.lookupLocator = lookupLocator;
    }

    public void addDiscoveryListener(ServiceListener lis)
    {
        // The registration and the replay of every known entry as ADDED happen under one lock, so
        // the replay reflects a single snapshot of the map; the listener's callback therefore runs
        // while the lock is held.
        synchronized (lock)
        {
            listeners.add(lis);

            // Pass along current list
            for (ServiceEntry e : entries.values())
            {
                lis.serviceDiscoveryUpdate(e, EventType.ADDED);
            }
        }
    }

    public void removeDiscoveryListener(ServiceListener lis)
    {
        synchronized (lock)
        {
            // List.remove drops only the first equal occurrence, so a listener added twice must be
            // removed twice.
            listeners.remove(lis);
        }
    }

    private void fireDiscoveryUpdate(ServiceEntry entry, EventType type)
    {
        ArrayList<ServiceListener> newList;
        synchronized (lock)
        {
            // Listeners are snapshotted under the lock and called outside it, so a slow listener
            // does not block map updates.
            newList = new ArrayList<ServiceListener>(listeners);
        }
        for (ServiceListener lis : newList)
        {
            lis.serviceDiscoveryUpdate(entry, type);
        }
    }

    private void searchServices()
    {
        ServiceTemplate st = getServiceTemplate();
        try
        {
            MTLookupLocatorExt locator = null;
            String host = getLookupHost();
            // Sources are tried in priority order: lookup host, then the lookup file, then the
            // unicast property or multicast.
            if (host != null)
            {
                log.warn("searchServices - using host IP: " + host);
                locator = new MTLookupLocatorExt(st, lookupListener, host);
            }
            else
            {
                String fileName = getLookupFile();
                if (fileName != null)
                {
                    log.warn("searchServices - using file: " + fileName);
                    
                    File file = new File(fileName);
                    // The file path is turned into a file: URL for the locator.
                    locator = new MTLookupLocatorExt(st, lookupListener, file
                            .toURI().toURL());
                }
                else
                {
                    String locationsHost = getClientUnicastList();
                    log.warn("searchServices - using property? "
                            + CLIENT_UNICAST_PROPERTY + "=" + locationsHost);

                    // If locationsHost is null here, we force multicast
                    boolean unicast = locationsHost != null;
                    // Only the property's presence is passed on, not the list itself.
                    locator = new MTLookupLocatorExt(st, lookupListener, unicast);
                }
            }
            // Reached only when construction succeeded; otherwise the field keeps its earlier
            // value.
            setLookupLocator(locator);
        }
        catch (Throwable t)
        {
            // Any failure, including Errors, is logged once and not retried, so this instance then
            // has no locator.
            log.error("searchServices - failed", t);
        }
    }

    /**
     * A synchronous search which returns the services currently known to the
     * lookup locator.  If the locator has not been created yet, an empty list
     * is returned.
     */
    public List<T> findServicesFromLookup()
    {
        ArrayList<T> list = new ArrayList<T>();
        MTLookupLocatorExt locator = getLookupLocator();
        if (locator == null)
        {
            return list;
        }
        
        ServiceTemplate st = getServiceTemplate();
        // Queries the locator's own view with the template, not the entries map that listeners are
        // fed from.
        ServiceItem[] items = locator.getServiceItems(st);
        for (ServiceItem si : items)
        {
            @SuppressWarnings("unchecked")
            T t = (T) si.service;
            list.add(t);
        }
        return list;
    }

    public T getService(ServiceID sid)
    {
        synchronized (lock)
        {
            // An unknown id gives null.
            ServiceEntry e = entries.get(sid);
            return (T) (e != null ? e.getData().service : null);
        }
    }

    @SuppressWarnings("unchecked")
    public T getServiceByAddress(String ip)
    {
        log.warn("getServiceByAddress - " + ip);
        ArrayList<ServiceEntry> values;
        synchronized (lock)
        {
            // The scan runs over a snapshot, so notifications are not held up during the linear
            // search.
            values = new ArrayList<ServiceEntry>(entries.values());
        }

        for (ServiceEntry e : values)
        {
            InetAddress ad = e.getAddress();
            if (ad != null && ad.getHostAddress().equals(ip))
            {
                Object proxy = e.getData().service;
                Class<?> t = getType();
                // Returns the first entry whose address matches and whose proxy is an instance of
                // type. An entry with a matching address but the wrong type is skipped and the
                // search goes on.
                if (t == null || t.isInstance(proxy))
                {
                    log.info("getServiceByAddress - " + e + " matches " + ip);
                    return (T) proxy;
                }
            }
            else
            {
                log.info("getServiceByAddress - " + ad
                        + " does not match " + ip);
            }
        }
        log.warn("getServiceByAddress - nothing found for: " + ip);
        return null;
    }

    private ServiceTemplate getServiceTemplate()
    {
        // Returns the template fixed at construction if there is one, otherwise builds a new one
        // from the current property value.
        if (serviceTemplate != null)
        {
            return serviceTemplate;
        }
        return createServiceTemplate();
    }

    private ServiceTemplate createServiceTemplate()
    {
        String hostString = System.getProperty(PROP_SERVICE_HOST);
        return createServiceTemplate(hostString, getType());
    }

    public static ServiceTemplate createServiceTemplate(String hostString, Class<?> type)
    {
        if (log.isInfoEnabled())
        {
            log.info("createServiceTemplate - " + hostString + " - " + type);
        }
        Entry[] attrs = parseHostNames(hostString);
        Class<?>[] types;
        // When type is null or the ignoreType system property is true, the types array is empty,
        // so only the host attributes constrain matching. For example, "hostA,hostB" with type Foo
        // yields types {Foo} plus two ServiceHost attributes.
        if (type == null || IGNORE_TYPE)
        {
            types = new Class[0];
        }
        else
        {
            types = new Class[] { type };
        }
        return new ServiceTemplate(null, (Class[]) types, attrs);
    }

    private static Entry[] parseHostNames(String hostString)
    {
        // Null gives no attributes, so the template does not filter on host.
        if (hostString == null)
        {
            return new Entry[0];
        }

        ArrayList<Entry> attrList = new ArrayList<Entry>();
        // Splits on space, comma or pipe, and runs of separators count as one. "a, localhost|b"
        // yields three names.
        String[] hostNames = StringUtils.split(hostString, " ,|");
        for (String name : hostNames)
        {
            try
            {
                InetAddress host;
                // "localhost" is resolved through getLocalHost to this machine's own host address,
                // which may differ from what getByName would return.
                if ("localhost".equalsIgnoreCase(name))
                {
                    host = InetAddress.getLocalHost();
                }
                else
                {
                    host = InetAddress.getByName(name);
                }
                attrList.add(new ServiceHost(host));
            }
            catch (UnknownHostException x)
            {
                // An unresolvable name is logged and dropped, so the array can be shorter than the
                // list or empty.
                log.error("parseHostNames - unknown host: " + name, x);
            }
        }
        return attrList.toArray(new Entry[attrList.size()]);
    }

    public static InetAddress getServiceHostAddress(ServiceItem data)
    {
        InetAddress addr = null;
        if (data != null && data.attributeSets != null)
        {
            // The loop does not stop at the first match, so the last ServiceHost attribute wins.
            for (Entry attribute : data.attributeSets)
            {
                if (attribute instanceof ServiceHost)
                {
                    addr = ((ServiceHost) attribute).getAddress();
                }
            }
        }
        return addr;
    }

    private static String toLogString(ServiceItem si)
    {
        if (si == null)
        {
            // Yields the string "null" for a null item.
            return String.valueOf(si);
        }
        return getServiceHostAddress(si) + " (" + si.service + ")";
    }

    public enum EventType
    {
        ADDED,
        REMOVED,
        CHANGED
    }

    public interface ServiceListener
    {
        public void serviceDiscoveryUpdate(ServiceEntry entry, EventType type);
    }

    /**
     * Discovery listener interface
     */
    private class LookupListener implements MTNotifyInterfaceExt
    {
        private final Logger log = Logger.getLogger(LookupListener.class);

        public void serviceAdded(ServiceItem si, String ip)
        {
            log.warn("serviceAdded - " + getType() + " - " + toLogString(si));

            // A service already in the map is replaced but still reported as ADDED.
            ServiceEntry e = updateEntry(si, ip);

            fireDiscoveryUpdate(e, EventType.ADDED);
        }

        public void serviceRemoved(ServiceID sid, String ip)
        {
            log.warn("serviceRemoved - " + getType() + " - " + sid);

            ServiceEntry e;
            synchronized (lock)
            {
                e = entries.remove(sid);
                if (log.isInfoEnabled())
                {
                    log.info("serviceRemoved - removed " + e);
                }
            }
            // Removing an unknown id fires no event.
            if (e != null)
            {
                fireDiscoveryUpdate(e, EventType.REMOVED);
            }
        }

        public void serviceChanged(ServiceItem si, String ip)
        {
            log.warn("serviceChanged - " + getType() + " - " + toLogString(si));

            ServiceEntry e = updateEntry(si, ip);

            fireDiscoveryUpdate(e, EventType.CHANGED);
        }

        private ServiceEntry updateEntry(ServiceItem si, String lookup)
        {
            ServiceEntry e = new ServiceEntry(si, lookup);
            synchronized (lock)
            {
                // si must be non-null, because the ServiceEntry constructor reads si.serviceID.
                entries.put(si.serviceID, e);
            }
            return e;
        }
    }
}
