/*
 * Starts the navigator desktop client and keeps its list of visited addresses. The static block
 * runs first: it installs an RMI security manager, loads properties and may install a relay socket
 * factory. main then configures log4j, Jini codebase and discovery, and may run a remote license
 * check. It registers a privilege manager, builds the window through the constructor, and passes
 * initialize to the login. initialize fills the shared static address vector from an XML file
 * under the user's home folder, picks the RMI callback host and wires the main panel to connection
 * status. Closing the window writes the vector back to the same file and exits the JVM.
 */
package com.briberia.icontrol.browser;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.WaitCursorEventQueue;
import com.briberia.icontrol.common.gui.DNSCheckDialog;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.common.gui.splash.Util;
import com.briberia.icontrol.discovery.jini.JiniDiscoveryHelper;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.socket.ReverseConnectRelayRMISocketFactory;
import com.briberia.icontrol.tools.DNSHelper;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.PropertiesHelper;
import com.briberia.icontrol.util.RemoteLicenseChecker;
import com.briberia.streaming.tools.media.MTRegisterTask;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RMISecurityManager;
import java.rmi.server.RMISocketFactory;
import java.security.PrivilegedAction;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class IControlBrowserAppl
{
	/**
	 * Folder under user.home that holds the address store; main also passes it to
	 * Log4JHelper.configureApplication.
	 */
	private static String APP_FOLDER = ".iControlNavigator";
	private static String NAVIGATOR_SYSLOG_FACILITY = "local5";
	/**
	 * Feature id sent to the remote license check and repeated in its log messages.
	 */
	private static String LICENSE_FEATURE_ID = "5003";
	/**
	 * Stays null until initLogging runs, either from the static block when icontrol.log.staticInit
	 * is true or from main or initialize, so code that logs must run after one of them.
	 */
	private static Logger log = null;
	/**
	 * Constant false, so init always validates the frame at its preset size instead of packing it.
	 */
	private static final boolean PACK_FRAME = false;
	public static String ICONTROL_VERSION = null;
	/**
	 * Name of the address store file inside APP_FOLDER; set in the static block.
	 */
	private static String ADDRESSES_BAR = null;
	/**
	 * Set by init from the icontrol.solo property; when true, the reverse DNS check and the RMI
	 * host selection in initialize are skipped.
	 */
	private static boolean isSolo = false;


	/**
	 * Shared list of addresses, written as a new vector by initialize (parsed or empty) and read
	 * by savePersistentFile, so a save needs initialize to have run first.
	 */
	public static Vector<String> allVisitedAddresses = null;
	public static final String MODULE_NAME = "iControl";
	public static final String PATH_NAVIGATOR = "miranda/icontrol/navigator";
	public static final String KEY_THEME = "is-dark-theme";
	/**
	 * Main window built by init; initialize falls back to its main panel when given null, and main
	 * uses it as the login parent.
	 */
	public static MTMainWindow frame = null;

	/**
	 * Runs once when the class loads, before main, so the security manager and socket factory are
	 * in place before any RMI use.
	 */
	static
	{
		System.setSecurityManager(new RMISecurityManager());

		PropertiesHelper.load();

		try {
			// The relay socket factory is installed only when a relay host is configured;
			// RMISocketFactory allows one global factory per JVM.
			if( System.getProperty("icontrol.rmi.relay.host") != null )
				RMISocketFactory.setSocketFactory(new ReverseConnectRelayRMISocketFactory());
		} catch( IOException ioe ) {
			ioe.printStackTrace();
		}

		// The logger is created here only when icontrol.log.staticInit is true; otherwise main
		// creates it after log4j is configured.
		log = Boolean.getBoolean("icontrol.log.staticInit")
				? initLogging() : null;

		// Shown on the splash screen; falls back to "*unknown*" when the property is absent.
		ICONTROL_VERSION = System.getProperty("icontrol.version", "*unknown*");	
		ADDRESSES_BAR = "localstore.xml";
		isSolo = false;
	}

	//Construct the application
	public IControlBrowserAppl()
	{
		// Theme comes from stored preferences, defaulting to dark (true) when none is stored;
		// alarm settings are loaded from the same path they are saved to on close.
		PreferencesFacade prefs = PreferencesFacade.getInstance();
		//TODO: do some extraction to get this..
		AlarmHelper.loadClientSettings(PATH_NAVIGATOR);
		boolean isDarkTheme = prefs.getBoolean(PATH_NAVIGATOR, KEY_THEME, true);
		init(isDarkTheme);
	}


	/**
	 * Uses the given theme directly and skips loading preferences and alarm settings.
	 */
	public IControlBrowserAppl(boolean isDarkTheme)
	{
		init(isDarkTheme);
	}

	//Component initialization
	private void init(boolean isDarkTheme)
	{
        // The solo flag is read only here, so it is known only once a window is constructed.
        isSolo = Boolean.getBoolean("icontrol.solo");
		UIManager.put("ClassLoader", getClass().getClassLoader());


		// Display the splash screen

		String resourcePath = "/com/briberia/icontrol/browser/images/navigator-splash.png";
		// Pixel box on the splash image where the version text is drawn.
		Rectangle versionBound = new Rectangle(300, 460, 150, 20);
		String versionString = "Version " + ICONTROL_VERSION;

		// May return null; the hide step below checks for that.
		JWindow splashScreen = new Util().createSplashScreen(resourcePath, versionBound, versionString);


		frame = new MTMainWindow(isDarkTheme);
		frame.setDarkTheme(isDarkTheme);
		frame.addWindowListener(new WindowAdapter()
		{
			// Runs after the frame is disposed: saves alarm settings, then the address store; a
			// save failure is only logged so that System.exit(0) is still reached.
			public void windowClosed(WindowEvent e)
			{
				//does the saving stuff
				AlarmHelper.saveClientSettings(PATH_NAVIGATOR);
				try
				{
					savePersistentFile();
				}
				catch(Throwable t)
				{
					log.error("<init>.<WindowAdapter>.windowClosed - Could not save persistence file", t);	
				}

				System.exit(0);
			}
		});

		//Validate frames that have preset sizes
		//Pack frames that have useful preferred size info, e.g. from their layout
		if (PACK_FRAME)
		{
			frame.pack();
		}
		else
		{
			frame.validate();
		}

		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Clamps the size before centering: a 1400x900 frame on a 1280x1024 screen becomes 1280
		// wide, giving x = 0 and y = (1024 - 900) / 2 = 62.
		Dimension frameSize = frame.getSize();
		if (frameSize.height > screenSize.height)
		{
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width)
		{
			frameSize.width = screenSize.width;
		}
		frame.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		frame.setVisible(true);

		// The splash is hidden only after the frame is visible, so the screen is never left
		// without a window.
		if (splashScreen != null)
		{
			splashScreen.setCursor(Cursor.getDefaultCursor());
			splashScreen.setVisible(false);
		}

        if (!isSolo) //the whole point of solo is to prevent reliance on the network
                     //so, don't do network related things (such as reverse dns check)
        {
            // The check runs on a pool thread so a slow lookup does not hold up startup; a failed
            // check opens a dialog and any exception is only logged.
            ThreadPool.start(new Runnable()
			{
				public void run()
				{
					try
					{
						// reverse DNS check
						final String ip = System.getProperty("icontrol.client.multiunicastlist");
						final DNSHelper helper = new DNSHelper(ip);

						if(! helper.reverseDNSCheck()) {
							DNSCheckDialog.showDNSCheckDialog(frame, ip);
						}
					}
					catch(Exception e)
					{
						IControlBrowserAppl.log.error("initialize - checking DNS", e);
					}
		        }

		    }, "reverse DNS check thread");
		}
	}

	/**
	 * Replaces allVisitedAddresses with an empty vector first, then appends the ref attribute of
	 * each UNICAST element in document order, keeping duplicates; parse errors are logged and
	 * leave whatever was collected so far.
	 */
	private static void parsePersistentFile(File f)
	{
		Document document = null;
		try{
			allVisitedAddresses = new Vector<String>();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try
			{
				// the address store never carries a DTD; refuse one to keep external entities out
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder builder = factory.newDocumentBuilder();
				document = builder.parse(f);
				NodeList list = document.getElementsByTagName("UNICAST");
				for (int i = 0; i < list.getLength(); i++)
				{
					Node node = list.item(i);
					if (node != null)
					{
						NamedNodeMap map = node.getAttributes();
						// A UNICAST element with no ref attribute makes getNamedItem return null;
						// the resulting exception lands in the generic catch and stops the loop
						// with the earlier addresses kept.
						allVisitedAddresses.add( map.getNamedItem("ref").getNodeValue() );
					}
				}
			}
			catch (SAXParseException spe)
			{
				log.error("parsePersistentFile - Parsing error, line " + spe.getLineNumber() + ", uri " + spe.getSystemId()
						+ "   " + spe.getMessage() );
				// Logs the wrapped cause when the parse exception carries one, since it is usually
				// more specific.
				Exception x = spe; if (spe.getException() != null) x = spe.getException() ;
				log.error("parsePersistentFile", x);
			}
			catch (SAXException sxe)
			{
				log.error("parsePersistentFile", sxe);
			}
			catch (ParserConfigurationException pce)
			{
				log.error("parsePersistentFile", pce);

			}
			catch (Exception e)
			{
				log.error("parsePersistentFile - Could not load file because ", e);
			}
		}catch(Exception e) {
			log.error("parsePersistentFile", e);
		}
	}

	/**
	 * Writes the format parsePersistentFile reads: an ICN_DIR root with version 1.0 and one
	 * UNICAST element with a ref attribute per address, indented. It does not create the folder,
	 * which initialize makes, and any failure is thrown to the caller.
	 */
	public static void savePersistentFile() throws Exception
	{
		// get home user directory to find iControlNavigator config directory
		String home = System.getProperty("user.home");

		File configDir = new File(home, IControlBrowserAppl.APP_FOLDER);

		File fileAddresses = new File(configDir, IControlBrowserAppl.ADDRESSES_BAR);

		Attr attribute = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.newDocument();

		//create xml root
		Element racine = document.createElement("ICN_DIR");
		attribute = document.createAttribute("version");
		attribute.setValue("1.0");
		racine.setAttributeNode(attribute);
		document.appendChild(racine);

		//create elelment in xml document
		Element url;
		for (int i = 0; i < IControlBrowserAppl.allVisitedAddresses.size() ; i++)
		{
			url = document.createElement("UNICAST");
			attribute = document.createAttribute("ref");
			attribute.setValue(IControlBrowserAppl.allVisitedAddresses.get(i) );
			url.setAttributeNode(attribute);
			racine.appendChild(url);
		}
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource source = new DOMSource(document);

		//generate file
		FileOutputStream fos = new FileOutputStream(fileAddresses);
		StreamResult result = new StreamResult(fos);
		transformer.transform(source, result);
		fos.flush();
		fos.close();
	}

	/**
	 * Accepts a null panel and then uses the frame's panel if a frame exists; each call replaces
	 * the repository's reference database manager.
	 */
	public static void initialize( MTMainPanel mainPanel ) {
		initLogging();
		String home = System.getProperty("user.home");

		File configDir = new File(home, IControlBrowserAppl.APP_FOLDER);
		File fileAdresses = new File(configDir, IControlBrowserAppl.ADDRESSES_BAR);

		if (!configDir.exists())
		{
			log.info("initialize - " + configDir + " does not exists");
			try
			{
				// mkdir creates only the last folder level, so user.home must already exist.
				configDir.mkdir();
				log.info("initialize - " + configDir + " successfully created");
			}
			catch (Exception e)
			{
				log.error("initialize - " + configDir + " could not be created because " + e.getMessage());
			}
		}
		else
		{
			log.info("initialize - Config directory found in " + configDir);
		}

		if (fileAdresses.exists())
		{
			log.info("initialize - Addresses config file found in " + fileAdresses);
		}

		// A missing or unreadable file gives an empty list rather than null, so later saves still
		// work.
		if (fileAdresses.exists() && fileAdresses.canRead())
			parsePersistentFile(fileAdresses);
		else
			allVisitedAddresses = new Vector<String>();

		log.debug("initialize - All addresses=" + allVisitedAddresses);

        if (!isSolo) {
            // java.rmi.server.hostname for callbacks reference
            final String interfaceIP = System.getProperty("icontrol.client.network.interface");

            if( interfaceIP != null ) {
                // The value "default" leaves java.rmi.server.hostname unset so the JVM picks the
                // callback address.
                if( !"default".equals(interfaceIP) ) {
                    System.setProperty("java.rmi.server.hostname", interfaceIP);
                }
                log.info("initialize - Using network interface at: " + interfaceIP);
            } else {
                final String multiunicastlist = System.getProperty("icontrol.client.multiunicastlist");

                try {
                    final Socket so = new Socket(multiunicastlist, 80);
                    final InetAddress local = so.getLocalAddress();
                    System.setProperty("java.rmi.server.hostname", local.getHostAddress());
                    so.close();

                    log.info("initialize - Using network interface at: " + local.getHostAddress());
                } catch(Exception e) {
                    log.error("initialize - Exception connecting to " + multiunicastlist + ":80", e);
                }
            }
        }

		MTInstanceRepository repository = MTInstanceRepository.getInstance();
		repository.mReferenceDBManager  = new MTReferenceDBManager();


		// An explicitly passed panel takes priority over the frame's.
		if( mainPanel == null && frame != null ) {
			mainPanel = frame.getMainPanel();
		}

		if( mainPanel != null && mainPanel.logViewer != null) {
			mainPanel.logViewer.setEnabled(true);
		}
		if( mainPanel != null && mainPanel.incidentViewer != null) {
			mainPanel.incidentViewer.setEnabled(true);
		}

		// The panel is subscribed only when at least one viewer exists, and it gets the current
		// status at once instead of waiting for the next change event.
		if( mainPanel != null && (mainPanel.incidentViewer != null || mainPanel.logViewer != null) ) {
			// listen to connections
			repository.mReferenceDBManager.addConnectionListener(mainPanel);
			mainPanel.setConnectionStatus( repository.mReferenceDBManager.getConnectionStatus() );
		}
	}

	/**
	 * Turns an unresolvable local host into an unchecked RuntimeException instead of returning
	 * null.
	 */
	public static String getHostIpAddress()
	{
		String ip = null;
		try
		{
			ip = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException x)
		{	
			throw new RuntimeException("failed to get local IP address", x);
		}
		return ip;
	}

	protected static Logger initLogging()
	{
		// Stores and returns the same logger, so repeated calls are harmless.
		return log = Logger.getLogger(IControlBrowserAppl.class);
	}

	//main method
	public static void main(String[] args)
	{
		// The remoteIP system property overrides the local address from the discovery helper.
		String remote_ip = System.getProperty("remoteIP", JiniDiscoveryHelper.getHostIpAddress());
		// The release log configuration is used only when this resource is absent from the
		// classpath.
		URL log4jConfiguration = IControlBrowserAppl.class.getResource("/com/briberia/icontrol/browser/resources/log4j_nav.properties");

		String log4jPropertiesResourcePath = "/com/briberia/icontrol/browser/resources/log4j_nav.properties";

		// fall back to the release configuration when the development one is absent
		if (log4jConfiguration == null)
			log4jPropertiesResourcePath = "/com/briberia/icontrol/browser/resources/log4j_nav_release.properties";

		Log4JHelper.configureApplication(log4jPropertiesResourcePath,
				APP_FOLDER,
				NAVIGATOR_SYSLOG_FACILITY, remote_ip);

		initLogging();
		log.info("main - remote IP: " + remote_ip);

		String java_version = System.getProperty("java.version");
		// Compares strings character by character, so "1.4.2" is below "1.5"; it only logs and
		// startup carries on.
		if (java_version.compareTo("1.5") < 0)
			log.fatal("main - Java 1.5 is required to run iControl Navigator");

		final String externalDiscovery =
				"com.briberia.icontrol.gsm.common.GSMAggregator.externalDiscovery";
		// An existing value is kept; only an unset property defaults to true.
		if (System.getProperty(externalDiscovery) == null)
		{
			System.setProperty(externalDiscovery, "true");
		}

		if( !Boolean.getBoolean("icontrol.doNotLoadJmf") )
			MTRegisterTask.doRegister();
		else
			log.info("main - MTRegisterTask **RTPClass NOT REGISTERED**");

		// Pushed onto the system event queue so it sees all later AWT events.
		EventQueue waitQueue = new WaitCursorEventQueue(1000);
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(waitQueue);

		// define codebase and jiniUrls
		try
		{
			// Codebase and discovery setup failures are logged and startup continues without them.
			JiniDiscoveryHelper.setupCodebase(remote_ip);
			log.info("main - java.rmi.server.codebase: " + 
					System.getProperty("java.rmi.server.codebase"));

			final String unicastLocations =
					JiniDiscoveryHelper.setupUnicastLocations(remote_ip);
			log.info("main - multi-unicast location: " + unicastLocations);   

			String timeout = System.getProperty("net.jini.discovery.timeout");
			// Writing the default back to the system property lets later readers see the same
			// 120000 value that is logged.
			if (timeout == null)
			{
				timeout = "120000";
				System.setProperty("net.jini.discovery.timeout", "120000");
			}
			log.info("main - net.jini.discovery.timeout=" + timeout);
		}
		catch (Exception exc)
		{
			log.error("main", exc);
		}

    // Statuses 1, 5 and 6 let startup continue; 2, 3, 8, 4 and any other value show a message
    // dialog and then exit.
    if (!isSolo) { //no license checking in solo mode
          long licenseStatus = RemoteLicenseChecker.remoteLicenseCheck(remote_ip, LICENSE_FEATURE_ID);
	  if( licenseStatus == 5 || licenseStatus == 6 ) {
		log.info("initApplicationArguments - license check on " + remote_ip + " server/subnet. Red Hat 9 or unlicensed platform detected, bypassing license verification.");
	  }
	  else
	    if( licenseStatus == 1 ) {
		log.info("initApplicationArguments - license check found active license on " + remote_ip + " server/subnet");
	    }
	    else {
		if( licenseStatus == 2 ) {
			JOptionPane.showMessageDialog(null, "Your license for iNavigator is expired. Launch aborted");
			log.warn("initApplicationArguments - license check found expired license on " + remote_ip
					+ " server/subnet for feature " + LICENSE_FEATURE_ID );
		}
		else
		    if( licenseStatus == 3 ) {
			JOptionPane.showMessageDialog(null, "You do not own an active license for running iNavigator. Launch aborted");
			log.warn("initApplicationArguments - license check found no license on " + remote_ip
					+ " server/subnet for feature " + LICENSE_FEATURE_ID );
		    }
		    else
		    if( licenseStatus == 8 ) {
				JOptionPane.showMessageDialog(null, "An error occured while checking for an iNavigator license on your application server. Launch aborted");
				log.error("initApplicationArguments - license check remote exception remoteIP=" + remote_ip + " featureID=" + LICENSE_FEATURE_ID  );
		    }
		    else
		    if( licenseStatus == 4 ) {
				JOptionPane.showMessageDialog(null, "The license management service is not running on your application server. Launch aborted");
				log.error("initApplicationArguments - license management service not running on remoteIP=" + remote_ip + " featureID=" + LICENSE_FEATURE_ID  );
		    }
		    else {
				JOptionPane.showMessageDialog(null, "An error occured while checking for an iNavigator license on your application server. Launch aborted");
				log.error("initApplicationArguments - license check returned an unknown feature status (" + licenseStatus + ") with remoteIP=" + remote_ip + " featureID=" + LICENSE_FEATURE_ID );
		    }

		// Reached for every status except 1, 5 and 6, after the dialog is dismissed.
		System.exit(0);
	    }
	}

		// enroll Navigator to PrivilegeManager
		PrivilegeManager.initProperties(remote_ip);
		// This instance becomes the global privilege manager before the window is built, and it
		// also performs the login below.
		NavigatorPrivilegeManager pm = new NavigatorPrivilegeManager();
		PrivilegeManager.setInstance(pm);

		// Launch Navigator GUI
		new IControlBrowserAppl();

		// initialize is wrapped as a privileged action and handed to the login rather than called
		// directly.
		PrivilegedAction<Object> action = new PrivilegedAction<Object>()
		{
			public Object run()
			{
				initialize(null);
				return null;
			}
		};

		pm.login(action, IControlBrowserAppl.frame);


		// launch thread to query screen size
		final Runnable r = new Runnable()
		{
			public void run()
			{
				Dimension screenSize = WindowLocationUtilities.getVirtualSize(true);
				log.info("main.<getVirtualSize>.run - screenSize: " + screenSize);
			}
		};
		// The virtual screen size is only queried and logged, on a pool thread, so main can return
		// at once.
		ThreadPool.start(r, "getVirtualSize");
	}

}
