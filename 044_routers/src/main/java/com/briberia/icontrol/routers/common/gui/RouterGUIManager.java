/*
 * Runs a router client GUI application. The static initializer and main set up security,
 * properties, logging and the look and feel. The constructor then hands the loading of the first
 * window class to the privilege manager's login action. Each loaded window is registered in a
 * shared collection, bound to a RouterClient found or created for the router name in the manager's
 * map, given a display ID, and sent initialization property-change events. Registered windows are
 * told about every addition and removal. The launch methods open monitor, status, single-bus and
 * matrix windows for a LogicalRouter taken from the caller's map. Unregistering the last window
 * exits the JVM.
 */
package com.briberia.icontrol.routers.common.gui;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaFrame;
import com.briberia.common.gui.MirandaWindow;
import com.briberia.icontrol.common.gui.plaf.MirandaTheme;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.RouterPrivilegeManager;
import com.briberia.icontrol.routers.common.Util;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.client.RouterClientFactory;
import com.briberia.icontrol.routers.common.gui.matrix.MatrixView;
import com.briberia.icontrol.routers.common.gui.singlebus.MainFrame;
import com.briberia.icontrol.routers.common.gui.singlebus.MonitorManager;
import com.briberia.icontrol.routers.common.gui.singlebus.MonitorWindow;
import com.briberia.icontrol.routers.common.gui.singlebus.SingleMonitorWindow;
import com.briberia.icontrol.routers.common.gui.singlebus.WindowPropertyListener;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.PropertiesHelper;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RMISecurityManager;
import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The RouterGUIManager creates the RouterClient objects and will
 * handle the type of gui that will be used.
 */
public class RouterGUIManager {
    /**
     * Assigned only by initLogging. It stays null after static initialization unless the
     * icontrol.log.staticInit system property is "true".
     */
    private static Logger log;
    /**
     * Key for the class name of the first window to load. main reads it from the system properties
     * and the constructor reads it from its map.
     */
    public static final String CLASS_NAME = "CLIENT_CLASS_NAME";

    /**
     * Every registered object. The constructor replaces it with a new Vector, and unregister exits
     * the JVM once it becomes empty.
     */
    protected static Collection m_objects;
    /**
     * Set by the constructor, so getInstance returns null until a manager has been built and then
     * returns the latest one.
     */
    private static RouterGUIManager instance = null;
    /**
     * Map given to the constructor. register reads the router name and unicast addresses from it
     * for every window.
     */
    protected Map m_map;
    /**
     * Created with the first new client and then added as a listener to the property handler of
     * each client created after it.
     */
    MonitorManager m_monitorManager;

    /**
     * Shared list of clients, created lazily by getClientForRouter.
     */
    protected static Vector m_routerClients;
    /**
     * Per-client environment maps, created on the first successful register.
     */
    protected static ClientMap m_clientEnv;

    // Installs an RMI security manager, which applies the security policy, unless one is already installed.
    static {
        // The manager is installed before the properties and resource bundles below are loaded.
        if (System.getSecurityManager() == null) {
        System.setSecurityManager(new RMISecurityManager());
        }
        PropertiesHelper.load();
        // Boolean.getBoolean is true only when the named system property equals "true", ignoring
        // case. Otherwise log stays null until initLogging runs.
        log = Boolean.getBoolean("icontrol.log.staticInit") ? initLogging() : null;
        // The bundles are registered with LogicalRouter's class loader so that the
        // Resource.getString class-name lookups in the launch methods can resolve.
        ClassLoader loader = LogicalRouter.class.getClassLoader();
        Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClientSounds", loader);
        Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClient", loader);
        m_routerClients = null;
        m_clientEnv = null;
    }

    public static RouterGUIManager getInstance() {
        return instance;
    }

    /**
     * Logs, shows a modal error dialog, then exits with status 0, so callers never continue past
     * it.
     */
    private static void exitWithError(String error) {
        log.fatal("exitWithError - " + error);
        javax.swing.JOptionPane.showMessageDialog(null, error, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }

    public MonitorManager getMonitorManager() {
        return m_monitorManager;
    }

    /**
     * Keeps, for each client, a copy of the system properties overlaid with every environment map
     * registered for that client.
     */
    class ClientMap {
        private final Logger log = org.apache.log4j.Logger.getLogger(ClientMap.class);
        Hashtable m_table = null;

        public ClientMap() {
            m_table = new Hashtable();
        }

        public void addClient(RouterClient client, Map envMap) {
            Map map = null;
            // The first add for a client starts from a clone of the system properties; later adds
            // merge into the existing map. Later values win: system host=A followed by an envMap
            // host=B leaves host=B.
            if (m_table.get(client) == null) {
                // Cloned so that the putAll below does not write into the JVM's own system
                // properties.
                map = (Map) System.getProperties().clone();
            } else {
                map = (Map) m_table.get(client);
            }
            map.putAll(envMap);
            m_table.put(client, map);
        }

        public Map getEnvironmentMap(RouterClient client) {
            return (Map) m_table.get(client);
        }
    }

    public RouterGUIManager(final java.util.Map map) {

        // Set before login so that getInstance already returns this manager while the first window
        // loads.
        instance = this;

        m_objects = new Vector();
        m_map = map;

        String remoteIP = (String) map.get("host");
        // The host entry is passed to initProperties before the router privilege manager is
        // installed as the global instance.
        PrivilegeManager.initProperties(remoteIP);

        final RouterPrivilegeManager pm = new RouterPrivilegeManager();
        PrivilegeManager.setInstance(pm);
        // Loads the window named under CLASS_NAME. If it is a Frame, it becomes the privilege
        // manager's parent frame.
        PrivilegedAction action = new PrivilegedAction() {
            public Object run() {
                Object app = launch((String) map.get(CLASS_NAME));
                if (app instanceof Frame) {
                    java.awt.Frame win = (Frame) app;
                    pm.setParentFrame(win);
                }
                return null;
            }
        };

        // The first window is loaded only through this action, so nothing is launched unless login
        // runs it.
        pm.login(action, null);
    }

    public void dispose(Object obj) {
        // Only Windows have their children removed and are disposed; any other object is left
        // alone.
        if (obj instanceof java.awt.Window) {
            java.awt.Window window = (java.awt.Window) obj;
            window.removeAll();
            window.dispose();
        }
        obj = null;
    }

    public void raise(Object obj) {
        try {
            // Shows a Window and brings it to the front; other objects are ignored, and a
            // NullPointerException is only logged.
            if (obj instanceof java.awt.Window) {
                ((java.awt.Window) obj).setVisible(true);
                ((java.awt.Window) obj).toFront();
            }
        } catch (NullPointerException e) {
            log.error("raise", e);
        }
    }

    /**
     * Look for the router client in the list of current clients.  If not found then create a new one.
     * @param name   name of the router
     * @param unicastAddress  router's unicast address
     * @return the found or newly created client, or null if creating it failed
     */
    protected RouterClient getClientForRouter(String name, String unicastAddress) {
        try {
            // The client list is created on first use, so a lookup before any registration sees an
            // empty list.
            if (m_routerClients == null) {
                m_routerClients = new Vector();
            }
            RouterClient client;
            for (Iterator i = m_routerClients.iterator(); i.hasNext();) {
                client = (RouterClient) i.next();
                if (client.equals(name))
                    return client;
            }
            // A client is created only when the loop found no match. Any exception from the
            // factory or the listener setup is logged, and the method returns null.
            client = RouterClientFactory.getInstance().createRouterClient(name, unicastAddress);
            m_routerClients.add(client);
            // One MonitorManager is shared by every client created after it, through their
            // property handlers.
            if (m_monitorManager == null) {
                m_monitorManager = new MonitorManager();
            }
            client.getPropertyHandler().addPropertyChangeListener(m_monitorManager);
            return client;
        } catch (Exception ex) {
            log.error("getClientForRouter", ex);
        }
        return null;
    }

    /**
     * This method loads the specified class
     */
    private Object loadClass(String className) {
        Object retObj = null;

        try {
            // Needs a public no-argument constructor. Any Throwable is logged and null is
            // returned, which launch passes on to its caller.
            Class loadedClass = Class.forName(className);
            retObj = loadedClass.newInstance();
            // Registration happens before launch attaches its close handler.
            register(retObj);
        } catch (Throwable e) {
            log.error("loadClass", e);
        }
        return retObj;
    }

    public Object launch(String className) {
        final Object obj = loadClass(className);
        // Only JFrames get the close handler. closeWindow is tried as MirandaWindow before
        // MirandaFrame, and then the window is unregistered, which may end the JVM.
        if (obj instanceof javax.swing.JFrame) {
            ((javax.swing.JFrame) obj).addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    if (obj instanceof MirandaWindow) {
                        ((MirandaWindow) obj).closeWindow(new ActionEvent(this, 0, ""));
                    } else if (obj instanceof MirandaFrame) {
                        ((MirandaFrame) obj).closeWindow(new ActionEvent(this, 0, ""));
                    }
                    RouterGUIManager.this.unregister(obj);
                }
            });
        }
        return obj;
    }

    public void launchMonitor(Map map) {
//		need to check for router and return if it's not available
        log.debug("launchMonitor");
        LogicalRouter router = (LogicalRouter) map.get( "LOGICAL_ROUTER" );
        // Without a discovered router, only a warning dialog is shown and nothing is opened.
        if( router == null )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "The router has not been discovered yet.\nYou cannot switch to single bus until the router has been discovered.", "Router not Found", javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }

        // No startup ID means closing: the router's single monitor window is closed, dropped from
        // the monitor list and unregistered. Otherwise a new monitor window is opened.
        if( map.get("MONITOR_STARTUP_ID") == null )
        {
            SingleMonitorWindow window = SingleMonitorWindow.getSingleMonitorWindow(router);
            window.closeWindow(null);
            MonitorWindow.getInstances().remove(window.m_monitorWindow);
            unregister(window);
        }
        else
        {
            // The name and the shared client are put into the caller's map before launch, and
            // handleInit later receives this same map.
            map.put( "ROUTER_CLIENT_ROUTER_NAME", router.getRouterName() );
            map.put( "PROPERTIES_SUPPORT", getClientForRouter( router.getRouterName(), null ) );
            WindowPropertyListener window = (WindowPropertyListener)launch(Resource.getString("SingleMonitor_ClassName"));
            window.setRouter( router );
            window.handleInit( map );
            // Requires the class named by SingleMonitor_ClassName to be a SingleMonitorWindow, or
            // this cast throws.
            MonitorWindow.getInstances().add(((SingleMonitorWindow)window).m_monitorWindow);
        }
    }

    public void launchStatusWindow(Map map) {
        //		need to check for router and return if it's not available
        LogicalRouter router = (LogicalRouter) map.get("LOGICAL_ROUTER");
        if (router == null) {
            javax.swing.JOptionPane.showMessageDialog(null, "The router has not been discovered yet.\nYou cannot switch to single bus until the router has been discovered.", "Router not Found", javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Unlike single bus, no PROPERTIES_SUPPORT entry is added and handleInit is not called, so
        // the window receives only what register sends it.
        map.put("ROUTER_CLIENT_ROUTER_NAME", router.getRouterName());
        launch(Resource.getString("RouterStatus_ClassName"));
    }

    public void launchSingleBus(Map map) {
//		need to check for router and return if it's not available
        LogicalRouter router = (LogicalRouter) map.get("LOGICAL_ROUTER");
        if (router == null) {
            javax.swing.JOptionPane.showMessageDialog(null, "The router has not been discovered yet.\nYou cannot switch to single bus until the router has been discovered.", "Router not Found", javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }

        map.put("ROUTER_CLIENT_ROUTER_NAME", router.getRouterName());
        // The shared client for this router is exposed to the window as PROPERTIES_SUPPORT;
        // getClientForRouter may create it with no unicast address.
        map.put("PROPERTIES_SUPPORT", getClientForRouter(router.getRouterName(), null));
        WindowPropertyListener window = (WindowPropertyListener) launch(Resource.getString("SingleBus_ClassName"));
        window.setRouter(router);
        window.handleInit(map);
    }

    public void launchMatrix(Map map) {
        //		need to check for router and return if it's not available
        LogicalRouter router = (LogicalRouter) map.get( "LOGICAL_ROUTER" );
        if( router == null )
        {
          javax.swing.JOptionPane.showMessageDialog(null, "The router has not been discovered yet.\nYou cannot switch to matrix until the router has been discovered.", "Router not Found", javax.swing.JOptionPane.WARNING_MESSAGE);
          return;
        }
        // The matrix window gets the router directly through routerChanged and is then made
        // visible.
        map.put( "ROUTER_CLIENT_ROUTER_NAME", router.getRouterName() );
        MatrixView window = (MatrixView) launch(Resource.getString("MatrixView_ClassName"));
        window.routerChanged(router);
        window.setVisible(true);
    }

    public void unregister(Object obj) {
        // Removes the object from every client whose handler lists it, decrementing that client's
        // counter once per matching entry.
        if (obj instanceof PropertyChangeListener) {
            final PropertyChangeListener theListener = (PropertyChangeListener) obj;
            RouterClient client;
            for (int i=0; i < m_routerClients.size(); i++) {
                client = (RouterClient) m_routerClients.get(i);
                PropertyChangeListener[] listeners =
                        client.getPropertyHandler().getPropertyChangeListeners();
                for (int j=0; j < listeners.length; j++) {
                    if (listeners[j] == theListener) {
                        client.getPropertyHandler().removePropertyChangeListener(theListener);
                        client.decrementCounter();
                    }
                }
            }

        }
        ((java.awt.Window) obj).setVisible(false);
        // Sent while obj is still in m_objects, so obj also receives its own removal event.
        updateWindowList(obj, "ROUTER_CLIENT_WINDOW_REMOVED");
        try {
            m_objects.remove(obj);
            // Disposal is deferred to the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dispose(obj);
                }
            });
            if (m_objects.isEmpty()) {
                if (obj instanceof MirandaWindow) {
                    ((MirandaWindow) obj).playCloseSound();
                }
                try {
                    // Gives the close sound 300 ms to play before the JVM exits.
                    Thread.sleep(300);
                } catch (Exception ex) {
                    log.warn("unregister - interrupted; guess we'll terminate a few milliseconds sooner");
                }
                System.exit(0);
            }
        } catch (NullPointerException e) {
            log.error("unregister", e);
        }
    }

    public void register(Object obj) {

        try {

            // An object that is already registered is raised instead, but the client binding below
            // still runs for it.
            if (!m_objects.contains(obj)) {
                m_objects.add(obj);
            } else {
                raise(obj);
            }

        } catch (NullPointerException e) {
            log.error("register", e);
        } finally {
            log.info("register - " +
                    "New total=" + Runtime.getRuntime().totalMemory() + "\t" +
                    "Free=" + Runtime.getRuntime().freeMemory() + "\t" +
                    "Used=" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "\t" +
                    "Objects=" + m_objects.size());
        }
        try {
            String routerName = (String) m_map.get("ROUTER_CLIENT_ROUTER_NAME");
            // A missing router name ends the application with the usage message.
            if (routerName == null) {
                exitWithError(Resource.getString("RouterGUIManagerUsage"));
            }

            String kaleidoUnicastAddress = (String) m_map.get("com.briberia.icontrol.routers.common.client.RouterClient.KX_UNICAST_ADDRESS");
            String unicastAddress;
            // The KX address is used when it is non-empty and the router name is not the literal
            // tested here. Otherwise the UNICAST_ADDRESS entry is used, and if that is absent too,
            // the remoteIP entry.
            if (!StringUtils.isEmpty(kaleidoUnicastAddress) && !StringUtils.equals(routerName, "KX Router")) {
                unicastAddress = kaleidoUnicastAddress;
            } else {
                unicastAddress = (String) m_map.get("com.briberia.icontrol.routers.common.client.RouterClient.UNICAST_ADDRESS");
            }
            if (unicastAddress == null) {
                unicastAddress = (String) m_map.get("remoteIP");
            }

            // The address matters only when a new client has to be created.
            RouterClient client = getClientForRouter(routerName, unicastAddress);
            // Incremented once per registration; unregister decrements once per listener entry it
            // removes.
            client.incrementCounter();
            if (m_clientEnv == null)
                m_clientEnv = new ClientMap();
            m_clientEnv.addClient(client, m_map);
            // Order: set the ID, send the merged environment map, add the listener, then deliver
            // the router. The router arrives either at once as an event whose name is prefixed
            // with the router name, or later after client.init().
            setID(obj, routerName);
            ((PropertyChangeListener) obj).propertyChange(new PropertyChangeEvent(
                    client, "ROUTER_CLIENT_INIT_PROPERTIES_EVENT", null,
                    m_clientEnv.getEnvironmentMap(client)));
            client.getPropertyHandler().addPropertyChangeListener((PropertyChangeListener) obj);
            if (client.getRouter() != null) {
                ((PropertyChangeListener) obj).propertyChange(new PropertyChangeEvent(
                        client, client.getRouterName() + "ROUTER_CLIENT_INIT_EVENT", null,
                        client.getRouter()));
            } else {
                client.init();
            }
            raise(obj);
            // Announces the window to all registered listeners, and announces each of them to the
            // window.
            updateWindowList(obj, "ROUTER_CLIENT_WINDOW_ADDED");

        } catch (NullPointerException e) {
            log.error("register", e);
        }
    }

    protected String getID(String routerName, Object obj, int start) {
        // Builds a candidate ID and, if any registered object already has it, recurses with start
        // + 1. For router R and a MainFrame, the candidates are "Single Bus  - R" (number 0
        // omitted), then "Single Bus 1 - R", then "Single Bus 2 - R".
        int id = start;
        String mask = null;
        String idRouter;
        if (id == 0)
            idRouter = " - " + routerName;
        else
            idRouter = id + " - " + routerName;
        // RouterClientWindow is checked before MainFrame. Any other object gets only the bare
        // number.
        if (obj instanceof RouterClientWindow)
            mask = ((RouterClientWindow) obj).getWindowType() + " " + idRouter;
        else if (obj instanceof MainFrame)
            mask = "Single Bus " + idRouter;
        else
            mask = String.valueOf(id);

        for (Iterator i = m_objects.iterator(); i.hasNext();) {
            Object o = i.next();
            if (((RouterClientWindow) o).getID().equals(mask)) {
                mask = getID(routerName, obj, start + 1);
                break;
            }
        }

        return mask;
    }

    protected void setID(Object obj, String routerName) {
        ((RouterClientWindow) obj).setID(getID(routerName, obj, 0));
    }

    protected void updateWindowList(Object obj, String propertyName) {
        // Every registered listener receives the event with obj as its new value. For additions,
        // obj also receives one event per other registered object.
        for (Iterator i = m_objects.iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof PropertyChangeListener) {
                ((PropertyChangeListener) o).propertyChange(new PropertyChangeEvent(this, propertyName, null, obj));
            }
            if (obj != o && propertyName != "ROUTER_CLIENT_WINDOW_REMOVED") {
                ((PropertyChangeListener) obj).propertyChange(new PropertyChangeEvent(this, propertyName, null, o));
            }
        }
    }

    private static void setTheme(boolean isDarkTheme) {
        // Dark mode sets MirandaTheme as both the color theme and the gradient theme. Light mode
        // uses the default metal theme plus a logo entry.
        KunststoffLookAndFeel feel = new com.incors.plaf.kunststoff.KunststoffLookAndFeel();

        if (isDarkTheme) {
            MirandaTheme darkTheme = new MirandaTheme();
            KunststoffLookAndFeel.setCurrentTheme(darkTheme);
            KunststoffLookAndFeel.setCurrentGradientTheme(darkTheme);
        } else {
            javax.swing.plaf.metal.DefaultMetalTheme lightTheme = new DefaultMetalTheme() {
                public void addCustomEntriesToTable(javax.swing.UIDefaults table) {
                    super.addCustomEntriesToTable(table);
                    table.put("miranda.logo", "/com/briberia/icontrol/images/png/general/Miranda_logo_transp.png");
                }
            };
            KunststoffLookAndFeel.setCurrentTheme(lightTheme);
        }

        try {
            // If Kunststoff is rejected, the error is logged and the current look and feel stays.
            javax.swing.UIManager.setLookAndFeel(feel);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            log.error("setTheme - Could not set look&feel to Kunststoff.  Using default look&feel instead", ex);
        }

        // this tells the UIDefaults to use this loader for its lookups
        UIManager.getLookAndFeelDefaults().put("ClassLoader", RouterGUIManager.class.getClassLoader());
    }

    protected static Logger initLogging() {
        // Configures log4j from the bundled properties file, then stores the logger in the static
        // field and returns it.
        Log4JHelper.configureApplication(
                "/com/briberia/icontrol/routers/resources/log4j_rtrclient.properties",
                ".iControlRouter");
        log = Logger.getLogger(RouterGUIManager.class);
        return log;
    }

    public static void main(String[] args) {
        // Called first because static initialization usually leaves log null.
        initLogging();

        String remoteIP = System.getProperty("host");
        if (remoteIP != null) {
            // Without the host property, the RMI server host is left unchanged and only a warning
            // is logged.
            Util.setRMIServerHost(remoteIP);
        } else {
            log.warn("main - host property is not set, can't use the multi NICs fix");
        }
        setTheme(true);
        String routerName = System.getProperty(CLASS_NAME);
        // The value under CLASS_NAME is required; a missing or empty value exits with the usage
        // message.
        if (routerName == null || routerName.length() == 0) {
            exitWithError(Resource.getString("RouterGUIManagerUsage"));
        }
        // The system properties serve as the configuration map. No reference is kept here, since
        // the constructor stores itself in instance.
        new RouterGUIManager(System.getProperties());
    }

}
