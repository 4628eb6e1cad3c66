/*
 * Starts and runs the desktop client. main derives the server address from the codebase argument,
 * sets RMI and security properties, builds the application object, opens the first frame and
 * registers the client as a Jini service. Construction configures logging, checks the JRE, JMF and
 * SAX prerequisites, builds the shared Rhino scope, starts Jini discovery on its own thread and
 * loads the saved address history. Discovery callbacks fill static maps keyed by ServiceID, plus a
 * MirandaLongID index that every static proxy lookup goes through, and they notify service and VTR
 * listeners. Closing the last tracked frame saves the history file and exits.
 */
package com.briberia.icontrol.web.runtime;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.DNSCheckDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.common.gui.SplashScreenWindow;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.common.gui.plaf.MirandaTheme;
import com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.routers.common.proxy.RouterProxyInterface;
import com.briberia.icontrol.scripting.js.RemoteScripting;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.service.ServicePermissionChecker;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.DNSHelper;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.briberia.icontrol.web.mvcFigures.event.ICWFrameEvent;
import com.briberia.icontrol.web.mvcFigures.event.ICWFrameEventListener;
import com.briberia.icontrol.web.mvcFigures.event.ServiceEventListener;
import com.briberia.icontrol.web.mvcFigures.event.VTREventListener;
import com.briberia.icontrol.web.mvcFigures.model.CrossPointSelectorModel;
import com.briberia.icontrol.web.runtime.js.GSM;
import com.briberia.icontrol.web.runtime.mmp_ext.ICWViewerModelFactory;
import com.briberia.icontrol.web.runtime.mmp_ext.ICWViewerUIFactory;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.util.CrossPoint;
import com.briberia.icontrol.web.util.SourceClass;
import com.briberia.icontrol.web.util.TreeItem;
import com.briberia.streaming.mediaplayer.core.MMPRegistry;
import com.briberia.streaming.mediaplayer.plaf.icgw.ICGWViewerControlFactory;
import com.briberia.streaming.tools.media.MTRegisterTask;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.MarshalledObject;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.media.Manager;
import javax.security.auth.login.LoginException;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupDiscovery;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.lookup.JoinManager;
import net.jini.lookup.ServiceIDListener;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.attribute.UIFactoryTypes;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * One instance is created by main, but the discovered-service state, listener lists and frame list
 * are static, so the static helpers work without a reference to it. The instance is passed to
 * MTLookupLocatorExt when discovery starts. It is also passed to JoinManager as its
 * ServiceIDListener, which is how serviceIDNotify receives the ID the lookup service assigns to
 * this client.
 */
public class ICWApplication implements SiteVariables, 
                                       ApplicationManagement,
                                       MTNotifyInterfaceExt,
                                       ServiceIDListener {

    final private static Logger log
        = Logger.getLogger(ICWApplication.class);

    //flag to activate ServiceChangeListener; defaults to false unless 
    //Java is started with -Dcom.miranda.icontrol.web.runtime.notifyServiceChange
    private static boolean NOTIFY_SERVICE_CHANGE = (Boolean.getBoolean(
        "com.briberia.icontrol.web.runtime.notifyServiceChange"));

    /**
     * The system property which specifies which SAX parser to use
     */
    private static String SYSTEM_PROPERTY_SAX_PARSER_KEY = "org.xml.sax.driver";

    /**
     * The default SAX parser used to parse DOM
     */
    private static String SYSTEM_PROPERTY_SAX_PARSER_VALUE = "org.apache.xerces.parsers.SAXParser";

    public static final String MODULE_NAME = "iControl";

    /**
     * Because this is a compile-time true constant, main always takes the branch that builds the
     * service attributes and creates the JoinManager.
     */
    public static final boolean RUN_AS_SERVICE = true;

    /**
     * This is the file name inside the .iControlWeb folder under the user's home directory.
     * initBrowser reads history, home page and servlet IP from it, and savePersistentFile rewrites
     * it completely.
     */
    private String ADDRESSES_BAR = "localstore.xml";

    /**
     * This is the list of open frames, shared by every instance. createNewFrame and registerFrame
     * add to it, frameClosed removes from it and exits the JVM once it is empty, and
     * serviceRemoved walks it to close panels.
     */
    protected static Vector allFrames = new Vector();
    
    /**
     * initBrowser creates this listener, and createNewFrame attaches it to each frame it makes. In
     * standard mode that happens inside the privileged action run at login, so home page changes,
     * visits and closes reach this object.
     */
    private MyICWFrameEventListener icwFrameEventListener = null;

    /** This is the collection of all visited addresses stored in a text file*/
    private Vector allVisitedAddresses;

    /** This is the current home page*/
    private URL homePage = null;

    /** This is the current servlet ip */
    private String defaultIP = null;

    /** The server's IP, read from the codebase argument (desktop bookmarks point at it) */
    public static String remoteIP = null;

    // maximum number of addresses to save
    private final int MAX_NB_ADDRESSES = 20;
    /**
     * The value comes from the icontrol.client.kiosk system property. When true, createNewFrame
     * allows a single KioskModeFrame, forces the dark theme and does not go through
     * PrivilegeManager.login.
     */
    private boolean kioskMode;
    /**
     * This is a screen device ID string taken from icontrol.client.display. getScreenDevice uses
     * the default screen when it is null or empty, and otherwise looks for a device with exactly
     * this ID.
     */
    protected String display;

    /**
     * The global Rhino context.  There is only one, and it should only
     * be manipulated or entered by the AWT thread.
     */
    private final static Context jsContext;
    static {
        // Context.enter ties the context to the thread that loads this class. jsScope below is
        // built from it during class initialization, so the scope exists before any constructor
        // runs.
        jsContext = Context.enter();
    }

    /**
     * The global root object.  There is only one, and it should only
     * be manipulated or entered by the AWT thread.
     */
    public final static Scriptable jsScope = jsContext.initStandardObjects(null);

    /**
     * The scope object for the top-level 'navigator'.  There is only
     * one, and it should only be manipulated or entered by the AWT
     * thread.
     */
    public static Scriptable navigatorScope;

    /**
     * Map of TreeItem for all live Jini services.  Key is
     * the Jini ServiceID.
     */
    public static Map allTreeItems;

    /**
     * Map of Jini ServiceID for all live Miranda services.  Key is
     * the MirandaLongID.
     */
    private static Map mirandaLongIDtoServiceID;

    /**
     * Map of Router for all live Jini services.  Key is the Jini
     * ServiceID.
     */
    private static Map allRouters;

    /**
     * Map of ImageStore for all live Jini services.  Key is the Jini
     * ServiceID.
     */
    private static Map allImagestores;

    /**
     * This Map contains all live Jini services.  Key is Jini
     * ServiceID.
     */
    public static Map allServices;

    /**
     * This Hashtable contains all live VTRs on Jini.  Key is Jini
     * ServiceID.
     */
    private static Hashtable allVTRs;

    /** 
     * The list of all listeners who are notified of all new 
     * Miranda services.
     */
    private static Vector serviceListeners;

    /** 
     * The list of all listeners who are notified of all new VTR 
     * services.
     */
    private static Vector vtrListeners;

    /* The splash screen shown at startup */
    private static JWindow splashScreen;

    /** Makes us available to Lookup servies */
    protected JoinManager join;

    /** Our service ID */
    private static ServiceID serviceID;

    /**
     * main assigns this field only after createNewFrame returns the first frame, so it stays null
     * during construction and login.
     */
    public static ICWFrame icwFrame;
    
    /**
     * A container for all of the scripting hosts we have found so
     * far.  They are stored using their serviceID as a key and an
     * instance of RemoteScripting as their value.
     */
    public Scriptable allScriptingHosts;

    /**
     * Constructs a new iControlWeb application manager.
     */
    public ICWApplication() {
        // The order matters. Logging comes first so later steps can log, and the JRE, JMF and SAX
        // checks throw before anything depends on them. The Rhino scope, including
        // allScriptingHosts, and every service map must exist before initJini starts the discovery
        // thread, because serviceAdded writes into both. initBrowser runs while discovery may
        // already be delivering callbacks.
        configureLog4j();
        checkDependencies();
        initSAXDriver();
        initJavascript();
        initJini();
        initBrowser();
    }

    /**
     * Builds the per-user folder path ending in a separator and passes it, with the bundled
     * log4j_icw.properties resource, to Log4JHelper.configureEx. The resource path starts with
     * '/', so it is resolved from the class path root through the Logger class's loader. The
     * folder itself is created later, by initBrowser.
     */
    protected void configureLog4j() {
        StringBuffer buf = new StringBuffer();
        buf.append(System.getProperty("user.home"));
        buf.append(File.separator);
        buf.append(".iControlWeb");
        buf.append(File.separator);
        String appHomeFolder = buf.toString();
        Log4JHelper.configureEx(log.getClass().getResource(
                "/com/briberia/icontrol/web/resources/log4j_icw.properties"),
                appHomeFolder);
        
        log.info("<init> - Construction of ICWApplication");
    }

    protected void checkDependencies() {
        // Check for JRE
        String java_version = System.getProperty("java.version");
        // This is a plain string comparison, not a numeric version check. "1.4.1" sorts below
        // "1.4.2" and throws, while "1.4.2_05" or "1.5.0" sort at or above it and pass. A failure
        // here aborts the constructor, and with it main.
        if (java_version.compareTo("1.4.2") < 0) {
            throw new RuntimeException("Java 1.4.2 is required to run ICW");
        }

        //Check for JMF
        try {
            // Loading a core JMF class by name only tests that JMF is on the class path. The
            // result is discarded, and a missing class becomes a RuntimeException that stops
            // construction.
            Class.forName("javax.media.Renderer");
            log.info("<clinit> - JMF check OK");
        } catch (ClassNotFoundException cnfe) {
            throw new RuntimeException("JMF is not available");
        }       
    }

    /**
     * If no SAX parser is specified in as a system property, we will try to
     * use the default parser at {@link #SYSTEM_PROPERTY_SAX_PARSER_VALUE}.
     * Considering the SAX parser is essential to ICW, we will throw a
     * <code>RuntimeException</code> if we cannot load the default one.
     */
    protected void initSAXDriver() {
        // Only when org.xml.sax.driver is unset does this method load the Xerces class to confirm
        // it exists and then install it as the driver. An existing value is kept without checking
        // that its class can be loaded. Re-reading the property afterwards only serves the log
        // message.
        String prop = System.getProperty(SYSTEM_PROPERTY_SAX_PARSER_KEY);

        if (prop == null) {
            // Try to load the default parser
            try {
                Class.forName(SYSTEM_PROPERTY_SAX_PARSER_VALUE);

            } catch (ClassNotFoundException cnfe) {
                throw new RuntimeException(
                        "The default SAX parser ("
                                + SYSTEM_PROPERTY_SAX_PARSER_VALUE
                                + ") is not available");
            }

            System.setProperty(SYSTEM_PROPERTY_SAX_PARSER_KEY,
                    SYSTEM_PROPERTY_SAX_PARSER_VALUE);
            prop = System.getProperty(SYSTEM_PROPERTY_SAX_PARSER_KEY);
            
            log.info("<clinit> - Set default SAX parser to " + prop);
            
        } else {
            log.info("<clinit> - SAX parser already set to " + prop);
        }
    }

    /**
     * Initialize the Javascript object relationship.
     */
    protected void initJavascript() {
        // Rhino model classes
        Class[] jsClasses = {
            com.briberia.icontrol.web.runtime.js.Navigator.class,
            com.briberia.icontrol.web.runtime.js.Window.class,
            com.briberia.icontrol.web.runtime.js.Document.class,
            com.briberia.icontrol.web.runtime.js.Widget.class,
            com.briberia.icontrol.web.runtime.js.History.class,
            com.briberia.icontrol.web.runtime.js.Button.class,
            com.briberia.icontrol.web.runtime.js.Zone.class,
            com.briberia.icontrol.web.runtime.js.WebBrowser.class,
            com.briberia.icontrol.scripting.js.KaleidoAlto.class,
            com.briberia.icontrol.scripting.js.KaleidoK2.class,
            com.briberia.icontrol.web.runtime.js.VTRControl.class,
            com.briberia.icontrol.web.runtime.js.Player.class,
            com.briberia.icontrol.web.runtime.js.GSM.class,
            com.briberia.icontrol.web.runtime.js.GSMAlarm.class,
            com.briberia.icontrol.web.runtime.js.AlarmSet.class,
            com.briberia.icontrol.web.runtime.js.PopupMenu.class,
            com.briberia.icontrol.web.runtime.js.TreeTable.class,
            com.briberia.icontrol.web.runtime.js.AlarmPanel.class,
            com.briberia.icontrol.web.runtime.js.ButtonLight.class,

            // Extended classes (Miranda content)
            com.briberia.icontrol.scripting.js.XMLHttpRequest.class,
            com.briberia.icontrol.scripting.js.WorkBook.class,
            com.briberia.icontrol.scripting.js.Spreadsheet.class,
            com.briberia.icontrol.scripting.js.Row.class,
            com.briberia.icontrol.scripting.js.Cell.class,
            com.briberia.icontrol.scripting.js.Gateway.class,
            com.briberia.icontrol.scripting.js.RCP100.class,
            com.briberia.icontrol.scripting.js.Service.class,
            com.briberia.icontrol.scripting.js.AsiControl.class,
            com.briberia.icontrol.scripting.js.CDMP.class,
            com.briberia.icontrol.scripting.js.Router.class,
            com.briberia.icontrol.scripting.js.RemoteScripting.class,

        };
        // Level -1 makes Rhino interpret scripts instead of compiling them to Java classes. The
        // setting applies to this shared context.
        jsContext.setOptimizationLevel(-1);
        log.debug("<clinit> - Defining Rhino classes");
        // Each class is registered as a constructor on the global scope, so scripts and the
        // newObject calls below can create it by name. A class that fails to define is logged and
        // skipped, so the remaining ones still load. Null entries are passed over.
        for (int i = 0; i < jsClasses.length; i++) {
            if (jsClasses[i] != null) {
                log.info("<clinit> - Defining " + jsClasses[i]);
                try {
                    ScriptableObject.defineClass(jsScope, jsClasses[i]);
                }
                catch (Exception ex) {
                    log.error("Unable to define " + jsClasses[i], ex);
                }
            }
        }

        // newObject looks types up by their registered names, so these calls depend on the
        // defineClass loop having registered Navigator and GSM. The result is a tree reachable
        // from scripts: navigator.windows, an empty array; navigator.gsm; and
        // navigator.scriptingHosts.
        log.info("<clinit> - Creating standard iControlWeb Rhino objects");
        // Create root objects
        navigatorScope = jsContext.newObject(jsScope, "Navigator");
        jsScope.put("navigator", jsScope, navigatorScope);
        Scriptable navigatorWindows = jsContext.newObject(navigatorScope, "Array");
        navigatorScope.put("windows", navigatorScope, navigatorWindows);
        // The cast gives access to initialize, which connects the script object to the
        // GSMAggregator singleton before any script can reach it through navigator.gsm.
        GSM gsm = (GSM) jsContext.newObject(navigatorScope, "GSM");
        gsm.initialize(GSMAggregator.getInstance());
        navigatorScope.put("gsm", navigatorScope, gsm);
        // This is created as a Rhino Array but used as a string-keyed table. serviceAdded stores a
        // RemoteScripting object under each scripting host's ServiceID string, and serviceRemoved
        // deletes that name.
        allScriptingHosts = jsContext.newObject(navigatorScope, "Array");
        navigatorScope.put("scriptingHosts", navigatorScope, allScriptingHosts);
    }

    /**
     * Initialize Jini discovery.
     */
    protected void initJini() {
        // Initialize tables
        allTreeItems = new Hashtable();
        // Hashtables synchronize each single call. Multi-step use of mirandaLongIDtoServiceID,
        // meaning iteration and the lookups below, is also wrapped in synchronized blocks on that
        // map. These are static fields, so constructing a second instance would replace every
        // table and drop what was already discovered.
        mirandaLongIDtoServiceID = new Hashtable();
        allRouters = new Hashtable();
        allImagestores = new Hashtable();
        allServices = new Hashtable();
        allVTRs = new Hashtable();
        // Both the fire methods and add/remove lock these Vectors, since Vector methods
        // synchronize on the Vector itself. Registering or removing a listener therefore waits
        // while a notification loop is running.
        serviceListeners = new Vector();
        vtrListeners = new Vector();

        // Start it in a new thread at normal priority
        Thread jiniDiscoveryThread = new Thread("Jini discovery thread") {
            public void run() {
                startJiniDiscovery();
            }
        };
        // Discovery runs on its own thread so the constructor returns without waiting on the
        // network. serviceAdded and the other callbacks can therefore arrive while initBrowser and
        // the first createNewFrame are still running.
        jiniDiscoveryThread.start();
    }

    /**
     * Initialize the embedded web browsers.
     */
    protected void initBrowser() {
        // The folder path matches the one configureLog4j hands to the log setup and the one
        // savePersistentFile writes into.
        String home = System.getProperty("user.home");
        File configDir = new File(home, ".iControlWeb");
        File fileAdresses = new File(configDir, ADDRESSES_BAR);

        // The folder has to exist before savePersistentFile runs at the last frame close, because
        // FileOutputStream does not create missing parent directories.
        if (!configDir.exists()) {
            log.info("<init> - " + configDir + " does not exists");
            try {
                configDir.mkdir();
                log.info("<init> - "
                        + configDir + " successfully created");
            } catch (Exception e) {
                log.error("<init> - "
                        + configDir + " could not be created", e);
            }
        } else {
            log.info("<init> - Config directory found in " + configDir);
        }

        if (fileAdresses.exists()) {
            log.info("<init> - Address config file found in "
                    + fileAdresses);
        }

        // The file must both exist and be readable. Otherwise the history starts as an empty
        // Vector, and homePage and defaultIP stay null until the user or a frame sets them.
        if (fileAdresses.exists() && fileAdresses.canRead()) {
            parsePersistentFile(fileAdresses);
        } else {
            allVisitedAddresses = new Vector();
        }
        
        if (log.isDebugEnabled()) {
            log.debug("<init> - All addresses=" + allVisitedAddresses);
        }

        // There is one listener per application, shared by all frames it creates, so every frame
        // updates the same history and home page.
        icwFrameEventListener = new MyICWFrameEventListener(); 
        
        // Boolean.getBoolean is true only when the property text equals "true", ignoring case. An
        // unset or misspelled value means standard mode.
        kioskMode = Boolean.getBoolean("icontrol.client.kiosk");
        if (log.isDebugEnabled()) {
            log.debug("<init> - Initialize kiosk mode="
                    + kioskMode);
        }

        // Determine which screen to use
        display = System.getProperty("icontrol.client.display");
        if(log.isDebugEnabled()) {
            log.debug("<init> - Display frame in " + display);
        }
    }

    protected ICWFrameEventListener getICWFrameEventListener() {
        return icwFrameEventListener; 
    }
    
    /**
     * A template whose three fields are null matches every service, so all registered services
     * reach the callbacks here. NOTIFY_SERVICE_CHANGE, taken from a system property at class load,
     * is passed through unchanged. Any Throwable, Errors included, is only logged, which leaves
     * the service maps empty while the user interface keeps running.
     */
    private void startJiniDiscovery() {
        try {
            //create template filter that will match all services
            ServiceTemplate st = new ServiceTemplate(null, null, null);
            new MTLookupLocatorExt(NOTIFY_SERVICE_CHANGE,
                    st, this,
                    true);
        } catch (Throwable e) {
            log.error("startJiniDiscovery", e);
        }
    }

    /**
     * Adds a listener who will be notified of all Miranda services'
     * arrivals.
     *
     * @param listener the listener
     */
    public static void addServiceEventListener(ServiceEventListener listener) {
        // The existing MirandaLongIDs are replayed to the new listener so it does not miss
        // services discovered before it registered. The replay runs on the caller's thread while
        // holding the index lock, which blocks discovery updates to the index until it finishes.
        // The listener is added before the replay, so a service arriving at the same moment can be
        // reported to it twice.
        serviceListeners.add(listener);

        // Notify with existing Miranda services
        synchronized(mirandaLongIDtoServiceID) {
            Iterator iter = mirandaLongIDtoServiceID.keySet().iterator();
            while (iter.hasNext()) {
                listener.serviceAdded((MirandaLongID)iter.next());
            }
        }
    }

    /**
     * Disconnects a listener who will be notified of all Miranda services'
     * arrivals.
     *
     * @param listener the listener
     */
    public static void removeServiceEventListener(ServiceEventListener listener) {
        serviceListeners.remove(listener);
    }    

    /**
     * Adds a listener who will be notified of all VTR services' arrivals.
     *
     * @param listener the listener
     */
    public static void addVTREventListener(VTREventListener listener) {
        // Only VTRs that already reached allVTRs, meaning their proxy sent the 1000 code, are
        // replayed. Each is reported by the mirandaID in its TreeItem. A Hashtable key enumeration
        // does not throw on concurrent change, but an entry added meanwhile may or may not be
        // seen.
        vtrListeners.add(listener); 

        // Notify with existing VTRs
        Enumeration e = allVTRs.keys();
        while (e.hasMoreElements()) {
            ServiceID sid = (ServiceID)e.nextElement();
            listener.vtrAdded(((TreeItem)allVTRs.get(sid)).mirandaID);
        }
    }

    /** 
     * Disconnects a listener who will be notified of all VTR services'
     * arrivals. 
     *
     * @param listener the listener 
     */ 
    public static void removeVTREventListener(VTREventListener listener) { 
      vtrListeners.remove(listener); 
    }

    /** 
     * Notifies about a Miranda service arrival. 
     *
     * @param id the MirandaLongID
     */ 
    public static void fireServiceAdded(MirandaLongID id) { 
        // Listeners run on the thread that calls this, usually the discovery callback thread
        // inside serviceAdded, while the listener list is locked. Each call sits in its own try,
        // so one throwing listener does not stop the rest. The outer catch covers anything else
        // that fails in the loop.
        try {
            synchronized(serviceListeners) {           
                for (int i = 0; i < serviceListeners.size(); i++) { 
                    ServiceEventListener eventListener 
                            = (ServiceEventListener)serviceListeners.get(i); 
                    try { 
                        eventListener.serviceAdded(id); 
                    } catch (Exception e) { 
                        log.error("fireServiceAdded"
                                + " - Unhandled exception in "
                                + eventListener.getClass().getName() + 
                                ".serviceAdded()", e); 
                    } 
                } 
            } 
        } catch (Exception e) { 
            log.error("fireServiceAdded", e); 
        } 
    } 

    /**
     * Notifies about a Miranda service removal.
     *
     * @param id the MirandaLongID
     */
    public static void fireServiceRemoved(MirandaLongID id) {
        // Works the same way as fireServiceAdded. serviceRemoved calls it even when the removed
        // ServiceID had no MirandaLongID, in which case listeners receive null.
        try {
            synchronized(serviceListeners) {
                for (int i = 0; i < serviceListeners.size(); i++) {
                    ServiceEventListener eventListener
                            = (ServiceEventListener)serviceListeners.get(i);
                    try {
                        eventListener.serviceRemoved(id);
                    } catch (Exception e) {
                        log.error("Unhandled exception in "
                                + eventListener.getClass().getName()
                                + ".serviceRemoved()", e);
                    }
                }
            }
        } catch (Exception e) {
            log.error("fireServiceRemoved", e);
	    }
    }    

    /** 
     * Notifies about a VTR service arrival. 
     *
     * @param id the MirandaLongID
     */ 
    public static void fireVTRAdded(MirandaLongID id) { 
        // This is not called when a VTR service first appears. It is called from the VTR state
        // listener in registerForUpdates, once the proxy reports the 1000 code and the VTR has
        // been put in allVTRs.
        try { 
            synchronized(vtrListeners) { 
                for (int i = 0; i < vtrListeners.size(); i++) { 
                    VTREventListener eventListener 
                            = (VTREventListener)vtrListeners.get(i); 
                    try { 
                        eventListener.vtrAdded(id); 
                    } catch (Exception e) { 
                        log.error("fireVTRAdded"
                                + " - Unhandled exception in "
                                + eventListener.getClass().getName() 
                                + ".vtrAdded()", e); 
                    } 
                } 
            } 
        } catch (Exception e) { 
            log.error("fireVTRAdded", e); 
        } 
    } 

    /** 
     * Notifies about a VTR service removal. 
     *
     * @param id the MirandaLongID
     */ 
    public static void fireVTRRemoved(MirandaLongID id) { 
        // serviceRemoved calls this only for services found in allVTRs, so VTRs that never sent
        // the 1000 code produce no removal event.
        try { 
            synchronized(vtrListeners) {           
                for (int i = 0; i < vtrListeners.size(); i++) { 
                    VTREventListener eventListener 
                            = (VTREventListener)vtrListeners.get(i); 
                    try { 
                        eventListener.vtrRemoved(id); 
                    } catch (Exception e) { 
                        log.error("fireVTRRemoved"
                                + " - Unhandled exception in "
                                + eventListener.getClass().getName() 
                                + ".vtrRemoved()", e); 
                    } 
                } 
            } 
        } catch (Exception e) { 
            log.error("fireVTRRemoved", e); 
        } 
    } 

    /**
     * Notifies iControlWeb that a new service is available on Jini.
     *
     * @param si a new iControl service
     * @param s the name of the service
     */
    public void serviceAdded(ServiceItem si, String s) {
        // The TreeItem is stored under its ServiceID even when it has no mirandaID, so
        // getMirandaLongID and serviceRemoved still find it. Only items with a mirandaID are
        // entered in the ID index and allServices and announced to service listeners. Updates are
        // registered for routers, VTRs and image-store panels whether or not they have a
        // mirandaID.
        try {
            TreeItem ti = new TreeItem(si);
            allTreeItems.put(si.serviceID, ti);
            if (ti.mirandaID != null) {
                synchronized(mirandaLongIDtoServiceID) {
                    mirandaLongIDtoServiceID.put(ti.mirandaID, si.serviceID);
                }
                if (si.service != null) {
                    // Passing the proxy through a MarshalledObject serializes it and deserializes
                    // a new instance. allServices therefore holds an object separate from
                    // si.service, and getProxy repeats the same round trip to give each caller its
                    // own copy.
                    MarshalledObject sherif = new MarshalledObject(si.service);
                    Object obj = sherif.get();                    
                    allServices.put(si.serviceID, obj);
                    // This registers the resource only when the TreeItem carries one. It is keyed
                    // by the copied object, which is the instance getInitialProxy returns.
                    if ( ti.serviceResource2 != null ) {
                        ServicePermissionChecker.addResource( obj, ti.serviceResource2 );
                    }
                }
                fireServiceAdded(ti.mirandaID);
            } else {
                log.debug("serviceAdded"
                        + " - could not store service "
                        + ti.name
                        + " because ti.mirandaID is null");           
            }
            // Routers are recognised by interface, VTRs by the exact nodeType "vtr.Vtr", and
            // image-store panels by a nodeType prefix. registerForUpdates repeats the same tests
            // to decide which state listener to attach.
            if (si.service instanceof RoutingSwitcherInterface) {
                registerForUpdates(ti);
                log.info("serviceAdded "
                        + "- Registered for router changes");
            } else if (ti.nodeType != null && ti.nodeType.equals("vtr.Vtr")) {
                registerForUpdates(ti);
            } else if (ti.nodeType != null 
                           && ti.nodeType
                           .startsWith("imagestore.ImageStoreEmergencyPanel")){
                registerForUpdates(ti);
            }

            // Context.enter gives this callback thread its own Rhino context, and the finally
            // block guarantees the matching exit even if init throws. The RemoteScripting object
            // is created from the global scope but stored in navigator.scriptingHosts under the
            // ServiceID string, which serviceRemoved uses to delete it.
            if (si.service instanceof RemoteScriptingHost) {
                log.info("serviceAdded - Found a RemoteScriptingHost");
                try {
                    Context cx = Context.enter();                    
                    // Create RemoteScripting object
                    RemoteScripting rs
                        = (RemoteScripting)cx.newObject(jsScope,
                                "RemoteScripting");
                    rs.init((RemoteScriptingHost)si.service);
                    allScriptingHosts.put(si.serviceID.toString(),
                                          allScriptingHosts,
                                          rs);
                } finally {
                    Context.exit();
                }
            }
        } catch (Throwable e) {
            log.error("serviceAdded", e);
        }
    }

    /**
     * Register when the service state is updated.
     *
     * @param ti
     */
    private void registerForUpdates(final TreeItem ti) {
        // The proxy is cast to MirandaProxy_I before its kind is checked. A service that does not
        // implement it throws ClassCastException, which the catch at the end logs, and no listener
        // is attached.
        try {
            final ServiceItem si = ti.serviceItem;
            final MirandaProxy_I proxyI = (MirandaProxy_I)si.service;
                
            if (si.service instanceof RoutingSwitcherInterface) {
                proxyI.addServiceStateListener(
                        new ServiceStateListener() {

                    // Only the first element of each update is inspected. When it is an int[]
                    // starting with 1000, the router is published in allRouters, which makes
                    // getRouterProxy return it, and the listener then detaches from the proxy. Any
                    // other int[] update only logs a change.
                    public void serviceStateChanged(Object[] update) {
                        if (update[0] instanceof int[]) {
                            int[] key = (int[])update[0];
                            // 1000 signals that all data has been received
                            if (key[0] == 1000) {
                                log.info("ServiceStateListener.serviceStateChanged "
                                        + "- All data received from router");
                                allRouters.put(si.serviceID, si.service);
                                try {
                                    
                                    proxyI.removeServiceStateListener();
                                    log.info("ServiceStateListener.serviceStateChanged "
                                            + "-removed ServiceStateListener");
                                    
                                } catch (Exception e) {
                                    log.error("ServiceStateListener.serviceStateChanged "
                                            + "- could not remove ServiceStateListener", e);
                                }
                            }
                            log.debug("ServiceStateListener.serviceStateChanged "
                                    + "- The router status has changed");                            
                        }
                    }
                });
            } else if (ti.nodeType != null && ti.nodeType.equals("vtr.Vtr") 
				&& proxyI !=null) {
                proxyI.addServiceStateListener(
                    new ServiceStateListener() {

                    // VTR updates are acted on only when the array holds exactly one int[]
                    // element. The listener is detached before publishing. If detaching throws
                    // RemoteException, that is logged but the VTR is still stored and fireVTRAdded
                    // still runs.
                    public void serviceStateChanged(Object[] states) {
                        if (states.length == 1 
                            && states[0] instanceof int[]) {
                            int[] key = (int[])states[0];
                            if (key[0] == 1000) {
                                try{
                                    proxyI.removeServiceStateListener();
                                } catch (RemoteException e) {
                                    log.error("ServiceStateListener."
                                      + "serviceStateChanged "
                                      + "- Could not remove listener from proxy",
                                      e);
                                }
                                log.info("ServiceStateListener.serviceStateChanged "
                                      + "- All data received from vtr");
                                allVTRs.put(si.serviceID, ti);
                                log.debug("ServiceStateListener.serviceStateChanged"
                                        + " - allVTRs=" + allVTRs);
                            
                                fireVTRAdded(ti.mirandaID);
                            }
                        }
                    }
                });
            } else if (ti.nodeType != null 
                           && ti.nodeType
                           .startsWith("imagestore.ImageStoreEmergencyPanel")
                           && proxyI != null) {
                proxyI.addServiceStateListener(new ServiceStateListener() {

                        // This uses the same one-element check as the VTR listener, but it stores
                        // the proxy itself rather than the TreeItem in allImagestores and notifies
                        // nobody. getImageStoreProxy therefore returns null until the 1000 code
                        // arrives.
                        public void serviceStateChanged(Object[] states) {
                        if (states.length == 1 
                            && states[0] instanceof int[]) {
                            int[] key = (int[])states[0];
                            if (key[0] == 1000) {
                                try{
                                    proxyI.removeServiceStateListener();
                                } catch (RemoteException e) {
                                    log.error("ServiceStateListener."
                                              + "serviceStateChanged "
                                              + "- Could not remove "
                                              + "listener from proxy", e);
                                }
                                log.info("ServiceStateListener.serviceStateChanged "
                                         + "- All data received from imagestore");
                                allImagestores.put(si.serviceID, si.service);
                                log.debug("ServiceStateListener.serviceStateChanged"
                                          + " - allImagestores=" 
                                          + allImagestores);
                            }
                        }
                    }});
            }
        } catch (Exception e) {
            log.error("registerForUpdates", e);
        }
    }

    /**
     * Notifies iControlWeb that a service is available on Jini has changed and
     * must be saved accordingly.
     *
     * @param si an iControl service
     * @param s the name of the service
     */
    public void serviceChanged(ServiceItem si, String s) {
        // The TreeItem is replaced and the ID index re-pointed. allServices, the router, VTR and
        // image-store maps, scripting hosts and listeners are left as they are. If the new item
        // carries a different mirandaID, the old ID also stays in the index, still pointing at
        // this ServiceID.
        try {
            TreeItem ti = new TreeItem(si);
            allTreeItems.put(si.serviceID, ti);
            if ( ti.mirandaID != null ) {
                synchronized(mirandaLongIDtoServiceID) {                    
                    mirandaLongIDtoServiceID.put(ti.mirandaID, si.serviceID);
                }
            }
        } catch (Throwable e) {
            log.error("serviceChanged for "+si.serviceID, e);
        }
    }

    /**
     * Notifies iControlWeb if a Jini service went away.
     *
     * @param sid the id of the removed iControl service
     * @param s the name of the service
     */
    public void serviceRemoved(ServiceID sid, String s) {
        // The VTR entry is handled first because its TreeItem lives in allVTRs, and fireVTRRemoved
        // needs that item's mirandaID before the entry is dropped.
        try {
            TreeItem ti = (TreeItem)allVTRs.get(sid);
            if (ti != null) {
                // Remove our reference to broken proxy
              allVTRs.remove(sid);

                log.info("serviceRemoved"
                        + " - VTR service has been removed for "
                        + getMirandaLongID(sid));
                fireVTRRemoved(ti.mirandaID);
            }        

            // Notify ICWFrame instances to close all panels
            MirandaLongID mirandaID = getMirandaLongID(sid);
            // mirandaID must be read before allTreeItems.remove below, because getMirandaLongID
            // looks it up in that map. Frames receive null for services that never had an ID.
            for (int j = 0; j < allFrames.size(); j++) {
                ICWFrameInterface frame = (ICWFrameInterface)allFrames.get(j);
                frame.closePanelForService(mirandaID);                
            }            
            log.debug("serviceRemoved - " + mirandaID 
                    + " closed panels");

            // After this point the ServiceID is gone from every map this class keeps. Lookups by
            // MirandaLongID return null, and getProxies no longer lists the service.
            allTreeItems.remove(sid);
            if (mirandaID != null) {
                synchronized(mirandaLongIDtoServiceID) {
                    mirandaLongIDtoServiceID.remove(mirandaID);
                }
            }
            fireServiceRemoved(mirandaID);
            allRouters.remove(sid);                
            allImagestores.remove(sid);
            allServices.remove(sid);
            
            // For a missing name, Rhino's get returns Scriptable.NOT_FOUND rather than null, so
            // the result is compared with that sentinel before delete is called.
            if (allScriptingHosts.get(sid.toString(), 
                                      allScriptingHosts)
                != Scriptable.NOT_FOUND) {
                allScriptingHosts.delete(sid.toString());
            }
        } catch (Throwable e) {
            log.error("serviceRemoved", e);
        }
    }

    /**
     * Gets the VTR proxy for a VTR.
     *
     * @param mirandaId the Miranda longID of the VTR
     * @return the corresponding VTR proxy
     */
    public static Object getVTRProxy(com.briberia.icontrol.service.MirandaLongID mirandaId) {
        // The MirandaLongID is first mapped to a ServiceID, then the TreeItem is read from allVTRs
        // and a new deserialized copy of its proxy is returned. An ID that is in the index but not
        // yet in allVTRs, because the VTR has not sent the 1000 code, makes the TreeItem lookup
        // throw, and the catch turns that into null.
        try {
            ServiceID sid;
            synchronized(mirandaLongIDtoServiceID) {
                sid = (ServiceID)
                        mirandaLongIDtoServiceID.get(mirandaId);
            }
            if (sid == null) {
                log.info("getVTRProxy"
                        + " - No service id found for " + mirandaId);
                return null;
            }         
            Object proxy = ((TreeItem)allVTRs.get(sid)).serviceItem.service;
            MarshalledObject sherif = new MarshalledObject(proxy);
            return (sherif.get());
       } catch(Exception e) {
           log.error("getVTRProxy"
                   + " - Could not get VTR proxy", e);
           return null;
       }
    }

    /**
     * Gets the RoutingSwitcherInterface associated with a MirandaLongID.
     *
     * @param mirandaId the MirandaLongID whose router we want
     * @return the Router or <b><code>null</code></b>
     */
    public static RoutingSwitcherInterface getRouterProxy(
            MirandaLongID mirandaId) {
        // This returns the stored router object itself, not a copy. The result is null both for
        // unknown IDs and for routers that have not yet reported the 1000 code.
        ServiceID sid;
        synchronized(mirandaLongIDtoServiceID) {
            sid = (ServiceID)mirandaLongIDtoServiceID.get(mirandaId);
        }
        if (sid == null) {
            log.info("getRouterProxy"
                    + " - No service id found for " + mirandaId);
            return null;
        }                 
        return (RoutingSwitcherInterface)allRouters.get(sid);
    }

    /**
     * Gets the ImageStore proxy for an ImageStore.
     *
     * @param mirandaId the MirandaLongID of the ImageStore
     * @return the ImageStore proxy or <b><code>null</code></b>
     */
    public static Object getImageStoreProxy(MirandaLongID mirandaId) {
        // This returns the stored proxy itself, not a copy. The result is null until the
        // image-store panel's listener has received the 1000 code.
        ServiceID sid;
        synchronized(mirandaLongIDtoServiceID) {
            sid = (ServiceID)mirandaLongIDtoServiceID.get(mirandaId);
        }
        if (sid == null) {
            log.info("getImageStoreProxy"
                    + " - No service id found for " + mirandaId);
            return null;
        }
        return allImagestores.get(sid);
    }

    /**
     * Gets a remarshalled copy of the Service proxy for a Service using
     * it's mirandaID.
     *
     * @param mirandaId the MirandaLongID of the Service
     * @return the Service or <b><code>null</code></b>
     */
    public static Object getProxy(MirandaLongID mirandaId) {
        // Each call deserializes a new copy of the stored proxy. Two callers asking for the same
        // ID get two distinct objects, so state one caller keeps in its copy does not affect the
        // other or the stored instance.
        try {
            Object proxy = getInitialProxy(mirandaId);
            if ( log.isDebugEnabled() ) { 
                log.debug("getProxy - proxy="+(proxy != null ? proxy.getClass() : null));
            }
            if ( proxy == null ) {
                return null;
            } else {
                MarshalledObject sherif = new MarshalledObject(proxy);
                return (sherif.get());
            }
        } catch(Exception e) {
            log.error("getProxy"
                    + " - Could not get proxy for " + mirandaId, e);
            return null;
        }
    }

    /**
     * Gets the Service proxy for a Service using it's mirandaID.
     *
     * @param mirandaId the MirandaLongID of the Service
     * @return the Service or <b><code>null</code></b>
     */
    public static Object getInitialProxy( MirandaLongID mirandaId) {
        // This returns the shared instance that serviceAdded stored, without copying it. Its
        // warning and debug messages are labelled getProxy because getProxy is its main caller. At
        // debug level the whole index is dumped while it is locked.
        ServiceID sid;
        synchronized(mirandaLongIDtoServiceID) {
            sid = (ServiceID)mirandaLongIDtoServiceID.get(mirandaId);
        }
        if (sid == null) {
            log.warn("getProxy"
                    + " - No service id found for " + mirandaId);
            if ( log.isDebugEnabled() ) {
                synchronized(mirandaLongIDtoServiceID) {
                    log.debug("getProxy - mirandaLongIDtoServiceID="
                        +mirandaLongIDtoServiceID);
                }
            }
            return null;
        }         
        return allServices.get(sid);
    }

    /**
     * Gets all the Services matching longIdPattern.
     *
     * @param longIdPattern a regular expression pattern representing
     * the MirandaLongIDs of the Services whose proxies we're looking for
     * @return the array of services proxies matching the pattern,
     * otherwise an empty array
     */
    public static Object[] getProxies(String longIdPattern) {
        // The pattern must match the whole longId, because matches is used rather than find. For
        // example "abc.*" selects "abc1", while "bc" selects nothing. Each result is a two-element
        // array of the longId and a proxy copy, and IDs whose proxy is null are left out. getProxy
        // runs while the index is locked; getInitialProxy locks the same map again, which Java
        // monitors allow on the same thread. An invalid expression throws PatternSyntaxException
        // to the caller.
        Vector proxies = new Vector();
        Pattern p = Pattern.compile(longIdPattern);
        synchronized(mirandaLongIDtoServiceID) {
            Iterator i = mirandaLongIDtoServiceID.keySet().iterator();

            while(i.hasNext()) {
                MirandaLongID id = (MirandaLongID)i.next();
                Matcher m = p.matcher(id.longId);

                if(m.matches()) {
                    Object proxy = getProxy(id);
                    if(proxy != null) {
                        proxies.add(new Object [] {id.longId, proxy});
                    }
                }
            }
        }
        return proxies.toArray();
    }


    /**
     * Does a two-step lookup, from MirandaLongID to ServiceID and then to TreeItem. A null
     * argument, an unknown ID or a missing TreeItem all give null.
     */
    public static TreeItem getTreeItem(MirandaLongID mirandaId) {
        if ( mirandaId == null ) {
            return null;
        }   else {
            ServiceID sid;
            synchronized(mirandaLongIDtoServiceID) {
                sid = (ServiceID)mirandaLongIDtoServiceID.get(mirandaId);
            }
            if ( sid == null ) {
                return null;
            } else {
                return(TreeItem)allTreeItems.get(sid);
            }
        }
    }

    /**
     * Gets the default screen device used to create frames.
     *
     * @return the default screen device
     */
    protected GraphicsDevice getScreenDevice() {
        // When display is set, the first screen whose ID string equals it exactly is chosen. If
        // none matches, the result is null, and createNewFrame's getDefaultConfiguration call on
        // it throws. icontrol.client.display must therefore name an existing device.
        GraphicsDevice gd = null;
        GraphicsEnvironment ge =
                GraphicsEnvironment.getLocalGraphicsEnvironment();
        if(display != null && display.length() > 0) {
            GraphicsDevice[] gds = ge.getScreenDevices();
            for(int i=0; i < gds.length && gd == null; i++) {
                if (gds[i].getIDstring().equals(display)) {
                    gd = gds[i];
                }
            }
        } else {
            gd = ge.getDefaultScreenDevice();
        }
        return gd;
    }


    /**
     * Register this frame for later reference.
     *
     * @param aFrame the frame to register
     */
    protected static void registerFrame(ICWFrame aFrame) {
        // Adds the frame to the shared list without the kiosk check, theme setup or event-listener
        // wiring that createNewFrame performs.
        allFrames.add(aFrame);
    }

    /**
     * Gets the number of active frames.
     *
     * @return the number of active frames
     */
    protected int getFrameCount() {
        return allFrames.size();
    }

    /**
     * Gets the frame from the collection of active frames.
     *
     * @param index the frame index
     * @return the frame
     */
    protected ICWFrameInterface getFrame(int index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to
        // getFrameCount()-1.
        return (ICWFrameInterface)allFrames.get(index);
    }

    /**
     * Determines if this application has a frame.
     *
     * @return <b><code>true</code></b> if this application has an
     * active frame, else <b><code>false</code></b>
     */
    protected boolean hasActiveFrame() {
        return !allFrames.isEmpty();
    }

    /**
     * Creates a new frame and loads the home page.
     */
    protected ICWFrame createNewFrame() {
        // In kiosk mode only one frame is allowed, the dark theme is always applied and there is
        // no login step. The home page load is queued on the event thread so it runs after the
        // frame has been shown.
        if (kioskMode) {
            if (hasActiveFrame()) {
                throw new IllegalStateException("Only one active frame in kiosk mode");
            }
            setTheme(true);
            final ICWFrame frame = new KioskModeFrame(this, getScreenDevice().getDefaultConfiguration());
            allFrames.add(frame);
            log.info("createNewFrame - "
                    + allFrames.size() + " active frames");
            frame.setVisible(true);
            frame.addPageLoadedEventListener(getICWFrameEventListener());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    frame.loadHomePage();
                }
            });
            return frame;
        } else {
            // The theme setting is read from the preferences file each time a frame is created. It
            // is applied before the frame is built because UIManager settings only affect
            // components created afterwards.
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            prefs.loadFile( PreferencesFacade.makePathName("iControl"));
            boolean isDarkTheme 
                = prefs.getBoolean("miranda/icontrol/websites",
                                   "is-dark-theme", false);
            setTheme(isDarkTheme);
            final ICWFrame frame
                = new StandardModeFrame(this,
                                        getScreenDevice()
                                            .getDefaultConfiguration(),
                                        isDarkTheme);
            allFrames.add(frame);
            log.info("createNewFrame - "
                    + allFrames.size() + " active frames");
            frame.setVisible(true);
            // The action only queues the home page load and attaches the event listener. Whatever
            // rights it runs with are decided by PrivilegeManager.login, which receives it
            // together with the frame.
            PrivilegedAction action = new PrivilegedAction() {

                public Object run() {
                    // Load the home page
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            frame.loadHomePage();
                        }
                    });
                    frame.addPageLoadedEventListener(
                            getICWFrameEventListener());
                    return null;
                }
            };

            PrivilegeManager pm = PrivilegeManager.getInstance();
            // The loop repeats until login succeeds. A LoginException shows a message and ends the
            // JVM with status -1. A PrivilegeDeniedException shows a dialog and tries login again
            // with the same frame, which stays visible and listed in allFrames throughout.
            do {
                try {
                    pm.login(action, frame );
                    return frame;
                }
                catch (LoginException le) {
                    log.error("createNewFrame - login exception", le);
                    JOptionPane.showMessageDialog(null,
                            "Cannot log in. This application will be closed.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    System.exit(-1);
                }
                catch (PrivilegeDeniedException pde) {
                    PrivilegeDeniedErrorDialog.showErrorDialog(
                            "Error",
                            "User has insufficient privileges to log in."
                            + " Try again as a different user.",
                            pde);
                }
            } while (true);
        }
    }

    private void parsePersistentFile(File f) {

        // The expected document has any number of URL elements and at most one HOME and one
        // SERVLET_IP element that count, each carrying its value in a ref attribute. The Vector is
        // reset first, so a parse failure still leaves an empty, usable history.
        try {
            // Load all addresses into a Vector
            allVisitedAddresses = new Vector();
            DocumentBuilderFactory factory =
                    DocumentBuilderFactory.newInstance();

            // Refuse DOCTYPE declarations so no external entities are resolved
            try {
                // The feature name is understood by Xerces-based parsers. If the factory rejects
                // it, only a warning is logged and parsing continues with DOCTYPE declarations
                // allowed.
                factory.setFeature(
                        "http://apache.org/xml/features/disallow-doctype-decl",
                        true);
            } catch (ParserConfigurationException pce) {
                log.warn("parsePersistentFile"
                        + " - Could not disable DOCTYPE declarations", pce);
            }

            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = null;
                document = builder.parse(f);

                // Get address history
                NodeList list = document.getElementsByTagName("URL");
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    if (node != null) {
                        // A URL element without a ref attribute makes getNamedItem return null.
                        // The resulting NullPointerException reaches the generic catch below,
                        // which stops reading there. Addresses gathered so far are kept, but HOME
                        // and SERVLET_IP are not read.
                        NamedNodeMap map = node.getAttributes();
                        allVisitedAddresses.add(
                            map.getNamedItem("ref").getNodeValue());
                    }
                }

                // Get home page
                list = document.getElementsByTagName("HOME");
                // Only the first HOME element is used. A ref value that is not a valid URL is
                // logged, and homePage stays null.
                Node node = list.item(0);
                if (node != null) {
                    NamedNodeMap map = node.getAttributes();
                    String tmp = map.getNamedItem("ref").getNodeValue();
                    try {
                        homePage = new URL(tmp);
                    } catch (Exception ex) {
                        log.error("parsePersistentFile"
                                + " - Could not set home page to "
                                + tmp, ex);
                    }
                }

                // Get servlet ip    
                list = document.getElementsByTagName("SERVLET_IP");
                // Only the first SERVLET_IP element is used, and its ref text is stored as it is,
                // without any format check.
                node = list.item(0);
                if (node != null) {
                    NamedNodeMap map = node.getAttributes();
                    String tmp = map.getNamedItem("ref").getNodeValue();
                    try {
                        defaultIP = tmp;
                    } catch (Exception ex) {
                        log.error("parsePersistentFile"
                                + " - Could not set servlet ip to "
                                + tmp, ex);
                    }
                }

            } catch (SAXParseException spe) {

                // Error generated by the parser
                log.error("parsePersistentFile"
                        + " - ** Parsing error, line "
                        + spe.getLineNumber()
                        + ", uri "
                        + spe.getSystemId(), spe);

                // Use the contained exception, if any
                if (spe.getException() != null) {
                    log.error("parsePersistentFile"
                            + " - Caused by", spe.getException());
                }

            } catch (SAXException sxe) {

                // Error generated during parsing)
                log.error("parsePersistentFile", sxe);

            } catch (ParserConfigurationException pce) {

                // Parser with specified options can't be built
                log.error("parsePersistentFile", pce);

            } catch (Exception e) {
                log.error("parsePersistentFile"
                        + " - Could not load file", e);
            }

        } catch (Exception e) {
            log.error("parsePersistentFile", e);
        }
    }

    /**
     * Rebuilds the whole file from memory on every call, so nothing written earlier survives
     * except what is held in the fields now. Failures are thrown to the caller. Both callers,
     * clearHomePage and frameClosed, catch and log them.
     */
    private void savePersistentFile() throws Exception {
        String home = System.getProperty("user.home");
        log.info("savePersistentFile"
                + " - user.home=" + home);
        File configDir = new File(home, ".iControlWeb");
        File fileAdresses = new File(configDir, ADDRESSES_BAR);

        // Save config
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();

        Document document = null;
        DocumentBuilder builder = factory.newDocumentBuilder();
        document = builder.newDocument();
        Element root = document.createElement("ICW_DIR");
        Attr attr = document.createAttribute("version");
        attr.setValue("1.0");
        root.setAttributeNode(attr);
        document.appendChild(root);

        //Save history
        int arraySize = allVisitedAddresses.size();
        // History entries are written starting from the last Vector element and ending with the
        // first. parsePersistentFile adds them back in document order.
        for (int i = arraySize - 1; i >= 0; i--) {
            Element url = document.createElement("URL");
            attr = document.createAttribute("ref");
            attr.setValue((String)allVisitedAddresses.get(i));
            url.setAttributeNode(attr);
            root.appendChild(url);
        }

        // Save home page
        Element url = null;
        // A HOME element is written only when a home page is set. This is how clearHomePage
        // removes it from the file.
        if (homePage != null) {
            url = document.createElement("HOME");
            attr = document.createAttribute("ref");
            attr.setValue(homePage.toString());
            url.setAttributeNode(attr);
            root.appendChild(url);
        }

        // Save servlet ip
        url = document.createElement("SERVLET_IP");
        // A SERVLET_IP element is added on every save, including when defaultIP was never set.
        attr = document.createAttribute("ref");
        attr.setValue(defaultIP);
        url.setAttributeNode(attr);
        root.appendChild(url);

        // Serialize the Document and write it to a file
        TransformerFactory tFactory = TransformerFactory.newInstance();
        Transformer transformer = tFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");

        DOMSource source = new DOMSource(document);
        // Opening the FileOutputStream truncates any previous file, so the result contains only
        // the document built above. The .iControlWeb folder must already exist, which initBrowser
        // ensures at startup.
        FileOutputStream fos = new FileOutputStream(fileAdresses);
        StreamResult result = new StreamResult(fos);
        log.debug("systemid="+result.getSystemId());
        transformer.transform(source, result);
        fos.flush();
        fos.close();
    }

    /**
     * Gets the current home page.
     *
     * @return the home page
     */
    public URL getHomePage() {
        return homePage;
    }

    /**
     * Clears the current home page.
     */
    public void clearHomePage() {
        // The change is saved to disk immediately instead of waiting for the last frame to close.
        // A failed save is logged, under the frameClosed label, and otherwise ignored.
        homePage = null;
        try {
            savePersistentFile();
        }
        catch (Throwable t) {
            log.error("frameClosed"
                    + " - "
                    + "Could not save persistence file to clear home page",
                    t);

        }
    }

    /**
     * Sets the default servlet IP.
     *
     * @param ip the default servlet IP
     */
    public void setDefaultServletIP(String ip) {
        // This only updates memory. The value reaches the file the next time savePersistentFile
        // runs, normally when the last frame closes.
        defaultIP = ip;
    }

    /**
     * Gets the default servlet IP.
     *
     * @return the default servlet IP
     */
    public String getDefaultServletIP() {
        return defaultIP;
    }

    /**
     * Gets all the visited addresses as a <b><code>Vector</code></b>.
     *
     * @return the visited addresses
     */
    public Vector getVisitedAddresses() {
        // Returns the live Vector, not a copy, so callers see later changes made by
        // newPageVisited, and any change they make is also saved.
        return allVisitedAddresses;
    }


    public boolean isKioskMode() {
        return kioskMode;
    }


    /**
     * Connect the crosspoints of a model that were previously switched.
     *
     * @param model the crosspoint selector model
     */
    public static void connectCrossPoint(CrossPointSelectorModel model) {
        // First, get the router
        RoutingSwitcherInterface router = getRouterProxy(model.getRouterID());
        // Walks the model's nested map from level to destination to SourceClass, and switches only
        // the entries flagged isSwitched. router is null when the router ID is unknown or has not
        // sent the 1000 code, in which case every call below does nothing.
        HashMap allCps = model.getCpsHashMap();
        Set allLevels = allCps.keySet();
        Iterator i = allLevels.iterator();
        while (i.hasNext()) {
            Integer level = (Integer)i.next();
            HashMap allDest = (HashMap)allCps.get(level);
            Set allDestinations = allDest.keySet();
            Iterator j = allDestinations.iterator();
            while (j.hasNext()) {
                Integer dest = (Integer)j.next();
                SourceClass cp = (SourceClass)allDest.get(dest);
                if (cp.isSwitched) {
                    connectCrossPoint(router,
                            new CrossPoint(level, cp.source, dest));
                }
            }
        }
    }

    /**
     * Connect a crosspoint.
     *
     * @param router the router to switch
     * @param cp the crosspoint to connect
     */
    public static void connectCrossPoint(final RoutingSwitcherInterface router,
                                         final CrossPoint cp) {
        // The CrossPoint's source and destination are 1-based and are converted to 0-based for the
        // router, while the level passes through unchanged. For example, level 0, source 5 and
        // destination 3 send level {0}, source 4 and destination {2}. The remote call runs on a
        // pool thread, so the caller does not wait for it.
        final int[] level = {cp.getLevel()};
        final int source = cp.getSource().intValue()-1;
        final int[] destination = {cp.getDestination().intValue()-1};
        if (router != null) {
            ThreadPool.start(new Runnable() {
                    public void run() {
                        try {
                            router.connectCrossPoint(level, source, destination);
                            if (log.isInfoEnabled()) {
                                log.info("connectCrossPoint"
                                        + " - connectCrossPoint("
                                        + level[0] 
                                        + ", " + source + ", " 
                                        + destination[0]+ ") done.");
                            }
                        } catch (Throwable e) {
                            String message = 
                                    "Could not connect level " 
                                    + level[0]
                                    + ", source " + source 
                                    + ", destination " + destination[0] + ".";
                            log.error("connectCrossPoint"
                                    + " - " + message, e);
                            // On failure the user sees a dialog and the return skips event
                            // logging, so only successful switches produce a GSM event.
                            JOptionPane.showMessageDialog(null, 
                                message + "  " + e.getMessage());
                            return;
                        }
                        // The router's name and matrix layout are read after a successful switch
                        // and used only to label the event. layout[0][0] and layout[0][1] are
                        // shown as the input and output counts.
                        String routerName 
                                = router.getRoutingSwitcherName();
                        int[][] layout = router.getMatrixLayout();
                        int numInputs = layout[0][0];
                        int numOutputs = layout[0][1];
                        // Log an event for the crosspoint switch
                        try {
                            AlarmDescriptor eventDesc 
                                    = new AlarmDescriptorImpl(
                                            URI.create(
                                            "event:routerXpoint://"
                                            + URLEncoder.encode(
                                                            routerName, 
                                                            "UTF-8")
                                            + "/"
                                            + level[0]
                                            + "/" + destination[0]
                                            + "/" + source),
                                    "source " + (source+1),
                                    new String[] {
                                        "Router",
                                        routerName 
                                        + " (" + numInputs 
                                        + "x" + numOutputs + ")",
                                        "level " 
                                        + ((router 
                                            instanceof RouterProxyInterface) 
                                           ? ((RouterProxyInterface)
                                              router).getLevelIds()[level[0]]
                                           : level[0]) 
                                        + " (" + router.getLevelLabel(level[0]) 
                                        + ')',
                                        "destination " + (destination[0]+1)
                                    }, 
                                    "Router " + numInputs + "x" + numOutputs, 
                                    URI.create("event:routerXpoint"), 
                                    2);
                            // A failure to build or log the event only produces a warning. The
                            // crosspoint has already been switched at this point.
                            AlarmHelper.logEvent(
                                    GSMAggregator.getInstance(), 
                                    eventDesc, 
                                    "Crosspoint " + cp);
                        } catch (Exception xcpt) {
                            log.warn("connectCrossPoint.<Runnable>.run "
                                    + "- could not log event for crosspoint "
                                    + "switch", xcpt);
                        }
                    }
            }, "Connect crosspoint thread");
        }
    }

    /**
     * Both themes are applied through Kunststoff. The dark choice sets both the colour theme and
     * the gradient theme. The light choice is the default Metal theme with a logo image path added
     * under the miranda.logo key. If setLookAndFeel fails, the previously installed look and feel
     * stays in place.
     */
    private void setTheme(boolean isDarkTheme) {
        KunststoffLookAndFeel feel = new KunststoffLookAndFeel();
        if (isDarkTheme) {
            MirandaTheme darkTheme = new MirandaTheme();
            KunststoffLookAndFeel.setCurrentTheme(darkTheme);
            KunststoffLookAndFeel.setCurrentGradientTheme(darkTheme);
        } else {
            DefaultMetalTheme lightTheme = new DefaultMetalTheme() {
                public void addCustomEntriesToTable(UIDefaults table) {
                    super.addCustomEntriesToTable(table);
                    table.put("miranda.logo", 
                            "/com/briberia/icontrol/images/png/general/"
                            + "Miranda_logo_transp.png");
                }
            };

            KunststoffLookAndFeel.setCurrentTheme(lightTheme);
        }
        try {
            // The ClassLoader entry is added after the look and feel is installed, because
            // getLookAndFeelDefaults returns the defaults of whichever look and feel is current.
            UIManager.setLookAndFeel(feel);
        } catch (UnsupportedLookAndFeelException ex) {
            log.error("setTheme"
                    + " - Could not set look&feel to Kunststoff. "
                    + " Using default look&feel instead", ex);
        }

        // Let the look and feel load its classes through this class loader
        UIManager.getLookAndFeelDefaults().put("ClassLoader", 
                        ICWApplication.class.getClassLoader());
    }

    /**
     * The image is centred on the primary screen size reported by Toolkit. For example, on a
     * 1280×1024 screen with a 400×300 image the window's top-left corner is at (440, 362). The
     * window is kept in the static field so main can dispose of it before the first frame opens.
     */
    private static void showSplash() {
        // Show splash screen
        ImageIcon icon = new ImageIcon(
                ICWApplication.class.getResource(
                        "/com/briberia/icontrol/web/images/logos/"
                        + "icontrolweb-splashscreen.gif"));
        splashScreen =
                new SplashScreenWindow(icon,
                                       new Rectangle(15, 370, 150, 20),
                                       "Version 3.00");
        Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();
        splashScreen.setLocation( (int)(
                (resolution.getWidth() - icon.getIconWidth()) / 2),
                (int)( (resolution.getHeight() - icon.getIconHeight()) / 2));
        splashScreen.setVisible(true);
    }

    /**
     * Launches the iControlWeb runtime.
     *
     * @param args the arguments; the first one is the codebase URL
     */
    public static void main(String args[]) {
        // The dialog is never shown. pack makes it displayable, which creates its native resources
        // before the rest of startup runs.
        JDialog dialog = new JDialog((JFrame)null, "");
        dialog.pack();

        log.debug("main - DEFAULT_MAX_THREADS_PER_POOL"
                + "= 256");

        // Check memory
        if (log.isDebugEnabled()) {
            // This thread is started only when debug logging is on at startup. It logs free and
            // total heap every 600000 ms, which is ten minutes, and loops until it is interrupted.
            // It is created as a non-daemon thread.
            new Thread("Memory info thread") {
                public void run() {
                    try {
                        Runtime runtime = Runtime.getRuntime();
                        while(true) {
                            log.debug("main.<Thread>.run"
                                    + " - free memory=" + runtime.freeMemory());
                            log.debug("main.<Thread>.run"
                                    + " - total memory="
                                    + runtime.totalMemory());
                            Thread.sleep(600000);
                        }
                    } catch(Exception e) {
                        log.debug("main.<Thread>.run"
                                + " - Memory thread interrupted ");
                    }
                }
            }.start();
        }

        log.info("main - Launching iControl website runtime Version 3.00");

        // A security manager is installed only when none exists. RMI needs one before it will load
        // classes from a remote codebase.
        if(System.getSecurityManager() == null){
            log.info("main - Creating an RMI security manager");
            System.setSecurityManager(new RMISecurityManager());
        }

        // Check for JRE
        String java_version = System.getProperty("java.version");
        // This check accepts 1.4.x, but the constructor later requires at least "1.4.2", so older
        // 1.4 releases fail there instead.
        if(java_version.compareTo("1.4")<0) {
            throw new RuntimeException("Java 1.4 is required to run iControlWeb");
        }

        // Heavyweight popups are used so that menus can appear over heavyweight AWT components.
        JPopupMenu.
                setDefaultLightWeightPopupEnabled(false);

        // The hint asks JMF to create lightweight renderers, so video components behave like other
        // Swing components.
        Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);

        MTRegisterTask.doRegister();

        String remote_ip = null;
        //Read the codeBase argument. From it, we extract the server's IP,
        //which is used to initialize the discovery manager.
        try {
            String cc = args[0].substring( args[0].indexOf(':')+3);
            int index1 = cc.lastIndexOf(':');
            if ( index1 == -1 ) {
                remote_ip = cc.substring( 0, cc.indexOf('/') );
            } else {
                remote_ip = cc.substring( 0, index1 );
            }
            //If the hostname was used, the codebase property is changed so that the ip is used instead 
            int index2 = remote_ip.indexOf('.');
            // A host with no '.' is treated as a name and resolved to its numeric address, and
            // that address is substituted into the codebase. Either way, the codebase becomes a
            // space-separated list: the server URL plus /lib/icontrolweb-app.jar on the same host.
            if ( index2 == -1 ) {
            	remote_ip = InetAddress.getByName( remote_ip ).getHostAddress();
            	String urlBegin = args[0].substring( 0, args[0].indexOf(':')+3 );
            	String urlEnd = cc.substring( index1 == -1 ? cc.indexOf('/') : index1, cc.length() );            	
                String newCodeBase = urlBegin + remote_ip + 
                	urlEnd + " " +
                	urlBegin + remote_ip + "/lib/icontrolweb-app.jar"; 
            	System.setProperty("java.rmi.server.codebase", newCodeBase );
            	log.info("main - java.rmi.server.codebase: " + newCodeBase);
            } else {            	
                System.setProperty("java.rmi.server.codebase", args[0] +
                	" http://"+remote_ip+"/lib/icontrolweb-app.jar");
            	log.info("main - java.rmi.server.codebase: " +
            		args[0] + " http://"+remote_ip+"/lib/icontrolweb-app.jar");
            }
            log.info("main - remote IP: " + remote_ip);
            remoteIP = remote_ip;
            // The DNS check thread later reads this property. Since it is set only when parsing
            // succeeds, that thread may see null.
            System.setProperty("icontrol.client.multiunicastlist", remote_ip );
            setRMIServerHost(remote_ip);
        }
        catch( Exception e ) {
            log.error("main - Could not set property", e);
        }

        showSplash();

        // Initialize layout of screen devices
        try {
            // invokeAndWait blocks main until the event thread has run this. foxtrot's Worker.post
            // runs the Job on a worker thread while the event thread keeps dispatching events, so
            // the virtual screen size is computed without freezing the splash.
            SwingUtilities.invokeAndWait(new Runnable() {
                 public void run() {
                     Worker.post(new Job() { 
                         public Object run() {
                             Dimension screenSize
                                = WindowLocationUtilities.getVirtualSize(true);
                             if (log.isInfoEnabled()) {
                                log.info("main.<getVirtualSize thread>.run "
                                         + "- screenSize: " + screenSize);
                             }
                             return null;
                         }
                     });            
                 }
             });
        } catch (Exception e) {
            log.error("main - Could not get virtual size of the screens", e);
        }

        //Initialize the privilege manager
        PrivilegeManager.initProperties( remote_ip );
        // The privilege manager must be installed before the constructor and createNewFrame run,
        // because createNewFrame calls PrivilegeManager.getInstance to log in.
        ICWPrivilegeManager pm = new ICWPrivilegeManager();
        PrivilegeManager.setInstance( pm );

        ICWApplication app = new ICWApplication();

        // The UI factory needs the finished application object, so these media player factories
        // can only be registered after construction.
        MMPRegistry.setViewerUIFactory(new ICWViewerUIFactory(app));
        MMPRegistry.setViewerModelFactory(new ICWViewerModelFactory());
        MMPRegistry.setViewerControlFactory(new ICGWViewerControlFactory());

        //create the temporary directory
        try{
			// createTempFile reserves a unique name. Deleting that file and calling mkdir reuses
			// the name for a directory. WidgetFileManager receives the path even when mkdir fails,
			// and deleteOnExit can only remove the directory if it is empty by then, which
			// frameClosed takes care of by deleting its contents first.
			File tmpDir = File.createTempFile( "tmpIControlWeb", "" );
			tmpDir.delete();
			if (tmpDir.mkdir() ) {
                log.info("main - Temporary dir created: " 
						+ tmpDir.getAbsolutePath() );
			} else {
                log.warn("main - Could not create " + tmpDir );
			}
			tmpDir.deleteOnExit();
			WidgetFileManager.getInstance().setTempDir( tmpDir );
        } catch (Exception e) {
			log.error("main - Could not create temporary directory", e);
		}

        // The splash is closed before createNewFrame, because that call can block in the login
        // loop and open dialogs of its own.
        splashScreen.dispose();
        
        //create the initial iControlWeb frame
        final ICWFrame frame = app.createNewFrame();
        
        // Check DNS
        ThreadPool.start(new Runnable() {
            public void run() {
                try {
                    // This runs on a pool thread after the first frame exists, so the warning
                    // dialog can be parented to it. The address comes from
                    // icontrol.client.multiunicastlist, which is set only when codebase parsing
                    // succeeded.
                    String ip = System.getProperty(
                                    "icontrol.client.multiunicastlist");
                    DNSHelper helper = new DNSHelper(ip);
                    if (!helper.reverseDNSCheck()) {
                        DNSCheckDialog.showDNSCheckDialog(frame, ip);
                    }
                } catch (Exception ex) {
                    log.error("main - checking DNS ", ex);
                }
            }
        }, "reverse DNS check thread");
        
        icwFrame=frame;

        if ( RUN_AS_SERVICE ) {

            // Register iControlWeb as a service
            try {
                Entry[] attributes;
                ICWService service = new ICWService(app);
                Object serviceProxy = (Object)service;

                InetAddress localhost = InetAddress.getLocalHost();

                // initMainUIDescriptor returns null when its factory cannot be marshalled, in
                // which case this array holds a null entry.
                attributes = new Entry[] {
                    new Name ("iControlWeb"),
                    initMainUIDescriptor(), // load serialized UIFactory
                    new Comment("iControlWeb located at " + localhost),
                    new ServiceHost(localhost),
                    new OverallAlarm(URI.create("constant:10"))
                };

                log.debug("main - ServiceHost=" + localhost);

                String[] jiniGroups = LookupDiscovery.ALL_GROUPS;
              	
                log.info("main - Creating discovery manager");
                // With an empty locator list and ALL_GROUPS, the discovery manager finds lookup
                // services only through group discovery, across every group.
                LookupLocator[] los = new LookupLocator[0];
                if (los != null && log.isInfoEnabled()) {
                    log.info("main - Lookup locators: " + Arrays.asList(los));
                }
                
                //Add a listener for our Discovery Manager
                DiscoveryListener dl  = new DiscoveryListener() {
                    // Both callbacks only log the host of each registrar. A RemoteException while
                    // reading a locator is logged, and any remaining registrars in that event are
                    // not listed.
                    public void discarded(DiscoveryEvent aEvent) {
                    	try {
                    		ServiceRegistrar[] srl = aEvent.getRegistrars();
                    		for (int i=0; i<srl.length; i++ )
                    		{
                    			log.info("main.DiscoveryListener.discarded"
                                        + " - registrar[" + i + "]: "
                                        + srl[i].getLocator().getHost());
                    		}
                    	} catch (RemoteException rmi_exc) {
                			log.error("main.DiscoveryListener.discarded", rmi_exc);
                    	}                    	
                    }
                    public void discovered(DiscoveryEvent aEvent) {
                    	try {
                    		ServiceRegistrar[] srl = aEvent.getRegistrars();
                    		for (int i=0; i<srl.length; i++ )
                    		{
                    			log.info("main.DiscoveryListener.discovered"
                                        + " - registrar[" + i + "]: "
                                        + srl[i].getLocator().getHost());
                    		}
                    	} catch (RemoteException rmi_exc) {
                			log.error("main.DiscoveryListener.discovered", rmi_exc);
                    	}
                    }
                };

                LookupDiscoveryManager discoveryManager =
                        new LookupDiscoveryManager(jiniGroups, los, dl);
                // Unless serviceIDNotify has already been called, this is null and the first
                // branch runs. That branch passes app as the ServiceIDListener, so JoinManager
                // reports the newly assigned ID back into the static field.
                ServiceID serviceID = getServiceID();

                log.info("main - Creating join manager");

                if (serviceID == null) {
                    app.join = new JoinManager(serviceProxy,
                            attributes, app, discoveryManager, null);
                } else {
                    // Reuse same Jini ID
                    app.join = new JoinManager(serviceProxy,
                            attributes, serviceID, discoveryManager, null);
                }
            }
            catch (IOException xcpt) {
                // Only IOException is caught here, so other exceptions from building the service
                // or the join manager leave main through the exception.
                log.error("main - Could not launch"
                        + " service, doing without", xcpt);
            }
        }
    }


    /**
     * Opens a TCP connection to the server on port 80 only to learn which local address the system
     * uses to reach it. That address is published as java.rmi.server.hostname, so objects exported
     * over RMI advertise an address on that route. Any failure, such as no server or a null
     * address, is logged at debug level and the property is left unchanged.
     */
    public static void setRMIServerHost (String r_ip) {
    	try {
    		Socket so = new Socket(r_ip,80);
    		InetAddress local = so.getLocalAddress();
    		System.setProperty("java.rmi.server.hostname", local.getHostAddress());
    		so.close(); 
    	} catch (Exception exc) {
    		log.debug("Exception while trying to set the java.rmi.server.hostname", exc);
    	}    	
    }

    /**
     * Resets all latched alarms.
     */
    public static void resetAllLatches() {
        // The reset runs on a pool thread, so this returns at once and the caller gets no result
        // or error from the aggregator.
        log.debug("resetAllLatches");
        ThreadPool.start(new Runnable() {
             public void run() { 
                 GSMAggregator.getInstance().resetAllLatches();
             }
         }, "Resetting all latches");
    }

    /**
     * Sets operational mode.
     *
     * @param desc the alarm group descriptor
     * @param mode the mode to change
     * @param set <b><code>true</code></b> to set, else
     * <b><code>false</code></b> to reset
     */
    public static void setOpMode(AlarmDescriptor desc, byte mode, boolean set) {
        // AlarmHelper combines the mode and the set/reset flag into one int. The change is
        // dispatched through AlarmHelper.dispatchChangeThread and is not applied on the caller's
        // thread here.
        int change = AlarmHelper.encodeModeChange(mode, set);
        AlarmHelper.dispatchChangeThread(desc, change);
    }

    /**
     * Dispatches an alarm to the aggregator.
     *
     * @param alarm the alarm to dispatch
     */
    public static void dispatchAlarm(Alarm alarm) {
        // The single alarm is wrapped in a one-element array because the aggregator dispatches
        // alarms in batches.
        GSMAggregator.getInstance().dispatchAlarms(new Alarm[] {alarm});
    }

    /**
     * Gets the Miranda ID for a Jini service.
     */
    public static MirandaLongID getMirandaLongID(ServiceID serviceID) {
        // Returns null both for an unknown ServiceID and for a service whose TreeItem has no
        // mirandaID.
        TreeItem treeItem = (TreeItem)allTreeItems.get(serviceID);
        if (treeItem == null) {
            return null;
        }
        return treeItem.mirandaID;
    }

    public void serviceIDNotify(ServiceID serviceID ) {
        // The ID is stored in a static field, so it is shared by all instances, and main reads it
        // through getServiceID.
        ICWApplication.serviceID = serviceID;
    }

    public static ServiceID getServiceID() {
        // Returns null until serviceIDNotify has been called.
        return serviceID;
    }

    /**
     * Builds a Jini ServiceUI MainUI descriptor for the Swing toolkit. Its attributes name
     * ICWServiceUIFactory as the factory type, and the factory itself is carried in marshalled
     * form. If marshalling fails, the error is logged and null is returned, which main places in
     * its attribute array as it is.
     */
    protected static Entry initMainUIDescriptor() {
        // Specify class name & jar for UIFactory
        Set typeNames = new HashSet();
        typeNames.add("com.briberia.icontrol.web.runtime.ICWServiceUIFactory");
        Set attribs = new HashSet();
        attribs.add(new UIFactoryTypes(typeNames));

        // Create UIDescriptor containing serialized UIFactory
        MarshalledObject factory = null;
        try {
            factory = new MarshalledObject(
                    new ICWServiceUIFactory());
        } catch (Exception exc) {
            log.error("initMainUIDescriptor", exc);
            return null;
        }
        return new UIDescriptor("net.jini.lookup.ui.MainUI",
                                "javax.swing",
                                attribs,
                                factory);
    }

    /**
     * ICWFrame listener that tracks frame closing, home page changes and
     * visited pages; saves the configuration and exits when the last
     * frame is closed.
     */
    private class MyICWFrameEventListener implements ICWFrameEventListener {
        /**
         * Removes the closing frame from the shared list. When no frames remain, the history file
         * is saved, the widget temp directory is deleted and WidgetFileManager releases its
         * resources, then the JVM exits with status 0. A failed save does not prevent the exit. If
         * deleteDir throws IOException, cleanResources is skipped.
         */
        public void frameClosed(ICWFrameEvent ev) {
            allFrames.remove(ev.getSource());
            log.info("MyICWFrameEventListener.frameClosed"
                    + " - "
                    + allFrames.size()
                    + " active frames");            
            if (allFrames.size() == 0) {
                //there are no more active frames, we need to save the config and exit
                log.debug("MyICWFrameEventListener.frameClosed"
                        + " - "
                        + "Saving preferences");            
                try {
                    savePersistentFile();
                }
                catch (Throwable t) {
                    log.error(
                            "MyICWFrameEventListener.frameClosed - "
                            + "Could not save persistence file",
                            t);
                }

                //delete the temporary files
                try {
                    FileUtilities.deleteDir( WidgetFileManager.getInstance().getTempDir() );
                    WidgetFileManager.getInstance().cleanResources();
                } catch (IOException ex) {
                    log.warn(
                            "MyICWFrameEventListener.frameClosed - "
                            + "Unable to delete the temporary directory.",
                            ex
                            );
                }

                System.exit(0);
            }
        }
        
        /**
         * This only updates memory. The new home page is written when the last frame closes or
         * when clearHomePage saves.
         */
        public void homePageChanged(URL newPage) {
            log.debug("MyICWFrameEventListener.homePageChanged - "
                    + newPage);
            homePage = newPage;
        }
        
        /**
         * The visited URL always ends up last. Any earlier copy is removed first, so each address
         * appears only once. When the list grows past MAX_NB_ADDRESSES, the entry at index 0 is
         * dropped. For example, a new URL added to 20 entries makes 21 and the first is removed,
         * while revisiting an existing URL keeps 20 entries and only moves it to the end.
         */
        public void newPageVisited(URL newPage) {
            log.debug("MyICWFrameEventListener.newPageVisited - "
                    + newPage);
            // Add new address as last element
            allVisitedAddresses.remove(newPage.toString());
            allVisitedAddresses.insertElementAt(
                newPage.toString(), allVisitedAddresses.size());            

            // Remove older addresses
            if (allVisitedAddresses.size() > MAX_NB_ADDRESSES) {
                allVisitedAddresses.removeElementAt(0);
            }
        }        
    }
}
