package com.briberia.icontrol.service.framework;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.GeneralPathRep;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.directory.Permission;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerUtils;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.service.ServiceResource2;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.ServerPrivilegeManager;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.MarshalledObject;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.login.LoginException;
import javax.xml.xpath.XPathExpressionException;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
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
import net.jini.lookup.entry.ServiceInfo;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.attribute.UIFactoryTypes;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/** Utility methods for working with services. */
public final class ServiceUtils {

    // 
    // Inner classes
    // 

    /** Handles saving the ServiceID to a file. */
    private static class ServiceIdFileHandler implements ServiceIDListener {

        /** Application log. */
        private static final Logger log = Logger.getLogger(ServiceIdFileHandler.class);

        /** Path to the serviceID file. */
        private final String sidFile;

        /** Create a new ServiceIdFileHandler that saves the ID to the
            given file. */
        public ServiceIdFileHandler(String sidFile) {
            this.sidFile = sidFile;
        }

        public void serviceIDNotify(ServiceID sid) {
            final Runnable task = new Runnable() {
                public void run() {
                    if (log.isInfoEnabled()) {
						log.info("serviceIDNotify.run - saving to " + sidFile);
					}
                    saveServiceId(sid, sidFile);
                }
            };
            new Thread(task, "Save SID").start();
        }

    }

    /** Implementation of a discovery listener. */
    private static class DiscoveryListenerImpl implements DiscoveryListener {

        /** Application log. */
        private static final Logger log = Logger.getLogger(DiscoveryListenerImpl.class);

        /** Whether to print host info for each discovered lookup locator. */
        private static final boolean PRINT_REGISTRAR_HOST_INFO = !Boolean.getBoolean("icontrol.service.discovery.disablePrintLocatorHost");

        /* ------------------------------------------------------------
           -- Discovery Listener methods
           ------------------------------------------------------------ */

        /** Runs when a lookup locator is discovered.
            @param  event  The lookup discovery event. */
        public void discovered(DiscoveryEvent event) {
            printDiscoveryEventInfo(event, "discovered");
        }

        /** Runs when a lookup locator is unregistered or the
            presence announcements time out.
            @param  event  The lookup discovery event. */
        public void discarded(DiscoveryEvent event) {
            printDiscoveryEventInfo(event, "discarded");
        }

        /* ------------------------------------------------------------
           -- Internal methods
           ------------------------------------------------------------ */

        /** Print some information about the event. */
        public static void printDiscoveryEventInfo(DiscoveryEvent event, Object msg) {
            final ServiceRegistrar[] registrars = event.getRegistrars();
            for (int i = 0; i < registrars.length; i++) {
                final ServiceRegistrar reg = registrars[i];
                LookupLocator locator = null;
                if (PRINT_REGISTRAR_HOST_INFO) {
                    // -- the locator is only fetched when host info is to be
                    //    printed, since getLocator is a remote call
                    try {
                        locator = reg.getLocator();
                    }
                    catch (RemoteException x) {
                        log.warn("printDiscoveryEventInfo - getLocator failed", x);
                    }
                }
                final Object info = (locator != null) ? (Object) locator : (Object) reg;
                log.info("getRegistrarInfo - " + msg + " : [" + i + "] " + info);                
            }
        }

    }

    /** Performs the login. */
    private static final class LoginAction implements PrivilegedAction {

        /** Application log. */
        private static final Logger log = Logger.getLogger(LoginAction.class);

        // -- args
        private final ServiceLauncher launcher;

        /** Creates a new LoginAction for the given service launcher. */
        private LoginAction(ServiceLauncher launcher) {
            this.launcher = launcher;
        }

        public Object run() {

            // -- get a reference to the privilege manager
            final PrivilegeManager pm = PrivilegeManager.getInstance();

            if (log.isInfoEnabled()) {
                log.info("run - Logged in as user " + pm.getUID());
            }

            // -- start the service in a separate thread
            try {
                final LaunchThread runner = new LaunchThread(launcher);
                new Thread(runner, launcher.getFriendlyName() + " service thread").start();
            }
            catch (Exception ex) {
                log.fatal("run - launch failed", ex);
            }

            // -- all done, no return value
            return null;
        }

    }

    /** Delegates to a ServiceLauncher. */
    private static class LaunchThread implements Runnable {

        // -- args
        private final ServiceLauncher launcher;

        /** Creates a runner for the given launcher. */
        public LaunchThread(ServiceLauncher launcher) {
            this.launcher = launcher;
        }

        /** Invokes the launcher. */
        public void run() {
            this.launcher.launch();
        }

    }

    /* ------------------------------------------------------------
       -- Constant values
       ------------------------------------------------------------ */

    /** Application log. */
    private static final Logger log = Logger.getLogger(ServiceUtils.class);

    /** Shortcut for localhost. */
    public static final String LOCALHOST = "localhost";

    /** Local address for hostname. */
    public static final InetAddress HOST_ADDRESS;
    static {
        // -- init the local address
        InetAddress addr = null;
        try {
            addr = InetAddress.getLocalHost();
        }
        catch (Exception x) {
            log.fatal("<class-init> - failed to get host address", x);
        }
        HOST_ADDRESS = addr;
    }

    /** Logical path used for the logical sort of managers. */
    public static final LogicalPath LOGICAL_PATH_MANAGERS = new LogicalPath("Logical sorting!@#$Managers!@#$");

    /* ------------------------------------------------------------
       -- Application constants
       ------------------------------------------------------------ */

    /** Name of the message logger which contains "real" messages,
        ie. doesn't contain debug, DB access logs, etc.. */
    public static final String MESSAGE_LOGGER_NAME = "icontrol.application.messages";

    // -- Product file

    /** Name of the vendor providing the service implementation. */
    public static final String VENDOR_NAME = "Northwind Media Systems";

    /** Path to the product properties file, can be set with the
        system property <code>icontrol.product.properties</code>. */
    public static final String PRODUCT_FILE = System.getProperty("icontrol.product.properties", "/usr/local/iControl/www/WEB-INF/products/icontrol.properties");

    /** loaded from the products directory. */
    public static Properties PRODUCT_PROPERTIES;
    static {
        if (new File(PRODUCT_FILE).exists() == false) {
            log.warn("<cl-init> - Product information file not found: " + PRODUCT_FILE);
            PRODUCT_PROPERTIES = null;
        }
        else {
            Properties config = null;
            FileInputStream input = null;
            try {
                input = new FileInputStream(PRODUCT_FILE);
                config = new Properties();
                config.load(input);
            }
            catch (Exception x) {
                log.warn("<class-init> - failed to load ", x);
            }
            finally {
                if (input != null) {
                    try {
                        input.close();
                    }
                    catch (IOException x) {
                        log.warn("<cl-init> - failed to close " + PRODUCT_FILE, x);
                    }
                }
            }
            PRODUCT_PROPERTIES = config;
        }
    }

    /* ------------------------------------------------------------
       -- General methods
       ------------------------------------------------------------ */

    /** Starts the service using the given ServiceStarter
        implementation. Logs in as the service and invokes
        <code>startup</code>. If login fails, startup is called
        will the privilege manager set to disabled - ie. no
        security.

        1) Sets the privilege manager login properties by calling
        <code>PrivilegeManager.initProperties</code>.

        2) Logs in and invokes <code>startup</code> method.

        @param  starter  The service starter instance. */
    public static void startService(final ServiceStarter starter) {

        // -- init the login properties
        PrivilegeManager.initProperties(null);

        // -- create the implementation
        final ServerPrivilegeManager pm = new ServerPrivilegeManager();

        // -- init the privilege manager instance
        PrivilegeManager.setInstance(pm);

        // -- if the security manager is null, install it
        //    If not null, don't overwrite user preferences!
        if (System.getSecurityManager() == null) {
            log.info("startService - Installing a security manager");
            System.setSecurityManager(new RMISecurityManager());
        }

        // -- runs the startup once logged in
        final PrivilegedAction<Object> action = new PrivilegedAction<Object>() {
            public Object run() {
                final PrivilegeManager pm = PrivilegeManager.getInstance();
                log.info("startService.<PrivilegedAction>.run - Logged in as user " + pm.getUID());
                try {
                    starter.startup();
                }
                catch (Exception ex) {
                    log.fatal("main.<PrivilegedAction>.run", ex);
                }
                return null;
            }
        };

        // -- login first and then invoke the code
        try {
            pm.login(action, null);
        }
        catch (LoginException le) {
            log.error("startService - Could not login", le);
            log.error("startService - Will start the server anyway, but with security disabled");
            // todo add a way to report back to the user that the startup is abnormal
            PrivilegeManager.getInstance().enableSecurity(false);
            action.run();
        }

    }

    /** Starts the service using the given service launcher
        instance. Logs in as the service and invokes
        <code>launch</code>. If login fails, launch is called will
        the privilege manager set to disabled-ie. no security.

        1) Sets the privilege manager initialization properties by calling
        <code>PrivilegeManager.initProperties</code>.

        2) Logs in and invokes <code>launch</code> method.

        @param  launcher  The service launcher instance.

        @see  ServiceLauncher#launch() */
    public static void startService(final ServiceLauncher launcher) {
        
        // -- init the login properties - invoke before creating the impl!
        PrivilegeManager.initProperties(null);

        // -- create the implementation
        final ServerPrivilegeManager pm = new ServerPrivilegeManager();

        // -- init the privilege manager instance
        PrivilegeManager.setInstance(pm);

        // -- if the security manager is null, install it
        //    If not null, don't overwrite user preferences!
        if (System.getSecurityManager() == null) {
            log.info("startService - installing a security manager");
            System.setSecurityManager(new RMISecurityManager());
        }

        // -- launches the service in a separate thread
        final PrivilegedAction action = new LoginAction(launcher);

        try {
            pm.login(action, null);
        }
        catch (LoginException le) {
            // -- invoke the service with security disabled
            log.error("startService - login failed, starting the server with security disabled", le);
            PrivilegeManager.getInstance().enableSecurity(false);
            action.run();
        }

    }

    /** Joins the Jini community for the given launcher, using the
        service and launcher attributes.

        @param  launcher  The launcher to initialize.
        @throws  IOException  If an I/O error is thrown during join. */
    public static JoinManager initJiniService(ServiceLauncher launcher) throws IOException {
        // -- allow custom attribs
        Entry[] customs = new Entry[] { };
        ServiceBase s = launcher.getService();
        if (s != null) {
            customs = (Entry[]) ArrayUtils.addAll(customs, s.getServiceAttributes());
        }
        customs = (Entry[]) ArrayUtils.addAll(customs, launcher.getCustomAttributes());
        // -- security settings, applied in the background
        final ServiceResource2 securityResource = launcher.getPrivilegeResource();
        final Runnable security = new Runnable() {
            public void run() {
                PrivilegeManagerUtils.setResourceForPrivilegeManagement(securityResource);
            }
        };
        ThreadPool.start(security, "Set resource for privilege management");
        final Entry[] attribs = createJiniAttributes(launcher.getFriendlyName(), launcher.getServiceInfo(), securityResource, customs);
        return initJoin(launcher, attribs);
    }

    /** Returns a service ID file handler that will store the ID in
        the given file.

        */
    public static ServiceIDListener createServiceIdFileHandler(String sidFile) {
        return new ServiceIdFileHandler(sidFile);
    }

    /** Create a ServiceInfo attribute using the vendor name
        {@link ServiceUtils#VENDOR_NAME} as the manufacturer and the vendor.

        @param  name  The name of the service, ie. instance of service, not the technology.
        @param  version  The version of the server implementation.  */
    public static ServiceInfo createServiceInfo(String name, String version) {
        return createServiceInfo(name, version, null, null);
    }

    /** Create a ServiceInfo attribute using the vendor name
        {@link ServiceUtils#VENDOR_NAME} as the manufacturer and the vendor.

        @param  name  The name of the service, ie. instance of service, not the technology.
        @param  version  The version of the server implementation.
        @param  model  The model type of the server implementation (can be null).
        @param  serial  The serial number of the server implementation (can be null). */
    public static ServiceInfo createServiceInfo(String name, String version, String model, String serial) {
        return new ServiceInfo(name, VENDOR_NAME, VENDOR_NAME, version, model, serial);
    }

    /** Create a UI descriptor.

        @param  role  The role.
        @param  impl  A UI wrapper. */
    public static UIDescriptor createUIDescriptor(String role, Object impl) {
        final String type = impl.getClass().getName();
        return createUIDescriptor(role, type, impl);
    }

    /** Create a UI descriptor.

        @param  role  The role.
        @param  type  A UI wrapper class.
        @param  impl  A UI wrapper. */
    public static UIDescriptor createUIDescriptor(String role, String type, Object impl) {
        final Set typeNames = new HashSet();
        typeNames.add(type);
        final Set attribs = new HashSet();
        attribs.add(new UIFactoryTypes(typeNames));
        // -- marshal the ui object
        MarshalledObject factory = null;
        try {
            factory = new MarshalledObject(impl); // -- tmp placeholder - todo
        }
        catch (Exception x) {
            log.error("createUIDescriptor", x);
            return null;
        }
        return new UIDescriptor(role, "javax.swing", attribs, factory);
    }

    /** Create a privilege resource attribute using the given name as
        the privilege resource name.

        @param  name  The resource name.
        @return  A new privilege resource attribute or null if the local host cannot be determined. */
    public static ServiceResource2 createPrivilegeResource(String name) {
        // -- make sure the local host can be determined
        final InetAddress localHost;
        try {
            localHost = InetAddress.getLocalHost();
        }
        catch (UnknownHostException x) {
            log.error("createPrivilegeResource - no host info for " + name, x);
            return null;
        }

        // -- get the host name, used to create the token
        String host = System.getProperty("icontrol.server.hostname");
        if (host == null) {
            host = localHost.getHostName();
        }

        // -- token is <host>-<name>
        final StrBuilder str = new StrBuilder(host);
        str.append('-').append(StringUtils.replaceChars(name, ' ', '_'));
        // -- look for sub ID
        final String subId = System.getProperty("icontrol.service.security.subId");
        if (subId != null) {
            str.append('#').append(subId);
        }
        final String token = str.toString();

        String domain = System.getProperty("DirectoryManager.domain");
        return new ServiceResource2(name, token, domain);
    }

    /** Creates a group of attributes for a service based on certain
        parameters that must be supplied. The service's host address
        is set automatically. The service type name is the same as the
        value of the <b>friendlyName</b> passed to this method. The
        path is set to the host address.

        @param  friendlyName  The name of the service.
        @param  serviceInfo  The label and icon for the service.
        @param  securityResource  The unique resource representing this service for security and multiple instance's.
        @param  customs  Any customs attributes that must be included - can be null.
        @see  ServiceUtils#initJiniService(ServiceLauncher)
        @see  ServiceHost
        @see  BasicServiceType
        @see  NetworkPath
        @see  com.briberia.common.util.GeneralPathRep */
    public static Entry[] createJiniAttributes(String friendlyName, ServiceInfo serviceInfo, ServiceResource2 securityResource, Entry[] customs) throws IOException {
        final InetAddress localHost = getLocalHost();

        Entry[] attrs = new Entry[] {
            new Name(friendlyName), // -- instance name
            new Comment("Located at " + localHost), // comment
            new ServiceHost(localHost), // -- address info
            new BasicServiceType(friendlyName),  // -- technology name
            new NetworkPath(new GeneralPathRep(localHost).toString()) // -- for logical sorting
        };

        // -- all add additional entries
        if (serviceInfo != null) {
            attrs = (Entry[]) ArrayUtils.add(attrs, serviceInfo);
        }
        if (securityResource != null) {
            attrs = (Entry[]) ArrayUtils.add(attrs, securityResource);
        }
        if (customs != null) {
            attrs = (Entry[]) ArrayUtils.addAll(attrs, customs);
        }

        return attrs;
    }

    /** Creates a template that will find the given service type on
        any host.

        @param  type  The service type.
        @see  com.briberia.icontrol.service.MiceRtr2Base */
    public static ServiceTemplate createTemplate(Class type) {
        return createTemplate(type, null, null);
    }

    /** Creates a template that will find the given service type. You
        can specify additional attributes using <code>attribs</code>.
        For example:

        <pre><code>

        // -- find the OnAir Tabulator server running inside a server on
        //    a remote host
        t = createTemplate(OaTabulators.class, "icontrol.example.com", null);

        </code></pre>

        @param  type  The service type.
        @param  host  The name of the service host. Can be <code>null</code>, in which case no host attribute is added.
        @param  attribs  A list of attributes. Can be <code>null</code>.

        @see  #getServiceHost(String)
        @see  com.briberia.icontrol.service.MiceRtr2Base */
    public static ServiceTemplate createTemplate(Class type, String host, Entry[] attribs) {
        try {
            final InetAddress address = getServiceHost(host);
            log.info("createTemplate - specific host: " + address);
            if (address != null) {
                // -- add the host address specifics
                final Entry hostAttrib = new ServiceHost(address);
                attribs = (Entry[]) ArrayUtils.add(attribs, hostAttrib);
            }
        }
        // -- does this make sense, if can't resolve host then why do the lookup?
        //    then user might here RemoteException with errors out of scope.
        catch (java.net.UnknownHostException x) {
            log.error("createTemplate - unknown host: " + host, x);
        }
        return new ServiceTemplate(null, new Class[] { type }, attribs);
    }

    /** Returns the local host.

        @throws  UnknownHostException If the local host cannot be found. */
    public static InetAddress getLocalHost() throws UnknownHostException {
        // -- locate the localhost
        return getServiceHost(LOCALHOST);
    }

    /** Returns the {@link InetAddress} based on the hostname given.
        If the hostname argument is <code>null</code>, then this
        method returns <code>null</code>. If the hostname argument is
        localhost, then {@link InetAddress#getLocalHost} is called to
        return the host and the given name is ignored.

        @throws  UnknownHostException If the host name cannot be found. */
    public static InetAddress getServiceHost(String hostname) throws UnknownHostException {

        if (hostname == null) {
            // -- no look up requested
            return null;
        }

        final InetAddress address;
        if (LOCALHOST.equals(hostname)) {
            address = InetAddress.getLocalHost();
        }
        else {
            address = InetAddress.getByName(hostname);
        }
        return address;
    }

    /** Returns the lookup locators to use, if any. A lookup locator
        is like a seed point to find a lookup servie. You can provide
        a file containing one URL locator per line. Blank lines or
        lines starting with <code>#</code> are ignored. The path of
        the file is given by the system property called
        <code>com.briberia.jini.locators</code>.

        @return  The locators to use for unicast discovery. Null if the property is not set or the file cannot be read. */
    public static LookupLocator[] getLookupLocators() {

        final String lookupFile = System.getProperty("com.briberia.jini.locators");
        LookupLocator[] los;
        if (lookupFile != null) {
            try (BufferedReader in = new BufferedReader(new FileReader(lookupFile))) {
                final Set locators = new HashSet();
                int lineNo = 0;
                for (String line; (line = in.readLine()) != null; ) {
                    lineNo++;
                    line = line.trim();
                    if (line.length() > 0 && line.charAt(0) != '#') {
                        try {
                            locators.add(new LookupLocator(line));
                            log.info("getLookupLocators - added unicast discovery on " + line);
                        }
                        catch (MalformedURLException mue) {
                            log.error("getLookupLocators - ignoring invalid locator (" + line + ") on line " + lineNo, mue);
                        }
                    }
                }
                los = (LookupLocator[]) locators.toArray(new LookupLocator[locators.size()]);
            }
            catch (IOException xcpt) {
                log.warn("getLookupLocators - Exception reading " + lookupFile + ", will use multicast discovery only", xcpt);
                los = null;
            }
        }
        else {
            // -- locators is optional, so fail silently
            los = null;
        }

        return los;
    }

    /** Converts the given service ID to a string that is an XML
        document with the format below:

        <pre><code>

        &lt;serviceID major='33227365509859303' minor='4682763892229026137' /&gt;

        </code></pre>

        @param  sid  The ID.
        @return  The stringified ID, for example as above. */
    public static String getServiceIdXmlString(ServiceID sid) {
        StringBuffer str = new StringBuffer();
        str.append("<serviceID major='").append(sid.getMostSignificantBits()).append("' minor='").append(sid.getLeastSignificantBits()).append("' />");
        return str.toString();
    }

    /** Saves the given service ID to the given file. Example output:

        <pre><code>

        &lt;serviceID major='33227365509859303' minor='4682763892229026137' /&gt;

        </code></pre>

        @param  sid  The ID.
        @return  The stringified ID, for example as above. */
    public static String saveServiceId(ServiceID sid, String fileName) {
        String content = null;
        try {
            content = getServiceIdXmlString(sid);
            final byte[] bytes = content.getBytes();
            final File file = new File(fileName);
            FileUtilities.createParentPath(file);
            FileUtilities.storeBytes(bytes, file);
        }
        catch (Exception x) {
            log.error("saveServiceId - failed", x);
        }
        return content;
    }

    /** Loads the contents of the given file and parses it as an XML
        document that contains the format produced by {@link
        #getServiceIdXmlString(ServiceID)}.

        @param  fileName  The file that contains the ID. If the file does not exist, the service ID returned is null.
        @return  The new ID or null if the given fileName does not exist or cannot be read.
        @see  #parseServiceId(Node) */
    public static ServiceID loadServiceId(String fileName) {
        ServiceID sid = null;
        final File file = new File(fileName);
        if (file.exists()) {
            try {
                // -- throws IOException
                final byte[] bytes = FileUtilities.loadBytes(file);
                String xml = new String(bytes);
                final Node dom = XmlUtil.getContentAsDOM(xml);
                sid = parseServiceId(dom);
            }
            catch (Exception x) {
                log.error("loadServiceId - failed", x);
            }
        }
        else {
            if (log.isInfoEnabled()) {
                log.info("loadServiceId - file not found: " + file);
            }
        }

        return sid;
    }

    /** Parses the given XML document and extracts the <b>minor</b>
        and <b>major</b> long values for a service ID.

        @param  dom  The xml document - must be in the format produced by {@link #getServiceIdXmlString(ServiceID)}
        @return  A new service ID.
        @throws  XPathExpressionException  If an error occurs while parsing the document.

        @see #getServiceIdXmlString(ServiceID) */
    public static ServiceID parseServiceId(Node dom) throws XPathExpressionException {
        long minor = XmlUtil.xpathLong(dom, "//serviceID/@minor");
        long major = XmlUtil.xpathLong(dom, "//serviceID/@major");
        return new ServiceID(major, minor);
    }

    /** Initializes security using the given resource. This method
        starts a background thread. If the resource is null, this
        method does nothing and returns.

        @param  resource  The resource to initialize.
        @see  PrivilegeManagerUtils#setResourceForPrivilegeManagement(ServiceResource2)  */
    public static void initSecurity(final ServiceResource2 resource) {
        if (resource == null) {
            return;
        }
        Runnable r = new Runnable() {
            public void run() {
                PrivilegeManagerUtils.setResourceForPrivilegeManagement(resource);
            }
        };
        new Thread(r, "Set privilege management resource").start();
    }

    /** Joins the Jini community with the launcher's proxy and
        service.

        <p> The caller of this method can specify the Jini attributes
        to set.

        @param  launcher  The service launcher instance.
        @param  attributes  A list of Jini attributes.
        @throws  IOException  If an I/O error is thrown during join.

        @see  com.briberia.icontrol.service.MiceRtr2Base#setRegistration(net.jini.lookup.JoinManager) */
    public static JoinManager initJoin(ServiceLauncher launcher, Entry[] attributes) throws IOException {
        final Object proxy = launcher.getProxy();
        final ServiceBase service = launcher.getService();
        return initJoin(service, proxy, attributes);
    }

    /** Joins the Jini community with the given proxy. If the service
        has no service ID yet, the service is notified of the new ID
        as the service ID listener.

        <p> The caller of this method can specify the Jini attributes
        to set.

        @param  proxy  The proxy to export.
        @param  service  The registered service instance.
        @param  attributes  A list of Jini attributes.
        @throws  IOException  If an I/O error is thrown during join.

        @see  com.briberia.icontrol.service.MiceRtr2Base#setRegistration(net.jini.lookup.JoinManager) */
    public static JoinManager initJoin(ServiceBase service, Object proxy, Entry[] attributes) throws IOException {

        // -- create a discovery manager
        final LookupDiscoveryManager mgr = createLookupManager();

        log.info("initJoin - creating join manager");

        // -- join with the existing service ID
        final ServiceID sid = (service != null) ? service.getServiceId() : null;
        if (sid != null) {
            return new JoinManager(proxy, attributes, sid, mgr, null);
        }

        // -- start using the ServiceIdListener impl
        return new JoinManager(proxy, attributes, service, mgr, null);
    }

    /** Creates a lookup manager using the default groups and any
        locators specified in the list of unicast service
        discoveries. If the system property
        <code>icontrol.service.join.disableMulticast</code> is set,
        then multicast service discovery is disabled.

        @throws  IOException  If cannot create the manager. */
    public static LookupDiscoveryManager createLookupManager() throws IOException {

        final String[] jiniGroups;
        if (Boolean.getBoolean("icontrol.service.join.disableMulticast")) {
            jiniGroups = LookupDiscovery.NO_GROUPS;
            log.warn("initJoin - disabled multicast");
        }
        else {
            jiniGroups = LookupDiscovery.ALL_GROUPS;
        }

        log.info("initJoin - creating discovery manager");

        // -- are there any unicast locators?
        final LookupLocator[] locators = getLookupLocators();

        // -- setup a Jini listener
        final DiscoveryListener listener = new DiscoveryListenerImpl();

        // -- create a discovery manager
        final LookupDiscoveryManager mgr = new LookupDiscoveryManager(jiniGroups, locators, listener);

        return mgr;
    }

    /* ------------------------------------------------------------
       -- Application methods
       ------------------------------------------------------------ */

    /** Returns the version number read from the product file. Returns
        <b>?</b> if cannot be determined. */
    public static String getVersion() {
        final String version = getProductInfo("version");
        return (version != null) ? version : "?";
    }

    /** Returns a value from the product properties file.

        @param  key  The key to look up.
        @return  The value for the passed in key. */
    public static String getProductInfo(String key) {
        if (PRODUCT_PROPERTIES == null) {
            return null;
        }
        return PRODUCT_PROPERTIES.getProperty(key);
    }

    /** Initializes the Log4J logger for application use. This method
        sets up logging correctly and prints some version
        information.

        @param  appName  Name of the application.
        @param  appVersion  Version of the application. */
    public static void initApplicationLogging(String appName, String appVersion) {

        printApplicationInfo(appName, appVersion);

        // -- configure log4j
        Log4JHelper.configureEx();

        final Logger logMsg = Logger.getLogger(ServiceUtils.MESSAGE_LOGGER_NAME);
        if (logMsg.isInfoEnabled()) {
            logMsg.info("Starting " + appName + " - version " + appVersion);
        }
    }

    /** Prints information about the application. If the system
        property <code>icontrol.service.log.hideAppInfo</code> is
        set, this method immediately does nothing.

        @param  appName  The name of the application.
        @param  appVersion  The version of the application. */
    public static void printApplicationInfo(String appName, String appVersion) {

        if (Boolean.getBoolean("icontrol.service.log.hideAppInfo")) {
            return;
        }

        final StringBuffer str = new StringBuffer();
        str.append("--------------------------------------------------------");
        str.append('\n');

        // -- print the version info from the product properties file
        if (PRODUCT_PROPERTIES != null) {
            final Properties props = PRODUCT_PROPERTIES;
            try {
                final String text = getProductInfo("text");
                final String version = getProductInfo("version");
                final String build = getProductInfo("build");
                str.append("  ").append("Product version: ").append(text).append(' ').append(version).append('-').append(build).append('\n');
            }
            // -- ignore failures getting key values
            catch (final RuntimeException x) {
                System.err.println("Failed to get product info from " + PRODUCT_FILE + " - " + x);
            }
        }
        else {
            str.append("  ").append("Version file not found: " + PRODUCT_FILE).append('\n');
        }
        str.append("  ").append(appName).append(" implementation version: ").append(appVersion).append('\n');
        str.append("--------------------------------------------------------");

        System.out.println(str);
    }

}
