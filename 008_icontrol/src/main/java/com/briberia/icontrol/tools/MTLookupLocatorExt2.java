package com.briberia.icontrol.tools;

import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.service.ParameterException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import net.jini.admin.Administrable;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceMatches;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryGroupManagement;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.DiscoveryManagement;
import net.jini.discovery.LookupDiscovery;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.discovery.LookupLocatorDiscovery;

import org.apache.log4j.Logger;

/**
 * Tracks Jini lookup services found by multicast, unicast or multi-unicast discovery, looks up the
 * services that match the template on them, and reports arrivals and departures to the
 * MTNotifyInterfaceExt. The discovery callbacks only enqueue events, and run() handles them one at
 * a time on the lookup thread. In multicast mode two keep-alive threads restart the search for a
 * lookup and probe known proxies. The locations map holds, for each lookup host, a map from
 * ServiceID to ServiceItem.
 */
public class MTLookupLocatorExt2 implements Runnable, DiscoveryListener {

    private static final Logger log = Logger.getLogger(MTLookupLocatorExt2.class);
    /**
     * 4160 is the standard Jini unicast discovery port. Every LookupLocator built here uses it.
     */
    public static final int LOOKUP_PORT = 4160;
    /**
     * Interval in milliseconds between proxy probes, 30 s by default. It is not final and is read
     * on every sleep, so a change applies from the next pass.
     */
    public static int ServiceKeepAliveTimeOut = 1000 * 30;
    /**
     * Interval in milliseconds between checks for a missing lookup, 5 s by default.
     */
    public static int LookupKeepAliveTimeOut = 1000 * 5;
    /**
     * These are octal literals because of the leading zero, but the values are plain 0 to 3.
     */
    public static final int DISCOVERY_TYPE_UNKNOWN = 00;
    public static final int DISCOVERY_TYPE_MULTICAST = 01;
    public static final int DISCOVERY_TYPE_UNICAST = 02;
    public static final int DISCOVERY_TYPE_MULTIUNICAST = 03;
    private DiscoveryManagement ldm;
    private MTQueue mtq;
    private ServiceTemplate st;
    private MTNotifyInterfaceExt ni;
    private ServiceRegistrar activeLookup;
    private Thread lookupThread = null;
    /**
     * Upper bound on matches per lookup call. Matches beyond 3000 are not returned, so they are
     * never reported.
     */
    private static int MAX_SERVICES_NB = 3000;
    private KeepAlive ka = null;
    private KeepAliveService kaServices = null;
    private int discoveryType = DISCOVERY_TYPE_UNKNOWN;
    /**
     * Volatile because resetLocator clears these flags from another thread. A keep-alive loop only
     * exits after its current sleep ends.
     */
    private volatile boolean keep = false;
    private volatile boolean keepService = false;
    //Map<String, Map<ServiceID, ServiceItem>> locations
    private Map locations = new Hashtable();
    /**
     * When true, run() processes every registrar it finds instead of following only the first one.
     */
    private boolean multiunicast = false;
    private boolean notifyOnce = true;
    /**
     * Maps a registrar proxy to its host. discarded() removes entries by registrar, so it relies
     * on registrar equality.
     */
    private Map locators = new Hashtable(2, 2);
    /**
     * Used only in log text and thread labels. The String constructor sets it after the delegated
     * constructor has already started its threads.
     */
    private String mStID = "";
    /**
     * Serializes lookupForServices with the service keep-alive pass, so the per-host maps are
     * never changed by both at once.
     */
    private Object mSynchObject = new Object();


    /**
     * Constructor - only local use, called by the public constructors.
     *
     * @param _ni     MTNotifyInterface
     * @param _st     Desciption for the services you're searching.
     * @param notifyOnce True shall notify only the first inscliptions for a service on all lookups, false all
     */
    private MTLookupLocatorExt2(MTNotifyInterfaceExt _ni, ServiceTemplate _st, boolean _notifyServiceChange, boolean notifyOnce) throws RemoteException {
        // Stores the fields and creates the queue but starts no discovery; each public constructor
        // chooses the mode. _notifyServiceChange is only logged.
        st = _st;
        ni = _ni;
        this.notifyOnce = notifyOnce;
        log.info("<init> - service change notification=" + _notifyServiceChange + "; notify once=" + notifyOnce + " service template " + _st.serviceID);
        // The queue exists before any listener is registered, so discovered() never finds mtq
        // null.
        mtq = new MTQueue();
    }


    /**
     * Search for service registrars on the subnet, using multicast
     * Constructor
     *
     * @param _st desciption for the services you're searching.
     * @param _ni MTNotifyInterface
     */
    public MTLookupLocatorExt2(boolean _notifyServiceChange, ServiceTemplate _st, MTNotifyInterfaceExt _ni) throws RemoteException {
        this(_ni, _st, _notifyServiceChange, true);
        log.info("<init> - service change notification=" + _notifyServiceChange + " service template " + _st);

        // Discovery can call back before the thread starts. Those events wait in mtq until run()
        // reads them.
        initDiscovery();

        lookupThread = new Thread(this, "MTLookupLocatorExt");
        lookupThread.start();

        // Set before the keep-alive thread starts, because KeepAlive only acts in multicast mode.
        discoveryType = DISCOVERY_TYPE_MULTICAST;

        // Both flags must be true before the threads start, or their loops exit at once.
        keep = true;
        keepService = true;
        ka = new KeepAlive("MTLookuplocatorEXT2 Lookup keep Alive - " + mStID);
        ka.start();
        kaServices = new KeepAliveService("MTLookuplocatorEXT2 Service keep Alive - " + mStID);
        kaServices.start();

    }



    /**
     * only for log propose to make the stubled everytime threads
     * Constructor
     *
     * @param ServiceID  desciption for the services you're searching.
     *                   only for log propose to make the stubled everytime threads
     * @param _st        desciption for the services you're searching.
     * @param _ni        MTNotifyInterface
     */
    public MTLookupLocatorExt2(String ServiceID, ServiceTemplate _st, MTNotifyInterfaceExt _ni) throws RemoteException {
        // Delegates to the multi-unicast constructor, so the mode depends on the
        // icontrol.client.multiunicastlist property.
        this(true, _st, _ni, true);
        mStID = ServiceID;
        log.info("Service locator created for " + mStID);

    }

    /**
     * Search for service registrars on the subnet
     * constructor
     *
     * @param _notifyServiceChange
     * @param _st                  desciption for the services you're searching.
     * @param _ni                  MTNotifyInterface
     * @param _multiunicast        not used; the system property icontrol.client.multiunicastlist is always checked
     * @throws RemoteException
     */
    public MTLookupLocatorExt2(boolean _notifyServiceChange, ServiceTemplate _st, MTNotifyInterfaceExt _ni, boolean _multiunicast) throws RemoteException {
        this(_ni, _st, _notifyServiceChange, true);

        discoveryType = DISCOVERY_TYPE_MULTIUNICAST;

        String sp = System.getProperty("icontrol.client.multiunicastlist");

        if (sp != null) { // we found it
            log.info("discovery using multiunicast ...");
            multiunicast = true;
            // Returns false when the list cannot be read or is empty; the code then falls back to
            // multicast.
            if (!initMultiUnicastDiscovery(sp)) {
                multiunicast = false;
            }
        } else {
            multiunicast = false;
        }

        if (!multiunicast) {
            initDiscovery();
            log.info("multiunicast is not possible - uses multicast discovery");
            lookupThread = new Thread(this, "MTLookupLocatorExt2 multicast");
            lookupThread.start();

            discoveryType = DISCOVERY_TYPE_MULTICAST;

            keep = true;
            keepService = true;
            ka = new KeepAlive("MTLookuplocatorEXT2 Lookup keep Alive - " + mStID);
            ka.start();
            kaServices = new KeepAliveService("MTLookuplocatorEXT2 Service keep Alive - " + mStID);
            kaServices.start();
        }
    }


    /**
     * Constructor
     *
     * @param _st                  desciption for the services you're searching.
     * @param _ni                  MTNotifyInterface
     * @param _multiunicast        not used; the system property icontrol.client.multiunicastlist is always checked
     * @throws RemoteException
     */
    public MTLookupLocatorExt2(ServiceTemplate _st, MTNotifyInterfaceExt _ni, boolean _multiunicast) throws RemoteException {
        this(true, _st, _ni, _multiunicast);
    }

    /**
     * @param _notifyServiceChange
     * @param notifyOnce           True shall notify only the first inscliptions for a service on all lookups, false all
     * @param _st                  desciption for the services you're searching.
     * @param _ni                  MTNotifyInterface
     * @param locationFile         URL of the properties file listing the lookup hosts
     * @throws RemoteException
     */
    public MTLookupLocatorExt2(boolean _notifyServiceChange, boolean notifyOnce, ServiceTemplate _st, MTNotifyInterfaceExt _ni, URL locationFile) throws RemoteException {
        this(_ni, _st, _notifyServiceChange, notifyOnce);

        discoveryType = DISCOVERY_TYPE_MULTIUNICAST;

        log.info("<init> - discovery using multiunicast ... ");
        try {
            // On success this returns before any keep-alive thread is created, so neither
            // keep-alive thread runs in multi-unicast mode.
            initMultiUnicastDiscovery(locationFile);
            return;
        } catch (IOException xcpt) {
            log.info("<init> - Could not read from URL: " + locationFile);
        } catch (ParameterException xcpt) {
            log.info("<init> - Property file is invalid: " + locationFile, xcpt);
        }
        log.info("<init> - multiunicast is not possible - reverting to multicast");
        initDiscovery();
        lookupThread = new Thread(this, "MTLookupLocatorExt2 multicast");
        lookupThread.start();

        discoveryType = DISCOVERY_TYPE_MULTICAST;

        keep = true;
        keepService = true;
        ka = new KeepAlive("MTLookuplocatorEXT2 Lookup keep Alive - " + mStID);
        ka.start();

        kaServices = new KeepAliveService("MTLookuplocatorEXT2 Service keep Alive - " + mStID);
        kaServices.start();
    }

    /**
     * @param _st                  desciption for the services you're searching.
     * @param _ni                  MTNotifyInterface
     * @param locationFile         URL of the properties file listing the lookup hosts
     * @throws RemoteException
     */
    public MTLookupLocatorExt2(ServiceTemplate _st, MTNotifyInterfaceExt _ni, URL locationFile) throws RemoteException {
        this(true, true, _st, _ni, locationFile);
    }

    /**
     * Search for service registrars on the ip passed by parameter.
     */
    public MTLookupLocatorExt2(boolean _notifyServiceChange, ServiceTemplate _st, MTNotifyInterfaceExt _ni, String ip) throws RemoteException, ConnectException {
        this(_ni, _st, _notifyServiceChange, true);

        // Start UNICAST discovery on the address defined by ip

        discoveryType = DISCOVERY_TYPE_UNICAST;
        log.info("unicast discovery");
        // initUnicastDiscovery logs and swallows its own failures, so construction completes even
        // if ip cannot be used.
        initUnicastDiscovery(ip);

        // Start new thread to follow the actions done on the lookup service.
        lookupThread = new Thread(this, "MTLookupLocatorExt2 unicast");
        lookupThread.start();

        // No keep-alive threads are created in unicast mode.
        keep = false;
    }

    /**
     * Search for service registrars on the ip passed by parameter.
     * Constructor
     *
     * @param _st desciption for the services you're searching.
     * @param _ni MTNotifyInterface used by the MTLookupLocator
     *            instance for notifications on arrival and departure of services
     *            that it finds.
     * @param ip  a String containing the IP of the locator
     */
    public MTLookupLocatorExt2(ServiceTemplate _st, MTNotifyInterfaceExt _ni, String ip) throws RemoteException, ConnectException {
        this(true, _st, _ni, ip);
    }


    /**
     * Sends STOP to the lookup thread and stops both keep-alive loops after their current sleep.
     * It then drops the listener and all tracked hosts and registrars, and terminates discovery.
     */
    public void resetLocator() {
        try {
            mtq.send("STOP");
            mtq.close();
            lookupThread = null;
        } catch (Exception exc) {
            log.error("resetLocator", exc);
        }
        log.info("resetLocator - the old locator ...");
        this.keep = false;
        this.keepService = false;
        this.ni = null;
        locations.clear();
        locators.clear();
        lookupThread = null;
        if (ldm != null) {
            // The listener is removed before terminate so no further events reach the closed
            // queue.
            ldm.removeDiscoveryListener(this);
            ldm.terminate();
            ldm = null;
        }
    }

    /**
     * Calbback that we get when a new Lookup is found.
     * <p/>
     * We only accept the first lookup found and reject all the other
     * ones because we are not a directory browser program !
     *
     * @param de DiscoveryEvent
     */
    public synchronized void discovered(DiscoveryEvent de) {
        // Only enqueues the event. The remote lookups run on the lookup thread, not on the
        // discovery manager's callback thread.
        mtq.send(de);
    }


    /**
     * Called when some previously discovered lookup deperts.
     * <p/>
     * think that is neccesary to remove and all services atientliyed by
     * that lookup but this is done by the keep alive
     */
    public synchronized void discarded(DiscoveryEvent de) {

        // Only registrars recorded by processLocator are found in locators. Services from a
        // discarded host stay in locations until the service keep-alive finds their proxies dead.
        log.info(" " + mStID + "A lookup to be  Descarded  ");
        ServiceRegistrar[] registrars = de.getRegistrars();
        for (int n = 0; n < registrars.length; n++) {
            String lhost = (String) locators.remove(registrars[n]);


            if (lhost != null) {
                log.info(" " + mStID + " Discarded  - sucess descardidng the lookup " + lhost);

                if ((registrars[n]).equals(activeLookup)) {
                    // With no active lookup, KeepAlive starts a new multicast search on its next
                    // pass.
                    activeLookup = null;
                } else {
                    log.error(" " + mStID + " Discarded - lookup to discard not the active lookup !!!!!" + lhost);
                }

            } else {
                log.error(" " + mStID + " Discarded - loockup to discard not fond!!!");
            }

        }

    }


    /**
     * This produce the main loop that implement a state machine to process
     * the events on th lookup (discover, join,leave)
     */

    public void run() {

        // The loop ends only on a String message starting with "STOP". Any exception while
        // handling a message is logged and the loop continues.
        for (;;) {
            //Handle incomming events or stop
            try {

                Object xx = mtq.get();

                if (xx instanceof DiscoveryEvent) {
                    DiscoveryEvent evt = (DiscoveryEvent) xx;
                    log.info("run - discovery event - ");

                    ServiceRegistrar[] registrars = evt.getRegistrars();

                    for (int n = 0; n < registrars.length; n++) {
                        ServiceRegistrar registrar = registrars[n];

                        try {
                            String hip = registrar.getLocator().getHost();
                            log.info(" " + mStID + " run - found a service locator on: " + hip);

                            // In multicast mode only the first registrar becomes active, and later
                            // ones are ignored while it is set. Unicast and multi-unicast process
                            // every registrar.
                            if (!multiunicast && discoveryType != DISCOVERY_TYPE_UNICAST) { // If not UNICAST , we follow only the first Lookup

                                if (activeLookup == null) {
                                    activeLookup = registrar;

                                    // The per-host map must exist before processLocator, because
                                    // lookupForServices reads it without a null check.
                                    if (!locations.containsKey(hip)) {
                                        HashMap tmp = new HashMap();
                                        locations.put(hip, tmp);
                                    }

                                    processLocator(activeLookup);
                                } else {

                                    log.info("run - Ignored");

                                }
                            } else {
                                if (!locations.containsKey(hip)) {
                                    HashMap tmp = new HashMap();
                                    locations.put(hip, tmp);
                                }
                                activeLookup = registrar;
                                processLocator(registrar);
                            }
                        } catch (RemoteException dad) {
                            log.error("run - DiscoveryEvent", dad);
                        }
                    }
                } else if (xx instanceof String) {
                    String message = (String) xx;
                    if (message.startsWith("STOP")) {
                        log.info(" " + mStID + " run - STOP message for service");
                        break;
                    }

                } else {
                    log.error("run - unknown message type " + xx);
                }
            } catch (Exception exc) {
                log.error("run - unhandled exception", exc);
            }
        }
    }

    /**
     * Checks if a service is already known. Is doing this on ALL the known lookups
     *
     * @param sid s ervice ID
     * @return true is sid is already registered with at least 1 lookup
     */


    protected boolean serviceKnown(ServiceID sid) {


        // Iterates over a snapshot of the values. Every host is checked, including the one
        // currently being processed.
        Object[] lo = locations.values().toArray();
        for (int i = 0; i < lo.length; i++) {
            if (((HashMap) lo[i]).containsKey(sid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Multicast discovery
     */
    protected void initDiscovery() {
        // Any previous manager is terminated so only one manager delivers events.
        try {
            /* Destroy previous discovery manager if aplicable*/
            if (ldm != null) ldm.terminate();
            LookupLocator[] los = new LookupLocator[1];
            // When the property is set, that host is also located by unicast, alongside multicast.
            String ip = System.getProperty("icontrol.client.multiunicastlist");
            if (ip != null) {
                los[0] = new LookupLocator(ip, LOOKUP_PORT);
            } else
                los = null;
            // Null groups means all groups in Jini, and null locators means no unicast targets.
            ldm = new LookupDiscoveryManager(null, los, this);
        } catch (IOException ioe) {
            log.error("initDiscovery", ioe);
        }
    }

    /**
     * Unicast discovery, using private constructor
     *
     * @param ip IP address of the service registrar on which should do the unicast.
     */
    public void initUnicastDiscovery(String ip) throws ConnectException {
        try {
            LookupLocator[] los = new LookupLocator[]{new LookupLocator(ip, LOOKUP_PORT)};
            if (log.isInfoEnabled())
                log.info("initUnicastDiscovery - Host: " + los[0].getHost() + "; port: " + los[0].getPort());
            ldm = new LookupLocatorDiscovery(los);
            // The listener is registered after construction because this manager type takes only
            // the locators.
            ldm.addDiscoveryListener(this); // we want also the events for unicast
        } catch (Exception sss) {
            log.error("initUnicastDiscovery", sss);
        }
    }

    /**
     * Reads the list of lookup hosts from http://ip/locations.lst and starts a
     * multi-unicast discovery on them.
     *
     * @return true if the list was read and is not empty
     */

    public boolean initMultiUnicastDiscovery(String ip) {

        try {
            URL huc = new URL("http://" + ip + "/locations.lst");
            URLConnection uc = huc.openConnection();

            Properties props = new Properties();
            props.load(uc.getInputStream());
            // props is never null at this point. The size check rejects an empty file.
            if (props != null && props.size() <= 0) {
                return false;
            }
            initMultiUnicastDiscovery(props);
            return true;
        } catch (Exception exc) {
            log.error("initMultiUnicastDiscovery", exc);
            return false;
        }
    }


    /**
     * Retrieves list of hosts on which a lookup contain a list of lookup searches for -  multi-unicast discovery.
     * Prepare the main lookup thread
     * @param huc URL of the properties file listing the lookup hosts
     * @throws java.io.IOException
     * @throws com.briberia.icontrol.service.ParameterException
     */
    public void initMultiUnicastDiscovery(URL huc) throws IOException, ParameterException {
        URLConnection uc = huc.openConnection();

        Properties props = new Properties();
        props.load(uc.getInputStream());
        initMultiUnicastDiscovery(props);
        // Set only after discovery has started. If an exception is thrown, the flag is left
        // unchanged.
        multiunicast = true;
    }


    /**
     * Starts a multi-unicast discovery on the hosts named by the property keys.
     *
     * @param locs list of locations
     */
    public void initMultiUnicastDiscovery(Properties locs) throws ParameterException {
        // A null argument throws NullPointerException. An empty list throws ParameterException,
        // which the URL constructor catches before falling back to multicast.
        if (locs == null) {
            throw new NullPointerException("Multi-unicast discovery failed due to null parameter.");
        }

        int size = locs.size();
        if (size <= 0) {
            throw new ParameterException("Property file is empty");
        }

        // Start new thread to follow the actions done on the lookup service.
        lookupThread = new Thread(this, "MTLookupLocatorExt2 multiunicast lookup thread");
        lookupThread.start();

        // Sized by size(), so locs must have no defaults. propertyNames() also returns default
        // keys, and the extra entries would overrun los.
        LookupLocator[] los = new LookupLocator[size];
        int index = 0;
        for (Enumeration e = locs.propertyNames(); e.hasMoreElements();) {
            String elm = (String) e.nextElement();
            log.info("initMultiUnicastDiscovery - Started lookup locator on " + elm);
            // Only the property keys are used, as host names. Values are ignored, and the port is
            // always LOOKUP_PORT.
            los[index++] = new LookupLocator(elm, LOOKUP_PORT);
        }
        ldm = new LookupLocatorDiscovery(los);
        ldm.addDiscoveryListener(this); // we want also the events for unicast

        discoveryType = DISCOVERY_TYPE_MULTIUNICAST;


    }

    /**
     * Called internaly when a new lookup is found.
     * This will do all the notification to the listener for services thet are discovered
     * for this lockup.
     *
     * @param registrar service registrar
     */

    protected void processLocator(ServiceRegistrar registrar) {

        try {
            // Recorded before the lookup so discarded() can find this registrar.
            locators.put(registrar, registrar.getLocator().getHost());

            synchronized (mSynchObject) {
                lookupForServices();
            }

        } catch (RemoteException ex) {
            log.error("processLocator remote Exception !!!!");
        }
    }


    /**
     * EXECUTES THE  Lookup in that moment has the active lockip *
     */
    private void lookupForServices() {

        // Only the active lookup is queried. With none set, this does nothing. Callers hold
        // mSynchObject.
        if (activeLookup != null) {

            LookupLocator loc;
            ServiceItem[] items;
            try {
                loc = activeLookup.getLocator();
                ServiceMatches sm = activeLookup.lookup(st, MAX_SERVICES_NB);
                items = sm.items;

                if (items.length == 0) {
                    return;
                } else {
                    log.info("lookupForServices - Found " + items.length + " services");

                }

            } catch (IOException e) {
                // RemoteException is an IOException, so any remote failure drops the registrar.
                // The multicast keep-alive then searches again.
                log.error(" " + mStID + " lookupForServices - I/O exception will descard the lookup ");
                log.error(" remove activeLookup " + locators.remove(activeLookup));
                activeLookup = null;
                return;
            }
            if (ni != null) {

                String hostIP = loc.getHost();

                // Must be non-null; run() creates the map for each host before getting here.
                HashMap tmp = (HashMap) locations.get(hostIP);

                for (int i = 0; i < items.length; i++) {
                    // Items without a ServiceID are skipped entirely.
                    if (items[i].serviceID != null) {

                        if (!tmp.containsKey(items[i].serviceID)) {

                            // With notifyOnce, a service already stored under any host is neither
                            // reported nor stored again.
                            if (!notifyOnce || !serviceKnown(items[i].serviceID)) {
                                try {
                                    if (items[i].service != null) {
                                                  // The proxy is probed before it is stored. A dead
                                                  // proxy throws, so it is neither stored nor
                                                  // reported. A null proxy is reported without a probe
                                                  // and is not stored.
                                                  isProxyValid(items[i].service);
                                        log.info(" " + mStID + " lookupForServices - Jini serviceAdded " + items[i].serviceID + ' ' + hostIP + "  " + items[i].service);
                                        tmp.put(items[i].serviceID, items[i]);
                                    }

                                    ni.serviceAdded(items[i], hostIP);
                                } catch (RemoteException ex) {
                                    log.info(" " + mStID + " lookupForServices - servicee found on lookup " + hostIP + ",but receive non more valid!!");
                                }

                            }
                        } else {
                            log.info(" " + mStID + " processLocator try to add a proxy that olready exist!!! ");
                        }
                    }
                }
            }

        }
    }


    /**
     * Keep alive  for looking up service.
     * While there is no active lookup in multicast mode, the discovery groups are
     * toggled on every pass so that a new lookup can be discovered.
     */

    class KeepAlive extends Thread {

        public KeepAlive(String iName) {
        }

        public void run() {
            boolean sw = true;

            // Each pass sleeps first, so the first check comes one interval after start.
            while (keep) {


                try {
                    sleep(LookupKeepAliveTimeOut);
                } catch (Exception exc) {
                    log.info("KeepAlive.run - interrupted", exc);
                }

                // Flipping between ALL_GROUPS and NO_GROUPS stops multicast discovery and then
                // restarts it. One full cycle takes two passes, 10 s with the default interval.
                if (activeLookup == null && discoveryType == DISCOVERY_TYPE_MULTICAST) {
                    log.debug(" " + mStID + " KeepAlive.run - trying to find a lookup!");

                    try {
                        // The check is needed because ldm may be a LookupLocatorDiscovery, which
                        // has no groups.
                        if (ldm instanceof DiscoveryGroupManagement) {
                            ((DiscoveryGroupManagement) ldm).setGroups(sw ? LookupDiscovery.ALL_GROUPS : LookupDiscovery.NO_GROUPS);
                        }
                        sw = !sw;
                    } catch (Exception exc) {
                        log.error("KeepAlive.run", exc);
                    }
                }
            }

        }


    }


    /**
     * Keep alive for services.
     * For eatch lookup we look every service proxi that we register to this lookup and we try to
     * validate that proxi. If the proxiis not valid anymore we discard tha proxi and notify the
     * main application thet this service was removed. We handel the unexpected exception if the lookup is not
     * more available (On this case also case the nexd loop of the of the lookup keep alive will take the
     * action and repair the situation or ty to start to use randomly an other lookup if exist)
      */

    class KeepAliveService extends Thread {
        @SuppressWarnings({"SuppressionAnnotation"})
        public KeepAliveService(String Name) {
        }

        public void run() {

            while (keepService) {
                try {
                    // Each pass sleeps first, so the first probe comes one interval after start.
                    sleep(ServiceKeepAliveTimeOut);
                } catch (Exception exc) {
                    log.info("KeepAliveService.run - interrupted", exc);
                }
                //locations - Map<String, Map<ServiceID, ServiceItem>>
                synchronized (mSynchObject) {
                    String rhost = null;
                    // Snapshot of the hosts, so the map can change during the pass.
                    Object[] lLocations = locations.keySet().toArray();
                    for (int j = 0; j < lLocations.length; j++) {

                        rhost = (String) lLocations[j];


                        HashMap tmp = (HashMap) locations.get(rhost);

                        // A host with no stored services triggers a fresh lookup on the active
                        // registrar.
                        if (tmp == null || tmp.isEmpty()) {

                            if (tmp != null) {
                                lookupForServices();
                            }
                            continue;
                        }

                        Object[] ss = tmp.keySet().toArray();


                        for (int i = 0; i < ss.length; i++) {
                            try {
                                ServiceID sid = (ServiceID) ss[i];
                                Object lProxy = ((ServiceItem) tmp.get(sid)).service;
                                try {
                                    isProxyValid(lProxy);
                                } catch (RemoteException ex) {

                                    log.info("run -  service to be Removed " + sid + " " + rhost);
                                    try {
                                        // The listener is told before the entry is removed. If
                                        // serviceRemoved throws, the entry stays and is probed
                                        // again on the next pass.
                                        ni.serviceRemoved(sid, rhost);
                                        tmp.remove(sid);
                                    } catch (Exception exc) {
                                        log.error("run - Exception whil removing service", exc);
                                    }
                                }
                            } catch (Exception exc) {
                                log.error("run - removing service on String message" + (multiunicast ? " (multiunicast)" : ""), exc);
                            }
                        }
                    }
                }
            }
        }
    }



     // A remote call on the proxy throws RemoteException when the service is no longer reachable.
     private void isProxyValid(Object iProxy) throws RemoteException {

        // Makes one remote call as a liveness probe. Proxies that are neither GSMServer nor
        // Administrable are never probed, so they always count as valid.
        if (iProxy instanceof GSMServer) {
            ((GSMServer) iProxy).getAlarmProviderPluginDescriptors();
        } else if (iProxy instanceof Administrable) {
            ((Administrable) iProxy).getAdmin();
        }
    }
   }
