/*
 * Keeps one process-wide registry of router driver classes and the live set of physical and
 * logical routers built from configuration. When the class loads, a single instance is created
 * and, unless running client-side, driver registration classes found on the classpath (or listed
 * in a resource in solo mode) add alias-to-class pairs that are filtered through license feature
 * checks. Loading config makes physical routers from driver classes, builds a system graph, then
 * makes logical routers whose levels map onto graph inputs and outputs; start() starts them,
 * creates router services and a dispatcher thread that sends each command batch to every physical
 * router. Crosspoint, lock, text and level events go through one shared listener list, and
 * background threads save config on request or push data snapshots after crosspoint changes.
 * stop() tears everything down and keeps the previous crosspoint state per router ID so routers
 * reloaded with the same ID get it back.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.common.util.EventListenerList;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.device.SimpleAlarm;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.Exclusion;
import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.Ndc;
import com.briberia.icontrol.routers.common.NdcImpl;
import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.RedundancyControlInterface;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SyncRouterConfigurationImporter;
import com.briberia.icontrol.routers.common.SyncRouterConfigurationImporterImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.config.DynamicRouterConfigParser;
import com.briberia.icontrol.routers.common.config.StaticRouterConfigParser;
import com.briberia.icontrol.routers.common.device.DataSourceFactory;
import com.briberia.icontrol.routers.common.device.Device;
import com.briberia.icontrol.routers.common.device.DeviceOwner;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.LevelStateListener;
import com.briberia.icontrol.routers.common.listeners.LockListener;
import com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.RouterManagerSystemGraphData;
import com.briberia.icontrol.routers.exceptions.DriverNotFoundException;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipment;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.Port;
import com.briberia.icontrol.system.SystemGraph;
import com.briberia.icontrol.system.SystemGraphConfigHelper;
import com.briberia.icontrol.system.config.SystemGraphData;
import com.briberia.licman.model.LicenseManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Top-level application object. Creates the physical and logical routers
 * found in the configuration and provides APIs for accessing logical
 * routers.
 */
public class RouterManager
{

    /**
     * Pairs a key-to-value set with an optional key-to-feature-ID set; reads apply license feature
     * status so keys tied to a feature that is not active are dropped, while keys registered
     * without a feature ID pass unchecked.
     */
    private class LicensedProperties
    {

        /**
         * Holds entries only for keys registered with a non-null feature ID; a key missing here is
         * treated as unlicensed and is returned without any status check.
         */
        private Properties featureIDProperties = new Properties();
        /**
         * Every registered key with its value, whatever its license state; filtering happens on
         * read, not on insert.
         */
        private Properties licensedProperties = new Properties();

        /**
         * Re-adding a key overwrites its value; a null feature ID leaves any feature ID stored
         * earlier for that key in place rather than removing it.
         */
        public void addLicensedProperty(String key, String value, String featureID)
        {
            this.licensedProperties.setProperty(key, value);
            if (featureID != null) {
                this.featureIDProperties.setProperty(key, featureID);
            }
        }

        public void clear()
        {
            this.licensedProperties.clear();
            this.featureIDProperties.clear();
        }

        public String getLicensedProperty(String key)
        {
            // quick verifications
            if (!LicenseManager.isRunningOnLicensedPlatform() ||
                    !LicenseManager.isOsVersionSupported() ||
                    Boolean.getBoolean("icontrol.solo")) {
                // With no licensed platform, an unsupported OS version, or the icontrol.solo
                // system property true, licensing is bypassed and the raw value is returned.
                return this.licensedProperties.getProperty(key);
            }

            // A key with no feature ID is never filtered and goes straight to the raw value.
            String licenseID = this.featureIDProperties.getProperty(key);
            if (licenseID == null) {
                return this.licensedProperties.getProperty(key);
            } else {
                // One status call per key; per the log messages, 1 means active and only that
                // status returns the value, while 2, 3 and 4 are logged as expired, inactive and
                // no license manager.
                long status = LicenseManager.getFeatureStatus(licenseID);
                if (status == 1L) {
                    log.debug("getLicensedProperty feature for " + key + " active");
                    return this.licensedProperties.getProperty(key);
                } else if (status == 2L) {
                    log.warn("getLicensedProperty feature for " + key + " expired - filerting out");
                } else if (status == 3L) {
                    log.warn("getLicensedProperty feature for " + key + " inactive - filerting out");
                } else if (status == 4L) {
                    log.warn("getLicensedProperty feature for " + key + " no license manager available - filerting out");
                }
            }
            // Reached for every status other than 1, including values outside 1 to 4, which are
            // dropped without any log line.
            return null;
        }

        /**
         * Returns the keys that pass the license check; in the bypass case the internal set itself
         * is returned, so later additions to it show up in the returned object too.
         */
        public Properties getLicensedProperties()
        {

            //quick veryfication
            if (!LicenseManager.isRunningOnLicensedPlatform() ||
                    !LicenseManager.isOsVersionSupported() ||
                    Boolean.getBoolean("icontrol.solo")) {
                return this.licensedProperties;
            }

            // Built fresh on each call, so the result reflects feature statuses at this moment
            // only.
            Properties checkedPropertiesList = new Properties();
            // Collects every feature ID, duplicates included, so all statuses are fetched in one
            // call rather than one call per key.
            ArrayList<String> featureIDCheckList = new ArrayList<String>((Collection) this.featureIDProperties.values());
            Map<String, Long> featureStatuses = LicenseManager.getFeatureStatuses(featureIDCheckList);

            // Example: keys A with no feature, B with feature F1 at status 1, C with F2 at status
            // 2, and D with F3 absent from the status map give a result holding A, B and D.
            for (Iterator i = this.licensedProperties.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                String featureID = this.featureIDProperties.getProperty(key);
                boolean adding = false;
                if (featureID != null) {
                    // A feature ID the status map does not contain is treated like a key without a
                    // feature and is kept.
                    if (featureStatuses.containsKey(featureID)) {
                        long status = featureStatuses.get(featureID);
                        if (status == 1L) {
                            log.debug("getLicensedProperties feature for " + key + " active - adding to available drivers list.");
                            adding = true;
                        } else if (status == 2L) {
                            log.warn("getLicensedProperties feature for " + key + " expired - filerting out");
                        } else if (status == 3L) {
                            log.warn("getLicensedProperties feature for " + key + " inactive - filerting out");
                        } else if (status == 4L) {
                            log.warn("getLicensedProperties feature for " + key + " no license manager available - filerting out");
                        }
                    } else {
                        adding = true;
                    }
                } else {
                    adding = true;
                }
                if (adding) {
                    checkedPropertiesList.setProperty(key, this.licensedProperties.getProperty(key));
                }
            }
            return checkedPropertiesList;
        }
    }
    /**
     * Shared by this class and its inner threads.
     */
    private static final Logger log = Logger.getLogger(RouterManager.class);
    /**
     * Appended to the base config file name; a base name of routers.xml gives routers.xml_static
     * for the static part.
     */
    public static final String STATIC_CONFIG_POSTFIX = "_static";
    /**
     * Appended to the base config file name for the dynamic part; routers.xml gives
     * routers.xml_dyn.
     */
    public static final String DYNAMIC_CONFIG_POSTFIX = "_dyn";
    /**
     * Compared exactly against logical router names when only one router should get the extra
     * format-2 service in start().
     */
    public static final String KX_ROUTER_NAME = "KX Router";
    /**
     * Simple class name searched for in jar entries; a jar entry a/b/Registrator.class is treated
     * as a driver registration class.
     */
    public static final String REGISTRATOR = "Registrator";
    protected String m_routerManagerName;
    private URI m_alarmURI;
    /**
     * Assigned once by the static initializer and read by getInstance.
     */
    private static RouterManager s_instance = null;
    private Collection<PhysicalRouter> m_physicalRouters = null;
    private Collection<LogicalRouter> m_logicalRouters = null;
    private EventListenerList listeners = new EventListenerList();
    private SaveListener m_saveListener = null;
    private UpdateDataListener m_updateDataListener = null;
    /**
     * Frame types by name, merged from each loaded config and cleared by stop().
     */
    private Map<String, FrameType> m_frameTypes = new HashMap();
    private Ndc m_ndcType = new NdcImpl();
    /**
     * While true, DataUpdateSender skips its push; clearing it through setSending wakes that
     * thread.
     */
    private boolean m_sending = false;
    private ConfigSaver m_saver = null;
    private DataUpdateSender m_dataUpdateSender = null;
    /**
     * Set by callers when crosspoint state changes, read and cleared by DataUpdateSender while it
     * holds this manager's monitor.
     */
    private volatile boolean dataChanged = false;
    /**
     * Default push interval in milliseconds; startDataUpdateSender replaces it and
     * restartDataUpdateSender reuses the stored value.
     */
    private long m_updateDataTimeInterval = 30000;
    /**
     * Base file name given to startConfigSaver and reused when the saver is restarted.
     */
    private String m_configFileName = null;
    /**
     * Built by loadRouterManagerData before logical routers are made, because getInput and
     * getOutput resolve port mappings through it.
     */
    private SystemGraph systemGraph;
    /**
     * Previous crosspoint state of each logical router, keyed by router ID and indexed by level
     * row then destination; filled by stop() and applied when a router with the same ID is added.
     */
    Map<Integer, int[][]> logicalRouterIDPreviousSrcMap = new HashMap();
    /**
     * Same as the logical map but for physical routers, so state survives a stop and reload.
     */
    Map<Integer, int[][]> physicalRouterIDPreviousSrcMap = new HashMap();
    protected Collection<Device> m_devices;
    protected Collection<RouterService> m_services;
    /**
     * Registrations land in these licensed sets; getDriver and related lookups read the filtered
     * views in m_registeredDrivers and deprecatedDriverNames instead.
     */
    protected LicensedProperties m_licensedRegisteredDrivers;
    protected LicensedProperties licensedDeprecatedDriverNames;
    /**
     * Published, license-filtered view of alias to driver class name, replaced by
     * updateAvailableDrivers.
     */
    protected Properties m_registeredDrivers;
    protected Properties deprecatedDriverNames;
    /**
     * Created and started by start(); null before the first start.
     */
    protected PhysicalCommandsDispatcher m_dispatcher;
    protected boolean m_started = false;
    /**
     * Health alarm created by start() and removed by stop().
     */
    SimpleAlarm m_processAlarm = null;

    /**
     * Static constructor.
     */
    static
    {
        // Runs when the class loads, so getInstance returns the instance as soon as the class is
        // usable.
        init();
    }

    /**
     * Constructs the router manager.
     */
    protected RouterManager()
    {
        this.m_physicalRouters = new Vector<PhysicalRouter>();
        this.m_logicalRouters = new Vector<LogicalRouter>();
        this.m_devices = new Vector<Device>();
        this.m_services = new Vector<RouterService>();
        this.m_registeredDrivers = new Properties();
        this.deprecatedDriverNames = new Properties();

        // Registrations go into these two licensed sets; the plain Properties above stay empty
        // until updateAvailableDrivers publishes the filtered view.
        this.m_licensedRegisteredDrivers = new LicensedProperties();
        this.licensedDeprecatedDriverNames = new LicensedProperties();
    }

    /**
     * Creates the instance of RouterManager and initializes all the drivers.
     */
    private static void init()
    {
        // The singleton is created when the class is loaded. With the system property
        // com.briberia.icontrol.routers.ClientSide set to "true", no drivers are initialised or
        // scanned, so the driver registry stays empty in that JVM.
        s_instance = new RouterManager();

        if (!Boolean.getBoolean("com.briberia.icontrol.routers.ClientSide")) {
            DataSourceFactory.initDrivers();
            // Scanning ends with updateAvailableDrivers, so driver lookups work once class loading
            // finishes.
            s_instance.scanRouterDrivers();
        }
    }

    /** updates the available drivers list based on the valid licenses */
    public synchronized void updateAvailableDrivers()
    {
        // Both published views are swapped for freshly filtered ones; calling this again
        // re-evaluates license status, so a driver whose feature became inactive disappears from
        // lookups.
        this.m_registeredDrivers = this.m_licensedRegisteredDrivers.getLicensedProperties();
        this.deprecatedDriverNames = this.licensedDeprecatedDriverNames.getLicensedProperties();
    }

    /**
     * Returns if RouterManager was successfully started.
     */
    public synchronized boolean isStarted()
    {
        return this.m_started;
    }

    /**
     * Returns name of Router Manager (as set in router configuration file).
     */
    public String getRouterManagerName()
    {
        return m_routerManagerName;
    }

    public void setRouterManagerName(String name)
    {
        m_routerManagerName = name;
    }

    /**
     * Returns alarm URI (health://) for this Router Manager.
     */
    public URI getRouterManagerAlarmURI()
    {
        return m_alarmURI;
    }

    /**
     * Returns the singleton instance of the <code>RouterManager</code>. By
     * 'singleton' it means that only one instance will be available in a given
     * VM at a given time.
     */
    public static RouterManager getInstance()
    {
        return s_instance;
    }

    /**
     * Returns if <code>RouterManager</code> is currently sending data.
     */
    public synchronized boolean isSending()
    {
        return this.m_sending;
    }

    /**
     * Sets the sending status of the <code>RouterManager</code> API.
     */
    public synchronized void setSending(boolean sending)
    {
        // Clearing the flag wakes every thread waiting on this manager's monitor, including
        // DataUpdateSender, which then checks for a pending push before its interval ends.
        this.m_sending = sending;
        if (!this.m_sending) {
            notifyAll();
        }
    }

    /**
     * Returns true if changes were made on  the state of the router's crosspoints.
     */
    public synchronized boolean isDataChanged()
    {
        return dataChanged;
    }

    /**
     * Sets the dataChanged flag. If true changes were made on the state of the router's crosspoints.
     */
    public synchronized void setDataChanged(boolean dataChanged)
    {
        log.debug("setting dataChanged to: " + dataChanged);
        // Synchronized so the write cannot fall between DataUpdateSender building a snapshot and
        // clearing the flag.
        this.dataChanged = dataChanged;
    }

    /**
     * Sets the destination status and propagates the event to all crosspoint
     * listeners.
     */
    public synchronized void handleCrosspoint(final CrosspointCommand cmd)
    {
        // getPhysicalLevel returns null when no physical router owns the level, so such a command
        // ends in a NullPointerException and no listener is told.
        PhysicalLevel physicalLevel = getPhysicalLevel(cmd.getLevel());
        physicalLevel.setDestStatus(cmd.getSource(), cmd.getDest());
        // Listeners run on the caller's thread while this monitor is held, so a listener calling
        // back into synchronized methods here re-enters the same lock.
        fireCrosspointCommand(cmd);
    }

    private void fireCrosspointCommand(final CrosspointCommand cmd)
    {
        // Not synchronized itself; both callers already hold this manager's monitor.
        this.listeners.fireEvent(CrosspointListener.class, new EventListenerList.Callback<CrosspointListener>()
                {

                    public void invoke(CrosspointListener listener)
                    {
                        listener.handleCrosspoint(cmd);
                    }

                }

        );
    }

    /**
     * Sets the destination status and propagates the event to all crosspoint
     * listeners, if the destStatus has changed.
     */
    public synchronized void handleCrosspointAndValidateDestinationStatus(final CrosspointCommand cmd)
    {

        log.debug("handleCrosspointAndValidateDestinationStatus");

        PhysicalLevel physicalLevel = getPhysicalLevel(cmd.getLevel());
        // Example: destination 5 showing source 3 gets a command with source 3, which is only
        // logged with the owning router's class; a command with source 4 updates the level and
        // fires listeners.
        int destStatus = physicalLevel.getDestStatus(cmd.getDest());
        int newDestStatus = cmd.getSource();
        if (destStatus == newDestStatus) {
            if (log.isDebugEnabled()) {
                // getPhysicalLevelOwner is reached only here for logging and returns null if no
                // router reports the level, which would throw while building this message.
                log.debug("handleCrosspointAndValidateDestinationStatus - faulty driver '" + getPhysicalLevelOwner(cmd.getLevel()).getClass() + "'");
            }
        } else {
            physicalLevel.setDestStatus(cmd.getSource(), cmd.getDest());
            fireCrosspointCommand(cmd);
        }
    }

    /**
     * Propagates text message commands to all interested listeners.
     */
    public synchronized void handleTextMessageCommand(final TextMessageCommand cmd)
    {
        if (log.isDebugEnabled()) {
            log.debug("handleTextMessageCommand - propagates '" + cmd.getTextMessage() + "'");
        }

        // Only forwards the command; text messages change no level state here.
        this.listeners.fireEvent(TextMessageCommandListener.class, new EventListenerList.Callback<TextMessageCommandListener>()
                {

                    public void invoke(TextMessageCommandListener listener)
                    {
                        listener.handleTextMessageCommand(cmd);
                    }

                }

        );
    }

    /**
     * Propagates lock commands to all interested listeners.
     */
    public synchronized void handleLock(final LockCommand cmd)
    {
        // Only forwards the command; no lock state is stored in this manager.
        this.listeners.fireEvent(LockListener.class, new EventListenerList.Callback<LockListener>()
                {

                    public void invoke(LockListener listener)
                    {
                        listener.handleLock(cmd);
                    }

                }

        );
    }

    /**
     * Applies any crosspoint state kept from an earlier stop before the router gets its level
     * listener.
     */
    private synchronized void addPhysicalRouter(PhysicalRouter router)
    {
        this.m_physicalRouters.add(router);
        updatePhysicalRouterPreviousSourceData(router);

        router.addLevelListener(new LevelStateListener()
                {

                    public void handleLevelState(final LevelStateCommand cmd)
                    {
                        // Reads the listeners field when the event arrives, so after stop() swaps
                        // in a fresh list, this router's events reach only listeners registered
                        // after that.
                        listeners.fireEvent(LevelStateListener.class, new EventListenerList.Callback<LevelStateListener>()
                                {

                                    public void invoke(LevelStateListener listener)
                                    {
                                        listener.handleLevelState(cmd);

                                    }

                                }

                        );
                    }

                }

        );
    }

    /**
     * Restores kept state first, then fires logicalRouterAdded while this monitor is held.
     */
    private synchronized void addLogicalRouter(final LogicalRouter router)
    {
        this.m_logicalRouters.add(router);
        updateLogicalRouterPreviousSourceData(router);
        this.listeners.fireEvent(RouterManagerListener.class, new EventListenerList.Callback<RouterManagerListener>()
                {

                    public void invoke(RouterManagerListener listener)
                    {
                        listener.logicalRouterAdded(router);
                    }

                }

        );
    }

    /**
     * Add a Router Manager listener.
     */
    public void addListener(RouterManagerListener listener)
    {
        // Listeners are keyed by interface class, so a RouterManagerListener receives only router
        // added and removed events, not crosspoint or lock events.
        this.listeners.add(RouterManagerListener.class, listener);
    }

    /**
     * Sets listener for router save operations.
     */
    public synchronized void setSaveListener(SaveListener listener)
    {
        // A single listener; setting a new one replaces the old, and null turns save forwarding
        // off.
        this.m_saveListener = listener;
    }

    /**
     * Sets listener for router configuration updates.
     */
    public synchronized void setUpdateDataListener(UpdateDataListener listener)
    {
        // A single listener; null stops DataUpdateSender from pushing, since it checks for null
        // first.
        this.m_updateDataListener = listener;
    }

    /**
     * Remove a router manager listener.
     */
    public void removeListener(RouterManagerListener listener)
    {
        this.listeners.remove(RouterManagerListener.class, listener);
    }

    /**
     * Add a crosspoint listener.
     */
    public void addCrosspointListener(CrosspointListener listener)
    {
        this.listeners.add(CrosspointListener.class, listener);
    }

    /**
     * Remove a crosspoint listener.
     */
    public void removeCrosspointListener(CrosspointListener listener)
    {
        this.listeners.remove(CrosspointListener.class, listener);
    }

    /**
     * Add a text message command listener.
     */
    public void addTextMessageListener(TextMessageCommandListener listener)
    {
        this.listeners.add(TextMessageCommandListener.class, listener);
    }

    /**
     * Remove a text message command listener.
     */
    public void removeTextMessageListener(TextMessageCommandListener listener)
    {
        this.listeners.remove(TextMessageCommandListener.class, listener);
    }

    /**
     * Add a lock listener.
     */
    public void addLockListener(LockListener listener)
    {
        this.listeners.add(LockListener.class, listener);
    }

    /**
     * Remove a lock listener.
     */
    public void removeLockListener(LockListener listener)
    {
        this.listeners.remove(LockListener.class, listener);
    }

    /**
     * Add a level listener.
     */
    public void addLevelStateListener(LevelStateListener listener)
    {
        this.listeners.add(LevelStateListener.class, listener);
    }

    /**
     * Returns all logical routers.
     */
    public synchronized Collection<LogicalRouter> getLogicalRouters()
    {
        // Returns the live collection, not a copy; the dispatcher copies the physical list under
        // this monitor before iterating.
        return m_logicalRouters;
    }

    /**
     * Returns the logical router identified by the specified routerMatrixID.
     */
    public synchronized LogicalRouter getLogicalRouter(int routerMatrixID)
    {
        // Linear scan in insertion order; returns null when no router has that ID.
        Iterator<LogicalRouter> iterator = this.m_logicalRouters.iterator();
        while (iterator.hasNext()) {
            LogicalRouter logicalRouter = iterator.next();
            if (logicalRouter.getRouterId() == routerMatrixID) {
                return logicalRouter;
            }
        }
        return null;
    }

    /**
     * Returns the first logical router whose name ends with the specified name.
     */
    public synchronized LogicalRouter getLogicalRouter(String routerName)
    {
        // Suffix match, so with routers named Studio A and A, looking up A returns whichever was
        // added first.
        Iterator<LogicalRouter> iterator = this.m_logicalRouters.iterator();
        while (iterator.hasNext()) {
            LogicalRouter logicalRouter = iterator.next();
            if (logicalRouter.getRouterName().endsWith(routerName)) {
                return logicalRouter;
            }
        }
        return null;
    }

    /**
     * Returns all physical routers.
     */
    public synchronized Collection<PhysicalRouter> getPhysicalRouters()
    {
        // Returns the live collection; start() iterates it directly while holding this monitor.
        return this.m_physicalRouters;
    }

    public void dispatchPhysicalCommands(Collection<RouterCommand> commands)
    {
        // Returns at once and the batch runs on the dispatcher thread; m_dispatcher is null before
        // start(), so calling earlier throws a NullPointerException.
        this.m_dispatcher.submitCommands(commands);
    }

    /**
     * Single consumer thread draining a FIFO of command batches; each batch is offered to every
     * physical router in turn.
     */
    private class PhysicalCommandsDispatcher extends Thread
    {

        /**
         * Guarded by its own monitor, not the manager's, so submitting never waits for the manager
         * lock.
         */
        private LinkedList<Collection<RouterCommand>> m_buffer = new LinkedList();

        public PhysicalCommandsDispatcher()
        {
            super("Physical Commands Dispatcher");
        }

        public void submitCommands(Collection<RouterCommand> commands)
        {
            synchronized (this.m_buffer) {
                this.m_buffer.add(commands);
                // One consumer thread waits on the buffer, so a single notify is enough to wake
                // it.
                this.m_buffer.notify();
            }
        }

        public void run()
        {
            RouterManager.log.debug("PhysicalCommandsDispatcher.run");
            try {
                while (true) {
                    Collection<RouterCommand> commands;
                    synchronized (this.m_buffer) {
                        // Re-checks after each wake so a spurious wakeup cannot take from an empty
                        // list.
                        while (this.m_buffer.size() == 0) {
                            this.m_buffer.wait();
                        }
                        // Batches are taken oldest first, keeping submission order.
                        commands = (Collection) this.m_buffer.getFirst();
                        this.m_buffer.removeFirst();
                    }

                    ArrayList arrayList;
                    // The router list is copied under the manager lock and dispatched outside it,
                    // so a slow router does not block synchronized manager calls and stop()
                    // clearing the list does not disturb this loop.
                    synchronized (RouterManager.this) {
                        arrayList = new ArrayList(RouterManager.this.m_physicalRouters);
                    }

                    Iterator<PhysicalRouter> iter = arrayList.iterator();
                    while (iter.hasNext()) {
                        PhysicalRouter router = iter.next();
                        // Each router is tried separately; an exception from one is logged and the
                        // rest still get the batch.
                        try {
                            router.dispatchCommands(commands);
                        } catch (Exception xcpt) {
                            RouterManager.log.error("PhysicalCommandsDispatcher.run", xcpt);
                        }
                    }
                }
            } catch (InterruptedException ex) {
                // An interrupt from stop() ends the thread, and batches still queued are
                // discarded.
                this.m_buffer.clear();
                RouterManager.log.info("PhysicalCommandsDispatcher.run - Dispatcher interrupted");
            }
        }

    }

    /**
     * Returns the physical level whose id corresponds to the given level. If
     * not found, null is returned.
     */
    public synchronized PhysicalLevel getPhysicalLevel(int levelId)
    {
        // The first router whose getLevel returns non-null wins, so if two routers report the same
        // level ID, the one added first is used.
        Iterator<PhysicalRouter> iter = this.m_physicalRouters.iterator();
        while (iter.hasNext()) {
            PhysicalRouter router = iter.next();
            PhysicalLevel level = (PhysicalLevel) router.getLevel(levelId);
            if (level != null) {
                return level;
            }
        }

        return null;
    }

    /**
     * Returns the physical router to which the given level belongs. If not
     * found, null is returned.
     */
    public synchronized PhysicalRouter getPhysicalLevelOwner(int level)
    {
        // Scans each router's level ID array; first match in insertion order, null if none.
        Iterator<PhysicalRouter> iter = this.m_physicalRouters.iterator();
        while (iter.hasNext()) {
            PhysicalRouter router = iter.next();
            int[] levelIds = router.getLevelIds();
            for (int i = 0; i < levelIds.length; ++i) {
                if (levelIds[i] == level) {
                    return router;
                }
            }
        }
        return null;
    }

    /**
     * Registers a driver with a name and the corresponding class name. Drivers
     * can be retrieved by their name.
     */
    public void registerDriver(String name, String className)
    {
        // No feature ID, so this driver passes every license check; lookups see it once the
        // filtered view is republished by updateAvailableDrivers.
        this.m_licensedRegisteredDrivers.addLicensedProperty(name, className, null);
    }

     /**
     * Registers a driver with a name, a license featureID and the corresponding class name.
     * Drivers can be retrieved by their name.
     */
    public void registerLicensedDriver(String name, String className, String featureID)
    {
        // Lookups see this driver only while its feature status is active, as judged by
        // LicensedProperties when the view is republished.
        this.m_licensedRegisteredDrivers.addLicensedProperty(name, className, featureID);
    }

    /**
     * Registers a deprecated driver name.
     */
    public void registerDeprecatedDriverName(String oldName, String className)
    {
        // Old aliases are kept in a separate set and consulted by getDriver only after the current
        // aliases and class names fail.
        this.licensedDeprecatedDriverNames.addLicensedProperty(oldName, className, null);
    }

    /**
     * Registers a deprecated driver name model with a license featureID.
     */
    public void registerLicensedDeprecatedDriverName(String oldName, String className, String featureID)
    {
        this.licensedDeprecatedDriverNames.addLicensedProperty(oldName, className, featureID);
    }

    /**
     * Returns the driver class that can be identified by the given driver name
     * or by a registered driver class name. Returns null if not found.
     */
    public Class<?> getDriver(String driverName)
    {
        // Lookup order is alias first, then class name among registered values, then deprecated
        // alias; with alias X mapped to p.XDriver, both X and p.XDriver load p.XDriver.
        String className = this.m_registeredDrivers.getProperty(driverName);
        if (className == null) {
            Iterator<Object> iter = this.m_registeredDrivers.values().iterator();
            while (iter.hasNext()) {
                String driver = (String) iter.next();
                // A class name counts only if some registered alias maps to it, so unregistered
                // classes are not loaded by name.
                if (driver.equals(driverName)) {
                    className = driverName;
                    break;
                }

            }

        }

        if (className == null) {
            className = this.deprecatedDriverNames.getProperty(driverName);
        }

        if (className == null) {
            return null;
        }
        try {
            // Class.forName also initializes the class the first time it is loaded.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            log.error("getDriver", ex);
        }
        // A registered name whose class cannot be loaded is logged and yields null, the same
        // result as an unknown name.
        return null;
    }

    /**
     * Returns the alias of the driver identified by the given class name.
     */
    public String getDriverAlias(String className)
    {
        // Reverse lookup in hash order; if several aliases map to one class, which alias comes
        // back is not fixed, and an unregistered class name is returned unchanged.
        Iterator<Object> iter = this.m_registeredDrivers.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String driver = (String) this.m_registeredDrivers.get(key);
            if (driver.equals(className)) {
                return key;
            }
        }
        return className;
    }

    /**
     * Returns registered drivers as key/value pairs where keys are aliases and
     * values are driver class names.
     */
    public Properties getRegisteredDrivers()
    {
        // Returns the published view object itself; updateAvailableDrivers replaces it rather than
        // editing it.
        return this.m_registeredDrivers;
    }

    /**
     * Returns a collection of drivers that support redundancy
     * (ie.: implemented the <code>RedundancyControlInterface</code>).
     */
    public Properties getRedundancyDrivers()
    {
        // Loads each driver class to test it against RedundancyControlInterface; a class that
        // cannot be loaded is logged and left out.
        Properties redundancyDrivers = new Properties();

        Enumeration<Object> enumeration = this.m_registeredDrivers.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            String value = this.m_registeredDrivers.getProperty(key);
            try {
                if (RedundancyControlInterface.class.isAssignableFrom(Class.forName(value))) {
                    redundancyDrivers.setProperty(key, value);
                }
            } catch (ClassNotFoundException e) {
                log.error("getRedundancyDrivers", e);
            }
        }
        return redundancyDrivers;
    }

    /**
     * Scans the classpath for router drivers and automagically registers them.
     */
    public void scanRouterDrivers()
    {
        // These are the published views; in the license-bypass case they can be the same objects
        // held by the licensed sets, so clearing empties those too, while otherwise earlier
        // registrations stay in the licensed sets.
        this.m_registeredDrivers.clear();
        this.deprecatedDriverNames.clear();

        boolean soloMode = Boolean.getBoolean("icontrol.solo");

        if (log.isInfoEnabled()) {
            log.info("scanRouterDrivers - solo mode? " + soloMode);
        }

        if (soloMode) {
            // Solo mode takes driver names from a resource list instead of scanning jars.
            loadSoloDrivers();
            updateAvailableDrivers();
        } else {
            String classpath = System.getProperty("java.class.path");

            if (log.isInfoEnabled()) {
                log.info("scanRouterDrivers - classpath: " + classpath);
            }

            // Splits the classpath on the platform separator; only entries whose path contains one
            // of the three markers are opened as zip files.
            StringTokenizer st = new StringTokenizer(classpath, System.getProperty("path.separator"));
            int EXTENSION_LENGTH = ".class".length();
            String CLASS_FILENAME = '/' + REGISTRATOR + ".class";
            while (st.hasMoreTokens()) {
                String elem = st.nextToken();

                if (elem.indexOf("icr_") >= 0 ||
                        elem.indexOf("ic_router") >= 0 ||
                        elem.indexOf("router-card") >= 0) {

                    ZipFile zf = null;
                    try {
                        // An entry that is a directory or not a zip file throws IOException here,
                        // which is logged at info level and skipped.
                        zf = new ZipFile(elem);
                        Enumeration<? extends ZipEntry> entries = zf.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry ze = entries.nextElement();
                            String zeName = ze.getName();
                            // The leading slash means MyRegistrator.class does not match, nor does
                            // a Registrator.class at the jar root.
                            if (zeName.endsWith(CLASS_FILENAME)) {
                                // Example: a/b/Registrator.class loses its extension to
                                // a/b/Registrator and then becomes the class name a.b.Registrator.
                                String className =
                                        zeName.substring(0, zeName.length() - EXTENSION_LENGTH);
                                StringBuffer sb = new StringBuffer(className);
                                for (int i = sb.length() - 1; i >= 0; i--) {
                                    if (sb.charAt(i) == '/') {
                                        sb.setCharAt(i, '.');
                                    }
                                }
                                className = sb.toString();
                                // Calls the private single-argument overload, which runs the
                                // registration class rather than storing an alias.
                                registerDriver(className);
                            }
                        }
                    } catch (IOException e) {
                        if (log.isInfoEnabled()) {
                            log.info("scanRouterDrivers - I/O error: " + elem);
                        }
                    } finally {
                        if (zf != null) {
                            try {
                                zf.close();
                            } catch (IOException e) {
                                log.warn("scanRouterDrivers - closing jar file", e);
                            }

                        }

                    }

                }

            }

            // Publishes all registrations collected from every matching jar in one step.
            updateAvailableDrivers();
        }

    }

    /**
     * Loads the driver list file in solo mode.
     */
    private void loadSoloDrivers()
    {
        URL url = null;
        Scanner scanner = null;

        try {
            String fileName = "drivers.lst";
            // The resource name is relative, so it is resolved against this class's package.
            url = getClass().getResource(fileName);

            if (url == null) {
                log.error("loadSoloDrivers - not found: " + fileName);
                return;
            } else {
                if (log.isInfoEnabled()) {
                    log.info("loadSoloDrivers - loading from " + url);
                }

                BufferedInputStream in = new BufferedInputStream(getClass().getResourceAsStream(fileName));
                scanner = new Scanner(in);
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    String name = line.trim();
                    // Lines starting with # are skipped after trimming; a blank line passes an
                    // empty name, which fails to load and is logged by registerDriver.
                    if (name.startsWith("#") == false) {
                        registerDriver(name);
                    }
                }
            }
        } catch (Exception x) {
            // Any failure stops reading the rest of the list; names registered before it stay
            // registered.
            log.error("loadSoloDrivers - failed for " + url, x);
        } finally {
            if (scanner != null) {
                scanner.close();
            }

        }
    }

    /**
     * Instantiates the given driver registration class and lets it register
     * its drivers.
     */
    private void registerDriver(String className)
    {
        // Only classes implementing DriverReg are used; any other class is loaded and then ignored
        // without a log line.
        log.info("registerDriver - " + className);
        try {
            Class<?> aclass = Class.forName(className);
            if (DriverReg.class.isAssignableFrom(aclass)) {
                // Needs a public no-argument constructor; a failure here is caught by the outer
                // handler and logged.
                DriverReg dr = (DriverReg) aclass.newInstance();
                try {
                    // A failing register() is caught separately and only its message is logged, so
                    // one bad registration class does not stop the scan.
                    dr.register();
                } catch (Throwable ex) {
                    log.error("registerDriver - register failed: " + ex);
                }

            }

        } catch (Throwable ex) {
            log.error("registerDriver", ex);
        }
    }

    /**
     * Stores router configuration to file system.
     */
    public void saveRouterConfig(String fileName) throws IOException
    {
        // Writes the static part first, then the dynamic part; a base name cfg gives cfg_static
        // and cfg_dyn.
        log.debug("saveRouterConfig - saving static config");
        RouterManagerData data = getRouterManagerData();
        data.saveConfig(fileName + STATIC_CONFIG_POSTFIX);
        log.debug("saveRouterConfig - saving dynamic config");
        saveDynamicConfig(fileName + DYNAMIC_CONFIG_POSTFIX);


    }

    /**
     * Starts DataUpdateSender with given refresh interval in ms.
     */
    public synchronized void startDataUpdateSender(long updateTimeInterval)
    {
        // The interval is stored so a restart reuses it; a sender already running is not aborted
        // here, so restartDataUpdateSender is the call that replaces one.
        m_updateDataTimeInterval = updateTimeInterval;
        // create a new data update sender thread.
        m_dataUpdateSender = new DataUpdateSender(updateTimeInterval);
        m_dataUpdateSender.start();
    }


    /**
     * Restart DataUpdateSender
     */
    public synchronized void restartDataUpdateSender()
    {
        // interrupt the previous thread
        if (m_dataUpdateSender != null) {
            // abort sets the stop flag before interrupting, so the old thread ends without logging
            // an error.
            m_dataUpdateSender.abort();
            m_dataUpdateSender = null;
        }
        // create a new data update sender thread.
        m_dataUpdateSender = new DataUpdateSender(m_updateDataTimeInterval);
        m_dataUpdateSender.start();
    }

    /**
     * Stops DataUpdateSender if currently running.
     */
    public synchronized void stopDataUpdateSender()
    {
        // stops the previous thread
        if (m_dataUpdateSender != null) {
            // Clearing the reference lets startDataUpdateSender or restartDataUpdateSender create
            // a fresh thread later.
            m_dataUpdateSender.abort();
            m_dataUpdateSender = null;
       }
    }

    /**
     * Waits on the manager's monitor, so it wakes on its timeout, on setSending(false) calling
     * notifyAll, or on an interrupt from abort.
     */
    class DataUpdateSender extends Thread
    {

        private volatile boolean stop;
        /**
         * Overwritten by the constructor, so this default is never used.
         */
        private long refreshTime = 30000;						// default

        public DataUpdateSender(long refreshTime)
        {
            this.refreshTime = refreshTime;
            // Non-daemon, so a running sender keeps the JVM alive until it is aborted.
            this.setDaemon(false);
            this.setName(this.getClass().getName());
        }

        public void run()
        {
            stop = false;
            try {
                while (!stop) {
                    synchronized (RouterManager.this) {
                        // wait releases the manager lock while waiting, so other synchronized
                        // methods run in the meantime.
                        RouterManager.this.wait(refreshTime);
                        // Example: with a 30000 ms interval and a change flagged 5 seconds in, the
                        // wake at 30 seconds builds a snapshot, calls the listener and clears the
                        // flag; while sending, the push is skipped and the flag stays set.
                        if (!RouterManager.this.isSending() && m_updateDataListener != null && dataChanged) {
                            log.debug("...dataChanged.");
                            RouterManagerData data = RouterManager.this.getRouterManagerData();
                            m_updateDataListener.update(data);
                            // The lock is held from the check through this call, so a concurrent
                            // setDataChanged(true) waits and cannot be lost between the snapshot
                            // and the reset.
                            setDataChanged(false);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // abort sets stop before interrupting, so an interrupt with stop set is the normal
                // exit and is not logged.
                if (!stop) {
                    log.error("DataUpdateSender.run", e);
                }
            } catch (Exception e) {
                // Any other exception, such as one thrown by the listener, is logged and ends the
                // thread; no further pushes happen until a restart.
                log.error("DataUpdateSender.run", e);
            }
        }

        public synchronized void abort()
        {
            stop = true;
            // The interrupt breaks the wait at once instead of letting it run out the refresh
            // time.
            interrupt();
        }

    }

    /**
     * Name of router configuration file passed to this RouterManager as parameter.
     */
    public String getConfigName()
    {
        return m_configFileName;
    }

    /**
     * Starts ConfigSaver listening for router config changes.
     */
    public synchronized void startConfigSaver(String fileName)
    {
        // The name is kept so restartConfigSaver can build a new saver for the same file.
        m_configFileName = fileName;
        m_saver = new ConfigSaver(m_configFileName);
        m_saver.start();
    }

    /**
     * Restarts ConfigSaver.
     */
    public synchronized void restartConfigSaver()
    {
        if (m_saver != null) {
                m_saver.abort();
                m_saver = null;
        }
        // Reuses the name given to startConfigSaver for the new thread.
        m_saver = new ConfigSaver(m_configFileName);
        m_saver.start();
    }

    /**
     * Stops ConfigSaver regardless of whether or not currently running.
     */
    public synchronized void stopConfigSaver()
    {
        if (m_saver != null) {
                m_saver.abort();
                m_saver = null;
        }
    }

    /**
     * Notifies ConfigSaver to save config now.
     */
    public synchronized void configChanged()
    {
        // Request save to ConfigSaver thread
        if (m_saver != null) {
                // Requests coalesce: several calls before the saver wakes produce one save of the
                // current state.
                m_saver.saveNow();
        } else {
                log.debug("configChanged - Requested to save router config but no ConfigSaver was found.");
        }
    }

    /**
     * Non-daemon thread that sleeps until a save is requested and then writes both config files
     * with saveRouterConfig.
     */
    class ConfigSaver extends Thread
    {

        private final String m_fileName;
        /**
         * Set by saveNow and cleared by run just before saving; volatile and also read under the
         * saver's monitor.
         */
        private volatile boolean saveNow = false;

        public ConfigSaver(String fileName)
        {
            super("Config Saver " + fileName);
            m_fileName = fileName;
            this.setDaemon(false);
        }

        public void run()
        {
            try {
                while (true) {
                    synchronized (this) {
                        // The flag is checked before waiting, so a request made before the thread
                        // first reaches wait is not missed, and spurious wakeups loop back.
                        while (!saveNow) {
                            wait();
                        }
                        // Cleared before the save starts, so a request that arrives during a save
                        // causes one more save afterwards.
                        saveNow = false;
                    }
                    try {
                        // Runs outside the saver's monitor, so saveNow does not block while a save
                        // is in progress.
                        saveRouterConfig(m_fileName);
                    } catch (IOException e) {
                        // An I/O failure is logged and the thread keeps waiting for the next
                        // request.
                        log.error("ConfigSaver.run", e);
                    }
                }
            } catch (InterruptedException e) {
                // abort() ends this thread
            }
        }

        public synchronized void saveNow()
        {
            saveNow = true;
            m_saver.notify();
        }


        public synchronized void abort()
        {
            // A save already running finishes; the interrupt then ends the thread at its next
            // wait.
            this.interrupt();
        }
    }

    /**
     * Registers a device.
     */
    public synchronized void addDevice(Device device)
    {
        // Devices kept here are stopped and dropped by stop().
        m_devices.add(device);
    }

    /**
     * Registers a Router Service.
     */
    public synchronized void addService(RouterService service)
    {
        // Services kept here are stopped and dropped by stop().
        this.m_services.add(service);
    }

    /**
     * Stops RouterManager.
     */
    public synchronized void stop()
    {
        // Background threads stop first, so no save or push runs while routers are torn down.
        stopConfigSaver();
        stopDataUpdateSender();
        if (m_dispatcher != null) {
            // Interrupting the dispatcher drops any command batches still queued.
            this.m_dispatcher.interrupt();
        }

        // Services stop before devices and routers, in the order they were collected.
        for (RouterService service : this.m_services) {
            service.stopService();
        }

        this.m_services.clear();

        for (Device device : this.m_devices) {
            device.stop();
        }

        this.m_devices.clear();

        // stop the physical routers first...
        for (PhysicalRouter router : this.m_physicalRouters) {
            router.stop();
        }
        if (this.systemGraph != null) {
            this.systemGraph.clear();
        }
        // Must run before the router collections are cleared, since it reads them to capture each
        // router's previous crosspoint state.
        backupPreviousSourceMaps();
        // then stop the logical routers
        for (final LogicalRouter router : this.m_logicalRouters) {
            router.stop();
            // Still the old listener list, so current listeners hear about each removed logical
            // router.
            this.listeners.fireEvent(RouterManagerListener.class, new EventListenerList.Callback<RouterManagerListener>()
                    {

                        public void invoke(RouterManagerListener listener)
                        {
                            listener.logicalRouterRemoved(router);
                        }

                    }

            );
        }

        this.m_logicalRouters.clear();

        for (PhysicalRouter router : this.m_physicalRouters) {
            router.stop();
        }

        this.m_physicalRouters.clear();
        // A fresh list drops every registered listener, so clients must register again after a
        // restart.
        this.listeners = new EventListenerList();

        if (m_processAlarm != null) {
            m_processAlarm.remove();
        }

        m_frameTypes.clear();
        // Registered drivers are not reset, so the driver registry carries over into the next load
        // and start.
        m_ndcType = new NdcImpl();


        // Marks the manager stopped; start() sets it again only after every service is
        // initialized.
        this.m_started = false;
    }

    /**
     * Keyed by router ID; an entry overwrites any older one for that ID, and entries for routers
     * that are not reloaded stay in the map.
     */
    private void backupPreviousSourceMaps()
    {
        Iterator<LogicalRouter> iterOldLogicalRouters = m_logicalRouters.iterator();
        while (iterOldLogicalRouters.hasNext()) {
            LogicalRouter oldRouter = iterOldLogicalRouters.next();
            logicalRouterIDPreviousSrcMap.put(oldRouter.getRouterId(), oldRouter.getAllCrosspointsPreviousStatus());
        }
        Iterator<PhysicalRouter> iterOldPhysicalRouters = m_physicalRouters.iterator();
        while (iterOldPhysicalRouters.hasNext()) {
            PhysicalRouter oldRouter = iterOldPhysicalRouters.next();
            physicalRouterIDPreviousSrcMap.put(oldRouter.getRouterId(), oldRouter.getAllCrosspointsPreviousStatus());
        }
    }

    private void updatePhysicalRouterPreviousSourceData(PhysicalRouter newRouter)
    {
        // Only routers whose ID was seen at an earlier stop get state restored.
        if (physicalRouterIDPreviousSrcMap.containsKey(newRouter.getRouterId())) {
            updatePhysicalRouterPreviousSource(physicalRouterIDPreviousSrcMap, newRouter);
        }

    }

    private void updateLogicalRouterPreviousSourceData(LogicalRouter newRouter)
    {
        if (logicalRouterIDPreviousSrcMap.containsKey(newRouter.getRouterId())) {
            updateLogicalRouterPreviousSource(logicalRouterIDPreviousSrcMap, newRouter);
        }

    }

    /**
     * Each row index is passed straight to getLevel as a level ID, so row 1 is applied to the
     * level with ID 1; rows whose level is missing in the new router are skipped.
     */
    private void updateLogicalRouterPreviousSource(Map<Integer, int[][]> routerIDPreviousSrcMap, LogicalRouter newRouter)
    {
        int[][] tempPreviousStatus = routerIDPreviousSrcMap.get(newRouter.getRouterId());
        for (int levelID = 0; levelID < tempPreviousStatus.length; levelID++) {
            for (int dest = 0; dest < tempPreviousStatus[levelID].length; dest++) {
                Level levelTmp = newRouter.getLevel(levelID);
                if (levelTmp != null) {
                    levelTmp.setPreviousDestStatus(tempPreviousStatus[levelID][dest], dest);
                }
            }
        }

    }

    /**
     * Same restore as for logical routers: row index used as level ID and levels missing from the
     * new router are skipped.
     */
    private void updatePhysicalRouterPreviousSource(Map<Integer, int[][]> routerIDPreviousSrcMap, PhysicalRouter newRouter)
    {
        int[][] tempPreviousStatus = routerIDPreviousSrcMap.get(newRouter.getRouterId());
        for (int levelID = 0; levelID < tempPreviousStatus.length; levelID++) {
            for (int dest = 0; dest < tempPreviousStatus[levelID].length; dest++) {
                Level levelTmp = newRouter.getLevel(levelID);
                if (levelTmp != null) {
                    levelTmp.setPreviousDestStatus(tempPreviousStatus[levelID][dest], dest);
                }
            }
        }

    }

    /**
     * Starts RouterManager.
     */
    public synchronized void start() throws Exception
    {

        // determine host name and address once to reuse where needed
        String hostName = System.getProperty("icontrol.server.hostname");

        // The icontrol.server.hostname system property takes priority; otherwise the local host
        // name is looked up.
        String hostIP;
        try {
            hostIP = InetAddress.getLocalHost().getHostAddress();
            if (hostName == null) {
                hostName = InetAddress.getLocalHost().getHostName();
            }
        } catch (UnknownHostException uhex) {
            // When the local host cannot be resolved, the loopback address and localhost are used
            // so start continues.
            hostIP = "127.0.0.1";
            if (hostName == null) {
                hostName = "localhost";
            }
        }

        try {
            m_alarmURI = new URI("health://manager/" + hostName + "_Router");
            m_processAlarm = new SimpleAlarm(m_alarmURI,
                    "Router Manager on " + hostName,
                    new String[]{"Health monitoring", "Managers"},
                    "Router Manager " + getRouterManagerName(),
                    new URI("health://manager"));
        } catch (URISyntaxException e) {
            // If either URI fails to parse, no new alarm is made and start continues without one.
            log.error("start", e);
        }

        if (m_processAlarm != null) {
            m_processAlarm.normal();
        }

        // Services are collected here and initialized only after every router is started and the
        // dispatcher runs.
        Collection<RouterService> services = new LinkedList();

        Collection<PhysicalRouter> physicalRouters = getPhysicalRouters();
        Iterator<PhysicalRouter> physicalIter = physicalRouters.iterator();
        while (physicalIter.hasNext()) {
            PhysicalRouter router = physicalIter.next();

            log.info("start - Starting physical router '" + router.getRouterName() + "'");

            // Physical routers start before any logical router.
            router.start();

            if (router instanceof DeviceOwner) {
                DeviceOwner deviceOwner = (DeviceOwner) router;
                Device device = deviceOwner.createDevice();
                if (device != null) {
                    // Registered with the manager so stop() can stop the device.
                    RouterManager.getInstance().addDevice(device);
                    device.start();
                }
            }

        }

        RouterService service = null;
        // When this system property is false, each logical router gets only its default service.
        boolean registerServiceWithJINI = Boolean.getBoolean("com.briberia.RouterService.ForceRegisterWithJINI");

        boolean registerJustKXRouterWithJINI = Boolean.getBoolean("com.briberia.RouterService.RegisterJustKXRouterWithJINI");
        Collection<LogicalRouter> logicalRouters = RouterManager.getInstance().getLogicalRouters();
        Iterator<LogicalRouter> logicalIter = logicalRouters.iterator();
        while (logicalIter.hasNext()) {
            // Every logical router must be a LogicalRouterImpl or this cast throws a
            // ClassCastException.
            LogicalRouterImpl logical = (LogicalRouterImpl) logicalIter.next();
            if (logical.getRouterId() == -1) {
                // A router without an ID gets one past the highest ID present; with IDs 0, 4 and
                // -1, the unassigned router becomes 5.
                logical.setRouterId(getUniqueLogicalRouterMatrixID());
            }

            log.info("start - Starting logical router '" + logical.getRouterName() + "'");
            logical.start();
            addService(services, logical);
            logical.setUriFormat(1);

            if (registerServiceWithJINI) {
                // With the just-KX flag false every router gets the extra service; with it true
                // only the router named exactly KX Router does.
                if ((registerJustKXRouterWithJINI && StringUtils.equals(logical.getRouterName(), KX_ROUTER_NAME)) || (!registerJustKXRouterWithJINI)) {
                    String actualRouterServiceImpl = System.getProperty("com.briberia.RouterServiceClass");

                    // The factory reads com.briberia.RouterServiceClass, so the system property is
                    // switched briefly to build a RouterServiceImpl with URI format 2, then
                    // restored or cleared.
                    System.setProperty("com.briberia.RouterServiceClass", "com.briberia.icontrol.routers.common.service.RouterServiceImpl");

                    // The second service is built with URI format 2, while the first was built
                    // before the format was set to 1.
                    logical.setUriFormat(2);

                    addService(services, logical);

                    // restore the previous service class (or remove it if none was set)
                    if (actualRouterServiceImpl != null) {
                        System.setProperty("com.briberia.RouterServiceClass", actualRouterServiceImpl);
                    } else {
                        System.clearProperty("com.briberia.RouterServiceClass");
                    }
                }
            }



        }

        // Started after all routers, so queued batches meet routers that are already running.
        this.m_dispatcher = new PhysicalCommandsDispatcher();
        this.m_dispatcher.start();

        Iterator<RouterService> serviceIter = services.iterator();
        while (serviceIter.hasNext()) {
            service = serviceIter.next();
            // Every service is given the same host address and name found above.
            service.init(hostIP, hostName);
        }

        m_started = true;

    }

    /**
     * A factory failure is logged and that router simply gets no service; start continues.
     */
    private void addService(Collection<RouterService> services, LogicalRouterImpl logical)
    {
        RouterService service = null;
        try {
            service = RouterServiceFactory.getInstance().createRouterService(logical);
        } catch (Exception e) {
            log.error("start", e);
            return;
        }

        services.add(service);
        // Added both to the local list for init and to the manager's list for stop().
        RouterManager.getInstance().addService(service);
    }

    /**
     * Scans all logical routers for the highest ID and adds one; with no router above -1 the
     * result is 0.
     */
    private int getUniqueLogicalRouterMatrixID()
    {
        int maxRouterMatrixID = -1;
        Iterator<LogicalRouter> iter = m_logicalRouters.iterator();
        while (iter.hasNext()) {
            LogicalRouter logicalRouter = iter.next();
            if (logicalRouter.getRouterId() > maxRouterMatrixID) {
                maxRouterMatrixID = logicalRouter.getRouterId();
            }
        }
        return maxRouterMatrixID + 1;
    }

    public synchronized void save(RouterManagerData routerManagerData)
    {
        // Does nothing when no save listener is set or the data is null.
        if (this.m_saveListener != null && routerManagerData != null) {
            this.m_saveListener.save(routerManagerData);
        }

    }

    /**
     * Exports current status (dynamic config) to XML file using <tt>fileName</tt>.
     */
    public void saveDynamicConfig(String fileName) throws IOException
    {
        boolean ok = false;

        // Writing goes to a side file first; a target cfg_dyn uses cfg_dyn.tmp.
        File tmpFile = new File(fileName + ".tmp");

        try {
            log.info("saveDynamicConfig - Saving to temp file '" + tmpFile.getCanonicalPath() + "'");
            // The stream is closed by the OutputStream overload, so no close is needed here.
            OutputStream os = new FileOutputStream(tmpFile.getCanonicalPath());
            ok = saveDynamicConfig(os);
        } finally {
            // On any exception ok stays false and the existing file is left as it was.
            if (ok) {
                File origFile = new File(fileName);
                // If the existing file cannot be deleted, the temp file stays beside it and the
                // old file is kept.
                if (!origFile.exists() || origFile.delete()) {
                    tmpFile.renameTo(origFile);
                }
            }
        }
    }

    public boolean saveDynamicConfig(OutputStream os) throws IOException
    {
        boolean ok = false;
        // Both the writer and the stream are closed here, so the caller's stream is no longer
        // usable afterwards. ok is true only if writing the XML did not throw and the writer
        // reported no error.
        PrintWriter out = new PrintWriter(os);
        try {
            saveDynamicConfig(out);
            // checkError also flushes the writer, so buffered output is pushed to the stream
            // before the check.
            ok = !out.checkError();
        } finally {
            if (out != null) {
                out.close();
            }
            if (os != null) {
                os.close();
            }
        }

        return ok;

    }

    /**
     * Exports current status (dynamic config) to XML <tt>PrintWriter</tt>.
     */
    public void saveDynamicConfig(PrintWriter out) throws IOException
    {
        // The string already ends in a newline and println adds another, so an empty line follows
        // the declaration.
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // Indentation handed to each logical router for its own elements.
        int offset = 2;
        // The manager name is attribute-encoded; each logical router writes its own part between
        // the opening and closing tags.
        out.println("<router name=\"" + XmlUtil.encodeXMLAttribute(m_routerManagerName) + "\">");
        Iterator<LogicalRouter> iter = m_logicalRouters.iterator();
        while (iter.hasNext()) {
            LogicalRouterImpl router = (LogicalRouterImpl) iter.next();
            router.saveDynamicConfig(out, offset);
        }
        out.println("</router>");
    }

    /**
     * Returns a copy of the configuration data wrapped in a
     * <code>RouterManagerData</code> instance.
     */
    public synchronized RouterManagerData getRouterManagerData()
    {
        // Builds a fresh data object from the current state of frame types, drivers, NDC type and
        // all routers, under this monitor.
        RouterManagerData data = new RouterManagerData(getRouterManagerName());

        data.addFrameTypes(m_frameTypes);
        data.setDrivers(m_registeredDrivers);
        // Loads every registered driver class to sort out the redundant ones.
        data.setRedundancyDrivers(getRedundancyDrivers());
        data.setNdcType(getNdcType());

        Collection<LogicalRouter> logicalRouters = getLogicalRouters();
        Iterator<LogicalRouter> logicalIter = logicalRouters.iterator();
        while (logicalIter.hasNext()) {
            LogicalRouterImpl router = (LogicalRouterImpl) logicalIter.next();
            LogicalRouterData logicalRouterData = new LogicalRouterData(
                    router.getRouterName(),
                    router.getNumberOfSources(),
                    router.getNumberOfDestinations(),
                    router.getRouterId(),
                    router.isDeletable(),
                    router.isGeneralInfoEditable(),
                    router.isSizeEditable(),
                    router.isLevelsEditable());

            logicalRouterData.setAutoUpdateLabels(router.isAutoUpdateLabels());

            // Labels, port mappings and equipment IDs are read level by level from each
            // LogicalLevelImpl.
            int[] levelIds = router.getLevelIds();
            for (int i = 0; i < levelIds.length; i++) {
                LogicalLevelImpl logicalLevel = (LogicalLevelImpl) router.getLevel(levelIds[i]);
                String levelName = logicalLevel.getLevelName();
                String[] sourceLabels = logicalLevel.getSourceLabels();
                String[] destLabels = logicalLevel.getDestLabels();
                // Unmapped ports stay null in the resulting array, keeping positions aligned with
                // source numbers.
                PhysicalPortData[] sourceMappings = getPortData(logicalLevel.getLSourceMapping());
                PhysicalPortData[] destinationMappings = getPortData(logicalLevel.getLDestMapping());
                String[] equipmentUUIDs = logicalLevel.getEquipmentUUIDs();
                LogicalLevelData logicalLevelData = new LogicalLevelData(
                        levelName,
                        levelIds[i],
                        sourceLabels,
                        destLabels,
                        sourceMappings,
                        destinationMappings,
                        equipmentUUIDs,
                        logicalLevel.isGeneralInfoEditable(),
                        logicalLevel.isDeletable());
                logicalRouterData.addLevel(logicalLevelData);
            }
            data.getLogicalRouters().add(logicalRouterData);
        }

        Collection<PhysicalRouter> physicalRouters = getPhysicalRouters();
        Iterator<PhysicalRouter> physicalIter = physicalRouters.iterator();
        while (physicalIter.hasNext()) {
            PhysicalRouter router = physicalIter.next();
            Properties props = router.getPortProperties();
            PhysicalRouterData rdata = new PhysicalRouterData(
                    router.getRouterName(),
                    router.getClass().getName(),
                    router.isDeletable(),
                    router.isGeneralInfoEditable(),
                    router.isLevelsEditable());
            // Port type defaults to serial when absent; every other port property is copied except
            // type itself.
            rdata.setPortType(props.getProperty("type", "serial"));
            Enumeration<Object> enumeration = props.keys();

            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                if (!key.equals("type")) {
                    String value = props.getProperty(key, null);
                    rdata.setPortProperty(key, value);
                }
            }
            PhysicalLevelData ldata;
            int[] levelIds = router.getLevelIds();
            String[] levelNames = router.getLevelLabels();
            String[][] sourceLabels = router.getSourceLabels();
            String[][] destLabels = router.getDestLabels();
            int[][] srcDeviceIds = router.getSrcDeviceIds();
            int[] mainLevelIds, backupLevelIds;
            int[][] destDeviceIds = router.getDestDeviceIds();
            // Redundant drivers record main and backup level IDs instead of frame and matrix IDs;
            // all arrays are indexed in step with levelIds.
            if (router instanceof RedundancyControlInterface) {
                mainLevelIds = ((RedundancyControlInterface) router).getMainLevelIds();
                backupLevelIds = ((RedundancyControlInterface) router).getBackupLevelIds();

                for (int i = 0; i < levelIds.length; i++) {
                    int freeSourceId = router.getFreeSourceId(levelIds[i]);
                    String[][] srcAliases = router.getSrcAliases(levelIds[i]);
                    String[][] destAliases = router.getDestAliases(levelIds[i]);
                    ldata = new PhysicalLevelData(
                            levelNames[i],
                            levelIds[i],
                            sourceLabels[i],
                            destLabels[i],
                            router.getFrameType(levelIds[i]),
                            mainLevelIds[i],
                            backupLevelIds[i],
                            freeSourceId,
                            srcAliases,
                            destAliases,
                            srcDeviceIds[i],
                            destDeviceIds[i]);
                    rdata.addLevel(ldata);
                }
            } else {
                // Frame and matrix ID arrays are read in the same order as levelIds.
                int[] frameIds = router.getFrameIds();
                int[] matrixIds = router.getMatrixIds();
                for (int i = 0; i < levelIds.length; i++) {
                    int freeSourceId = router.getFreeSourceId(levelIds[i]);
                    String[][] srcAliases = router.getSrcAliases(levelIds[i]);
                    String[][] destAliases = router.getDestAliases(levelIds[i]);
                    ldata = new PhysicalLevelData(
                            levelNames[i],
                            levelIds[i],
                            sourceLabels[i],
                            destLabels[i],
                            frameIds[i],
                            matrixIds[i],
                            router.getFrameType(levelIds[i]),
                            freeSourceId,
                            srcAliases,
                            destAliases,
                            srcDeviceIds[i],
                            destDeviceIds[i]);
                    rdata.addLevel(ldata);
                }
            }
            data.getPhysicalRouters().add(rdata);
        }
        log.info("getRouterManagerData - Data ready");
        return data;
    }

    public SyncRouterConfigurationImporter getSyncRouterConfigurationImporter(final Properties routerProperties)
    {
        // A new importer is made on each call from the given properties.
        return new SyncRouterConfigurationImporterImpl(routerProperties);
    }

    /**
     * Converts each port into an equipment UUID and port ID pair; null slots remain null, and the
     * result has the same length as the input.
     */
    private PhysicalPortData[] getPortData(Port[] ports)
    {
        PhysicalPortData[] ids = new PhysicalPortData[ports.length];
        for (int i = 0; i < ports.length; i++) {
            if (ports[i] != null) {
                ids[i] = new PhysicalPortData(ports[i].getEquipment().getUUID(), ports[i].getID());
            }

        }

        return ids;
    }

    /**
     * Loads router configuration from the file system.
     */
    public void loadRouterConfig(String fileName) throws Exception
    {
        StaticRouterConfigParser staticConfigParser = new StaticRouterConfigParser();
        try {
            // Any parse failure, not only a missing file, makes it fall back to the base name;
            // with base cfg it tries cfg_static and then cfg.
            staticConfigParser.doParse(fileName + STATIC_CONFIG_POSTFIX);
        } catch (Exception e) {
            // fall back to a legacy static config file without the "_static" postfix
            log.warn("loadRouterConfig - '" + fileName + "_static" + "' was not found, " +
                    "will try to load static config from '" + fileName + "'. " +
                    "This is normal for legacy config file.");
            // If the fallback also fails, that exception propagates to the caller.
            staticConfigParser.doParse(fileName);
        }
        RouterManagerData staticConfig = staticConfigParser.getRouterManagerData();
        // The static data is loaded into the manager before the dynamic file is parsed.
        loadRouterManagerData(staticConfig);

        DynamicRouterConfigParser dynamicConfigParser = new DynamicRouterConfigParser();
        try {
            // Same fallback as the static part: cfg_dyn first, then the base name.
            dynamicConfigParser.doParse(fileName + DYNAMIC_CONFIG_POSTFIX);
        } catch (Exception e) {
            // fall back to a legacy dynamic config file without the "_dyn" postfix
            log.warn("loadRouterConfig - '" + fileName + "_dyn" + "' was not found, will try to load dynamic config from '" + fileName + "'. " +
                    " This is normal for legacy config file.");
            dynamicConfigParser.doParse(fileName);
        }

    }

    /**
     * Loads data a from a RouterManagerData instance.
     */
    public synchronized void loadRouterManagerData(RouterManagerData data) throws Exception
    {
        setRouterManagerName(data.getRouterManagerName());
        // Order matters: physical routers come before the graph and logical routers, since logical
        // level mappings look up graph ports and physical levels.
        addNdcTypes(data);
        addFrameTypes(data);
        addPhysicalRouters(data);
        SystemGraphData systemGraphData = null;
        if (data instanceof RouterManagerSystemGraphData) {
            systemGraphData = ((RouterManagerSystemGraphData) data).getM_systemGraphData();
        } else {
            // Without graph data in the config, one is derived from the router data itself.
            systemGraphData = SystemGraphConfigHelper.createSystemGraphData(data);
        }
        // Replaces any earlier graph; getInput and getOutput then resolve against this one.
        systemGraph = SystemGraph.createSystemGraph(systemGraphData);
        addLogicalRouters(data);
    }

    public Ndc getNdcType()
    {
        return m_ndcType;
    }

    public void addNdcTypes(RouterManagerData data)
    {
        // Replaces the NDC type with the one from the data rather than merging.
        m_ndcType = data.getNdcType();
    }

    /**
     * Adds the frame types in the RouterManagerData instance to the RouterManager.
     */
    public void addFrameTypes(RouterManagerData data)
    {
        // Merged by key, so types from earlier loads remain until stop() clears the map.
        m_frameTypes.putAll(data.getFrameTypes());
    }

    /**
     * Adds the physical routers in the RouterManagerData instance to the RouterManager.
     */
    public void addPhysicalRouters(RouterManagerData data) throws Exception
    {
        // A null argument is ignored here, unlike addLogicalRouters, which expects non-null data.
        if (data == null) {
            return;
        }

        Iterator<PhysicalRouterData> iter = data.getPhysicalRouters().iterator();
        while (iter.hasNext()) {
            PhysicalRouterData rdata = iter.next();
            // Each router is added as soon as it is made, so a failure part way leaves the earlier
            // routers in place.
            PhysicalRouter router = makePhysicalRouter(rdata);
            addPhysicalRouter(router);
        }
    }

    /**
     * Adds the logical routers in the RouterManagerData instance to the RouterManager.
     */
    public void addLogicalRouters(RouterManagerData data) throws Exception
    {
        Iterator<LogicalRouterData> iter = data.getLogicalRouters().iterator();
        while (iter.hasNext()) {
            LogicalRouterData rdata = iter.next();
            LogicalRouter router = makeLogicalRouter(rdata);
            addLogicalRouter(router);
        }
    }

    /**
     * Returns a physical router instance based on the given data.
     */
    public PhysicalRouter makePhysicalRouter(PhysicalRouterData rdata) throws Exception
    {
        // creates the physical router
        Class<?> routerClass = getDriver(rdata.getRouterClassName());
        // The name in the data can be an alias, a registered class name or a deprecated alias, as
        // getDriver resolves it.
        if (routerClass == null) {
            throw new DriverNotFoundException(rdata.getRouterClassName());
        }

        // The driver class needs a public no-argument constructor and must implement
        // PhysicalRouter.
        PhysicalRouter router = (PhysicalRouter) routerClass.newInstance();
        router.setRouterName(rdata.getRouterName());
        router.setDeletable(rdata.isDeletable());
        router.setGeneralInfoEditable(rdata.isGeneralInfoEditable());
        router.setLevelsEditable(rdata.isLevelsEditable());
        // Edits the router's own port properties in place; type is set first, so a type entry
        // inside the data's port properties overwrites it.
        Properties props = router.getPortProperties();
        props.setProperty("type", rdata.getPortType());
        Properties newProps = rdata.getPortProperties();

        Enumeration<Object> enumeration = newProps.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            props.setProperty(key, newProps.getProperty(key, null));
        }

        PhysicalLevelImpl level;
        PhysicalLevelData ldata;
        Iterator<PhysicalLevelData> levels = rdata.getLevels().iterator();
        while (levels.hasNext()) {
            ldata = levels.next();
            // The level kind follows the driver class: redundant drivers get main and backup level
            // IDs, others frame and matrix IDs.
            if (router instanceof RedundancyControlInterface) {
                level = new RedundantLevelImpl(ldata.getFrameType());
                ((RedundantLevelImpl) level).setMainLevelId(ldata.getMainLevelId());
                ((RedundantLevelImpl) level).setBackupLevelId(ldata.getBackupLevelId());
            } else {
                level = new PhysicalLevelImpl(ldata.getFrameType());
                level.setFrameId(ldata.getFrameId());
                level.setMatrixId(ldata.getMatrixId());
            }
            level.setLevelName(ldata.getLevelName());
            level.setLevelId(ldata.getLevelId());
            level.setDestLabels(ldata.getDestLabels());
            level.setSourceLabels(ldata.getSourceLabels());
            level.setLevelId(ldata.getLevelId());
            level.setFreeSourceId(ldata.getFreeSourceId());
            level.setSrcAliases(ldata.getSrcAliases());
            level.setDestAliases(ldata.getDestAliases());
            level.setSrcDeviceIds(ldata.getSrcDeviceIds());
            level.setDestDeviceIds(ldata.getDestDeviceIds());
            router.addLevel(level);
        }
        return router;
    }

    /**
     * Makes a logical router based on the specified configuration data.
     */
    private LogicalRouter makeLogicalRouter(LogicalRouterData routerData) throws Exception
    {
        // Levels are added before init, which runs once all levels are in place.
        LogicalRouterImpl router = LogicalRouterFactory.getInstance().createLogicalRouter();
        router.setRouterId(routerData.getRouterId());
        router.setRouterName(routerData.getRouterName());
        router.setNumberOfDestinations(routerData.getNumberOfDestinations());
        router.setNumberOfSources(routerData.getNumberOfSources());
        router.setAutoUpdateLabels(routerData.isAutoUpdateLabels());
        router.setDeletable(routerData.isDeletable());
        router.setGeneralInfoEditable(routerData.isGeneralInfoEditable());
        router.setLevelsEditable(routerData.isLevelsEditable());
        router.setSizeEditable(routerData.isSizeEditable());

        Iterator<LogicalLevelData> levels = routerData.getLevels().iterator();
        while (levels.hasNext()) {
            LogicalLevelData levelData = levels.next();
            LogicalLevelImpl level = new LogicalLevelImpl(router);
            level.setLevelId(levelData.getLevelId());
            level.setLevelName(levelData.getLevelName());
            level.setEquipmentUUIDs(levelData.getEquipmentUUIDs());
            level.setDestLabels(levelData.getDestLabels());
            level.setSourceLabels(levelData.getSourceLabels());

            level.setDeletable(levelData.isDeletable());
            level.setGeneralInfoEditable(levelData.isGeneralInfoEditable());

            PhysicalPortData inputIDs[] = levelData.getSourceMappings();
            PhysicalPortData outputIDs[] = levelData.getDestMappings();
            // Loops to the router's source count, so the mapping array must be at least that long.
            for (int x = 0; x < router.getNumberOfSources(); x++) {
                Input tempInput = getInput(inputIDs[x]);
                level.setLSourceMapping(x, tempInput);
                if (tempInput != null) {
                    Equipment tempEquiment = tempInput.getEquipment();
                    int inputNo = tempInput.getInputNo();
                    // An input on a physical router level marks that source as used on the
                    // physical level; getPhysicalLevel returns null when no physical router has
                    // that level ID.
                    if (tempEquiment instanceof PhysicalRouterLevelEquipment) {
                        int tempPhysicalLevelId = ((PhysicalRouterLevelEquipment) tempEquiment).getPhysicalLevelID();
                        PhysicalLevel tempPhysicalLevel = getPhysicalLevel(tempPhysicalLevelId);
                        tempPhysicalLevel.addUsedSource(inputNo);


                    }
                }
            }
            // Same as sources: outputs on physical router levels mark the destination as used.
            for (int x = 0; x < router.getNumberOfDestinations(); x++) {
                Output tempOutput =  getOutput(outputIDs[x]);
                level.setLDestMapping(x, tempOutput);
               if (tempOutput != null) {
                    Equipment tempEquiment = tempOutput.getEquipment();
                    int outputNo = tempOutput.getOutputNo();
                    if (tempEquiment instanceof PhysicalRouterLevelEquipment) {
                        int tempPhysicalLevelId = ((PhysicalRouterLevelEquipment) tempEquiment).getPhysicalLevelID();
                        PhysicalLevel tempPhysicalLevel = getPhysicalLevel(tempPhysicalLevelId);
                        tempPhysicalLevel.addUsedDest(outputNo);
                    }
                }
            }

            router.addLevel(level);
        }

        // Called after all levels are added to the router.
        router.init();

        return router;
    }

    /**
     * Returns the <code>Input</code> instance which corresponds to the specified
     * input PhysicalPortData.  If the input is not found, returns null.
     */
    private Input getInput(PhysicalPortData inputPort)
    {
        if (inputPort == null) {
            return null;
        }
        // Needs systemGraph already set by loadRouterManagerData or setSystemGraph.
        Equipment equipment = systemGraph.getEquipment(inputPort.getEquipmentUID());
        if (equipment == null) {
            // A mapping to equipment missing from the graph is logged and treated as unmapped.
            log.warn("Input not found (" + inputPort + ")");
            return null;
        } else {
            return equipment.getInput(inputPort.getPortID());
        }

    }

    /**
     * Returns the <code>Output</code> instance which corresponds to the specified
     * output PhysicalPortData.  If the output is not found, returns null.
     */
    private Output getOutput(PhysicalPortData outputPort)
    {
        if (outputPort == null) {
            return null;
        }
        // Same lookup as getInput, but returns the equipment's output for the port ID.
        Equipment equipment = systemGraph.getEquipment(outputPort.getEquipmentUID());
        if (equipment == null) {
            log.warn("Output not found (" + outputPort + ")");
            return null;
        } else {
            return equipment.getOutput(outputPort.getPortID());
        }

    }

    public void setSystemGraph(SystemGraph systemGraph)
    {
        // Replaced again by the next loadRouterManagerData.
        this.systemGraph = systemGraph;
    }

    public SystemGraph getSystemGraph()
    {
        return systemGraph;
    }

    /**
     * Moves dynamic state from an old logical router to a new one: destination groups and salvos
     * keep their category names, then locks, exclusions and monitors go in through the internal
     * add methods.
     */
    public static void restoreDynamicConfig(LogicalRouter oldLogicalRouter, LogicalRouterImpl newLogicalRouter) throws Exception
    {
        Iterator iter = oldLogicalRouter.getDestGroupCategories();
        while (iter.hasNext()) {
            Category cat = (Category) iter.next();
            Iterator members = cat.getMembers();
            while (members.hasNext()) {
                DestGroup group = (DestGroup) members.next();
                newLogicalRouter.addDestGroup(cat.getName(), group);
            }
        }

        iter = oldLogicalRouter.getSalvoCategories();
        while (iter.hasNext()) {
            Category cat = (Category) iter.next();
            Iterator members = cat.getMembers();
            while (members.hasNext()) {
                Salvo salvo = (Salvo) members.next();
                newLogicalRouter.addSalvo(cat.getName(), salvo);
            }
        }

        iter = oldLogicalRouter.getLocks();
        while (iter.hasNext()) {
            Lock lock = (Lock) iter.next();
            newLogicalRouter.internalAddLock(lock);
        }

        iter = oldLogicalRouter.getExclusions();
        while (iter.hasNext()) {
            Exclusion excl = (Exclusion) iter.next();
            newLogicalRouter.internalAddExclusion(excl);
        }

        iter = oldLogicalRouter.getMonitors();
        while (iter.hasNext()) {
            MonitoringOutput mo = (MonitoringOutput) iter.next();
            newLogicalRouter.internalAddMonitor(mo);
        }



    }

    /**
     * Interface that must be implemented by a class interested in handling
     * router save operations.
     */
    public static interface SaveListener
    {

        /**
         * Hook method called during router save operations.
         */
        public void save(RouterManagerData data);
    }

    /**
     * Interface that must be implemented by a class interested in router
     * data updates.
     */
    public static interface UpdateDataListener
    {

        /**
         * Hook method called on data update.
         */
        public void update(RouterManagerData data);
    }

    /**
     * Interface that must be implemented by objects interested in
     * router manager notifications (e.g. router added/removed).
     */
    public static interface RouterManagerListener extends EventListener
    {

        /**
         * Hook method called by the <code>RouterManager</code> when a logical
         * router is added.
         */
        public void logicalRouterAdded(LogicalRouter router);

        /**
         * Hook method called by the <code>RouterManager</code> when a logical
         * router is removed.
         */
        public void logicalRouterRemoved(LogicalRouter router);
    }
}
