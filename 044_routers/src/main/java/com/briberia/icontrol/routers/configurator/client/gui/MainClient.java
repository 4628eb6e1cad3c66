/*
 * Starts the router manager configuration client. A static block installs an RMI security manager,
 * loads properties and registers the router resource bundles. main then configures logging, the
 * equipment factory, the RMI host and the look and feel, and logs in through a
 * RouterPrivilegeManager. The main window is created only inside the PrivilegedAction passed to
 * login, which also hands the command line arguments on as discovered router manager names and
 * gives the privilege manager the frame as its parent.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.briberia.common.Resource;
import com.briberia.icontrol.common.gui.plaf.MirandaTheme;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.RouterPrivilegeManager;
import com.briberia.icontrol.routers.common.Util;
import com.briberia.icontrol.routers.system.ICRouterConfiguratorEquipmentFactory;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.PropertiesHelper;

import java.rmi.RMISecurityManager;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.DefaultMetalTheme;

import org.apache.log4j.Logger;

/**
 * Main class for the RouterManager Configuration GUI client.
 * 
 * Usage:
 *   java MainClient <router manager name>...
 */
public class MainClient {

   /** log4j Logger */
   private static Logger log;

   /** Main application frame */
   private MainFrame frame = new MainFrame( DataManager.getInstance().getChanger() );

   static {
   	System.setSecurityManager(new RMISecurityManager());
   	PropertiesHelper.load();
   	
   	// Add our resource bundles
			ClassLoader loader = null;
      loader= LogicalRouter.class.getClassLoader();
      Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClientSounds",loader);
      Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClient",loader);

      // Logging is set up here only when the system property icontrol.log.staticInit is "true",
      // ignoring case; otherwise log stays null until initLogging runs.
      log = Boolean.getBoolean( "icontrol.log.staticInit" ) ? initLogging() : null;
   }
   
  /** Constructor: starts the application */
  public MainClient() {
    // The frame field is already built from the DataManager's shared changer before this body
    // runs, so here it only needs sizing and showing.
    frame.setSize( 800, 600 );
    frame.setVisible(true);
  }


  /**
   * Passes the discovered router manager names to the DataManager.
   */
   public void setDiscovered(String[] discovered) {
   	// The array is wrapped as a fixed-size list view and passed on as the names of the discovered
   	// managers.
   	Collection data = Arrays.asList(discovered);
    DataManager.getInstance().notifyDiscoveredManagers(data);
   }
   
   /**
    * Sets the look & feel:
    *   @param isDarkTheme if set to true, the Miranda dark theme is used
    */
   public static void setTheme(boolean isDarkTheme) {
      KunststoffLookAndFeel feel = new KunststoffLookAndFeel();
      // The dark choice makes the Miranda theme both the colour theme and the gradient theme; the
      // light choice uses the default metal theme with an extra "miranda.logo" image entry.
      if (isDarkTheme) {
         MirandaTheme darkTheme = new MirandaTheme();
         KunststoffLookAndFeel.setCurrentTheme(darkTheme);
         KunststoffLookAndFeel.setCurrentGradientTheme(darkTheme);
      }
      else {
         DefaultMetalTheme lightTheme = new DefaultMetalTheme() {
            public void addCustomEntriesToTable(UIDefaults table) {
               super.addCustomEntriesToTable(table);
               table.put(
                  "miranda.logo", 
                  "/com/briberia/icontrol/images/png/general/Miranda_logo_transp.png"
               );
            }
         };
         KunststoffLookAndFeel.setCurrentTheme(lightTheme);
      }
      try {
         UIManager.setLookAndFeel(feel);
      } catch (UnsupportedLookAndFeelException ex) {
         // If Kunststoff is rejected, the error is logged and the current look and feel stays in
         // place.
         log.error("setTheme - Could not set look&feel to Kunststoff.  Using default look&feel instead",ex);
      }

     // Let the look & feel load its resources through this class's loader
     UIManager.getLookAndFeelDefaults().put(
        "ClassLoader",
        MainClient.class.getClassLoader()
     );
   }
   
   /**
    * Configures log4j from the bundled properties file and the ".iControlRouter" name, then
    * assigns the static log and returns it, so the static block can store the result directly.
    */
   protected static Logger initLogging() {
   	Log4JHelper.configureApplication(
            "/com/briberia/icontrol/routers/resources/log4j_rtrconf.properties",
            ".iControlRouter"
   	);
   	log = Logger.getLogger(MainClient.class);
   	return log;
   }

  /** Application's main */
  public static void main(final String[] args) {

    // configures log4j
    initLogging();

  	// Selects the configurator equipment factory through a system property, set before the login
  	// or any window exists.
  	System.setProperty("com.briberia.icontrol.system.EquipmentFactoryManager.factoryImpl",
  		ICRouterConfiguratorEquipmentFactory.class.getName());
  	

    // At least one router manager name is required; with none, main logs an error and returns
    // without opening a window.
    if ( args.length == 0 ) {
      log.error("main - Required parameter missing (router manager name)");
      return;
    }

    // The optional "host" property, when set, becomes the RMI server host; in both cases it is
    // also passed to PrivilegeManager.initProperties, as null when absent.
    String remoteIP = System.getProperty("host");
		if ( remoteIP != null ) {
			Util.setRMIServerHost(remoteIP);
		}
		else {
			log.warn("main - host property is not set, can't use the multi NICs fix");
		}

		if ( System.getSecurityManager() == null ) {
			log.info("main - no security manager set, adding default one");
			System.setSecurityManager(new RMISecurityManager());
		}

		// main always starts with the dark theme.
		setTheme(true);

    // Log in with the RouterPrivilegeManager
    PrivilegeManager.initProperties(remoteIP);
		final RouterPrivilegeManager pm = new RouterPrivilegeManager();
		PrivilegeManager.setInstance(pm);
		PrivilegedAction action = new PrivilegedAction() {
			public Object run() {
		    MainClient mc = new MainClient();
      	mc.setDiscovered(args);
      	pm.setParentFrame(mc.frame);
        return null;
			}
		};
		pm.login(action,null);
  }
}
