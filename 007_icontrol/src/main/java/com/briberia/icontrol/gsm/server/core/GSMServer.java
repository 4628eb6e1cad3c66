/*
 * Runs the alarm server that sits between alarm provider plug-ins and alarm consumer plug-ins. It
 * delegates alarm, folder and subscription bookkeeping to an AlarmManager. The constructor runs a
 * fixed sequence: it loads XML:DB settings, builds the manager and the scheduler delegate, sets up
 * the Rhino JavaScript scope, reads the plug-in descriptor files, and then starts background tasks
 * that rebuild every plug-in stored in the XML:DB. Live plug-ins are kept in maps keyed by
 * PluginHandle, plus a reverse map from plug-in to handle, and each map is guarded by
 * synchronizing on the map itself. Remote clients reach the server-wide settings through
 * getPluginConfiguration and setPluginConfiguration with a null handle and a string or
 * request-object key.
 */
package com.briberia.icontrol.gsm.server.core;

import com.briberia.common.util.StringUtilities;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.AlarmTemplate;
import com.briberia.icontrol.gsm.common.PluginContainer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginException;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.SNMPOid;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.icontrol.gsm.common.scheduling.ClientScheduleRequest;
import com.briberia.icontrol.gsm.server.core.js.GSM;
import com.briberia.icontrol.gsm.server.plugins.custom.PluginConfig;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPlugin;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPluginDescriptor;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPluginSupport;
import com.briberia.icontrol.gsm.server.plugins.providers.GSMHealthPlugin;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.scheduling.ScheduleRequest;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;
import com.briberia.icontrol.scripting.js.debugger.JSContextFactory;
import com.briberia.icontrol.service.framework.ServiceUtils;
import com.briberia.icontrol.tools.XMLDBUtilities;
import com.briberia.licman.model.LicenseManager;
import com.sun.jini.proxy.UUIDFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import net.jini.admin.JoinAdmin;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.lookup.ServiceIDListener;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xmldb.api.DatabaseManager;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * This class retrieves alarm signals from a producer object
 * and notifies consumer objects, which are added on the fly.
 * <P>
 */
public class GSMServer 
    implements com.briberia.icontrol.gsm.common.GSMServer, ServiceIDListener,
               AlarmRepository
{
    private static final Logger log = Logger.getLogger(GSMServer.class);

    /**
     * Read once when the class is loaded. While it is false, terminatePlugin deletes any stored
     * plug-in resource whose content is still null after the plug-in saved it, so that empty entry
     * is not listed and reloaded at the next start.
     */
    private static final boolean PLUGINS_ALLOW_NULL_CONTENT = Boolean.getBoolean("icontrol.gsm.plugins.allowNullContent");

    /**
     * All persistent paths are built from this root. For example, the stored instances of a
     * provider class live in root + "/providers/" + the class name, templates live in root +
     * "/templates/" + the class name, and the service ID is a resource named "serviceID" directly
     * under the root.
     */
    public static final String XMLDB_GSM = GSMConfig.ROOT_PATH;
    
    public static final String FOLDER_LISTENER_SCHEME = "folder-update";
    
    public static final URI FOLDER_LISTENER_URI = URI.create(FOLDER_LISTENER_SCHEME + "://listener/");

    /**
     * System property naming the default commons-logging level.
     */
    public static final String COMMONS_LOGGING_DEFAULT_LOG
        = "org.apache.commons.logging.simplelog.defaultlog";
    
    /**
     * Class name used in three ways: to pick out virtual-alarm providers in gsmLogPlugInReady, as
     * the target class when older virtual-alarm classes are upgraded at load time, and as the
     * plug-in created by applyVirtualAlarmTemplate.
     */
    public static final String VIRTUAL_ALARM_PLUGIN_CLASS = 
            "com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin";
    /**
     * instantiatePlugin compares requested class names against this one and returns null for it
     * while the system property icontrol.gsm.server.LeasePlugin.disabled is true.
     */
    public static final String LEASE_PLUGIN_PLUGIN_CLASS = 
            "com.briberia.icontrol.gsm.server.plugins.providers.LeasePlugin";
    public static final String ALARM_DECORATION_KEY = "alarm-decoration";
    public static final String OVERALL_ALARM_SUFFIX = "@overall_status";
    
    
    static {
        // Sets the commons-logging default level only when none was given, so a value passed on
        // the command line still wins. Static blocks run in textual order, so this one runs before
        // the Rhino set-up block near the end of the class.
        if(System.getProperty(COMMONS_LOGGING_DEFAULT_LOG) == null) {
            System.setProperty(COMMONS_LOGGING_DEFAULT_LOG, "DEBUG");
        }
    }
    
    
    /**
     * Used by Plugins to generate unique IDs.
     * In general use is deprecated in favor of the
     * <CODE>createId</CODE> method of the <CODE>Collection</CODE>
     * class. However, first requires an active 
     * <CODE>Collection</CODE>.
     * <P>
     * @see org.xmldb.api.base.Resource#getId()
     */
    protected UUIDFactory uuidFactory = new UUIDFactory();
    
    /**
     * Factory for JavaScript contexts.
     */
    public static final ContextFactory jsContextFactory;
    
    /**
     * Entered once in the static block below. Context.enter binds a Rhino context to the current
     * thread, so this context belongs to the thread that first initialized the class. All
     * scripting objects created here are made with it.
     */
    private static final Context jsContext;
    
    /**
     * Holds the alarm tree, registered alarms and consumer subscriptions. Most alarm queries and
     * dispatch calls in this class forward directly to it.
     */
    protected final AlarmManager mgr;
    
    /**
     * A folder whose path has the single element of the manager's root folder name. getTreeRoot
     * returns this same instance, and passing it to getChildrenOf walks the tree from the top.
     */
    private AlarmFolder rootFolder = new AlarmFolderImpl(
            new String[] { AlarmManager.ROOT_FOLDER_NAME });
    
    /**
     * Health monitoring plug-in.
     */
    public GSMHealthPlugin health;
    
    /**
     * Set only the first time the SQL log plug-in starts and a lifecycle event is actually
     * produced. If the health plug-in is not ready, generateEvent returns null, the field stays
     * null, and the next start of that plug-in tries again.
     */
    private Alarm startupEvent;
    
    /**
     * Null when the no-argument constructor is used. pluginStarted and pluginStopped check for
     * null, but the lookup-related keys in getGSMConfiguration and setGSMConfiguration call it
     * directly, so those keys need a server built with a non-null JoinAdmin.
     */
    private final JoinAdmin infoAccessor;
    
    /**
     * True only when LicenseManager reports both a licensed platform and a supported OS version.
     * It decides which descriptor files registerPlugins reads, whether feature statuses are
     * queried, and which file user templates are written to.
     */
    private boolean licensedInstance = false;
    
    /**
     * Name of the file that contains all 
     * JavaScript class names.
     */
    public static final String jsClassFilename;
    
    /**
     * A relative name passed to getClass().getResourceAsStream, so it resolves against the package
     * of the runtime class, which may be a subclass's package.
     */
    public static final String mirandaPluginsFilename = "resources/gsmMirandaPlugins.xml";
    
    /**
     * This field and the two static name fields below are set in the static block from system
     * properties, each with a default path.
     */
    public static final String userPluginsFilename;
    
    public static final String legacyPluginsFilename;
    
    private static final String GENERIC_DRIVER_CLASS = "com.briberia.icontrol.snmp.plugin.generic";
    
    private static final String GENERIC_DRIVER_V2_CLASS = "com.briberia.icontrol.snmp.plugin.generic";
    
    /**
     * The feature ID checkDriverLicense assigns to the generic driver classes when they are not
     * found in either descriptor list.
     */
    private static final String GENERIC_DRIVER_FEATURE_ID = "8001";
    
    /**
     * Reset to false before the bundled descriptor resource is read and set to true before the
     * user file is read. It is passed to GsmPluginsReader, which decides what it means.
     */
    protected boolean ignoreMirandaPluginsFromXML = false;
    
    /**
     * Root of Rhino objects.  Particularly important for initializing 
     * classes.
     */
    public static final Scriptable jsScope;
    
    /**
     * Rhino implementation of GSM server.
     */
    public static Scriptable navigatorScope, gsmScope;
    
    /**
     * Rhino object that holds all SNMP plug-ins.
     */
    public static Scriptable snmpPlugins;
    
    /**
     * registerPlugins clears and refills this list and the next one. Readers and writers mostly
     * synchronize on the list object, and updatePluginDescriptorList uses it as the lock around
     * re-registration.
     */
    protected List<PluginDescriptor> alarmProviderPluginDescriptors = new ArrayList<PluginDescriptor>();
    protected List<PluginDescriptor> alarmConsumerPluginDescriptors = new ArrayList<PluginDescriptor>();

    /**
     * Live provider plug-ins by handle. A plug-in is put in this map or in alarmConsumers
     * according to its type, and getPlugin searches this map first.
     */
    protected final Map<PluginHandle,AlarmProviderPlugin> alarmProviders = new HashMap<PluginHandle,AlarmProviderPlugin>();
    protected final Map<PluginHandle,AlarmConsumerPlugin> alarmConsumers = new HashMap<PluginHandle,AlarmConsumerPlugin>();

    /**
     * Reverse lookup used whenever a plug-in calls back with itself, as in pluginStarted,
     * requestSave and destroyPlugin(Plugin), and when a consumer or provider found by the manager
     * must be turned into a handle.
     */
    protected final Map<Plugin,PluginHandle> pluginHandleMap = new HashMap<Plugin,PluginHandle>();
    /**
     * Class name to handle for classes implementing SingleInstancePlugin. Both instantiate methods
     * return the handle stored here instead of creating a second instance, and
     * getFilteredPluginDescriptors hides classes already listed.
     */
    protected final Map<String,PluginHandle> singleInstancePlugins = new HashMap<String,PluginHandle>();
    
    /**
     * Loaded from the "serviceID" resource by initFromXMLDB, then replaced and written back
     * whenever serviceIDNotify is called.
     */
    protected ServiceID serviceID;
    

    /**
     * Created by initGSMSchedulerDelegate during construction. It has to exist before the
     * constructor sets the manager's alarm decorator and calls begin.
     */
    protected GSMSchedulerDelegateInterface schedulerDelegate;
    
    /**
     * Builds the alarm tree returned for the "alarmInfoTree" and "alarmInfoTree-extended" keys.
     */
    private final AlarmInfoDelegate alarmInfoDelegate = new AlarmInfoDelegate(this);

    /**
     * Field initializers run before the constructor body, so the wrapper is built while mgr, the
     * scheduler and the plug-ins do not exist yet. Its constructor must not rely on them.
     */
    protected final com.briberia.icontrol.gsm.common.GSMServer multiGSMWrapper = createMultiGSMWrapper();

    /**
     * Picks one of three wrappers. If the localOnly property is true, the server wraps itself. If
     * a class is named by icontrol.gsm.server.multiGsmWrapperClass, it is built through a
     * constructor taking this class. Any failure there is logged and falls through to the default
     * MultiGSMWrapper.
     */
    private com.briberia.icontrol.gsm.common.GSMServer createMultiGSMWrapper() {
        if(Boolean.getBoolean("com.briberia.icontrol.gsm.server.core.localOnly")) {
            return this;
        }
        
        final String className = System.getProperty("icontrol.gsm.server.multiGsmWrapperClass");
        if(className != null) {
            log.warn("createMultiGSMWrapper - custom class: " + className);
            try {
                final Class<?> clazz = Class.forName(className);
                final Class<?>[] paramTypes = { GSMServer.class };
                final Object[] params = { this };
                // getDeclaredConstructor matches the parameter type exactly, so the custom class
                // needs a constructor whose only parameter is declared as this GSMServer class.
                final Constructor<?> ctor = clazz.getDeclaredConstructor(paramTypes);
                
                return (com.briberia.icontrol.gsm.common.GSMServer)ctor.newInstance(params);
                
            } catch(Exception x) {
                log.error("createMultiGSMWrapper - failed to instantiate " + className, x);
            }
        }
        
        return new MultiGSMWrapper(this);
    }
    
    public com.briberia.icontrol.gsm.common.GSMServer getMultiGSMWrapper() {
        return multiGSMWrapper;
    }
    
    public AlarmRepository getMultiGSMAlarmRepository() {
        // The cast holds when the wrapper is this server, which implements AlarmRepository. A
        // custom wrapper class must implement it too, or this throws ClassCastException.
        return (AlarmRepository)multiGSMWrapper;
    }
    
    /**
     * Created lazily by getArchiver, on the first archive export or import.
     */
    private XMLDBUtilities.Archiver archiver;
    
    /**
     * Turns a state constant into a label for logs. Any value not matched falls to the default, so
     * for example 42 gives "Invalid (42)".
     */
    public static String getAlarmStateName(int state) {
        switch(state) {
            case Alarm.LEVEL_UNKNOWN:
                return "UNKNOWN";
            case Alarm.NON_EXISTENT:
                return "NON-EXISTENT";
            case Alarm.PENDING:
                return "PENDING";
            case Alarm.LEVEL_DISABLED:
                return "DISABLED";
            case Alarm.LEVEL_MINOR:
                return "MINOR";
            case Alarm.LEVEL_MAJOR:
                return "MAJOR";
            case Alarm.LEVEL_CRITICAL:
                return "CRITICAL";
            case Alarm.LEVEL_NORMAL:
                return "NORMAL";
            case Alarm.LEVEL_ANY:
                return "ANY";
            default:
                return "Invalid (" + state + ')';
        }
    }
    
    /**
     * Constructor for GSMServer.
     */
    public GSMServer() {
        // Without a JoinAdmin, plug-in start and stop events are only logged, and no lookup status
        // is updated.
        this(null);
    }
    
    /**
     * Constructor for GSMServer.
     */
    public GSMServer(JoinAdmin infoAccessor) {
        GSMConfig config = GSMConfig.getInstance();
        try {
            // A failure here is only logged and construction goes on. Later XML:DB lookups may
            // then find no collections, and the plug-in loading steps log that and skip.
            config.initializeXMLDB();
        } catch (Exception x) {
            log.error("<init> - xmldb error", x);
        }
        config.loadGsmProperties();
            
        mgr = new AlarmManager();
        
        this.infoAccessor = infoAccessor;

        // Must run before the next two lines, which read the delegate's decorator and start it.
        // The method is overridable, so a subclass can supply its own delegate.
        initGSMSchedulerDelegate();
        
        mgr.setAlarmDecorator(schedulerDelegate.getAlarmDecorator());
        schedulerDelegate.begin();
        
        
        // Runs after the decorator is set, so the root folder is created with the scheduling
        // decoration already in place.
        mgr.initRootFolder();

        // Scripting is skipped when the property disableScripts is set to any value, including an
        // empty one. In that case the static scope fields stay unset.
        String prop = System.getProperty("disableScripts");
        if (prop == null) {
            initializeScripting();
        }
        
		// get the licensing information for plug-ins
		
		if (LicenseManager.isRunningOnLicensedPlatform()) {
			if (LicenseManager.isOsVersionSupported()) {
				licensedInstance = true;
			}
		}
        // Runs after licensedInstance is known, because registerPlugins uses it to choose between
        // the bundled and user files and the legacy file. The two license calls return maps that
        // are dropped here; they only produce debug logs.
        try {
            registerPlugins(new File(userPluginsFilename));
        	if (licensedInstance){
				getPluginLicenseStatuses(alarmConsumerPluginDescriptors);
				getPluginLicenseStatuses(alarmProviderPluginDescriptors);				
	        }
        } catch(Exception xcpt) {
            log.error("<init> - could not register plug-ins", xcpt);
        }
        
        // Last step. It reads the saved service ID and then hands plug-in loading to pool threads,
        // so the constructor can return before every stored plug-in is running.
        initFromXMLDB();
    }
    
    
    
    /**
     * Called from the constructor, so an override runs before any field initializers of the
     * subclass have run.
     */
    protected void initGSMSchedulerDelegate() {
        schedulerDelegate = new GSMSchedulerDelegate(this);
    }
    
    /**
     * Synchronized on the server, and it takes the pluginHandleMap lock inside that. The plug-in
     * must already have been registered by one of the load or instantiate paths, or the handle
     * lookup fails and only an error is logged.
     */
    public synchronized void pluginStarted(Plugin plugin) {
        if(plugin == null) {
            log.error("pluginStarted - plugin is null");
            return;
        }

        if (log.isInfoEnabled()) {
            log.info("pluginStarted - " + plugin);
        }
        
        String name = plugin.getClass().getName();
        // The SQL log plug-in is recognized by its exact runtime class name. A subclass of it does
        // not match.
        if ("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin".equals(name)) {
            if (startupEvent == null) {
                startupEvent = generateLifeCycleEvent("GSM log started");
            }
            
            // Runs on every start of the log plug-in, not just the first, so metadata is pushed
            // again after a restart.
            gsmLogPlugInReady();
        }
        

        if(infoAccessor != null) {
        	PluginHandle handle;
            synchronized(pluginHandleMap) {
                handle = pluginHandleMap.get(plugin);
            }
            if(handle != null) {
                // Updates the plug-in's entry in the lookup data through PluginHelper, using the
                // JoinAdmin.
                PluginHelper.updatePluginStarted(handle, infoAccessor);                
            } else {
                log.error("pluginStarted - handle not found: " + plugin);
            }
        } else {
            log.warn("pluginStarted - infoAccessor is null - plugin status not updated: " + plugin);
        }        
    }
    
    
    
    /**
     * On a pool thread, takes a snapshot of the provider handles and sends the
     * "pushMetaDataToLogPlugin" configuration key with a null value to each virtual-alarm
     * provider. ThreadPool.start returns at once, so the caller is not blocked.
     */
    private void gsmLogPlugInReady() {
        try {
            ThreadPool.start(new Runnable() {
                public void run() {
                    PluginHandle[] handles = getAlarmProviderPlugins();
                
                    for (int i = 0; i < handles.length; i++) {
                        if (handles[i].isA(VIRTUAL_ALARM_PLUGIN_CLASS)) {
                            Plugin plugin = getPlugin(handles[i]);
                            plugin.setConfiguration("pushMetaDataToLogPlugin", null);
                        }
                    }
                }
            }, "Pushing metadata to log plug-in");
            
        } catch (Exception e) {
            log.error("gsmLogPlugInReady", e);
        }
    }
    
    /**
     * Mirrors pluginStarted. Here a null plug-in simply finds no handle and is logged as missing,
     * and nothing is logged when the JoinAdmin is absent.
     */
    public synchronized void pluginStopped(Plugin plugin) {
        if (log.isInfoEnabled()) {
            log.info("pluginStopped - " + plugin);
        }

        if(infoAccessor != null) {
        	PluginHandle handle;
            synchronized(pluginHandleMap) {
                handle = pluginHandleMap.get(plugin);
            }
            if(handle != null) {
                PluginHelper.updatePluginStopped(handle, infoAccessor);                
            } else {
                log.error("pluginStopped - handle not found: " + plugin);
            }  
        }        
    }
    
    
    
    /**
     * Writes the text to the server log and also sends it as a text alarm to the alarm consumers.
     */
    private Alarm generateLifeCycleEvent(String text) {
        log.info(text);
        return generateEvent(text);
    }

    
    
    /**
     * Builds a text event that shares the health plug-in's name, path, device class and device
     * URI. Its URI is the health alarm URI prefixed with "event:", so a health URI of X gives
     * event:X. Returns null if the health plug-in is not set yet or if building or dispatching
     * throws.
     */
    private Alarm generateEvent(String text) {
        Alarm event = null;
        
        try {
            if (health != null) {
                AlarmDescriptor ref = health.alarmDescriptor;
    
                URI uri = URI.create("event:" + ref.getURI().toString());
                // type 2: text alarm
                AlarmDescriptor desc = new AlarmDescriptorImpl(uri, 
                        ref.getFriendlyName(null), ref.getPath(), 
                        ref.getDeviceClass(), ref.getDeviceURI(), 2);
                event = new AlarmImpl(desc, text, System.currentTimeMillis());
                // Sent through the manager, which delivers it to the consumers subscribed to it.
                dispatchAlarms(new Alarm[] { event });
                
            } else {
                log.error("generateEvent - health plug-in not initialized");
            }
            
        } catch (Exception x) {
            log.error("generateEvent", x);
        }
        
        return event;
    }
    
    

    /**
     * @see ServiceIDListener#serviceIDNotify(ServiceID)
     */
    public void serviceIDNotify(ServiceID newServiceID) {
        if (log.isInfoEnabled()) {
            log.info("serviceIDNotify - Got service ID " + newServiceID);
        }
        
        // Remember service ID for current session.
        serviceID = newServiceID;
        
        // update XML:DB
        ThreadPool.start(new Runnable() {
            public void run() {
                Collection col = null;
                try {
                    col = getGsmXmlBaseCollection();
                    
                    XMLResource xml = (XMLResource)col.createResource("serviceID", 
                            "XMLResource");
                    // Reads the field, not the parameter, at the time the task runs. If two
                    // notifications come close together, both tasks write the latest ID.
                    String content = ServiceUtils.getServiceIdXmlString(serviceID);
                    xml.setContent(content);
                    col.storeResource(xml);
                    
                } catch(XMLDBException e) {
                    log.error("serviceIDNotify - Saving new ServiceID", e);
                    
                } finally {
                    if(col != null) try {
                        col.close();
                    } catch (XMLDBException e1) {
                        log.error("serviceIDNotify - Closing collection", e1);
                    }
                    col = null;
                }
            }
        }, "saving ServiceID in XML:DB");
        
    }
    
    
    public ServiceID getServiceID() {
        return serviceID;
    }
    
    
    /**
     * Opens the GSM root collection by path. The caller owns the returned collection and must
     * close it.
     */
    private Collection getGsmXmlBaseCollection() 
    throws XMLDBException 
    {
        return DatabaseManager.getCollection(XMLDB_GSM);
    }


    
   /**
    * Sets the optimization level to -1, which runs Rhino in interpreted mode. It then reads one
    * fully qualified class name per line from the class list file and defines each one in the
    * shared scope. A class that has a static defineConstants(ScriptableObject) method gets it
    * called with the class's JavaScript constructor object. Finally it creates the "navigator" and
    * "gsm" objects.
    */
   protected void initializeScripting() {
        try {
            jsContext.setOptimizationLevel(-1);
            
            log.debug("initializeScripting - Defining Rhino classes");
            // define Rhino classes            
            File file = new File(jsClassFilename);
            try {
                BufferedReader in = new BufferedReader(new FileReader(file));
                try {
                    String classStr;
                    while( (classStr = in.readLine()) != null) {
                        log.info("initializeScripting - defining class: " + classStr);
                        
                        try {
                            // The cast is unchecked. A class that is not Scriptable fails inside
                            // defineClass, and the catch-all below logs it with the class name.
                            Class<? extends Scriptable> clazz = (Class<? extends Scriptable>)Class.forName(classStr);
                            ScriptableObject.defineClass(jsScope, clazz);
                            
                            // check for constants
                            try {
                                Method m = clazz.getDeclaredMethod(
                                "defineConstants", 
                                new Class<?>[] { ScriptableObject.class });
                                
                                // Derives the JavaScript name under which defineClass registered
                                // the class. The cut is after the last '.' or '$'. For example,
                                // "a.b.Outer$Inner" gives "Inner", and a name with neither
                                // character is kept whole, since -1 + 1 is 0.
                                classStr = classStr.substring(
                                        Math.max(classStr.lastIndexOf('.'), classStr.lastIndexOf('$')) + 1);
                                Object ctor = jsScope.get(classStr, jsScope);
                                
                                // A static call, so the target is null. IllegalAccessException and
                                // InvocationTargetException are not caught here and reach the
                                // outer catch, which logs "failed" with the class name.
                                m.invoke(null, new Object[] { ctor });
                                
                            } catch ( IllegalArgumentException xcpt) {
                                log.error("initializeScripting", xcpt);
                                
                            } catch ( NoSuchMethodException xcpt) {
                                // this is ok as not all classes define constants
                            }
                        } catch (ClassNotFoundException cex) {
                            log.warn("initializeScripting", cex);
                            
                        } catch (EvaluatorException cex) {
                            log.warn("initializeScripting", cex);
                            
                        } catch (Exception x) {
                            log.warn("initializeScripting - failed: " + classStr, x);
                        }
                    }
                    in.close();
                } catch (IOException iex) {
                    log.warn("initializeScripting", iex);
                }
            } catch (FileNotFoundException ex) {
               log.warn("initializeScripting", ex);
            }
    
            log.info("initializeScripting - Creating standard GSM Rhino objects");
            
            // These objects need the Navigator and GSM classes defined from the list file. If the
            // file is missing, newObject throws, the whole block is logged as fatal, and the
            // static scope fields stay null.
            navigatorScope = jsContext.newObject(jsScope, "Navigator");
            jsScope.put("navigator", jsScope, navigatorScope);
            
            gsmScope = jsContext.newObject(jsScope, "GSM");
            ((GSM)gsmScope).initialize(this);
            jsScope.put("gsm", jsScope, gsmScope);
            
            // One object is published under two names, so plug-ins added through gsm.snmpPlugins
            // are also visible as navigator.snmpPlugins.
            snmpPlugins = jsContext.newObject(gsmScope, "Object");
            gsmScope.put("snmpPlugins", gsmScope, snmpPlugins);
            navigatorScope.put("snmpPlugins", navigatorScope, snmpPlugins);
            
        } catch(Exception e1) {
            log.fatal("initializeScripting - Initializing scripting", e1);
        }
    }
    
    
    /**
     * Loads persisted plug-in configuration and 
     * instantiates all plug-ins.
     * <P>
     * 
     */
    private void initFromXMLDB() {
        // If opening the root collection throws, the exception reaches the outer catch and
        // instantiatePlugins is skipped, so no stored plug-ins are loaded.
        try {
            Collection col = null;
            try {
                col = getGsmXmlBaseCollection();
                
                // Get ServiceID
                XMLResource xml = (XMLResource)col.getResource("serviceID");
                try {
                    if(xml != null) {
                        Node contentAsDOM = xml.getContentAsDOM();
                        serviceID = ServiceUtils.parseServiceId(contentAsDOM);
                        if (log.isInfoEnabled()) {
                            log.info("initFromXM DB - using saved ServiceID: " + serviceID);
                        }
                    }
                } catch(XPathExpressionException xcpt) {
                    log.error("initFromXMLDB - reading ServiceID", xcpt);
                }
            } finally {
                if(col != null) try { 
                    col.close(); 
                    col = null;
                } catch(XMLDBException e1) {
                    log.error("initFromXMLDB - closing Collection in finally", e1);
                }
            }
            
            // Called after the collection is closed, since loading opens its own collections per
            // resource.
            instantiatePlugins();
            
        } catch (XMLDBException e) {
            log.error("initFromXMLDB - XML:DB Exception " + e.errorCode + " occurred", e);
        }
    }
    
    
    /**
     * Also called after an archive import, so the built-in health plug-in is created again each
     * time. It is given a null resource. Provider loading is scheduled before consumer loading,
     * but both run on pool threads and can finish in any order.
     */
    protected void instantiatePlugins() {
        
        // Install built-in health monitoring plug-in
        health = new GSMHealthPlugin();
        health.init(null, this);
        
        instantiatePlugins("provider");
        instantiatePlugins("consumer");
        
    }        
    
    
    /**
     * Loads, in the background, every stored plug-in instance of the given type,
     * upgrading plug-ins stored under older class names.
     */
    protected void instantiatePlugins(final String type) {
        try {
            // Builds the parent path from the type by adding 's'. For example, "provider" gives
            // root + "/providers".
            String parentName = XMLDB_GSM + '/' + type + 's';
            Collection col = DatabaseManager.getCollection(parentName);
            if(col == null) {
                log.warn("instantiatePlugins - no collection for " + parentName);
                return;
            }
            
            // Each child collection is named after a plug-in class, and each resource inside it is
            // one stored instance of that class.
            String[] pluginClasses = col.listChildCollections();
            if (log.isInfoEnabled()) {
                log.info("instantiatePlugins - closing parent: " + parentName);
            }
            // close parent collection as early as possible
            XMLDBUtilities.closeCollection(col);
            
            for(int i = 0; i < pluginClasses.length; i++) {
                
                final String oldPluginClass = pluginClasses[i];
                final String childName = parentName + '/' + oldPluginClass;
                final String pluginClass;
                final boolean upgrade;
                
                // HACK: supporting older naming convention of plugins.
                if ("com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmBasicPlugin".equals(oldPluginClass)
                    || "com.briberia.icontrol.gsm.server.plugins.providers.VirtualTextAlarmPlugin".equals(oldPluginClass))
                {
                    log.warn("instantiatePlugins - upgrading " + oldPluginClass);
                    pluginClass = VIRTUAL_ALARM_PLUGIN_CLASS;
                    upgrade = true;
                
                } else if ("com.briberia.icontrol.gsm.server.plugins.consumers.SNMPAgent".equals(oldPluginClass)) {
                    log.warn("instantiatePlugins - upgrading " + oldPluginClass);
                    pluginClass = "com.briberia.icontrol.gsm.server.plugins.consumers.SNMPAgentPlugin";
                    upgrade = true;
                    
                } else {
                    pluginClass = oldPluginClass;
                    upgrade = false;
                    
                    log.info("instantiatePlugins - " + type + " instance: " + pluginClass
                            + "; path: " + XMLDB_GSM + '/' + type + "s/" + pluginClass);
                }
                
                final String[] resourceIDs = XMLDBUtilities.listResources(childName);
                if (log.isInfoEnabled()) {
                    log.info("instantiatePlugins - loading " + resourceIDs.length
                        + " entries of " + pluginClass);
                }
                
                // loop over resource IDs
                for(int k = 0; k < resourceIDs.length; ++k) {
                    final String xmlResourceID = resourceIDs[k];
                    // One pool task per stored resource. Instances of the same class initialize at
                    // the same time, in no fixed order, and may finish after the constructor has
                    // returned.
                    ThreadPool.start(new Runnable() {
                        public void run() {
                            loadPluginResource(
                                    type,
                                    upgrade,
                                    oldPluginClass,
                                    pluginClass,
                                    childName,
                                    xmlResourceID);
                        }
                    }, "Instantiating plug-in " +  pluginClass);
                }
            }
            
        } catch(XMLDBException e) {
            log.error("instantiatePlugins", e);
        }
    }
    
    
    
    /**
     * Opens the child collection for this single resource and always closes it in finally, so
     * every task uses and releases its own collection.
     */
    private void loadPluginResource(
            final String type,
            final boolean upgrade,
            final String oldPluginClass,
            final String pluginClass,
            final String childName,
            final String xmlResourceID)
    {
        Collection col = null;
        try {
            col = DatabaseManager.getCollection(childName);
            loadPlugin(type, upgrade, oldPluginClass, pluginClass, col, xmlResourceID);
                
        } catch (XMLDBException x) {
            log.error("loadPlugin - " + childName, x);
            
        } finally {
            XMLDBUtilities.closeCollection(col);
        }
    }
    
    
    
    /**
     * Builds one stored plug-in and registers it under a handle whose ID is the resource's
     * document ID. For an upgrade, instantiatePlugin first creates, registers and notifies an
     * instance of the new class with a fresh resource. That instance is then initialized a second
     * time with the old resource, saved under the new handle, and the old resource is deleted. Any
     * exception is logged and the plug-in is skipped.
     */
    private void loadPlugin(
            final String type,
            final boolean upgrade,
            final String oldPluginClass,
            final String pluginClass,
            final Collection col,
            final String xmlResourceID
            )
    {
        if(col == null) {
            log.warn("loadPlugin - null collection for " + pluginClass);
            return;
        }
        
        try {
            if (log.isDebugEnabled()) {
                log.debug("loadPlugin - Instantiating " + type + " (" + pluginClass + "): " + xmlResourceID);
            }
            
            PluginHandle handle = null;
            
            final Plugin plugin;
            if(upgrade) {
                handle = instantiatePlugin(new PluginDescriptor(pluginClass, "Upgrading"));
                
                plugin = getPlugin(handle);
                
            } else {
                // Created reflectively, so the class needs an accessible no-argument constructor.
                plugin = (Plugin)Class.forName(pluginClass).newInstance();
            }
            
            XMLResource xml = (XMLResource)col.getResource(xmlResourceID);
            try {
                // store the resource again if the plug-in changed it
                boolean changed = plugin.init(xml, this);
                if(changed) col.storeResource(xml);
                
            } catch(RuntimeException innerXcpt) {
                log.error("loadPlugin - initializing alarm " + type
                    + " plug-in: " + pluginClass + " (" + xmlResourceID
                    + ')', innerXcpt);
            }
            
            if(upgrade) {
                if (log.isInfoEnabled()) {
                    log.info("loadPlugin - remove old plug-in: " + oldPluginClass);
                }
                
                // Writes the upgraded configuration on a pool thread into the new class's
                // collection under the handle from instantiatePlugin. The old resource is removed
                // right after this call.
                requestSave(plugin);
            
                synchronized(singleInstancePlugins) {
                    singleInstancePlugins.remove(oldPluginClass);
                }
                
                col.removeResource(xml);
                
            } else {
                // The handle's ID is the resource's document ID. requestSave, destroyPlugin and
                // terminatePlugin use it later to find the same resource again.
                handle = createPluginHandle(pluginClass, xml.getDocumentId(), plugin.toString());
            }
            
            // keep track
            if ("consumer".equals(type)) {
                synchronized(alarmConsumers) {
                    alarmConsumers.put(handle, (AlarmConsumerPlugin)plugin);
                }
            } else {
                synchronized(alarmProviders) {
                    alarmProviders.put(handle, (AlarmProviderPlugin)plugin);
                }
            }
            
            synchronized(pluginHandleMap) {
                pluginHandleMap.put(plugin, handle);
            }
            
            if(plugin instanceof SingleInstancePlugin) {
                synchronized(singleInstancePlugins) {
                    // Keyed by the current class name, so after an upgrade the entry holds the new
                    // name, not the old one.
                    singleInstancePlugins.put(pluginClass, handle);
                }
            }
            
            // Upgraded plug-ins were already notified inside instantiatePlugin, so they are not
            // notified twice.
            if(!upgrade) {
                notifyPluginReady(plugin, handle);
            }
            
        } catch (Exception xcpt) {
            log.error("loadPlugin - instantiating alarm " + type 
                + " plug-in: " + pluginClass + " (" + xmlResourceID
                + ")", xcpt);
        }
   }
    
    
    public AlarmConsumerPlugin getAlarmConsumerPlugin(PluginHandle handle) {

        final AlarmConsumerPlugin plugin;
        synchronized(alarmConsumers) {
            plugin = alarmConsumers.get(handle);
        }
        
        return plugin;
    }
    
    
    
    /**
     * Creates a text alarm (type 2) at the given URI and name. It copies the source alarm's path
     * and device data and uses the source alarm's timestamp, not the current time, then dispatches
     * it.
     */
    public void addActionEvent(Alarm signal, URI uri, String name,
    		String text) {
        AlarmDescriptor ad = signal.getDescriptor();
        String[] path = ad.getPath();
        
        AlarmDescriptor desc = new AlarmDescriptorImpl(uri, name, 
            path, ad.getDeviceClass(), ad.getDeviceURI(), 2);
        Alarm a = new AlarmImpl(desc, text,
            signal.getTimestamp());
        dispatchAlarms(new Alarm[] { a });
    }
    
    
    /**
     * Stops the alarm monitoring service. 
     */
    public void shutdown() {
        // The event is sent first, while consumers such as the log plug-in are still running, and
        // only then are the plug-ins saved and destroyed.
        generateLifeCycleEvent("GSM shutdown");
        destroyPlugins();
    }
    
    
    /**
     * The health plug-in is destroyed first, with a null resource. Providers are then processed
     * from a copy of the key set, and consumers while holding the consumer map lock. Transient
     * handles are skipped, so they are neither saved nor destroyed. None of the maps are cleared
     * here. An XMLDBException from terminatePlugin ends the loop and is logged once.
     */
    private void destroyPlugins() {
        health.destroy(null);
        
        Collection col = null;
        try {
            Iterator<PluginHandle> iter;
            synchronized(alarmProviders) {
                // Iterating a copy lets other threads remove providers meanwhile. A provider
                // removed in between shows up as a null lookup below.
                iter = new HashSet<PluginHandle>(alarmProviders.keySet()).iterator();
            }
            while(iter.hasNext()) {
                PluginHandle handle = iter.next();
                Plugin plugin;
                synchronized(alarmProviders) {
                    plugin = (Plugin)alarmProviders.get(handle);
                }
                if (plugin == null) {
                    // this could happen if the plugin was deleted
                    // from another thread
                    log.info("destroyPlugins - " + handle + " was already deleted");
                    continue;
                }
                
                String xmlResourceID = handle.getID();

                if (xmlResourceID.startsWith(DummyXMLResource.ID_PREFIX)) {
                    log.info("destroyPlugins - skipping save of transient plug-in");
                    continue;
                }
                
                // The collection argument is null here; terminatePlugin opens and closes its own
                // collection for each class.
                terminatePlugin(plugin, col, xmlResourceID);
                
            }
            // Now do the alarm consumers.
            synchronized(alarmConsumers) {
                // The consumer map stays locked for the whole loop, including each save and
                // destroy, so consumer registration and alarm-added notifications wait until it
                // ends.
                iter = alarmConsumers.keySet().iterator();
                while(iter.hasNext()) {
                    PluginHandle handle = iter.next();
                    Plugin plugin = (Plugin)alarmConsumers.get(handle);
                    String xmlResourceID = handle.getID();
                    
                    if (xmlResourceID.startsWith(DummyXMLResource.ID_PREFIX)) {
                        log.info("destroyPlugins - skipping save of transient plug-in");
                        continue;
                    }
                    
                    terminatePlugin(plugin, col, xmlResourceID);
                }
            }
            
        } catch(XMLDBException xcpt) {
            log.error("destroyPlugins", xcpt);
        }
    }
    
    
    /**
     * Chooses the collection by interface, checking the provider interface first, so a class
     * implementing both is treated as a provider. The plug-in saves into its stored resource and
     * is then destroyed. A Throwable from either step is logged, and the remaining steps still
     * run. When no resource exists for the ID, the plug-in is neither saved nor destroyed.
     */
    private void terminatePlugin(Plugin plugin,
                                 Collection col, 
                                 String xmlResourceID)
    throws XMLDBException
    {
        String subPath;
        if(plugin instanceof AlarmProviderPlugin) {
            subPath = "/providers/";
            
        } else if(plugin instanceof AlarmConsumerPlugin) {
            subPath = "/consumers/";
            
        } else {
            throw new IllegalArgumentException("unknown plug-in type: " + plugin.getClass());
        }
        
        col = DatabaseManager.getCollection(
                XMLDB_GSM + subPath + plugin.getClass().getName());
        if(col != null) {
            XMLResource resource = (XMLResource)col.getResource(xmlResourceID);
            
            if(resource != null) {
                try {
                    plugin.save(resource);
                    plugin.destroy(resource);
                    
                } catch (Throwable x) {
                    log.error("terminatePlugin - failed: " + plugin, x);
                }
                
                // A resource still empty after saving is deleted, unless the allowNullContent
                // property is set, so it is not listed and reloaded at the next start.
                if(resource.getContent() == null
            	   && !PLUGINS_ALLOW_NULL_CONTENT)
                {
                    log.warn("terminatePlugin - removing null content - "
                        + plugin.getClass().getName() + " : " + xmlResourceID);
                    col.removeResource(resource);
                }
            }
            col.close();
        }
    }
    
    
    /**
     * Returns the consumers registered for the given alarm, or the
     * global consumers if no alarm is given.
     */
    private AlarmConsumer[] getAlarmConsumers(AlarmDescriptor alarm)  {
        Set<AlarmConsumer> consumerSet;
        if(alarm != null) {
            AlarmManager.AlarmEntry entry = mgr.findAlarm(alarm);
            
            if(entry != null) {
                consumerSet = entry.getAlarmConsumers(); 
            } else {
                consumerSet = Collections.emptySet();
            }
            
        } else {
            consumerSet = mgr.getGlobalAlarmConsumers();
        }
        AlarmConsumer[] consumerArray = new AlarmConsumer[consumerSet.size()];
        consumerSet.toArray(consumerArray);
        return consumerArray;
    }

    
    
    /**
     * Copies the manager's templates for the device class into a new array.
     */
    public AlarmTemplate[] getAlarmTemplates(String deviceClass) {
        Set<AlarmTemplate> templateSet = mgr.getAlarmTemplates(deviceClass);
        AlarmTemplate[] templateArray = new AlarmTemplate[templateSet.size()];
        templateSet.toArray(templateArray);
        return templateArray;
    }
    
    
    /**
     * Collects the non-null feature IDs in list order, keeping duplicates, and asks LicenseManager
     * for their statuses in one call. Returns null when the instance is not licensed, so callers
     * must only read the map in licensed mode.
     */
    protected Map<String,Long> getPluginLicenseStatuses(List<PluginDescriptor> list) {
        List<String> featureIDs = new ArrayList<String>();
        for (int i=0, n=list.size(); i < n; i++) {
        	if (list.get(i).getFeatureID() != null) {
        		featureIDs.add(list.get(i).getFeatureID());
        	}
        }
        Map<String,Long> featureStatuses = null;
        if (licensedInstance) {
        	featureStatuses = LicenseManager.getFeatureStatuses(featureIDs);
        }
        if (log.isDebugEnabled() && featureStatuses != null) {
	        for (PluginDescriptor descriptor : list){
	        	String featureId = descriptor.getFeatureID();
	        	if (featureId != null){
	        		Long status = featureStatuses.get(featureId);
	        		if (status != null) {
	        			log.debug("License check for "+descriptor.getClassName()+" returned "+status+".");
	        		}
	        	}
	        }
        }
        return featureStatuses;
    }
    
    /**
     * Keeps a descriptor only if it is not hidden, its class loads, and, for a
     * SingleInstancePlugin, no instance exists yet. In licensed mode, a descriptor with a feature
     * ID must also have status 1. In unlicensed mode, a LicensablePlugin needs a jar named
     * license_<fragment>.jar in the fixed library directory. Any failure while checking one
     * descriptor drops only that descriptor.
     */
    protected PluginDescriptor[] getFilteredPluginDescriptors(List<PluginDescriptor> list) {
        List<PluginDescriptor> plugins = new ArrayList<PluginDescriptor>();  
        
        int listSize = list.size();
        Map<String,Long> featureStatuses = getPluginLicenseStatuses(list);
        
        int nbFiltered = 0;
        
        for (int i=0; i < listSize; i++) {
            PluginDescriptor desc = list.get(i);
            if(desc.isHidden()) continue;
            
            String pluginClassName = desc.getClassName();
            try {
                Class<?> pluginClass  = Class.forName(pluginClassName);
                
                // Check for single instance plug-in already instantiated
                boolean adding = !SingleInstancePlugin.class.isAssignableFrom(pluginClass);
                if(!adding) {
                    synchronized(singleInstancePlugins) {
                        adding = singleInstancePlugins.get(pluginClassName) == null;
                    }
                }
                
                // if a plugin has a feature id and its status is different than 1 then it does not get added                
            	if (adding == true) {
					if (licensedInstance) {
						String featureID = desc.getFeatureID();
						if (featureID != null) {
							// Status 1 is what checkDriverLicense logs as an active license. Any
							// other status hides the descriptor and is counted for the summary
							// warning.
							long featureStatus = featureStatuses.get(featureID).longValue();
							if (featureStatus == 1) {
								adding = true;
							} else {
								adding = false;
								nbFiltered++;
							}
						} // else adding
					
					} else { // classpath, not licensed instance
						if (LicensablePlugin.class.isAssignableFrom(pluginClass)) {
							// Check for presence of a license jar 							
							Field field = pluginClass.getDeclaredField("LICENSE_NAME_FRAGMENT");
							String fragment = (String)field.get(null);
							
							log.info("getFilteredPluginDescriptors - checking license...");							
							File file = new File("/usr/local/iControl/lib/license_" + fragment + ".jar");
							if (!file.exists() ) {
								log.warn("getFilteredPluginDescriptors - no license for " 
									+ desc.getDescription() + " - filtering out");
								adding = false;
							} 
						}// else adding
					}
				}                          		

                if(adding) {
                    plugins.add(desc);
                }
                
            } catch(ClassNotFoundException e) {
                log.warn("getFilteredPluginDescriptors - class not found: " + pluginClassName);

            } catch (NoClassDefFoundError e) {
                // Caught separately from ClassNotFoundException; this covers a class whose own
                // dependencies cannot be found.
                log.error("getFilteredPluginDescriptors - no class definition found: " + pluginClassName, e);

            } catch (Throwable e) {
                log.error("getFilteredPluginDescriptors - unexpected exception in: " + pluginClassName, e);
            }
        }
        if (nbFiltered > 0){
        	log.warn("getFilteredPluginDescriptors - license check filtered out " + nbFiltered + " inactive/expired GSM Plugins");
        }
        
        return plugins.toArray(new PluginDescriptor[plugins.size()]);
    }
    
    
    
    /**
     * Holds the provider list lock during filtering, which loads classes and may call the license
     * manager.
     */
    public PluginDescriptor[] getAlarmProviderPluginDescriptors() {
        synchronized(alarmProviderPluginDescriptors) {
            return getFilteredPluginDescriptors(alarmProviderPluginDescriptors);
        }
    }
    
    
    
    public PluginDescriptor[] getAlarmConsumerPluginDescriptors() {
        return getFilteredPluginDescriptors(alarmConsumerPluginDescriptors);
    }
    
    
    
    /**
     * Lists only consumers that are local plug-ins with a known handle. Any other AlarmConsumer is
     * skipped without a log. Each handle's description is refreshed from the plug-in's current
     * toString before it is returned.
     */
    public PluginHandle[] getAlarmConsumerPlugins(AlarmDescriptor alarm)  {
        AlarmConsumer[] consumers = getAlarmConsumers(alarm);
        List<PluginHandle> plugins = new ArrayList<PluginHandle>();
        PluginHandle handle;
        
        for(int i = 0; i < consumers.length; ++i) {
            final AlarmConsumer consumer = consumers[i];
            if (consumer == null) {
                log.error("getAlarmConsumerPlugins - got a null consumer for alarm " + alarm);
                continue;
                
            } else if (consumer instanceof AlarmConsumerPlugin) {
                // Find the PluginHandle for this AlarmConsumerPlugin.
                synchronized(pluginHandleMap) {
                    handle = pluginHandleMap.get(consumer);
                }
            
                if(handle == null) {
                    log.error("getAlarmConsumerPlugins - plug-in '" + consumer
                      + "' doesn't have a PluginHandle!");
                
                } else {
                    handle.setDescription(consumer.toString());
                    plugins.add(handle);
                }
            }
        }
        
        return plugins.toArray(new PluginHandle[plugins.size()]);
    }

    /**
     * Checks if the plug-in has an associated driver feature ID and 
     * retrieves the current status from the license manager.  Only a
     * status of ACTIVE returns true.
     * 
     * @param desc a plug-in descriptor.
     * @return true if the plug-in doesn't require a license, otherwise,
     * it returns true if the driver's license is active.  False in all
     * other cases.
     */
    public boolean checkDriverLicense (PluginDescriptor desc) {
        boolean found = false;
        if (licensedInstance) {
            String featureID = null;
            // Check Alarm Consumers                   
            for (PluginDescriptor alarmConsumerDesc : alarmConsumerPluginDescriptors) {
            	if (desc.getClassName().equals(alarmConsumerDesc.getClassName())) {
            		featureID = alarmConsumerDesc.getFeatureID();
                    found = true;
            		break;
            	}
            }
            if (featureID == null) {
                // Check Alarm Providers
            	for (PluginDescriptor alarmProviderDesc : alarmProviderPluginDescriptors) {
            		if (desc.getClassName().equals(alarmProviderDesc.getClassName())) {
            			featureID = alarmProviderDesc.getFeatureID();
                        found = true;
            			break;
            		}
            	}                           		
            }
            // Check for driver v2
            if (!found && (desc.getClassName().equals(GENERIC_DRIVER_CLASS) ||
                           desc.getClassName().equals(GENERIC_DRIVER_V2_CLASS))) {
                featureID = GENERIC_DRIVER_FEATURE_ID;
                found = true;
            }
            if (!found) {
                // Driver class is totally unknown. Deny instantiation.
                log.warn("checkDriverLicense - driver is not catalogued in gsmMirandaPlugins, driver instantiation denied");
                return false;
            }
            if (featureID == null) {
                // Driver license is free to use.
                log.info("checkDriverLicense - driver license is free");
                return true;
            } else {
                // Statuses 2, 3, 4 and 7 get their own warning text, any other status except 1 is
                // logged as unknown, and all of them deny the driver.
                long featureStatus = LicenseManager.getFeatureStatus(featureID);
                if (featureStatus != 1) {
                    if (featureStatus == 2) {
                        log.warn("checkDriverLicense - license is expired.");
                    } else if (featureStatus == 3) {
                        log.warn("checkDriverLicense - license is not installed.");
                    } else if (featureStatus == 4){
                        log.warn("checkDriverLicense - license manager is not available.");
                    } else if (featureStatus == 7) {
                        log.warn("checkDriverLicense - exception occured when checking license.");
                    } else {
                        log.error("checkDriverLicense - unknown status returned :"+featureStatus);
                    }
                    return false;
                } else {
                    log.info("checkDriverLicense - active license found.");
                    return true;
                }
            }
        } else { // classpath, not licensed instance
            log.info("checkDriverLicense - GSM instance is not running on a licensed platform. Bypassing license check.");
            return true;
        }
    }

    /**
     * Instantiates a plug-in backed by a dummy XML resource that is
     * never stored.
     * 
     * @param desc A PluginDescriptor for the plug-in.
     * @param isTransient if true, the resource ID gets the transient prefix.
     * @return A PluginHandle for the plug-in.
     */
    public PluginHandle instantiateDummyPlugin (PluginDescriptor desc, boolean isTransient) {
        try {
            final String pluginClassName = desc.getClassName();
            Class<?> pluginClass = loadPluginClass(pluginClassName);
            boolean singleInstance = false;
            if(SingleInstancePlugin.class.isAssignableFrom(pluginClass)) {
                singleInstance = true;
                Object handle;
                synchronized(singleInstancePlugins) {
                    handle = singleInstancePlugins.get(pluginClassName);
                }
                if(handle != null) {
                    return (PluginHandle)handle;
                }
            } 
            final Plugin plugin = (Plugin)pluginClass.newInstance();         
            String uuid = uuidFactory.newUUID().toString();
            XMLResource xml = new DummyXMLResource(uuid, isTransient);
            // The init result is ignored, since a dummy resource has nothing to write back.
            plugin.init(xml, this);
            
            final PluginHandle handle = createPluginHandle(pluginClassName, 
                    xml.getId(), plugin.toString());
            if(plugin instanceof AlarmProviderPlugin) {
                synchronized(alarmProviders) {
                    alarmProviders.put(handle, (AlarmProviderPlugin)plugin);
                }
            } else {
                synchronized(alarmConsumers) {
                    alarmConsumers.put(handle, (AlarmConsumerPlugin)plugin);
                }
            }
            synchronized(pluginHandleMap) {
                pluginHandleMap.put(plugin, handle);
            }
            if(singleInstance) {
                synchronized(singleInstancePlugins) {
                    singleInstancePlugins.put(pluginClassName, handle);
                }
            }
            notifyPluginReady(plugin, handle);
            
            return handle;
            
        } catch(Exception e) {
            Throwable t = e;
            log.error("instantiateTransientPlugin", t);
            throw new RuntimeException("Cannot instantiate plug-in.", t);
        }
    }
    
    /**
     * Instantiates a transient provider plug-in into memory with a transient 
     * XML resource ID.
     * 
     * @param desc a plug-in descriptor.
     * @return the plug-in handle requested
     */
    public PluginHandle instantiateTransientPlugin (PluginDescriptor desc) {
        // The transient prefix makes destroyPlugins and requestSave skip this plug-in, so its
        // configuration lasts only while the server runs.
        return instantiateDummyPlugin(desc, true);
    }
    
    
    /**
     * Loads the class without initializing it, so its static initializers only run at newInstance.
     * A class that is not a Plugin is rejected with IllegalArgumentException.
     */
    private static Class<?> loadPluginClass(String className) throws ClassNotFoundException {
        Class<?> clazz = Class.forName(className, false, GSMServer.class.getClassLoader());
        if(!Plugin.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("not a plug-in class: " + className);
        }
        return clazz;
    }
    
    
    /**
     * Returns null without creating anything when the lease plug-in is requested while disabled. A
     * single-instance class that is already running gets its existing handle back. Otherwise a new
     * resource ID is created in the class's collection, the plug-in is initialized with that
     * resource, registered in the maps and notified. Any failure is rethrown as a
     * RuntimeException.
     */
    @Override
	public PluginHandle instantiatePlugin (PluginDescriptor desc) {
        Collection col = null;
        try {
            final String pluginClassName = desc.getClassName();
            if (pluginClassName.equals(LEASE_PLUGIN_PLUGIN_CLASS)
            	&& Boolean.getBoolean("icontrol.gsm.server.LeasePlugin.disabled"))
            {
        		log.warn("instantiatePlugin - LeasePlugin is not enabled on GSM server");
        		return null;
            }
            
            final Class<?> pluginClass  = loadPluginClass(pluginClassName);
            boolean singleInstance = false;
            if(SingleInstancePlugin.class.isAssignableFrom(pluginClass)) {
                singleInstance = true;
                Object handle;
                synchronized(singleInstancePlugins) {
                    handle = singleInstancePlugins.get(pluginClassName);
                }
                if(handle != null) {
                    return (PluginHandle)handle;
                }
            } 
            final Plugin plugin = (Plugin)pluginClass.newInstance();
            String pluginDir = plugin instanceof AlarmProviderPlugin
                ? "providers" : "consumers";
                
            // Store resource in XML:DB provider
            XMLResource xml = null;
            String id = null;
            // Locking the DatabaseManager class keeps two instantiations of the same class from
            // both creating the sub-collection. createId then gives a new ID within that
            // collection.
            synchronized(DatabaseManager.class) {
                // sometimes same collection may be involved, so lock DatabaseManager
                // before creating sub-collection and resource
                col = DatabaseManager.getCollection(
                        XMLDB_GSM + '/' + pluginDir + '/' + pluginClassName);
                if (col == null) {
                    col = XMLDBUtilities.createSubCollection(
                            XMLDB_GSM + '/' + pluginDir, pluginClassName);
                }
                id = col.createId();
                xml = (XMLResource)col.createResource(id, "XMLResource");
            }
            
            // For a UserPlugin, the descriptor must be a UserPluginDescriptor, or the cast fails
            // and the call ends in a RuntimeException.
            if(plugin instanceof UserPlugin) {
                ((UserPlugin)plugin).setTemplateId((UserPluginDescriptor)desc);
            }
            
            // Of the four outcomes of init, a changed resource with content is stored, an
            // unchanged one without content is removed, and the other two leave the collection as
            // it is.
            boolean changed = plugin.init(xml, this);
            if (changed && xml.getContent() != null) {
                col.storeResource(xml);
            }
            
            if (!changed && xml.getContent() == null) {
                col.removeResource(xml);
            }
            col.close();
            
            // The handle keeps the new ID even when the resource was never stored. requestSave
            // creates the resource under that ID on the first save.
            final PluginHandle handle = createPluginHandle(pluginClassName, 
                    id, plugin.toString());

            if(plugin instanceof AlarmProviderPlugin) {
                synchronized(alarmProviders) {
                    alarmProviders.put(handle, (AlarmProviderPlugin)plugin);
                }
            } else {
                synchronized(alarmConsumers) {
                    alarmConsumers.put(handle, (AlarmConsumerPlugin)plugin);
                }
            }
            synchronized(pluginHandleMap) {
                pluginHandleMap.put(plugin, handle);
            }
            if(singleInstance) {
                synchronized(singleInstancePlugins) {
                    singleInstancePlugins.put(pluginClassName, handle);
                }
            }
            
            notifyPluginReady(plugin, handle);
            
            return handle;
            
        } catch(Exception e) {
            Throwable t = e;
            log.error("instantiatePlugin", t);
            throw new RuntimeException("Cannot instantiate plug-in.", t);
        }
    }
    
    
    /**
     * The default implementation should be able to handle dummy XML resource
     * IDs used for non-persistent plug-ins.
     */
	public void destroyPlugin(Plugin plugin)  {
    	if (plugin == null) {
    		log.info("destroyPlugin - plug-in is null, aborting");
    		return;
    	}
        PluginHandle handle;
        synchronized(pluginHandleMap) {
            // extract the plug-in handle from the AlarmProviderPlugin.
            handle = pluginHandleMap.get(plugin);
        }
    
        if(handle == null) {
        	// this can happen during an import, which forces all plug-ins to 
        	// be destroyed.
            log.warn("destroyPlugin - Couldn't find handle for plug-in " + plugin);
            
        } else {
            destroyPlugin(handle);
        }
    }
    
    @Override
	public void destroyPlugin(PluginHandle pluginHandle)  {
        XMLResource resource = null;
        try {
            Plugin plugin = getPlugin(pluginHandle);
            if(plugin == null) {
                log.warn("destroyPlugin - Unknown plug-in: " + pluginHandle);
                return;
            }
            
            String xmlResourceID = pluginHandle.getID();

            String pluginType = plugin instanceof AlarmProviderPlugin
                ? "provider" : "consumer";
            String pluginClassName = plugin.getClass().getName();

            final String pluginClassCollection = XMLDB_GSM + '/' + pluginType + "s/" + pluginClassName;
            final Collection col = DatabaseManager.getCollection(pluginClassCollection);
            if (col != null) {            
                resource = (XMLResource)col.getResource(xmlResourceID);
            } else {
                log.warn("destroyPlugin - " + pluginType + " plug-in " +
                        pluginClassName + '/' + xmlResourceID + 
                        " doesn't have a parent collection even! (" + pluginClassCollection + ')');
            }
            
            plugin.destroy(resource);
            
            synchronized(pluginHandleMap) {
                pluginHandleMap.remove(plugin);
            }
            // Removing the handle from both type maps is harmless, since the handle is only in one
            // of them.
            synchronized(alarmConsumers) {
                alarmConsumers.remove(pluginHandle);
            }
            synchronized(alarmProviders) {
                alarmProviders.remove(pluginHandle);
            }
            synchronized(singleInstancePlugins) {
                singleInstancePlugins.remove(pluginClassName);
            }
            mgr.removeExtendedProvider(plugin);
            if (resource != null) {
                col.removeResource(resource);
            }
            if (col != null) {
                col.close();
            }
        } catch(XMLDBException e) {
            log.error("destroyPlugin - resource='" + resource + "'", e);
            throw new RuntimeException("destroyPlugin", e);
        }        
    }
    

    /**
     * Only plug-ins implementing PluginLifeListener are told they are registered. Each path that
     * creates an instance calls this once, after all maps have been updated.
     */
    protected void notifyPluginReady(Plugin plugin, PluginHandle handle) {
        if (plugin instanceof PluginLifeListener) {
            ((PluginLifeListener)plugin).pluginReady(plugin, handle, this);
        }
    }
    
    
    /**
     * Returns an array of handles to the associated alarm provider plug-ins. 
     */
    public PluginHandle[] getAlarmProviderPlugins() {
    	PluginHandle[] plugins;
        synchronized(alarmProviders) {
            Set<PluginHandle> set = alarmProviders.keySet();
            plugins = new PluginHandle[set.size()];
            set.toArray(plugins);
        }
        
        for(int i = 0; i < plugins.length; ++i) {
            Plugin plugin = getPlugin(plugins[i]);
            plugins[i].setDescription(plugin.toString());
        }
        
        return plugins;
    }
    
    
    
    /**
     * @param handle handle to the remote plug-in, outside of our control
     * @return plug-in with the given handle.
     */
    protected Plugin getPlugin(PluginHandle handle) {
        Plugin plugin;
        synchronized(alarmProviders) {
            plugin = (Plugin)alarmProviders.get(handle);
        }
        
        if(plugin == null) {
            synchronized(alarmConsumers) {
                plugin = (Plugin)alarmConsumers.get(handle);
            }
        }
        
        return plugin;
    }
    
    
    /**
     * @see com.briberia.icontrol.gsm.common.GSMServer#getPluginUIFactory(PluginHandle, String)
     */
    @SuppressWarnings("unchecked")
    @Override
	public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle, String toolkit) 
    throws RemoteException {
    	// Uses the standard Jini service UI main role when the caller gives no role.
    	return getPluginUIFactory(pluginHandle, toolkit, "net.jini.lookup.ui.MainUI");
	}
    /**
     * @see com.briberia.icontrol.gsm.common.GSMServer#getPluginUIFactory(PluginHandle, String, String)
     */
    @SuppressWarnings("unchecked")
    @Override
	public MarshalledObject getPluginUIFactory(
    	PluginHandle pluginHandle, 
    	String toolkit,
    	String role) 
    throws RemoteException
    {
        // Returns null for an unknown handle. Otherwise the plug-in's factory is serialized into a
        // MarshalledObject, so it must be serializable; a failure there becomes a RemoteException.
        boolean DEBUG = log.isDebugEnabled();
        try {
            if (DEBUG) {
            	log.debug("getPluginUIFactory - Looking up plug-in: " + pluginHandle);
            }
            Plugin plugin = getPlugin(pluginHandle);
            
            if(plugin == null) {
                log.warn("getPluginUIFactory - Plug-in not found: " + pluginHandle);
                return null;
            }
            
            if (DEBUG) {
                log.debug("getPluginUIFactory - Found plug-in: " + plugin);
            }
            Object factory = plugin.getUIFactory(toolkit, role, pluginHandle);
            if (DEBUG) {
                log.debug("getPluginUIFactory - Found plug-in factory: " + factory);
            }
            return new MarshalledObject(factory);
            
        } catch(IOException e) {
            throw new RemoteException("Could not marshal UI factory.", e);
        }
    }

    
    
    public AlarmFolder getTreeRoot() {
        if(log.isDebugEnabled()) {
            log.debug("getTreeRoot - " + rootFolder);
        }
        return rootFolder;
    }
    
    /**
     * Returns the subfolders and alarms of the given 
     * folder, if found.  Point to the root folder to
     * recursively retrieve its tree.
     * <p>
     * @param parentFolder folder to query
     * 
     * @return contents of parentFolder
     */
    public Object[] getChildrenOf(AlarmFolder parentFolder) {
        // Sorted output with extended folders included.
        return getChildrenOf(parentFolder, true, false);
    }
    
    
    /**
     * Returns the subfolders and alarms of the given folder,
     * if found.  Point to the root folder to recursively retrieve
     * its tree.
     * <p>
     * @param parentFolder folder to query
     * @param preSort if true, the resulting list is sorted;
     * otherwise, the objects are in insertion time order.
     * @param skipExtendedFolders if true, and the folder happens to be defined with
     * an extended provider, then this method returns an empty array.
     * 
     * @return all children of parentFolder
     */
    public Object[] getChildrenOf(AlarmFolder parentFolder, boolean preSort,
                                  boolean skipExtendedFolders) {
        // The extended-folder check comes before the null check, and both return an empty array.
        // Sorting with treeElementComparator is done in place on the array the folder entry
        // returned.
        AlarmManager.FolderEntry node = mgr.findFolderEntry(parentFolder);
        if(skipExtendedFolders && node instanceof AlarmManager.ExtendedFolderEntry) {
            return new Object[0];
        }
        if(node == null) {
            log.info("getChildrenOf - Couldn't find folder " + parentFolder);
            return new Object[0];
        }    
        
        Object[] children = node.getChildren(parentFolder);
        if(preSort) {
            Arrays.sort(children, treeElementComparator);
        }
        
        return children;
    }
    
    
    
    /**
     * @see AlarmProducer#activateAlarms(AlarmConsumer, AlarmDescriptor[], Schedule)
     */
    public AlarmProducer.SubscriptionResult activateAlarms(AlarmConsumer consumer, 
                          AlarmDescriptor[] sd, Schedule schedule) {    
        return mgr.activateAlarms(consumer, sd, schedule);
    }
    
    
    
    /**
     * This method will return just the current status of one single alarm descriptor.
     */
    public int getCurrentStatus(AlarmDescriptor desc) {
        // Activates the single descriptor with no consumer and no schedule, and reads the state of
        // the first result entry.
        AlarmProducer.SubscriptionResult result =
             activateAlarms(null, new AlarmDescriptor[] { desc }, null);
        return result.currentStatus[0].getCurrentStates();
    }
    
    
    
    public void deactivateAlarms(AlarmConsumer consumer, AlarmDescriptor[] sd) {
        mgr.deactivateAlarms(consumer, sd);
    }
    

    
    /**
     * @see GSMServer#dispatchAlarms(Alarm[])
     */
    public void dispatchAlarmsWithExceptions(Alarm[] signal, AlarmProviderPlugin plugin) 
    throws AlarmNotFoundException, PluginNotOwnerException
    {
        mgr.checkAlarmOwnership(plugin, signal);
        
        boolean allAlarmsFound = true;
        for(int i = 0; i < signal.length; ++i) {
            if(signal[i] == null) continue;
            
            AlarmDescriptor ad = signal[i].getDescriptor();
            // Bit 2 of the type marks a text alarm, per the comment below. These go through the
            // manager instead of a registered entry, so they need no prior registration.
            if((ad.getType() & 2) != 0) {
                // AlarmRegistry treats text alarms as extended alarms
                mgr.dispatchAlarms(new Alarm[] { signal[i] });
                
            } else {
                AlarmManager.AlarmEntry entry = mgr.findAlarm(ad);
                
                if(entry != null) {
                    entry.notifyConsumers(signal[i]);
                    
                } else {    
                    log.warn("dispatchAlarmsWithExceptions - Unregistered alarm " 
                           + signal[i]);
                    allAlarmsFound = false;
                }
            }
        }
        
        if(!allAlarmsFound) {
            throw new AlarmNotFoundException();
        }
    }
    
    
    /**
     * @see GSMServer#dispatchAlarms(Alarm[])
     */
    public void dispatchAlarms(Alarm[] signal) {
        mgr.dispatchAlarms(signal);
    }
    
    
    /**
     * @see AlarmRegistry#dispatchAlarms(Alarm[], AlarmProviderPlugin)
     */
    public void dispatchAlarms(Alarm[] signal, AlarmProviderPlugin plugin) 
    throws PluginNotOwnerException {
        mgr.dispatchAlarms(signal, plugin);
    }
    
    

    /**
     * @see GSMServer#addAlarmDescriptors(AlarmDescriptor[], AlarmProviderPlugin, long)
     */
    public void addAlarmDescriptors(AlarmDescriptor[] alarms) {
        // No owning plug-in and the current time as the timestamp.
        addAlarmDescriptors(alarms, null, System.currentTimeMillis());
    }

    /**
     * @see GSMServer#addAlarmDescriptors(AlarmDescriptor[], AlarmProviderPlugin, long)
     */
    public void addAlarmDescriptors(AlarmDescriptor[] alarms, AlarmProviderPlugin plugin, long timestamp) {
        
        if(alarms == null) {
            log.warn("addAlarmDescriptors - 'alarms' is null");
            return;
        }
        
        if (log.isInfoEnabled()) {
            log.info("addAlarmDescriptors - " + alarms.length + " alarms added by " + 
                (plugin == null ? "who knows who" : String.valueOf(plugin)));
        }
        
        // every time an alarm is added, notify the consumer plug-ins.
        List<AlarmDescriptor> batchAlarms = new ArrayList<AlarmDescriptor>(alarms.length);
        boolean useBatch = alarms.length > 1;
        for (int i = 0; i < alarms.length; i++) {
            final AlarmDescriptor alarm = alarms[i];
            if (alarm != null && mgr.addAlarm(alarm, plugin, timestamp)) {
                if (useBatch) {
                    batchAlarms.add(alarm);
                } else {
                    ThreadPool.start(new Runnable() {
                        public void run() {
                            AlarmDescriptor[] alarmAsArray = new AlarmDescriptor[] { alarm };
                            // Each announcement holds the consumer map lock while calling every
                            // consumer, so a slow consumer delays plug-in registration and
                            // destruction.
                            synchronized(alarmConsumers) {
                                Iterator<AlarmConsumerPlugin> iter = alarmConsumers.values().iterator();
                                while (iter.hasNext()) {
                                    AlarmConsumerPlugin consumerPlugins = iter.next();
                                    try {
                                        consumerPlugins.alarmsAdded(alarmAsArray);
                                        
                                    } catch (Exception xcpt) {
                                        log.error("addAlarmDescriptors - notifying " 
                                                + consumerPlugins.getClass() + " failed", xcpt);
                                    }
                                }
                            }                            
                        }
                    }, "announcing new alarm");
                }
            }
        }
        
        if (!batchAlarms.isEmpty()) {
            ThreadPool.start(new Runnable() {
                public void run() {
                    AlarmDescriptor[] alarms = batchAlarms.toArray(new AlarmDescriptor[batchAlarms.size()]);
                    synchronized(alarmConsumers) {
                        for(AlarmConsumerPlugin consumer : alarmConsumers.values()) {
                            if(consumer instanceof AlarmConsumerPluginV2) {
                                try {
                                    ((AlarmConsumerPluginV2)consumer).alarmsAdded(alarms);
                                    
                                } catch (Exception x) {
                                    log.error("addAlarmDescriptors.run - failed notifying batch consumer: "
                                        + consumer.getClass(), x);
                                }
                            }
                        }
                    }
                }
            }, "notify new alarms to batch consumers");
        }
    }
    
    
    /**
     * Returns the provider plug-in object the manager links to the alarm, or null.
     */
    public AlarmProviderPlugin getAlarmProvider(AlarmDescriptor desc) {
        return mgr.getAlarmProvider(desc);
    }
    
    
    /**
     * Retrieves the provider plug-in instance for the
     * given alarm and returns its handle.  
     * 
     * @param desc alarm being queried
     * 
     * @return provider plug-in handle or null 
     */
    public PluginHandle getAlarmProviderPlugin(AlarmDescriptor desc) {
        if (desc == null) {
            return null;
        }
    
        AlarmProviderPlugin plugin = mgr.getAlarmProvider(desc);
        if (plugin == null) {
            return null;
        }
        
        PluginHandle handle;
        synchronized(pluginHandleMap) {
            handle = pluginHandleMap.get(plugin);
        }
        
        return handle;
    }
    
    
    /**
     * @see AlarmRegistry#removeAlarmDescriptors(AlarmDescriptor[])
     */
    public void removeAlarmDescriptors(AlarmDescriptor[] alarms) {
        removeAlarmDescriptors(alarms, null, System.currentTimeMillis());
    }
    
    /**
     * With no plug-in given and a first descriptor of device class "Automatic SNMP device", the
     * removal is handed to that alarm's provider as a "remove" request for the URI's host, and the
     * manager is not called. Only the first descriptor is examined, so the array must not be
     * empty. If that alarm has no registered provider, this throws IllegalArgumentException.
     */
    public void removeAlarmDescriptors(AlarmDescriptor[] alarms, AlarmProviderPlugin plugin, long timestamp) {
        if (plugin == null && alarms[0].getDeviceClass().equals("Automatic SNMP device")){
            SNMPOid oid = new SNMPOid();
            oid.targetHost = alarms[0].getURI().getHost();
            PluginHandle pluginHandle = getAlarmProviderPlugin(alarms[0]);
            Plugin plg = getPluginWithException(pluginHandle);
            plg.setConfiguration("remove",(Object) oid );
            return;    
        }
        mgr.removeAlarmDescriptors(alarms, plugin, timestamp);
    }
    
    
    /**
     * Server-level read requests. The PluginConfig check comes first, then the fixed string keys,
     * then the scheduling request types. An unknown key, or a failed archive export, returns null.
     */
    protected Object getGSMConfiguration(Object key) throws RemoteException {
        Object result = null;
        
        if(key instanceof PluginConfig) {
            result = processUserPluginConfig((PluginConfig)key);
            
        } else if("host".equals(key)) {
            try {
                result = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                log.error("getGSMConfiguration - Can't get localhost", e);
                result = "Unknown host";
            }
        } else if("archive".equals(key)) {
            try {
                result = getArchiver().exportTreeToZip();
            } catch (Exception xcpt) {
                log.error("getGSMConfiguration - failed to export configuration", xcpt);
            }
        } else if ("properties".equals(key)) {
            result = GSMConfig.getInstance().getGsmProperties();
            
        } else if("scheduling-enabled".equals(key)) {
            // Reports true unless the system property icontrol.gsm.scheduling.disabled is true.
            result = !Boolean.getBoolean("icontrol.gsm.scheduling.disabled");
            
        } else if("scheduler".equals(key)) {
        	result = schedulerDelegate.getManager();
        	
        } else if(key instanceof ScheduleRequest) {
            result = schedulerDelegate.handleRequest((ScheduleRequest)key);
            
        } else if(key instanceof ClientScheduleRequest) {
            result = schedulerDelegate.handleClientRequest((ClientScheduleRequest)key);
        } else if ("gracePeriodDuration".equals(key)) {
            result = Long.valueOf(schedulerDelegate.getGracePeriod());
            
        } else if ("timezone".equals(key)) {
            result = TimeZone.getDefault();
            
        } else if ("faultStates".equals(key)) {
            result = VirtualAlarm.FAULT_SEVERITIES;
        } else if ("alarmInfoTree".equals(key)) {
            result = alarmInfoDelegate.getAlarmTree(false);
            
        } else if("alarmInfoTree-extended".equals(key)) {
            result = alarmInfoDelegate.getAlarmTree(true);
            
        } else if("log-plugin".equals(key)) {
            result = getLogPluginHandle();
        } else if("disallowVirtualAlarmIfSubalarmsAbsent".equals(key)) {
        	result = Boolean.getBoolean("icontrol.gsm.server.virtualAlarms.disallowIfSubalarmsAbsent");
        } else if("getLookupAttributes".equals(key)) {
        	result = infoAccessor.getLookupAttributes();
        	
        } else if("getLookupGroups".equals(key)) {
        	result = infoAccessor.getLookupGroups();
        	
        } else if("getLookupLocators".equals(key)) {
        	result = infoAccessor.getLookupLocators();
        }
        
        return result;
    }
    
    
    /**
     * Returns the handle of the first global consumer that is a LogPlugin, or null when none is
     * subscribed.
     */
    public Object getLogPluginHandle() {
    	Set<AlarmConsumer> consumers = mgr.getGlobalAlarmConsumers();
    	for (AlarmConsumer alarmConsumer : consumers) {
			if (alarmConsumer instanceof LogPlugin) {
				return pluginHandleMap.get(alarmConsumer);
			}
		}
		return null;
	}

	/**
	 * Server-level write requests. An archive import replaces the stored tree, reloads the
	 * properties, and then destroys and reloads every plug-in. The "modifyLookupAttributes" value
	 * must be a two-row array that holds the templates and then the new attributes. Unknown keys
	 * are ignored.
	 */
	protected void setGSMConfiguration(Object key, Object value) 
    throws XMLDBException, IOException, SAXException, ParserConfigurationException {
        if("archive".equals(key)) {
            getArchiver().importTreeFromZip((byte[])value);
            GSMConfig.getInstance().loadGsmProperties();
            destroyPlugins();
            instantiatePlugins();
            
        } else if ("properties".equals(key)) {
            GSMConfig gsmConfig = GSMConfig.getInstance();
            gsmConfig.setGsmProperties((Map)value);
            gsmConfig.saveGsmProperties();
        } else if("addLookupAttributes".equals(key)) {
        	infoAccessor.addLookupAttributes((Entry[])value);
        	
        } else if("addLookupGroups".equals(key)) {
        	infoAccessor.addLookupGroups((String[])value);
        	
        } else if("addLookupLocators".equals(key)) {
        	infoAccessor.addLookupLocators((LookupLocator[])value);
        	
        } else if("modifyLookupAttributes".equals(key)) {
        	Entry[][] entries = (Entry[][])value;
        	infoAccessor.modifyLookupAttributes(entries[0], entries[1]);
        	
        } else if("removeLookupGroups".equals(key)) {
        	infoAccessor.removeLookupGroups((String[])value);
        	
        } else if("removeLookupLocators".equals(key)) {
        	infoAccessor.removeLookupLocators((LookupLocator[])value);
        	
        } else if("setLookupGroups".equals(key)) {
        	infoAccessor.setLookupGroups((String[])value);
        	
        } else if("setLookupLocators".equals(key)) {
        	infoAccessor.setLookupLocators((LookupLocator[])value);
        }
    }
    
    
    /**
     * @see com.briberia.icontrol.gsm.common.GSMServer#getPluginConfiguration(com.briberia.icontrol.gsm.common.PluginHandle, java.lang.Object)
     */
    @Override
	public Object getPluginConfiguration(PluginHandle handle, Object key) throws RemoteException {
        if(handle == null) {
            return getGSMConfiguration(key);
        } else {
            return getPluginWithException(handle).getConfiguration(key);
        }
    }
    
    
    /**
     * @see com.briberia.icontrol.gsm.common.GSMServer#setPluginConfiguration(com.briberia.icontrol.gsm.common.PluginHandle, java.lang.Object, java.lang.Object)
     */
    @Override
	public void setPluginConfiguration(PluginHandle handle, Object key, Object config) throws RemoteException {
        if(handle == null) {
            try {
                setGSMConfiguration(key, config);
                
            } catch (Exception x) {
                log.error("setPluginConfiguration - import failed", x);
                throw new RemoteException("Failed to set GSM configuration.", x);
            }
            
        } else {
            Plugin plugin = getPluginWithException(handle);
            try {
                plugin.setConfiguration(key, config);
            
            } catch (PluginException x) {
                log.error("setPluginConfiguration - failed to set config for " + key, x);
                throw new RemoteException("Failed to set plug-in configuration.", x);
            }
        }
    }
    
    
    /**
     * Turns an unknown handle into an IllegalArgumentException so that callers do not have to
     * check for null.
     */
    private Plugin getPluginWithException(PluginHandle handle) {
        Plugin plugin = getPlugin(handle);
        if(plugin == null) {
            throw new IllegalArgumentException("Plug-in not found: " + handle);
        }
        return plugin;
    }
    
    
    /**
     * Schedules a task to save the given plugin to persistent storage.
     * Retrieves a collection with the same class name as the plug-in
     * and stores its current settings in its own resource.  The resource
     * ID is provided on plug-in registration.
     * <P>
     * @param plugin plug-in whose configuration should be saved
     */
    public void requestSave(final Plugin plugin) {
    	final PluginHandle handle;
	    synchronized(pluginHandleMap) {
	        handle = pluginHandleMap.get(plugin);
	    }
	    
    	if(handle == null) {
    		// this is ok if handle was destroyed before save completed!
    		log.warn("requestSave - plug-in has no handle: " + plugin);
    		return;
    	}
    	
        if (handle.getID().startsWith(DummyXMLResource.ID_PREFIX)) {
            log.info("requestSave - ignoring request to save transient plug-in");
            return;
        }
        
        
        ThreadPool.start(new Runnable() {
            public void run() {
                try {
                    String type = plugin instanceof AlarmProviderPlugin
                        ? "providers" : "consumers";
                    String colName = XMLDB_GSM + '/' + type
                        + '/' + plugin.getClass().getName();
                        
                    Collection col = DatabaseManager.getCollection(colName);
                    if(col != null) {
                        XMLResource xml = (XMLResource)col.getResource(handle.getID());
                        if(xml == null) {
                            xml = (XMLResource)col.createResource(handle.getID(), "XMLResource");
                        }
                    
                        plugin.save(xml);
                        if(xml.getContent() != null) {
                            col.storeResource(xml);
                        } else {
                            log.error("requestSave - null content for "
                                + plugin + " - " + xml.getDocumentId());
                        }
                        col.close();
                    }
                    
                } catch(XMLDBException xcpt) {
                    log.error("requestSave.<Runnable>.run", xcpt);
                    
                } catch(NullPointerException xcpt) {
                    log.error("requestSave.<Runnable>.run - plug-in: " + plugin, xcpt);
                }
            }
        }, "saving plug-in configuration");
    }
    
    
    
    
    
    
    
    /**
     * Clears both descriptor lists and reloads them. In licensed mode it reads the bundled
     * resource and then the user file; if the resource is missing, neither is read. In unlicensed
     * mode only the legacy file is read, and the argument is not used.
     */
    protected void registerPlugins(File userPluginsFile)
    throws FileNotFoundException, IOException, ParserConfigurationException, SAXException
    {
        synchronized(alarmProviderPluginDescriptors) {
            alarmProviderPluginDescriptors.clear();
        }
        synchronized(alarmConsumerPluginDescriptors) {
            alarmConsumerPluginDescriptors.clear();
        }
        ignoreMirandaPluginsFromXML = false;
        if (licensedInstance) {
        	String mPluginsFileName = mirandaPluginsFilename;
            log.info("registerPlugins - system file: " + mirandaPluginsFilename
                + " - user file: " + userPluginsFile);
            InputStream is = getClass().getResourceAsStream(mirandaPluginsFilename);
            if (is != null) {
            	PluginContainer plugins = GsmPluginsReader.read(is, ignoreMirandaPluginsFromXML);
                alarmConsumerPluginDescriptors.addAll(plugins.getConsumers());
                alarmProviderPluginDescriptors.addAll(plugins.getProviders());
                
                if (userPluginsFile.exists()) {
                	ignoreMirandaPluginsFromXML = true;
                	plugins = GsmPluginsReader.read(new FileInputStream(userPluginsFile), ignoreMirandaPluginsFromXML);
                    alarmConsumerPluginDescriptors.addAll(plugins.getConsumers());
                    alarmProviderPluginDescriptors.addAll(plugins.getProviders());
                } else {
                    log.warn("registerPlugins - user plugin files does not exist");                	
                }
                is.close();
            }
        } else{
        	log.info("registerPlugins - legacy file: " + legacyPluginsFilename);
        	PluginContainer plugins = GsmPluginsReader.read(new FileInputStream(legacyPluginsFilename), ignoreMirandaPluginsFromXML);
            alarmConsumerPluginDescriptors.addAll(plugins.getConsumers());
            alarmProviderPluginDescriptors.addAll(plugins.getProviders());
        }
    }
    
    
    /**
     * For each channel ID in the map, whose value is that channel's property map, builds a
     * virtual-alarm configuration from the template. Dollar variables are filled in the path, the
     * name and the sub-alarm URIs, and each sub-alarm's contribution is copied. It then configures
     * the virtual alarm whose URI comes from the resulting name, creating it first if needed. The
     * whole configuration is applied, replacing that of any existing alarm.
     */
    public void applyVirtualAlarmTemplate(URI templateURI, Map<?, ?> channels)
    throws UnsupportedEncodingException, URISyntaxException, RemoteException {
        // retrieve the plug-in

        VirtualAlarmPlugin templateProvider = (VirtualAlarmPlugin)
            getAlarmProvider(new AlarmDescriptorImpl(templateURI));
        
        // A descriptor made from the template URI alone is enough for the manager to find the
        // owning provider. The cast requires that owner to be a VirtualAlarmPlugin.
        if(templateProvider == null) {
            throw new RemoteException("Cannot find alarm template: " + templateURI);
        }
        
	    String templateName = templateProvider.getName();
	    
	    // stash away sub-alarms of each template as they are independent
	    Map<AlarmDescriptor, VirtualAlarm.SubAlarm> subAlarms = templateProvider.virtualAlarm.getSubAlarms();
	   
	    VirtualAlarmPluginUIFactory.Config config = new VirtualAlarmPluginUIFactory.Config();
	    config.createTemplate = false;
	    config.templateName = null;
        config.statusLogic = templateProvider.virtualAlarm.statusLogic;
        config.textLogic = templateProvider.virtualAlarm.textLogic;
        config.forIncident = (Boolean)templateProvider.getConfiguration("forIncident"); 
	    
        String[] templatePath = templateProvider.virtualAlarm.getAlarmDescriptor().getPath(); 
        // The first two path elements are dropped only when the path has more than two elements
        // and they are the fixed template-folder names. For example, a three-element path that
        // starts with them gives offset 2 and a one-element result path.
        int offset = templatePath.length > 2 && "iControlWeb".equals(templatePath[0])
            && "Virtual alarm templates".equals(templatePath[1]) ? 2 : 0;
        
        Iterator<?> channelIterator = channels.keySet().iterator();
        while (channelIterator.hasNext()) {
            Object channelID = channelIterator.next();
            Map<?,?> properties = (Map<?,?>)channels.get(channelID);
            
	        config.path = new String[templatePath.length - offset];
	        for(int i = 0; i < config.path.length; ++i) {
	            config.path[i] = StringUtilities.replaceDollarVariables(templatePath[i + offset], properties, false);
	        }
	        
	        // A name with "$(" is filled from the channel's properties. Otherwise the channel ID
	        // is appended, so template "Rack power" and channel 7 give "Rack power for 7".
	        config.name = templateName.indexOf("$(") >= 0
                ? StringUtilities.replaceDollarVariables(templateName, properties, false)
                : templateName + " for " + channelID;
	        
	        config.subAlarms = new HashMap<AlarmDescriptor, Integer>();
	        // The template's sub-alarm map is locked while it is copied, so its entries cannot
	        // change during the copy.
	        synchronized(subAlarms) {
	            Iterator<AlarmDescriptor> iter = subAlarms.keySet().iterator();
	            while (iter.hasNext()) {
	                AlarmDescriptor subAlarmDescriptor = iter.next();
	                VirtualAlarm.SubAlarm subAlarm = subAlarms.get(subAlarmDescriptor);
	                  
	                String uri = subAlarmDescriptor.getURI().toString();
                    uri = StringUtilities.replaceDollarVariables(uri, properties, true);
	                
	                Integer contribution = Integer.valueOf(subAlarm.getContributedStatus());
	                AlarmDescriptor ad = new AlarmDescriptorImpl(uri);
	                config.subAlarms.put(ad, contribution);
	            }
	        }
	        
	        URI alarmURI = URI.create("virtualAlarm://" + URLEncoder.encode(config.name, "UTF-8"));
            AlarmDescriptorImpl ad = new AlarmDescriptorImpl(alarmURI, null, null, null, null,
                    templateProvider.virtualAlarm.getAlarmDescriptor().getType());
            PluginHandle plugin = getAlarmProviderPlugin(ad);
	        if(plugin == null) {
                // Without a scripting Master on this thread, the new plug-in is persistent. With
                // one, it is transient and is registered as a slave, so it is destroyed when the
                // Master is destroyed.
                Master master = JSUtils.getCurrentMaster();
                if(master == null) {
                    plugin = instantiatePlugin(new PluginDescriptor(VIRTUAL_ALARM_PLUGIN_CLASS,
                        "Initialized by GSM scripting"));
                } else {
                    plugin = instantiateTransientPlugin(new PluginDescriptor(VIRTUAL_ALARM_PLUGIN_CLASS,
                        "Initialized (as transient) by GSM scripting"));
                    final PluginHandle newHandle = plugin;
                    master.addSlave(new Destroyable() { public void destroy() {
                        destroyPlugin(newHandle);
                    } });
                    
                }
	        }
	        // WARNING !
	        // The whole configuration is set, even on an already existing plugin.
	        // We might want to check if the plugin already exists, and instead of overwriting the
	        // config use the addIncomingAlarms and removeOutgoingAlarms.
	        setPluginConfiguration(plugin, null, config);
	    }
    }
    
    
    protected List<AlarmDescriptor> getDeviceRelatedAlarmDescriptors(AlarmDescriptor desc) {
        return mgr.getDeviceRelatedAlarmDescriptors(desc);
    }
    
    
    
    /**
     * Returns an exported health alarm descriptor for this server.  It is based on a
     * local health plug-in but can be used in remote distributed scenarios.
     * 
     * @return health alarm descriptor for this server
     * @throws UnknownHostException if the local host cannot be resolved
     */
    public static AlarmDescriptor getHealthAlarmDescriptor()
    throws UnknownHostException {
        // Built by the health plug-in class without a running instance.
        return GSMHealthPlugin.createAlarmDescriptor();
    }
    
    
    
    /**
     * Both overloads pack byte fields into one status int using the manager's layout.
     */
    public static int buildStatus( byte status, byte mode ) {
        return AlarmManager.buildStatus( status, mode );
    }
    
    public static int buildStatus( byte status, byte latch, byte ack, byte mode ) {
        return AlarmManager.buildStatus( status, latch, ack, mode );
    }
    
    
    
    /**
     * Transient means the ID starts with the dummy-resource prefix. A null resource, or one whose
     * ID cannot be read, counts as not transient.
     */
    public static boolean isTransientConfig(XMLResource res) {
        if (res == null) {
            return false;
        }
        String id = null;
        try {
            id = res.getId();
        } catch (XMLDBException x) {
            log.error("isTransientXmlResource - ", x);
        }
        return id != null && id.startsWith(DummyXMLResource.ID_PREFIX);
    }
    
    
    
    /**
     * Thrown by dispatchAlarmsWithExceptions after all known alarms in the batch were delivered.
     */
    public static class AlarmNotFoundException extends Exception {
        private static final long serialVersionUID = 1779931563391705629L;
        
        public AlarmNotFoundException() {
            super("Alarm not found");
        }
    }
    
    
    
    /**
     * Keeps the alarm description separately so callers can report the alarm without parsing the
     * message.
     */
    public static class PluginNotOwnerException extends Exception {
        private static final long serialVersionUID = -8801045688067383281L;
        private String alarmDescription;
        
        /**
         * @return the alarmDescription
         */
        public String getAlarmDescription() {
            return alarmDescription;
        }
        public PluginNotOwnerException(String plugin, String alarmDescription) {
            super("Plug-in " + plugin + " is not the owner of alarm " + alarmDescription);
            this.alarmDescription = alarmDescription;
        }
    }
    

    /**
     * This class is currently used to pass to a plug-in's <CODE>init</CODE> method
     * when there's no valid XMLResource to pass in.  Ideally a lot of plug-ins
     * would be refactored so that this class would not be necessary.
     */
    public static class DummyXMLResource implements XMLResource {
        /**
         * destroyPlugins, requestSave and isTransientConfig test for this prefix. A UUID of abc
         * becomes the ID transient:abc.
         */
        public static final String ID_PREFIX = "transient:";
        
        private String id;
        
        
        /**
         * The default constructor adds <CODE>ID_PREFIX</CODE>
         * to ensure that this resource is not stored next to
         * non-transient resources.
         */
        public DummyXMLResource(String uuid) {
            // The one-argument form always adds the prefix.
            this(uuid, true);
        }
        /**
         * @param uuid unique resource ID
         * @param isTransient if true, then ensures that the ID is prefixed
         * to indicate the transience of this resource; otherwise, 
         * does not add the prefix.
         */
        public DummyXMLResource(String uuid, boolean isTransient) {
            if(isTransient) {
                id = ID_PREFIX + uuid;
                
            } else {
                id = uuid;
            }
        }

        /**
         * @see org.xmldb.api.base.Resource#getDocumentId()
         */
        public String getDocumentId() throws XMLDBException {
            return id;
        }

        public Node getContentAsDOM() throws XMLDBException {
            return null;
        }

        public void setContentAsDOM(Node content) throws XMLDBException {
            
        }

        public void getContentAsSAX(ContentHandler handler) throws XMLDBException {
            
        }

        public ContentHandler setContentAsSAX() throws XMLDBException {
            return null;
        }

        public void setSAXFeature(String arg0, boolean arg1) throws SAXNotRecognizedException,
        SAXNotSupportedException {
            
        }

        public boolean getSAXFeature(String arg0) throws SAXNotRecognizedException,
        SAXNotSupportedException {
            return false;
        }

        public Collection getParentCollection() throws XMLDBException {
            return null;
        }

        public String getId() throws XMLDBException {
            return id;
        }

        public String getResourceType() throws XMLDBException {
            return "XMLResource";
        }

        public Object getContent() throws XMLDBException {
            return null;
        }

        /**
         * Content written here is discarded, and getContent keeps returning null.
         */
        public void setContent(Object value) throws XMLDBException {
        }
        
    }
    
    
    public void addExtendedFolder(ExtendedAlarmProviderPlugin plugin, String[] path, long timestamp) {
        mgr.addExtendedFolder(plugin, path, timestamp);
    }
    
    
    public void removeExtendedFolder(ExtendedAlarmProviderPlugin plugin, String[] path, long timestamp) {
        mgr.removeExtendedFolder(plugin, path, timestamp);
    }
    
    
    /**
     * @see AlarmRegistry#getCurrentFaults(AlarmFilter)
     */
    public Alarm[] getCurrentFaults(AlarmFilter alarmFilter) {
        return mgr.getCurrentFaults( alarmFilter );
    }
    
    
    public AlarmDescriptor getAlarmDescriptor(URI uri) {
        return mgr.getAlarmDescriptor(uri);
    }
    
    /**
     * Every handle in this class is created here, so a subclass can supply its own handle type.
     */
    protected PluginHandle createPluginHandle(String className, String ID, String description) {
        return new PluginHandle(className, ID, description);
    }
    
    /**
     * Built once on first use, exporting the tree under the GSM root.
     */
    protected XMLDBUtilities.Archiver getArchiver() {
        if(archiver == null) {
            archiver = XMLDBUtilities.getArchiver(XMLDB_GSM,
                // don't export ServiceID as we don't want to start
                // up with an old configuration on another GSM server
                new String[] { "/serviceID" });
        }
        return archiver;
    }
    
    
    /**
     * Assigned in the static block below. getChildrenOf sorts folder contents with it.
     */
    public static Comparator<Object> treeElementComparator;
    
    /**
     * Runs after the earlier static initializers. It enters the Rhino context on the initializing
     * thread, reads the three file names from system properties with defaults, and creates the
     * top-level scope with the standard JavaScript objects.
     */
    static
    {
        jsContextFactory = new JSContextFactory();
        jsContext = Context.enter();
            
        jsClassFilename = System.getProperty("icontrol.gsm.jsClasses",
            "/usr/local/iControl/bin/conf/jsClasses.conf");
        
        userPluginsFilename = System.getProperty("icontrol.gsm.userPlugins",
                "/usr/local/iControl/bin/conf/gsmUserPlugins.xml");
        
        legacyPluginsFilename = System.getProperty("icontrol.gsm.plugins",
            "/usr/local/iControl/bin/conf/gsmPlugins.xml");
        
        jsScope = jsContext.initStandardObjects(null);
        
        // sort alphabetically but numeric values like the way human brains do
        treeElementComparator = new Comparator<Object>() {
            // Uses the JVM default locale for the plain text comparisons.
            public Collator collator = Collator.getInstance();
            
            // Returns the index of the first digit, or the length when there is none. For example,
            // "Card12" gives 4 and "Card" also gives 4.
            public int findPrefix(String s) {
                int length = s.length();       
                for(int i = 0; i < length; ++i) {
                    char c = s.charAt(i);
                    if(Character.isDigit(c)) return i;
                }         
                return length;
            }
            
            // Reads the run of decimal digits starting at offset and stops at the first non-digit.
            // For example, ("Card12b", 4) gives 12.
            public int readNumber(String s, int offset) {
                int value = 0;   
                do {
                    char c = s.charAt(offset);
                    if(Character.isDigit(c)) {
                        value *= 10;
                        value += c - '0';
                        ++offset;    
                    } else {
                        return value;
                    }
                } while(offset < s.length());   
                return value;
            }
            
            // When both strings have the same text before their first digit, the numbers that
            // follow are compared by value. Equal numbers move the comparison to the rest of both
            // strings. Otherwise the collator decides. For example, "Slot 2" sorts before "Slot
            // 10", which a collator alone would put second.
            public int compare(String s1, String s2) {
                int prefix1 = findPrefix(s1);
                int prefix2 = findPrefix(s2);
                if(prefix1 < s1.length()
                   && prefix2 < s2.length()
              	   && s1.substring(0, prefix1).equals(s2.substring(0, prefix2))
                   && Character.isDigit(s1.charAt(prefix1))
                   && Character.isDigit(s2.charAt(prefix2)))
                {
                    int i = readNumber(s1, prefix1);
                    int j = readNumber(s2, prefix2);
                    if(i != j) return i < j ? -1 : 1;
                    
                    // skip digits in the strings since they match
                    int numberLength = String.valueOf(i).length();
                    // The prefixes are equal strings and the numbers are equal, so the same offset
                    // works for both strings. "A1b" against "A1c" continues with "b" against "c".
                    int offset = numberLength + prefix1;
                    return compare(s1.substring(offset), s2.substring(offset));

                } else {   
                    return collator.compare(s1, s2);
                }
            }
            
            // Folders always come before alarms, and each group is sorted by its en_US sort key.
            // Alarms with no sort key go after named ones, and two unnamed alarms count as equal.
            public int compare(Object o1, Object o2) {
                if(o1 instanceof AlarmFolder) {
                    if(o2 instanceof AlarmFolder) {
                        return compare(
                        	((AlarmFolder)o1).getSortKey("en_US"), 
                        	((AlarmFolder)o2).getSortKey("en_US"));
                    } else {
                        return -1;
                    }
                } else if(o2 instanceof AlarmFolder) {
                    return 1;
                }
                
                AlarmDescriptor a1 = (AlarmDescriptor)o1;
                AlarmDescriptor a2 = (AlarmDescriptor)o2;
                String n1 = a1.getSortKey("en_US");
                String n2 = a2.getSortKey("en_US");
                if(n1 == null) {
                	if(n2 == null) {
                        log.warn("treeElementComparator.compare - alarms are missing names: "
                            + a1.getURI() + ", " + a2.getURI());
                	    return 0;
                	}
                    log.warn("treeElementComparator.compare - alarm is missing a name: " + a1.getURI());
                    return 1;
                } else if(n2 == null) {
                    log.warn("treeElementComparator.compare - alarm is missing a name: " + a2.getURI());
                    return -1;
                }
                
                return compare(n1, n2);
            }
        };
    }
    
    
    /* ============================================================
     * UserPlugin Implementation  
     */
    
    
    /**
     * Dispatches a user plug-in command: plug-in lookup, template
     * creation/update or template removal.
     * 
     * @param config command and its parameters
     * 
     * @return the command result, if any.
     */
    private Object processUserPluginConfig(PluginConfig config) {
        if ( config == null ) {
            log.error("processUserPluginConfig - config is null");
            return null;
        }
        
        Object result = null;
        String cmd = config.getCommand();
        try {
            if("pluginLookup".equals(cmd)) {
                result = processPluginLookupCommand(config);
                
            } else if("userPluginTemplate".equals(cmd)) {
                result = processPluginTemplateCommand(config);
                
            } else if ("userRemovePluginTemplate".equals(cmd)) {
            	processPluginTemplateRemoveCommand(config);
            }
        } catch (Throwable x) {
            log.error("processUserPluginConfig - command failed: " + cmd, x);
        }
        
        return result;
    }
    
    
    /**
     * Answers only when the parameter is a PluginHandle. The reply echoes the command and
     * parameter, and it carries the handle and the plug-in's full configuration only when the
     * handle is live. For any other parameter, null is returned.
     */
    private Object processPluginLookupCommand(PluginConfig config) {
        PluginConfig result = null;
        
        Object param = config.getParameter();
        if(param instanceof PluginHandle) {
            PluginHandle handle = (PluginHandle)param;
            Plugin plugin = getPlugin(handle);
                
            result = new PluginConfig();
            result.setCommand(config.getCommand());
            result.setParameter(config.getParameter());
            if(plugin != null) {
                result.setResult(handle);
                result.setCustomData(plugin.getConfiguration(null));
            }
                
        } else {
            log.warn("processPluginLookupCommand - unexpected parameter: " + param);
        }
        
        return result;
    }
    
    /**
     * Uses the user descriptor file if it exists, and the legacy file otherwise. It removes the
     * template resource, the file entry as a provider, and the first in-memory provider descriptor
     * that is a UserPluginDescriptor with the same ID. Exceptions from the storage steps are
     * printed and do not stop the in-memory removal.
     */
    private void processPluginTemplateRemoveCommand(PluginConfig config) {
    	  if (config == null) return;
    			
		File userPluginsFile = new File(userPluginsFilename);
	    if (!userPluginsFile.exists()) {
    	  userPluginsFile = new File(legacyPluginsFilename);
      }
	
      UserPluginDescriptor desc = (UserPluginDescriptor)config.getDescriptor();
      if(desc == null) return;
      
      String id = desc.getId();
      String pluginClassName = desc.getClassName();

      XMLResource res = null;
      Collection col  = null;
      String parentPath = XMLDB_GSM + '/' + "templates";
      
      try {
          synchronized(DatabaseManager.class) {
              col = DatabaseManager.getCollection(parentPath + '/' + pluginClassName);
              if(col != null && id != null) {
                  res = (XMLResource)col.getResource(id);
                  if(res != null) {
                      col.removeResource(res);
                  }
              } else {
                  log.warn("destroyPluginTemplate - plug-in " + pluginClassName + '/' + id);
              }
          }
          
          UserPluginSupport.removeDescriptorFromFile(desc, "provider", userPluginsFile);
      } catch (Exception e) {
    	  e.printStackTrace();
      } finally {
          XMLDBUtilities.closeCollection(col);
      }                   
      
      UserPluginDescriptor udesc = null;
      synchronized (alarmProviderPluginDescriptors) {
		 for (Iterator<PluginDescriptor> it = alarmProviderPluginDescriptors.iterator() ; it.hasNext() ; ) {
			Object item = it.next();
			if ((item instanceof UserPluginDescriptor)
			  	  	&& ((UserPluginDescriptor)item).getId().equals(id)) {
				udesc = (UserPluginDescriptor)item;
				break;
			}
		 }
      	
		if (udesc != null)
			alarmProviderPluginDescriptors.remove(udesc);
      }
    }
    
    /**
     * A config without a descriptor creates a new template with a new ID, and one with a
     * descriptor overwrites the template with that ID. After the descriptor file and lists are
     * updated, the file map and data content are cleared so the reply does not carry the upload
     * back.
     */
    private PluginConfig processPluginTemplateCommand(PluginConfig config) 
    throws XMLDBException
    {
        UserPluginDescriptor desc = (UserPluginDescriptor)config.getDescriptor();
        if(desc == null) {
            // new plug-in
            desc = saveUserPluginConfig(config, null);
            
        } else {
            // existing plug-in
            desc = saveUserPluginConfig(config, desc.getId());
        }
        
        // adds descriptor to the internal list
        updatePluginDescriptorList(desc);
        
        config.setDescriptor(desc);
        config.setResult(desc);
        
        // no need to have this cache the input stream from a large file
        config.setFileMap(null);
        config.setDataContent(null);
        
        
        return config;
    }
    
    
    /**
     * Takes the class name and display name from the "pluginClassName" and "name" attributes. It
     * saves the template document before storing the attached files, and the new descriptor gets
     * the document's ID.
     */
    private UserPluginDescriptor saveUserPluginConfig(PluginConfig config, String id)
    throws XMLDBException {
        String pluginClassName = (String)config.getAttribute("pluginClassName");
        String driverName = (String)config.getAttribute("name");
        String content = config.getDataContent();

        XMLResource doc = saveUserPluginDocument(pluginClassName, id, content);
        if(doc == null) {
            throw new IllegalStateException("config document not saved");
        }
        
        UserPluginSupport.storeFiles(config.getFileMap());
        
        UserPluginDescriptor desc = new UserPluginDescriptor(
            pluginClassName, driverName, doc.getId());
        return desc;
    }
    
    
    /**
     * Creates the class's template collection under the DatabaseManager lock if needed. A null ID
     * gets a new resource, while an existing ID is fetched and stored again, keeping its old
     * content when the new content is null. An unknown ID fails there. Every failure is rethrown
     * as IllegalStateException.
     */
    private XMLResource saveUserPluginDocument(
    	String pluginClassName, String id, String content) {
        Collection col = null;
        XMLResource res;
        try {
            synchronized(DatabaseManager.class) {
                // sometimes sibling resources may involve the same
                // collection, so lock DatabaseManager before looking
                // up the collection or fetching it
                String parentPath = XMLDB_GSM + '/' + "templates";
                col = DatabaseManager.getCollection(parentPath + '/' + pluginClassName);
                if(col == null) {
                    col = XMLDBUtilities.createSubCollection(
                            parentPath, pluginClassName);
                }
            }
            if(id == null) {
                id = col.createId();
                res = (XMLResource)col.createResource(id, "XMLResource");
            } else {
                res = (XMLResource)col.getResource(id);
            }

            if(content != null) {
                res.setContent(content);
            }
            col.storeResource(res);
            
        } catch (Exception x) {
            throw new IllegalStateException("failed save document for " 
                + pluginClassName + " - " + id, x);
            
        } finally {
            XMLDBUtilities.closeCollection(col);
        }
        
        return res;
    }

    
    /**
     * The descriptor's class decides which list it belongs to, and licensed mode decides whether
     * the user file or the legacy file is updated. Only when the file changed are both lists
     * reloaded through registerPlugins, under the lock of the matching list.
     */
    private void updatePluginDescriptorList(UserPluginDescriptor desc) {
        String className = desc.getClassName();
        String pluginType = getPluginType(className);
        Object lock;
        if("provider".equals(pluginType)) {
            lock = alarmProviderPluginDescriptors;
        
        } else if("consumer".equals(pluginType)) {
            lock = alarmConsumerPluginDescriptors;
        
        } else {
            throw new UnsupportedOperationException("unsupported plugin class: " + className);
        }
        
        File legacyPluginsFile = new File(legacyPluginsFilename);
        File userPluginsFile = new File(userPluginsFilename);
        
        boolean updated = false;
        try {
        	if (licensedInstance) {
            updated = UserPluginSupport.updateDescriptorFile(desc, 
                pluginType, userPluginsFile);
        	} else {
                updated = UserPluginSupport.updateDescriptorFile(desc, 
                pluginType, legacyPluginsFile);
        	}
        } catch(Exception x) {
            log.error("updatePluginDescriptorList - failed to update file"
                + userPluginsFile, x);
        }

        if(updated) {
            synchronized(lock) {
                try {
                    registerPlugins(userPluginsFile);
                } catch (Exception x) {
                    log.error("updatePluginDescriptorList - failed to update list", x);
                }
            }
        }
    }
    
    
    /**
     * Checks the persistent XML store for previously defined
     * user plug-in configuration template.  This configuration will needs
     * to be added to the plug-in instance.  However, the user plug-in file
     * cannot be saved from the underlying plug-in because the instance 
     * created from this template can be used by different clients.  The 
     * stored user plug-in config file should be static.
     * <P>
     * Since user plugin resources should not normally be removed, it doesn't
     * make sense to have a <CODE>TransientXMLResource</CODE> here.
     * 
     * @param className full name of plug-in class being 
     * @param id unique identifier of the template
     * 
     * @return XML resource that was previously defined.
     */
    public XMLResource getUserDefinedConfig(String className, String id) {
        final String parentPath = XMLDB_GSM + '/' + "templates";
        String colPath = parentPath + '/' + className;
        Collection col = null;
        XMLResource xml = null;
        try {
            synchronized(DatabaseManager.class) {
                col = DatabaseManager.getCollection(colPath);
            }
            if(col != null) {
                xml = (XMLResource)col.getResource(id);
           
            } else {
                log.error("getUserDefinedConfig - collection not found: " + colPath);
            }
        } catch(Exception x) {
            throw new IllegalStateException("failed to load " 
                + colPath + "/" + id, x);
        } finally {
            XMLDBUtilities.closeCollection(col);
        }
        
        return xml;
    }
    
    
    
    /**
     * Loads the class without initializing it. The provider interface is checked first, and a
     * class that is neither kind gives null, which updatePluginDescriptorList rejects. An unknown
     * class throws IllegalStateException.
     */
    static String getPluginType(String className) {
        String pluginType = null;
        try {
            Class<?> clazz = Class.forName(className, false, GSMServer.class.getClassLoader());
            if(AlarmProviderPlugin.class.isAssignableFrom(clazz)) {
                pluginType = "provider";
            } else if(AlarmConsumerPlugin.class.isAssignableFrom(clazz)) {
                pluginType = "consumer";
            }
            
            return pluginType;
            
        } catch(ClassNotFoundException x) {
            throw new IllegalStateException("unknown class: " 
                + className, x);
        }
    }    
}
