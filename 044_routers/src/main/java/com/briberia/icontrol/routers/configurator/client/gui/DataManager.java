/*
 * Holds one shared state object that links the router configurator GUI to the remote config
 * service and to one logical router client at a time, caching the selected manager's
 * RouterManagerData and the SystemGraph built from or supplied with it. The PropertyChangeSupport
 * returned by getChanger carries two kinds of events: request events, which listeners registered
 * in the constructor turn into setCurrentManager, setCurrentLogicalRouter or cleanup of removed
 * physical levels; and state events this class fires, such as CURRENT_MANAGER,
 * LOGICAL_ROUTER_SELECTED and SEARCH_IN_PROGRESS. Events from the ConfigClient arrive in
 * propertyChange, which reloads or patches the cached data, and events from the RouterClient
 * arrive in the inner listener. A client is always stopped and detached before its replacement is
 * created, and saveChanges sends the cached data back through the current ConfigClient.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.client.RouterClientFactory;
import com.briberia.icontrol.routers.configurator.LevelData;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.RouterManagerSystemGraphData;
import com.briberia.icontrol.routers.configurator.client.ConfigClient;
import com.briberia.icontrol.routers.configurator.client.ConfigClientFactory;
import com.briberia.icontrol.routers.configurator.proxy.ConfigImportProxyInterface;
import com.briberia.icontrol.routers.configurator.proxy.RouterImportPreviewData;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.SystemGraph;
import com.briberia.icontrol.system.SystemGraphConfigHelper;
import com.briberia.icontrol.system.config.SystemGraphData;

import foxtrot.Task;
import foxtrot.Worker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Singleton. Class to connect GUI to the actual RouterClient.
 *
 */

public class DataManager implements PropertyChangeListener {

    private static final Logger log = Logger.getLogger(DataManager.class);

    /**
     * Property names fired on m_changer; the names ending in _REQ are requests consumed by the
     * listeners the constructor registers, the others announce state changes.
     */
    public static final String MANAGERS_CHANGED = "DATA_MANAGER_MANAGERS_CHANGED";
    public static final String CURRENT_MANAGER = "DATA_MANAGER_CURRENT_MANAGER";
    public static final String CONFIG_SERVICE_AVAILABLE = "DATA_MANAGER_CONFIG_SERVICE_AVAILABLE";
    public static final String SET_CURRENT_MANAGER_REQ = "DATA_MANAGER_SET_MANAGER_REQ";
    /**
     * Fired false to true when a config or router client starts initializing, and true to false
     * when its init or not-found event arrives.
     */
    public static final String SEARCH_IN_PROGRESS = "DATA_MANAGER_SEARCH_IN_PROGRESS";

    public static final String LOGICAL_ROUTER_SELECTED = "DATA_MANAGER_LOGICAL_ROUTER_SELECTED";
    public static final String LOGICAL_ROUTER_CHANGE_REQ =
        "DATA_MANAGER_LOGICAL_ROUTER_CHANGE_REQ";

    /**
     * Cached data of the selected manager, or null when none is loaded; replaced by
     * notifyCurrentManager and edited in place by handlePhysicalLevelRemoved and updateMnemonics.
     */
    private RouterManagerData m_currentRouterManagerData;

    /**
     * The same Vector instance is cleared, refilled and passed as the MANAGERS_CHANGED new value
     * on every notifyDiscoveredManagers call.
     */
    private Collection m_discoveredManagers;

    /**
     * While this is set, this object is registered as a listener on the client's property handler;
     * every place that clears it removes that listener first.
     */
    private ConfigClient m_currentClient;
    /**
     * Cleared in notifyCurrentManager before being replaced; may be null when no manager data is
     * loaded.
     */
    private SystemGraph m_currentSystemGraph;

    /**
     * Client of the selected logical router, or null; m_routerClientListener is attached to it
     * while it is set.
     */
    private RouterClient m_currentRouterClient = null;

    /**
     * A single listener instance is kept so the same object can be removed from the old client in
     * setCurrentLogicalRouter.
     */
    private LogicalRouterPropertyListener m_routerClientListener =
        new LogicalRouterPropertyListener();

    /**
     * Address handed to both client factories; set from system properties by init, replaced by
     * checkAndUpdateIPAddress and set to null by cleanUpAfterDisconnect.
     */
    private String m_ipAddress;

    private PropertyChangeSupport m_changer;

    /**
     * Manager name used as the prefix of the config client's event names, e.g. "Routers" makes
     * propertyChange match "RoutersROUTER_MANAGER_INIT_EVENT".
     */
    private String m_currentName = null;

    // Singleton.
    protected static DataManager s_dataManager = null;

    /**
     * Copied only when the loaded data is RouterManagerSystemGraphData; other data leaves the
     * previous value in place.
     */
    protected String remoteCodeBase = null;

    /**
     * @return the remoteCodeBase
     */
    public String getRemoteCodeBase() {
        return remoteCodeBase;
    }

    /**
     * Read only through the synchronized accessors; checkAndUpdateIPAddress forces a reconnect
     * whenever it is false.
     */
    private boolean kxConfigServiceAvailable = false;

    /**
     * @return the kxConfigServiceAvailable
     */
    public synchronized boolean isKxConfigServiceAvailable() {
        log.debug("isKxConfigServiceAvailable - value: " + kxConfigServiceAvailable);
        return kxConfigServiceAvailable;
    }

    /**
     * @param kxConfigServiceAvailable
     *            the kxConfigServiceAvailable to set
     */
    public synchronized void setKxConfigServiceAvailable(boolean kxConfigServiceAvailable) {
        log.debug("setKxConfigServiceAvailable - value: " + kxConfigServiceAvailable);
        this.kxConfigServiceAvailable = kxConfigServiceAvailable;
    }

    /**
     * Private so that instances come only from init; it also wires the request events to their
     * handlers.
     */
    private DataManager(String ipAddress) {
        m_discoveredManagers = new Vector();

        m_changer = new PropertyChangeSupport(this);

        m_ipAddress = ipAddress;

        // The event's new value must be a manager name String; a null name tears down the current
        // manager without creating a new client.
        m_changer.addPropertyChangeListener(SET_CURRENT_MANAGER_REQ, new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent ev) {
                setCurrentManager((String) ev.getNewValue());
            }
        });

        // The new value is a logical router name; null deselects the current logical router.
        m_changer.addPropertyChangeListener(
            LOGICAL_ROUTER_CHANGE_REQ,
            new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent ev) {
                    setCurrentLogicalRouter((String) ev.getNewValue());
                }
            });

        //
        // A physical router has been removed from the current
        // configuration. Remove any references to the physical
        // router from logical router mapping.
        m_changer.addPropertyChangeListener(
            "MAIN_FRAME_PHYSICAL_ROUTER_REMOVED",
            new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent ev) {

                    // The new value must be a PhysicalRouterData; each of its levels is cleaned up
                    // exactly as if that level alone had been removed.
                    PhysicalRouterData physicalRouter = (PhysicalRouterData) ev.getNewValue();
                    // all levels of the physical router
                    Collection<PhysicalLevelData> physicalLevels = physicalRouter.getLevels();

                    Iterator<PhysicalLevelData> levels = physicalLevels.iterator();
                    while (levels.hasNext()) {
                        PhysicalLevelData physicalLevel = levels.next();
                        handlePhysicalLevelRemoved(physicalLevel);
                    }
                }
            });

        //
        // A physical level has been removed from the current configuration.
        // Remove any references to the physical level from logical router
        // mapping.
        m_changer.addPropertyChangeListener(
            "MAIN_FRAME_PHYSICAL_LEVEL_REMOVED",
            new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent ev) {
                    PhysicalLevelData physicalLevel = (PhysicalLevelData) ev.getNewValue();
                    handlePhysicalLevelRemoved(physicalLevel);
                }
            });
    }

    /**
     * Handle the removal of a physical level. Remove physical level from system
     * graph and remove its mapping from all logical levels.
     *
     * @param physicalLevelData
     *            The physical level to be removed.
     */
    private void handlePhysicalLevelRemoved(PhysicalLevelData physicalLevelData) {

        // Resolved through getInstance, which returns this same object because instances are only
        // created by init.
        SystemGraph systemGraph = DataManager.getInstance().getCurrentSystemGraph();

        // The same UUID is used both to find the equipment in the graph and to drop mappings from
        // logical levels below.
        String equipmentUUID =
            PhysicalRouterLevelEquipmentData.getEquipmentUUID(
                "local",
                physicalLevelData.getLevelId());

        // With no graph loaded the graph step is skipped, but mappings are still removed from the
        // cached manager data.
        if (systemGraph != null) {

            // remove from system graph
            Equipment routerEquipment = systemGraph.getEquipment(equipmentUUID);
            if (routerEquipment != null) {
                systemGraph.removeEquipment(routerEquipment);
            }
        }

        // Without cached manager data there are no logical levels to clean.
        if (m_currentRouterManagerData == null) {
            return;
        }

        // remove reference in all logical levels
        Collection<LogicalRouterData> logicalRouters =
            m_currentRouterManagerData.getLogicalRouters();

        Iterator<LogicalRouterData> logicalRoutersIter = logicalRouters.iterator();
        while (logicalRoutersIter.hasNext()) {

            LogicalRouterData logicalRouter = logicalRoutersIter.next();

            Collection<LogicalLevelData> levels = logicalRouter.getLevels();

            Iterator<LogicalLevelData> levelsIter = levels.iterator();

            while (levelsIter.hasNext()) {
                LogicalLevelData logicalLevel = levelsIter.next();

                // One event per logical level that held the mapping, so a router with two affected
                // levels fires twice with the same router object; the null old value ensures each
                // fires.
                if (logicalLevel.removeEquipmentMapping(equipmentUUID)) {
                    m_changer.firePropertyChange(
                        "MAIN_FRAME_ROUTER_CHANGED",
                        null,
                        logicalRouter);
                }
            }
        }

    }

    /**
     * Initialize the Single Object
     */

    protected static void init() {
        // Lazily creates the instance; the unicast address property wins and "remoteIP" is the
        // fallback, and if neither is set the address stays null.
        if (s_dataManager == null) {
            String address;
            address = System.getProperty("com.briberia.icontrol.routers.common.client.RouterClient.UNICAST_ADDRESS");

            if (address == null) {
                address = System.getProperty("remoteIP");
            }
            s_dataManager = new DataManager(address);
        }
    }

    /**
     * GetInstance.
     *
     * @return DataManager.
     */

    public static DataManager getInstance() {
        // Every call goes through init, so the instance exists on return.
        init();
        return s_dataManager;
    }

    public PropertyChangeSupport getChanger() {
        return m_changer;
    }

    /**
     * Replaces the known manager names, announces them, then selects the first one; e.g.
     * ["Routers", "Backup"] leads to setCurrentManager("Routers"). Elements must be Strings for
     * that cast.
     */
    public synchronized void notifyDiscoveredManagers(Collection data) {
        m_discoveredManagers.clear();
        m_discoveredManagers.addAll(data);

        m_changer.firePropertyChange(MANAGERS_CHANGED, null, m_discoveredManagers);

        if (!m_discoveredManagers.isEmpty()) {
            setCurrentManager((String) m_discoveredManagers.iterator().next());
        }
    }

    /**
     * Two paths: data that carries its own system graph is announced without touching
     * m_currentSystemGraph, while other data gets a graph generated from it.
     */
    public synchronized void notifyCurrentManager(RouterManagerData routerManagerData) {
        RouterManagerData old = m_currentRouterManagerData;
        m_currentRouterManagerData = routerManagerData;
        if (routerManagerData instanceof RouterManagerSystemGraphData) {
            // Firing old to null and then null to new gives listeners a clear step before the new
            // object, even when old and new are the same instance, which one old-to-new event with
            // equal values would not deliver.
            remoteCodeBase = ((RouterManagerSystemGraphData) routerManagerData).getRemoteCodeBase();
            // send null then the new data
            m_changer.firePropertyChange(CURRENT_MANAGER, old, null);
            m_changer.firePropertyChange(CURRENT_MANAGER, null, routerManagerData);
        } else {

            // The previous graph is cleared before being dropped, so any holder of that graph
            // object sees it emptied.
            if (m_currentSystemGraph != null) {
                m_currentSystemGraph.clear();
                m_currentSystemGraph = null;
            }

            // Passing null leaves no graph, so getCurrentSystemGraph then returns null.
            if (routerManagerData != null) {
                // generate a respective system graph;
                SystemGraphData systemGraphData =
                    SystemGraphConfigHelper.createSystemGraphData(routerManagerData);

                m_currentSystemGraph = SystemGraph.createSystemGraph(systemGraphData);
            }

            m_changer.firePropertyChange(CURRENT_MANAGER, old, routerManagerData);
        }

    }

    /**
     * Stores the given graph instead of generating one; the previous graph is cleared and one
     * CURRENT_MANAGER event is fired.
     */
    public synchronized void notifyCurrentManager(
        RouterManagerData routerManagerData,
        SystemGraph systemGraph) {
        RouterManagerData old = m_currentRouterManagerData;
        m_currentRouterManagerData = routerManagerData;

        if (m_currentSystemGraph != null) {
            m_currentSystemGraph.clear();
            m_currentSystemGraph = null;
        }

        m_currentSystemGraph = systemGraph;

        m_changer.firePropertyChange(CURRENT_MANAGER, old, routerManagerData);
    }

    /**
     * Handles events from the current ConfigClient; names are prefixed with m_currentName, so
     * events carrying another manager's prefix match no branch.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        if (log.isDebugEnabled()) {
            log.debug("propertyChange - " + ev.getPropertyName() + ": " + ev.getNewValue());
        }

        if (ev.getPropertyName().equals(m_currentName + "ROUTER_MANAGER_INIT_EVENT")) {
            ConfigClient client = (ConfigClient) ev.getNewValue();
            // Boolean.parseBoolean returns false for an unset property, so the init event is
            // handled unless the property is "true"; when it is, the whole branch, including the
            // SEARCH_IN_PROGRESS reset, is skipped.
            if (!Boolean.parseBoolean(System.getProperty("ActivateJustRouterManagerServiceImport"))) {
                // Clears and announces the old data before the client's data is loaded; the second
                // null call announces a clear again after the client is stored.
                notifyCurrentManager(null);
                if (client != null) {
                    m_currentClient = client;
                    // purge remaining data
                    notifyCurrentManager(null);

                    RouterManagerData routerManagerData =
                        client.getConfigManager().getRouterManagerData();
                    notifyCurrentManager(routerManagerData);
                }
                // Ends the search even when the client is null and no data was loaded.
                m_changer.firePropertyChange(SEARCH_IN_PROGRESS, true, false);
            }
        } else if (ev.getPropertyName().equals(
            m_currentName + "ROUTER_MANAGER_UPDATE_EVENT")) {
            ConfigClient client = (ConfigClient) ev.getNewValue();
            if (client != null) {
                RouterManagerData routerManagerData =
                    client.getConfigManager().getRouterManagerData();
                m_currentClient = client;
                // In normal mode an update reloads everything as on init; in import mode only
                // labels, aliases and device ids are copied into the already cached data, leaving
                // its structure as it is.
                if (!Boolean.parseBoolean(System.getProperty("ActivateJustRouterManagerServiceImport"))) {
                    notifyCurrentManager(null);
                    notifyCurrentManager(routerManagerData);
                } else {

                    // Both sides are needed because updateMnemonics copies from the service data
                    // into the cached data.
                    if ((routerManagerData != null) && (m_currentRouterManagerData != null)) {
                        updateMnemonics(routerManagerData);
                        m_changer.firePropertyChange(DataManager.CONFIG_SERVICE_AVAILABLE, null,
                            true);
                    }

                }
            }

        }

        // Separate from the chain above; text messages are refired without the manager prefix, so
        // listeners need not know the current name.
        if (ev.getPropertyName().equals(m_currentName + "ROUTER_MANAGER_TEXT_MESSAGE")) {

            m_changer.firePropertyChange(
                "ROUTER_MANAGER_TEXT_MESSAGE",
                null,
                ev.getNewValue());
        }

    }

    /**
     * Does nothing when the cached data already belongs to that manager; e.g. with "Routers"
     * loaded, "Routers" is a no-op while "Backup" stops the old client and starts a new one. While
     * no data is loaded, every call restarts the client.
     */
    public synchronized void setCurrentManager(String manager) {

        if ((m_currentRouterManagerData == null)
            || !m_currentRouterManagerData.getRouterManagerName().equals(manager)) {

            m_currentName = manager;

            if (m_currentClient != null) {
                // The logical router is deselected before the config client stops, so its client
                // does not outlive the manager.
                setCurrentLogicalRouter(null);

                m_currentClient.stop();
                m_currentClient.getPropertyHandler().removePropertyChangeListener(this);
                m_currentClient = null;

                // Clears the cached data and graph and fires CURRENT_MANAGER with null.
                notifyCurrentManager(null);
            }

            if (manager != null) {

                try {
                    m_currentClient =
                        ConfigClientFactory.getInstance().createConfigClient(manager, m_ipAddress);
                } catch (Exception e) {
                    // On failure m_currentClient stays null while m_currentName already holds the
                    // new manager name.
                    log.fatal("setCurrentManager - Cannot create config client", e);
                    return;
                }

                // The listener is attached before init() runs, so events the client fires from
                // then on reach propertyChange.
                m_currentClient.getPropertyHandler().addPropertyChangeListener(this);

                // Reset to false by propertyChange when the matching init event arrives.
                m_changer.firePropertyChange(SEARCH_IN_PROGRESS, false, true);

                m_currentClient.init();
            }
        }
    }

    /**
     * Receives events from the selected RouterClient and turns its init and not-found events into
     * selection events.
     */
    class LogicalRouterPropertyListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent ev) {
            String propName = ev.getPropertyName();
            // Event names are matched against the currently selected client's name, so an event
            // prefixed with another router's name falls through both branches.
            String routerName = m_currentRouterClient.getRouterName();

            if (propName.equals(routerName + "ROUTER_CLIENT_INIT_EVENT")) {
                // A null init value means the router did not initialize; the selection is
                // withdrawn and the client torn down.
                if (ev.getNewValue() == null) {
                    m_changer.firePropertyChange(
                        LOGICAL_ROUTER_SELECTED,
                        m_currentRouterClient,
                        null);
                    // setCurrentLogicalRouter(null) fires LOGICAL_ROUTER_SELECTED again with the
                    // client as old value, so listeners can see the deselection twice.
                    setCurrentLogicalRouter(null);
                } else {
                    m_changer.firePropertyChange(
                        LOGICAL_ROUTER_SELECTED,
                        null,
                        m_currentRouterClient);

                }

                // Fired in both init cases to end the search started in setCurrentLogicalRouter.
                m_changer.firePropertyChange(SEARCH_IN_PROGRESS, true, false);
            } else if (propName.equals(routerName + "ROUTER_CLIENT_SERVICE_NOT_FOUND")) {

                // Handled like a failed init: deselect, tear down and end the search.
                m_changer.firePropertyChange(
                    LOGICAL_ROUTER_SELECTED,
                    m_currentRouterClient,
                    null);
                setCurrentLogicalRouter(null);

                m_changer.firePropertyChange(SEARCH_IN_PROGRESS, true, false);
            }
        }
    }

    /**
     * No-op when the requested name equals the current client's name; null only tears down the
     * current client. Not synchronized, unlike setCurrentManager.
     */
    public void setCurrentLogicalRouter(String routerName) {
        if ((m_currentRouterClient == null) || !m_currentRouterClient.getRouterName().equals(
            routerName)) {

            if (m_currentRouterClient != null) {
                m_currentRouterClient.stop();
                m_changer.firePropertyChange(
                    DataManager.LOGICAL_ROUTER_SELECTED,
                    m_currentRouterClient,
                    null);
                // Detached after stop and the deselection event, so the old client's later events
                // no longer reach this object.
                m_currentRouterClient.getPropertyHandler().removePropertyChangeListener(
                    m_routerClientListener);
                m_currentRouterClient = null;
            }

            if (routerName != null) {
                try {
                    m_currentRouterClient =
                        RouterClientFactory.getInstance().createRouterClient(
                            routerName,
                            m_ipAddress);
                    // The listener is attached before init() so init and not-found events are
                    // caught; SEARCH_IN_PROGRESS true is fired only after init() returns without
                    // an exception.
                    m_currentRouterClient.getPropertyHandler().addPropertyChangeListener(
                        m_routerClientListener);
                    m_currentRouterClient.init();

                    m_changer.firePropertyChange(SEARCH_IN_PROGRESS, false, true);
                } catch (Exception e) {
                    // On failure nothing further is fired, so no search-in-progress state is
                    // started.
                    log.fatal("setCurrentLogicalRouter - Cannot create RouterClient for: "
                        + routerName, e);
                }
            }

        }
    }

    /**
     * Returns the cached object itself, so changes made by callers act on this manager's data.
     */
    public synchronized RouterManagerData getCurrentRouterManager() {
        return m_currentRouterManagerData;
    }

    /**
     * @param routerProperties
     *            - set of properties required for config import
     * @return Collection of devices on router that have existing device level config mapped to it
     */
    public Collection<RouterImportPreviewData> getRouterImportPreview(Properties routerProperties) {
        // Returns null when the config manager lacks the import interface or any exception occurs,
        // including when no config client is set.
        try {
            // verify if the config service proxy implements required interface
            if (!(this.m_currentClient.getConfigManager() instanceof ConfigImportProxyInterface))
            {
                return null;
            }
            return ((ConfigImportProxyInterface) this.m_currentClient.getConfigManager()).getRouterImportPreview(routerProperties);

        } catch (Exception e) {
            // Either no config import service or config not initialized yet
            log.debug("requestRouterImportPreview - " + e);
            return null;
        }
    }

    /**
     * @param routerProperties
     *            - set of properties required for config import
     * @param data
     *            - Collection of router name or IP/Port, type, config file, Return value supplied
     *            from getRouterImportPreview method. This Info is used to identify the physical
     *            devices that have local config files.
     * @return RouterManagerData object with all devices and logical levels that had local config
     *         files on this router
     */
    public RouterManagerData getImportOfRouterConfigData(
        Properties routerProperties,
        Collection<RouterImportPreviewData> data) {
        // Same guard and null-on-failure behaviour as getRouterImportPreview; the preview result
        // is passed back to the service unchanged.
        try {
            // verify if the config service proxy implements required interface
            if (!(this.m_currentClient.getConfigManager() instanceof ConfigImportProxyInterface))
            {
                return null;
            }
            return ((ConfigImportProxyInterface) this.m_currentClient.getConfigManager()).getImportOfRouterConfigData(routerProperties, data);

        } catch (Exception e) {
            // Either no config import service or config not initialized yet
            log.debug("requestRouterImportPreview - " + e);
            return null;
        }
    }

    /**
     * ipAddress is checked against the actual systemproperty. If those values are different, or
     * the config service is not available, the values are updated and a new ConfigClient is
     * created. This reconnects the configurator GUI.
     * If a client has to be shutdown first this should be done before calling this method.
     */

    public void checkAndUpdateIPAddress() {
        // Same lookup order as init: the unicast address property first, then "remoteIP".
        String actualIpAddress =
            System.getProperty("com.briberia.icontrol.routers.common.client.RouterClient.UNICAST_ADDRESS", null);

        if (actualIpAddress == null) {
            actualIpAddress = System.getProperty("remoteIP");
        }

        // && binds tighter than ||, so this reads (new address set and different) or service
        // unavailable; e.g. an unchanged address with the service unavailable still reconnects,
        // and then a null lookup result sets m_ipAddress to null.
        if ((actualIpAddress != null) && !actualIpAddress.equalsIgnoreCase(m_ipAddress)
            || !isKxConfigServiceAvailable()) {
            m_ipAddress = actualIpAddress;

            // Clearing the data defeats the name check in setCurrentManager, so the reconnect
            // happens even when "Routers" is already loaded.
            m_currentRouterManagerData = null;

            // Reconnects to the manager with the fixed name "Routers".
            setCurrentManager("Routers");
        }
    }

    /**
     * <b>Cleans</b> the ipAddress and stops the current ConfigClient and logical RouterClient.
     */

    public void cleanUpAfterDisconnect() {
        // if ipAddres is null we do not need to do something
        if (m_ipAddress == null) {
            // A null address marks an already cleaned state, so repeated calls do nothing.
            return;
        }

        // Clearing the name makes propertyChange ignore later events carrying the old manager
        // prefix.
        m_ipAddress = null;
        m_currentName = null;

        // Same teardown order as setCurrentManager: logical router first, then stop, detach and
        // clear the cached data.
        if (m_currentClient != null) {
            setCurrentLogicalRouter(null);

            m_currentClient.stop();
            m_currentClient.getPropertyHandler().removePropertyChangeListener(this);
            m_currentClient = null;

            notifyCurrentManager(null);
        }
    }

    /**
     * Return the currently built system graph.
     *
     * @return A system graph representing all connected routers.
     */

    public SystemGraph getCurrentSystemGraph() {
        // Unsynchronized read; may be null when no manager data is loaded.
        return m_currentSystemGraph;
    }

    /**
     * Sends the cached data to the config service; does nothing without both data and graph, and
     * lets checkValidity throw before anything is sent.
     */
    public synchronized void saveChanges() throws Exception {
        if ((m_currentRouterManagerData == null) || (m_currentSystemGraph == null)) {
            log.warn("Cannot save, no current Data.");
            return;
        }
        m_currentRouterManagerData.checkValidity();
        if (m_currentRouterManagerData instanceof RouterManagerSystemGraphData) {
            // The graph data is copied into the manager data first so the service receives the
            // edited graph with it.
            SystemGraphData clientSystemGraph = m_currentSystemGraph.getSystemGraphData();
            ((RouterManagerSystemGraphData) m_currentRouterManagerData)
                .setM_systemGraphData(clientSystemGraph);
        }
    // Foxtrot Worker.post runs the task on a worker thread and returns once it finishes,
    // rethrowing its exception, while the GUI keeps processing events.
    if (SwingUtilities.isEventDispatchThread()) {
        // on the EDT, run the save in a worker thread without blocking the GUI
        Worker.post(new Task() {
            public Object run() throws Exception {
                m_currentClient.getConfigManager().setRouterManagerData(m_currentRouterManagerData);
                return null;
            }
        });
    }
    else {
        // Off the event thread the call is made directly and blocks the caller.
        m_currentClient.getConfigManager().setRouterManagerData(m_currentRouterManagerData);
    }
    }

    /**
     * Update E-MIP/Traffic IDs (mnemonics) from current existing data.
     *
     * @param serviceRouterManagerData
     *            Received RouterManagerData from ConfigService.
     *            </br>Current local cached data is updated with mnemonics from the data supplied.
     *            </br>Note: Only used if ActivateJustRouterManagerServiceImport is set
     *            to true
     */
    private synchronized void updateMnemonics(RouterManagerData serviceRouterManagerData) {
        // Copies labels, aliases and device ids from the service data into the cached data in
        // place, announcing a repaint for each router that changed; routers and levels missing on
        // either side are left alone.
        if (m_currentRouterManagerData == null) {
            log.warn("Cannot update Mnemonics, no current data.");
            return;
        }

        // updating logical levels' sources and destinations
        Iterator<LogicalRouterData> iter = m_currentRouterManagerData.getLogicalRouters().iterator();
        // iterate through all existing/loaded logical routers
        while (iter.hasNext()) {
            LogicalRouterData clientlogicalRouter = iter.next();
            // Only logical routers flagged for automatic label updates are refreshed; logical
            // routers are matched by router id.
            if (clientlogicalRouter.isAutoUpdateLabels()) {
                // find the incoming related logical router based on ID
                LogicalRouterData serviceLogicalRouter =
                    serviceRouterManagerData.getLogicalRouter(clientlogicalRouter.getRouterId());
                boolean routerChanged = false;
                if (serviceLogicalRouter != null) {
                    // iterate through all existing/loaded logical levels
                    Iterator<LogicalLevelData> clientLevelsIter =
                        clientlogicalRouter.getLevels().iterator();
                    while (clientLevelsIter.hasNext()) {
                        LevelData clientLevelData = clientLevelsIter.next();
                        // get the incoming related logical level based on level ID
                        LevelData serviceLevelData = serviceLogicalRouter.getLevel(clientLevelData.getLevelId());
                        if (serviceLevelData != null) {
                            String[] clientLevelSource = clientLevelData.getSourceLabels();
                            String[] serviceLevelSource = serviceLevelData.getSourceLabels();
                            // Only the common prefix is copied; e.g. 4 cached labels and 3 service
                            // labels update indices 0 to 2 and keep index 3.
                            for (int i = 0; i < Math.min(clientLevelSource.length,
                                serviceLevelSource.length); i++) {
                                if (!StringUtils.equals(clientLevelSource[i], serviceLevelSource[i])) {
                                    clientLevelSource[i] = serviceLevelSource[i];
                                    routerChanged = true;
                                }
                            }

                            String[] clientLevelDest = clientLevelData.getDestLabels();
                            String[] serviceLevelDest = serviceLevelData.getDestLabels();
                            for (int i = 0; i < Math.min(clientLevelDest.length,
                                serviceLevelDest.length); i++) {
                                if (!StringUtils.equals(clientLevelDest[i], serviceLevelDest[i])) {
                                    clientLevelDest[i] = serviceLevelDest[i];
                                    routerChanged = true;
                                }
                            }
                        }
                    }
                }
                // At most one repaint event per logical router, however many labels changed.
                if (routerChanged) {
                    m_changer.firePropertyChange(
                        "MAIN_FRAME_LOGICAL_ROUTER_REPAINT",
                        null,
                        clientlogicalRouter);
                }
            }
        }

        // updating physical levels' sources and destinations
        Iterator<PhysicalRouterData> iterPhysicalRouters =
            m_currentRouterManagerData.getPhysicalRouters().iterator();
        // iterate through all existing/loaded physical routers
        while (iterPhysicalRouters.hasNext()) {
            PhysicalRouterData clientPhysicalRouter = iterPhysicalRouters.next();
            // get the incoming related physical router data
            PhysicalRouterData servicePhysicalRouter =
                serviceRouterManagerData.getPhysicalRouter(clientPhysicalRouter.getRouterName());
            boolean routerChanged = false;
            // iterate through all existing/loaded physical levels
            if (servicePhysicalRouter != null) {
                Iterator<PhysicalLevelData> clientLevelsIter =
                    clientPhysicalRouter.getLevels().iterator();
                while (clientLevelsIter.hasNext()) {
                    PhysicalLevelData clientLevelData = clientLevelsIter.next();
                    PhysicalLevelData serviceLevelData =
                        servicePhysicalRouter.getLevel(clientLevelData.getLevelId());
                    if (serviceLevelData != null) {
                        // refresh Sources label
                        String[] clientLevelSource = clientLevelData.getSourceLabels();
                        String[] serviceLevelSource = serviceLevelData.getSourceLabels();
                        for (int i = 0; i < Math.min(clientLevelSource.length,
                            serviceLevelSource.length); i++) {
                            if (!StringUtils.equals(clientLevelSource[i], serviceLevelSource[i])) {
                                clientLevelSource[i] = serviceLevelSource[i];
                                routerChanged = true;
                            }
                        }

                        // refresh Destinations label
                        String[] clientLevelDest = clientLevelData.getDestLabels();
                        String[] serviceLevelDest = serviceLevelData.getDestLabels();
                        for (int i = 0; i < Math.min(clientLevelDest.length,
                            serviceLevelDest.length); i++) {
                            if (!StringUtils.equals(clientLevelDest[i], serviceLevelDest[i])) {
                                clientLevelDest[i] = serviceLevelDest[i];
                                routerChanged = true;
                            }
                        }

                        // refresh Source E-MIP and TrafficIds
                        String[][] clientSrcAliases = clientLevelData.getSrcAliases();
                        String[][] serviceSrcAliases = serviceLevelData.getSrcAliases();
                        // Alias rows are bounded by the common label count and by both row counts;
                        // e.g. 3 cached labels, 5 service labels and 4 rows on each side update
                        // rows 0 to 2.
                        int sourceCount = Math.min(clientLevelSource.length,
                            serviceLevelSource.length);
                        for (int i = 0; i < sourceCount
                            && i < clientSrcAliases.length
                            && i < serviceSrcAliases.length; i++) {
                            // Within a row only the common alias count is compared.
                            int sourceAliasCount =
                                Math.min(clientSrcAliases[i].length, serviceSrcAliases[i].length);
                            for (int j = 0; j < sourceAliasCount; j++) {
                                if (!StringUtils.equals(clientSrcAliases[i][j], serviceSrcAliases[i][j])) {
                                    clientSrcAliases[i][j] = serviceSrcAliases[i][j];
                                    routerChanged = true;
                                }
                            }
                        }

                        // refresh Destination E-MIP and TrafficIds
                        String[][] clientDestAliases = clientLevelData.getDestAliases();
                        String[][] serviceDestAliases = serviceLevelData.getDestAliases();
                        int destinationCount =
                            Math.min(clientLevelDest.length, serviceLevelDest.length);
                        for (int i = 0; i < destinationCount
                            && i < clientDestAliases.length
                            && i < serviceDestAliases.length; i++) {
                            int destAliasCount =
                                Math.min(clientDestAliases[i].length, serviceDestAliases[i].length);
                            for (int j = 0; j < destAliasCount; j++) {
                                if (!StringUtils.equals(clientDestAliases[i][j], serviceDestAliases[i][j])) {
                                    clientDestAliases[i][j] = serviceDestAliases[i][j];
                                    routerChanged = true;
                                }
                            }
                        }

                        // refresh Destination DeviceIds
                        int[] clientDestDevIds = clientLevelData.getDestDeviceIds();
                        int[] serviceDestDevIds = serviceLevelData.getDestDeviceIds();
                        // Device ids are copied without comparing, and routerChanged is set
                        // whenever the common length is above zero, so any matched level with
                        // device ids produces a repaint even when the values are equal.
                        for (int i = 0; i < Math.min(clientDestDevIds.length,
                            serviceDestDevIds.length); i++) {
                            clientDestDevIds[i] = serviceDestDevIds[i];
                            routerChanged = true;
                        }

                        // refresh Source DeviceIds
                        int[] clientSrcDevIds = clientLevelData.getSrcDeviceIds();
                        int[] serviceSrcDevIds = serviceLevelData.getSrcDeviceIds();
                        for (int i = 0; i < Math.min(clientSrcDevIds.length,
                            serviceSrcDevIds.length); i++) {
                            clientSrcDevIds[i] = serviceSrcDevIds[i];
                            routerChanged = true;
                        }
                    }
                }
            }
            // One repaint event per physical router in which any copy step set the flag.
            if (routerChanged) {
                m_changer.firePropertyChange(
                    "MAIN_FRAME_PHYSICAL_ROUTER_REPAINT",
                    null,
                    clientPhysicalRouter);
            }
        }
    }
}
