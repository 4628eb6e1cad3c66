/*
 * Boots the standalone application. It configures logging, picks the serial device, fills in
 * default system properties and reads version data. Then it opens the desktop Navigator and starts
 * the embedded lookup and optional services. checkAndSetProperty only fills properties that are
 * not already set, so values given with -D on the command line win. Order matters: initializeProps
 * sets installBase and separator, which setupVersion, configureDiscovery and startGSM read.
 * configureDiscovery sets the discovery properties before startLookup runs. The communicators are
 * kept in static fields so that cleanup, run from the shutdown hook or after a startup failure,
 * can stop them and the rmid daemon.
 */
package com.briberia.icontrol.solo;

import com.briberia.common.RunOnce;
import com.briberia.common.util.WaitCursorEventQueue;
import com.briberia.communicator.MTCommService;
import com.briberia.communicator.MTSerialLinkManager;
import com.briberia.icontrol.browser.IControlBrowserAppl;
import com.briberia.icontrol.densite.starter.MTDensiteStarter;
import com.briberia.icontrol.gateway.DirectoryServices;
import com.briberia.icontrol.gateway.MultiServerTCP;
import com.briberia.icontrol.gateway.RcpServer;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.service.ServiceWrapper;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.ServerPrivilegeManager;
import com.briberia.streaming.tools.media.MTRegisterTask;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.comm.CommPortIdentifier;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

public class Starter {
    
    // Constants
    private static final String SOLO_HOST = "127.0.0.1";
    private static String javaHome;
    private static String separator;
    /**
     * Set by initializeProps and always ends with the file separator, so callers append relative
     * paths directly.
     */
    private static String installBase;
    private static final String COM_PORT = "COM1";
    private static final String POLICY_FILE = "C:\\policy.all";
    private static final String VERSION_FILE = "version.properties";
    private static String versionFile;
    private static final Logger log = Logger.getLogger(classForName("com.briberia.icontrol.solo.Starter")); 

    // Class variables
    private static MTSerialLinkManager imagingCommunicator = null;
    private static MTDensiteStarter densiteCommunicator = null;
    private static DirectoryServices gateway = null;
    private static SoloRunOnce runOnce = null;
    public static final String APP_NAME = "Miranda iControl Solo";
    /**
     * Serial device name taken from the second argument, the persisted setting or the COM1
     * default, in that order of preference.
     */
    private static String commDevice = null;
        
    
    public static void main(String[] args) {
        // Set before anything else starts, so code that reads icontrol.solo during startup already
        // sees it.
        System.setProperty("icontrol.solo", "true");
        start(args);
    }
    
    private static void start(String args[]) {
        
        String log4jConfigFile = null;
        // The first argument names the log4j configuration; with no arguments, null is passed to
        // Log4JHelper.
        if(args.length > 0)
            log4jConfigFile = args[0];
        
        // if the arguments are specified, load log4j using this one
        configureLogging(log4jConfigFile);
        
        if(args.length > 1)
            commDevice = args[1];
        else {
            // check to see if there was a previous setting
            commDevice = MTCommService.loadSoloPersistence();
            // An empty persisted value falls back to the default; for example, a first run with
            // nothing saved uses COM1.
            if("".equals(commDevice))
                commDevice = COM_PORT;
        }
         
        initializeProps();
        String java_version = System.getProperty( "java.version" );
        // This is a lexical string comparison: "1.4.2" sorts below "1.5.0" and "1.6.0" above it.
        // The check only logs and does not stop startup.
        if( java_version.compareTo("1.5.0") < 0 ) {
            log.fatal("main - Java 1.5.0 is required to run iControl Navigator");
        }

        //RunOnce check
        runOnce = new SoloRunOnce();
      
        try {
            setupVersion();
            configureDiscovery();
            
            loadSerialDriver();
            
            //Add a shutdown hook
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    cleanup();
                }
            });
            
            // Configure Desktop (start Navigator)
            startNavigator();
            // Start the lookup service and the embedded services
            startIt();
        }
        catch(Exception ex) {
            log.error("main - ", ex);
            cleanup();
            if(runOnce != null) {
                runOnce.terminate();
            }
         }
    }
    
    /**
     * Each service starts in its own try, so one failure is logged without preventing the rest.
     * GSM and the gateway start only when the system property icontrol.solo.gateway equals "true",
     * as read by Boolean.getBoolean.
     */
    private static void startIt () {
        startLookup();
        boolean isGSMVisibleInSolo = Boolean.getBoolean("icontrol.solo.gateway");
        if (isGSMVisibleInSolo) {
            try {startGSM(); }
            catch (Exception ex) {
                 log.error("startGSM - ", ex);
            }
        }
        try {startImagingCommunicator(commDevice);} 
        catch(Exception ex) {
            log.error("startImagingCommunicator - ", ex);
        }   
        try { startDensiteCommunicator(); }
        catch (Exception ex) {
            log.error("startDensiteCommunicator - ", ex);
        }
        
        try { if (isGSMVisibleInSolo) startGateway(); }
        catch(Exception ex) {
            log.error("startGateway - ", ex);
        }
    }

    private static void startGSM () {
        
        // Configuration file paths are resolved under installBase, which initializeProps must have
        // set first.
        checkAndSetProperty ("com.briberia.jini.locators", installBase + "bin/conf/gsm_locators.conf");
        checkAndSetProperty ("icontrol.gsm.plugins", installBase + "bin/conf/gsmPlugins.xml");
        checkAndSetProperty ("icontrol.gsm.jsClasses", installBase + "bin/conf/jsClasses.conf");
        checkAndSetProperty ("icontrol.gsm.server.xmldb.driver", "org.apache.xindice.client.xmldb.DatabaseImpl");
        checkAndSetProperty ("icontrol.gsm.server.xmldb.base", "xmldb:xindice-embed://");
        
        PrivilegeManager.initProperties(null);
        
        final ServerPrivilegeManager pm = new ServerPrivilegeManager();
        // The server privilege manager is installed as the shared instance before login, because
        // the action below fetches it through getInstance.
        PrivilegeManager.setInstance(pm);

        PrivilegedAction action = new PrivilegedAction () {
            public Object run () {
                PrivilegeManager pm = PrivilegeManager.getInstance();
                log.info("startGSM.<PrivilegedAction>.run - Logged in as user " + 
                        pm.getUID());

                try {
                    // The GSM service runs on its own thread, so the privileged action and
                    // startGSM return without waiting for it.
                    new Thread(new ServiceWrapper(),"GSM service thread").start();
                }
                catch (Exception ex) {
                    log.fatal("startGSM.<PrivilegedAction>.run", ex);
                }
                return null;
            }
        };
        
        try {
            // If login fails, security is switched off and the same action runs directly on this
            // thread, so the service starts either way.
            pm.login(action, null);
        }
        catch(LoginException le) {
            log.error("startGSM - Could not login", le);
            log.error("startGSM - Will start the server anyway, but with security disabled");
            PrivilegeManager.getInstance().enableSecurity(false);
            action.run();
        }          
    }

    private static void configureLogging (String confFile) {
        try {
            Log4JHelper.configure(confFile);
            Log4JHelper.redirectStandardOutputs();
        } catch (Exception exc) {
            // Falls back to System.out because logging could not be configured.
            System.out.println("Starter.configureLogging(" + confFile + ") - ");
            exc.printStackTrace();
        }
    }
    
    private static void initializeProps() {
        
        try {
            // Defaults to the local host name; if it cannot be resolved, the property is left
            // unset and only an error is logged.
            checkAndSetProperty("icontrol.server.hostname", InetAddress.getLocalHost().getHostName()); 
        } catch (UnknownHostException e) {
            log.error("initializeProps - could not determine hostname");
        }

        checkAndSetProperty("icontrol.longid.prefix", "SOLO"); 
        checkAndSetProperty ("sun.java2d.noddraw", "true");
        checkAndSetProperty ("java.security.policy", POLICY_FILE);
        
        separator = System.getProperty ("file.separator");
        
        // Find the root of the Java installation
        javaHome = System.getProperty("java.home");
        javaHome = (javaHome + separator);

        installBase = System.getProperty ("icontrol.solo.path");
        // Defaults to the working directory; for example, on Windows this becomes ".\".
        if (installBase == null)
            installBase = ".";
        installBase = (installBase+separator);
        
        File chkFile = new File(installBase);
        // mkdir creates only the last path element, so a base whose parent is missing is not
        // created.
        if(!chkFile.exists()) chkFile.mkdir();
    }
    
    private static void loadSerialDriver() {
        try {
            // Load the serial driver
            CommPortIdentifier.getPortIdentifier(COM_PORT);
        } catch(Exception e) {
            log.error("loadSerialDriver - trying to load the driver ", e);
        }  
    }
         
    private static void setupVersion() {
        // Read in the version
        versionFile = installBase + "bin" + separator + VERSION_FILE;
        Properties versionProps = new Properties();
        FileInputStream propFile = null;
        try {
            propFile = new FileInputStream(versionFile);
            versionProps.load( propFile );
            propFile.close();          
        } catch(Exception e) {
            log.error("setupVersion - version properties file ", e);
            // When the file is missing or unreadable, fixed placeholder values are used so the
            // system properties below are never set to null.
            versionProps.setProperty("icontrol.solo.build.number", "000");
            versionProps.setProperty("icontrol.application", "ISOLO");
            versionProps.setProperty("icontrol.solo.version", "DEVEL");
        }
        log.info(versionProps.getProperty("icontrol.application")+", version: "+
            versionProps.getProperty("icontrol.solo.version") + ", build: " +
            versionProps.getProperty("icontrol.solo.build.number"));

        System.setProperty("icontrol.solo.build.number", 
                versionProps.getProperty("icontrol.solo.build.number"));
        System.setProperty("icontrol.solo.version", 
                versionProps.getProperty("icontrol.solo.version"));
        // The file's icontrol.application key is republished as icontrol.solo.application.
        System.setProperty("icontrol.solo.application", 
                versionProps.getProperty("icontrol.application"));
            
    }
    

    private static void configureDiscovery() {
        
        // send all individual calls on the local host IP
        checkAndSetProperty ("java.rmi.server.codebase", "");
        checkAndSetProperty ("icontrol.services.unicast", SOLO_HOST);
        checkAndSetProperty ("icontrol.lookuplocator.leasetime", "600");
        
        // discovery properties:
        GSMDiscovery.setFilePath(installBase + "bin" 
                + separator + "conf" + separator 
                + "icontrol_properties.lst");
        // Restricts Jini discovery to the loopback address, the same host used for unicast above.
        checkAndSetProperty("net.jini.discovery.interface", SOLO_HOST);        
        log.info("net.jini.discovery.interface = " + 
                System.getProperty("net.jini.discovery.interface"));
        
        checkAndSetProperty ("com.briberia.icontrol.gsm.server.core.localOnly", "true");
        log.info ("com.briberia.icontrol.gsm.server.core.localOnly = " + 
                System.getProperty("com.briberia.icontrol.gsm.server.core.localOnly"));
    }

    private static void startLookup () {
        // Start an embedded transient Reggie Lookup Service
        log.info("startLookup");
        try {
            // The reggie directory under installBase is deleted and recreated by startTransient on
            // every launch.
            LookupStarter.startTransient(installBase+"reggie");
        } catch (Exception ex) {
            log.error("startLookup - ", ex);
        }
    }

    private static void startImagingCommunicator (String commDevice) {
        // Start an embedded persistent IC-IS Communicator
        log.info("startImagingCommunicator");
        // Set before the manager is constructed so the value is already in place when it is
        // created.
        checkAndSetProperty ("icontrol.imaging.discovery.retries", "0");
        try {
            imagingCommunicator = new MTSerialLinkManager(commDevice);
        } catch (Exception ex) {
            log.error("startImagingCommunicator - ", ex);
        } 
    }
     
    private static void startDensiteCommunicator () {
        // Start an embedded IC-IS Communicator
        log.info("startDensiteCommunicator");
        try {
            // Registration runs in its own try, so MTDensiteStarter is still created when
            // registration fails.
            MTRegisterTask.doRegister(MTRegisterTask.RTPClass);
        } catch (Exception exc) {
            log.error("startDensiteCommunicator - ", exc);
        }

        try {
            densiteCommunicator = new MTDensiteStarter();
        } catch (Exception exc) {
            log.error("startDensiteCommunicator - ", exc);
        }
    }

    private static void startGateway () {
        // Start the iControl TCP Server
        log.info("startGateway");
        try {
            DirectoryServices ds = new DirectoryServices();
            // Both TCP servers, on ports 10001 and 13000, share one DirectoryServices instance.
            MultiServerTCP ms = new MultiServerTCP(10001,ds);
            ms.start();
            RcpServer rcps = new RcpServer(13000, ds);
            rcps.start();
        } catch (Exception exc) {
            log.error("startGateway - ", exc);
        }
    }
    
    private static void startNavigator () {
        log.info("startNavigator");
        
        checkAndSetProperty ("javax.xml.parsers.DocumentBuilderFactory", 
                "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
        
        // Set a system-wide Wait Cursor EventQueue
        EventQueue waitQueue = new WaitCursorEventQueue(1000);
        // The wait-cursor queue is pushed before the Navigator is built, so the application's
        // events pass through it.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(waitQueue);

        IControlBrowserAppl appl = new IControlBrowserAppl();
        appl.initialize(null);
    }    
    
    /**
     * Each communicator is guarded against null because startup may have failed before it was
     * created. The fields are not cleared, so a second call repeats standby and stopService.
     */
    private static void cleanup() {
        // This method is invoked by the JVM upon shutdown
        if(imagingCommunicator != null)
            try {imagingCommunicator.standby();} catch(Exception ex) {
                log.error("cleanup - ", ex);
            }
        
        if(densiteCommunicator != null)
            try {densiteCommunicator.stopService();} catch (Exception ex) {
                log.error("cleanup - ", ex);
            }
        
        LookupStarter.terminate();
    }

      /**
       * Returns the effective value, either the existing property or the default just set, and
       * logs it either way.
       */
      private static String checkAndSetProperty (String prop, String value) {
        String svalue = System.getProperty(prop);
        if(svalue == null) {
            System.setProperty(prop, value);
            svalue = value;
        }
        log.info(prop + " = " + svalue);
        return svalue;
    }

    /**
     * A RunOnce bound to port 54367 whose terminate also runs cleanup.
     */
    private static class SoloRunOnce extends RunOnce {
      
        public SoloRunOnce() {
            super(54367, new HashMap());
        }
        public SoloRunOnce(int port, Map appMap) {
            super(port, appMap);
        }
        
        public void terminate () {
            // With m_server set, quit is raised under the object lock and only cleanup runs.
            // Otherwise cleanup runs and the JVM exits.
            if(m_server) {
                 synchronized(this) {
                    quit = true;
                }
                cleanup();
            } else {
                cleanup();
                System.exit(0);
            }
        }
   }

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
		}
	}
}
