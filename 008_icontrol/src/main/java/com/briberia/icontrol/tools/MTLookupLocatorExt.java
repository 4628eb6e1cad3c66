/*
 * Wraps Jini lookup discovery: each constructor picks a discovery mode and then calls
 * startDiscovery. The modes are unicast to one host, multi-unicast to hosts read from a property
 * file, or multicast to all groups. startDiscovery builds a LookupDiscoveryManager, then a
 * ServiceDiscoveryManager, then a LookupCache for the service template, and registers this object
 * as the listener for both kinds of event. Discovery callbacks keep lookupDiscoveredMap (registrar
 * ServiceID to host), while service callbacks pass added, changed and removed items to the
 * MTNotifyInterfaceExt listener. Each change to lookupLocatorSet or lookupDiscoveredMap goes
 * through performActionAffectingDescription, so "description" listeners receive the old and new
 * text.
 */
package com.briberia.icontrol.tools;

import com.briberia.icontrol.gsm.common.GSMServer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupDiscovery;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.lease.LeaseListener;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.LookupCache;
import net.jini.lookup.ServiceDiscoveryEvent;
import net.jini.lookup.ServiceDiscoveryListener;
import net.jini.lookup.ServiceDiscoveryManager;
import net.jini.lookup.ServiceItemFilter;

import org.apache.log4j.Logger;

/**
 * Multi-thread safe API to start a Lookup locator and wait for services
 *
 */
public class MTLookupLocatorExt implements DiscoveryListener,
        ServiceDiscoveryListener {

    /**
     * Default logger
     */
    private static final Logger log = Logger.getLogger(MTLookupLocatorExt.class);

    /**
     * Every LookupLocator built in this class uses this port, which is the standard Jini discovery
     * port.
     */
    public static final int LOOKUP_PORT = 4160;
    /**
     * Upper bound on the number of items getServiceItems asks the ServiceDiscoveryManager to
     * return.
     */
    public static final int MAX_MATCHES = 3000;

    /**
     * Set by init; the other three managers stay null until startDiscovery runs, which is why
     * resetLocator checks each one for null.
     */
    private LeaseRenewalManager leaseRenewalManager;
    private LookupDiscoveryManager lookupDiscoveryManager;
    private ServiceDiscoveryManager serviceDiscoveryManager;
    private LookupCache lookupCache;

    /**
     * May be null; each service callback checks it before notifying.
     */
    private MTNotifyInterfaceExt listener;
    private ServiceTemplate serviceTemplate;
    /**
     * Map holding the discover lookups host names. Maps ServiceID -> String
     * (lookup host name)
     */
    private Map<ServiceID, String> lookupDiscoveredMap = new HashMap<ServiceID, String>();
    /**
     * Set of String representing the host name of specified lookup locators.
     */
    private Set<String> lookupLocatorSet = new HashSet<String>();

    /**
     * Fires only the "description" property, and only from performActionAffectingDescription.
     */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /**
     * At debug level a new Throwable is logged with the instance, so the log shows the stack that
     * created it.
     */
    protected MTLookupLocatorExt() {
        if (log.isDebugEnabled()) {
            log.debug("<init> - " + this, new Throwable());
        }
    }

    public MTLookupLocatorExt(ServiceTemplate template,
                              MTNotifyInterfaceExt listener) throws RemoteException {
        // With multiunicast false this always ends in multicast discovery.
        this(template, listener, false/*multiunicast*/);
    }

    /**
     * When multiunicast is true, discovery first reads the host list over HTTP. Any exception
     * there, including an empty list, falls back to multicast. An IOException from multicast is
     * rethrown as a RemoteException, so callers only handle RemoteException.
     */
    public MTLookupLocatorExt(ServiceTemplate template,
                              MTNotifyInterfaceExt listener, boolean multiunicast) throws RemoteException {
        this();
        init(listener, template);
        if (multiunicast) {
            try {
                doMultiUnicastDiscovery();
                // Returning here keeps multicast from also starting after a successful
                // multi-unicast start.
                return;
            } catch (Exception e) {
                log.warn("<init> - Multi unicast discovery failed: " + e.getMessage() + ", will do multicast discovery");
            }
        }
        log.info("<init> - Doing default multicast discovery");
        try {
            doMulticastDiscovery();
        } catch (RemoteException e) {
            throw e;
        } catch (IOException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    public MTLookupLocatorExt(ServiceTemplate template,
                              MTNotifyInterfaceExt listener, int unused) throws RemoteException, MalformedURLException {
        // The int argument is never read. Boolean.getBoolean is true only when the system property
        // rcp200 is "true", which selects the first file path; otherwise the second path is used.
        this(template, listener, new File(Boolean.getBoolean("rcp200") ? "/usr/local/rcp200/conf/locations.lst" : "/usr/local/iControl/www/locations.lst").toURI().toURL());
    }

    /**
     * Discovery is tried with the given location file first; on any exception it falls back to
     * multicast.
     */
    public MTLookupLocatorExt(ServiceTemplate template,
                              MTNotifyInterfaceExt listener, URL locationFile) throws RemoteException {
        this();
        init(listener, template);
        try {
            doMultiUnicastDiscovery(locationFile);
        } catch (Exception e) {
            log.warn("<init> - Multi unicast discovery failed: " + e.getMessage() + ", will do multicast discovery");
            log.info("<init> - Doing default multicast discovery");
            try {
                doMulticastDiscovery();
            } catch (RemoteException ex) {
                throw ex;
            } catch (IOException ex) {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * RemoteException and ConnectException are both IOException subclasses, so they are caught
     * first and rethrown unchanged; any other IOException is wrapped in a RemoteException.
     */
    public MTLookupLocatorExt(ServiceTemplate template,
                              MTNotifyInterfaceExt listener, String ip) throws RemoteException,
            ConnectException {
        this();
        init(listener, template);
        try {
            doUnicastDiscovery(ip);
        } catch (RemoteException e) {
            throw e;
        } catch (ConnectException e) {
            throw e;
        } catch (IOException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * The notifyServiceChange flag is ignored; this behaves exactly like the unicast constructor.
     */
    public MTLookupLocatorExt(boolean notifyServiceChange, // ignore
                              ServiceTemplate template, MTNotifyInterfaceExt listener, String ip)
            throws RemoteException, ConnectException {
        this(template, listener, ip);
    }

    /**
     * The flag is ignored; this behaves exactly like the three-argument multiunicast constructor.
     */
    public MTLookupLocatorExt(boolean notifyServiceChange, // ignore
                              ServiceTemplate template, MTNotifyInterfaceExt listener,
                              boolean multiunicast) throws RemoteException {
        this(template, listener, multiunicast);
    }

    /**
     * Both flags are ignored; this behaves exactly like the location-file constructor.
     */
    public MTLookupLocatorExt(boolean notifyServiceChange, // ignore
                              boolean notifyOnce, // ignore
                              ServiceTemplate template, MTNotifyInterfaceExt listener, URL locationFile)
            throws RemoteException {
        this(template, listener, locationFile);
    }

    /**
     * Must run before startDiscovery, which passes on the template and the lease renewal manager
     * set here.
     */
    private void init(MTNotifyInterfaceExt listener, ServiceTemplate template) {
        // An RMISecurityManager is installed only when none is present, so an existing manager is
        // never replaced.
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new RMISecurityManager());
        }
        this.listener = listener;
        this.serviceTemplate = template;
        this.leaseRenewalManager = new MyLeaseRenewalManager();
    }

    /**
     * Public variant of doUnicastDiscovery: only a ConnectException reaches the caller, and any
     * other IOException is logged and swallowed.
     */
    public void initUnicastDiscovery(String ip) throws ConnectException {
        LookupLocator[] lookupLocators = new LookupLocator[1];
        lookupLocators[0] = new LookupLocator(ip, LOOKUP_PORT);

        try {
            startDiscovery(LookupDiscovery.NO_GROUPS, lookupLocators);
        } catch (IOException e) {
            if (e instanceof ConnectException) {
                throw (ConnectException) e;
            }
            log.error("initUnicastDiscovery", e);
        }
    }

    private void doUnicastDiscovery(String ip) throws IOException {
        LookupLocator[] lookupLocators = new LookupLocator[1];
        lookupLocators[0] = new LookupLocator(ip, LOOKUP_PORT);
        startDiscovery(LookupDiscovery.NO_GROUPS, lookupLocators);
    }

    /**
     * ALL_GROUPS turns on multicast. If the icontrol.client.multiunicastlist property is set, that
     * host is added as a unicast locator; otherwise null is passed and discovery is multicast
     * only.
     */
    private void doMulticastDiscovery() throws IOException {
        String ip = System.getProperty("icontrol.client.multiunicastlist");
        LookupLocator[] lookupLocators = null;
        if (ip != null) {
            lookupLocators = new LookupLocator[1];
            lookupLocators[0] = new LookupLocator(ip, LOOKUP_PORT);
        }
        startDiscovery(LookupDiscovery.ALL_GROUPS, lookupLocators);
    }

    private void doMultiUnicastDiscovery() throws MalformedURLException, IOException {
        String ip = System.getProperty("icontrol.client.multiunicastlist", "localhost");
        URL url = new URL("http://" + ip + "/locations.lst");
        doMultiUnicastDiscovery(url);
    }

    /**
     * Reports failure as false instead of throwing, so callers must check the result.
     */
    public boolean initMultiUnicastDiscovery(String ip) {
        try {
            URL url = new URL("http://" + ip + "/locations.lst");
            doMultiUnicastDiscovery(url);
            return true;
        } catch (Exception e) {
            log.error("initMultiUnicastDiscovery", e);
            return false;
        }
    }

    /**
     * Do multi unicast discovery using the LUS(s) listed in the given file
     *
     * @param url location of the property file listing the lookup hosts
     */
    private void doMultiUnicastDiscovery(URL url) throws IOException {

        log.info("doMultiUnicastDiscovery - " + url);
        // The file is read as java.util.Properties, and only the keys are used as lookup hosts.
        URLConnection uc = url.openConnection();
        Properties locs = new Properties();
        locs.load(uc.getInputStream());
        int size = locs.size();
        if (size > 0) {
            LookupLocator[] lookupLocators = new LookupLocator[size];
            int index = 0;
            for (Enumeration<?> e = locs.propertyNames(); e.hasMoreElements(); ) {
                String ip = (String) e.nextElement();
                log.info("doMultiUnicastDiscovery - Starting lookup locator on " + ip);
                lookupLocators[index++] = new LookupLocator(ip, LOOKUP_PORT);
            }
            startDiscovery(LookupDiscovery.NO_GROUPS, lookupLocators);
        } else {
            // The constructors catch this like any other exception and fall back to multicast.
            throw new RuntimeException("Property file is empty: " + url);
        }
    }

    /**
     * Records the requested locators for the description, then creates the three discovery objects
     * in dependency order, each built from the previous one.
     */
    private void startDiscovery(final String[] groups,
                                final LookupLocator[] lookupLocators) throws IOException {

        performActionAffectingDescription(new Runnable() {
            public void run() {
                // This is an identity check against the ALL_GROUPS constant. The pseudo-entry
                // "multicast" makes getDescription list hosts found by multicast.
                if (groups == LookupDiscovery.ALL_GROUPS) {
                    lookupLocatorSet.add("multicast");
                }
                if (lookupLocators != null) {
                    for (int i = 0; i < lookupLocators.length; i++) {
                        lookupLocatorSet.add(lookupLocators[i].getHost());
                    }
                }
            }
        });

        // The discovery managers below are created while GSMServer's class loader is the thread's
        // context class loader.
        Thread curThread = Thread.currentThread();
        ClassLoader origClassLoader = curThread.getContextClassLoader();
        curThread.setContextClassLoader(GSMServer.class.getClassLoader());

        // Passing this registers discovered and discarded as the callbacks for lookup services.
        lookupDiscoveryManager = new LookupDiscoveryManager(groups,
                lookupLocators, this);

        /** Instantiate the ServiceDiscoveryManager */
        serviceDiscoveryManager = new ServiceDiscoveryManager(
                lookupDiscoveryManager, leaseRenewalManager);

        /** Create the lookup cache */
        lookupCache = serviceDiscoveryManager.createLookupCache(serviceTemplate, null,
                this);
    }

    /**
     * This function is used to add the IP of a LookupLocator that will be used
     * to discover iControl services.
     *
     * @param host the host name or IP address of the LookupLocator.
     */
    public void addLocator(final String host) {
        // startDiscovery must already have run, because lookupDiscoveryManager is used without a
        // null check.
        LookupLocator[] newLos = new LookupLocator[1];
        newLos[0] = new LookupLocator(host, LOOKUP_PORT);

        // The host is added to the description set before the discovery manager starts contacting
        // it.
        performActionAffectingDescription(new Runnable() {
            public void run() {
                lookupLocatorSet.add(host);
            }
        });

        lookupDiscoveryManager.addLocators(newLos);
    }

    /**
     * This function is used to remove a LookupLocator to stop using it to
     * discover iControl services.
     *
     * @param host the host name or IP address of the LookupLocator.
     */
    public void removeLocator(final String host) {
        // Only the first locator whose host string matches exactly is removed. lookupLocatorSet is
        // not changed, so the host stays in getDescription.
        LookupLocator[] locators = lookupDiscoveryManager.getLocators();
        for (int i = 0; i < locators.length; i++) {
            if (locators[i].getHost().equals(host)) {
                lookupDiscoveryManager.removeLocators(new LookupLocator[]{locators[i]});
                break;
            }
        }
    }

    /**
     * Do a reset of the lookup locator manager
     */
    public void resetLocator() {

        // Teardown runs from the cache down to discovery, in reverse order of creation, and then
        // clears all leases held by the renewal manager.
        if (log.isDebugEnabled()) {
            log.debug("resetLocator - " + this);
        }

        if (lookupCache != null) {
            lookupCache.terminate();
        }

        if (serviceDiscoveryManager != null) {
            serviceDiscoveryManager.terminate();
        }

        if (lookupDiscoveryManager != null) {
            lookupDiscoveryManager.terminate();
        }

        if (leaseRenewalManager != null) {
            leaseRenewalManager.clear();
        }
    }

    /**
     * Each registrar is resolved to its host and recorded under its ServiceID, so getDescription
     * can mark that host in bold.
     */
    public void discovered(DiscoveryEvent e) {
        ServiceRegistrar[] serviceRegistrars = e.getRegistrars();
        for (int i = 0; i < serviceRegistrars.length; i++) {
            try {
                String host = serviceRegistrars[i].getLocator().getHost();
                log.warn("discovered - lookup on " + host);
                final ServiceID id = serviceRegistrars[i].getServiceID();
                performActionAffectingDescription(new Runnable() {
                    public void run() {
                        synchronized (lookupDiscoveredMap) {
                            lookupDiscoveredMap.put(id, host);
                        }
                    }
                });
            } catch (UnknownHostException uhe) {
                // java.rmi.UnknownHostException is a RemoteException subclass, so it must be
                // caught first. A registrar whose host cannot be resolved is discarded rather than
                // recorded.
                log.error("discovered - failed to resolve lookup host. \n"
                        + "A quick fix to this problem is to add the following line "
                        + "to the \"hosts\" file: <lookup IP>"
                        + "  TheHostName", uhe);
                lookupDiscoveryManager.discard(serviceRegistrars[i]);
            } catch (RemoteException re) {
                log.error("discovered - failed", re);
            }
        }
    }

    /**
     * Removes each registrar from the map. The logged host is null if that registrar was never
     * recorded, for example after a failed host lookup.
     */
    public void discarded(DiscoveryEvent e) {
        ServiceRegistrar[] serviceRegistrars = e.getRegistrars();
        for (int i = 0; i < serviceRegistrars.length; i++) {
            final ServiceID id = serviceRegistrars[i].getServiceID();
            performActionAffectingDescription(new Runnable() {
                public void run() {
                    synchronized (lookupDiscoveredMap) {
                        String host = lookupDiscoveredMap.remove(id);
                        log.warn("discarded.<Runnable>.run - lookup on " + host);
                    }
                }
            });
        }
    }

    public void serviceAdded(ServiceDiscoveryEvent event) {
        if (log.isDebugEnabled()) {
            ServiceItem si = event.getPostEventServiceItem();
            log.debug("serviceAdded - " + si.service.getClass() + " ID:"
                    + si.serviceID);
        }
        if (listener != null) {
            try {
                listener.serviceAdded(event.getPostEventServiceItem(), "127.0.0.1");
            } catch (Throwable xcpt) {
                log.error("serviceAdded - notifying listener", xcpt);
            }
        }
    }

    /**
     * Handled the same way as serviceAdded, using the post-event item.
     */
    public void serviceChanged(ServiceDiscoveryEvent event) {
        if (log.isDebugEnabled()) {
            ServiceItem si = event.getPostEventServiceItem();
            log.debug("serviceChanged - " + si.service.getClass() + " ID:"
                    + si.serviceID);
        }
        if (listener != null) {
            try {
                listener.serviceChanged(event.getPostEventServiceItem(), "127.0.0.1");
            } catch (Throwable xcpt) {
                log.error("serviceChanged - notifying listener", xcpt);
            }
        }
    }

    /**
     * On removal only the pre-event item holds the service, so its serviceID is what gets passed
     * on.
     */
    public void serviceRemoved(ServiceDiscoveryEvent event) {
        if (log.isDebugEnabled()) {
            ServiceItem si = event.getPreEventServiceItem();
            log.debug("serviceRemoved - " + si.service.getClass() + " ID:"
                    + si.serviceID);
        }
        if (listener != null) {
            try {
                listener.serviceRemoved(event.getPreEventServiceItem().serviceID, "127.0.0.1");
            } catch (Throwable xcpt) {
                log.error("serviceRemoved - notifying listener", xcpt);
            }
        }
    }

    public String getDescription() {
        StringBuilder buf = new StringBuilder();
        Iterator<String> iter = lookupLocatorSet.iterator();
        if (iter.hasNext()) {
            appendLocatorToDescription(buf, iter.next());
            while (iter.hasNext()) {
                buf.append(", ");
                appendLocatorToDescription(buf, iter.next());
            }
        }
        return buf.toString();
    }

    private void appendLocatorToDescription(StringBuilder buf, String locator) {
        // The multicast entry lists only discovered hosts that were not named as explicit
        // locators, so no host appears twice.
        if ("multicast".equals(locator)) {
            boolean first = true;
            buf.append("multicast (");
            synchronized (lookupDiscoveredMap) {
                for (Iterator<String> iter = lookupDiscoveredMap.values().iterator(); iter.hasNext();) {
                    String lookupHost = iter.next();
                    if (!lookupLocatorSet.contains(lookupHost)) {
                        if (first) {
                            first = false;
                        } else {
                            buf.append(", ");
                        }
                        buf.append("<b>").append(lookupHost).append("</b>");
                    }
                }
            }
            buf.append(')');
        } else {
            // Bold marks an explicitly named locator whose lookup service has actually been
            // discovered.
            if (islookupDiscovered(locator)) {
                buf.append("<b>").append(locator).append("</b>");
            } else {
                buf.append(locator);
            }
        }
    }

    /**
     * Returns only the locators configured on the discovery manager; hosts found by multicast are
     * not included.
     */
    public String[] getLookupList() {
        LookupLocator[] locators = lookupDiscoveryManager.getLocators();
        String[] lookupList = new String[locators.length];
        for (int i = 0; i < locators.length; i++) {
            lookupList[i] = locators[i].getHost();
        }
        return lookupList;
    }

    /**
     * Performs a linear scan of the map values while holding the same lock as the map's writers.
     */
    private boolean islookupDiscovered(String ip) {
        synchronized (lookupDiscoveredMap) {
            for (Iterator<String> iter = lookupDiscoveredMap.values().iterator(); iter.hasNext();) {
                if (iter.next().equals(ip)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The description is built only when someone listens. PropertyChangeSupport skips the event
     * when the old and new text are equal, so actions that change nothing stay silent.
     */
    private void performActionAffectingDescription(Runnable r) {
        if (pcs.hasListeners("description")) {
            String desc = getDescription();
            r.run();
            pcs.firePropertyChange("description", desc, getDescription());
        } else {
            r.run();
        }
    }

    /**
     * Only the "description" property is ever fired.
     */
    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(property, listener);
    }

    /**
     * Replaces the requested lease duration with a value configured through a system property.
     */
    private static class MyLeaseRenewalManager extends LeaseRenewalManager {

        /**
         * Given in seconds; LEASE_RENEW_DURATION converts it to milliseconds, so the default 120
         * becomes 120000 ms.
         */
        private static final long DEFAULT_LEASE_RENEW_DURATION = 2 * 60;
        private static long LEASE_RENEW_DURATION = 1000L * Long.getLong("icontrol.lookuplocator.leasetime",
                DEFAULT_LEASE_RENEW_DURATION);

        static {
            // A negative configured value means Lease.ANY, which lets the grantor choose the
            // duration.
            if (LEASE_RENEW_DURATION < 0) {
                LEASE_RENEW_DURATION = Lease.ANY;
            }
            log.info("MyLeaseRenewalManager.<clinit> - lease renew duration is " + LEASE_RENEW_DURATION + " ms");
        }

        /**
         * The lease is renewed once right away with the configured duration. It is then handed to
         * the base manager with the configured duration as the renewal length, even if the
         * immediate renewal failed.
         */
        @Override
        public void renewFor(Lease lease, long desiredDuration,
                             LeaseListener listener) {

            try {
                lease.renew(LEASE_RENEW_DURATION);
            } catch (Exception e) {
                log.error("MyLeaseRenewalManager.renewFor", e);
            }

            renewFor(lease, desiredDuration, LEASE_RENEW_DURATION, listener);
        }
    }

    /**
     * Provide lookup cache
     * @return active lookup cache
     */
    public LookupCache getLookupCache() {
        // Null until startDiscovery has run, and terminated after resetLocator.
        return lookupCache;
    }

    /**
     * Perform service lookup by template
     *
     * @param st service template
     * @return array of matching service items
     */
    public ServiceItem[] getServiceItems(ServiceTemplate st) {
        // This queries the registrars through the ServiceDiscoveryManager rather than the local
        // cache, with no item filter, returning at most MAX_MATCHES items.
        ServiceItem[] serviceItems = serviceDiscoveryManager.lookup(st, MAX_MATCHES, null);
        return serviceItems;
    }

    /**
     * Perform lookup in the lookup cache
     *
     * @param filter filter the service item must pass
     * @return HIT or null if no hit
     */
    public ServiceItem lookup(ServiceItemFilter filter) {
        // Searches only the local LookupCache built for the constructor's template, so services
        // outside that template are never found here.
        return lookupCache.lookup(filter);
    }
}
