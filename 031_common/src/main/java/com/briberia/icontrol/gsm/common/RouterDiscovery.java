/*
 * Tracks routing switchers found through a Jini lookup and passes their crosspoint, label and
 * alias changes to registered listeners. The lookup locator calls serviceAdded and serviceRemoved,
 * which swap a copy-on-write map of Router entries keyed by ServiceID. For each added router,
 * registerForUpdates attaches a state listener; a non-empty state update schedules Router.update
 * on the thread pool. The first update loads the router's layout and labels, marks it ready and
 * fires routerAdded. Later updates diff the crosspoint table and fire crosspointChanged for each
 * output that differs. Most Router getters block for up to ten seconds until that first update has
 * made the router ready.
 */
package com.briberia.icontrol.gsm.common;

import com.briberia.common.util.EventListenerList;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.generalAVInterfaces.RouterSwitcherUriFormatInterface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherAliasInterface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherPreviousSourceInterface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherTextMessagesInterface;
import com.briberia.icontrol.generalAVInterfaces.UMDInterfaceWithLevel;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.RouterMessageListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.EventQueue;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Keeps track of all routers found through the Jini look-up and notifies listeners of their changes.
 */
public class RouterDiscovery implements MTNotifyInterfaceExt, RouterDiscoveryInterface {

    private static final Logger log = Logger.getLogger(RouterDiscovery.class);

    /**
     * Fully qualified interface name, loaded with Class.forName so that the lookup template
     * matches services by this type.
     */
    public static final String LOOKED_UP_TYPE = "com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface";

    /**
     * Stays null if startListeningToRouters fails, because that method only logs the exception.
     */
    private MTLookupLocatorExt lookup;

    /**
     * Copy-on-write map: it is replaced as a whole on every change and read without locking.
     */
    private volatile Map<ServiceID, Router> routers = Collections.emptyMap();

    /**
     * Registration with the lookup starts as soon as the object is built, so the serviceAdded
     * callbacks can arrive before the constructor's caller has added any listener; addListener
     * replays ready routers for that reason.
     */
    public RouterDiscovery() {
        startListeningToRouters();
    }

    /** Tell the lookup service implementation that we want to listen to all Miranda routers. */
    @SuppressWarnings("rawtypes")
    private void startListeningToRouters() {
        // Any exception in setting up the template or the locator is caught and logged, so
        // construction still succeeds without a working lookup.
        try {
            Entry[] attrs;
            // When the localOnly system property is true, the template carries a ServiceHost entry
            // for this machine, so only services with a matching host attribute are matched;
            // otherwise the empty attribute array matches services on any host.
            if (Boolean.getBoolean("com.briberia.icontrol.router.localOnly")) {
                try {
                    attrs = new Entry[] { new ServiceHost(InetAddress.getLocalHost()) };
                } catch (UnknownHostException xcpt) {
                    log.error("startListeningToRouters - could not obtain local host", xcpt);
                    // If the local host can't be resolved, the code falls back to matching any
                    // host rather than aborting discovery.
                    attrs = new Entry[0];
                }
            } else {
                attrs = new Entry[0];
            }
            // The template has a null ServiceID and one required type, so it matches every service
            // that implements the looked-up interface, whatever its ID.
            final Class[] types = new Class[] { Class.forName(LOOKED_UP_TYPE) };
            ServiceTemplate st = new ServiceTemplate(null, types, attrs);

            // default the unicast list to the local host address
            if (System.getProperty("icontrol.client.multiunicastlist") == null) {
                // The unicast list is filled in only when the property is unset, and before the
                // locator is constructed; an explicit setting is kept.
                System.setProperty("icontrol.client.multiunicastlist", InetAddress.getLocalHost().getHostAddress());
            }
            log.info("startListeningToRouters - icontrol.client.multiunicastlist=" + System.getProperty("icontrol.client.multiunicastlist"));
            // This object is passed as the notify target, so the locator's serviceAdded,
            // serviceRemoved and serviceChanged calls come back here.
            lookup = new MTLookupLocatorExt(false, st, this, true);
        } catch (Exception ex) {
            log.error("startListeningToRouters", ex);
        }
    }

    /**
     * Delegates to the locator created in startListeningToRouters; that must have succeeded for
     * these three methods to work.
     */
    public void addLocator(String host) {
        lookup.addLocator(host);
    }

    public void removeLocator(String host) {
        lookup.removeLocator(host);
    }

    public void destroy() {
        lookup.resetLocator();
    }

    /**
     * Attaches a state listener and, for LogicalRouter proxies, four label and alias listeners.
     * Each listener only logs or schedules work on the thread pool, so the router's callback
     * thread is not held by the refresh.
     */
    public void registerForUpdates(final RoutingSwitcherInterface si, final ServiceID serviceID, final Router routerToUpdate) throws RemoteException {

        // The update array can mix int[] keys, strings and other objects. Each element is handled
        // on its own, and the router is refreshed once after the whole batch.
        si.addServiceStateListener(new ServiceStateListener() {

            public void serviceStateChanged(Object[] update) {
                final boolean DEBUG = log.isDebugEnabled();
                if (DEBUG) {
                    log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged - update length = " + update.length);
                }
                // In the loops below, a continue skips the per-item debug line at the end of the
                // loop body, while a break out of the switch reaches it.
                for (int i = 0; i < update.length; i++) {
                    if (update[i] instanceof int[]) {
                        final int[] key = (int[])update[i];
                        // key[0] selects the kind of update. Of the values handled, only 60000
                        // reads further elements (key[1], and for 50246 also key[2] and key[3]),
                        // so the array must be at least that long for those cases.
                        switch (key[0]) {
                        case 1000:
                            log.info("registerForUpdates.<ServiceStateListener>.serviceStateChanged - All data received from router");
                            break;
                        case 60000:
                            if (DEBUG) {
                                log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged - Crosspoint change size of keys: " + key.length);
                            }
                            // For 60000, key[1] picks all or single. 50246 carries the level ID in
                            // key[2] and the destination in key[3]. Example: {60000, 50246, 3, 7}
                            // refreshes destination 7 of level ID 3.
                            switch (key[1]) {
                            case 50245:
                                // All crosspoints changed
                                log.info("registerForUpdates.<ServiceStateListener>.serviceStateChanged - ALL crosspoints changed");
                                break;
                            case 50246:
                                // Single crosspoint changed
                                changeCrosspoint(serviceID, key[2], key[3]);
                                // This continue acts on the enclosing for loop, not the switch, so
                                // the single-crosspoint case skips the trailing debug log.
                                continue;
                            default:
                                log.warn("registerForUpdates.<ServiceStateListener>.serviceStateChanged - unexpected command key. key 1: " + key[1]);
                                continue;
                            }
                            // Reached only after the 50245 branch; it leaves the outer switch so
                            // that the loop goes on to the debug log.
                            break;
                        case 60100:
                            if (log.isInfoEnabled()) {
                                log.info("registerForUpdates.<ServiceStateListener>.serviceStateChanged - router modified");
                            }
                            break;
                        case 2000:
                            if (log.isInfoEnabled()) {
                                log.info("registerForUpdates.<ServiceStateListener>.serviceStateChanged - error received");
                                for (int j = 0; j < key.length; j++) {
                                    log.info("   key[" + j + "]="+key[j]);
                                }
                            }
                            break;
                        default:
                            // 100045 is skipped without an error log; every other unhandled value
                            // is logged as unexpected. Both go to the next element.
                            if (key[0] != 100045) {
                                log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged - unexpected command type. key[0]=" + key[0] + "; key length=" + key.length);
                            }
                            continue;
                        }
                    } else if (update[i] instanceof String) {
                        if (log.isDebugEnabled()) {
                            log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged - ignoring update string ("+update[i]+")");
                        }
                    } else {
                        log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged - unexpected update type ("+update[i]+")");
                    }
                    // Runs for the int[] cases that ended in break, and for string and unknown
                    // elements.
                    if (log.isDebugEnabled()) log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged - " +
                            "The router status has changed - " + si.getRoutingSwitcherName() + " - " + serviceID);

                }
                // Refresh the router state after any update
                if (update.length > 0) {
                    // Notify crosspoint listeners that a router has changed
                    ThreadPool.start(new Runnable() {
                        @Override
                        public void run () {
                            // The full refresh runs for any non-empty update, including one that
                            // held only a single crosspoint change. That is what triggers the
                            // router's first load and its ready flag.
                            routerToUpdate.update(RouterDiscovery.this);
                        }
                    }, "routerChanged event handler");
                }
            }
        });
        // Label and alias callbacks exist only on LogicalRouter; other proxies get only the state
        // listener above.
        if (si instanceof LogicalRouter) {
            final LogicalRouter router = (LogicalRouter)si;

            // Register destination labels callback
            router.addDestLabelListener(new DestLabelListener() {
                // The command's content is not used. Any non-null single command or non-empty
                // batch makes the whole destination label table be fetched again from the proxy.
                @Override
                public void handleDestLabel(DestLabelCommand cmd) {
                    // A null command or an empty batch causes no refetch and no event.
                    if (cmd == null) {
                        return;
                    }
                    notifyDestLabelChanged();
                }

                @Override
                public void handleDestLabel(Collection<DestLabelCommand> labelCommands) {
                    if (labelCommands == null || labelCommands.size() < 1) {
                        return;
                    }
                    notifyDestLabelChanged();
                }

                // Runs the refetch on a pool thread, so the proxy call in destLabelsChanged
                // doesn't run inside the router's callback.
                private void notifyDestLabelChanged () {
                    ThreadPool.start(new Runnable() {
                        public void run() {
                            destLabelsChanged(si, serviceID);
                        }
                    }, "destLabelsChanged event handler");
                }
            });

            // Register source labels callback
            router.addSourceLabelListener(new SourceLabelListener() {
                @Override
                public void handleSourceLabel(SourceLabelCommand cmd) {
                    if (cmd == null) {
                        return;
                    }
                    notifySourceLabelChanged();
                }

                @Override
                public void handleSourceLabel(Collection<SourceLabelCommand> labelCommands) {
                    if (labelCommands == null || labelCommands.size() < 1) {
                        return;
                    }
                    notifySourceLabelChanged();
                }

                private void notifySourceLabelChanged () {
                    ThreadPool.start(new Runnable() {
                        public void run() {
                            sourceLabelsChanged(si, serviceID);
                        }
                    }, "sourceLabelsChanged event handler");
                }
            });

            // Same pattern as the label listeners, but it re-reads destination aliases.
            router.addDestAliasListener(new DestAliasListener() {
                @Override
                public void handleDestAlias(DestAliasCommand cmd) {
                    if (cmd == null) {
                        return;
                    }
                    notifyDestAliasChanged();
                }

                @Override
                public void handleDestAlias(Collection<DestAliasCommand> aliasCommands) {
                    if (aliasCommands == null || aliasCommands.size() < 1) {
                        return;
                    }
                    notifyDestAliasChanged();
                }

                private void notifyDestAliasChanged () {
                    ThreadPool.start(new Runnable() {
                        public void run() {
                            destAliasChanged(si, serviceID);
                        }
                    }, "destLabelsChanged event handler");
                }
            });

            // Same pattern again, for source aliases.
            router.addSourceAliasListener(new SourceAliasListener() {
                @Override
                public void handleSourceAlias(SourceAliasCommand cmd) {
                    if (cmd == null) {
                        return;
                    }
                    notifySourceAliasChanged();
                }

                @Override
                public void handleSourceAlias(Collection<SourceAliasCommand> aliasCommands) {
                    if (aliasCommands == null || aliasCommands.size() < 1) {
                        return;
                    }
                    notifySourceAliasChanged();
                }

                private void notifySourceAliasChanged () {
                    ThreadPool.start(new Runnable() {
                        public void run() {
                            sourceAliasChanged(si, serviceID);
                        }
                    }, "sourceLabelsChanged event handler");
                }
            });
        }
    }

    /** This method is called when the labels of the destinations have changed. */
    private void destLabelsChanged(RoutingSwitcherInterface proxy, ServiceID serviceID) {
        // The lookup uses the current map snapshot. A router removed between the callback and this
        // thread is reported as unknown and skipped.
        Router router = getRouter(serviceID);
        if (router == null) {
            log.warn("destLabelsChanged - Unknown router '" + serviceID + "'");
            return;
        }

        // Update the router
        router.destinationLabels = proxy.getDestinationLabels();
        // Listeners are notified after the new table is stored, so they read the fresh labels
        // through the Router.
        notifyDestLabelsUpdated(router);
    }

    /** This method is called when the labels of the sources have changed. */
    private void sourceLabelsChanged(RoutingSwitcherInterface proxy, ServiceID serviceID) {
        Router router = getRouter(serviceID);
        if (router == null) {
            log.warn("sourceLabelsChanged - Unknown router '" + serviceID + "'");
            return;
        }
        // Update the router
        router.sourceLabels = proxy.getSourceLabels();
        notifySourceLabelsUpdated(router);
    }

    /** This method is called when the alias for specified destinations have changed. */
    private void destAliasChanged(RoutingSwitcherInterface proxy, ServiceID serviceID) {
        Router router = getRouter(serviceID);
        if (router == null) {
            log.warn("destAliasChanged - Unknown router '" + serviceID + "'");
            return;
        }
        // Update the router
        if (proxy instanceof RoutingSwitcherAliasInterface) {
            // A proxy without the alias interface keeps its old aliases, but listeners are still
            // notified below.
            router.destinationAlias = ((RoutingSwitcherAliasInterface)proxy).getDestinationAlias();
        }
        notifyDestAliasUpdated(router);
    }

    /** This method is called when the alias for specified sources have changed. */
    private void sourceAliasChanged(RoutingSwitcherInterface proxy, ServiceID serviceID) {
        Router router = getRouter(serviceID);
        if (router == null) {
            log.warn("sourceAliasChanged - Unknown router '" + serviceID + "'");
            return;
        }
        // Update the router
        if (proxy instanceof RoutingSwitcherAliasInterface) {
            router.sourceAlias = ((RoutingSwitcherAliasInterface)proxy).getSourceAlias();
        }
        notifySourceAliasUpdated(router);
    }

    /**
     * Receives notification from the look-up that a new service has been found.
     *
     * @param si as generated by the look-up service.
     * @param ip address of the router (originating).
     */
    @Override
    public void serviceAdded(ServiceItem si, String ip) {
        // Throwable is caught so that a failing proxy or attribute can't propagate back into the
        // lookup locator's notification thread.
        try {
            // A service item whose proxy could not be unmarshalled arrives with a null service and
            // is ignored.
            if (si.service == null) {
                log.info("serviceAdded - ServiceItem.service is null - " + si + " - " + ip);
                return;
            }
            if (si.service instanceof RoutingSwitcherInterface) {
                // Add this router
                final Router router = new Router(si);
                synchronized (this) {
                    // Copy-on-write: a new map is built and published through the volatile field
                    // under the object lock. Readers take the reference once and iterate that
                    // snapshot without locking. A repeated ServiceID replaces the earlier entry.
                    Map<ServiceID, Router> newRouters = new HashMap<ServiceID, Router>(routers);
                    newRouters.put(si.serviceID, router);
                    routers = newRouters;
                }

                // Register for state and label updates of this router.
                try {
                    // Listeners are attached only after the router is in the map, so callbacks
                    // that call getRouter(serviceID) can find it. A registration failure is logged
                    // and the router stays in the map.
                    registerForUpdates(router.proxy, si.serviceID, router);
                } catch (Exception xcpt) {
                    log.error("serviceAdded - registering for updates", xcpt);
                }
                if (log.isDebugEnabled()) {
                    log.info("serviceAdded - The router '" + router + "' is newly responding, we update its crosspoint selectors - " + ip);
                } else {
                    log.info("serviceAdded - The router is newly responding, we update its crosspoint selectors - " + ip);
                }
            } else {
                log.info("serviceAdded - ServiceItem.service is not the right type - " + si.service.getClass() + " - " + ip);
            }
        } catch (Throwable e) {
            log.error("serviceAdded - " + ip, e);
        }
    }

    /**
     * Receives notification from the look-up that a service has been de-registered.
     *
     * @param sid ServiceID of router
     * @param ip of router
     */
    public void serviceRemoved(ServiceID sid, String ip) {
        // Removal runs in the reverse order from adding: first out of the map, then listeners are
        // told, then the state listener is detached.
        log.debug("serviceRemoved - sid=" + sid + "; ip=" + ip);
        Router router;
        synchronized (this) {
            // Same copy-on-write swap as in serviceAdded. Removing an unknown ID still publishes
            // an equal copy.
            Map<ServiceID, Router> newRouters = new HashMap<ServiceID, Router>(routers);
            router = newRouters.remove(sid);
            routers = newRouters;
        }
        // Only IDs that were added earlier produce a routerRemoved event.
        if (router == null) {
            log.info("serviceRemoved - An unknown router has been removed from the look-up at " + ip);
            return;
        }

        // Broadcast a state change -before updating- to listeners of this router
        notifyRouterRemoved(router);

        // remove listeners, and if it gets re-registered it will request more listeners
        try {
            // Detaching the state listener means a later re-registration under the same ID starts
            // with fresh listeners from serviceAdded.
            router.proxy.removeServiceStateListener();
        } catch (RemoteException e) {
            log.error("serviceRemoved - removing service state listener", e);
        } catch (Exception ex) {
            log.error("serviceRemoved - unexpected exception (bug 2208)", ex);
        }
    }

    /**
     * Attribute changes are only logged; the stored Router keeps the attributes it read when it
     * was added.
     */
    @Override
    public void serviceChanged(ServiceItem si, String ip) {
        if (log.isInfoEnabled()) log.info("serviceChanged - si=" + si + "; ip=" + ip);
    }

    /**
     * One discovered router. It caches the layout, labels, aliases and crosspoint table from its
     * proxy. Its ready flag and monitor let callers block until update has loaded them for the
     * first time.
     */
    public static class Router implements RouterInterface, UriFormatRouterInterface {

        /**
         * Set only in notifyRouterAdded, under this object's monitor, followed by notifyAll. It is
         * volatile because forEachRouter and addListener read it without locking.
         */
        private volatile boolean ready = false;

        /**
         * Indexed [level index][output]; each value is the connected input, zero-based. It is null
         * until the first update, which is how update knows it is loading for the first time.
         */
        private volatile int[][] statuses;

        public RoutingSwitcherInterface proxy;
        private String routerName; // Simple
        /**
         * Filled only for LogicalRouter proxies; stays -1 otherwise, so getRouter(int) never
         * matches such routers for a valid ID.
         */
        private int routerMatrixID = -1; // As used by iControl
        private URI routerURI;
        /**
         * Left at 0 unless the proxy implements the URI format interface.
         */
        private int uriFormat = 0;
        /**
         * Raw ID from the MirandaLongID attribute. toString, equals and hashCode use it, and the
         * encoded and URI forms below are derived from it.
         */
        private String longID; // The raw Jini name
        private String encodedLongID;
        private InetAddress inetAddress;

        private int numLevels;
        private int numOutputs;
        private int numInputs;
        private String[] levelNames;
        private String[][] sourceLabels;
        private String[][] destinationLabels;
        private String[][][] sourceAlias;
        private String[][][] destinationAlias;
        /**
         * Maps level index to level ID; levelIDToIndex searches it in reverse.
         */
        private int[] levelIDs; // level id as used by Miranda routers

        private String routerType = null;

        /**
         * Leaves every field unset. The instance has no proxy and is never made ready by update.
         */
        public Router() { }

        public Router(ServiceItem si) {
            // With the separate-lookups flag the lookup's proxy object is used as is. Otherwise it
            // goes through a MarshalledObject round trip, which serializes it and returns a new
            // deserialized copy.
            if (JiniServiceItem.SEPARATE_LOOKUPS) {
                proxy = (RoutingSwitcherInterface)si.service;
            } else {
                try {
                    proxy = (RoutingSwitcherInterface)new MarshalledObject<Object>(si.service).get();
                } catch (Exception e) {
                    // If the copy fails, the original proxy is used so that the router can still
                    // be tracked.
                    log.error("Router.<init> - problem copying proxy, will use original (may fail later)", e);
                    proxy = (RoutingSwitcherInterface)si.service;
                }

            }
            // Attribute order doesn't matter. If an attribute type appears more than once, the
            // last one wins.
            for (int i=0; i < si.attributeSets.length; i++) {
                if (si.attributeSets[i] instanceof MirandaLongID) {
                    MirandaLongID longID = (MirandaLongID)si.attributeSets[i];
                    try {
                        this.longID = longID.longId;
                        // The ID is URL-encoded with UTF-8 before it becomes a URN. For example,
                        // an ID "a b" becomes "a+b" and the URI "urn:a+b".
                        encodedLongID = URLEncoder.encode(this.longID, "UTF-8");
                        routerURI = new URI("urn:" + encodedLongID);
                    } catch (UnsupportedEncodingException xcpt) {
                        log.error("Router.<init>", xcpt);
                    } catch (URISyntaxException xcpt) {
                        log.error("Router.<init>", xcpt);
                    }
                } else if (si.attributeSets[i] instanceof Name) {
                    routerName = ((Name)si.attributeSets[i]).name;
                } else if (si.attributeSets[i] instanceof ServiceHost) {
                    inetAddress = ((ServiceHost)si.attributeSets[i]).address;
                }
            }
        }

        /**
         * The default wait is 10000 ms, which is the ten seconds the connectCrosspoints messages
         * refer to.
         */
        private boolean waitUntilReady() {
            return waitUntilReady(10000);
        }

        /**
         * Returns whether the router is ready once the wait ends, so false means the wait timed
         * out or was interrupted first.
         */
        private boolean waitUntilReady(final long maxWait) {
            final Job run = new Job() {
                public Object run() {
                    synchronized (Router.this) {
                        // The ready check and the wait happen under the same monitor that
                        // notifyRouterAdded takes. A notify can't slip in between the check and
                        // the wait, and an already-ready router returns at once.
                        if (!ready) {
                            try {
                                Router.this.wait(maxWait);
                            } catch (InterruptedException xcpt) {
                                log.warn("Router.waitUntilReady - interrupted", xcpt);
                            }
                        }
                        return ready;
                    }
                }
            };
            try {
                // On the AWT event thread in a client, Foxtrot's Worker.post runs the job on a
                // worker thread while it keeps dispatching events, so the UI doesn't freeze during
                // the wait. Setting the serverside property skips that path.
                if (!Boolean.getBoolean("serverside") && EventQueue.isDispatchThread()) {
                    return (Boolean) Worker.post(run);
                }
            } catch (NoClassDefFoundError xcpt) {
                // Without Foxtrot on the classpath, the code falls back to waiting directly on the
                // calling thread.
                log.warn("Router.waitUntilReady - falling back to direct invocation", xcpt);
            }
            // Used off the event thread, with serverside set, or after the fallback; it blocks the
            // caller for up to maxWait.
            return (Boolean) run.run();
        }

        /**
         * Pulls the full crosspoint table and layout from the proxy. On the first call it loads
         * everything and marks the router ready. After that it either diffs the table or, if the
         * dimensions changed, replaces it without events.
         */
        private void update(RouterDiscovery disco) {
            if (log.isDebugEnabled()) log.debug("Router.update - " + this);

            // The outer length of this array gives the level count; each inner array has one input
            // value per output.
            int[][] allCPs = proxy.getAllCrossPointsStatus();
            int numLevels = allCPs.length;
            int[][] matrixLayout = proxy.getMatrixLayout();
            // Only the first matrix of the layout is read. Entry [0][0] is the input count and
            // [0][1] the output count.
            int numOutputs = matrixLayout[0][1]; // Assuming just one matrix
            int numInputs = matrixLayout[0][0];
            // For example, a layout of 16 inputs and 32 outputs yields "Router 16x32".
            routerType = "Router " + numInputs + "x" + numOutputs;
            long now = System.currentTimeMillis();

            if (statuses == null) {

                // On the first load no crosspoint events are sent; the table is just stored.
                statuses = allCPs;
                this.numLevels = numLevels;
                this.numOutputs = numOutputs;
                this.numInputs = numInputs;
                levelNames = proxy.getLevelLabels();
                sourceLabels = proxy.getSourceLabels();
                destinationLabels = proxy.getDestinationLabels();

                // Level IDs come from the proxy when it is a LogicalRouter or a UMD router with
                // levels; otherwise the level indexes are used.
                if (proxy instanceof LogicalRouter) {
                    LogicalRouter logicalRouter = (LogicalRouter)proxy;
                    levelIDs = logicalRouter.getLevelIds();
                    routerMatrixID = logicalRouter.getRouterId();
                } else if (proxy instanceof UMDInterfaceWithLevel) {
                    UMDInterfaceWithLevel umdRouter = (UMDInterfaceWithLevel)proxy;
                    levelIDs = umdRouter.getLevels();
                } else {
                    log.info("Router.update - Found proxy that is not of type RouterProxyInterface");
                    // the level IDs are just the zero-based level indexes
                    levelIDs = new int[numLevels];
                    // For example, with three levels the IDs become {0, 1, 2}, so ID and index are
                    // the same.
                    for (int i=numLevels-1; i >= 0; i--) {
                        levelIDs[i] = i;
                    }
                }

                if (disco != null) {
                    // This sets ready and wakes waiting callers, so the level IDs and labels above
                    // are assigned before anyone can use them.
                    disco.notifyRouterAdded(this);
                } else {
                    log.warn("Router.update - null discovery, can't notify");
                }
                // This runs after the ready notification, so a caller woken early may still read
                // uriFormat as 0.
                if (proxy instanceof RouterSwitcherUriFormatInterface) {
                    uriFormat = ((RouterSwitcherUriFormatInterface)proxy).getUriFormat();
                }
            } else if (numLevels == this.numLevels && numOutputs == this.numOutputs && numInputs == this.numInputs) {
                // Same dimensions: each output is compared with its old input, and the table is
                // swapped only after all events have been sent.
                synchronized (this) {
                    // These loops run over the current dimensions, which match the old statuses
                    // array. An ArrayIndexOutOfBoundsException is logged and only that
                    // crosspoint is skipped.
                    for (int level = 0; level < numLevels; level++) {
                        // Every level and output is compared; only the values that differ produce
                        // an event.
                        for (int output = 0; output < numOutputs; output++) {
                            try {
                                // Values are passed as they are stored, zero-based, with no +1
                                // adjustment.
                                int newInput = allCPs[level][output];
                                int oldInput = statuses[level][output];
                                if (newInput != oldInput) {
                                    if (disco != null) {
                                        // Events carry the level ID, not the level index. For
                                        // example, with levelIDs {5, 9}, a change on level index 1
                                        // is reported as level 9.
                                        disco.notifyCrosspoint(this, levelIDs[level], output, oldInput, newInput, now);
                                    }
                                }
                            } catch (ArrayIndexOutOfBoundsException xcpt) {
                                log.error("Router.update", xcpt);
                            }
                        }
                    }
                    this.numLevels = numLevels;
                    this.numOutputs = numOutputs;
                    this.numInputs = numInputs;
                    // The whole array is replaced rather than copied, so arrays already returned
                    // by getRouterStatuses or getConnectedSources keep the old values.
                    statuses = allCPs;
                }
            } else {
                // layout changed, just swap in the new dimensions and statuses
                if (log.isDebugEnabled()) {
                    log.debug("Router.update - ... matrix layout received.");
                    if (numLevels  != this.numLevels)  log.debug("Router.update - number of levels changed from " + this.numLevels + " to " + numLevels);
                    if (numOutputs != this.numOutputs) log.debug("Router.update - number of outputs changed from " + this.numOutputs + " to " + numOutputs);
                    if (numInputs  != this.numInputs)  log.debug("Router.update - number of inputs changed from " + this.numInputs + " to " + numInputs);
                }
                // The dimensions changed, so there is no per-crosspoint diff and no event. Level
                // names, labels and level IDs are not reloaded here.
                synchronized (this) {
                    this.numLevels = numLevels;
                    this.numOutputs = numOutputs;
                    this.numInputs = numInputs;
                    statuses = allCPs;
                }
            }
        }

        /**
         * Blocks until the router is ready. Returns -1 when it isn't ready in time, when the IDs
         * are missing, or when the ID isn't found.
         */
        public int levelIDToIndex(int levelId) {
            if (!waitUntilReady()) {
                return -1;
            }
            if (levelIDs == null) {
                log.warn("levelIDToIndex - not initialized so couldn't find level "+levelId);
                return -1;
            }
            // Linear search. If an ID appears more than once, the first index wins.
            for (int i=0; i < levelIDs.length; i++) {
                if (levelIDs[i] == levelId) {
                    return i;
                }
            }
            return -1;
        }

        public String toString() {
            return longID;
        }

        /**
         * Two routers are equal when they have the same raw long ID, whatever their proxy or
         * address; hashCode follows the same ID.
         */
        public boolean equals(Object o) {
            if (!(o instanceof Router)) return false;
            return longID.equals(((Router)o).longID);
        }

        public int hashCode() {
            return longID.hashCode() + 1;
        }

        public RoutingSwitcherInterface getProxy() {
            return proxy;
        }

        public InetAddress getInetAddress() {
            return inetAddress;
        }

        /** Number of sources */
        public int getNumInputs() {
            // Returns 0 rather than blocking forever when the router doesn't become ready in ten
            // seconds; the output and level counts behave the same way.
            return waitUntilReady() ? numInputs : 0;
        }

        /** This is URL encoded. */
        public String getLongId() {
            // The encoded form; getLongID further down returns the raw ID.
            return encodedLongID;
        }

        /**
         * This comes from router proxy, not the level IDs which
         * start at 0.
         */
        public int getNumLevels() {
            return waitUntilReady() ? numLevels : 0;
        }

        public String getRouterName() {
            return routerName;
        }

        public URI getRouterURI() {
            return routerURI;
        }

        /**
         * A fixed scheme prefix, the same for every router.
         */
        public String getBaseURI() {
            return "routerXpoint://";
        }

        public int getNumOutputs() {
            return waitUntilReady() ? numOutputs : 0;
        }

        public String getLevelName(int levelID) {
            int levelIndex = levelIDToIndex(levelID);
            // The given level ID is turned into an index first, so this takes IDs, not indexes.
            return levelNames == null ? null : levelNames[levelIndex];
        }

        public String routerType() {
            return routerType;
        }

        /**
         * Crosspoint statuses, one array per level.
         */
        public int[][] getRouterStatuses() {
            // Waits but ignores the result, so this can return null if the router never becomes
            // ready.
            waitUntilReady(); // Make sure we return something that is correct.
            return statuses;
        }

        public int getLevelID(int levelIndex) {
            // The argument is a level index here, the reverse of levelIDToIndex.
            return waitUntilReady() ? levelIDs[levelIndex] : -1;
        }

        /**
         * Level IDs.
         */
        public int[] getLevelIDs() {
            waitUntilReady(); // Make sure we return something that is correct.
            return levelIDs;
        }

        public int getDestinationCount(int levelID) {
            // A level ID of -1 counts the first level without looking up an index or waiting for
            // readiness.
            int levelIndex = 0; // Default for no level
            if (levelID != -1) {
                levelIndex = levelIDToIndex(levelID);
            }
            // The count is the length of that level's label array, not the layout's output count.
            return destinationLabels[levelIndex].length;
        }

        // Common methods:

        /** This is NOT URL encoded. */
        public String getLongID() {
            return longID;
        }

        public int getConnectedSource(int levelID, int dest) {
            int levelIndex = levelIDToIndex(levelID);
            // Destinations and sources are one-based at this API but zero-based in statuses. For
            // example, destination 5 reads slot 4; a stored 2 is returned as source 3.
            return statuses[levelIndex][dest-1] + 1;
        }

        public int getPreviousSource(int levelID, int dest) {
            // The result is not used; the call only waits until the router is ready.
            levelIDToIndex(levelID); // waits until the router is ready
            synchronized (this) {
                try {
                    if (proxy instanceof RoutingSwitcherPreviousSourceInterface) {
                        // The destination is shifted to zero-based for the proxy and the answer
                        // shifted back. A proxy without previous-source support, or a parameter
                        // error, gives 0.
                        return ((RoutingSwitcherPreviousSourceInterface)proxy).getPreviousSource(levelID, dest-1) + 1;
                    }
                }
                catch (ParameterException e) {
                    log.debug("getConnectedPreviousSource - error getting data from proxy");
                    return 0;
                }
                return 0;
            }
        }

        public int getMatrixID() {
            // Waits only so that the ID set by the first update is visible. A router that never
            // becomes ready still answers -1.
            waitUntilReady();
            return routerMatrixID;
        }

        public String[] getSourceLabels(int levelID) {
            int levelIndex = levelIDToIndex(levelID);
            // An unknown or unready level gives null rather than an array.
            return levelIndex == -1 ? null : sourceLabels[levelIndex];
        }

        public String getDestinationLabel(int levelID, int dest) {
            // The destination is one-based, so destination 1 reads the first label.
            return getDestinationLabels(levelID)[dest-1];
        }

        public String[] getDestinationLabels(int levelID) {
            int levelIndex = levelIDToIndex(levelID);
            return levelIndex == -1 ? null : destinationLabels[levelIndex];
        }

        public int[] getConnectedSources(int levelID) {
            int levelIndex = levelIDToIndex(levelID);
            synchronized (this) {
                // Returns the live inner array, so callers see the update swaps and
                // changeCrosspoint writes that follow.
                return statuses[levelIndex];
            }
        }

        /**
         * @param levelID to use in router, or -1 to count the sources of the first level.
         */
        public int getSourceCount(int levelID) {
            // As in getDestinationCount, -1 picks the first level; the count is the length of its
            // label array.
            int levelIndex = 0; // Default for no level
            if (levelID != -1) {
                levelIndex = levelIDToIndex(levelID);
            }
            return sourceLabels[levelIndex].length;
        }

        public String getSourceLabel(int levelID, int src) {
            // if sources start at 1, then anything less shouldn't be possible
            if (src < 1) return null;
            int levelIndex = levelIDToIndex(levelID);
            // Sources are one-based; anything below 1 was rejected above.
            return levelIndex == -1 ? null : sourceLabels[levelIndex][src - 1];
        }

        public String getRouterType() {
            return routerType;
        }

        /**
         * Waits until the router is ready.
         */
        public void connectCrosspoints(int[] levelIDs, int source, int[] destinations) throws RemoteException, ParameterException {
            // The caller's level IDs, source and destinations go to the proxy unchanged; no
            // one-based shift is made here.
            if (waitUntilReady()) {
                proxy.connectCrossPoint(levelIDs, source, destinations);
            } else {
                // The router was not ready within the 10 second wait
                throw new IllegalStateException("Can't connect crosspoints for source "+source+" as router is not ready.");
            }
        }

        /**
         * Waits until the router is ready.
         */
        public void connectCrosspoints(int[] levelIDs, int source, int[] destinations, RouterMessageListener textListener) throws RemoteException, ParameterException {
            // The text listener is used only when the proxy supports text messages.
            if (proxy instanceof RoutingSwitcherTextMessagesInterface) {
                if (waitUntilReady()) {
                    ((RoutingSwitcherTextMessagesInterface)proxy).connectCrossPoint(levelIDs, source, destinations, textListener);
                } else {
                    // The router was not ready within the 10 second wait
                    throw new IllegalStateException("Can't connect crosspoints for source "+source+" as router is not ready.");
                }
            } else {
                // Without text-message support the listener is dropped and the plain connect is
                // used.
                connectCrosspoints(levelIDs, source, destinations);
            }
        }

        public int getUriFormat() {
            return uriFormat;
        }
    }

    /**
     * By default only ready routers are visited.
     */
    public void forEachRouter(Visitor visitor) {
        forEachRouter(visitor, true);
    }

    /**
     * The visitor returns false to stop the walk early. The map snapshot is taken once, so routers
     * added or removed during the walk don't affect it.
     */
    public void forEachRouter(Visitor visitor, boolean onlyWhenReady) {
        Map<ServiceID, Router> localRouters = routers;
        for (Iterator<Router> iter = localRouters.values().iterator(); iter.hasNext(); ) {
            final Router router = iter.next();
            // With onlyWhenReady false, routers whose first update hasn't run are visited too, and
            // their getters may block.
            if ((!onlyWhenReady || router.ready) && !visitor.visit(router)) break;
        }
    }

    /**
     * Refreshes one crosspoint from the proxy and fires an event without waiting for the full
     * update. Unlike Router.update, it reports the level ID and destination exactly as given.
     */
    private void changeCrosspoint(ServiceID serviceID, int level, int destination) {
        if (log.isDebugEnabled()) log.debug("changeCrosspoint - SINGLE crosspoint changed (level " + level + ", destination " + destination + ")");
        Router router = getRouter(serviceID);
        if (router == null) {
            log.error("changeCrosspoint - Router not found for serviceID " + serviceID);
            return;
        }
        // This blocks until the router is ready; an unready router or an unknown level ends here
        // with an error log.
        int index = router.levelIDToIndex(level);
        if (index == -1) {
            log.error("changeCrosspoint - No index found for level ID: " + level);
            return;
        }
        try {
            int newInput = router.proxy.getConnectedSource(level, destination);
            // The destination from the key is used directly as the zero-based array index.
            int previousInput = router.statuses[index][destination];
            router.statuses[index][destination] = newInput;
            if (newInput == previousInput) {
                if (log.isDebugEnabled()) log.debug("changeCrosspoint - received spurious crosspoint notification, input hasn't changed for router " + router + " level " + level + " destination " + destination + " input " + newInput);
                // The same input arriving again is still reported, but with -1 as the old input,
                // so listeners can tell a repeat from a real change.
                previousInput = -1;
            }
            notifyCrosspoint(router, level, destination, previousInput, newInput, System.currentTimeMillis());
        } catch (ParameterException e) {
            log.error("changeCrosspoint - SINGLE", e);
        }
    }

    /**
     * Reads the volatile map once; it returns null for unknown IDs.
     */
    private Router getRouter(ServiceID switcherID) {
        return routers.get(switcherID);
    }

    /**
     * By default only ready routers are searched.
     */
    public RouterInterface getRouter(final MirandaLongID longID) {
        return getRouter(longID, true);
    }

    public RouterInterface getRouter(final MirandaLongID longID, boolean onlyWhenReady) {
        return getRouter(longID, null, onlyWhenReady);
    }

    /**
     * Finds the first router whose raw long ID matches. When hostIP is given, its ServiceHost
     * address must also match that IP string. Returns null when nothing matches.
     */
    public RouterInterface getRouter(final MirandaLongID longID, final String hostIP, boolean onlyWhenReady) {
        // A one-element array lets the anonymous visitor hand its result back.
        final Router[] outRouter = new Router[1]; // Because inner classes...
        forEachRouter(new Visitor() {
            public boolean visit(RouterInterface router) {
                outRouter[0] = (Router)router;
                // The slot is filled before the test and cleared at the end when there's no match,
                // so after a full walk without a match it is null.
                if (outRouter[0].longID.equals(longID.longId)) {
                    // Returning false keeps the match in the slot and stops the walk.
                    if (hostIP == null) {
                        return false;
                    } else if (outRouter[0].inetAddress != null && hostIP.equals(outRouter[0].inetAddress.getHostAddress())) {
                        log.info("Found router with ID[" + longID.longId + "] and IP[" + hostIP + "]");
                        return false;
                    }
                }
                outRouter[0] = null;
                return true;
            }
        }, onlyWhenReady);
        return outRouter[0];
    }

    public RouterInterface getRouter(String routerName) {
        return getRouter(routerName, true);
    }

    public RouterInterface getRouter(final String routerName, boolean onlyWhenReady) {
        final Router[] outRouter = new Router[1]; // Because inner classes...
        forEachRouter(new Visitor() {
            public boolean visit(RouterInterface router) {
                // Exact, case-sensitive match on the Name attribute; the first match stops the
                // walk.
                if (((Router)router).routerName.equals(routerName)) {
                    outRouter[0] = (Router)router;
                    return false;
                }
                return true;
            }
        }, onlyWhenReady);
        return outRouter[0];
    }

    /**
     * Visits only ready routers, and getMatrixID returns at once for them. Routers that aren't
     * LogicalRouters keep -1 and can't match a real matrix ID.
     */
    public RouterInterface getRouter(final int routerMatrixID) {
        final Router[] outRouter = new Router[1]; // Because inner classes...
        forEachRouter(new Visitor() {
            public boolean visit(RouterInterface router) {
                if (((Router)router).getMatrixID() == routerMatrixID) {
                    outRouter[0] = (Router)router;
                    return false;
                }
                return true;
            }
        });
        return outRouter[0];
    }

    /**
     * Called from the first Router.update. It releases the threads blocked in waitUntilReady
     * before telling the discovery listeners.
     */
    private void notifyRouterAdded(final Router router) {
        log.info("notifyRouterAdded - waiting to notify that router '" + router + "' is ready");
        // Locks the same monitor that waitUntilReady waits on, so that notifyAll may be called and
        // the ready flag is set before any waiter checks it.
        synchronized (router) {
            // Mark the router ready and wake up the threads waiting in waitUntilReady().
            router.ready = true;
            log.info("notifyRouterAdded - router '" + router.longID + "' marked as ready");
            router.notifyAll();
        }
        // Listeners are called on the thread that ran update, which is a pool thread when the
        // update came from registerForUpdates.
        listeners.fireEvent(RouterDiscoveryListener.class, new EventListenerList.Callback<RouterDiscoveryListener>() {
            public void invoke(RouterDiscoveryListener listener) {
                listener.routerAdded(router);
            }
        });
    }

    /**
     * Fired from serviceRemoved after the router has already left the map, so getRouter lookups no
     * longer find it.
     */
    private void notifyRouterRemoved(final Router router) {
        listeners.fireEvent(RouterDiscoveryListener.class, new EventListenerList.Callback<RouterDiscoveryListener>() {
            public void invoke(RouterDiscoveryListener listener) {
                listener.routerRemoved(router);
            }
        });
    }

    /**
     * A new listener gets routerAdded for every router already ready in the current snapshot.
     * Later routers reach it through notifyRouterAdded.
     */
    public void addListener(RouterDiscoveryListener listener) {
        listeners.add(RouterDiscoveryListener.class, listener);
        // send an event for every ready router.
        Map<ServiceID, Router> localRouters = routers;
        for (Iterator<Router> routerIterator = localRouters.values().iterator(); routerIterator.hasNext(); ) {
            Router router = routerIterator.next();
            // Routers still waiting for their first update are skipped here. They are announced
            // later by notifyRouterAdded once they are ready.
            if (router.ready) {
                listener.routerAdded(router);
            }
        }
    }

    public void removeListener(RouterDiscoveryListener listener) {
        listeners.remove(RouterDiscoveryListener.class, listener);
    }

    /**
     * One list holds all three listener kinds. The class passed to add, remove and fireEvent picks
     * which group is called.
     */
    EventListenerList listeners = new EventListenerList();

    public void addCrosspointListener(CrosspointListener listener) {
        listeners.add(CrosspointListener.class, listener);
    }

    public void removeCrosspointListener(CrosspointListener listener) {
        listeners.remove(CrosspointListener.class, listener);
    }

    public void addLabelUpdateListener(LabelUpdateListener listener) {
        listeners.add(LabelUpdateListener.class, listener);
    }

    public void removeLabelUpdateListener(LabelUpdateListener listener) {
        listeners.remove(LabelUpdateListener.class, listener);
    }

    /**
     * Fires routerError to the discovery listeners for the given router.
     */
    public void notifyError(final Router router) {
        listeners.fireEvent(RouterDiscoveryListener.class, new EventListenerList.Callback<RouterDiscoveryListener>() {
            public void invoke(RouterDiscoveryListener listener) {
                listener.routerError(router);
            }
        });
    }

    /**
     * The level is whatever the caller passes: a level ID from update and changeCrosspoint, with
     * zero-based inputs, or -1 as oldInput for a repeat.
     */
    public void notifyCrosspoint(final Router router, final int level, final int output, final int oldInput, final int newInput, long timestamp) {
        listeners.fireEvent(CrosspointListener.class, new EventListenerList.Callback<CrosspointListener>() {
            public void invoke(CrosspointListener listener) {
                listener.changeCrosspoint(router, level, output, oldInput, newInput, timestamp);
            }
        });
    }

    /**
     * The label and alias notifiers below all go to the same LabelUpdateListener group, each
     * calling a different method.
     */
    public void notifyDestLabelsUpdated(final Router router) {
        listeners.fireEvent(LabelUpdateListener.class, new EventListenerList.Callback<LabelUpdateListener>() {
            public void invoke(LabelUpdateListener listener) {
                listener.destinationLabelsUpdated(router);
            }
        });
    }

    public void notifySourceLabelsUpdated(final Router router) {
        listeners.fireEvent(LabelUpdateListener.class, new EventListenerList.Callback<LabelUpdateListener>() {
            public void invoke(LabelUpdateListener listener) {
                listener.sourceLabelsUpdated(router);
            }
        });
   }

    public void notifyDestAliasUpdated(final Router router) {
        listeners.fireEvent(LabelUpdateListener.class, new EventListenerList.Callback<LabelUpdateListener>() {
            public void invoke(LabelUpdateListener listener) {
                listener.destinationAliasesUpdated(router);
            }
        });
    }

    public void notifySourceAliasUpdated(final Router router) {
        listeners.fireEvent(LabelUpdateListener.class, new EventListenerList.Callback<LabelUpdateListener>() {
            public void invoke(LabelUpdateListener listener) {
                listener.sourceAliasesUpdated(router);
            }
        });
   }

    public static void main(String args[]) {
        // BasicConfigurator sends log4j output to the console, so the discovery log lines can be
        // seen when this is run on its own.
        BasicConfigurator.configure();
        RouterDiscovery plugin = new RouterDiscovery();
        plugin.startListeningToRouters();
    }
}
