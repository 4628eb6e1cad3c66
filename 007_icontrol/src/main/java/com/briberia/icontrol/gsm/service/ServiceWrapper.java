/*
 * Starts a GSM service and announces it to Jini lookup services. main checks a license feature
 * status first, and only statuses 1, 5 and 6 go on to startup. Startup installs a privilege
 * manager and, if none is set, a security manager, then builds a ServiceWrapper inside a
 * privileged action. The constructor wires a GSMServer into a GSMService and GSMProxy and builds
 * the lookup attributes, then creates a discovery manager before the join manager that registers
 * the proxy. The inner JoinAdmin gives the server access to those two managers. A shutdown hook
 * stops the server, then ends the join.
 */
package com.briberia.icontrol.gsm.service;

import com.briberia.common.util.GeneralPathRep;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.ds.service.DataServiceWrapper;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.PluginHelper;
import com.briberia.icontrol.gsm.server.ui.swing.AdminUIFactory;
import com.briberia.icontrol.gsm.server.ui.swing.AlarmChooserFactory;
import com.briberia.icontrol.gsm.server.ui.swing.scheduling.AlarmScheduleUIFactory;
import com.briberia.icontrol.gsm.service.proxy.GSMProxy;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerUtils;
import com.briberia.icontrol.security.SecurityConstants;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.service.ServiceResource2;
import com.briberia.icontrol.service.framework.ServiceUtils;
import com.briberia.icontrol.socket.ReverseConnectRelay;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.PropertiesHelper;
import com.briberia.icontrol.tools.ServerPrivilegeManager;
import com.briberia.licman.model.LicenseManager;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.Arrays;

import javax.security.auth.login.LoginException;

import net.jini.admin.JoinAdmin;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupDiscovery;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * run holds no service logic: it only keeps a named non-daemon thread alive while the server and
 * join manager work on their own threads.
 */
public class ServiceWrapper implements Runnable, SecurityConstants {

    ////////////////////////////////////////////////////////////////////////////
    //
    //  Attributes
    //
    ////////////////////////////////////////////////////////////////////////////

    protected final GSMService      service;
    /**
     * Final, but ServiceInfoAccessorImpl reads it through the outer instance, so any accessor call
     * made before the constructor assigns it sees null.
     */
    protected final JoinManager     join;
    protected final GSMProxy serviceProxy;

    /**
     * Passed as-is to LicenseManager.getFeatureStatus in main.
     */
    private static final String LICENSE_FEATURE_ID = "5003";

    /**
     * Assigned before join and shared with ServiceInfoAccessorImpl, which changes groups and
     * locators through it.
     */
    private LookupDiscoveryManager discoveryManager;

    ////////////////////////////////////////////////////////////////////////////
    //
    //  Static initializer
    //

    static {
        
        // Runs once when the class loads, before main, so the system properties read below and in
        // the constructor already hold the loaded values.
        PropertiesHelper.load();

        // Support a service using a reverse-connect RMI socket
        if (System.getProperty("icontrol.rmi.relay.host") != null) {
            // The relay thread is started only when the relay host property is set at all; its
            // value is not checked here.
            new Thread(
                new ReverseConnectRelay(),
                "Reverse connect relay on port " + ReverseConnectRelay.RELAY_PORT
            ).start();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  Static attributes
    //
    ////////////////////////////////////////////////////////////////////////////

    private static final Logger log = Logger.getLogger(ServiceWrapper.class);

    public static final String NAME = "GSM";
    /**
     * Read once at class initialisation and used both for startup info and the ServiceInfo
     * attribute.
     */
    public static final String VERSION = ServiceUtils.getVersion();

    ////////////////////////////////////////////////////////////////////////////
    //
    //  <init>
    //
    ////////////////////////////////////////////////////////////////////////////

    public ServiceWrapper() throws IOException {

        // The server gets an accessor bound to this instance, so its join-admin calls reach this
        // wrapper's join and discoveryManager fields.
        final GSMServer server = new GSMServer(new ServiceInfoAccessorImpl());
        service = new GSMService(server);

        // Create the service proxy...
        serviceProxy = new GSMProxy(service);

        // getLocalHost can throw UnknownHostException, an IOException, which is why the
        // constructor declares IOException.
        InetAddress localhost = InetAddress.getLocalHost();

        // Resource identifier for the directory manager
        
        // Set resource for feature authorization
        String host = System.getProperty("icontrol.server.hostname");        
        // The hostname property overrides name resolution; for example, host "alpha" gives the
        // token "alpha_GSMService".
        if (host == null) {
            host = localhost.getHostName();
        }
        String token = host + "_GSMService";
        // Falls back to "company.example" when DirectoryManager.domain is unset.
        String domain = System.getProperty("DirectoryManager.domain", "company.example");        
        final ServiceResource2 serviceResource = new ServiceResource2("GSM Service", token, domain);

        // Create the attributes...
        final Entry[] attributes = new Entry[] {
            new Name("GSM"),
            new NetworkPath(new GeneralPathRep(localhost).toString()),
            ServiceUtils.LOGICAL_PATH_MANAGERS,
            new Comment("Located at " + localhost),
            new ServiceHost(localhost),
            initMainUIDescriptor("net.jini.lookup.ui.MainUI"),
            initMainUIDescriptor("com.briberia.icontrol.gsm.AlarmTreeRole"),
            initSchedulingUIDescriptor("com.briberia.icontrol.gsm.ScheduleEditorRole"),
            initAdminUIDescriptor(),
            new BasicServiceType("GSM"),
            new ServiceInfo(
                "GSM", "Example Vendor Ltd", "Example Vendor Ltd", VERSION, null, null
            ),
            serviceResource,
            new OverallAlarm(server.health.alarmDescriptor.getURI()),
            PluginHelper.createDummyStatus("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin")
        };

        // Runs on its own thread, so the constructor goes on to discovery and join without waiting
        // for privilege registration to finish.
        new Thread("Thread for Privilege Management") {
            public void run() {
                setResourceForPrivilegeManagement(serviceResource);
            }
        }.start();

        log.debug("<init> - ServiceHost=" + localhost);

        // if the user wants to disable multicast, must set groups to nothing
        String[] jiniGroups;
        // Boolean.getBoolean is true only when the property equals "true", ignoring case;
        // NO_GROUPS then leaves only the explicit locators for discovery.
        if (Boolean.getBoolean("icontrol.gsm.service.join.disableMulticast")) {
            jiniGroups = LookupDiscovery.NO_GROUPS;
            log.warn("<init> - multicast is disabled with join manager");
        } else {
            jiniGroups = LookupDiscovery.ALL_GROUPS;
        }

        log.info("<init> - Creating discovery manager");
        // May be null, so the log call is guarded and the null is passed on to the discovery
        // manager.
        LookupLocator[] los = ServiceUtils.getLookupLocators();
        if (los != null && log.isInfoEnabled()) {
            log.info("<init> - Lookup locators: " + Arrays.asList(los));
        }
        // Only logs registrar hosts. getLocator is a remote call, so one RemoteException stops
        // logging the rest of that event's registrars.
        DiscoveryListener dl = new DiscoveryListener() {
            public void discarded(DiscoveryEvent event) {
                try {
                    ServiceRegistrar regs[] = event.getRegistrars();
                    for (int i = 0; i < regs.length; i++) {
                        log.info("<init>.DiscoveryListener.discarded - registrar[" + i + "]: " + regs[i].getLocator().getHost());
                    }
                } catch (RemoteException e) {
                    log.error("<init>.DiscoveryListener.discarded", e);
                }
            }

            public void discovered(DiscoveryEvent event) {
                try {
                    ServiceRegistrar regs[] = event.getRegistrars();
                    for (int i = 0; i < regs.length; i++) {
                        log.info("<init>.DiscoveryListener.discovered - registrar[" + i + "]: " + regs[i].getLocator().getHost());
                    }
                } catch (RemoteException e) {
                    log.error("<init>.DiscoveryListener.discovered", e);
                }
            }
        };
        // Discovery begins here; ALL_GROUPS asks for registrars of any group.
        discoveryManager = new LookupDiscoveryManager(jiniGroups, los, dl);

        // When the server has no ID yet, the server is passed as the ID listener to receive the
        // one assigned. Otherwise its existing ID is reused for registration.
        ServiceID serviceID = server.getServiceID();

        log.info("<init> - Creating join manager");
        if (serviceID == null) {
            join = new JoinManager(serviceProxy, attributes, server, discoveryManager, null);
        } else {
            join = new JoinManager(serviceProxy, attributes, serviceID, discoveryManager, null);
        }

        // Also runs on normal JVM exit, so shutdown may be called both here and directly.
        Runtime.getRuntime().addShutdownHook(new Thread("GSM service wrapper shutdown hook") {
            public void run() {
                shutdown();
            }
        });
    }

    /**
     * Called from the helper thread started in the constructor; protected so a subclass can
     * replace the registration.
     */
    protected void setResourceForPrivilegeManagement(ResourceIdentifier ri) {
        PrivilegeManagerUtils.setResourceForPrivilegeManagement(ri);
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  Public methods
    //
    ////////////////////////////////////////////////////////////////////////////

    public void shutdown() {

        log.info("shutdown - cleanup");

        // The server is shut down first; any exception is logged, and finally still terminates the
        // join so lookup registrations are dropped.
        try {
            ((GSMServer)service.gsm).shutdown();
        } catch (Exception e) {
            log.error("Could not complete clean shutdown", e);
        } finally {
            if (join != null) {
                join.terminate();
            }
        }
    }

    /**
     * Never returns; an interrupt is logged and the loop sleeps again.
     */
    public void run() {

        log.info("run - Service started");

        // Keep the service thread alive
        while (true) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                log.error("run - interrupted", e);
            }
        }
    }

    /**
     * Binds the given role to the schedule editor factory; the type string must name that factory
     * class.
     */
    protected static Entry initSchedulingUIDescriptor(String role) {
        String type = "com.briberia.icontrol.gsm.server.ui.swing.scheduling.AlarmScheduleUIFactory";
        return ServiceUtils.createUIDescriptor(role, type, new AlarmScheduleUIFactory(role));
    }

    /**
     * Used for both the standard MainUI role and the alarm tree role, each with its own factory
     * instance.
     */
    protected static Entry initMainUIDescriptor(String role) {
        String type = "com.briberia.icontrol.gsm.server.ui.swing.AlarmChooserFactory";
        return ServiceUtils.createUIDescriptor(role, type, new AlarmChooserFactory(role));
    }

    /**
     * Registered under the standard Jini AdminUI role.
     */
    protected static Entry initAdminUIDescriptor() {
        String type = "com.briberia.icontrol.gsm.server.ui.swing.AdminUIFactory";
        return ServiceUtils.createUIDescriptor("net.jini.lookup.ui.AdminUI", type, new AdminUIFactory());
    }

    /**
     * Order matters: logging is configured before anything logs, the license is checked before any
     * service object is built, and the privilege manager is set before login.
     */
    public static void main(String[] args) {

        Log4JHelper.configureEx();
        ServiceUtils.printApplicationInfo(NAME, VERSION);
        log.info("main - checking license...");

        /* 
	 * GSM feature status
         * 1 - ACTIVE,
         * 2 - EXPIRED,
         * 3 - INACTIVE,
         * 4 - LICENSE MANAGER UNAVAILABLE,
         * 5, 6 - REDHAT PLATFORM,
         * anything else - unknown
	 */
	long status = 7;
	// Any exception from the license manager leaves status 7, which falls through to the fatal
	// unknown-status branch.
	try {
		log.info("Checking feature status from local LM...");
		status = LicenseManager.getFeatureStatus(LICENSE_FEATURE_ID);
		log.info("Feature status: " + status);
	} catch (Exception e) {
		log.error("main - license manager error",e);
		status = 7;
	}

	// Only 1, 5 and 6 go on to start; every other value logs and returns.
	if (status == 1) {
            log.info("main - Active license for feature found.");
        } else if ( ( status == 5) || (status == 6) ) {
            log.info("main - RedHat platform found.");
        } else {
		if (status == 2) 
                    log.warn("main - BS Feature is expired");
		else if (status == 3) 
                    log.warn("main - BS Feature is inactive");
		else if (status == 4) 
                    log.warn("main - License manager unavailable");
		else
                    log.fatal("main - unknown license status = " + status);
            // keep a thread alive so that the process does not exit
            new Thread(new Runnable(){
                // A non-daemon thread sleeping for Long.MAX_VALUE keeps the JVM running although
                // no service was started.
                public void run(){
                    try {
                        Thread.sleep(Long.MAX_VALUE);
                    } catch (InterruptedException x){
                        log.error("main.run - interrupted",x);
                    }
                }
            }, "Keep-alive after license failure").start();
            // the service is not started when the license is not valid
            return;
	}

        // Set up the privilege manager
        PrivilegeManager.initProperties(null);
        // The same instance is made global and used for login, so the action's getInstance call
        // returns it.
        ServerPrivilegeManager pm = new ServerPrivilegeManager();
        PrivilegeManager.setInstance(pm);

        // An existing security manager is left in place.
        if (System.getSecurityManager() == null) {
            log.info("main - Installing a security manager");
            System.setSecurityManager(new RMISecurityManager());
        }

        // main code within a PrivilegedAction
        PrivilegedAction<Object> action = new PrivilegedAction<Object>(){
            // Runs either as the logged-in user or, if login fails, directly on the main thread.
            public Object run(){
                PrivilegeManager pm = PrivilegeManager.getInstance();
                log.info("main.<PrivilegedAction>.run - Logged in as user " + pm.getUID());

                // Start the service
                try {
                    // A constructor failure is only logged, so the optional Data Service below is
                    // still tried.
                    new Thread(new ServiceWrapper(),"GSM service thread").start();
                } catch (Exception ex) {
                    log.fatal("main.<PrivilegedAction>.run",ex);
                }

                // The Data Service can optionally run in the same VM as the
                // GSM server.
                boolean startDataServiceInGSM =
                    Boolean.getBoolean("com.briberia.icontrol.ds.startInGSM");
                if (startDataServiceInGSM) {
                    try {
                        // Catches Throwable, so even errors from the Data Service setup do not
                        // stop main.
                        new Thread(new DataServiceWrapper(),"Data Service thread").start();
                    } catch (Throwable ex) {
                        log.fatal("main.<PrivilegedAction>.run", ex);
                    }
                }
                return null;
            }
        };
        try {
            // On LoginException the same action is run without a login, so the services still
            // start.
            pm.login(action, null);
        } catch (LoginException le){
            log.error("main - Could not login",le);
            log.error("main - Will start the server anyway, with security still enabled");
            action.run();
        }
    }

    /**
     * Every method first checks the join manager. While it is null, changes are ignored and
     * queries return empty arrays.
     */
    private class ServiceInfoAccessorImpl implements JoinAdmin {

        /**
         * Logs an error on every call made while join is null.
         */
        private JoinManager getJoin() {
            if (join == null) {
                log.error("getJoin - join manager is null");
            }
            return join;
        }

        public void addLookupAttributes(Entry[] attrs) {
            JoinManager join = getJoin();
            if (join != null) {
                // The true flag makes JoinManager reject attributes marked ServiceControlled, so
                // clients cannot overwrite the service's own entries.
                join.addAttributes(attrs, true);
            }
        }

        /**
         * Returns the join manager's current attribute set, including changes made through this
         * accessor.
         */
        public Entry[] getLookupAttributes() {
            JoinManager join = getJoin();
            if (join != null) {
                return join.getAttributes();
            } else {
                return new Entry[0];
            }
        }

        public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs) {
            JoinManager join = getJoin();
            if (join != null) {
                // Templates are matched against current attributes, and each match is changed with
                // the entry at the same index of attrs; ServiceControlled entries are rejected as
                // above.
                join.modifyAttributes(tmpls, attrs, true);
            }
        }

        /**
         * Group changes can fail with IOException during multicast setup; it is wrapped in
         * RemoteException to fit the JoinAdmin contract.
         */
        public void addLookupGroups(String[] groups) throws RemoteException {
            JoinManager join = getJoin();
            if (join != null) {
                try {
                    discoveryManager.addGroups(groups);
                }
                catch (IOException e) {
                    throw new RemoteException("Could not add groups", e);
                }
            }
        }

        public void addLookupLocators(LookupLocator[] locators) {
            JoinManager join = getJoin();
            if (join != null) {
                discoveryManager.addLocators(locators);
            }
        }

        /**
         * The discovery manager returns null when discovering all groups, which this method passes
         * on unchanged.
         */
        public String[] getLookupGroups() {
            JoinManager join = getJoin();
            if (join != null) {
                return discoveryManager.getGroups();
            } else {
                return new String[0];
            }
        }

        /**
         * Only the join manager's presence is checked here; the locators come from the discovery
         * manager.
         */
        public LookupLocator[] getLookupLocators()
                throws RemoteException {
            JoinManager join = getJoin();
            if (join != null) {
                return discoveryManager.getLocators();
            } else {
                return new LookupLocator[0];
            }
        }

        public void removeLookupGroups(String[] groups) {
            JoinManager join = getJoin();
            if (join != null) {
                discoveryManager.removeGroups(groups);
            }
        }

        public void removeLookupLocators(LookupLocator[] locators) {
            JoinManager join = getJoin();
            if (join != null) {
                discoveryManager.removeLocators(locators);
            }
        }

        /**
         * Replaces the whole group set, so passing null switches discovery back to all groups.
         */
        public void setLookupGroups(String[] groups) throws RemoteException {
            JoinManager join = getJoin();
            if (join != null) {
                try {
                    discoveryManager.setGroups(groups);
                }
                catch (IOException e) {
                    throw new RemoteException("Could not set groups", e);
                }
            }
        }

        /**
         * Replaces every configured locator, including the ones from
         * ServiceUtils.getLookupLocators.
         */
        public void setLookupLocators(LookupLocator[] locators) {
            JoinManager join = getJoin();
            if (join != null) {
                discoveryManager.setLocators(locators);
            }
        }
    }
}
