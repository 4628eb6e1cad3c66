/*
 * Publishes the router manager as a Jini service with a remote interface, letting clients read and
 * replace the manager's configuration and preview or fetch router configuration imports. init
 * builds the lookup attributes and proxy, joins the Jini community, binds in the RMI registry
 * unless in solo mode, and registers itself as the manager's save and update listener. Replacing
 * the data backs up the current files, stops the manager, loads the new data (reloading the old
 * data if that fails), carries each router's dynamic state over, saves and restarts. Changes are
 * pushed to proxy listeners by putting the full data under an event key in ServiceStateTable,
 * notifying, then clearing the table.
 */
package com.briberia.icontrol.routers.configurator.service;

import com.artima.lookup.util.ConsistentSet;
import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.SyncRouterConfigurationImporter;
import com.briberia.icontrol.routers.common.service.LogicalRouterImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.proxy.AdminUIFactory;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxy;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxy_RI;
import com.briberia.icontrol.routers.configurator.proxy.MainUIFactory;
import com.briberia.icontrol.routers.configurator.proxy.RouterImportPreviewData;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MTServiceV1;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceHost;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.attribute.UIFactoryTypes;

import org.apache.log4j.Logger;

public class ConfigService extends MTServiceV1 implements ConfigProxy_RI, RouterManager.SaveListener,
        RouterManager.UpdateDataListener {

    private static final long serialVersionUID = 6817574711418425898L;

    private static final Logger log = Logger.getLogger(ConfigService.class);

    /**
     * These are the keys put into ServiceStateTable before proxy listeners are notified.
     * ALL_DATA_EVENT follows a full data replacement, and UPDATE_ALL_DATA_EVENT follows an update
     * reported by the manager.
     */
    private static final int[] ALL_DATA_EVENT = { 1000 };
    private static final int[] UPDATE_ALL_DATA_EVENT = { 1000, 1020 };

    /**
     * Constructor
     */
    public ConfigService() throws RemoteException {
    }

    /**
     * Initializes the service
     * 
     * @param hostIP
     *            String
     * @param hostName
     *            String
     */
    public void init(String hostIP, String hostName) {
        log.info("init");
        URI alarmURI = RouterManager.getInstance().getRouterManagerAlarmURI();
        String name = RouterManager.getInstance().getRouterManagerName();
        // For example, host "srv1" and manager name "RM" give "srv1_RM".
        String shortId = hostName + '_' + name;

        // build up the proxytoken
        String port = ((System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") < 0) ? "ttyS0"
                : "COM1");
        // The port is "ttyS0" unless os.name contains WINDOWS in any letter case, in which case it
        // is "COM1". The token is built from the manager name, fixed byte and short values, that
        // port and the host IP.
        proxyToken = tokenHandler.createToken(name, (byte) 0, (byte) 0xFF, (short) 0xFFFF, port,
                hostIP);
        // The generated token is kept only if a file named after it, with '/' replaced by '_',
        // exists in the working directory. Otherwise the token falls back to "RouterManager_" plus
        // shortId, for example "RouterManager_srv1_RM".
        String testProxyToken = proxyToken.replace('/', '_');
        File testFile = new File(testProxyToken);
        if (!testFile.exists()) {
            proxyToken = "RouterManager_" + shortId;
        }
        log.info("init - proxyToken=" + proxyToken);

        // If the lookup fails, localHost stays null and the Comment and ServiceHost entries are
        // built with null.
        InetAddress localHost = null;

        try {
            localHost = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            log.error("init", e);
        }

        // The Name entry carries the manager name. writeServiceAttributes and
        // modifyLookupAttributes later look for the first Name entry to learn of a rename.
        defaultServiceAttributes = new Entry[] { new Name(name),
                new Comment("Router Manager on " + localHost),
                new BasicServiceType("Router Manager"), new LogicalPath("Logical sorting!@#$Managers!@#$"),
                new PhysicalGroup("RACK 0", "0", "0"), new LogicalGroup("Grp0", "Fct0"),
                new MirandaLongID(proxyToken), new MirandaShortID(shortId),
                new ServiceInfo("Router Manager", "Example Broadcast Systems",
                        "Example Broadcast Systems", "1.00", "1.00", "1"),
                new OverallAlarm(alarmURI), new ServiceHost(localHost), initMainUIDescriptor(),
                initAdminUIDescriptor() };

        serviceProxy = new ConfigProxy(this);
        log.info("init - proxy=" + serviceProxy);

        // join the jini community
        joinJiniCommunity(defaultServiceAttributes, serviceProxy);

        // rebind to the registry
        if (Boolean.getBoolean("icontrol.solo")) {
            // With icontrol.solo set to "true", only the RMI registry binding is skipped. The Jini
            // join above happens either way.
            log.info("init - solo mode - rebind skipped");
        } else {
            rebind(name);
        }

        // The listeners are set only after the service is published, so saves and updates from the
        // manager are routed to this object.
        RouterManager.getInstance().setSaveListener(this);
        RouterManager.getInstance().setUpdateDataListener(this);
    }

    /**
     * Method to init the MainUI Descriptor.
     */
    protected static Entry initMainUIDescriptor() {
        // UIFactoryTypes tells clients that the marshalled factory implements JComponentFactory.
        Set typeNames = new HashSet();
        typeNames.add("net.jini.lookup.ui.factory.JComponentFactory");

        typeNames = new ConsistentSet(typeNames);

        Set attribs = new HashSet();
        attribs.add(new UIFactoryTypes(typeNames));

        attribs = new ConsistentSet(attribs);

        MarshalledObject factory = null;

        try {
            // If marshalling fails, factory stays null and a descriptor with a null factory is
            // still returned.
            factory = new MarshalledObject(new MainUIFactory());

        } catch (Exception e) {
            log.error("initMainUIDescriptor", e);
        }

        UIDescriptor desc = new UIDescriptor("net.jini.lookup.ui.MainUI", "javax.swing", attribs,
                factory);

        return desc;
    }

    /**
     * Method to init the AdminUI Descriptor.
     */
    protected static Entry initAdminUIDescriptor() {
        Set typeNames = new HashSet();
        typeNames.add("net.jini.lookup.ui.factory.JComponentFactory");

        typeNames = new ConsistentSet(typeNames);

        Set attribs = new HashSet();
        attribs.add(new UIFactoryTypes(typeNames));

        attribs = new ConsistentSet(attribs);

        MarshalledObject factory = null;

        try {
            // This builds the same descriptor as initMainUIDescriptor, but for the AdminUI role
            // and with AdminUIFactory.
            factory = new MarshalledObject(new AdminUIFactory());

        } catch (Exception e) {
            log.error("initAdminUIDescriptor", e);
        }

        UIDescriptor desc = new UIDescriptor("net.jini.lookup.ui.AdminUI", "javax.swing", attribs,
                factory);

        return desc;
    }

    /**
     * Rebinds this service in the RMI registry under the given name.
     * 
     * @param name
     *            The server name
     */
    private void rebind(String name) {
        try {
            // getRegistry() with no arguments addresses the registry on the local host at the
            // default port. rebind replaces any binding under the same name, and a failure is only
            // logged, so init carries on.
            Registry registry = LocateRegistry.getRegistry();
            registry.rebind(name, this);
            log.info("rebind - ConfigService bound");
        } catch (Exception e) {
            log.warn("rebind - can't rebind to the RMI registry.", e);
        }
    }

    /**
     * Not supported by this service.
     * 
     * @param		token entry
     * @param		data message
     * @param		messagetype message type
     */
    public void messageFromDevice(String token, byte[] data, int messagetype) {
        // Device message callbacks are refused here. Both this method and processUpdateMessage
        // throw UnsupportedOperationException.
        throw new UnsupportedOperationException("messageFromDevice");
    }

    public void processUpdateMessage(String token, byte[] data, int messagetype) {
        throw new UnsupportedOperationException("messageFromDevice");
    }

    /**
     * gets the data for the service object
     * 
     * @return		the service data object
     */
    public Object getServiceDataObject() {
        // The list of available drivers is refreshed first, so the returned data reflects the
        // current drivers.
        RouterManager.getInstance().updateAvailableDrivers();
        return RouterManager.getInstance().getRouterManagerData();
    }

    public void setRouterManagerData(RouterManagerData data) throws RemoteException {
        try {
            // Any failure, including one from the rollback inside changeRouterManagerData, is
            // logged and rethrown as a RemoteException, and listeners are then not notified.
            changeRouterManagerData(RouterManager.getInstance(), data);
            ServiceStateTable.put(ALL_DATA_EVENT, getServiceDataObject());
            this.notifyProxyListeners();
            // The table is cleared after notifying, so a later notification does not carry this
            // entry again.
            ServiceStateTable.clear();

            log.info("Reset complete");
        } catch (Exception ex) {
            log.error("setRouterManagerData", ex);
            throw new RemoteException("setRouterManagerData", ex);
        }
    }

    private void changeRouterManagerData(RouterManager manager, RouterManagerData data)
            throws Exception {
        log.info("changeRouterManagerData - Creating backup router data");
        // Backups are written before anything changes. For a config name "rtr.xml" they are
        // "rtr.xml.bak" and "rtr.xml_dyn.bak".
        manager.getRouterManagerData().saveConfig(manager.getConfigName() + ".bak");
        manager.saveDynamicConfig(manager.getConfigName() + "_dyn" + ".bak");

        manager.setRouterManagerName(data.getRouterManagerName());

        // The current routers and data are captured before the stop, so dynamic state can be
        // copied onto the routers that the load creates with the same ids, and the old data can be
        // reloaded on failure.
        Collection savedLogicalRouters = new Vector(manager.getLogicalRouters());
        RouterManagerData oldData = manager.getRouterManagerData();
        // The manager is stopped before loading and is restarted only in the finally block below.
        manager.stop();

        Exception failure = null;
        try {
            log.info("loadRouterManagerData - Updating router data");
            try {
                manager.loadRouterManagerData(data);
            } catch (Exception e) {
                // What the failed load added is dropped before the previous data is loaded again.
                log.error("changeRouterManagerData - reloading previous router data", e);
                failure = e;
                manager.stop();
                manager.loadRouterManagerData(oldData);
            }

            // This runs on the failure path too, then copying state onto the routers rebuilt from
            // the old data. Routers whose id is absent after the load are skipped.
            for (Iterator iter = savedLogicalRouters.iterator(); iter.hasNext();) {
                LogicalRouter oldRouter = (LogicalRouter) iter.next();
                LogicalRouterImpl newRouter = (LogicalRouterImpl) manager.getLogicalRouter(oldRouter
                        .getRouterId());
                if (newRouter != null) {
                    RouterManager.restoreDynamicConfig(oldRouter, newRouter);
                }
            }
            // The load error is rethrown only after dynamic state is restored, so nothing is saved
            // but the finally block still restarts the manager.
            if (failure != null) {
                throw failure;
            }

            log.info("changeRouterManagerData - Saving router data");
            // Saving happens only after a successful load. For "rtr.xml" the files are
            // "rtr.xml_static" and "rtr.xml_dyn".
            data.saveConfig(manager.getConfigName() + "_static");
            manager.saveDynamicConfig(manager.getConfigName() + "_dyn");
        } finally {
            log.info("changeRouterManagerData - Restarting router manager");
            // The manager, config saver and data update sender restart whether the change
            // succeeded or failed.
            manager.start();
            manager.restartConfigSaver();
            manager.restartDataUpdateSender();
        }
    }

    public synchronized void stop() {
        // stopCommand is inherited. Being synchronized, stop cannot run while save or update is
        // writing.
        stopCommand();
    }

    /**
     * gets the service proxy
     * 
     * @return		the proxy
     */
    public Object getProxy() {
        return serviceProxy;
    }

    protected boolean writeServiceAttributes(PersistentData state) {
        // The superclass result is returned whatever happens with the rename below.
        boolean writeServiceAttributes = super.writeServiceAttributes(state);

        try {
            Name nameEntry = null;

            if ((state == null) || (state.attrs == null)) {
                log.info("writeServiceAttributes - state or state.attrs is null");
            } else {
                // Only the first non-null Name entry counts, and later Name entries are ignored.
                for (int i = 0; i < state.attrs.length; i++) {
                    if ((state.attrs[i] != null) && (state.attrs[i] instanceof Name)) {
                        nameEntry = (Name) state.attrs[i];
                        break;
                    }
                }

                if (nameEntry != null) {
                    if (log.isInfoEnabled()) {
                        log.info("writeServiceAttributes - name changed to: " + nameEntry.name);
                    }
                    String configName = RouterManager.getInstance().getConfigName();

                    // The manager is renamed and its configuration saved under the current config
                    // name. An IOException is only logged, so the caller is not told.
                    RouterManager.getInstance().setRouterManagerName(nameEntry.name);
                    RouterManager.getInstance().saveRouterConfig(configName);
                } else {
                    log.info("writeServiceAttributes - nameEntry is null");
                }

            }
        } catch (IOException e) {
            log.error("writeServiceAttributes - unabled to save dynamic configuration", e);
        }

        return writeServiceAttributes;
    }

    /**
     * Modify service attributes
     * 
     * @param tmpls
     *            Entry[]
     * @param attrs
     *            Entry[]
     * @throws RemoteException
     */
    public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs) throws RemoteException {
        try {
            String serviceName = "";

            // serviceName stays empty unless attrs holds a Name entry with a non-empty name.
            for (int i = 0; i < attrs.length; i++) {
                if ((attrs[i] != null) && (attrs[i] instanceof Name)) {
                    serviceName = ((Name) attrs[i]).name;
                    break;
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("modifyLookupAttributes - serviceName: " + serviceName);
            }

            // Without such a name the call does nothing at all, not even passing the attributes to
            // the superclass.
            if (serviceName.length() > 0) {
                super.modifyLookupAttributes(tmpls, attrs);

                // Delete all files matching RouterManager.
                String userDir = System.getProperty("user.dir");
                // This removes files in the working directory whose names match the regex, which
                // is the same form init uses for its fallback proxy token.
                FileUtilities.deleteFiles(new File(userDir), "^RouterManager.*");

                log.warn("modifyLookupAttributes - stopping Router Manager Configurator Service");
                // The service is stopped and re-initialized with the current host. init rebuilds
                // its token and attributes from RouterManager's current name.
                stop();

                String hostIP = InetAddress.getLocalHost().getHostAddress();
                String hostName = InetAddress.getLocalHost().getHostName();
                init(hostIP, hostName);
            }
        } catch (Exception e) {
            // Every failure, including a failed re-init, is only logged, so the caller gets no
            // exception.
            log.error("modifyLookupAttributes - unabled to start Router Manager Service", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.routers.common.service.RouterManager.SaveListener#save()
     */
    public synchronized void save(RouterManagerData routerManagerData) {
        try {
            // Only the static configuration file is written here, for example "rtr.xml_static".
            routerManagerData.saveConfig(RouterManager.getInstance().getConfigName() + "_static");
        } catch (Exception e) {
            log.error("save", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.routers.common.service.RouterManager.UpdateDataListener#update()
     */
    public synchronized void update(RouterManagerData routerManagerData) {
        try {
            // Listeners are notified before the static configuration is saved, so a save failure
            // is logged only after clients already hold the new data.
            ServiceStateTable.put(UPDATE_ALL_DATA_EVENT, getServiceDataObject());
            this.notifyProxyListeners();
            ServiceStateTable.clear();

            log.info("Reset complete");

            routerManagerData.saveConfig(RouterManager.getInstance().getConfigName() + "_static");
        } catch (Exception e) {
            log.error("save", e);
        }
    }

    public Collection<RouterImportPreviewData> getRouterImportPreview(Properties routerProperties)
            throws RemoteException {
        // Both import calls get an importer for the given properties from RouterManager. The
        // preview lists what can be imported, and getImportOfRouterConfigData returns the data for
        // the chosen entries without loading it into the manager.
        SyncRouterConfigurationImporter routerConfigImporter = RouterManager.getInstance()
                .getSyncRouterConfigurationImporter(routerProperties);
        return routerConfigImporter.getRouterConfigImportPreview();
    }

    public RouterManagerData getImportOfRouterConfigData(Properties routerProperties,
            Collection<RouterImportPreviewData> levelsToImport) throws RemoteException {
        SyncRouterConfigurationImporter routerConfigImporter = RouterManager.getInstance()
                .getSyncRouterConfigurationImporter(routerProperties);
        return routerConfigImporter.getRouterConfigImportData(levelsToImport);
    }
}
