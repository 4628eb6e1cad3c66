/*
 * Tracks the GSM servers that GSMDiscovery reports and presents them to callers as one GSMServer.
 * It merges alarm subscriptions, status queries, plugin calls and the alarm tree across all of
 * them. The discovery callbacks keep the gsms map current, while activateAlarms and
 * deactivateAlarms keep the alarms map of descriptors and their local consumers. Each tracked
 * alarm is first activated on every GSM through that GSM's InternalAlarmConsumer. The first GSM to
 * report a state other than -3 becomes the one serving the alarm's consumers, and -3 reports from
 * all GSMs mark the alarm as non-existent. Remote activations and deactivations are queued for one
 * dedicated thread, and consumer callbacks run on ThreadPool threads.
 */
package com.briberia.icontrol.gsm.common;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.client.LatchController;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmBrowserDialog;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmChooserPanel;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.JDialog;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * This class tracks GSMs on the network and provides a way to access each
 * GSM's services.
 */
public class GSMAggregator implements GSMListener, GSMServer {

    private static final Logger log = Logger.getLogger(GSMAggregator.class);

    /**
     * Used twice as a lookup key: first as a system property name, then as a key in the GSM
     * property file. Either way its value must be the fully qualified name of the class that
     * getInstance instantiates.
     */
    private static final String GSM_AGGREGATOR_IMPL = "com.briberia.icontrol.gsm.service.GSMAggregatorImpl";
    /**
     * Fallback used by getGSMAggregatorClass whenever no class name is configured, the property
     * file cannot be read, or the configured class cannot be loaded.
     */
    private static final Class DEFAULT_GSM_AGGREGATOR_CLASS = GSMAggregator.class;
    /**
     * Classpath resource name, read through the current thread's context class loader only when
     * the system property is unset or empty.
     */
    private static final String GSM_PROP_FILE = "propertyFiles.gsm";


    /**
     * Singleton instance
     */
    private static GSMAggregator instance = null;

    /**
     * Plugin class name that setVirtualAlarm passes to instantiatePlugin when no GSM hosts a
     * virtual alarm for the descriptor yet.
     */
    public static final String VIRTUAL_ALARM_PLUGIN = "com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin";

    /**
     * getLogPluginHandle accepts a handle that isA either this class or SQL_LOG_PLUGIN, so both
     * count as log viewers.
     */
    public static final String LOG_PLUGIN = "com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin";
    public static final String SQL_LOG_PLUGIN = "com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin";

    /**
     * UI role names passed to <code>getPluginUIFactory()</code>.
     */
    public static String GLOBAL = "com.briberia.icontrol.gsm.server.ui.GlobalUI";
    /**
     * Ends with a colon because getRole appends the URL-encoded device URI directly after it; a
     * device URI "a b" gives this prefix followed by "a+b".
     */
    public static String CONTEXTUAL = "com.briberia.icontrol.gsm.server.ui.ContextualUI:";
    /**
     * Role passed by getIncidentViewerUIFactory in place of a global or contextual role.
     */
    public static String INCIDENT = "com.briberia.icontrol.gsm.server.ui.IncidentUI";

    /**
     * Maps each GSM's ServiceID to its GsmData. Hashtable methods lock the table itself, so the
     * synchronized(gsms) blocks around iteration also hold off the put in gsmAdded and the remove
     * in gsmRemoved until the iteration ends.
     */
    private Map gsms;
    /**
     * An entry exists while at least one local consumer is subscribed to the descriptor;
     * deactivateAlarms removes it when the last consumer leaves.
     */
    private Map alarms; // : AlarmDescriptor -> AlarmData
    /**
     * WeakHashMap is not synchronized, so every access here happens inside
     * synchronized(consumers); its keys are held weakly, so an entry can vanish once its real
     * consumer is only weakly reachable.
     */
    private Map consumers; // : AlarmConsumer -> LocalAlarmConsumer
    /**
     * A single shared result object is returned for every real-consumer activation and for null
     * input, so callers receive the same instance each time and must not rely on it carrying
     * statuses.
     */
    private AlarmProducer.SubscriptionResult EMPTY_RESULT = new AlarmProducer.SubscriptionResult();
    /**
     * Set only by the server-side constructor; on the client it stays null, so the self-check in
     * gsmAdded never matches there.
     */
    private String hostAddress;

    /**
     * Created once by createActivationThread; it runs for the life of the process and takes
     * requests from activationQueue one at a time.
     */
    private Thread activationThread;
    private MTQueue activationQueue; /* : ActivationRequest / DeactivationRequest */

    /**
     * A wrapper for GSMs which also contains some accessor methods.
     */
    private static class GsmData {

        /**
         * The lookup service item of the GSM; getGSMServiceItems and the UI factory data hand it
         * out to callers.
         */
        public ServiceItem serviceItem;
        public GSMServer gsmProxy;
        /**
         * Address taken from the ServiceHost attribute; getGSMData compares its dotted text form
         * against caller-supplied IP strings.
         */
        public InetAddress inetAddress;
        /**
         * Consumer activated on this GSM for every descriptor in the alarms map; it tags each
         * report with this GSM's ServiceID before passing it on.
         */
        public InternalAlarmConsumer globalAlarmConsumer;

        /**
         * Setup internal data structures from the given service item.
         */
        public GsmData(ServiceItem si, InternalAlarmConsumer internalAlarmConsumer) {
            serviceItem = si;
            globalAlarmConsumer = internalAlarmConsumer;
            // gsmAdded rejects a null service before building a GsmData, so this cast always
            // receives a non-null proxy when reached from there.
            gsmProxy = (GSMServer)serviceItem.service;
            // extract IP of server
            Entry[] entry = serviceItem.attributeSets;
            // Scans every attribute entry; if several ServiceHost entries exist the last one wins,
            // and if there are none inetAddress stays null.
            for (int i = 0; i < entry.length; i++) {
                if (entry[i] instanceof ServiceHost) {
                    inetAddress = ((ServiceHost)entry[i]).address;
                }
            }
        }
    }

    /**
     * Per-descriptor bookkeeping that decides which GSM, if any, serves the alarm's local
     * consumers.
     */
    private static class AlarmData {
        /**
         * Holds the GSMs asked for an initial status that have not answered yet. Any real state
         * from any GSM clears it, and each -3 report removes only the reporting GSM.
         */
        public Set waitingInitialStatusGSMIDs = new HashSet();
        /**
         * Maps each subscribed LocalAlarmConsumer to its schedule, which may be null; keys are
         * held weakly.
         */
        public Map consumers = new WeakHashMap(); // : LocalAlarmConsumer -> Schedule
        /**
         * Holds the GSMs that have reported a state other than -3 for this alarm and so can serve
         * it.
         */
        public Set gsmIDs = new HashSet();
        /**
         * The GSM in gsmIDs on which the local consumers are currently activated; it is null while
         * no GSM is known to have the alarm.
         */
        public ServiceID gsmIDUsed = null;
        // this timestamp is used in order to timestamp non-existent alarms
        public long nonExistentTimestamp = System.currentTimeMillis();
    }

    /**
     * This is a wrapper for PluginUIFactory, which allows
     * getting two values in a single RMI call.
     */
    public static class PluginUIFactoryData {
        MarshalledObject marshalledUIFactory;
        PluginUIRoleObject uiRoleObject;

        /**
         * Bundles the marshalled factory with a role object that carries the service item of the
         * GSM that produced it, so one remote call returns both.
         */
        public PluginUIFactoryData(MarshalledObject marshalledUIFactory, ServiceItem serviceItem) {
            this.marshalledUIFactory = marshalledUIFactory;
            this.uiRoleObject = new PluginUIRoleObject();
            this.uiRoleObject.serviceItem = serviceItem;
        }

        public MarshalledObject getMarshalledUIFactory() {
            return marshalledUIFactory;
        }

        public PluginUIRoleObject getUIRoleObject() {
            return uiRoleObject;
        }
    }

    /**
     * These helpers only enqueue; the remote call happens later on the activation thread, so the
     * caller never blocks on RMI and a remote failure is only logged by that thread, never thrown
     * back.
     */
    private void sendActivationRequest(GSMServer gsm, AlarmConsumer ac, AlarmDescriptor[] ad, Schedule s) {
        sendRequest(new ActivationRequest(gsm, ac, ad, s));
    }

    private void sendDeactivationRequest(GSMServer gsm, AlarmConsumer ac, AlarmDescriptor[] ad) {
        sendRequest(new DeactivationRequest(gsm, ac, ad));
    }

    private void sendRequest(Object request) {
        activationQueue.send(request);
    }

    /**
     * Immutable in practice once queued; the activation thread reads its fields to call
     * activateAlarms on the target GSM.
     */
    private static class ActivationRequest {

        public GSMServer gsm;
        public AlarmConsumer ac;
        public AlarmDescriptor[] ad;
        public Schedule s;

        public ActivationRequest(GSMServer gsm, AlarmConsumer ac, AlarmDescriptor[] ad, Schedule s) {
            this.gsm = gsm;
            this.ac = ac;
            this.ad = ad;
            this.s = s;
        }

        public String toString() {
            // Shows up in the activation thread's error log when the remote call fails.
            return "ActivationRequest@"+gsm;
        }

    }

    /**
     * Counterpart of ActivationRequest without a schedule; the activation thread turns it into
     * deactivateAlarms on the target GSM.
     */
    private static class DeactivationRequest {

        public GSMServer gsm;
        public AlarmConsumer ac;
        public AlarmDescriptor[] ad;

        public DeactivationRequest(GSMServer gsm, AlarmConsumer ac, AlarmDescriptor[] ad) {
            this.gsm = gsm;
            this.ac = ac;
            this.ad = ad;
        }

        public String toString() {
            return "DeactivationRequest@"+gsm;
        }

    }

    /**
     * Constructs a GSMAggregator.
     */
    protected GSMAggregator() {
        // Used by getInstance through Class.newInstance, so it always builds a client-side
        // aggregator with no host address.
        this(null, false);
    }

    /**
     * Constructs a GSMAggregator.
     *
     * @param hostAddress IP address of the host wich is running the server where the aggregator is running.
     * @param serverSide should be true if called by the server implementation
     */
    public GSMAggregator(String hostAddress, boolean serverSide) {
        gsms = new Hashtable();
        alarms = new Hashtable();
        // Only the consumers map is a WeakHashMap; the other two are Hashtables whose single calls
        // are already synchronized.
        consumers= new WeakHashMap();

        // The queue must exist before createActivationThread starts the thread, because the thread
        // reads activationQueue as soon as it runs.
        activationQueue = new MTQueue();
        if (serverSide) {
            this.hostAddress = hostAddress;
        }
        else {
            // if multicast disabled, set filepath to null
            if (System.getProperty("icontrol.client.multiunicastlist") != null) {
                GSMDiscovery.setFilePath(null);
            }
        }

        // The thread is running before the listener is registered, so activation requests queued
        // by early gsmAdded callbacks are picked up.
        createActivationThread();

        GSMDiscovery discovery = GSMDiscovery.getInstance();
        // Registration comes last; from this point discovery may call gsmAdded and gsmRemoved on
        // this object.
        discovery.addGSMListener(this);
    }

    /**
     * Get the class object corresponding to a <I>GSMAggregator</I>.
     * Falls back to the default <I>GSMAggregator</I> (this class) when no
     * other implementation is configured or it cannot be loaded.
     */
    private static Class getGSMAggregatorClass() {
        // Resolves the class in three steps: the system property, then the same key in the
        // property file, then DEFAULT_GSM_AGGREGATOR_CLASS. For example, with the property unset
        // and no property file, the IOException path leaves the name null and the default is
        // returned.
        Class gsmAggregatorClass = null;
        String gsmServerClassName = System.getProperty(GSM_AGGREGATOR_IMPL);
        if ((gsmServerClassName == null) || (gsmServerClassName.equals(""))) {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Properties properties = new Properties();

            try {
                InputStream propStream = classLoader.getResourceAsStream(GSM_PROP_FILE);
                // A missing resource is turned into an IOException so that it follows the same
                // fallback path as a failed load.
                if (propStream == null) {
                    throw new IOException("Unable to get input stream for " + GSM_PROP_FILE);
                }
                properties.load(propStream);
                gsmServerClassName = properties.getProperty(GSM_AGGREGATOR_IMPL);
            }
            catch (IOException e) {
                // gsmServerClassName is still null or empty here, so the check below also selects
                // the default.
                gsmAggregatorClass = DEFAULT_GSM_AGGREGATOR_CLASS;
            }
        }

        if ((gsmServerClassName == null) || (gsmServerClassName.equals(""))) {
            gsmAggregatorClass = DEFAULT_GSM_AGGREGATOR_CLASS;
        }
        else {
            try {
                // Class.forName uses this class's own loader, not the context loader that read the
                // property file.
                gsmAggregatorClass = Class.forName(gsmServerClassName);
            }
            catch (ClassNotFoundException e) {
                log.error("getGSMAggregatorClass - Unable to load GSMAggregator class "+ gsmServerClassName, e);
                gsmAggregatorClass = DEFAULT_GSM_AGGREGATOR_CLASS;
            }
        }

        return gsmAggregatorClass;
    }

    /**
     * The null check makes repeated calls no-ops, so only one activation thread ever exists per
     * aggregator.
     */
    private void createActivationThread() {
        if (activationThread == null) {
            activationThread = new Thread(
                new Runnable() {
                    public void run() {
                        // The loop never ends; each pass takes one request from the queue and
                        // performs its remote call before taking the next, so queued requests run
                        // one after another.
                        while (true) {
                            Object request = null;
                            try {
                                request = activationQueue.get();
                                if (request instanceof ActivationRequest) {
                                    ActivationRequest ar = (ActivationRequest)request;
                                    ar.gsm.activateAlarms(ar.ac, ar.ad, ar.s);
                                }
                                else if (request instanceof DeactivationRequest) {
                                    DeactivationRequest dr = (DeactivationRequest)request;
                                    dr.gsm.deactivateAlarms(dr.ac, dr.ad);
                                }
                                else {
                                    log.warn("createActivationThread.<Runnable>.run - unknown request: " + request);
                                }
                            }
                            catch (Exception e) {
                                log.error("createActivationThread.<Runnable>.run - " + request, e);
                            }
                        }
                    }
                },
                "GSMAggregator dedicated activation thread"
            );
            activationThread.start();
        }
    }

    /**
     * Obtain the singleton instance of the GSMAggregator.
     */
    public static synchronized GSMAggregator getInstance() {
        if (instance == null) {
            Class gac = getGSMAggregatorClass();
            assert gac != null : "Must have find GSMAggregator class to instantiate";
            try {
                instance = (GSMAggregator) gac.newInstance();
            } catch (IllegalAccessException e) {
                log.error("Unable to initialize GSMAggregator singleton", e);
                throw new RuntimeException("Unable to initialize GSMAggregator singleton", e);
            } catch (InstantiationException e) {
                log.error("Unable to initialize GSMAggregator singleton", e);
                throw new RuntimeException("Unable to initialize GSMAggregator singleton", e);
            }
        }
        return instance;
    }

    /**
     * This is called whenever the GSMDiscovery service detects that
     * a new gsm has been discovered.
     */
    public void gsmAdded(GSMDiscovery.GSMEntry gsmEntry, String ip) {

        // A null proxy means the service item cannot be used, so the GSM is ignored without being
        // recorded.
        if (gsmEntry.serviceItem.service == null) {
            log.warn("gsmAdded - the GSM proxy is null, it could probably not be deserialized");
            return;
        }

        // Discovery may report the same ServiceID more than once; only the first report registers
        // the GSM and activates alarms on it.
        if (gsms.containsKey(gsmEntry.serviceItem.serviceID)) {
            log.info("gsmAdded - We have already been notified for this GSM");
            return;
        }
        // Each GSM gets its own consumer carrying its ServiceID, which is how handleExistentAlarms
        // and handleNonExistentAlarms know which GSM a report came from.
        InternalAlarmConsumer alarmConsumer = new InternalAlarmConsumer(gsmEntry.serviceItem.serviceID);
        GsmData gsmData = new GsmData(gsmEntry.serviceItem, alarmConsumer);

        // if we received notification for ourselves, and we know our host address, ignore
        if ((gsmData.inetAddress.getHostAddress().equals(hostAddress))) {
            log.info("gsmAdded - the GSM is local, ignoring the remote instance");
            return;
        }

        log.info("gsmAdded - Found a GSM on "+gsmData.inetAddress);
        // The GSM is recorded before activation is queued, because handleExistentAlarms looks it
        // up in gsms by ServiceID and drops reports from unknown GSMs.
        gsms.put(gsmEntry.serviceItem.serviceID, gsmData);

        // activate all existing alarms on the new gsm
        synchronized (alarms) {
            Set alarmsSet = alarms.keySet();
            if (!alarmsSet.isEmpty()) {
                AlarmDescriptor[] sd = new AlarmDescriptor[alarmsSet.size()];
                alarmsSet.toArray(sd);

                sendActivationRequest(gsmData.gsmProxy, gsmData.globalAlarmConsumer, sd, null);
            }
        }
    }

    /**
     * This is called whenever the GSMDiscovery detects that a GSM has disappeared.
     */
    public void gsmRemoved(ServiceID sid, String ip) {

        long now = System.currentTimeMillis();
        // Removing the entry first means handleNonExistentAlarms finds no GsmData for this
        // ServiceID, so it sends no deactivation to the departed GSM.
        GsmData gsmData = (GsmData)gsms.remove(sid);
        if (gsmData != null) {
            log.fatal("gsmRemoved - on: "+gsmData.inetAddress);
            try {
                // Informs the departed GSM's proxy with the key "serviceRemoved" and null handle
                // and value; a RemoteException is logged and removal continues.
                gsmData.gsmProxy.setPluginConfiguration(null,"serviceRemoved",null);
            }
            catch (RemoteException re) {
                log.error("gsmRemoved - " + gsmData.inetAddress, re);
            }
            // for all alarms, generate a fake agent disconnect event
            synchronized (alarms) {
                // Builds one synthetic alarm with state -3, stamped with the removal time, for
                // every tracked descriptor, and handles them as if this GSM had reported them
                // missing. Consumers served by this GSM then move to another GSM in gsmIDs or
                // receive the -3 alarm.
                Collection signals = new Vector(alarms.size());
                Iterator iter = alarms.keySet().iterator();
                while (iter.hasNext()) {
                    AlarmDescriptor ad = (AlarmDescriptor)iter.next();
                    Alarm alarm = new AlarmImpl(ad, (byte) -3, (byte) -3, now);
                    alarm.setGSMTimestamp(now);
                    signals.add(alarm);
                }
                handleNonExistentAlarms(signals, sid);
            }
        }
    }

    /**
     * This is called when the GSMDiscovery service detects that a gsm join
     * attributes has changed. With this implementation it won't show up.
     */
    public void gsmChanged(GSMDiscovery.GSMEntry si, String ip) {
    }


    /**
     * Returns a new Vector filled under the gsms lock, so later discovery changes do not alter the
     * returned collection.
     */
    public Collection getGSMServiceItems() {
        Collection gsmSI = new Vector();
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData)iterator.next();
                gsmSI.add(gsmData.serviceItem);
            }
        }
        return gsmSI;
    }

    /**
     * Same snapshot approach as getGSMServiceItems, giving dotted address strings in map iteration
     * order.
     */
    public Collection getGSMIPs() {
        Vector gsmIPs = new Vector();
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData)iterator.next();
                gsmIPs.add(gsmData.inetAddress.getHostAddress());
            }
        }
        return gsmIPs;
    }

    /**
     * Looks the GSM up by its dotted address; null when the address is unknown or null.
     */
    public GSMServer getGSMServer(String ip) {
        GsmData gsmData = getGSMData(ip);
        if (gsmData != null) return gsmData.gsmProxy;
        else return null;
    }

    public ServiceItem getGSMServiceItem(String ip) {
        GsmData gsmData = getGSMData(ip);
        if (gsmData != null) return gsmData.serviceItem;
        else {
            return null;
        }
    }

    /**
     * Linear scan comparing the dotted address text; if two GSMs share an address, the first in
     * iteration order is returned.
     */
    private GsmData getGSMData(String ip) {
        if (ip != null) {
            synchronized (gsms) {
                Iterator iterator = gsms.values().iterator();
                while (iterator.hasNext()) {
                    GsmData gsmData = (GsmData)iterator.next();
                    if (ip.equals(gsmData.inetAddress.getHostAddress())) return gsmData;
                }
            }
        }
        return null;
    }

    /**
     * Activate alarms in the specified descriptor with the specified
     * schedule. If the schedule is null, the alarms will be activated
     * permenantly. If the consumer is null, the method only fetches
     * the state of the specified alarms.
     * @param realConsumer consumer which will receive alarm notifications.
     * @param sd a alarm descriptor array identifying the remote alarm(s)
     * to activate.
     * @param schedule the schedule indicating when the alarms should be activated
     * @return returns status of each alarm in a subscription result object
     */
    public AlarmProducer.SubscriptionResult activateAlarms(
        AlarmConsumer realConsumer, AlarmDescriptor[] sd, Schedule schedule) {

        // A null consumer turns the call into a status query; nothing is recorded and the GSMs are
        // polled synchronously.
        if (realConsumer == null) {
            return getAlarmStatuses(sd);
        }
        if (sd == null) {
            log.warn("activateAlarms - alarm descriptor array can't be null; return");
            return EMPTY_RESULT;
        }

        // create a LocalAlarmConsumer wrapper if necessary
        LocalAlarmConsumer lac;
        // One LocalAlarmConsumer wrapper exists per real consumer, and later calls add descriptors
        // to it. That wrapper is the key in each AlarmData.consumers, and deactivateAlarms finds
        // it the same way.
        synchronized (consumers) {
            LocalAlarmConsumer foundLAC = (LocalAlarmConsumer)consumers.get(realConsumer);
            if (foundLAC != null) {
                lac = foundLAC;
                lac.addDescriptors(sd);
            }
            else {
                lac = new LocalAlarmConsumer(realConsumer, sd);
                consumers.put(realConsumer, lac);
            }
        }

        // Each descriptor is handled on its own. Remote targets are collected in three parallel
        // lists while the alarms lock is held, and the requests are queued after the lock is
        // released.
        for (int i=0; i<sd.length; i++) {
            if (sd[i] == null) {
                log.warn("activateAlarms - alarm descriptor can't be null; ignoring");
                continue;
            }
            AlarmDescriptor[] oneAlarmDescriptorArray = new AlarmDescriptor[] {sd[i]};

            List consumerList = new ArrayList();
            List gsmList = new ArrayList();
            List scheduleList = new ArrayList();

            // look for the alarm in our local map, and add it if it doesn't exist
            synchronized (alarms) {
                AlarmData alarmData = (AlarmData)alarms.get(sd[i]);
                // First subscriber for this descriptor: the alarm is activated on every GSM
                // through its global consumer, and the local consumer is attached to a GSM only
                // once one reports a real state in handleExistentAlarms.
                if (alarmData == null) {
                    alarmData = new AlarmData();

                    alarmData.consumers.put(lac, schedule);
                    alarms.put(sd[i], alarmData);

                    final int index = i;
                    // if we don't have any GSM, the client will have to wait for client timeout if we don't dispatch the signal
                    synchronized (gsms) {
                        // With no GSM known, nobody would ever answer, so a -3 alarm stamped now
                        // is sent to the new consumer on a pool thread straight away.
                        if (gsms.isEmpty()) {
                            long now = System.currentTimeMillis();
                            final Alarm[] signal = new Alarm[] { new AlarmImpl(sd[index], (byte) -3, (byte) -3, now) };
                            signal[0].setGSMTimestamp(now);
                            ThreadPool.start(
                                new Runnable() {
                                    public void run() {
                                        lac.dispatchAlarms(signal);
                                    }
                                }
                            , "GSM aggregator dispatch non-existent alarm");
                        }
                        Iterator gsmsIterator = gsms.values().iterator();
                        while (gsmsIterator.hasNext()) {
                            GsmData gsmData = (GsmData)gsmsIterator.next();
                            // Every GSM is marked as pending, so handleNonExistentAlarms
                            // dispatches -3 only after each of them has reported -3.
                            alarmData.waitingInitialStatusGSMIDs.add(gsmData.serviceItem.serviceID);
                            // the three lists always match by index
                            gsmList.add(gsmData);
                            scheduleList.add(null);
                            consumerList.add(gsmData.globalAlarmConsumer);
                        }
                    }
                }
                else {
                    // Alarm already tracked: when a GSM already serves it, this consumer is
                    // activated there directly with its own schedule.
                    alarmData.consumers.put(lac, schedule);
                    if (alarmData.gsmIDUsed != null) {
                        gsmList.add(gsms.get(alarmData.gsmIDUsed));
                        consumerList.add(lac);
                        scheduleList.add(schedule);
                    }
                    // if we know that the alarm does not exist, we must dispatch it
                    else if (alarmData.waitingInitialStatusGSMIDs.isEmpty()) {
                        // return a signal with the status and the forced GSM timestamp
                        final Alarm[] signal = new Alarm[] { new AlarmImpl(sd[i], AlarmImpl.buildStatus((byte) -3), AlarmImpl.buildStatus((byte) -3), alarmData.nonExistentTimestamp) };
                        signal[0].setGSMTimestamp(alarmData.nonExistentTimestamp);
                        ThreadPool.start(
                            new Runnable() {
                                public void run() {
                                    lac.dispatchAlarms(signal);
                                }
                            }
                        , "GSM aggregator dispatch non-existent alarm");
                    }
                }
            }

            // send to the GSMs, do this after save in local map
            for (int index=gsmList.size()-1; index>=0; index--) {
                GsmData gsmData = (GsmData)gsmList.get(index);
                AlarmConsumer ac = (AlarmConsumer)consumerList.get(index);
                Schedule s = (Schedule)scheduleList.get(index);

                // Each request covers the single current descriptor; consumer and schedule are
                // read at the same index as the GSM.
                sendActivationRequest(gsmData.gsmProxy, ac, oneAlarmDescriptorArray, s);
            }
        }

        // A real consumer always gets the shared empty result; statuses reach it only through its
        // dispatchAlarms callback.
        return EMPTY_RESULT;
    }

    /**
     * Deactivate alarms in the specified descriptor array
     * @param realConsumer AlarmConsumer receiving the alarm
     * @param sd AlarmDescriptor array
     */
    public void deactivateAlarms(AlarmConsumer realConsumer, AlarmDescriptor[] sd) {

        // Both arguments are required; a null consumer is not treated as a status query here,
        // unlike activateAlarms.
        if ((realConsumer == null) || (sd == null)) {
            log.warn("deactivateAlarms - consumer and/or alarm descriptor array can't be null");
            return;
        }

        // look for corresponding LocalAlarmConsumer wrapper
        LocalAlarmConsumer lac;
        synchronized (consumers) {
            lac = (LocalAlarmConsumer)consumers.get(realConsumer);

            // if no consumer found, simply return
            if (lac == null) {
                log.warn("deactivateAlarms - consumer not found");
                return;
            }
            else if (lac.removeDescriptors(sd)) {
                consumers.remove(realConsumer);
            }
        }

        for (int i=0; i<sd.length; i++) {
            if (sd[i] == null) {
                log.warn("deactivateAlarms - alarm descriptor can't be null");
                continue;
            }
            AlarmDescriptor[] oneAlarmDescriptorArray = new AlarmDescriptor[] {sd[i]};

            List gsmList = new ArrayList();
            List consumerList = new ArrayList();

            // remove consumer from local consumer list
            synchronized (alarms) {
                AlarmData alarmData = (AlarmData)alarms.get(sd[i]);
                // if alarm exists and consumer exists
                if (alarmData != null && alarmData.consumers.containsKey(lac)) {
                    alarmData.consumers.remove(lac);

                    // send to the GSM, do this after saving the local map in case this fails
                    if (alarmData.gsmIDUsed != null) {
                        GsmData gsmData = (GsmData)gsms.get(alarmData.gsmIDUsed);
                        if (gsmData != null) {
                            gsmList.add(gsmData);
                            consumerList.add(lac);
                        }
                        else log.warn("deactivateAlarms - [Bug #3943] Could not find GsmData for " + alarmData.gsmIDUsed);
                    }

                    // if no consumer left for this alarm, remove alarm from map
                    if (alarmData.consumers.isEmpty()) {
                        alarms.remove(sd[i]);
                        // deactivate from remaining GSM(s) (for the alarm to be removed from them)
                        synchronized (gsms) {
                            Iterator gsmsIterator = gsms.values().iterator();
                            while (gsmsIterator.hasNext()) {
                                GsmData gsmData = (GsmData)gsmsIterator.next();
                                if (gsmData != null) {
                                    gsmList.add(gsmData);
                                    consumerList.add(gsmData.globalAlarmConsumer);
                                }
                                else log.warn("deactivateAlarms - [Bug #3943] Could not find GsmData for deactivation on " + alarmData.gsmIDUsed);
                            }
                        }
                    }
                }
            }

            // Reverse order queues the global-consumer deactivations added last before the local
            // consumer's deactivation on the serving GSM.
            for (int index=gsmList.size()-1; index>=0; index--) {
                GsmData gsmData = (GsmData)gsmList.get(index);
                AlarmConsumer ac = (AlarmConsumer)consumerList.get(index);
                sendDeactivationRequest(gsmData.gsmProxy, ac, oneAlarmDescriptorArray);
                if (log.isDebugEnabled()) {
                    log.debug("deactivateAlarms.Runnable.run - deactivating " + oneAlarmDescriptorArray[0] +" on "+gsmData.inetAddress);
                }
            }
        }
    }

    /**
     * Fetches alarm statuses for specified AlarmDescriptor array.
     * @return returns statuses of specified alarms (array of statuses respected the order of the array)
     */
    private AlarmProducer.SubscriptionResult getAlarmStatuses(AlarmDescriptor[] sd) {
        if (sd == null) {
            log.warn("getAlarmStatuses - alarm descriptor array can't be null");
            return EMPTY_RESULT;
        }
        AlarmProducer.SubscriptionResult sr = new AlarmProducer.SubscriptionResult();
        // The result array is index-aligned with sd; a null descriptor leaves a null entry,
        // because the continue skips the fallback below.
        sr.currentStatus = new Alarm[sd.length];

        for (int i=0; i<sd.length; i++) {
            // skip null descriptors
            if (sd[i] == null) {
                log.debug("getAlarmStatuses - ignoring null descriptor");
                continue;
            }
            AlarmDescriptor[] oneAlarmDescriptorArray = new AlarmDescriptor[] {sd[i]};
            List gsmList = new ArrayList();

            synchronized (alarms) {
                AlarmData alarmData = (AlarmData)alarms.get(sd[i]);
                // if the alarm exists
                if (alarmData != null && alarmData.waitingInitialStatusGSMIDs.isEmpty()) {
                    if (alarmData.gsmIDUsed != null) {
                        GsmData gsmData = (GsmData)gsms.get(alarmData.gsmIDUsed);
                        if (gsmData != null) {
                            gsmList.add(gsmData);
                        }
                    }
                }
                else {
                    // in case we do not know the alarms yet, we ask every GSM
                    synchronized (gsms) {
                        gsmList.addAll(gsms.values());
                    }
                }
            }

            // get the statuses from the servers
            for (int index=gsmList.size()-1; index>=0; index--) {
                GsmData gsmData = (GsmData)gsmList.get(index);
                try {
                    AlarmProducer.SubscriptionResult oneResult = gsmData.gsmProxy.activateAlarms(
                        null, oneAlarmDescriptorArray, null);
                    sr.currentStatus[i] = oneResult.currentStatus[0];
                    if (sr.currentStatus[i] != null && sr.currentStatus[i].getState() != -3) {
                        break;
                    }
                }
                catch (RemoteException re) {
                    log.error("getAlarmStatuses", re);
                }
            }
            // Only when no GSM answered, because none was asked or every call failed, is a -3
            // status stamped with the current time.
            if (sr.currentStatus[i] == null) {
                long now = System.currentTimeMillis();
                sr.currentStatus[i] = new AlarmImpl(sd[i], (byte) -3, (byte) -3, now);
                sr.currentStatus[i].setGSMTimestamp(now);
            }
        }
        return sr;
    }

    /**
     * Remove the Virtual Alarm specified by the given AlarmDescriptor.
     * The plugin is destroyed in all GSMs where it exists.
     */
    public void removeVirtualAlarm(AlarmDescriptor virtualAlarmDescriptor) throws java.rmi.RemoteException, GSMNotFoundException {
        // Fails with GSMNotFoundException when no GSM hosts the plugin. Each handle is fetched
        // again before destroying it, and a RemoteException stops the remaining GSMs from being
        // processed.
        Map pluginHandles = getAlarmProviderPlugins(virtualAlarmDescriptor);
        if (pluginHandles.isEmpty()) throw new GSMNotFoundException();
        Iterator iter = pluginHandles.keySet().iterator();
        while (iter.hasNext()) {
            GSMServer gsmProxy = (GSMServer) iter.next();
            PluginHandle handle = gsmProxy.getAlarmProviderPlugin(virtualAlarmDescriptor);
            gsmProxy.destroyPlugin(handle);
        }
    }

    /**
     * Sets the Virtual Alarm configuration for the given descriptor.
     * If the plugin did not exist, it is instantiated and configured.
     * If it exists,  or instantiated in several GSMs, all instances
     * are reconfigured to get the same configuration.
     */
    public void setVirtualAlarm(AlarmDescriptor virtualAlarmDescriptor, VirtualAlarmPluginUIFactory.Config config) throws java.rmi.RemoteException, GSMNotFoundException {
        GSMServer gsmProxy;
        PluginHandle pluginHandle;
        // When no GSM hosts the virtual alarm, the GSM that already knows the most sub-alarms gets
        // a new plugin instance configured with a null key. Otherwise every existing instance
        // receives the same config.
        Map pluginHandles = getAlarmProviderPlugins(virtualAlarmDescriptor);
        if (pluginHandles.isEmpty()) {
            gsmProxy = getBestGSM(config.subAlarms.keySet());
            if (gsmProxy == null) throw new GSMNotFoundException();
            pluginHandle = gsmProxy.instantiatePlugin(new PluginDescriptor(VIRTUAL_ALARM_PLUGIN, "Initialized by GSMAggregator"));
            gsmProxy.setPluginConfiguration(pluginHandle, null, config);
        }
        else {
            Iterator iter = pluginHandles.keySet().iterator();
            while (iter.hasNext()) {
                gsmProxy = (GSMServer) iter.next();
                pluginHandle = (PluginHandle) pluginHandles.get(gsmProxy);
                gsmProxy.setPluginConfiguration(pluginHandle, null, config);
            }
        }
    }

    /**
     * Returns the GSMServer having the highest number of sub-alarms as a parameter.
     * @param subAlarms Set which must contain AlarmDescriptor instances
     * @return GSMServer
     */
    private GSMServer getBestGSM(Set subAlarms) {
        // max starts at -1, so the first GSM is chosen even when it knows none of the sub-alarms,
        // and ties keep the earlier GSM. For example, if A knows 2 of 3 sub-alarms and B knows 3,
        // B wins; with no GSMs the result is null.
        AlarmDescriptor[] alarmDescriptors = new AlarmDescriptor[subAlarms.size()];
        subAlarms.toArray(alarmDescriptors);

        int max = -1;
        GSMServer bestGSMServer = null;
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData) iterator.next();
                int current = getNumberOfExistingAlarms(gsmData.gsmProxy, alarmDescriptors);
                if (current > max) {
                    max = current;
                    bestGSMServer = gsmData.gsmProxy;
                }
            }
        }
        return bestGSMServer;
    }

    /**
     * Counts statuses whose state is not -3. A RemoteException thrown by the query leaves the
     * count at 0, so an unreachable GSM scores lowest.
     */
    private int getNumberOfExistingAlarms(GSMServer gsmProxy, AlarmDescriptor[] alarmDescriptors) {
        int numberOfExistingAlarms = 0;
        try {
            AlarmProducer.SubscriptionResult result = gsmProxy.activateAlarms(null, alarmDescriptors, null);
            for (int i=0; i<result.currentStatus.length; i++) {
                if (result.currentStatus[i].getState() != -3) {
                    numberOfExistingAlarms++;
                }
            }
        }
        catch (RemoteException re) {
            log.error("getNumberOfExistingAlarms", re);
        }
        return numberOfExistingAlarms;
    }

    /**
     * Return all existing VirtualAlarm instances for the given descriptor (key = GSMServer, value = PluginHandle)
     */
    public Map getAlarmProviderPlugins(AlarmDescriptor alarmDescriptor) {
        Map pluginHandles = new Hashtable();
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData) iterator.next();
                GSMServer gsmProxy = gsmData.gsmProxy;
                try {
                    PluginHandle pluginHandle = gsmProxy.getAlarmProviderPlugin(alarmDescriptor);
                    if (pluginHandle != null) pluginHandles.put(gsmProxy, pluginHandle);
                }
                catch (RemoteException re) {
                    log.error("getAlarmProviderPlugins", re);
                }
            }
        }
        return pluginHandles;
    }

    /**
     * Creates a GUI component that can browse alarms from all GSMs.
     */
    public JDialog getGlobalAlarmBrowser(Window frame) {
    // Same as the two-argument form with no default URI.
    return getGlobalAlarmBrowser(frame, null);
    }

    /**
     * Creates a GUI component that can browse alarms from all GSMs.
     */
    public JDialog getGlobalAlarmBrowser(Window frame, String defaultURI) {

        // A Frame owner uses the Frame constructor and any other window is cast to Dialog. Any
        // exception, including a failed cast, is logged and null is returned.
        JDialog dialog = null;
        try {
            if (frame instanceof Frame) {
                dialog = new MultiGSMAlarmBrowserDialog((Frame)frame,
                                                        false,
                                                        defaultURI);
            }
            else {
                dialog = new MultiGSMAlarmBrowserDialog((Dialog)frame,false,defaultURI);
            }
        }
        catch (Exception e) {
            log.error("getGlobalAlarmBrowser", e);
        }
        return dialog;
    }

    /**
     * Creates a GUI component that can dispaly a set of AlarmDescriptor
     *
     * @return an AlarmDescriptorPicker for the GSMAggregator
     */
    public AlarmDescriptorPicker getGlobalAlarmChooser(){
    // Returns a new panel on each call; it takes no owner and no arguments.
    return new MultiGSMAlarmChooserPanel();
    }


    /**
     * Creates a GUI component that can show a LogPlugin on the GSM at the
     * specified address.
     *
     * @param gsmIP the IP address of the GSM from which a LogPlugin UI is
     * requested.
     * If this parameter equals null, then a GUI is returned for the first
     * LogPlugin found among all GSMs.
     */
    public PluginUIFactoryData getLogViewerUIFactory(String gsmIP) {
        // Passes no alarm descriptor and no plugin ID, so the first GSM at that address with any
        // log plugin is used.
        return getLogViewerUIFactory(null, gsmIP, null);
    }

    /**
     * Creates a GUI component that can show a LogPlugin on the GSM that
     * contains the alarm specified by the given AlarmDescriptor.
     * Note that the returned GUI is usually contextual to that AlarmDescriptor,
     * since the alarm is usually the only visible alarm in the LogViewer UI.
     *
     * @param alarmDescriptor the AlarmDescriptor indicating which GSM and which
     * alarm hierarchy is to be shown. If it is null, the LogPlugin UI of the
     * first GSM found is provided.
     */
    public PluginUIFactoryData getLogViewerUIFactory(AlarmDescriptor alarmDescriptor) {
        // Searches all GSMs for one that knows the alarm, with no plugin ID restriction.
        return getLogViewerUIFactory(alarmDescriptor, (String)null, null);
    }

    /**
     * Creates a GUI component that can show a LogPlugin on the GSM at the
     * specified address.
     *
     * @param gsmIP - the IP address of the GSM from which a LogPlugin UI is
     * requested.
     * If this parameter equals null, then a GUI is returned for the first
     * LogPlugin found among all GSMs.
     * @param pluginID - the unique ID of the plug-in instance in the
     * specified GSM.
     * If "ID" is null, the first LogPlugin instance found is returned.
     */
    public PluginUIFactoryData getLogViewerUIFactory(AlarmDescriptor alarmDescriptor, String gsmIP, String pluginID) {
        PluginUIFactoryData pluginUIFactoryData = null;
        // A null IP searches every GSM while the gsms lock is held for the whole remote search; an
        // unknown IP logs a warning and returns null.
        if (gsmIP == null) {
            synchronized (gsms) {
                pluginUIFactoryData = getLogViewerUIFactory(alarmDescriptor, gsms.values(), pluginID);
            }
        }
        else {
            GsmData gsmData = getGSMData(gsmIP);
            if (gsmData != null) {
                Collection oneGSM = new Vector();
                oneGSM.add(gsmData);
                pluginUIFactoryData = getLogViewerUIFactory(alarmDescriptor, oneGSM, pluginID);
            }
            else {
                log.warn("getLogViewerUIFactory - no GSM found at IP " + gsmIP);
            }
        }
        return pluginUIFactoryData;
    }

    /**
     * Returns the first GSM that knows the alarm (any GSM when the descriptor is null) and has a
     * matching log plugin. A remote failure on the factory call moves on to the next GSM.
     */
    private PluginUIFactoryData getLogViewerUIFactory(AlarmDescriptor alarmDescriptor, Collection gsmDataList, String pluginID) {
        Iterator iterator = gsmDataList.iterator();
        while (iterator.hasNext()) {
            GsmData gsmData = (GsmData) iterator.next();
            if (containsAlarm(gsmData.gsmProxy, alarmDescriptor)) {
                PluginHandle handle = getLogPluginHandle(gsmData.gsmProxy, pluginID);
                if (handle != null) {
                    // The role is global for a null descriptor and contextual to its device URI
                    // otherwise, so the UI can be scoped to that device.
                    String role = getRole(alarmDescriptor);
                    try {
                        MarshalledObject marshalledUIFactory = gsmData.gsmProxy.getPluginUIFactory(handle, "javax.swing", role);
                        PluginUIFactoryData pluginUIFactoryData = new PluginUIFactoryData(marshalledUIFactory, gsmData.serviceItem);
                        return pluginUIFactoryData;
                    }
                    catch (RemoteException re) {
                        log.error("getLogViewerUIFactory", re);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates a GUI component that can show the incidents of a LogPlugin on
     * the GSM at the specified address.
     *
     * @param gsmIP - the IP address of the GSM from which a LogPlugin UI is
     * requested.
     * @param pluginID - the unique ID of the plug-in instance in the
     * specified GSM.
     * If "ID" is null, the first LogPlugin instance found is returned.
     */
    public PluginUIFactoryData getIncidentViewerUIFactory(String gsmIP, String pluginID) {
        // A null IP returns null; unlike getLogViewerUIFactory, there is no search across all
        // GSMs.
        PluginUIFactoryData pluginUIFactoryData = null;
        if (gsmIP != null) {
            GsmData gsmData = getGSMData(gsmIP);
            if (gsmData != null) {
                Collection oneGSM = new Vector();
                oneGSM.add(gsmData);
                PluginHandle handle = getLogPluginHandle(gsmData.gsmProxy, pluginID);
                if (handle != null) {
                    try {
                        MarshalledObject marshalledUIFactory = gsmData.gsmProxy.getPluginUIFactory(handle, "javax.swing", INCIDENT);
                        pluginUIFactoryData = new PluginUIFactoryData(marshalledUIFactory, gsmData.serviceItem);
                    }
                    catch (RemoteException re) {
                        log.error("getIncidentViewerUIFactory", re);
                    }
                }
            }
            else {
                log.warn("getIncidentViewerUIFactory - no GSM found at " + gsmIP);
            }
        }
        return pluginUIFactoryData;
    }


    /**
     * A null descriptor counts as present on every GSM; otherwise the alarm is present when its
     * state is not -3, and a remote failure counts as absent.
     */
    private boolean containsAlarm(GSMServer gsmProxy, AlarmDescriptor alarmDescriptor) {
        if (alarmDescriptor == null) return true;
        try {
            AlarmProducer.SubscriptionResult result = gsmProxy.activateAlarms(null, new AlarmDescriptor[] { alarmDescriptor }, null);
        return (result.currentStatus[0].getState() != -3);
        }
        catch (RemoteException re) {
            log.error("containsAlarm", re);
            return false;
        }
    }

    /**
     * This method finds and returns a PluginHandle for a LogPlugin instance
     * with the specified ID.
     * @return If "ID" is null, the first LogPlugin instance found is returned.
     */
    public PluginHandle getLogPluginHandle(GSMServer gsmProxy, String pluginID) {
        // Asks the GSM for its consumer plugins and returns the first handle of either log plugin
        // class whose ID matches, or the first such handle when pluginID is null. It returns null
        // when nothing matches or the call fails.
        try {
            PluginHandle[] handles = gsmProxy.getAlarmConsumerPlugins(null);
            for (int i=0; i<handles.length; i++) {
                if (handles[i].isA(LOG_PLUGIN) || handles[i].isA(SQL_LOG_PLUGIN)) {
                    if ((pluginID == null) || pluginID.equals(handles[i].getID())) {
                        return handles[i];
                    }
                }
            }
        }
        catch (RemoteException re) {
            log.error("getLogPluginHandle", re);
        }

        return null;
    }

    private String getRole(AlarmDescriptor alarmDescriptor) {
        String role = GLOBAL;
        if (alarmDescriptor != null) {
            try {
                    // The device URI is URL-encoded in UTF-8 so it can be appended to the role
                    // prefix as a single token. If encoding fails, the role stays GLOBAL.
                    String deviceURI = URLEncoder.encode(alarmDescriptor.getDeviceURI().toString(), "UTF-8");
                role = CONTEXTUAL + deviceURI;
            }
            catch (UnsupportedEncodingException uee) {
                log.error("getRole", uee);
            }
        }
        return role;
    }


    /**
     * Reset all agent latches corresponding to the specified descriptors.
     */
    public void resetLatches(AlarmDescriptor[] descriptors) {
        // Forwards the descriptors to every GSM through its LatchController view; resetAllLatches
        // passes null here.
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData) iterator.next();
                ((LatchController) gsmData.gsmProxy).resetLatches(descriptors);
            }
        }
    }

    /**
     * Reset everything.  All agent latches and all server latches.
     */
    public void resetAllLatches() {
        // Agent latches are reset first, then the server latches of every GSM.
        resetLatches(null);
        resetServerLatches();
    }

    /**
     * Reset all server objects.  This includes anything 
     * that can dispatch or fire alarms.
     */
    public void resetServerLatches() {
        // For each GSM, builds a descriptor with scheme "folder-update" whose scheme-specific part
        // is the first element of that GSM's root path. It dispatches to that GSM an alarm
        // carrying the same action value that resetServerLatches(descriptors, timestamp) uses. A
        // failure on one GSM is logged and the loop continues.
        synchronized (gsms) {
            Iterator it = gsms.values().iterator();
            while (it.hasNext()) {
                try {
                    GsmData gsmData = (GsmData)it.next();
                    AlarmFolder root = gsmData.gsmProxy.getTreeRoot();
                    URI uri = new URI("folder-update", root.getPath()[0], null);
                    AlarmDescriptor desc = new AlarmDescriptorImpl(uri);
                    Alarm a = new AlarmImpl(
                        desc, 0, 65280,
                        System.currentTimeMillis()
                    );
                    gsmData.gsmProxy.dispatchAlarms(new Alarm[] { a });
                }
                catch (Exception x) {
                    log.error("resetAllLatches", x);
                }
            }
        }
    }
    
    /**
     * Reset the server latches of the specified descriptors.
     */
    public void resetServerLatches(
        AlarmDescriptor[] descriptors, long timestamp
    ) {
        // Uses the same action value as resetServerLatches() but targets only the given
        // descriptors with the caller's timestamp.
        dispatchActionAlarms(
            descriptors, 
            timestamp, 
            65280
        );
    }

    public void acknowledge(AlarmDescriptor[] descriptors, long timestamp) {
        // Same mechanism as resetServerLatches, with a different action value.
        dispatchActionAlarms(
            descriptors, 
            timestamp, 
            16711680
        );
    }
    
    /**
     * Builds one alarm per descriptor with the same timestamp and action, stamped with the current
     * principal from PrivilegeManager, and broadcasts them to every GSM through dispatchAlarms.
     */
    public void dispatchActionAlarms(
        AlarmDescriptor[] descriptors, long timestamp, int action
    ) { 

        Principal principal = PrivilegeManager.getInstance().getPrincipal();
        Alarm[] alarms = new Alarm[descriptors.length];
        for (int i = 0; i < alarms.length; i++) {
            alarms[i] = new AlarmImpl(
                descriptors[i], 0, action, principal, timestamp
            );
        }
        dispatchAlarms(alarms);
    }

    /**
     * Thrown by the virtual alarm methods when no GSM holds the plugin or none can be chosen to
     * host it.
     */
    public static class GSMNotFoundException extends Exception {
        private static final long serialVersionUID = -327775197736256956L;

        public GSMNotFoundException() {
            super();
        }

        public GSMNotFoundException(String message) {
            super(message);
        }

        public GSMNotFoundException(String message, Throwable cause) {
            super(message, cause);
        }

        public GSMNotFoundException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Handles -3 reports from one GSM. Each report can mark the alarm non-existent, remove that
     * GSM from gsmIDs, and move consumers off that GSM when it was serving them.
     */
    private void handleNonExistentAlarms(Collection nonExistentAlarms, ServiceID serviceID) {
        if (log.isDebugEnabled()) {
            log.debug("handleNonExistentAlarms");
        }
        Iterator alarmsIterator = nonExistentAlarms.iterator();
        while (alarmsIterator.hasNext()) {
            final Alarm alarm = (Alarm) alarmsIterator.next();
            AlarmDescriptor alarmDescriptor = alarm.getDescriptor();
            synchronized (alarms) {
                final AlarmData alarmData = (AlarmData)alarms.get(alarmDescriptor);
                if (alarmData != null) {
                    // if it was the last non-existent alarm to return
                    if (alarmData.waitingInitialStatusGSMIDs.remove(serviceID) && alarmData.waitingInitialStatusGSMIDs.isEmpty()) {
                        Iterator iterator = alarmData.consumers.keySet().iterator();
                        while (iterator.hasNext()) {
                            final LocalAlarmConsumer alarmConsumer = (LocalAlarmConsumer) iterator.next();
                            ThreadPool.start(
                                new Runnable() {
                                    public void run() {
                                        alarmConsumer.dispatchAlarms(new Alarm[] {alarm});
                                    }
                                }
                            , "GSM aggregator dispatch non-existent alarm");
                        }
                        alarmData.nonExistentTimestamp = alarm.getGSMTimestamp();
                        if (log.isDebugEnabled()) {
                            log.debug("handleNonExistentAlarms - saving GSM timestamp for " + alarm.getDescriptor().getURI() + ": " + alarmData.nonExistentTimestamp);
                        }
                    }

                    // This GSM no longer counts as able to serve the alarm, whether or not it was
                    // the one serving.
                    alarmData.gsmIDs.remove(serviceID);

                    // The GSM that served the consumers lost the alarm, so another GSM from
                    // gsmIDs, taken in HashSet iteration order, takes over when one exists.
                    if (serviceID.equals(alarmData.gsmIDUsed)) {
                        alarmData.gsmIDUsed = null;

                        AlarmDescriptor[] oneAlarmDescriptorArray = new AlarmDescriptor[] { alarmDescriptor };

                        // This is null when the call comes from gsmRemoved, because that method
                        // has already removed the entry, so no deactivation is queued to the
                        // departed GSM.
                        GsmData oldGsmData = (GsmData)gsms.get(serviceID);
                        GsmData newGsmData = null;
                        if (!alarmData.gsmIDs.isEmpty()) {
                            alarmData.gsmIDUsed = (ServiceID) alarmData.gsmIDs.iterator().next();
                            newGsmData = (GsmData)gsms.get(alarmData.gsmIDUsed);
                        }
                        // for each consumer, deactivate on old gsm, activate on new one
                        Iterator consumersEntryIterator = alarmData.consumers.entrySet().iterator();
                        while (consumersEntryIterator.hasNext()) {
                            Map.Entry consumerEntry = (Map.Entry)consumersEntryIterator.next();
                            final LocalAlarmConsumer alarmConsumer = (LocalAlarmConsumer)consumerEntry.getKey();
                            final Schedule schedule = (Schedule)consumerEntry.getValue();
                            if (oldGsmData != null) {
                                sendDeactivationRequest(oldGsmData.gsmProxy, alarmConsumer, oneAlarmDescriptorArray);
                                if (log.isDebugEnabled()) {
                                    log.debug("handleNonExistentAlarms - deactivating " + oneAlarmDescriptorArray[0] +" on "+oldGsmData.inetAddress);
                                }
                            }
                            // Each consumer is reactivated on the new GSM with its own schedule;
                            // when no GSM is left it receives the -3 alarm instead.
                            if (newGsmData != null) {
                                sendActivationRequest(newGsmData.gsmProxy, alarmConsumer, oneAlarmDescriptorArray, schedule);
                                if (log.isDebugEnabled()) {
                                    log.debug("handleNonExistentAlarms - activating " + alarmDescriptor +" on "+newGsmData.inetAddress);
                                }
                            }
                            else {
                                ThreadPool.start(
                                    new Runnable() {
                                        public void run() {
                                            alarmConsumer.dispatchAlarms(new Alarm[] {alarm});
                                        }
                                    }
                                , "GSM aggregator dispatch non-existent alarm");
                            }
                        }
                    }
                }
            }
        }
    }

    private void handleExistentAlarms(Collection existentAlarms, ServiceID serviceID) {
        // Reports from a GSM missing from gsms are dropped, after a warning that includes a stack
        // trace and the current keys.
        GsmData gsmData = (GsmData) gsms.get(serviceID);
        if (gsmData == null) {
            log.warn("handleExistentAlarms - [Bug #3943] GsmData not found for " + serviceID + "; current list contains " + gsms.keySet(), new Throwable());
            return;
        }

        Iterator alarmIterator = existentAlarms.iterator();
        while (alarmIterator.hasNext()) {
            final Alarm alarm = (Alarm) alarmIterator.next();
            AlarmDescriptor alarmDescriptor = alarm.getDescriptor();
            synchronized (alarms) {
                AlarmData alarmData = (AlarmData)alarms.get(alarmDescriptor);
                if (alarmData != null) {
                    // when we receive an alarm notification from the GSM
                    // we know that the GSM knows about it
                    alarmData.waitingInitialStatusGSMIDs.clear();

                    alarmData.gsmIDs.add(serviceID);

                    // if the alarm was not on any GSM so far
                    if (alarmData.gsmIDUsed == null) {
                        alarmData.gsmIDUsed = serviceID;

                        AlarmDescriptor[] oneAlarmDescriptorArray = new AlarmDescriptor[] { alarmDescriptor };

                        Iterator consumersEntryIterator = alarmData.consumers.entrySet().iterator();
                        while (consumersEntryIterator.hasNext()) {
                            Map.Entry consumerEntry = (Map.Entry)consumersEntryIterator.next();
                            final LocalAlarmConsumer alarmConsumer = (LocalAlarmConsumer)consumerEntry.getKey();
                            final Schedule schedule = (Schedule)consumerEntry.getValue();
                            sendActivationRequest(gsmData.gsmProxy, alarmConsumer, oneAlarmDescriptorArray, schedule);
                            ThreadPool.start(
                                new Runnable() {
                                    public void run() {
                                        alarmConsumer.dispatchAlarms(new Alarm[] {alarm});
                                    }
                                }
                            , "GSM aggregator dispatch existent alarm");
                            if (log.isDebugEnabled()) {
                                log.debug("handleExistentAlarms - activating " + alarmDescriptor +" on "+gsmData.inetAddress);
                            }
                        }
                    }
                }
            }
        }
    }

    // AlarmTree methods

    /**
     * Returns the children of the given folder, merged over all GSMs.
     * @param folder
     */
    public Object[] getChildrenOf(AlarmFolder folder) {
        // note the children array cannot contain duplicates
        Set children = new HashSet();

        // The union is built in a HashSet, so duplicates are merged by the children's equals and
        // hashCode and the original order is lost. GSMs whose call fails are skipped.
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData) iterator.next();
                GSMServer gsmProxy = gsmData.gsmProxy;
                try {
                    Object[] gsmChildren = gsmProxy.getChildrenOf(folder);
                    if (gsmChildren != null) {
                        children.addAll(Arrays.asList(gsmChildren));
                    }
                }
                catch (RemoteException re) {
                    log.error("getChildrenOf", re);
                }
            }
        }

        return children.toArray();
    }

    ///////// UNAVAILABLE METHODS

    public PluginHandle[] getAlarmConsumerPlugins(AlarmDescriptor alarm)
        throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }

    public AlarmTemplate[] getAlarmTemplates(String deviceClass)
        throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }


    public PluginDescriptor[] getAlarmProviderPluginDescriptors()
        throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }


    public PluginDescriptor[] getAlarmConsumerPluginDescriptors()
        throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }

    // PLUGIN PPI STUFF

    public PluginHandle instantiatePlugin(PluginDescriptor desc)
        throws RemoteException
    {

        // Tries the GSMs in iteration order and returns a handle from the first one that produces
        // a non-null handle, wrapped so that later configuration calls go back to that GSM. If
        // every GSM fails, it throws RemoteException.
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData) iterator.next();
                try {
                    PluginHandle handle = gsmData.gsmProxy.instantiatePlugin(desc);
                    if (handle == null) continue;
                    return new GSMPluginHandle(handle, gsmData);
                }
                catch (RemoteException re) {
                    log.error("instantiatePlugin - failed for " + gsmData.gsmProxy, re);
                }
            }
        }
        throw new RemoteException("Could not find a GSM to instantiate the plug-in on");
    }

    /**
     * Destroys the provider plugin on every GSM that has one for the descriptor, unwrapping
     * aggregator handles; a RemoteException ends the loop and propagates.
     */
    public void destroyPlugin(AlarmDescriptor desc) throws RemoteException {
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData) iterator.next();
                PluginHandle handle = gsmData.gsmProxy.getAlarmProviderPlugin(desc);
                if (handle != null) {
                    if (handle instanceof GSMPluginHandle) {
                        gsmData.gsmProxy.destroyPlugin(((GSMPluginHandle) handle).originalHandle);
                    }
                    else {
                        gsmData.gsmProxy.destroyPlugin(handle);
                    }
                }
            }
        }

    }

    /**
     * The destroy call goes to every GSM, not only the one that created the plugin; wrapped
     * handles are unwrapped first.
     */
    public void destroyPlugin(PluginHandle pluginHandle)
        throws RemoteException
    {
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData) iterator.next();
                if (pluginHandle instanceof GSMPluginHandle) {
                    gsmData.gsmProxy.destroyPlugin(((GSMPluginHandle) pluginHandle).originalHandle);
                }
                else {
                    gsmData.gsmProxy.destroyPlugin(pluginHandle);
                }
            }
        }
    }

    public PluginHandle[] getAlarmProviderPlugins()
        throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }

    public MarshalledObject getPluginUIFactory(
        PluginHandle pluginHandle, String toolkit)
        throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }

    public MarshalledObject getPluginUIFactory(
        PluginHandle pluginHandle, String toolkit, String role)
        throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }

    public Object getPluginConfiguration(PluginHandle handle, Object key)
        throws RemoteException
    {
        // a handle obtained from the aggregator is forwarded to its original GSM
        if (handle instanceof GSMPluginHandle) {
            GSMPluginHandle fakeHandle = (GSMPluginHandle)handle;
            return fakeHandle.originalGSM.gsmProxy.getPluginConfiguration(fakeHandle.originalHandle, key);
        }
        else {
            synchronized (gsms) {
                Iterator iterator = gsms.values().iterator();
                while (iterator.hasNext()) {
                    GsmData gsmData = (GsmData) iterator.next();
                    try {
                        Object result = gsmData.gsmProxy.getPluginConfiguration(handle, key);
                        if (result == null) continue;
                        return result;
                    }
                    catch (RemoteException re) {
                        log.error("getPluginConfiguration - failed for " + gsmData.gsmProxy, re);
                    }
                }
            }
        }
        return null;
    }

    public void setPluginConfiguration(
        PluginHandle handle, Object key, Object config)
        throws RemoteException
    {
        // A wrapped handle is forwarded to the GSM it came from with the original handle.
        if (handle instanceof GSMPluginHandle) {
            GSMPluginHandle fakeHandle = (GSMPluginHandle)handle;
            fakeHandle.originalGSM.gsmProxy.setPluginConfiguration(fakeHandle.originalHandle, key, config);
        }
        else throw new Error("NOT IMPLEMENTED when handle wasn't obtained from aggregator!");
    }

    public AlarmFolder getTreeRoot() throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }

    public void addAlarmDescriptors(AlarmDescriptor[] alarms)
        throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }

    public void removeAlarmDescriptors(AlarmDescriptor[] alarms)
        throws RemoteException
    {
        throw new Error("NOT IMPLEMENTED!");
    }

    /**
     * Broadcasts the same alarms to every GSM; a failure on one GSM is logged and the rest still
     * receive them.
     */
    public void dispatchAlarms(Alarm[] signal) {

        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData) iterator.next();
                try {
                    gsmData.gsmProxy.dispatchAlarms(signal);
                }
                catch (RemoteException re) {
                    log.error("dispatchAlarms - failed for " + gsmData.gsmProxy, re);
                }
            }
        }
    }

    /**
     * Returns a wrapped handle from the first GSM that has a provider plugin for the descriptor,
     * so getPluginConfiguration and setPluginConfiguration can route back to it.
     */
    public PluginHandle getAlarmProviderPlugin(AlarmDescriptor desc) {
        synchronized (gsms) {
            Iterator iterator = gsms.values().iterator();
            while (iterator.hasNext()) {
                GsmData gsmData = (GsmData) iterator.next();
                try {
                    PluginHandle handle = gsmData.gsmProxy.getAlarmProviderPlugin(desc);
                    if (handle == null) continue;
                    return new GSMPluginHandle(handle, gsmData);
                }
                catch (RemoteException re) {
                    log.error("getAlarmProviderPlugin - failed for " + gsmData.gsmProxy, re);
                }
            }
        }
        return null;
    }

    /**
     * This class is used internally to create fake plugin handles.
     * We register the GsmData matched to the original PluginHandle.
     */
    private static class GSMPluginHandle extends PluginHandle
    {
        private static final long serialVersionUID = -2426124727011752946L;
        private PluginHandle originalHandle;
        private GsmData originalGSM;

        public GSMPluginHandle(PluginHandle handle, GsmData gsmData) {
            // Copies the original's class name, ID and description, and keeps the original handle
            // and its GSM for forwarding.
            super(handle.className, handle.ID, handle.description);
            originalHandle = handle;
            originalGSM = gsmData;
        }
    }

    /**
     * Activated on each GSM for every tracked alarm; its reports drive the existent and
     * non-existent bookkeeping, not any local consumer directly.
     */
    private class InternalAlarmConsumer implements AlarmConsumer {
        ServiceID serviceID;

        public InternalAlarmConsumer(ServiceID serviceID) {
            this.serviceID = serviceID;
        }

        public void dispatchAlarms(Alarm[] signal) throws java.rmi.RemoteException {
            if (log.isDebugEnabled()) {
                log.debug("dispatchAlarms");
            }
            Collection nonExistentAlarms = new Vector();
            Collection existentAlarms = new Vector();
            // Null entries are skipped, and each remaining report is sorted by whether its state
            // is -3.
            for (int i=0; i<signal.length; i++) {
                if (signal[i] == null) {
                    continue;
                }
                if (log.isDebugEnabled()) {
                    log.debug("dispatchAlarms " + signal[i].getDescriptor() + " previous:" + signal[i].getPreviousState()+" current:" + signal[i].getState());
                }

                if (signal[i].getState() == -3) {
                    nonExistentAlarms.add(signal[i]);
                }
                else {
                    existentAlarms.add(signal[i]);
                }
            }
            // Non-existent reports are handled before existent ones, each group in a single call
            // tagged with this GSM's ServiceID.
            if (!nonExistentAlarms.isEmpty()) {
                handleNonExistentAlarms(nonExistentAlarms, serviceID);
            }
            if (!existentAlarms.isEmpty()) {
                handleExistentAlarms(existentAlarms, serviceID);
            }
        }
    }
}
